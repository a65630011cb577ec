package unnamed;

import java.io.File;

/**
 * The progress and end of an ApiClient.downloadFile, delivered on the main thread.
 */
public interface DownloadCallback {
    /** Percent (0 to 100) of the file received. */
    void onProgress(int percent);

    /**
     * Receives the downloaded file itself.
     */
    void onDownloaded(File file);

    /**
     * The failure arrives as a message string, never as an exception.
     */
    void onError(String error);
}
