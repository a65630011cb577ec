package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Plain stand-in for the Umeng share SDK: an image to share, from a URL or a file, with an
 * optional thumbnail; it only keeps the values given, as no share ever reaches another app here.
 */
public class UMImage {

    private String url;
    private File file;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
