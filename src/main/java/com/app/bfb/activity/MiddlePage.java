/*
 * Acts as a short-lived routing screen: it gets an OperationBaseBean from the "DATA" extra or,
 * failing that, from scheme JSON in the intent, and dispatchOperation then picks a destination
 * from the bean's choose code. Most destinations are started at once and the page finishes. Codes
 * that need the stored buy-authorization flag first send the user to login with request code 10 or
 * 12, and onActivityResult resumes the dispatch from there. Some Taobao codes pass through
 * checkTaoAuth, which may start TbAuthActivity with code 11, before requestTransform asks the
 * server for a converted link. operationBean is the state that every one of these steps and
 * callbacks shares.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.goods.activity.CouponActivity;
import com.app.bfb.goods.activity.FlashSaleActivity;
import com.app.bfb.goods.activity.HotSaleListActivity;
import com.app.bfb.goods.activity.NineActivity;
import com.app.bfb.goods.activity.PromotionShopActivity;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.message.activity.MessageList;
import com.app.bfb.push.entities.PushInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.user_setting.activity.NewGuideActivityV2;
import com.app.bfb.user_setting.entities.TaoAuthInfo;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.reflect.TypeToken;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import unnamed.AppInstallChecker;
import unnamed.AppNavigator;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppPrefs;
import unnamed.AuthSuccessEvent;
import unnamed.Analytics;
import unnamed.ClipboardUtils;
import unnamed.DeepLinkParser;
import unnamed.JsonParser;
import unnamed.LogUtil;
import unnamed.PromptCoordinator;
import unnamed.UpdateDialog;
import unnamed.ToastHelper;
import unnamed.UserPathTracker;

/**
 * desc: 推送中转页面
 * ================================================
 */
public class MiddlePage extends BaseActivity {
    /**
     * Intent keys; parseIntent looks up SCHEME_DATA both as an extras key and as a query parameter
     * of the intent's data URI.
     */
    public static final String PUSH_DATA = "pushData";
    public static final String SCHEME_DATA = "schemeData";
    public static final String SCHEME_URL = "schemeUrl";
    /**
     * The operation being routed; it is set in onCreate and read later by dispatchOperation,
     * onActivityResult and the asynchronous callbacks, so it must be non-null before any of them
     * run.
     */
    private OperationBaseBean operationBean;

    /**
     * Starts this page from any context. It first starts MainActivity in a new task when
     * MainActivity is not already in the stack, so closing this page leaves the main screen
     * behind. FLAG_ACTIVITY_NEW_TASK is required when context is not an activity. The operation
     * travels under the "DATA" extra, which onCreate reads back.
     */
    public static void launch(Context context, OperationBaseBean operation) {
        if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }

        Intent intent = new Intent(context, MiddlePage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DATA", operation);
        context.startActivity(intent);
    }

    /**
     * Resolves the operation in up to two steps: the serialized "DATA" extra first, then
     * parseIntent through ensureOperationBean. A bean taken from the extra is dispatched at once.
     * A bean parsed from scheme data is dispatched only if MainActivity is already stacked.
     * Otherwise MainActivity is started and this page is relaunched with the bean in "DATA", so
     * the new instance takes the direct path. With no bean at all, the page just finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.middle_page);
        LogUtil.log("----------MiddlePage----------" + 1);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            LogUtil.log("----------MiddlePage----------" + 2);
            operationBean = (OperationBaseBean) bundle.getSerializable("DATA");
        }

        if (operationBean == null) {
            ensureOperationBean();

            if (operationBean == null) {
                LogUtil.log("----------MiddlePage----------" + 5);
                finish();
            } else {
                if (ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
                    LogUtil.log("----------MiddlePage----------" + 6);
                    dispatchOperation();
                } else {
                    LogUtil.log("----------MiddlePage----------" + 7);
                    // Order matters: MainActivity is started before the relaunched MiddlePage so
                    // the new page sits on top of it, and only then does this instance finish.
                    startActivity(new Intent(this, MainActivity.class));

                    Intent intent = new Intent(this, MiddlePage.class);
                    intent.putExtra("DATA", operationBean);
                    startActivity(intent);

                    finish();
                }
            }
        } else {
            LogUtil.log("----------MiddlePage----------" + 8);
            dispatchOperation();
        }

        // Runs after dispatching, whichever branch was taken; it is skipped when no bean was
        // found, because instanceof is false for null.
        if (operationBean instanceof PushInfo) {
            Analytics.onEvent("Notification-Push", "Tab-Push", String.valueOf(((PushInfo) operationBean).push_type));
        }
    }

    /**
     * Parses the intent only while operationBean is still null, so a bean already taken from
     * "DATA" is never overwritten.
     */
    private void ensureOperationBean() {
        if (operationBean == null) {
            operationBean = parseIntent(getIntent());
            LogUtil.log("----------MiddlePage----------" + 3);
        }
    }

    /**
     * Resumes the flow after screens that this page started for a result; request codes it does
     * not list are ignored and leave the page open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // These are the login requests from dispatchOperation. The stored authorization flag
            // is checked again instead of resultCode, so the dispatch reruns only if login
            // actually produced authorization; otherwise the page closes.
            case 10:
            case 12:
                if (AppPrefs.hasTbBuyAuth()) {
                    dispatchOperation();
                } else {
                    finish();
                }
                break;
            // Code 11 comes from TbAuthActivity, and any result other than RESULT_CANCELED counts
            // as success. Success re-enters checkTaoAuth with the same bean, which normally
            // reaches requestTransform. A cancel shows the message the auth screen returned in
            // "DATA".
            case 11:
                if (resultCode != RESULT_CANCELED) {
                    ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_success));
                    EventBus.getDefault().post(new AuthSuccessEvent());
                    checkTaoAuth(operationBean);
                } else {
                    ToastHelper.showToast(data != null ? data.getStringExtra("DATA") : null);
                    finish();
                }
                // Runs after both outcomes, so the Alibaba SDK login session is ended whether
                // authorization succeeded or not; both callbacks do nothing.
                AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int i, String s, String s1) {
                    }

                    @Override
                    public void onFailure(int i, String s) {
                    }
                });
                break;
        }
    }

    /**
     * Maps operationBean.choose to a destination. Codes 2, 6, 7, 8, 11, 15, 16, 17 and 18 can
     * leave the page open while a login, server call or dialog is pending, and their callbacks
     * finish it later. Any code not listed falls to default, so an unrecognized code shows the
     * version_too_low message and closes.
     */
    public void dispatchOperation() {
        switch (operationBean.choose) {
            case 1: //网页页面
                WebViewActivity.start(this, operationBean.url);
                finish();
                break;
            case 2:
            case 6:
            case 7:
            case 8:
            case 11:
            case 17:
            case 18:
                // Link-conversion codes need the stored authorization. Without it, login is opened
                // with request code 12 and onActivityResult calls this method again. Codes 6 and
                // 18 also go through checkTaoAuth before conversion; the other codes convert
                // directly.
                if (AppPrefs.hasTbBuyAuth()) {
                    if (operationBean.choose == 6 || operationBean.choose == 18) {
                        checkTaoAuth(operationBean);
                    } else {
                        requestTransform(operationBean);
                    }
                } else {
                    AppNavigator.startLoginPageForResult(this, 12);
                }
                break;
            case 3:
                PromotionShopActivity.start(this, operationBean.cid, operationBean.cid_title, false);
                finish();
                break;
            case 4: //内部跳转
                AppNavigator.openOperationGoods(this, operationBean);
                break;
            case 5: //超链
                // parseDeepLink returns a route key and its parameters. For "coupon", laiyuan must
                // be an integer string or Integer.parseInt throws; values 1 to 3 open the matching
                // coupon page and any other value opens nothing. Unlisted route keys also open
                // nothing, yet the page still finishes.
                Pair<String, Bundle> pair = DeepLinkParser.parseDeepLink(operationBean.url);
                switch (pair.first) {
                    case "coupon":
                        String laiyuan = pair.second.getString("laiyuan");
                        switch (Integer.parseInt(laiyuan)) {
                            case 1:
                                CouponActivity.start(MiddlePage.this, 1, false);
                                break;
                            case 2:
                                CouponActivity.start(MiddlePage.this, 2, false);
                                break;
                            case 3:
                                CouponActivity.start(MiddlePage.this, 3, false);
                                break;
                        }
                        break;
                    case "unknown":
                        WebViewActivity.start(this, operationBean.url);
                        break;
                    case "hotSaleList":
                        startActivity(new Intent(this, HotSaleListActivity.class));
                        break;
                    case "newUserGuide":
                        startActivity(new Intent(this, NewGuideActivityV2.class));
                        break;
                    case "99":
                        startActivity(new Intent(this, NineActivity.class));
                        break;
                    case "flashSale":
                        startActivity(new Intent(this, FlashSaleActivity.class));
                        break;
                }
                finish();
                break;
            // The event id and user path are recorded before the install check, so they are saved
            // even when Taobao is missing and only the instruction toast is shown.
            case 9: //淘口令
                UserPathTracker.addEventId("37");
                UserPathTracker.saveUserPath(operationBean.kl, "2");
                if (AppInstallChecker.isInstalled(this, "com.taobao.taobao")) {
                    ToastHelper.showToast("正在打开淘宝");
                    ClipboardUtils.copyToClipboard(MainApplication.instance, operationBean.kl);
                    ClipboardUtils.launchApp(this, "com.taobao.taobao");
                } else {
                    ToastHelper.showToast("请安装淘宝，如已经安装请进入设置-应用管理-示例应用，打开读取已安装应用列表。");
                }
                finish();
                break;
            case 10:
                finish();
                break;
            // Opens the single-item URL without server conversion: natively through toPinduoduoUri
            // when the Pinduoduo package is installed, otherwise in the in-app WebView.
            case 12: //拼多多单品
                UserPathTracker.addEventId("38");
                UserPathTracker.saveUserPath(operationBean.url, "2");
                if (AppInstallChecker.isInstalled(this, "com.xunmeng.pinduoduo")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, DeepLinkParser.toPinduoduoUri(operationBean.url)));
                } else {
                    WebViewActivity.start(this, operationBean.url);
                }
                finish();
                break;
            // Opens the URL unchanged through the Alibaba trade SDK in the native Taobao client,
            // with native-failure mode NONE. The callback only logs failures, and the page
            // finishes without waiting for it.
            case 13:
                UserPathTracker.addEventId("35");
                UserPathTracker.saveUserPath(operationBean.url, "2");
                if (AppInstallChecker.isInstalled(this, "com.taobao.taobao")) {
                    AlibcShowParams alibcShowParams = new AlibcShowParams();
                    alibcShowParams.setOpenType(OpenType.Native);
                    alibcShowParams.setClientType("taobao");
                    alibcShowParams.setBackUrl("alisdk://");
                    alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                    AlibcTrade.openByUrl(this, "", operationBean.url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            LogUtil.log("----------alibaba---------" + msg);
                        }
                    });
                } else {
                    WebViewActivity.start(this, operationBean.url);
                }
                finish();
                break;
            // The message list also needs the stored authorization; its login uses request code
            // 10, which onActivityResult handles the same way as 12.
            case 15:
                if (AppPrefs.hasTbBuyAuth()) {
                    MessageList.start(this, operationBean.msg_list_type_id, operationBean.msg_list_title, operationBean.deletable);
                    finish();
                } else {
                    AppNavigator.startLoginPageForResult(this, 10);
                }
                break;
            // The page is not finished here; checkVersion finishes it from its callbacks or from
            // the update dialog's listener.
            case 16:
                checkVersion();
                break;
            default:
                ToastHelper.showToast(getString(R.string.version_too_low));
                finish();
                break;
        }
    }

    /**
     * Builds a PushInfo from scheme JSON. It tries a SCHEME_DATA string in the extras first, then
     * the SCHEME_DATA query parameter of the intent's data URI, and returns null when neither
     * source exists. The extras loop returns on the first matching key; every other key is only
     * logged.
     */
    private OperationBaseBean parseIntent(Intent intent) {
        LogUtil.log("----------MiddlePage----------" + intent);
        LogUtil.log("----------MiddlePage----------" + intent.getExtras());
        LogUtil.log("----------MiddlePage----------" + Arrays.toString(intent.getStringArrayExtra(SCHEME_DATA)));
        LogUtil.log("----------MiddlePage----------" + intent.getData());

        if (intent != null && intent.getExtras() != null) {
            LogUtil.log("----------MiddlePage----------" + intent.getExtras());

            Bundle bundle = intent.getExtras();
            for (String s : bundle.keySet()) {
                LogUtil.log("----------MiddlePage----------" + s);
                LogUtil.log("----------MiddlePage----------" + bundle.get(s));
                // The value is cast to String, so a value of another type under this key throws
                // ClassCastException.
                if (s.equals(SCHEME_DATA)) {
                    String schemeJsonText = (String)bundle.get(s);
                    return JsonParser.getGson().fromJson(schemeJsonText, new TypeToken<PushInfo>() {
                    }.getType());
                }
            }
        }
        // Every BaseActivity's intent holds the "activityResultApi" extra, so a link is read whatever the extras.
        if (intent != null && intent.getData() != null) {
            // getQueryParameter gives null when the parameter is absent. String.valueOf turns that
            // into the text "null", which Gson parses to a null result, so a link without the
            // parameter yields null.
            String schemeData = intent.getData().getQueryParameter(SCHEME_DATA);
            LogUtil.log("----------MiddlePage----------" + schemeData);
            return JsonParser.getGson().fromJson(String.valueOf(schemeData), new TypeToken<PushInfo>() {
            }.getType());
        }

        return null;
    }

    /**
     * Asks the server which Taobao authorization is still needed, showing the progress HUD
     * meanwhile. A non-empty special string takes precedence over relation. Either one triggers an
     * Alibaba login and then TbAuthActivity with request code 11, whose result returns through
     * onActivityResult and calls this method again. When both strings are empty, the user is
     * already authorized and requestTransform runs with the same bean. A non-200 code, a login
     * failure or a network failure shows a message and finishes the page.
     */
    private void checkTaoAuth(OperationBaseBean operationBaseBean) {
        progressHud.show();

        ApiClient.getInstance().getTaoAuthInfo(new ApiCallback<BasicInfo<TaoAuthInfo>>() {
            @Override
            public void onSuccess(BasicInfo<TaoAuthInfo> taoAuthInfo) {
                progressHud.dismiss();

                if (taoAuthInfo.code == 200) {
                    if (!TextUtils.isEmpty(taoAuthInfo.data.special)) {//超级授权
                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i, String s, String s1) {
                                TbAuthActivity.startForResult(MiddlePage.this, taoAuthInfo.data.special, 11);
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_fail));
                                finish();
                            }
                        });
                    } else {
                        if (!TextUtils.isEmpty(taoAuthInfo.data.relation)) {//关联授权
                            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                @Override
                                public void onSuccess(int i, String s, String s1) {
                                    TbAuthActivity.startForResult(MiddlePage.this, taoAuthInfo.data.relation, 11);
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_fail));
                                    finish();
                                }
                            });
                        } else { //授权成功
                            requestTransform(operationBaseBean);
                        }
                    }
                } else {
                    ToastHelper.showToast(taoAuthInfo.msg);
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();

                ToastHelper.showToast(msg);
                finish();
            }
        });
    }

    /**
     * Sends the choose code as "type" plus the fields that code needs. For example, choose 6 sends
     * type "6" with sceneId, logo and text, and choose 17 sends sceneId and adds url only when it
     * is non-empty. The TreeMap keeps keys sorted, so choose 6 sends logo, sceneId, text, type in
     * that order.
     */
    private void requestTransform(OperationBaseBean operationBaseBean) {
        progressHud.show();

        Map<String, String> stringStringMap = new TreeMap<>();
        stringStringMap.put("type", String.valueOf(operationBaseBean.choose));

        switch (operationBaseBean.choose) {
            case 2:
                stringStringMap.put("url", operationBaseBean.url);
                break;
            case 11:
                stringStringMap.put("sceneId", operationBaseBean.scene_id);
                break;
            case 6:
                stringStringMap.put("sceneId", operationBaseBean.scene_id);
                stringStringMap.put("logo", operationBaseBean.logo);
                stringStringMap.put("text", operationBaseBean.text);
                break;
            case 7:
            case 8:
                stringStringMap.put("url", operationBaseBean.url);
                break;
            case 17:
                stringStringMap.put("sceneId", operationBaseBean.scene_id);
                if (!TextUtils.isEmpty(operationBaseBean.url)) {
                    stringStringMap.put("url", operationBaseBean.url);
                }
                break;
            case 18:
                stringStringMap.put("url", operationBaseBean.url);
                break;
        }

        // On a 200 response the returned link is opened according to choose: code 2 in the
        // WebView, codes 7, 11 and 17 according to openType, code 8 through the JD Kepler page,
        // and codes 6 and 18 through the Taobao trade SDK. A non-200 response only shows its
        // message.
        ApiClient.getInstance().transformLink(stringStringMap, new ApiCallback<BasicInfo<TransformInfo>>() {
            @Override
            public void onSuccess(BasicInfo<TransformInfo> transformInfo) {
                progressHud.dismiss();

                if (transformInfo.code == 200) {
                    switch (operationBaseBean.choose) {
                        case 2:
                            WebViewActivity.start(MiddlePage.this, transformInfo.data.url);
                            break;
                        case 7:
                        case 11:
                        case 17:
                            UserPathTracker.addEventId("38");
                            UserPathTracker.saveUserPath(transformInfo.data.url, "2");
                            // openType 2 launches a WeChat mini program from wxMiniAppInfo's id
                            // and path. openType 1 uses the Pinduoduo app or the WebView. Any
                            // other openType opens nothing, although the event and path are still
                            // recorded.
                            if(operationBaseBean.openType == 2){
                                AppNavigator.launchWeChatMiniProgram(MainApplication.instance, transformInfo.data.wxMiniAppInfo.appSourceId, transformInfo.data.wxMiniAppInfo.pagePath);
                            }else if(operationBaseBean.openType == 1){
                                if (AppInstallChecker.isInstalled(MiddlePage.this, "com.xunmeng.pinduoduo")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, DeepLinkParser.toPinduoduoUri(transformInfo.data.url));
                                    startActivity(intent);
                                } else {
                                    WebViewActivity.start(MiddlePage.this, transformInfo.data.url);
                                }
                            }

                            break;
                        case 8:
                            UserPathTracker.addEventId("36");
                            UserPathTracker.saveUserPath(transformInfo.data.url, "2");
                            // The Kepler page receives the stored auth time as customer info; if
                            // either checked exception is thrown, the same URL opens in the
                            // WebView instead.
                            try {
                                KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                                keplerAttachParameter.setCustomerInfo(AppPrefs.getTbAuthTime());
                                KeplerApiManager.getWebViewService().openJDUrlPage(transformInfo.data.url, keplerAttachParameter, MiddlePage.this, null, 15);
                            } catch (KeplerBufferOverflowException e) {
                                e.printStackTrace();
                                WebViewActivity.start(MiddlePage.this, transformInfo.data.url);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                WebViewActivity.start(MiddlePage.this, transformInfo.data.url);
                            }
                            break;
                        case 6:
                        case 18:
                            UserPathTracker.addEventId("35");
                            UserPathTracker.saveUserPath(transformInfo.data.url, "2");
                            // The same Taobao-native setup as dispatch code 13, but applied to the
                            // server-converted URL, with the WebView as fallback when Taobao is
                            // not installed.
                            if (AppInstallChecker.isInstalled(MainApplication.instance, "com.taobao.taobao")) {
                                AlibcShowParams alibcShowParams = new AlibcShowParams();
                                alibcShowParams.setOpenType(OpenType.Native);
                                alibcShowParams.setClientType("taobao");
                                alibcShowParams.setBackUrl("alisdk://");
                                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                                AlibcTrade.openByUrl(MiddlePage.this, "", transformInfo.data.url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, null,
                                        null, new AlibcTradeCallback() {
                                            @Override
                                            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                LogUtil.log("----------alibaba---------" + msg);
                                            }
                                        });
                            } else {
                                WebViewActivity.start(MiddlePage.this, transformInfo.data.url);
                            }
                            break;
                    }
                } else {
                    ToastHelper.showToast(transformInfo.msg);
                }

                // Runs after every server response, successful or not, so the page closes even
                // while an external app or browser is starting.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();

                ToastHelper.showToast(msg);
                finish();
            }
        });
    }

    /**
     * Sends the current versionName to the server. A 200 response submits a task to slot 1 of the
     * shared prompt coordinator, and the update dialog appears only when that task's run is
     * called. Every other outcome calls complete(1) instead of submitting and finishes the page,
     * so slot 1 is settled on every path.
     */
    private void checkVersion() {
        progressHud.show();

        String versionName = AppInstallChecker.getVersionName(this);
        Map<String, String> params = new TreeMap<>();
        params.put("version", versionName);
        ApiClient.getInstance().checkVersion(params, new ApiCallback<BasicInfo<VersionsInfo>>() {

            @Override
            public void onSuccess(BasicInfo<VersionsInfo> response) {
                progressHud.dismiss();

                if (response.code == 200) {
                    VersionsInfo data = response.data;
                    // Each of the dialog's three listener outcomes finishes this page; onDismiss
                    // does nothing.
                    MainApplication.instance.getDataManager().promptCoordinator.submit(1, new PromptCoordinator.CancelableTask() {
                        @Override
                        public void run() {
                            new UpdateDialog(MiddlePage.this, data).setListener(new UpdateDialog.UpdateListener() {
                                @Override
                                public void onUpdateRequested() {
                                    finish();
                                }

                                @Override
                                public void onUpdateLater() {
                                    finish();
                                }

                                @Override
                                public void onUpdateFailed() {
                                    finish();
                                }
                            }).show();
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                } else if (response.code == -30001) {
                    // Code -30001 is handled apart from other errors: it also resets the stored
                    // APK download size to zero before settling slot 1.
                    AppPrefs.setDownloadApkSize(0L);
                    MainApplication.instance.getDataManager().promptCoordinator.complete(1);
                    ToastHelper.showToast(getString(R.string.new_versions));
                    finish();
                } else {
                    MainApplication.instance.getDataManager().promptCoordinator.complete(1);
                    ToastHelper.showToast(response.msg);
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                MainApplication.instance.getDataManager().promptCoordinator.complete(1);
                progressHud.dismiss();

                ToastHelper.showToast(msg);
                finish();
            }
        });
    }
}
