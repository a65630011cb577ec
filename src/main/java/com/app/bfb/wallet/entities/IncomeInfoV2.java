/*
 * Carries income totals split into six platform buckets (tb, jd, pdd, mt, dy, other) plus a
 * dividend pair. Every bucket is pre-built and every amount starts at "0", so a key missing from
 * the response still reads as "0" instead of null.
 */
package com.app.bfb.wallet.entities;

public class IncomeInfoV2 {
    public IncomeDetailBean tb = new IncomeDetailBean();
    public IncomeDetailBean jd = new IncomeDetailBean();
    public IncomeDetailBean pdd = new IncomeDetailBean();
    public IncomeDetailBean mt = new IncomeDetailBean();
    public IncomeDetailBean dy = new IncomeDetailBean();
    public IncomeDetailBean other = new IncomeDetailBean();
    public DividendBean dividend=new DividendBean();
    
    
    /**
     * Money and order counts are both kept as strings; the fragment only formats them for display.
     */
    public static class IncomeDetailBean {
        public String self_buy_money = "0";
        public String promotion_money = "0";
        public String self_buy_order = "0";
        public String promotion_order = "0";
        public String achievements_dividend = "0";
    }
    public static class DividendBean {
        public String base_dividend = "0";//基础分成
        public String achievements_dividend = "0";//业绩奖励
    }

}
