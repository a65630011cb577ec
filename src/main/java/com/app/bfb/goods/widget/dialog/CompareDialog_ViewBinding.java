/*
 * Wires CompareDialog's cancel and confirm buttons to its onClick through debounced listeners, and
 * keeps both views so unbind can detach them.
 */
package com.app.bfb.goods.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Routes the cancel and confirm buttons to onClick. CompareDialog binds no fields; it looks its
 * views up itself. unbind reverses the click wiring.
 */
public class CompareDialog_ViewBinding implements Unbinder {
  private CompareDialog target;

  private View cancelBtnView;

  private View confirmBtnView;

  @UiThread
  public CompareDialog_ViewBinding(CompareDialog target) {
    // Without a source view, the dialog's window decor view is searched for the buttons.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompareDialog_ViewBinding(final CompareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'onClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmBtn, "method 'onClick'");
    confirmBtnView = view;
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
    // A second unbind throws; target doubles as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops their references to the dialog.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
