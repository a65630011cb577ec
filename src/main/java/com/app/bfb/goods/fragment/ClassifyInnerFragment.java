package com.app.bfb.goods.fragment;

import com.app.bfb.goods.activity.CouponActivity;

import java.util.Map;
import java.util.TreeMap;

/**
 * The coupon goods of the host CouponActivity's platform ("form"): the grid of NineFragment on the
 * goods list's "coupon" plate.
 */
public class ClassifyInnerFragment extends NineFragment {

    @Override
    protected Map<String, String> listParams() {
        Map<String, String> map = new TreeMap<>();
        map.put("plate", "coupon");
        map.put("source", String.valueOf(((CouponActivity) getActivity()).getForm()));
        return map;
    }
}
