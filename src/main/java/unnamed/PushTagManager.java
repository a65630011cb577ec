package unnamed;

import android.content.Context;

/**
 * The push tags and alias of the signed-in user. The app sets no tags, so a logout finds none to
 * clear.
 */
public class PushTagManager {

    /**
     * Called on logout; the body is empty because the app sets no tags to clear.
     */
    public static void clearTags(Context context) {
    }
}
