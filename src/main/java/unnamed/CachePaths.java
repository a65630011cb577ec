package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public class CachePaths {

    /** The album folder that saved pictures go to. */
    public static String imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sampleapp").getPath();

    /**
     * The folder of the pictures made to be shared, in the cache directory that the app's file
     * provider hands to other apps; set at start (MainApplication).
     */
    public static String SHARE_DIR;

    /** The folder of the app's downloads on the external storage (the update's package). */
    public static String CACHE_DIR = new File(Environment.getExternalStorageDirectory(), "aikebao").getPath();
}
