/*
 * Writes a UsersInfoReal into ObjectBox as one put made of thirteen collect calls, each with a
 * fixed set of typed slots. The 38 strings go four to a call in property order, and the 4 ints and
 * 7 doubles then fill int and double slots. Every property id comes from UsersInfoReal_, and the
 * entity id is read through that class's id getter and written back to boxID. ObjectBox obtains
 * instances through Factory, and the class has no instance fields of its own.
 */
package com.app.bfb.user_setting.entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "UsersInfoReal", in the form of the generated ones.
 */
public final class UsersInfoRealCursor extends Cursor<UsersInfoReal> {

    /**
     * Shared with UsersInfoReal_, so the cursor and the entity info both read boxID the same way.
     */
    private final static UsersInfoReal_.UsersInfoRealIdGetter ID_GETTER = UsersInfoReal_.__ID_GETTER;

    /**
     * Each constant is the property id (the third Property argument), not the ordinal, and the put
     * writes under these ids. For example, __ID_yesterday_estimate is 41, although that property
     * sits at ordinal 24.
     */
    private final static int __ID_id = UsersInfoReal_.id.id;
    private final static int __ID_ddusername = UsersInfoReal_.ddusername.id;
    private final static int __ID_filter_ddusername = UsersInfoReal_.filter_ddusername.id;
    private final static int __ID_mobile = UsersInfoReal_.mobile.id;
    private final static int __ID_filter_mobile = UsersInfoReal_.filter_mobile.id;
    private final static int __ID_alipay = UsersInfoReal_.alipay.id;
    private final static int __ID_filter_alipay = UsersInfoReal_.filter_alipay.id;
    private final static int __ID_nickName = UsersInfoReal_.nickName.id;
    private final static int __ID_qq = UsersInfoReal_.qq.id;
    private final static int __ID_jifenbao = UsersInfoReal_.jifenbao.id;
    private final static int __ID_realname = UsersInfoReal_.realname.id;
    private final static int __ID_regtime = UsersInfoReal_.regtime.id;
    private final static int __ID_email = UsersInfoReal_.email.id;
    private final static int __ID_lastlogintime = UsersInfoReal_.lastlogintime.id;
    private final static int __ID_money = UsersInfoReal_.money.id;
    private final static int __ID_all_money = UsersInfoReal_.all_money.id;
    private final static int __ID_all_passive = UsersInfoReal_.all_passive.id;
    private final static int __ID_total_money = UsersInfoReal_.total_money.id;
    private final static int __ID_relationAuth = UsersInfoReal_.relationAuth.id;
    private final static int __ID_txstatus = UsersInfoReal_.txstatus.id;
    private final static int __ID_all_yitixian = UsersInfoReal_.all_yitixian.id;
    private final static int __ID_withdraw_money = UsersInfoReal_.withdraw_money.id;
    private final static int __ID_today_estimate = UsersInfoReal_.today_estimate.id;
    private final static int __ID_yesterday_estimate = UsersInfoReal_.yesterday_estimate.id;
    private final static int __ID_month_estimate = UsersInfoReal_.month_estimate.id;
    private final static int __ID_last_month_money = UsersInfoReal_.last_month_money.id;
    private final static int __ID_last_month_estimate = UsersInfoReal_.last_month_estimate.id;
    private final static int __ID_sum_withdraw_money = UsersInfoReal_.sum_withdraw_money.id;
    private final static int __ID_if_fans = UsersInfoReal_.if_fans.id;
    private final static int __ID_fans_day = UsersInfoReal_.fans_day.id;
    private final static int __ID_total_friends = UsersInfoReal_.total_friends.id;
    private final static int __ID_period = UsersInfoReal_.period.id;
    private final static int __ID_updateTjr = UsersInfoReal_.updateTjr.id;
    private final static int __ID_valid_members_all = UsersInfoReal_.valid_members_all.id;
    private final static int __ID_tjrname = UsersInfoReal_.tjrname.id;
    private final static int __ID_filter_tjrname = UsersInfoReal_.filter_tjrname.id;
    private final static int __ID_if_vip = UsersInfoReal_.if_vip.id;
    private final static int __ID_yaoqingma = UsersInfoReal_.yaoqingma.id;
    private final static int __ID_filter_realname = UsersInfoReal_.filter_realname.id;
    private final static int __ID_check_alipay = UsersInfoReal_.check_alipay.id;
    private final static int __ID_last_month = UsersInfoReal_.last_month.id;
    private final static int __ID_user_grade = UsersInfoReal_.user_grade.id;
    private final static int __ID_role_img = UsersInfoReal_.role_img.id;
    private final static int __ID_user_grade_url = UsersInfoReal_.user_grade_url.id;
    private final static int __ID_avatar = UsersInfoReal_.avatar.id;
    private final static int __ID_team_management_wechat = UsersInfoReal_.team_management_wechat.id;
    private final static int __ID_superior_role = UsersInfoReal_.superior_role.id;
    private final static int __ID_superior_mobile = UsersInfoReal_.superior_mobile.id;
    private final static int __ID_area_code = UsersInfoReal_.area_code.id;

    /**
     * Ties the cursor to UsersInfoReal_.__INSTANCE, which supplies the entity's name, id and
     * property list.
     */
    public UsersInfoRealCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UsersInfoReal_.__INSTANCE, boxStore);
    }

    /**
     * Returns boxID, which is 0 for an entity never put.
     */
    @Override
    public final long getId(UsersInfoReal entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the strings four to a call (a null one is skipped: id 0), then the ints and doubles;
     * PUT_FLAG_FIRST opens the put and the last call closes it with the entity's id.
     */
    @Override
    public final long put(UsersInfoReal entity) {
        // Only this first call carries PUT_FLAG_FIRST, and it passes a key of 0. The entity's real
        // id is given once, in the last call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id(__ID_id, entity.id), entity.id,
                __id(__ID_ddusername, entity.ddusername), entity.ddusername,
                __id(__ID_filter_ddusername, entity.filter_ddusername), entity.filter_ddusername,
                __id(__ID_mobile, entity.mobile), entity.mobile);
        // Flags of 0 add these four strings to the open put without opening or closing it.
        collect400000(cursor, 0, 0,
                __id(__ID_filter_mobile, entity.filter_mobile), entity.filter_mobile,
                __id(__ID_alipay, entity.alipay), entity.alipay,
                __id(__ID_filter_alipay, entity.filter_alipay), entity.filter_alipay,
                __id(__ID_nickName, entity.nickName), entity.nickName);
        collect400000(cursor, 0, 0,
                __id(__ID_qq, entity.qq), entity.qq,
                __id(__ID_realname, entity.realname), entity.realname,
                __id(__ID_regtime, entity.regtime), entity.regtime,
                __id(__ID_email, entity.email), entity.email);
        collect400000(cursor, 0, 0,
                __id(__ID_lastlogintime, entity.lastlogintime), entity.lastlogintime,
                __id(__ID_relationAuth, entity.relationAuth), entity.relationAuth,
                __id(__ID_txstatus, entity.txstatus), entity.txstatus,
                __id(__ID_withdraw_money, entity.withdraw_money), entity.withdraw_money);
        collect400000(cursor, 0, 0,
                __id(__ID_today_estimate, entity.today_estimate), entity.today_estimate,
                __id(__ID_yesterday_estimate, entity.yesterday_estimate), entity.yesterday_estimate,
                __id(__ID_month_estimate, entity.month_estimate), entity.month_estimate,
                __id(__ID_last_month_money, entity.last_month_money), entity.last_month_money);
        collect400000(cursor, 0, 0,
                __id(__ID_last_month_estimate, entity.last_month_estimate), entity.last_month_estimate,
                __id(__ID_total_friends, entity.total_friends), entity.total_friends,
                __id(__ID_updateTjr, entity.updateTjr), entity.updateTjr,
                __id(__ID_valid_members_all, entity.valid_members_all), entity.valid_members_all);
        collect400000(cursor, 0, 0,
                __id(__ID_tjrname, entity.tjrname), entity.tjrname,
                __id(__ID_filter_tjrname, entity.filter_tjrname), entity.filter_tjrname,
                __id(__ID_if_vip, entity.if_vip), entity.if_vip,
                __id(__ID_yaoqingma, entity.yaoqingma), entity.yaoqingma);
        collect400000(cursor, 0, 0,
                __id(__ID_filter_realname, entity.filter_realname), entity.filter_realname,
                __id(__ID_check_alipay, entity.check_alipay), entity.check_alipay,
                __id(__ID_last_month, entity.last_month), entity.last_month,
                __id(__ID_role_img, entity.role_img), entity.role_img);
        collect400000(cursor, 0, 0,
                __id(__ID_user_grade_url, entity.user_grade_url), entity.user_grade_url,
                __id(__ID_avatar, entity.avatar), entity.avatar,
                __id(__ID_team_management_wechat, entity.team_management_wechat), entity.team_management_wechat,
                __id(__ID_superior_role, entity.superior_role), entity.superior_role);
        // Takes the last two strings. The remaining string and byte-array slots get 0 and null,
        // and the three long slots and the float slot get id 0, so they write nothing. The three
        // int slots carry if_fans, fans_day and period, and the double slot carries jifenbao.
        // Primitives have no null, so these are always written, including 0.
        collect313311(cursor, 0, 0,
                __id(__ID_superior_mobile, entity.superior_mobile), entity.superior_mobile,
                __id(__ID_area_code, entity.area_code), entity.area_code, 0, null, 0, null,
                0, 0L, 0, 0L, 0, 0L,
                __ID_if_fans, entity.if_fans, __ID_fans_day, entity.fans_day, __ID_period, entity.period,
                0, 0.0F, __ID_jifenbao, entity.jifenbao);
        // Uses the three double slots: money, all_money and all_passive here, then total_money,
        // all_yitixian and sum_withdraw_money in the next call. The long and float slots stay
        // unused with id 0.
        collect002033(cursor, 0, 0, 0, 0L, 0, 0L, 0, 0.0F, 0, 0.0F, 0, 0.0F,
                __ID_money, entity.money, __ID_all_money, entity.all_money, __ID_all_passive, entity.all_passive);
        collect002033(cursor, 0, 0, 0, 0L, 0, 0L, 0, 0.0F, 0, 0.0F, 0, 0.0F,
                __ID_total_money, entity.total_money, __ID_all_yitixian, entity.all_yitixian, __ID_sum_withdraw_money, entity.sum_withdraw_money);
        // Closes the put with the entity's boxID. With 0 the store assigns a new id; otherwise the
        // object with that id is replaced. user_grade, the fourth int, goes in this call's first
        // int slot. Example: a fresh entity gets back some id, say 5, boxID becomes 5, and the
        // next put of the same object updates that object instead of adding a second one.
        long __assignedId = collect313311(cursor, entity.boxID, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L,
                __ID_user_grade, entity.user_grade, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the id back keeps a later put of the same object from inserting a duplicate.
        entity.boxID = __assignedId;
        return __assignedId;
    }

    /**
     * Maps a null string to property id 0, so its slot is skipped. An empty string keeps its real
     * id and is written as empty.
     */
    private static int __id(int id, String value) {
        return value != null ? id : 0;
    }

    /**
     * Gives ObjectBox a new UsersInfoRealCursor bound to the given transaction and native cursor
     * handle. UsersInfoReal_.__CURSOR_FACTORY holds the single instance.
     */
    @Internal
    static final class Factory implements CursorFactory<UsersInfoReal> {
        @Override
        public Cursor<UsersInfoReal> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UsersInfoRealCursor(tx, cursor, boxStore);
        }
    }
}
