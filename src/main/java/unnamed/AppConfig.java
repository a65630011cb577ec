package unnamed;

/**
 * Build switches of the app.
 */
public class AppConfig {

    /** Shows the settings' user-agent row (UASetActivity), a debugging aid; off in this build. */
    public static boolean uaSettingEnabled;
}
