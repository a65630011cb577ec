package com.app.bfb.goods.fragment;

import com.app.bfb.goods.activity.CouponActivity;

import java.util.Map;
import java.util.TreeMap;

/**
 * The goods of a category, in the grid of NineFragment: with a "cid" argument those of the home
 * page's category tab (the goods list's "classify" plate), else the coupon goods of the host
 * CouponActivity's platform ("form", the "coupon" plate).
 */
public class ClassifyInnerFragment extends NineFragment {

    @Override
    protected Map<String, String> listParams() {
        Map<String, String> map = new TreeMap<>();
        // Any arguments bundle selects the classify plate, even one without "cid". Without
        // arguments, the host must be a CouponActivity or the cast throws.
        if (getArguments() != null) {
            map.put("plate", "classify");
            map.put("cid", getArguments().getString("cid"));
            return map;
        }
        map.put("plate", "coupon");
        map.put("source", String.valueOf(((CouponActivity) getActivity()).getForm()));
        return map;
    }
}
