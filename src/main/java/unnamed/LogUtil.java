package unnamed;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class LogUtil {

    private static final String TAG = "bfb";

    public static void log(String msg) {
        // Debug level, with one tag so all of the app's lines can be filtered together.
        Log.d(TAG, msg);
    }
}
