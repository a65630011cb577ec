package com.app.bfb.share.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.app.bfb.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * The share sheet at the bottom of the screen: WeChat, WeChat moments, QQ and Qzone, less the
 * platforms given to leave out, and a cancel button. A tap closes the sheet and tells the
 * listener which platform was chosen, or that the sheet was closed.
 */
public class ShareCommodityDialog extends Dialog {

    /**
     * Parallel to PLATFORMS: PLATFORM_IDS[i] is the button of PLATFORMS[i], so both arrays must
     * keep the same order and length.
     */
    private static final int[] PLATFORM_IDS = {R.id.tv_wechat, R.id.tv_moments, R.id.tv_qq, R.id.tv_qzone};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    /**
     * Must not be null; init calls contains on it for every platform. An empty list shows all
     * four.
     */
    private final List<SHARE_MEDIA> leftOut;
    private final OnShareListener listener;

    public interface OnShareListener {
        void onShare(SHARE_MEDIA shareMedia, ShareCommodityDialog dialog);

        void onClose(ShareCommodityDialog dialog);
    }

    public ShareCommodityDialog(Activity activity, List<SHARE_MEDIA> leftOut, OnShareListener listener) {
        super(activity);
        this.leftOut = leftOut;
        this.listener = listener;
    }

    /**
     * Must be called once, before show(); the constructor sets up no views or listeners.
     */
    public void init() {
        setContentView(R.layout.dialog_share_commodity);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < PLATFORMS.length; i++) {
            final SHARE_MEDIA platform = PLATFORMS[i];
            View button = findViewById(PLATFORM_IDS[i]);
            button.setVisibility(leftOut.contains(platform) ? View.GONE : View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is already dismissed when the listener runs.
                    dismiss();
                    listener.onShare(platform, ShareCommodityDialog.this);
                }
            });
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only the cancel button reaches onClose; closing the sheet with back or an
                // outside tap calls neither listener method.
                listener.onClose(ShareCommodityDialog.this);
            }
        });
    }
}
