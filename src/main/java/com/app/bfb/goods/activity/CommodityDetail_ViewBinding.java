/*
 * Binds CommodityDetail's recycler view, buy and back-to-top buttons, compare-hint views, progress
 * widget and refresh layout to its fields. Five views (tv_buy, top_btn, iv_back, tv_goHome and
 * tv_share) get debounced click listeners that call the activity's single onClick(View). Each view
 * with a listener is also kept in a field here, so unbind can clear the activity's fields, detach
 * those five listeners and fail on any later call.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.CircleTextProgressbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommodityDetail_ViewBinding implements Unbinder{

    private CommodityDetail target;

    /**
     * These five references exist only so unbind can remove the listeners. Three of those views
     * have no field on the activity.
     */
    private View tvBuyView;
    private View topBtnView;
    private View ivBackView;
    private View tvGoHomeView;
    private View tvShareView;

    @UiThread
    public CommodityDetail_ViewBinding(CommodityDetail target) {
        // Looks views up from the window's decor view, so the content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommodityDetail_ViewBinding(final CommodityDetail target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // tv_buy is both a field and a click target. It is looked up once without a type, then
        // cast to TextView for the field.
        view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
        target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
        tvBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners call the same onClick and pass the tapped view.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
        target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
        topBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Plain View lookup with no type check, unlike the typed lookups around it.
        target.mFlCompareHintTb = Utils.findRequiredView(source, R.id.fl_compare_hint_tb, "field 'mFlCompareHintTb'");
        // Throws if the view with id ctp is not a CircleTextProgressbar.
        target.mCtp = Utils.findRequiredViewAsType(source, R.id.ctp, "field 'mCtp'", CircleTextProgressbar.class);
        target.mTvCompareHintTb = Utils.findRequiredViewAsType(source, R.id.tv_compare_hint_tb, "field 'mTvCompareHintTb'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // iv_back, tv_goHome and tv_share are looked up only to attach listeners. The activity
        // keeps no field for them.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_goHome, "method 'onClick'");
        tvGoHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
        tvShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommodityDetail target = this.target;
        // target becomes null on the first unbind, so a repeat call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.tvBuy = null;
        target.mTopBtn = null;
        target.mFlCompareHintTb = null;
        target.mCtp = null;
        target.mTvCompareHintTb = null;
        target.refreshLayout = null;

        // Removing each listener drops its anonymous class's reference to the activity.
        tvBuyView.setOnClickListener(null);
        tvBuyView = null;
        topBtnView.setOnClickListener(null);
        topBtnView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvGoHomeView.setOnClickListener(null);
        tvGoHomeView = null;
        tvShareView.setOnClickListener(null);
        tvShareView = null;
    }
}
