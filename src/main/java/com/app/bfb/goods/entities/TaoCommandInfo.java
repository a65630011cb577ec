package com.app.bfb.goods.entities;

/**
 * A Taobao password (kl) and link for one goods; tkljump 1 means open the link in the app.
 */
public class TaoCommandInfo {
    public String kl = "";
    public String url = "";
    /**
     * Defaults to 0, which is not the in-app value 1.
     */
    public int tkljump;
    public String command_word_text = "";
    public String shareUrl = "";
}
