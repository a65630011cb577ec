/*
 * Carries one goods item as parsed by Gson, whose SerializedName alternates let payloads with
 * different key names fill the same fields. Most fields are public and read directly. Coupon
 * price, commission, rates and the TMall flag are private and read through accessors. When the
 * stored value is zero, these accessors derive one instead: getUseCouponPrice from the original
 * price and the coupon, and the commission methods from tkRate whenever it is nonzero. The class
 * implements Serializable, so an instance can be serialized as a whole.
 */
package com.app.bfb.goods.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.NumberFormatter;

/**
 * Fields default to empty strings, zero or an empty list, so a payload without a key still leaves
 * values the adapter can read without null checks.
 */
public class GoodsInfo implements Serializable {
    /**
     * 是否网络商品(0:不是1:是)
     */
    public int is_network_commodity = 0;

    public int is_precise = 0;

    /**
     * 商品ID
     */
    @SerializedName(value = "data_id", alternate = {"shopid", "auctionId"})
    public String commodityID = "";

    /**
     * 商品图片底图
     */
    @SerializedName(value = "img", alternate = {"pictUrl"})
    public String commodityImg = "";

    /**
     * 原价
     */
    @SerializedName(value = "price", alternate = {"discount_price", "zkPrice"})
    public double originalPrice = 0;

    /**
     * 商品标题
     */
    @SerializedName(value = "title")
    public String commodityName = "";

    /**
     * 商铺名称
     */
    @SerializedName(value = "shop_name", alternate = {"nick", "shopTitle"})
    public String shopName = "";

    /**
     * 月销量
     */
    @SerializedName(value = "sale_volume", alternate = {"sell", "sale", "biz30day"})
    public String saleVolume = "";

    /**
     * 1 淘宝 PDD 2 拼多多
     */
    @SerializedName(value = "item_source", alternate = {"laiyuan_type", "laiyuan"})
    public int itemSource = 1;

    /**
     * 券后价
     */
    @SerializedName(value = "use_coupon_price", alternate = {"quanhoujia"})
    private double useCouponPrice = 0;

    /**
     * 优惠券链接
     */
    @SerializedName(value = "coupon_url", alternate = {"url", "lq_url"})
    public String couponUrl = "";

    /**
     * 券金额 如果有这个字段，页面展示券金额
     */
    @SerializedName(value = "coupon_price", alternate = {"price_jian", "quan_price", "coupon", "couponAmount"})
    public double couponPrice = 0;

    /**
     * 优惠券开始时间
     */
    @SerializedName(value = "coupon_start_time", alternate = {"couponEffectiveStartTime"})
    public String couponStartTime = "";

    /**
     * 优惠券失效时间
     */
    @SerializedName(value = "coupon_end_time", alternate = {"couponEffectiveEndTime"})
    public String couponEndTime = "";

    /**
     * 返利金额
     */
    @SerializedName(value = "commission", alternate = {"fanli_je"})
    private double commission = 0;

    /**
     * 是否天猫(1:是)
     */
    @SerializedName(value = "is_tmall", alternate = {"userType"})
    private int isTMall = 0;

    /**
     * 商品描述
     */
    @SerializedName("goods_desc")
    public String commodityDesc = "";
    /**
     * 商品相册
     */
    @SerializedName(value = "goods_gallery_urls")
    public List<String> commodityGallery = new ArrayList<>();

    /**
     * 推广佣金比例
     */
    private double tkRate = 0;

    /**
     * 拼团价
     */
    @SerializedName("pingou_price")
    public double assembleGroupPrice = 0;

    /**
     * 商品佣金比例
     */
    private double commission_rate = 0;

    public String goods_url = ""; //商品链接

    public String coupon_id = ""; //优惠id

    public int is_pdd_customer_search = 0; //是否是拼多多的查券

    public String search_id = ""; //查券id

    public String goods_text = ""; //商品文案

    public String share_template = ""; //分享模版

    public String goods_sign = "";

    public String zs_duo_id = "";  //货源ID

    /**
     * 是否比价
     */
    @SerializedName("if_thanprice")
    public boolean isCompare = false;

    /**
     * 比价的文案
     */
    @SerializedName(value = "thanprice_tips")
    public String compareText = "";

    /**
     * 比价的下单时间
     */
    @SerializedName(value = "thanprice_time")
    public int compareCountdownTime = 0;

    /**
     * 原始佣金
     */
    public double oldCommission = 0;

    /**
     * 小程序跳转原始ID
     */
    public String mini_original_id = "";
    /**
     * 小程序跳转原始页面地址
     */
    public String mini_original_path = "";

    /**
     * A stored coupon price of zero means "not given", so the price falls back to subtractDecimal
     * of originalPrice and couponPrice, parsed back to a double. Calling setUseCouponPrice(0)
     * brings this fallback back.
     */
    public double getUseCouponPrice() {
        if (NumberFormatter.isZero(useCouponPrice)) {
            return Double.parseDouble(NumberFormatter.subtractDecimal(originalPrice, couponPrice));
        } else {
            return useCouponPrice;
        }
    }

    /**
     * The rate is stored in whichever field is already active: tkRate if it is nonzero (as a
     * percentage, so that getCommissionRate gives it back), otherwise commission_rate.
     */
    public void setCommissionRate(double commissionRate) {
        // The branch matches getCommissionRate, so a set value reads back unchanged. With tkRate
        // 20, setCommissionRate(0.3) stores 30 and getCommissionRate returns 0.3. Setting 0 while
        // tkRate is nonzero zeroes tkRate, which switches later reads to commission_rate and to
        // the stored commission.
        if (NumberFormatter.isZero(tkRate)) {
            commission_rate = commissionRate;
        } else {
            tkRate = commissionRate * 100;
        }
    }

    /**
     * tkRate holds a percentage, so tkRate 20 reads as 0.2. With tkRate zero, commission_rate is
     * returned as stored.
     */
    public double getCommissionRate() {
        if (NumberFormatter.isZero(tkRate)) {
            return commission_rate;
        } else {
            return tkRate / 100;
        }
    }

    public void setUseCouponPrice(double useCouponPrice) {
        this.useCouponPrice = useCouponPrice;
    }

    /**
     * Only the exact value 1 counts as TMall; every other value, including 2, reads as false.
     */
    public boolean isTMall() {
        return isTMall == 1;
    }

    public int getIsTMall() {
        return isTMall;
    }

    public void setIsTMall(int isTMall) {
        this.isTMall = isTMall;
    }

    /**
     * While tkRate is nonzero, the value from setCommission is ignored and the commission is
     * computed from the post-coupon price.
     */
    public double getCommission() {
        if (NumberFormatter.isZero(tkRate)) {
            return commission;
        } else {
            String priceWithOutCoupon = NumberFormatter.subtractDecimal(originalPrice, couponPrice);
            // The multiplier is tkRate times the stored tao rate divided by 100. For example,
            // tkRate 20 and getTaoRate 0.5 give 0.1, applied to the subtractDecimal result of
            // originalPrice and couponPrice.
            return Double.parseDouble(NumberFormatter.multiplyDecimal(priceWithOutCoupon, String.valueOf(tkRate * AppPrefs.getTaoRate() / 100)));
        }
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }
}
