/*
 * Routes clicks on a HomeCommonDialog's image view and close view to target.onClick(View), which
 * must branch on the view it receives. No fields of the target are set here; the two views are
 * kept only so unbind() can detach their listeners.
 */
package com.app.bfb.marketing.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class HomeCommonDialog_ViewBinding implements Unbinder {
  private HomeCommonDialog target;

  private View imgView;

  private View closeView;

  @UiThread
  public HomeCommonDialog_ViewBinding(final HomeCommonDialog target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming 'onClick' if iv_img is not found under source.
    view = Utils.findRequiredView(source, R.id.iv_img, "method 'onClick'");
    imgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind() throws here, because target is set to null on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    imgView.setOnClickListener(null);
    imgView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
