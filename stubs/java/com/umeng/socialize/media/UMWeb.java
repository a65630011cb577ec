package com.umeng.socialize.media;

/**
 * Plain stand-in for the Umeng share SDK: a web page link to share, with its title, description
 * and thumbnail; it only keeps the values given, as no share ever reaches another app here.
 */
public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
