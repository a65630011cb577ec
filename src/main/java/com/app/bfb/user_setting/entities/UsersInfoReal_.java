/*
 * Describes UsersInfoReal to ObjectBox: the entity name and id, 50 Property constants, their
 * ordered list, the id property, the id getter and the cursor factory. The interface methods only
 * return these static constants. Each Property pairs an ordinal, which equals its index in
 * __ALL_PROPERTIES, with a property id. UsersInfoRealCursor writes under the ids, so ordinal and
 * id do not have to agree. A new property needs a constant here, an entry in __ALL_PROPERTIES at
 * its ordinal, and a slot in the cursor's put.
 */
package com.app.bfb.user_setting.entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity info for UsersInfoReal, written in the generated form, with the ids of
 * ObjectBoxConfig's model.
 */
public final class UsersInfoReal_ implements EntityInfo<UsersInfoReal> {

    public static final String __ENTITY_NAME = "UsersInfoReal";

    /**
     * Each entity type has its own id; this one differs from MyAppsObjectBoxBean_'s.
     */
    public static final int __ENTITY_ID = 2;

    public static final Class<UsersInfoReal> __ENTITY_CLASS = UsersInfoReal.class;

    public static final String __DB_NAME = "UsersInfoReal";

    public static final CursorFactory<UsersInfoReal> __CURSOR_FACTORY = new UsersInfoRealCursor.Factory();

    @Internal
    static final UsersInfoRealIdGetter __ID_GETTER = new UsersInfoRealIdGetter();

    /**
     * As in MyAppsObjectBoxBean_, __INSTANCE must come before the Property constants. Static
     * fields initialise in text order, and every Property below takes this instance.
     */
    public final static UsersInfoReal_ __INSTANCE = new UsersInfoReal_();

    /**
     * Ordinal 0 and id 1, flagged as the id property. It is handed out again as __ID_PROPERTY, and
     * the id getter reads the same field.
     */
    public final static Property<UsersInfoReal> boxID =
            new Property<>(__INSTANCE, 0, 1, long.class, "boxID", true, "boxID");

    /**
     * Ordinals run from 0 to 49 in declaration order. Up to today_estimate, each id is one more
     * than its ordinal, as here (1 and 2).
     */
    public final static Property<UsersInfoReal> id =
            new Property<>(__INSTANCE, 1, 2, String.class, "id");

    public final static Property<UsersInfoReal> ddusername =
            new Property<>(__INSTANCE, 2, 3, String.class, "ddusername");

    public final static Property<UsersInfoReal> filter_ddusername =
            new Property<>(__INSTANCE, 3, 4, String.class, "filter_ddusername");

    public final static Property<UsersInfoReal> mobile =
            new Property<>(__INSTANCE, 4, 5, String.class, "mobile");

    public final static Property<UsersInfoReal> filter_mobile =
            new Property<>(__INSTANCE, 5, 6, String.class, "filter_mobile");

    public final static Property<UsersInfoReal> alipay =
            new Property<>(__INSTANCE, 6, 7, String.class, "alipay");

    public final static Property<UsersInfoReal> filter_alipay =
            new Property<>(__INSTANCE, 7, 8, String.class, "filter_alipay");

    public final static Property<UsersInfoReal> nickName =
            new Property<>(__INSTANCE, 8, 9, String.class, "nickName");

    public final static Property<UsersInfoReal> qq =
            new Property<>(__INSTANCE, 9, 10, String.class, "qq");

    /**
     * double.class has to match the field's type. The cursor writes doubles through double slots,
     * so changing a field's type means changing both this argument and the slot the put uses.
     */
    public final static Property<UsersInfoReal> jifenbao =
            new Property<>(__INSTANCE, 10, 11, double.class, "jifenbao");

    public final static Property<UsersInfoReal> realname =
            new Property<>(__INSTANCE, 11, 12, String.class, "realname");

    public final static Property<UsersInfoReal> regtime =
            new Property<>(__INSTANCE, 12, 13, String.class, "regtime");

    public final static Property<UsersInfoReal> email =
            new Property<>(__INSTANCE, 13, 14, String.class, "email");

    public final static Property<UsersInfoReal> lastlogintime =
            new Property<>(__INSTANCE, 14, 15, String.class, "lastlogintime");

    public final static Property<UsersInfoReal> money =
            new Property<>(__INSTANCE, 15, 16, double.class, "money");

    public final static Property<UsersInfoReal> all_money =
            new Property<>(__INSTANCE, 16, 17, double.class, "all_money");

    public final static Property<UsersInfoReal> all_passive =
            new Property<>(__INSTANCE, 17, 18, double.class, "all_passive");

    public final static Property<UsersInfoReal> total_money =
            new Property<>(__INSTANCE, 18, 19, double.class, "total_money");

    public final static Property<UsersInfoReal> relationAuth =
            new Property<>(__INSTANCE, 19, 20, String.class, "relationAuth");

    public final static Property<UsersInfoReal> txstatus =
            new Property<>(__INSTANCE, 20, 21, String.class, "txstatus");

    public final static Property<UsersInfoReal> all_yitixian =
            new Property<>(__INSTANCE, 21, 22, double.class, "all_yitixian");

    public final static Property<UsersInfoReal> withdraw_money =
            new Property<>(__INSTANCE, 22, 23, String.class, "withdraw_money");

    public final static Property<UsersInfoReal> today_estimate =
            new Property<>(__INSTANCE, 23, 24, String.class, "today_estimate");

    /**
     * Breaks the run: ordinal 24 has id 41. month_estimate and last_month_money then take ids 25
     * and 26 at ordinals 25 and 26.
     */
    public final static Property<UsersInfoReal> yesterday_estimate =
            new Property<>(__INSTANCE, 24, 41, String.class, "yesterday_estimate");

    public final static Property<UsersInfoReal> month_estimate =
            new Property<>(__INSTANCE, 25, 25, String.class, "month_estimate");

    public final static Property<UsersInfoReal> last_month_money =
            new Property<>(__INSTANCE, 26, 26, String.class, "last_month_money");

    /**
     * Ordinal 27 has id 42. From sum_withdraw_money (ordinal 28, id 27) to last_month (ordinal 41,
     * id 40), each id is one less than its ordinal.
     */
    public final static Property<UsersInfoReal> last_month_estimate =
            new Property<>(__INSTANCE, 27, 42, String.class, "last_month_estimate");

    public final static Property<UsersInfoReal> sum_withdraw_money =
            new Property<>(__INSTANCE, 28, 27, double.class, "sum_withdraw_money");

    public final static Property<UsersInfoReal> if_fans =
            new Property<>(__INSTANCE, 29, 28, int.class, "if_fans");

    public final static Property<UsersInfoReal> fans_day =
            new Property<>(__INSTANCE, 30, 29, int.class, "fans_day");

    public final static Property<UsersInfoReal> total_friends =
            new Property<>(__INSTANCE, 31, 30, String.class, "total_friends");

    public final static Property<UsersInfoReal> period =
            new Property<>(__INSTANCE, 32, 31, int.class, "period");

    public final static Property<UsersInfoReal> updateTjr =
            new Property<>(__INSTANCE, 33, 32, String.class, "updateTjr");

    public final static Property<UsersInfoReal> valid_members_all =
            new Property<>(__INSTANCE, 34, 33, String.class, "valid_members_all");

    public final static Property<UsersInfoReal> tjrname =
            new Property<>(__INSTANCE, 35, 34, String.class, "tjrname");

    public final static Property<UsersInfoReal> filter_tjrname =
            new Property<>(__INSTANCE, 36, 35, String.class, "filter_tjrname");

    public final static Property<UsersInfoReal> if_vip =
            new Property<>(__INSTANCE, 37, 36, String.class, "if_vip");

    public final static Property<UsersInfoReal> yaoqingma =
            new Property<>(__INSTANCE, 38, 37, String.class, "yaoqingma");

    public final static Property<UsersInfoReal> filter_realname =
            new Property<>(__INSTANCE, 39, 38, String.class, "filter_realname");

    public final static Property<UsersInfoReal> check_alipay =
            new Property<>(__INSTANCE, 40, 39, String.class, "check_alipay");

    public final static Property<UsersInfoReal> last_month =
            new Property<>(__INSTANCE, 41, 40, String.class, "last_month");

    /**
     * Ordinal 42 has id 43. From here to area_code (ordinal 49, id 50), each id is again one more
     * than its ordinal, so ids 1 to 50 are each used exactly once.
     */
    public final static Property<UsersInfoReal> user_grade =
            new Property<>(__INSTANCE, 42, 43, int.class, "user_grade");

    public final static Property<UsersInfoReal> role_img =
            new Property<>(__INSTANCE, 43, 44, String.class, "role_img");

    public final static Property<UsersInfoReal> user_grade_url =
            new Property<>(__INSTANCE, 44, 45, String.class, "user_grade_url");

    public final static Property<UsersInfoReal> avatar =
            new Property<>(__INSTANCE, 45, 46, String.class, "avatar");

    public final static Property<UsersInfoReal> team_management_wechat =
            new Property<>(__INSTANCE, 46, 47, String.class, "team_management_wechat");

    public final static Property<UsersInfoReal> superior_role =
            new Property<>(__INSTANCE, 47, 48, String.class, "superior_role");

    public final static Property<UsersInfoReal> superior_mobile =
            new Property<>(__INSTANCE, 48, 49, String.class, "superior_mobile");

    public final static Property<UsersInfoReal> area_code =
            new Property<>(__INSTANCE, 49, 50, String.class, "area_code");

    /**
     * Index i must hold the property with ordinal i, for example index 24 holds
     * yesterday_estimate; there are 50 entries in all.
     */
    @SuppressWarnings("unchecked")
    public final static Property<UsersInfoReal>[] __ALL_PROPERTIES = new Property[]{
            boxID,
            id,
            ddusername,
            filter_ddusername,
            mobile,
            filter_mobile,
            alipay,
            filter_alipay,
            nickName,
            qq,
            jifenbao,
            realname,
            regtime,
            email,
            lastlogintime,
            money,
            all_money,
            all_passive,
            total_money,
            relationAuth,
            txstatus,
            all_yitixian,
            withdraw_money,
            today_estimate,
            yesterday_estimate,
            month_estimate,
            last_month_money,
            last_month_estimate,
            sum_withdraw_money,
            if_fans,
            fans_day,
            total_friends,
            period,
            updateTjr,
            valid_members_all,
            tjrname,
            filter_tjrname,
            if_vip,
            yaoqingma,
            filter_realname,
            check_alipay,
            last_month,
            user_grade,
            role_img,
            user_grade_url,
            avatar,
            team_management_wechat,
            superior_role,
            superior_mobile,
            area_code
    };

    /**
     * boxID again, the key property of every stored UsersInfoReal.
     */
    public final static Property<UsersInfoReal> __ID_PROPERTY = boxID;

    /**
     * These getters only return the static constants, so every call yields the same objects.
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<UsersInfoReal> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<UsersInfoReal>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UsersInfoReal> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UsersInfoReal> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UsersInfoReal> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Returns boxID, which is 0 for an entity never put. UsersInfoRealCursor.getId also goes
     * through this getter.
     */
    @Internal
    static final class UsersInfoRealIdGetter implements IdGetter<UsersInfoReal> {
        @Override
        public long getId(UsersInfoReal object) {
            return object.boxID;
        }
    }
}
