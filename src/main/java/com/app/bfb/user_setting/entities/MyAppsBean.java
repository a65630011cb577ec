package com.app.bfb.user_setting.entities;

import com.app.bfb.marketing.entities.OperationBaseBean;

/**
 * An app icon in the personal center; a tap runs its operation.
 */
public class MyAppsBean extends OperationBaseBean {
    /**
     * Starts empty, so it is not null unless set to null.
     */
    public String img = "";
}
