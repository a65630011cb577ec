/*
 * Wraps the order details returned by a search, in a list that starts empty.
 */
package com.app.bfb.order.entities;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchBean {
    public List<OrderListBean.OrderDetailBean> details = new ArrayList<>();
}
