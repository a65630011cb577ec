/*
 * Describes the UserPathInfo entity to ObjectBox: its name and entity id, its six properties with
 * their ordinals and model ids, which of them is the key, how the key is read off an object and
 * how cursors are made. The box layer reads all of this through the EntityInfo getters, and
 * queries use the static Property fields as handles for the columns.
 */
package com.app.bfb.start_up.entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity info for UserPathInfo, written in the generated form, with the ids of
 * ObjectBoxConfig's model.
 */
public final class UserPathInfo_ implements EntityInfo<UserPathInfo> {

    public static final String __ENTITY_NAME = "UserPathInfo";

    public static final int __ENTITY_ID = 3;

    public static final Class<UserPathInfo> __ENTITY_CLASS = UserPathInfo.class;

    public static final String __DB_NAME = "UserPathInfo";

    public static final CursorFactory<UserPathInfo> __CURSOR_FACTORY = new UserPathInfoCursor.Factory();

    /**
     * Reads boxID straight off the object; ObjectBox treats an id of 0 as an object not yet stored
     * and assigns a new id when it is put.
     */
    @Internal
    static final UserPathInfoIdGetter __ID_GETTER = new UserPathInfoIdGetter();

    public final static UserPathInfo_ __INSTANCE = new UserPathInfo_();

    /**
     * The arguments are the owning info, the ordinal 0 (its place in __ALL_PROPERTIES), the model
     * property id 1, the Java type, the field name, true to mark it as the id property, and the
     * database name. Each later field follows the same pattern, with the ordinal one below the
     * property id.
     */
    public final static Property<UserPathInfo> boxID =
            new Property<>(__INSTANCE, 0, 1, long.class, "boxID", true, "boxID");

    public final static Property<UserPathInfo> id =
            new Property<>(__INSTANCE, 1, 2, String.class, "id");

    public final static Property<UserPathInfo> data_id =
            new Property<>(__INSTANCE, 2, 3, String.class, "data_id");

    public final static Property<UserPathInfo> timestamp =
            new Property<>(__INSTANCE, 3, 4, String.class, "timestamp");

    public final static Property<UserPathInfo> routes =
            new Property<>(__INSTANCE, 4, 5, String.class, "routes");

    public final static Property<UserPathInfo> tag =
            new Property<>(__INSTANCE, 5, 6, String.class, "tag");

    /**
     * The order here must match each property's ordinal: index 0 is boxID, and index 5 is tag.
     */
    @SuppressWarnings("unchecked")
    public final static Property<UserPathInfo>[] __ALL_PROPERTIES = new Property[]{
            boxID,
            id,
            data_id,
            timestamp,
            routes,
            tag
    };

    /**
     * boxID is both the first property and the key, so getIdProperty and the id getter refer to
     * the same field.
     */
    public final static Property<UserPathInfo> __ID_PROPERTY = boxID;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<UserPathInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<UserPathInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserPathInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserPathInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserPathInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class UserPathInfoIdGetter implements IdGetter<UserPathInfo> {
        @Override
        public long getId(UserPathInfo object) {
            return object.boxID;
        }
    }
}
