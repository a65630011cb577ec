package com.app.bfb.goods.entities;

/**
 * A goods of the Douyin goods list ("抖好物"), which the list shows as the goods it sells.
 */
public class DouVideoInfo extends GoodsInfo {
}
