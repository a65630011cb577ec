package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.app.bfb.user_setting.entities.ConfigurationInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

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
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(context.getCacheDir(), "uri_" + CryptoUtils.md5Hex(uri.toString()));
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
}
