/*
 * Both share methods go through shareImages and differ only in the target package. openWeChat does
 * not share anything; it only launches WeChat through ClipboardUtils.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Hands images to QQ or WeChat through the system share intent, and opens WeChat.
 */
public class ShareIntentHelper {

    public static void shareToQq(Activity activity, ArrayList<Uri> uris) {
        shareImages(activity, uris, Constants.SharePackages.QQ_PACKAGE);
    }

    public static void shareImagesWeChat(Activity activity, ArrayList<Uri> uris) {
        shareImages(activity, uris, Constants.SharePackages.WECHAT_PACKAGE);
    }

    public static void openWeChat(Activity activity) {
        ClipboardUtils.launchApp(activity, Constants.SharePackages.WECHAT_PACKAGE);
    }

    /**
     * Setting the package skips the chooser. If that app is not installed, startActivity throws
     * ActivityNotFoundException.
     */
    private static void shareImages(Activity activity, ArrayList<Uri> uris, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.setPackage(packageName);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // This flag lets the receiving app read the content Uris in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
