package unnamed;

import java.util.Map;

/**
 * Event analytics. No analytics service is linked in, so events go to the debug log.
 */
public class Analytics {

    /**
     * The parts are joined as given, so a null key or value prints as "null".
     */
    public static void onEvent(String eventId, String key, String value) {
        LogUtil.log("event " + eventId + " " + key + "=" + value);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        LogUtil.log("event " + eventId + " " + params);
    }

    public static void onEvent(String eventId) {
        LogUtil.log("event " + eventId);
    }
}
