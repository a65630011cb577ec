package com.app.bfb.goods.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a precise search on clipboard text.
 */
public class PreciseSeekInfo {
    public List<GoodsInfo> goods_info = new ArrayList<>();
    /**
     * The three switches default to false; the lists and texts default to empty.
     */
    public boolean clear_shear_switch;
    public String content = "";
    public boolean thanprice_switch;
    public boolean transfer_switch;
    public String non_promotion_tops = "";
}
