/*
 * A dialog on the hint_v2 layout that shows team_management_wechat from a team summary, with a
 * close button and a copy button. Copy puts that same text on the clipboard, shows a toast and
 * dismisses the dialog; close only dismisses it. The summary is read once at construction to fill
 * the text, and again on each copy.
 */
package com.app.bfb.team.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.team.entities.TeamSummaryInfo;

import unnamed.ClipboardUtils;
import unnamed.ToastHelper;

/**
 * The WeChat of the team's tutor, which the user may copy.
 */
public class TeamManagementWeChatDialog extends Dialog {

    public TeamManagementWeChatDialog(Context context, final TeamSummaryInfo summary) {
        super(context);
        // The content view must be set before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.dialog_hint_v2);
        ((TextView) findViewById(R.id.tv_hint_v2_title)).setText(R.string.team_tutor);
        ((TextView) findViewById(R.id.tv_hint_v2_content)).setText(summary.team_management_wechat);
        TextView close = findViewById(R.id.tv_hint_v2_cancel);
        close.setText(R.string.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView copy = findViewById(R.id.tv_hint_v2_confirm);
        copy.setText(R.string.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text copied is read from the summary at tap time, so it matches the text the
                // dialog shows.
                ClipboardUtils.copyToClipboard(getContext(), summary.team_management_wechat);
                ToastHelper.showToast("复制成功");
                dismiss();
            }
        });
    }
}
