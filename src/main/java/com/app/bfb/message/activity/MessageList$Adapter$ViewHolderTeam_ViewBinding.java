/*
 * Looks up seven required text and image views in a team-message row and stores them on the
 * holder. unbind() nulls those seven fields again and throws if it is called twice.
 */
package com.app.bfb.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Binds a team message row: time, text, the member's avatar, role badge, name, mobile and
 * commission.
 */
public class MessageList$Adapter$ViewHolderTeam_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(), and the null marks a binding that is already unbound.
   */
  private MessageList.Adapter.ViewHolderTeam target;

  @UiThread
  public MessageList$Adapter$ViewHolderTeam_ViewBinding(MessageList.Adapter.ViewHolderTeam target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated class, so the row
    // layout must contain all seven ids.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    // role is bound as an ImageView, not as text.
    target.role = Utils.findRequiredViewAsType(source, R.id.role, "field 'role'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.commissionTv = Utils.findRequiredViewAsType(source, R.id.commission_tv, "field 'commissionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageList.Adapter.ViewHolderTeam target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated call fails fast at the check above.
    this.target = null;

    target.time = null;
    target.title = null;
    target.img = null;
    target.role = null;
    target.nameTv = null;
    target.mobile = null;
    target.commissionTv = null;
  }
}
