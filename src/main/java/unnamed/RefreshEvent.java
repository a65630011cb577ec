package unnamed;

/**
 * EventBus event asking the screens that show the user's data to load it again.
 */
public class RefreshEvent {
}
