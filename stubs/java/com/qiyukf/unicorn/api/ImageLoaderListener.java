package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/**
 * Plain stand-in for the Qiyu (Unicorn) customer-service SDK: told when an image requested through
 * UnicornImageLoader.loadImage is ready or failed.
 */
public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
