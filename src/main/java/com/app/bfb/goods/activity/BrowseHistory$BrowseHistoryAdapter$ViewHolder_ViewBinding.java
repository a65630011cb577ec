/*
 * Binds one browse-history grid item's views to the fields of a
 * BrowseHistory.BrowseHistoryAdapter.ViewHolder and sends taps on the item's cl_root container to
 * that holder's onViewClicked(). ButterKnife.bind(holder, itemView) finds this class by name and
 * runs the constructor on the item's inflated view. unbind reverses each step and works only once.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class BrowseHistory$BrowseHistoryAdapter$ViewHolder_ViewBinding implements Unbinder{

    private BrowseHistory.BrowseHistoryAdapter.ViewHolder target;

    /**
     * Kept only so unbind can detach the click listener. cl_root has no field on the holder.
     */
    private View clRootView;

    @UiThread
    public BrowseHistory$BrowseHistoryAdapter$ViewHolder_ViewBinding(final BrowseHistory.BrowseHistoryAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has another type. The quoted
        // text names the field in that error.
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
        target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.statisticsTv = Utils.findRequiredViewAsType(source,
                R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
        // cl_root is looked up only to take the click handler, so its description names the method
        // and not a field.
        view = Utils.findRequiredView(source, R.id.cl_root, "method 'onViewClicked'");
        clRootView = view;
        // The debouncing listener swallows rapid repeat taps, so one burst of taps opens the
        // detail once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BrowseHistory.BrowseHistoryAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.tvName = null;
        target.tvCouponPrice = null;
        target.llCoupon = null;
        target.tvPrice = null;
        target.statisticsTv = null;

        // Removing the listener drops the anonymous class's reference to the holder, so the item
        // view no longer keeps it alive.
        clRootView.setOnClickListener(null);
        clRootView = null;
    }
}
