package unnamed;

/**
 * EventBus event posted when the user logs in or out.
 */
public class LoginStateEvent {
    /**
     * true after a login and false after a logout.
     */
    public final boolean isLogin;

    public LoginStateEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
