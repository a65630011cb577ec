package unnamed;

/**
 * EventBus event posted when the search results close: the platform and keyword to show again on
 * the search page.
 */
public class SeekEvent {
    /**
     * The platform of the closed results, so that the search page can show it again.
     */
    public final int form;
    public final String keyword;

    public SeekEvent(int form, String keyword) {
        this.form = form;
        this.keyword = keyword;
    }
}
