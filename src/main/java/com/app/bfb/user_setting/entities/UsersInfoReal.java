/*
 * Holds one user's account record as 49 stored properties plus boxID: 38 strings, 7 doubles and 4
 * ints. UsersInfoRealCursor.put writes them, and UsersInfoReal_ describes them. A field added here
 * is stored only once it has a Property in UsersInfoReal_ and a slot in that put.
 */
package com.app.bfb.user_setting.entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;
import io.objectbox.annotation.Transient;

import unnamed.AppPrefs;

/**
 * The user's account info; an ObjectBox entity whose properties match the UsersInfoReal model in
 * ObjectBoxConfig.
 */
@Entity
public class UsersInfoReal {
    /**
     * Stays 0 until the first put, which writes the store-assigned id back into this field.
     */
    @Id
    public long boxID;

    /**
     * Each new instance starts with the result of AppPrefs.getTbAuthTime(). The index serves
     * queries on this property.
     */
    @Index
    public String id = AppPrefs.getTbAuthTime();

    public String ddusername;
    public String filter_ddusername;
    public String mobile;
    public String filter_mobile;
    public String alipay;
    public String filter_alipay;
    public String nickName;
    public String qq;
    public double jifenbao;
    public String realname;
    public String regtime;
    public String email;
    public String lastlogintime;
    public double money;
    public double all_money;
    public double all_passive;
    public double total_money;
    public String relationAuth;
    public String txstatus;
    public double all_yitixian;
    public String withdraw_money;
    public String today_estimate;
    public String yesterday_estimate;
    public String month_estimate;
    public String last_month_money;
    public String last_month_estimate;
    public double sum_withdraw_money;
    public int if_fans;
    public int fans_day;
    public String total_friends;
    public int period;
    public String updateTjr;
    public String valid_members_all;
    public String tjrname;
    public String filter_tjrname;
    public String if_vip;
    public String yaoqingma;
    public String filter_realname;
    public String check_alipay;
    public String last_month;
    public int user_grade;
    public String role_img;
    public String user_grade_url;
    public String avatar;
    public String team_management_wechat;
    public String superior_role;
    public String superior_mobile;
    public String area_code;

    /**
     * Not in the ObjectBox model, so it is not stored.
     */
    @Transient
    public GroupInfo group_info;

    /**
     * A plain holder reached through group_info, kept only in memory.
     */
    public static class GroupInfo {
        public String group_name;
        public long group_id;
    }
}
