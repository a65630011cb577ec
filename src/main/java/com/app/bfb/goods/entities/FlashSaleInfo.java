package com.app.bfb.goods.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of the flash sale.
 */
public class FlashSaleInfo {
    /**
     * Starts as an empty list rather than null.
     */
    public List<GoodsInfo> shop_info = new ArrayList<>();
}
