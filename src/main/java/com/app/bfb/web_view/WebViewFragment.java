/*
 * Hosts a WebView that loads the "url" extra from the host activity's intent. It intercepts
 * navigations so that goods links, payment and third-party app schemes, and the app's own deep
 * links open native screens or other apps instead of loading in the page. initWebView builds the
 * view, both clients and the settings once per view creation, then tries handleUrl before loading.
 * The clients and onActivityResult share fields: file-chooser callbacks are stored when the page
 * asks for a file and are answered and cleared when the chooser returns. Request code 1 carries
 * the outcome of TbAuthActivity.
 */
package com.app.bfb.web_view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.share.activity.ShareRegisterActivity;
import com.app.bfb.start_up.activity.MainActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppInstallChecker;
import unnamed.AppNavigator;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AuthSuccessEvent;
import unnamed.Constants;
import unnamed.DeepLinkParser;
import unnamed.JsBridge;
import unnamed.LogUtil;
import unnamed.StringValidator;
import unnamed.ToastHelper;
import unnamed.UserPathTracker;

/**
 * The WebView is created in onCreateView and destroyed in onDestroyView. The class relies on the
 * inherited activity, context and progressHud fields.
 */
public class WebViewFragment extends BaseFragment {

    /**
     * Despite its id, this view is only a container: the real WebView is built in code and added
     * to it, and fullscreen custom views are swapped in here too.
     */
    @BindView(R.id.webView)
    FrameLayout frameLayout;
    /**
     * Null until initWebView runs. onDestroyView destroys it but does not clear the field.
     */
    public WebView webView;
    Unbinder unbinder;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Starts as the intent's "url" extra; onPageFinished overwrites it with the URL of each page
     * that finishes.
     */
    private String url;
    /**
     * The geolocation origin and callback are kept in fields so the permission result, which
     * arrives later, can answer the page's prompt.
     */
    private GeolocationPermissionsCallback geolocationCallback;
    private String geolocationOrigin;
    /**
     * The "id" extra. The open*Goods methods compare against it, so a link to the item already
     * shown loads in the page instead of reopening its detail screen.
     */
    private String goodsId;

    /**
     * Both file-chooser paths share this request code, and onActivityResult answers whichever
     * callback field is non-null.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 0;
    /**
     * Single-Uri callback from the older openFileChooser path; filePathCallback is the array form.
     * Each holds at most one pending request and is nulled once answered.
     */
    private ValueCallback<Uri> fileUploadCallback;
    private ValueCallback<Uri[]> filePathCallback;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.web_fragment, container, false);
        // Binding must happen before initWebView, which uses frameLayout and progressBar.
        unbinder = ButterKnife.bind(this, contentView);
        initWebView();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen records the page id again. A null id
        // from getH5UrlId is skipped.
        String url = StringValidator.getH5UrlId(activity.getIntent().getStringExtra("url"));
        if (url != null) {
            UserPathTracker.addEventId(url);
        }
        progressHud.dismiss();
    }

    /**
     * Order matters here: forceSysWebView runs before the WebView is constructed, and the clients,
     * settings and JS bridge are all in place before the first loadUrl.
     */
    private void initWebView() {

        /**
         * 使用系统webview渲染
         */
        QbSdk.forceSysWebView();

        webView = new WebView(context);
        // MATCH_PARENT in both directions makes the WebView fill the container.
        frameLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        initProgressBar();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    LogUtil.log("---------url--------" + url);
                    // The payment scheme is handed to the system. If no app can handle it,
                    // startActivity throws ActivityNotFoundException and the catch returns false.
                    if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }

                    if (StringValidator.isJdUrl(url)) {
                        // openJdGoods returns false when no id is found or the id equals goodsId,
                        // so the page then loads the link itself.
                        return openJdGoods(url);
                    } else if (url.startsWith("intent://")) {
                        // 特殊处理此类链接
                        return true;
                    } else if (StringValidator.isTmallUrl(url)) {
                        return openTaobaoGoods(url);
                    } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        // The intent is launched only when an activity resolves it, and the host
                        // activity then finishes. Otherwise a toast asks the user to install the
                        // app, and false leaves the URL to the WebView.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                            // A request code of -1 means no result is expected back.
                            activity.startActivityIfNeeded(intent, -1);
                            activity.finish();
                        } else {
                            ToastHelper.showToast("请安装支付宝");
                            return false;
                        }
                        return true;
                    } else if (url.startsWith("pinduoduo://")) {
                        // This scheme is swallowed: the load is blocked and nothing is launched.
                        return true;
                    } else if (StringValidator.isPddUrl(url)) {
                        return openGoodsFromUrl(url);
                    } else if (url.startsWith("https://www.shopapp.example")) {
                        // DeepLinkParser splits the link into an action name and a Bundle of
                        // parameters, and the action picks the branch. An unknown action falls
                        // through to the version-too-low toast, and the load is still blocked.
                        Pair<String, Bundle> pair = DeepLinkParser.parseDeepLink(url);
                        if (TextUtils.equals(pair.first, "goods_detail")) {
                            Bundle bundle = pair.second;
                            GoodsInfo item = new GoodsInfo();
                            item.commodityID = bundle.getString("id");
                            // parseInt throws NumberFormatException when "laiyuan" is missing or
                            // not numeric. The outer catch then returns false, so the link loads
                            // as a page.
                            item.itemSource = Integer.parseInt(bundle.getString("laiyuan"));
                            item.goods_sign = bundle.getString("goods_sign");
                            item.zs_duo_id = bundle.getString("zs_duo_id");
                            AppNavigator.openGoodsDetail((BaseActivity) activity, item);
                            return true;
                        } else if (TextUtils.equals(pair.first, "taobaoAuth")) {
                            Bundle bundle = pair.second;
                            final String authUrl = bundle.getString("url");
                            AlibcLogin alibcLogin = AlibcLogin.getInstance();
                            // The AlibcLogin login must succeed before TbAuthActivity starts with
                            // request code 1, which onActivityResult handles. On failure, a toast
                            // is shown and the host activity finishes.
                            alibcLogin.showLogin(new AlibcLoginCallback() {
                                @Override
                                public void onSuccess(int resultCode, String userId, String userNick) {
                                    TbAuthActivity.startForResult(WebViewFragment.this, authUrl, 1);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_fail));
                                    activity.finish();
                                }
                            });
                            return true;
                        } else if (TextUtils.equals(pair.first, "pinduoduoAuth")) {
                            Bundle bundle = pair.second;
                            String schemeUrl = bundle.getString("schema_url");
                            String mobileUrl = bundle.getString("mobile_url");
                            // This inner catch turns any launch failure into a data-error toast
                            // instead of letting the outer catch return false, so the load stays
                            // blocked.
                            try {
                                // If the package is installed, its scheme URL is opened directly;
                                // otherwise the mobile URL opens in a new WebViewActivity.
                                if (AppInstallChecker.isInstalled(activity, "com.xunmeng.pinduoduo")) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl)));
                                } else {  //未安装，使用web打开url
                                    WebViewActivity.start(activity, mobileUrl);
                                }
                            } catch (Exception ex) {
                                ToastHelper.showToast(getString(R.string.data_error));
                            }
                            return true;
                        } else if (TextUtils.equals(pair.first, "shareRegister")) {
                            Bundle bundle = pair.second;
                            String code = bundle.getString("code");
                            ShareRegisterActivity.start(activity, code);
                            return true;
                        }
                        ToastHelper.showToast(getString(R.string.version_too_low));
                        return true;
                    } else if (DeepLinkParser.isThirdPartySchemeUrl(url)) {
                        // The intent is launched only when some activity resolves it. True is
                        // returned either way, so the WebView never tries to load the unknown
                        // scheme.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // 有可处理该链接的应用时才打开
                        if (!activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                            startActivity(intent);
                        }
                        return true;
                    } else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                        // Ordinary web and file URLs are the only ones left for the WebView to
                        // load itself.
                        return false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }

                return true;
            }

            /**
             * 证书校验失败时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                            SslError error) {
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // Delegates unchanged, so every resource loads through the default network path.
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Stored whether or not the URL is null; the null check comes after.
                    WebViewFragment.this.url = url;
                    if (url != null) {
                        /*具体场景，使用时继续补充*/
                        if (activity instanceof WebViewActivity) {
                            WebViewActivity webViewActivity = (WebViewActivity) activity;
                            // The close button is hidden on the three listed URL prefixes and
                            // shown everywhere else. This applies only when the host is a
                            // WebViewActivity.
                            if (url.startsWith("https://so.m.jd.com/ware/search.action?") ||
                                    url.startsWith("http://www.partnersite.example/app/taolist/") ||
                                    url.startsWith("https://m.partnersite.example/wap/common/helpList")) {
                                webViewActivity.imgClose.setVisibility(View.INVISIBLE);
                            } else {
                                webViewActivity.imgClose.setVisibility(View.VISIBLE);
                            }
                        }

                        // Each time a page under this prefix finishes, the auth result is fetched
                        // and the host activity is finished.
                        if (url.startsWith("https://other.shopapp.example/taoaccredit")) {
                            submitAuthResult();
                        }
                    }

                    if (activity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) activity;
                        // Runs after each page finish, so the back icon tracks the WebView's own
                        // history.
                        if (webView.canGoBack()) {
                            mainActivity.titleBar.imgBack.setVisibility(View.VISIBLE);
                        } else {
                            mainActivity.titleBar.imgBack.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            // Holds the fullscreen view between onShowCustomView and onHideCustomView so it can be
            // removed later.
            View customView;
            IX5WebChromeClient.CustomViewCallback customViewCallback;
            View placeholderView;

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {

                // Progress runs from 0 to 100, matching setMax in initProgressBar. At 100 the bar
                // is hidden; any other value shows it with that progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);

                if (title != null && !webView.getUrl().contains(title)) {
                    if (activity instanceof WebViewActivity) {
                        // This local shadows the fragment's activity field.
                        WebViewActivity activity = (WebViewActivity) WebViewFragment.this.activity;
                        activity.titleText.setText(title);
                    }
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                // The WebView is hidden and the custom view is laid over it in the same container.
                // onHideCustomView reverses these steps.
                webView.setVisibility(View.GONE);
                customView = view;
                frameLayout.addView(customView);
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                webView.setVisibility(View.VISIBLE);
                frameLayout.removeView(customView);
                customView = null;
                super.onHideCustomView();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                WebViewFragment.this.filePathCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILE_CHOOSER_REQUEST_CODE);
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                WebViewFragment.this.fileUploadCallback = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILE_CHOOSER_REQUEST_CODE);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {

                Logger.i("onGeolocationPermissionsShowPrompt == " + origin);

                WebViewFragment.this.geolocationOrigin = origin;
                WebViewFragment.this.geolocationCallback = callback;

                if (!PermissionUtils.isGranted(Constants.Permissions.LOCATION_PERMISSIONS)) {
                    PermissionUtils.permission(Constants.Permissions.LOCATION_PERMISSIONS)
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    if (geolocationCallback != null) {
                                        // true, true grants access for this origin and asks the
                                        // WebView to remember the decision.
                                        geolocationCallback.invoke(geolocationOrigin, true, true);
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    if (geolocationCallback != null) {
                                        geolocationCallback.invoke(geolocationOrigin, false, false);
                                    }
                                }
                            }).request();

                } else {
                    super.onGeolocationPermissionsShowPrompt(origin,  callback);
                }
            }
        });

        WebSettings setting = webView.getSettings();

        setting.setAllowFileAccess(true);                                    //设置WebView是否允许访问文件数据
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setSupportZoom(false);                                        //设置是否支持缩放
        setting.setBuiltInZoomControls(false);                                //设置是否使用其内置的变焦机制，这个机制组合缩放比例和手势
        setting.setDisplayZoomControls(false);                                //设置是否显示WebView内置的缩放控件
        setting.setUseWideViewPort(true);                                    //将图片调整到适合webview的大小
        setting.setSupportMultipleWindows(false);                            //设置WebView是否允许开多窗口
        setting.setLoadWithOverviewMode(true);                                //缩小至屏幕大小
        setting.setAppCacheEnabled(true);                                    //设置启用或禁用缓存
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);                                //启用DOM存储
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setJavaScriptEnabled(true);
        setting.setGeolocationEnabled(true);
        // Long.MAX_VALUE leaves the app cache with no size cap.
        setting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 (MODE_PRIVATE) creates app-private directories for the app cache,
        // databases and geolocation data.
        setting.setAppCachePath(activity.getDir("appcache", 0).getPath());
        setting.setDatabasePath(activity.getDir("databases", 0).getPath());
        setting.setGeolocationDatabasePath(activity.getDir("geolocation", 0).getPath());
        setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Plain-HTTP pictures still show on a secure page; plain-HTTP scripts don't run there.
            setting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        /**设置自定义 UserAgent*/
        String userAgent = setting.getUserAgentString();
        // Appends a marker to the system user agent, so served pages can tell they run inside this
        // app.
        String customizeAgent = userAgent + "; app/shopapp_Android";
        setting.setUserAgent(customizeAgent);
        // Page scripts reach JsBridge as window.AndroidWebView. The bridge gets both this fragment
        // and the activity.
        webView.addJavascriptInterface(new JsBridge(this, activity), "AndroidWebView");

        Intent intent = activity.getIntent();
        url = intent.getStringExtra("url");
        // Read before handleUrl, because the goods checks compare extracted ids against it.
        goodsId = intent.getStringExtra("id");

        // 若为一些商品详情链接，直接跳转
        if (!handleUrl(url)) {
            // Loads only when handleUrl opened no native screen, for example when the extracted id
            // equals goodsId.
            webView.loadUrl(url);
        }

        //同步cookie
        CookieSyncManager.createInstance(activity);
        // createInstance must come first; getInstance throws IllegalStateException if it has not
        // been called.
        CookieSyncManager.getInstance().sync();
    }

    private void initProgressBar() {
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound first. The WebView's children are then removed before it is
        // destroyed.
        unbinder.unbind();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the share SDK first, whatever the request code.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case FILE_CHOOSER_REQUEST_CODE:
                // On RESULT_OK, each pending callback receives the picked Uri. With no data it
                // receives null, and the array form gets null rather than an empty array. Other
                // result codes leave both callbacks pending.
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case FILE_CHOOSER_REQUEST_CODE:
                            if (fileUploadCallback != null) {
                                Uri result = data == null ? null : data.getData();
                                fileUploadCallback.onReceiveValue(result);
                                fileUploadCallback = null;
                            }
                            if (filePathCallback != null) {
                                Uri result = data == null ? null : data.getData();
                                // One picked content Uri becomes a one-element array.
                                filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                                filePathCallback = null;
                            }
                            break;
                        case 1: {
                            data.getData().getPath();
                            break;
                        }
                        default:
                            break;
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // On cancel, each pending request is answered with null so the page's file
                    // input completes.
                    if (fileUploadCallback != null) {
                        fileUploadCallback.onReceiveValue(null);
                        fileUploadCallback = null;
                    }
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                }
                return;
            // Result of TbAuthActivity. On cancel, the "DATA" message is shown (the same key
            // submitAuthResult writes) and the host finishes. Otherwise a success toast is shown,
            // AuthSuccessEvent is posted to EventBus subscribers, and the page reloads.
            case 1:
                if (resultCode == Activity.RESULT_CANCELED) {
                    String dataMsg = data != null ? data.getStringExtra("DATA") : null;
                    ToastHelper.showToast(dataMsg);
                    activity.finish();
                } else {
                    ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_success));
                    EventBus.getDefault().post(new AuthSuccessEvent());

                    if (webView != null) {
                        webView.reload();
                    }
                }
                // Runs after both outcomes, so the AlibcLogin session never outlives the auth
                // step. The logout result is ignored.
                AlibcLogin alibcLogin = AlibcLogin.getInstance();
                alibcLogin.logout(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int i, String s, String s1) {

                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Applies the same three goods checks, in the same order, as shouldOverrideUrlLoading. Returns
     * true only if a native detail screen was opened.
     */
    private boolean handleUrl(String url) {
        if (StringValidator.isJdUrl(url)) {
            return openJdGoods(url);
        } else if (StringValidator.isTmallUrl(url)) {
            return openTaobaoGoods(url);
        } else if (StringValidator.isPddUrl(url)) {
            return openGoodsFromUrl(url);
        }

        return false;
    }

    /**
     * Opens the detail screen with itemSource 2 unless the id is empty or equals goodsId. In those
     * cases it returns false so the URL loads in the page.
     */
    private boolean openJdGoods(String url) {
        String commodityId = extractJdSkuId(url);
        if (!TextUtils.isEmpty(commodityId) && !TextUtils.equals(goodsId, commodityId)) {
            GoodsInfo item = new GoodsInfo();
            item.commodityID = commodityId;
            item.itemSource = 2;

            AppNavigator.openGoodsDetail((BaseActivity) activity, item);
            return true;
        }

        return false;
    }

    /**
     * The three patterns are tried in priority order, and the digits are stripped out afterwards.
     * For example, a URL containing "/100012345.html?sku=9" matches the first pattern and yields
     * "100012345", while "?wareId=77" yields "77". With no match, the result is "".
     */
    public static String extractJdSkuId(String url) {
        String skuId = "";

        // 优先匹配 /xxxx.html 格式
        Pattern pattern = Pattern.compile("/\\d+\\.html");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            skuId = matcher.group();
        } else {
            Pattern p = Pattern.compile("[?&]sku=\\d+");
            Matcher m = p.matcher(url);
            if (m.find()) {
                skuId = m.group();
            } else {
                Pattern wareIdPattern = Pattern.compile("[?&]wareId=\\d+");
                Matcher wareIdMatcher = wareIdPattern.matcher(url);
                if (wareIdMatcher.find()) {
                    skuId = wareIdMatcher.group();
                }
            }
        }

        // The matched text still holds "/", ".html", "sku=" or "wareId=". None of these contain
        // digits, so the first digit run is exactly the id.
        if (!skuId.isEmpty()) {
            Pattern digitsPattern = Pattern.compile("\\d+");
            Matcher digitsMatcher = digitsPattern.matcher(skuId);
            if (digitsMatcher.find()) {
                skuId = digitsMatcher.group();
            }
        }

        return skuId;
    }

    /**
     * The same rule as openJdGoods, but with itemSource 1.
     */
    private boolean openTaobaoGoods(String url) {
        String commodityId = extractTaobaoItemId(url);

        if (!TextUtils.isEmpty(commodityId) && !TextUtils.equals(goodsId, commodityId)) {
            GoodsInfo item = new GoodsInfo();
            item.commodityID = commodityId;
            item.itemSource = 1;

            AppNavigator.openGoodsDetail((BaseActivity) activity, item);
            return true;
        }

        return false;
    }

    /**
     * item_id is preferred over id. For "?id=5&item_id=9" the result is "9". The [?&] prefix stops
     * the id pattern from matching inside "item_id=", and group(1) returns the digits directly.
     */
    public static String extractTaobaoItemId(String url) {
        String itemId = "";

        // 优先匹配格式item_id=xxxx
        String patternRegex = "[?&]item_id=(\\d+)";

        Pattern pattern = Pattern.compile(patternRegex);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            itemId = matcher.group(1);
        } else {
            // 否则匹配id=xxxx
            Pattern p = Pattern.compile("[?&]id=(\\d+)");
            Matcher m = p.matcher(url);
            if (m.find()) {
                itemId = m.group(1);
            }
        }

        return itemId;
    }

    /**
     * The same rule as openJdGoods, but with itemSource 3.
     */
    private boolean openGoodsFromUrl(String url) {
        String commodityId = extractGoodsId(url);

        if (!TextUtils.isEmpty(commodityId) && !TextUtils.equals(goodsId, commodityId)) {
            GoodsInfo item = new GoodsInfo();
            item.commodityID = commodityId;
            item.itemSource = 3;

            AppNavigator.openGoodsDetail((BaseActivity) activity, item);
            return true;
        }

        return false;
    }

    /**
     * Only goods_id is recognised. Because the method is static, this local goodsId cannot touch
     * the field. For "&goods_id=42" the result is "42"; with no match it is "".
     */
    public static String extractGoodsId(String url) {
        String goodsId = "";

        // 匹配格式goods_id=xxxx
        String patternRegex = "[?&]goods_id=(\\d+)";
        Pattern pattern = Pattern.compile(patternRegex);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            goodsId = matcher.group(1);
        }

        return goodsId;
    }

    /**
     * Shows the progress HUD and dismisses it on every path. Code 200 sets RESULT_OK with data,
     * any other code sets RESULT_CANCELED with msg, and a request failure sets RESULT_CANCELED
     * with errorMsg. Every path puts the text under "DATA" and finishes the host activity.
     */
    private void submitAuthResult() {
        progressHud.show();
        ApiClient.getInstance().fetchAuthResult(new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> result) {
                progressHud.dismiss();

                Intent intent = new Intent();
                if (result.code == 200) {
                    intent.putExtra("DATA", result.data);
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    intent.putExtra("DATA", result.msg);
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                }
                activity.finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                progressHud.dismiss();
                Intent intent = new Intent();
                intent.putExtra("DATA", errorMsg);
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
            }
        });
    }
}
