/*
 * Holds a pwd and url pair, both empty strings until filled.
 */
package com.app.bfb.goods.entities;

public class DouYinLinkInfo {
    public String pwd = "";
    public String url = "";
}
