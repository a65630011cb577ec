/*
 * Binds BrowseHistory's recycler view, refresh layout, empty-state layout and back-to-top button
 * to its fields, and sends debounced back-to-top taps to onViewClicked(View). Either constructor
 * binds. unbind clears the fields and the listener, and works only once.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BrowseHistory_ViewBinding implements Unbinder{

    private BrowseHistory target;

    private View topBtnView;

    @UiThread
    public BrowseHistory_ViewBinding(BrowseHistory target) { this(target, target.getWindow().getDecorView()); }

    @UiThread
    public BrowseHistory_ViewBinding(final BrowseHistory target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", ConstraintLayout.class);
        // top_btn is both a field and a click target, so it is looked up once, then cast for the
        // field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.top_btn, "field 'topBtn' and method 'onViewClicked'");
        target.topBtn = Utils.castView(view, R.id.top_btn, "field 'topBtn'", ImageView.class);
        topBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped view is passed on so that onViewClicked can switch on its id.
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BrowseHistory target = this.target;
        // Calling unbind a second time fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.noData = null;
        target.topBtn = null;

        // Detaching the listener drops its reference to the activity.
        topBtnView.setOnClickListener(null);
        topBtnView = null;
    }
}
