/*
 * Reuses a generic hint layout: it sets the title, picks one of two saved-image messages by the
 * moments flag, and relabels the two buttons as cancel and open WeChat. Each button passes the
 * dialog itself to the listener. Neither button dismisses the dialog, so closing it is up to the
 * listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.R;

/**
 * Tells that the share images are saved to the album, for WeChat moments or a WeChat chat, and
 * offers to open WeChat (confirm).
 */
public class ShareSuccessDialog extends Dialog {

    public ShareSuccessDialog(Activity activity, boolean moments, final DialogListener listener) {
        super(activity);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.dialog_hint_v2);
        ((TextView) findViewById(R.id.tv_hint_v2_title)).setText(R.string.hint);
        ((TextView) findViewById(R.id.tv_hint_v2_content)).setText(moments ? R.string.share_saved_moments : R.string.share_saved_friends);
        TextView cancel = findViewById(R.id.tv_hint_v2_cancel);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick(ShareSuccessDialog.this);
            }
        });
        // The confirm button of the generic layout is relabelled to open WeChat.
        TextView confirm = findViewById(R.id.tv_hint_v2_confirm);
        confirm.setText(R.string.open_wechat);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirmClick(ShareSuccessDialog.this);
            }
        });
    }
}
