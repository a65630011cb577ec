/*
 * An ObjectBox entity that stores one record of withdrawal and estimate figures, indexed by uid so
 * records can be looked up per user value.
 */
package com.app.bfb.wallet.entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import unnamed.AppPrefs;

@Entity
public class LastMonthIncome {
    /**
     * Zero means not yet stored; ObjectBox assigns the id on the first put and the cursor writes
     * it back here.
     */
    @Id
    public long boxID;

    /**
     * Set from AppPrefs.getTbAuthTime() each time an instance is constructed, including the plain
     * constructor.
     */
    @Index
    public String uid = AppPrefs.getTbAuthTime();


    public String last_month = "";
    public String sum_withdraw_money = "0";//累计提现金额
    public String today_estimate = "0";//今日预估
    public String yesterday_estimate = "0";//昨日预估
    public String month_estimate = "0";//本月预估
    public String last_month_estimate = "0";//上月预估

    public String month_income_estimate = "0";
    public String month_income_estimate_title = "";
    public String month_income_estimate_date = "2018-12";
    public String last_month_income_estimate = "0";
    public String last_month_income_estimate_title = "";
    public String last_month_income_estimate_date = "2018-12";
}
