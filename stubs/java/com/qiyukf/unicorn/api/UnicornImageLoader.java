package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/**
 * Plain stand-in for the Qiyu (Unicorn) customer-service SDK: the image loader the app hands to
 * the SDK (the SDK itself is absent here, so nothing calls it but the app's own code).
 */
public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
