/*
 * Holds a parsed income-detail response: a list of detail rows plus one dividend summary. Both
 * start as empty objects rather than null, so callers can read them even when the JSON leaves
 * either key out.
 */
package com.app.bfb.wallet.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class IncomeDetailsInfoV2 {
    public List<DetailsBean> details = new ArrayList<DetailsBean>();
    public DividendBean dividend=new DividendBean();
    
    public static class DetailsBean {
        /**
         * Gson fills this field from either the value key or the alternate key, and writes the
         * value key when serializing. The same pattern is used for addtime, create_time, friend
         * and friend_id below.
         */
        @SerializedName(value = "shijian",alternate = "shop_income_type")
        public String shop_income_type = "";
        public String goods_id = "";
        /**
         * Amounts stay strings exactly as received and default to "0", not empty.
         */
        public String money = "0";
        public String source = "";
        @SerializedName(value = "addTime",alternate = "addtime")
        public String addtime = "";
        @SerializedName(value = "createTime",alternate = "create_time")
        public String create_time = "";
        @SerializedName(value = "haoyou",alternate = "friend")
        public String friend = "";
        @SerializedName(value = "haoyou_id",alternate = "friend_id")
        public String friend_id = "";
        public String shop_type = "1";
        public String title = "";
        public int type = 1;
        public int is_tmall = 0;
        public String month = "";
        public String shop_name = "";
        public String goods_img = "";
        public String goodsSign = "";
        public String duoId = "";
    }
    public static class DividendBean {
        public String base_dividend = "0";//基础分成
        public String achievements_dividend = "0";//业绩奖励
        public String sum_dividend="0";//总分成
    }
}
