package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.app.bfb.user_setting.entities.ConfigurationInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Files of the app's cache, and the configuration used while none is stored: the app has no
 * built-in one, so each part is absent and its feature reads as off.
 */
public class CacheUtils {

    /**
     * The path of the file that a file or content URI stands for: a content URI's content is
     * copied into the cache directory first. Null when it can't be read.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        // A file URI already names a path. Any other scheme is read through the content resolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The name depends only on the URI, so reading the same URI again overwrites the same
        // copy.
        File copy = new File(context.getCacheDir(), "uri_" + CryptoUtils.md5Hex(uri.toString()));
        // A failed open or copy, including a provider's SecurityException, ends in null through
        // the catch.
        try (Source source = Okio.source(context.getContentResolver().openInputStream(uri));
             BufferedSink sink = Okio.buffer(Okio.sink(copy))) {
            sink.writeAll(source);
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static ConfigurationInfo.ThirdPartyScheme getThirdPartyScheme() {
        return null;
    }

    public static ConfigurationInfo.SeekWordRegex getSeekWordRegex() {
        return null;
    }

    public static ConfigurationInfo.PreciseSeek getTbPreciseSeek() {
        return null;
    }

    public static ConfigurationInfo.PreciseSeek getPddPreciseSeek() {
        return null;
    }

    public static ConfigurationInfo.PreciseSeek getJdPreciseSeek() {
        return null;
    }

    public static List<ConfigurationInfo.H5Url> getH5Urls() {
        return null;
    }

    /** Empties the web pages' cache. */
    public static void clearWebCache(Context context) {
        // The WebView cache is shared by the app's WebViews, so a throwaway view is enough. It
        // must be made on the main thread.
        new WebView(context).clearCache(true);
    }

    /** Deletes what the folder holds; true when nothing is left. */
    public static boolean clearDirectory(String dir) {
        boolean cleared = true;
        // Null when dir is missing or not a folder, which counts as cleared. The folder itself is
        // kept.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                // Children go first because File.delete fails on a folder that is not empty.
                if (file.isDirectory()) {
                    cleared &= clearDirectory(file.getPath());
                }
                cleared &= file.delete();
            }
        }
        return cleared;
    }

    /** Empties the app's cache directory; true when nothing is left. */
    public static boolean clearCache(Context context) {
        return clearDirectory(context.getCacheDir().getPath());
    }

    /** The size of the app's cache directory and of CachePaths.CACHE_DIR, as "12.5KB". */
    public static String getCacheSize(Context context) {
        // A missing CACHE_DIR adds 0.
        double size = sizeOf(context.getCacheDir()) + sizeOf(new File(CachePaths.CACHE_DIR));
        if (size < 1024) {
            return String.format(Locale.US, "%.0fB", size);
        }
        // Example: 12800 bytes gives "12.5KB", 3145728 gives "3.0MB". Locale.US keeps the dot as
        // the decimal mark.
        return size < 1024 * 1024 ? String.format(Locale.US, "%.1fKB", size / 1024) : String.format(Locale.US, "%.1fMB", size / 1024 / 1024);
    }

    private static long sizeOf(File file) {
        // Null for a plain file, whose length is its size, and for a missing one, whose length is
        // 0.
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Makes the folder if it is missing; its path. */
    public static String ensureDirectory(String dir) {
        // The result of mkdirs is not checked, so the path is returned even when the folder could
        // not be made.
        new File(dir).mkdirs();
        return dir;
    }
}
