package com.kepler.jd.sdk.bean;

/**
 * Plain stand-in for the JD Kepler SDK: the third-party info attached to a JD page; it only keeps
 * the value set.
 */
public class KeplerAttachParameter {

    private String customerInfo;

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }
}
