package com.app.bfb.user_setting.entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

/**
 * ObjectBox cache of the my-apps JSON, one row per user.
 */
@Entity
public class MyAppsObjectBoxBean {
    public MyAppsObjectBoxBean() {
    }

    @Id
    public long boxID;

    /**
     * Indexed for lookup only; the index does not make uid unique.
     */
    @Index
    public String uid;

    public String json;
}
