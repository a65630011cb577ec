/*
 * Binds a NewIncomeDetailV2's refresh layout, recycler view and no-data view from a source view
 * into its fields, and clears them in unbind. Construction throws IllegalStateException if the
 * layout lacks any of the three ids. unbind nulls target first, so a second call is rejected.
 */
package com.app.bfb.wallet.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewIncomeDetailV2_ViewBinding implements Unbinder {
  private NewIncomeDetailV2 target;

  @UiThread
  public NewIncomeDetailV2_ViewBinding(NewIncomeDetailV2 target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Bound as a plain View, so any view type is accepted for this id.
    target.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewIncomeDetailV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.mNoData = null;
  }
}
