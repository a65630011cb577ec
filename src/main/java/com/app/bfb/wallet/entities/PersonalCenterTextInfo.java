package com.app.bfb.wallet.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Explanatory text for the balance screen: a title and titled paragraphs.
 */
public class PersonalCenterTextInfo {
    public String title = "";
    /**
     * The list starts empty and the fields start at "", so a new object holds no nulls. Each
     * d_title goes with its d_detail.
     */
    public List<DetailsBean> details = new ArrayList<>();

    public static class DetailsBean {
        public String d_title = "";
        public String d_detail = "";
    }
}
