package unnamed;

import android.content.Context;

/**
 * The push tags and alias of the signed-in user. No push service is built in (the MiPush classes
 * are stand-ins) and nothing sets tags, so a logout finds none to clear.
 */
public class PushTagManager {

    public static void clearTags(Context context) {
    }
}
