/*
 * Looks up four required views in a system-message row and stores them on the holder. unbind()
 * reverses this by nulling the same four fields, and it may run only once.
 */
package com.app.bfb.message.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Binds a system message row: time, title, content and the "look details" line.
 */
public class MessageList$Adapter$ViewHolderSystem_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), and this null is what the repeat-call check tests.
   */
  private MessageList.Adapter.ViewHolderSystem target;

  @UiThread
  public MessageList$Adapter$ViewHolderSystem_ViewBinding(MessageList.Adapter.ViewHolderSystem target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has a different class.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.lookDetails = Utils.findRequiredViewAsType(source, R.id.look_details, "field 'lookDetails'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageList.Adapter.ViewHolderSystem target = this.target;
    // A second unbind() stops here with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.title = null;
    target.content = null;
    target.lookDetails = null;
  }
}
