/*
 * Exposes native actions to a web page's JavaScript through methods marked @JavascriptInterface,
 * with any web-view fallback loaded into the web view of the WebViewFragment it holds. Each method
 * is its own entry point. Page script calls in, and the method opens a shopping app or loads a
 * link in that web view, shares or saves an image, starts an Alipay payment, or navigates
 * natively. The two fields are the only shared state. The fragment supplies webView and
 * progressHud, and the activity supplies context, intents and finish(). Android calls bridge
 * methods off the UI thread, so web-view loads are posted with runOnUiThread, and blocking work
 * runs on RxJava's io scheduler with results observed on the main thread. Only openApp returns a
 * value to the page.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alipay.sdk.app.PayTask;
import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.goods.activity.SeekCommodityResultActivity;
import com.app.bfb.share.activity.ShareCommodityActivity;
import com.app.bfb.share.widget.dialog.ShareCommodityDialog;
import com.app.bfb.web_view.WebViewFragment;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.gson.Gson;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Holds no state besides its two constructor arguments, so every bridge call acts on the same
 * fragment and activity for the bridge's whole life.
 */
public class JsBridge {
    /**
     * Supplies webView for fallback loads and JavaScript callbacks, and progressHud for the busy
     * indicator shown during shares and saves.
     */
    private WebViewFragment fragment;
    /**
     * Used as the context for app checks, intents, clipboard, dialogs and permissions, and
     * finished by closeWebView.
     */
    private Activity activity;

    /**
     * Both arguments must be non-null; they are dereferenced without checks in later bridge calls.
     */
    public JsBridge(WebViewFragment fragment, Activity activity) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Builds a ShareDialog from the four page-supplied strings and shows it at once, with no
     * validation of the strings.
     */
    @JavascriptInterface
    public void shouShareDialog(String title, String content, String image, String url) {
        ShareDialog shareDialog = new ShareDialog(title, content, image, url, activity);
        shareDialog.show();
    }

    /**
     * 从H5唤起第三方电商app
     * 传入参数type 1：唤起淘宝 2：唤起京东 3：唤起拼多多
     * 传入参数url 商品链接，无法唤起app时在WebView中打开
     * 该方法有返回值暴露给前端
     */
    @JavascriptInterface
    public String openApp(String type, final String url, String schemaUrl, String wxType) {
        // Defaults to 1, so a type that is not a parseable integer, such as "abc", falls through
        // to the Taobao branch instead of failing.
        int mType = 1;

        try {
            mType = Integer.parseInt(type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only 1, 2 and 3 do anything. Any other number, such as 4, skips the switch and only
        // returns the install state.
        switch (mType) {
            case 1:
                // A non-empty wxType selects the clipboard route; an empty or null one selects the
                // Alibc SDK route.
                if (!TextUtils.isEmpty(wxType)) {
                    // In this route a missing Taobao app only shows a toast. The page's url is not
                    // loaded as a fallback.
                    if (AppInstallChecker.isInstalled(activity, "com.taobao.taobao")) {
                        // 把口令复制到剪贴板后再打开淘宝
                        ToastHelper.showToast("正在打开淘宝");
                        // The clipboard is filled before launchApp so the copied text is already
                        // in place when Taobao opens.
                        ClipboardUtils.copyToClipboard(activity, wxType);
                        ClipboardUtils.launchApp(activity, "com.taobao.taobao");
                    } else {
                        ToastHelper.showToast("请安装淘宝，如已经安装请进入设置-应用管理-示例应用，打开读取已安装应用列表。");
                    }
                } else {
                    // In the SDK route a missing Taobao app falls back to loading url in the web
                    // view below.
                    if (AppInstallChecker.isInstalled(activity, "com.taobao.taobao")) {
                        ToastHelper.showToast("正在打开淘宝");
                        // Requests a native open through the taobao client. With fail mode NONE
                        // the SDK is told not to substitute its own handling when the native open
                        // fails.
                        AlibcShowParams alibcShowParams = new AlibcShowParams();
                        alibcShowParams.setOpenType(OpenType.Native);//设置页面打开方式
                        alibcShowParams.setClientType("taobao");//设置唤起的协议
                        alibcShowParams.setBackUrl("alisdk://");// 设置返回的url
                        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);// 设置失败时的处理方式
                        // Success is ignored and failures are only logged, so the page gets no
                        // signal either way beyond the returned install state.
                        AlibcTrade.openByUrl(activity,
                                "",
                                url,
                                null,
                                new WebViewClient(),
                                new WebChromeClient(),
                                alibcShowParams, null, null, new AlibcTradeCallback() {
                                    @Override
                                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                    }

                                    @Override
                                    public void onFailure(int i, String s) {
                                        LogUtil.log("----------alibaba---------" + s);
                                    }
                                });
                    } else {
                        // loadUrl must run on the UI thread, while this method runs on the bridge
                        // thread; the same posting is used in every web-view fallback here.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fragment.webView.loadUrl(url);
                            }
                        });
                    }
                }

                break;
            case 2:
                // Opens the link through the Kepler SDK. The web-view fallback runs only when one
                // of the two caught exceptions is thrown.
                try {
                    KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                    // The customer info attached to the request is the value read from
                    // AppPrefs.getTbAuthTime().
                    keplerAttachParameter.setCustomerInfo(AppPrefs.getTbAuthTime());
                    KeplerApiManager.getWebViewService().
                            openJDUrlPage(url, keplerAttachParameter, activity, null, 15);
                } catch (KeplerBufferOverflowException | JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.webView.loadUrl(url);
                        }
                    });
                }

                break;
            case 3:
                // url is used only as the web-view fallback, while the app itself is opened from
                // schemaUrl after DeepLinkParser converts it to a Uri.
                if (AppInstallChecker.isInstalled(activity, "com.xunmeng.pinduoduo")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, DeepLinkParser.toPinduoduoUri(schemaUrl));
                    activity.startActivity(i);
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.webView.loadUrl(url);
                        }
                    });
                }
                break;
        }

        // Runs after whichever branch was taken, including unknown types, so the page always
        // receives the install state as the string result of this call.
        return AppInstallChecker.getInstallState(activity);
    }

    @JavascriptInterface
    public void search(String query) {
        // Without the stored buy authorization the user is sent to the login page and the query is
        // dropped; it is not replayed after login.
        if (AppPrefs.hasTbBuyAuth())
            SeekCommodityResultActivity.start(activity, 1, query, false);
        else
            AppNavigator.startLoginPage(activity);
    }

    @JavascriptInterface
    public void closeWebView() {
        // Finishes the whole host activity, not only the page, so anything else in that activity
        // closes too.
        activity.finish();
    }

    /**
     * @param way      QQ:分享到qq，wechat:分享到微信
     * @param imageUrl 分享图片的地址
     */
    @JavascriptInterface
    public void shareImg(String way, String imageUrl) {
        // Matching is exact and case-sensitive: only "wechat" and "QQ" act, and any other value
        // does nothing. A null way throws NullPointerException, as Java's string switch does.
        switch (way) {
            case "wechat":
                // The install check uses the application instance as its context, not the
                // activity.
                if (AppInstallChecker.isInstalled(MainApplication.instance, Constants.SharePackages.WECHAT_PACKAGE)) {
                    UMShareListener umShareListener = new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA shareMedia) {
                            fragment.progressHud.show();
                            LogUtil.log("--------开始分享-------");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA shareMedia) {
                            fragment.progressHud.dismiss();
                            LogUtil.log("------分享成功-----");
                            // The success toast appears only for QQ or QZONE results. A WEIXIN
                            // result, which this branch starts, dismisses the HUD and logs without
                            // a toast.
                            if (shareMedia == SHARE_MEDIA.QQ || shareMedia == SHARE_MEDIA.QZONE) {
                                ToastHelper.showToast(MainApplication.instance.getString(R.string.share_succeed));
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                            fragment.progressHud.dismiss();
                            ToastHelper.showToast(MainApplication.instance.getString(R.string.share_defeated));
                            LogUtil.log("------分享失败-----" + throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA shareMedia) {
                            fragment.progressHud.dismiss();
                        }
                    };

                    // The image is built straight from the page's URL with no local download. The
                    // same object is then set as its own thumbnail.
                    UMImage umImage = new UMImage(activity, imageUrl);
                    umImage.setThumb(umImage);

                    //分享图片
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(umImage).setCallback(umShareListener).share();
                } else {
                    ToastHelper.showToast(MainApplication.instance.getString(R.string.not_install_wx));
                }
                break;
            case "QQ":
                if (AppInstallChecker.isInstalled(MainApplication.instance, Constants.SharePackages.QQ_PACKAGE)) {
                    UMShareListener umShareListener = new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA shareMedia) {
                            fragment.progressHud.show();
                            LogUtil.log("--------开始分享-------");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA shareMedia) {
                            fragment.progressHud.dismiss();
                            LogUtil.log("------分享成功-----");
                            if (shareMedia == SHARE_MEDIA.QQ || shareMedia == SHARE_MEDIA.QZONE) {
                                ToastHelper.showToast(MainApplication.instance.getString(R.string.share_succeed));
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                            fragment.progressHud.dismiss();
                            ToastHelper.showToast(MainApplication.instance.getString(R.string.share_defeated));
                            LogUtil.log("------分享失败-----" + throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA shareMedia) {
                            fragment.progressHud.dismiss();
                        }
                    };

                    UMImage umImage = new UMImage(activity, imageUrl);
                    umImage.setThumb(umImage);

                    //分享图片
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(umImage).setCallback(umShareListener).share();
                } else {
                    ToastHelper.showToast(MainApplication.instance.getString(R.string.not_install_qq));
                }
                break;
        }
    }

    @JavascriptInterface
    public void saveImg(String url) {
        // When the permission is missing, this call only requests it and returns. onGranted does
        // nothing, so after granting, the page has to call saveImg again.
        if (!PermissionUtils.isGranted(Constants.Permissions.WRITE_STORAGE_PERMISSIONS)) {
            PermissionUtils.permission(Constants.Permissions.WRITE_STORAGE_PERMISSIONS).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied() {
                    ToastHelper.showToast(activity.getString(R.string.storage_permission_denied));
                }
            }).request();
            return;
        }

        // The HUD is shown through the UI thread because this method runs on the bridge thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.progressHud.show();
            }
        });

        // Loads the bitmap, writes it to CachePaths.imageDir, then announces the file. The chain
        // is subscribed on io, so the network and disk work stays off the main thread.
        ShareCommodityActivity.loadBitmap(url)
                .flatMap(new Function<Bitmap, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(Bitmap bitmap) throws Exception {
                        // The file name comes from the current time in milliseconds, for example
                        // 1700000000000.jpg, so saves made in different milliseconds do not
                        // overwrite each other.
                        return ShareCommodityActivity.saveBitmap(bitmap, CachePaths.imageDir, System.currentTimeMillis() + ".jpg", 1024);
                    }
                })
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File file) throws Exception {
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
                        return file;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // Success and failure both dismiss the HUD on the main thread, so the
                        // indicator never stays up after the chain ends.
                        fragment.progressHud.dismiss();
                        ToastHelper.showToast(MainApplication.instance.getString(R.string.picture_save_to));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                        fragment.progressHud.dismiss();
                        ToastHelper.showToast(MainApplication.instance.getString(R.string.picture_save_fail));
                    }
                });
    }

    @JavascriptInterface
    public void openNativeShareImgDialog(final String url) {
        // The list handed to the dialog is empty; the dialog's own code decides which targets it
        // offers.
        final List<SHARE_MEDIA> shareMedia = new ArrayList<>();

        final ShareCommodityDialog shareDialog = new ShareCommodityDialog(activity, shareMedia, new ShareCommodityDialog.OnShareListener() {
            @Override
            public void onShare(SHARE_MEDIA share_media, ShareCommodityDialog shareCommodityDialog) {
                // The permission is checked on every target tap. As in saveImg, granting it does
                // not resume the share, so the user taps again.
                if (!PermissionUtils.isGranted(Constants.Permissions.WRITE_STORAGE_PERMISSIONS)) {
                    PermissionUtils.permission(Constants.Permissions.WRITE_STORAGE_PERMISSIONS).callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {

                        }

                        @Override
                        public void onDenied() {
                            ToastHelper.showToast(MainApplication.instance.getString(R.string.storage_permission_denied));
                        }
                    }).request();
                    return;
                }

                // QQ and WEIXIN download the image and pass content URIs to a share intent. QZONE
                // shares the remote URL through the share SDK. WEIXIN_CIRCLE saves a copy to the
                // gallery and then offers to open WeChat. Any other media does nothing.
                switch (share_media) {
                    case QQ:
                        if (AppInstallChecker.isInstalled(MainApplication.instance, Constants.SharePackages.QQ_PACKAGE)) {
                            fragment.progressHud.show();

                            // Downloads the image on io, wraps the single file in a list because
                            // toUris takes a list, and on the main thread hands the resulting URIs
                            // to the QQ share intent.
                            ShareCommodityActivity.downloadImage(url)
                                    .flatMap(new Function<File, ObservableSource<ArrayList<Uri>>>() {
                                        @Override
                                        public ObservableSource<ArrayList<Uri>> apply(@NonNull File file) throws Exception {
                                            ArrayList<File> files = new ArrayList<>();
                                            files.add(file);
                                            return ShareCommodityActivity.toUris(files);
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<ArrayList<Uri>>() {
                                        @Override
                                        public void accept(ArrayList<Uri> uris) throws Exception {
                                            fragment.progressHud.dismiss();
                                            ShareIntentHelper.shareToQq(activity, uris);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable e) throws Exception {
                                            fragment.progressHud.dismiss();
                                            ToastHelper.showToast("生成分享图片失败，请稍后重试");
                                        }
                                    });
                        } else {
                            ToastHelper.showToast(MainApplication.instance.getString(R.string.not_install_qq));
                        }
                        break;
                    case QZONE:
                        if (AppInstallChecker.isInstalled(MainApplication.instance, Constants.SharePackages.QQ_PACKAGE)) {
                            UMShareListener umShareListener = new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA shareMedia) {
                                    fragment.progressHud.show();
                                    LogUtil.log("--------开始分享-------");
                                }

                                @Override
                                public void onResult(SHARE_MEDIA shareMedia) {
                                    fragment.progressHud.dismiss();
                                    LogUtil.log("------分享成功-----");
                                    if (shareMedia == SHARE_MEDIA.QQ || shareMedia == SHARE_MEDIA.QZONE) {
                                        ToastHelper.showToast(MainApplication.instance.getString(R.string.share_succeed));
                                    }
                                }

                                @Override
                                public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                                    fragment.progressHud.dismiss();
                                    ToastHelper.showToast(MainApplication.instance.getString(R.string.share_defeated));
                                    LogUtil.log("------分享失败-----" + throwable.getMessage());
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA shareMedia) {
                                    fragment.progressHud.dismiss();
                                }
                            };

                            // Unlike the QQ and WEIXIN cases, QZONE shares the image by its URL
                            // without downloading it first.
                            UMImage umImage = new UMImage(activity, url);
                            umImage.setThumb(umImage);

                            //分享图片
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                                    .withMedia(umImage)
                                    .setCallback(umShareListener)
                                    .share();
                        } else {
                            ToastHelper.showToast(MainApplication.instance.getString(R.string.not_install_qq));
                        }
                        break;
                    case WEIXIN:
                        if (AppInstallChecker.isInstalled(MainApplication.instance, Constants.SharePackages.WECHAT_PACKAGE)) {
                            fragment.progressHud.show();

                            // Follows the same download-then-URI path as the QQ case; only the
                            // final intent differs.
                            ShareCommodityActivity.downloadImage(url)
                                    .flatMap(new Function<File, ObservableSource<ArrayList<Uri>>>() {
                                        @Override
                                        public ObservableSource<ArrayList<Uri>> apply(@NonNull File file) throws Exception {
                                            ArrayList<File> files = new ArrayList<>();
                                            files.add(file);
                                            return ShareCommodityActivity.toUris(files);
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<ArrayList<Uri>>() {
                                        @Override
                                        public void accept(ArrayList<Uri> uris) throws Exception {
                                            fragment.progressHud.dismiss();
                                            ShareIntentHelper.shareImagesWeChat(activity, uris);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable e) throws Exception {
                                            fragment.progressHud.dismiss();
                                            ToastHelper.showToast("生成分享图片失败，请稍后重试");
                                        }
                                    });
                        } else {
                            ToastHelper.showToast(MainApplication.instance.getString(R.string.not_install_wx));
                        }
                        break;
                    case WEIXIN_CIRCLE:
                        if (AppInstallChecker.isInstalled(MainApplication.instance, Constants.SharePackages.WECHAT_PACKAGE)) {
                            fragment.progressHud.show();
                            // The image is not shared directly. It is copied into
                            // CachePaths.imageDir and scanned into the gallery, and the user is
                            // then offered to open WeChat and post it from there.
                            ShareCommodityActivity.downloadImage(url)
                                    .flatMap(new Function<File, ObservableSource<List<File>>>() {
                                        @Override
                                        public ObservableSource<List<File>> apply(@NonNull File imageFile) throws Exception {
                                            List<File> files = new ArrayList<>();
                                            files.add(imageFile);

                                            return ShareCommodityActivity.copyToDir(files, CachePaths.imageDir);
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<List<File>>() {
                                        @Override
                                        public void accept(List<File> files) throws Exception {
                                            // 将图片加入相册
                                            for (File file : files) {
                                                // Each copied file is announced to the media scanner
                                                // so it appears in the gallery before WeChat is
                                                // opened.
                                                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
                                            }
                                            fragment.progressHud.dismiss();

                                            // Confirm dismisses the dialog and then opens WeChat;
                                            // cancel only dismisses, leaving the copied image in
                                            // the gallery.
                                            ShareSuccessDialog shareSuccessDialog = new ShareSuccessDialog(activity, true, new DialogListener() {
                                                @Override
                                                public void onConfirmClick(Dialog dialog) {
                                                    dialog.dismiss();

                                                    ShareIntentHelper.openWeChat(activity);
                                                }

                                                @Override
                                                public void onCancelClick(Dialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            shareSuccessDialog.show();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable e) throws Exception {
                                            fragment.progressHud.dismiss();
                                            ToastHelper.showToast(MainApplication.instance.getString(R.string.share_defeated));
                                            e.printStackTrace();
                                        }
                                    });
                        } else {
                            ToastHelper.showToast(MainApplication.instance.getString(R.string.not_install_wx));
                        }
                        break;
                }
            }

            // Closing the share dialog triggers no extra work.
            @Override
            public void onClose(ShareCommodityDialog shareCommodityDialog) {
            }
        });
        // init is called before show on the same instance.
        shareDialog.init();
        shareDialog.show();
    }

    @JavascriptInterface
    public void alipay(final String payInfo) {
        // payV2 blocks until the payment flow ends, so it runs inside Observable.create on the io
        // scheduler. The result is handled on the main thread, where the web view can be called.
        Observable
                .create(new ObservableOnSubscribe<Map<String, String>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Map<String, String>> e) throws Exception {
                        PayTask alipay = new PayTask(activity);
                        // The second argument, true, is passed to the Alipay SDK's payV2
                        // unchanged.
                        Map<String, String> result = alipay.payV2(payInfo, true);                        // 在子线程中调用，同步获得结果
                        e.onNext(result);
                        e.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> result) throws Exception {
                        Logger.i("支付结果如下：");
                        Set<String> keys = result.keySet();
                        for (String key : keys) {
                            Logger.i(key + "|" + result.get(key));
                        }
                        Logger.i("支付结果end");
                        // The result map becomes a JSON object, so a map with key a and value 1
                        // gives {"a":"1"}. Inserted unquoted, this makes the call
                        // alipayResult({"a":"1"}), and the page function receives an object rather
                        // than a string.
                        String jsonStr = new Gson().toJson(result);
                        Logger.i("支付结果json == " + jsonStr);

                        // alipayResult must be defined by the page; the value it returns is only
                        // logged.
                        fragment.webView.evaluateJavascript("javascript: alipayResult(" + jsonStr + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Logger.i("onReceiveValue == " + value);
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error only a toast is shown, so the page's alipayResult is not called
                        // and the page learns nothing of the failure.
                        ToastHelper.showToast("支付异常，错误信息：" + throwable.toString());
                    }
                });
    }

    /**
     * 打开小程序
     *
     * @param id   小程序的id
     * @param path 路径
     */
    @JavascriptInterface
    public void openWXMicroProgram(String id, String path) {
        // Passes id and path unchanged to AppNavigator, using the application instance as context
        // rather than the activity.
        AppNavigator.launchWeChatMiniProgram(MainApplication.instance, id, path);
    }
}
