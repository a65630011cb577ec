/*
 * Describes the LastMonthIncome entity to ObjectBox: its name, id, class, database name, cursor
 * factory, id getter and the property list that the interface getters return. Every member is a
 * static constant, and each getter returns one of them, so the single __INSTANCE can serve every
 * caller. Each Property is built against __INSTANCE, so __INSTANCE must be initialized before
 * them. The declaration order keeps that, because static fields initialize top to bottom.
 */
package com.app.bfb.wallet.entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity info for LastMonthIncome, written in the generated form, with the ids of
 * ObjectBoxConfig's model.
 */
public final class LastMonthIncome_ implements EntityInfo<LastMonthIncome> {

    /**
     * The entity name and the database name are the same string here.
     */
    public static final String __ENTITY_NAME = "LastMonthIncome";

    /**
     * This value must equal the id the store's model gives this entity, or lookups would address
     * another entity.
     */
    public static final int __ENTITY_ID = 5;

    public static final Class<LastMonthIncome> __ENTITY_CLASS = LastMonthIncome.class;

    public static final String __DB_NAME = "LastMonthIncome";

    /**
     * The store creates LastMonthIncome cursors through this factory to read and write objects.
     */
    public static final CursorFactory<LastMonthIncome> __CURSOR_FACTORY = new LastMonthIncomeCursor.Factory();

    @Internal
    static final LastMonthIncomeIdGetter __ID_GETTER = new LastMonthIncomeIdGetter();

    public final static LastMonthIncome_ __INSTANCE = new LastMonthIncome_();

    /**
     * The arguments are the owning info, the ordinal in this class, the model property id, the
     * Java type and the field name. The trailing true and name mark boxID as the id property,
     * stored under that name.
     */
    public final static Property<LastMonthIncome> boxID =
            new Property<>(__INSTANCE, 0, 1, long.class, "boxID", true, "boxID");

    public final static Property<LastMonthIncome> uid =
            new Property<>(__INSTANCE, 1, 2, String.class, "uid");

    /**
     * The property ids skip 3 (uid is 2, last_month is 4) while the ordinals stay consecutive. The
     * ids must match the model, not the ordinals.
     */
    public final static Property<LastMonthIncome> last_month =
            new Property<>(__INSTANCE, 2, 4, String.class, "last_month");

    public final static Property<LastMonthIncome> sum_withdraw_money =
            new Property<>(__INSTANCE, 3, 5, String.class, "sum_withdraw_money");

    public final static Property<LastMonthIncome> today_estimate =
            new Property<>(__INSTANCE, 4, 6, String.class, "today_estimate");

    public final static Property<LastMonthIncome> yesterday_estimate =
            new Property<>(__INSTANCE, 5, 7, String.class, "yesterday_estimate");

    public final static Property<LastMonthIncome> month_estimate =
            new Property<>(__INSTANCE, 6, 8, String.class, "month_estimate");

    public final static Property<LastMonthIncome> last_month_estimate =
            new Property<>(__INSTANCE, 7, 9, String.class, "last_month_estimate");

    public final static Property<LastMonthIncome> month_income_estimate =
            new Property<>(__INSTANCE, 8, 10, String.class, "month_income_estimate");

    public final static Property<LastMonthIncome> month_income_estimate_title =
            new Property<>(__INSTANCE, 9, 11, String.class, "month_income_estimate_title");

    public final static Property<LastMonthIncome> month_income_estimate_date =
            new Property<>(__INSTANCE, 10, 12, String.class, "month_income_estimate_date");

    public final static Property<LastMonthIncome> last_month_income_estimate =
            new Property<>(__INSTANCE, 11, 13, String.class, "last_month_income_estimate");

    public final static Property<LastMonthIncome> last_month_income_estimate_title =
            new Property<>(__INSTANCE, 12, 14, String.class, "last_month_income_estimate_title");

    public final static Property<LastMonthIncome> last_month_income_estimate_date =
            new Property<>(__INSTANCE, 13, 15, String.class, "last_month_income_estimate_date");

    /**
     * Fourteen properties listed in ordinal order, 0 to 13, and getAllProperties returns this
     * array.
     */
    @SuppressWarnings("unchecked")
    public final static Property<LastMonthIncome>[] __ALL_PROPERTIES = new Property[]{
            boxID,
            uid,
            last_month,
            sum_withdraw_money,
            today_estimate,
            yesterday_estimate,
            month_estimate,
            last_month_estimate,
            month_income_estimate,
            month_income_estimate_title,
            month_income_estimate_date,
            last_month_income_estimate,
            last_month_income_estimate_title,
            last_month_income_estimate_date
    };

    /**
     * boxID is the id property, and its value is read through __ID_GETTER.
     */
    public final static Property<LastMonthIncome> __ID_PROPERTY = boxID;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<LastMonthIncome> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<LastMonthIncome>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<LastMonthIncome> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<LastMonthIncome> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LastMonthIncome> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class LastMonthIncomeIdGetter implements IdGetter<LastMonthIncome> {
        @Override
        public long getId(LastMonthIncome object) {
            // ObjectBox treats an id of 0 as an object that has not yet been put.
            return object.boxID;
        }
    }
}
