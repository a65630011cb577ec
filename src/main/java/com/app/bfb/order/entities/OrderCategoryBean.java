/*
 * Holds order filter options: categories, each with an id, a name and a url, and statuses that
 * pair a display name with a status code. Both lists start empty.
 */
package com.app.bfb.order.entities;

import java.util.ArrayList;
import java.util.List;

public class OrderCategoryBean {
    public static class CategoryBean {
        public String url = "";
        public int category_id = 0;
        public String category_name = "";
    }

    public static class StatusListBean {
        public String name = "";
        public int status = 0;
    }

    public List<CategoryBean> category = new ArrayList<>();
    public List<StatusListBean> status_list = new ArrayList<>();
}
