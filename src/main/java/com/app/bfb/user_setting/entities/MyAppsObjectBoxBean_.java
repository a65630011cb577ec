/*
 * Describes MyAppsObjectBoxBean to ObjectBox: the entity name and id, its three properties, the id
 * getter and the cursor factory. All of these are held in static constants, and the interface
 * methods only return them. MyAppsObjectBoxBeanCursor reads uid.id and json.id from here to know
 * which property ids to write under, and it reads boxID through __ID_GETTER, so the two classes
 * must change together.
 */
package com.app.bfb.user_setting.entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity info for MyAppsObjectBoxBean, written in the generated form, with the ids of
 * ObjectBoxConfig's model.
 */
public final class MyAppsObjectBoxBean_ implements EntityInfo<MyAppsObjectBoxBean> {

    public static final String __ENTITY_NAME = "MyAppsObjectBoxBean";

    public static final int __ENTITY_ID = 7;

    public static final Class<MyAppsObjectBoxBean> __ENTITY_CLASS = MyAppsObjectBoxBean.class;

    public static final String __DB_NAME = "MyAppsObjectBoxBean";

    public static final CursorFactory<MyAppsObjectBoxBean> __CURSOR_FACTORY = new MyAppsObjectBoxBeanCursor.Factory();

    @Internal
    static final MyAppsObjectBoxBeanIdGetter __ID_GETTER = new MyAppsObjectBoxBeanIdGetter();

    /**
     * __INSTANCE must be declared above the Property constants. Static fields initialise in text
     * order, and each Property takes __INSTANCE, which would still be null if it came later.
     */
    public final static MyAppsObjectBoxBean_ __INSTANCE = new MyAppsObjectBoxBean_();

    /**
     * The arguments are the entity info, the ordinal (the position in __ALL_PROPERTIES), the
     * property id, the Java type and the name. The extra true marks boxID as the id property.
     */
    public final static Property<MyAppsObjectBoxBean> boxID =
            new Property<>(__INSTANCE, 0, 1, long.class, "boxID", true, "boxID");

    public final static Property<MyAppsObjectBoxBean> uid =
            new Property<>(__INSTANCE, 1, 2, String.class, "uid");

    public final static Property<MyAppsObjectBoxBean> json =
            new Property<>(__INSTANCE, 2, 3, String.class, "json");

    @SuppressWarnings("unchecked")
    public final static Property<MyAppsObjectBoxBean>[] __ALL_PROPERTIES = new Property[]{
            boxID,
            uid,
            json
    };

    public final static Property<MyAppsObjectBoxBean> __ID_PROPERTY = boxID;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<MyAppsObjectBoxBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<MyAppsObjectBoxBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MyAppsObjectBoxBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MyAppsObjectBoxBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MyAppsObjectBoxBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class MyAppsObjectBoxBeanIdGetter implements IdGetter<MyAppsObjectBoxBean> {
        /**
         * Returns boxID, which is 0 for an object that has not been put yet.
         */
        @Override
        public long getId(MyAppsObjectBoxBean object) {
            return object.boxID;
        }
    }
}
