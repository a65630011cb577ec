package unnamed;

/**
 * EventBus event carrying one int: the index of the main tab to show.
 */
public class IntHolder {
    /**
     * Final, so a posted event cannot be changed by the receivers it is passed to.
     */
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
