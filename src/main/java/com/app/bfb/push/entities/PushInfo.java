package com.app.bfb.push.entities;

import com.app.bfb.marketing.entities.OperationBaseBean;

/**
 * A push message: the operation it leads to, and the kind of push it came as.
 */
public class PushInfo extends OperationBaseBean {
    /**
     * Starts empty; the operation fields come from OperationBaseBean.
     */
    public String push_type = "";
}
