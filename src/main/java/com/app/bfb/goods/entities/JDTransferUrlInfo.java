/*
 * Three link strings, each empty by default rather than null.
 */
package com.app.bfb.goods.entities;

public class JDTransferUrlInfo {
    public String url = "";
    public String share_text = "";
    public String share_url = "";
}
