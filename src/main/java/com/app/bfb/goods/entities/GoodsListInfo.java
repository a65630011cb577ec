package com.app.bfb.goods.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of goods from the search, list and recommendation endpoints.
 */
public class GoodsListInfo {
    /**
     * if_see defaults to 0; the strings and the list default to empty.
     */
    public int if_see;
    public String list_id = "";
    public List<GoodsInfo> shop_info = new ArrayList<>();
    public String non_promotion_tops = "";
    public String schema_url = "";
    public String mobile_url = "";
}
