/*
 * Wraps ShareCommodityDialog so that picking a platform shares a web link through the share SDK.
 * The constructor builds and initialises the dialog, and show only puts it on screen. The listener
 * holds the constructor's arguments and builds a new UMWeb at each pick, so picking again shares
 * the same link again. Only onResult and onError do anything, each showing a toast. Start, cancel
 * and closing the dialog are ignored.
 */
package unnamed;

import android.app.Activity;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.share.widget.dialog.ShareCommodityDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;

/**
 * The share sheet of a web page link (its title, description, image and URL): the chosen platform
 * gets the link through the share SDK, and a toast tells how it went.
 */
public class ShareDialog {

    private final ShareCommodityDialog dialog;

    public ShareDialog(final String title, final String content, final String image, final String url, final Activity activity) {
        // The dialog gets a new, empty platform list.
        dialog = new ShareCommodityDialog(activity, new ArrayList<SHARE_MEDIA>(), new ShareCommodityDialog.OnShareListener() {
            @Override
            public void onShare(SHARE_MEDIA shareMedia, ShareCommodityDialog shareCommodityDialog) {
                UMWeb web = new UMWeb(url);
                web.setTitle(title);
                web.setDescription(content);
                // The image string goes to UMImage as it is given, with the activity as context,
                // and becomes the link's thumbnail.
                web.setThumb(new UMImage(activity, image));
                new ShareAction(activity).setPlatform(shareMedia).withMedia(web).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {
                        // Toast texts are read through the application instance, not the activity
                        // that started the share.
                        ToastHelper.showToast(MainApplication.instance.getString(R.string.share_succeed));
                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                        ToastHelper.showToast(MainApplication.instance.getString(R.string.share_defeated));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {
                    }
                }).share();
            }

            @Override
            public void onClose(ShareCommodityDialog shareCommodityDialog) {
            }
        });
        // init runs once, here, so it has already run before any call to show.
        dialog.init();
    }

    public void show() {
        dialog.show();
    }
}
