/*
 * Writes UserPathInfo entities through ObjectBox's native cursor. The property ids are read once
 * from UserPathInfo_ into static fields. put reads each string field and pairs it with its
 * property id, or with 0 when the field is null, then sends them in two native calls: the first
 * opens the record and the second closes it and returns the key, which is written back into boxID.
 * Factory builds one of these cursors for a given transaction and native cursor handle.
 */
package com.app.bfb.start_up.entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserPathInfoCursor extends Cursor<UserPathInfo> {
    private static final UserPathInfo_.UserPathInfoIdGetter ID_GETTER = UserPathInfo_.__ID_GETTER;

    /**
     * Resolved once when the class loads; put pairs each of these ids with the matching field
     * value.
     */
    private final static int __ID_id = UserPathInfo_.id.id;

    private final static int __ID_data_id = UserPathInfo_.data_id.id;

    private static final int __ID_timestamp = UserPathInfo_.timestamp.id;

    private static final int __ID_routes = UserPathInfo_.routes.id;

    private static final int __ID_tag = UserPathInfo_.tag.id;

    public  UserPathInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserPathInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UserPathInfo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(UserPathInfo entity) {
        String id = entity.id;
        // A null field is sent with property id 0 beside its null value, so that slot carries no
        // property; the other fields below follow the same rule.
        int __id0 = id != null ? __ID_id : 0;

        String data_id = entity.data_id;
        int __id1 = data_id != null ? __ID_data_id : 0;

        String timestamp = entity.timestamp;
        int __id2 = timestamp != null ? __ID_timestamp : 0;

        String routes = entity.routes;
        int __id3 = routes != null ? __ID_routes : 0;
        // PUT_FLAG_FIRST opens the record, and id 0L is passed here. The real boxID only goes
        // with the closing call.
        collect400000(this.cursor, 0L, PUT_FLAG_FIRST, __id0, id, __id1, data_id, __id2, timestamp, __id3, routes);
        String tag = entity.tag;
        int __id4 = tag != null ? __ID_tag : 0;
        // PUT_FLAG_COMPLETE completes the put. The return is the id ObjectBox assigned, which is a
        // new one when boxID was 0.
        long __assignedId4 = collect313311(cursor, entity.boxID, PUT_FLAG_COMPLETE, __id4, tag, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the returned key back means a later put of the same object updates this record
        // instead of inserting a new one.
        entity.boxID = __assignedId4;
        return entity.boxID;
    }

    @Internal
    static final class Factory implements CursorFactory<UserPathInfo> {
        @Override
        public Cursor<UserPathInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserPathInfoCursor(tx, cursor, boxStore);
        }
    }
}
