package com.app.bfb.goods.entities;

import com.app.bfb.marketing.entities.OperationBaseBean;

/**
 * A hot search word; it is also an operation item, so a tap runs its choose action.
 */
public class HotSearchInfo extends OperationBaseBean {
    /**
     * The word starts as an empty string, not null.
     */
    public String hot_word = "";
}
