package com.app.bfb.goods.entities;

/**
 * A category of the Douyin goods list: its id ("cid") and name.
 */
public class MallClassifyInfo {
    /**
     * This cid is what the Douyin list sends as its "cid" parameter.
     */
    public String cid = "";
    public String name = "";
}
