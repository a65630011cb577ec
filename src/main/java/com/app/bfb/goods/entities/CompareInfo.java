package com.app.bfb.goods.entities;

/**
 * Texts of the price-compare confirm dialog (CompareDialog): title, content and the labels of the
 * cancel (button1) and confirm (button2) buttons.
 */
public class CompareInfo {
    /**
     * Texts start as empty strings, not null.
     */
    public String title = "";
    public String content = "";
    public String button1 = "";
    public String button2 = "";
}
