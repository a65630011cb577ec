package unnamed;

/**
 * Told when a UserDataStore load has finished.
 */
public interface DataStoreCallback {
}
