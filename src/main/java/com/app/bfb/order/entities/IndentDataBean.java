/*
 * Holds a list of per-order records, each a bag of public fields with no behaviour of its own, so
 * any code reading an order reads these fields directly.
 */
package com.app.bfb.order.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Order search results. status is a numeric string; month is blanked on repeated months.
 */
public class IndentDataBean {
    /**
     * Starts as an empty list, so a bean whose details were never set holds no records rather than
     * null.
     */
    public List<DetailsBean> details = new ArrayList<>();

    public static class DetailsBean {
        /**
         * String fields start as empty strings and the counts at 0, so an unset field reads as
         * blank or zero, never null.
         */
        public String month = "";
        public String goods_id = "";
        public String goods_thumbnail_url = "";
        public String title = "";
        public String order_id = "";
        public String create_time = "";
        public String pay_time = "";
        public String price = "";
        public int order_type;
        public boolean is_tmall;
        public String shop = "";
        public String mall_name = "";
        public String status = "";
        public String commission = "";
        public String money = "";
        public String buy_type = "";
        public int item_num;
        public int goods_num;
    }
}
