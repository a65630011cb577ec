/*
 * Writes LastMonthIncome objects into ObjectBox. put reads the 13 string properties and sends them
 * in four native calls: three batches of four strings, then a final call with the last string and
 * the object id. The first call carries PUT_FLAG_FIRST and the last carries PUT_FLAG_COMPLETE, so
 * the calls must stay in this order. The final call returns the stored id, which is copied back
 * onto the entity. The nested Factory lets the store create this cursor for a transaction.
 */
package com.app.bfb.wallet.entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "LastMonthIncome".
 */
public final class LastMonthIncomeCursor extends Cursor<LastMonthIncome> {
    
    /**
     * Reads boxID from an entity; getId delegates to it.
     */
    private final static LastMonthIncome_.LastMonthIncomeIdGetter ID_GETTER =
            LastMonthIncome_.__ID_GETTER;
    
    /**
     * Property ids are read once from the LastMonthIncome_ metadata, so each put passes the ids
     * the store schema declares.
     */
    private final static int __ID_uid = LastMonthIncome_.uid.id;
    private final static int __ID_last_month = LastMonthIncome_.last_month.id;
    private final static int __ID_sum_withdraw_money = LastMonthIncome_.sum_withdraw_money.id;
    private final static int __ID_today_estimate = LastMonthIncome_.today_estimate.id;
    private final static int __ID_yesterday_estimate = LastMonthIncome_.yesterday_estimate.id;
    private final static int __ID_month_estimate = LastMonthIncome_.month_estimate.id;
    private final static int __ID_last_month_estimate = LastMonthIncome_.last_month_estimate.id;
    private final static int __ID_month_income_estimate = LastMonthIncome_.month_income_estimate.id;
    private final static int __ID_month_income_estimate_title = LastMonthIncome_.month_income_estimate_title.id;
    private final static int __ID_month_income_estimate_date = LastMonthIncome_.month_income_estimate_date.id;
    private final static int __ID_last_month_income_estimate = LastMonthIncome_.last_month_income_estimate.id;
    private final static int __ID_last_month_income_estimate_title = LastMonthIncome_.last_month_income_estimate_title.id;
    private final static int __ID_last_month_income_estimate_date = LastMonthIncome_.last_month_income_estimate_date.id;
    
    
    /**
     * Binds the cursor to the entity metadata so the native side knows which object type it
     * writes.
     */
    public LastMonthIncomeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LastMonthIncome_.__INSTANCE, boxStore);
    }
    
    @Override
    public final long getId(LastMonthIncome entity) {
        return ID_GETTER.getId(entity);
    }
    
    @Override
    public final long put(LastMonthIncome entity) {
        String uid = entity.uid;
        // A null field gets property id 0 in its slot, which marks that slot as unused, so the
        // field is left out of the stored object.
        int __id_uid = uid != null ? __ID_uid : 0;
        String last_month = entity.last_month;
        int __id_last_month = last_month != null ? __ID_last_month : 0;
        String sum_withdraw_money = entity.sum_withdraw_money;
        int __id_sum_withdraw_money = sum_withdraw_money != null ? __ID_sum_withdraw_money : 0;
        String today_estimate = entity.today_estimate;
        int __id_today_estimate = today_estimate != null ? __ID_today_estimate : 0;
        
        // The first batch opens the put with PUT_FLAG_FIRST; its id argument is 0 because only the
        // final call carries the entity id.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id_uid, uid, __id_last_month, last_month,
                __id_sum_withdraw_money, sum_withdraw_money, __id_today_estimate, today_estimate);
        
        String yesterday_estimate = entity.yesterday_estimate;
        int __id_yesterday_estimate = yesterday_estimate != null ? __ID_yesterday_estimate : 0;
        String month_estimate = entity.month_estimate;
        int __id_month_estimate = month_estimate != null ? __ID_month_estimate : 0;
        String last_month_estimate = entity.last_month_estimate;
        int __id_last_month_estimate = last_month_estimate != null ? __ID_last_month_estimate : 0;
        String month_income_estimate = entity.month_income_estimate;
        int __id_month_income_estimate = month_income_estimate != null ? __ID_month_income_estimate : 0;
        
        // Middle batches pass flags 0 and only add properties to the put already started.
        collect400000(cursor, 0, 0, __id_yesterday_estimate, yesterday_estimate,
                __id_month_estimate, month_estimate,
                __id_last_month_estimate, last_month_estimate,
                __id_month_income_estimate, month_income_estimate);
        
        String month_income_estimate_title = entity.month_income_estimate_title;
        int __id_month_income_estimate_title = month_income_estimate_title != null ? __ID_month_income_estimate_title : 0;
        String month_income_estimate_date = entity.month_income_estimate_date;
        int __id_month_income_estimate_date = month_income_estimate_date != null ? __ID_month_income_estimate_date : 0;
        String last_month_income_estimate = entity.last_month_income_estimate;
        int __id_last_month_income_estimate = last_month_income_estimate != null ? __ID_last_month_income_estimate : 0;
        String last_month_income_estimate_title = entity.last_month_income_estimate_title;
        int __id_last_month_income_estimate_title = last_month_income_estimate_title != null ? __ID_last_month_income_estimate_title : 0;
        
        // Third batch of four, bringing the count to 12 of the 13 properties.
        collect400000(cursor, 0, 0, __id_month_income_estimate_title, month_income_estimate_title,
                __id_month_income_estimate_date, month_income_estimate_date,
                __id_last_month_income_estimate, last_month_income_estimate,
                __id_last_month_income_estimate_title, last_month_income_estimate_title);
        
        String last_month_income_estimate_date = entity.last_month_income_estimate_date;
        int __id_last_month_income_estimate_date = last_month_income_estimate_date != null ? __ID_last_month_income_estimate_date : 0;
        
        // Closes the put with the 13th string and the entity's boxID; every other slot is filled
        // with id 0 and a null or zero value, so it is ignored. With boxID 0 the store assigns a
        // new id, otherwise it overwrites the record with that id.
        long __assignedId = collect313311(cursor, entity.boxID, PUT_FLAG_COMPLETE,
                __id_last_month_income_estimate_date, last_month_income_estimate_date,
                0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the id back means a second put of the same object updates its record instead of
        // inserting another.
        entity.boxID = __assignedId;
        return __assignedId;
    }
    
    
    @Internal
    static final class Factory implements CursorFactory<LastMonthIncome> {
        @Override
        public Cursor<LastMonthIncome> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LastMonthIncomeCursor(tx, cursor, boxStore);
        }
    }
}
