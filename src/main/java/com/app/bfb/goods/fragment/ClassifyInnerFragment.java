package com.app.bfb.goods.fragment;

import com.app.bfb.base.BaseFragment;

/**
 * The coupon goods of CouponActivity's platform. For now an empty page: the goods lists step
 * fills it.
 */
public class ClassifyInnerFragment extends BaseFragment {
}
