/*
 * Binds a MessageList's views in one of two ways. The one-argument constructor searches the decor
 * view of target.getWindow(), and the two-argument constructor searches any root it is given. Four
 * fields are filled by typed lookups. The back view gets a click listener and is kept in
 * backIvView so unbind() can remove that listener.
 */
package com.app.bfb.message.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the message list's refresh layout, list, title and root, and routes the back button to
 * onViewClicked.
 */
public class MessageList_ViewBinding implements Unbinder {
  private MessageList target;

  /**
   * Stored only so unbind() can detach the back button's listener.
   */
  private View backIvView;

  @UiThread
  public MessageList_ViewBinding(MessageList target) {
    // Searches the window's decor view, so the content view must already be set or the lookups
    // below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageList_ViewBinding(final MessageList target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    // Bound for its click only; no field on the target holds the back view.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument handler, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a second unbind() throws at the check above.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.titleText = null;
    target.rootLayout = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
