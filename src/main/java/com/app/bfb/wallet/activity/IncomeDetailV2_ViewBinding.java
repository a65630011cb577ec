/*
 * Butter Knife binding for IncomeDetailV2, created by ButterKnife.bind in onCreate. The
 * constructor looks up the three @BindView views under the given root and assigns them to the
 * activity's fields. unbind clears those fields again.
 */
package com.app.bfb.wallet.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class IncomeDetailV2_ViewBinding implements Unbinder {
  private IncomeDetailV2 target;

  @UiThread
  public IncomeDetailV2_ViewBinding(IncomeDetailV2 target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeDetailV2_ViewBinding(IncomeDetailV2 target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.pageVp = Utils.findRequiredViewAsType(source, R.id.page_vp, "field 'pageVp'", ViewPager.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeDetailV2 target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.pageVp = null;
    target.titleText = null;
  }
}
