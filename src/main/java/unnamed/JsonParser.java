/*
 * Keeps a single Gson, built once at class load, for shared use.
 */
package unnamed;

import com.google.gson.Gson;

/**
 * The app's Gson.
 */
public class JsonParser {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
