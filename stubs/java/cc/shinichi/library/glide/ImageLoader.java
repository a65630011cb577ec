package cc.shinichi.library.glide;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.File;

/**
 * Replacement for the BigImageViewPager library (not served): finds the file in which Glide's disk
 * cache holds an image downloaded from a URL. Glide keeps a URL's source data under the safe key
 * of its GlideUrl, in entry file 0 of the cache's directory; the lookup only reads the directory,
 * so it may run on the main thread.
 */
public class ImageLoader {

    /** Returns the cached file of the URL's image, or null when Glide has not cached it. */
    public static File getGlideCacheFile(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String key = new SafeKeyGenerator().getSafeKey(new GlideUrl(url));
        File file = new File(Glide.getPhotoCacheDir(context), key + ".0");
        return file.exists() ? file : null;
    }
}
