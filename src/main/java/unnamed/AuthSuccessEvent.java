package unnamed;

/**
 * EventBus event posted after a successful Taobao authorisation.
 */
public class AuthSuccessEvent {
}
