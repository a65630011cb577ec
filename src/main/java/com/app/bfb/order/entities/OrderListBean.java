package com.app.bfb.order.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields default to empty strings and lists so that a partial response does not cause null
 * failures during binding.
 */
public class OrderListBean {
    public static class OrderDetailBean {
        public int item_source = 1;// 订单来源 1:淘宝 2:京东 3:拼多多 4:美团 9:抖音
        public boolean is_tmall = false;//天猫订单
        public String shop_name = "";// 店铺名称
        public String status_text = "";// 交易状态
        /**
         * Must stay a string that Color.parseColor accepts, because the adapter parses it on every
         * bind.
         */
        public String status_text_color = "#999999";// 交易状态颜色
        public String goods_thumbnail = "";// 商品图标
        public String goods_title = "";// 商品标题
        public String goods_id = "";// 商品ID
        public String order_id = "";// 订单号
        public String create_time = "";// 下单时间
        public String settle_time = "";// 结算时间
        public String commission = "";// 预估收益/预估赚
        public String buy_type = "";// 购买类型
        public int goods_num = 0;// 商品数量
        public String pay_amount = "";// 实付款
        public String month = "";// 月份
        public String goodsSign = "";// 商品标识
        public String duoId = "";// 多多进宝ID
    }

    public List<OrderDetailBean> items = new ArrayList<>();
    /**
     * Defaults to an empty list instead of null.
     */
    public List<String> order_count = new ArrayList<>();
}
