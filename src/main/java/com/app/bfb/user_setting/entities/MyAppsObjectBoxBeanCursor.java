package com.app.bfb.user_setting.entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "MyAppsObjectBoxBean", in the form of the generated ones.
 */
public final class MyAppsObjectBoxBeanCursor extends Cursor<MyAppsObjectBoxBean> {

    private final static MyAppsObjectBoxBean_.MyAppsObjectBoxBeanIdGetter ID_GETTER = MyAppsObjectBoxBean_.__ID_GETTER;

    /**
     * These are property ids from MyAppsObjectBoxBean_ (2 for uid, 3 for json), not ordinals; the
     * store keys each value by them.
     */
    private final static int __ID_uid = MyAppsObjectBoxBean_.uid.id;
    private final static int __ID_json = MyAppsObjectBoxBean_.json.id;

    public MyAppsObjectBoxBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MyAppsObjectBoxBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MyAppsObjectBoxBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * One call opens and closes the put; a null string is skipped (id 0), and a boxID of 0 makes
     * the store assign a new id, which is written back.
     */
    @Override
    public final long put(MyAppsObjectBoxBean entity) {
        String uid = entity.uid;
        int __id1 = uid != null ? __ID_uid : 0;
        String json = entity.json;
        int __id2 = json != null ? __ID_json : 0;
        // By argument type the slots are three strings, one byte array, three longs, three ints, a
        // float and a double. Every slot given id 0 is left unwritten.
        long __assignedId = collect313311(cursor, entity.boxID, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, uid, __id2, json, 0, null, 0, null,
                0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Written back so a later put of this same object updates its row instead of adding a new
        // one.
        entity.boxID = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<MyAppsObjectBoxBean> {
        @Override
        public Cursor<MyAppsObjectBoxBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MyAppsObjectBoxBeanCursor(tx, cursor, boxStore);
        }
    }
}
