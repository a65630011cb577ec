/*
 * Shows one category of messages as a paged, pull-to-refresh list and turns a tap on a message
 * into navigation: a web page, an in-app screen, a goods detail, an external app or an update
 * check. onCreate reads the category id, title and deletable flag from the Intent extras that
 * start() sets, builds the list and asks for page 1. loadMessages fills the shared msgList, which
 * the inner Adapter and its three holder types read by position. A tap travels from a holder,
 * through the listener set in initViews, to handleItemClick, which switches on the message's
 * choose value. Several choose values first pass through checkTaobaoAuth or openTransformedUrl,
 * which ask the server and pick a target from its reply. A long press can delete a message through
 * deleteMessage, but only when the deletable flag is set.
 */
package com.app.bfb.message.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.activity.CouponActivity;
import com.app.bfb.goods.activity.FlashSaleActivity;
import com.app.bfb.goods.activity.HotSaleListActivity;
import com.app.bfb.goods.activity.NineActivity;
import com.app.bfb.goods.activity.PromotionShopActivity;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.message.entities.MsgListInfo;
import com.app.bfb.message.widget.view.SimpleFooter2;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.user_setting.activity.NewGuideActivityV2;
import com.app.bfb.user_setting.entities.TaoAuthInfo;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppInstallChecker;
import unnamed.AppNavigator;
import unnamed.AppPrefs;
import unnamed.AuthSuccessEvent;
import unnamed.ClipboardUtils;
import unnamed.DeepLinkParser;
import unnamed.IndexedCallback;
import unnamed.LogUtil;
import unnamed.NumberFormatter;
import unnamed.PopupMenu;
import unnamed.PromptCoordinator;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.UpdateDialog;
import unnamed.UserPathTracker;

/**
 * progressHud, which is shown around each server call here, comes from BaseActivity.
 */
public class MessageList extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;

    /**
     * This is the single adapter instance; it reads msgList directly, so each change to that list
     * must be followed by a notify call on it.
     */
    private Adapter adapter;
    /**
     * This view swaps places with recyclerView as the refresh layout's content whenever a reload
     * returns no messages.
     */
    private View emptyView;
    /**
     * This is the last page number requested. loadMessages pre-increments it, so a reload first
     * sets it to 0 to ask for page 1.
     */
    private int pageNo = 1;
    // The pages shown before a reload: a failed reload keeps their rows, and pageNo goes back.
    private int pageNoBeforeRefresh = 1;
    /**
     * This list is shared by the adapter, the item decoration, the click listener and
     * deleteMessage, and all of them index it by adapter position.
     */
    private List<MsgListInfo> msgList = new ArrayList<>();
    /**
     * This id is sent with every list request and every delete request, so the server knows which
     * category is meant.
     */
    private String msgListTypeId;
    /**
     * When this is false, showDeleteMenu returns at once and a long press does nothing but consume
     * the event.
     */
    private boolean deletable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //设置透明状态栏
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_guide_v2);
        ButterKnife.bind(this);
        StatusBarUtils.setLightMode(this, true);
        // Only the found status bar view is recoloured, and a null result is simply skipped.
        View statusBarView = StatusBarUtils.findStatusBarView(this.getWindow().getDecorView());
        if (statusBarView != null) {
            // Resources.getColor(int, Theme) exists only from API 23, so older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff));
            }
        }

        initViews();

        // This is the first load. It runs as a reload, so pageNoBeforeRefresh becomes 1 and a
        // failure leaves pageNo at 1.
        loadMessages(1);
    }

    private void initViews() {
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color._F2F2F2));

        // These extra keys must match the ones written in start(). A missing deletable extra
        // defaults to false.
        msgListTypeId = getIntent().getStringExtra("msg_list_type_id");
        deletable = getIntent().getBooleanExtra("deletable", false);

        String title = getIntent().getStringExtra("title");
        titleText.setText(title);

        // Every row gets 12dp at the sides and 18dp on top. Only the row at the last index of
        // msgList also gets 18dp below, so the list ends with the same gap it starts with.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = SizeUtils.dp2px(12);
                outRect.right = SizeUtils.dp2px(12);
                outRect.top = SizeUtils.dp2px(18);
                int pos = parent.getChildLayoutPosition(view);
                // For example, with 5 messages only position 4 gets the bottom gap. Positions are
                // compared against msgList, so the list must already hold the bound rows.
                if (pos == msgList.size() - 1) {
                    outRect.bottom = SizeUtils.dp2px(18);
                }

            }
        });

        // The view is inflated with refreshLayout only for layout params and is not attached.
        // loadMessages installs it with setRefreshContent when a reload comes back empty.
        emptyView = LayoutInflater.from(this).inflate(R.layout.inform_no_data, refreshLayout, false);
        emptyView.setVisibility(View.GONE);
        TextView textView = emptyView.findViewById(R.id.textView);
        textView.setText("您还没有相关相关消息");

        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        // The layout is a vertical, non-reversed list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The pull-down reload and the load-more gesture feed the same loadMessages method, which
        // tells them apart by its action argument.
        refreshLayout.setRefreshFooter(new SimpleFooter2(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMessages(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMessages(2);
            }
        });

        // The listener receives the tapped position and the whole list. Rows of type 3 or 4 that
        // are marked expired are ignored, and every other row goes straight to handleItemClick
        // with its info.
        adapter.setOnItemOperateListener(new IndexedCallback<List<MsgListInfo>>() {
            @Override
            public void onResult(int index, List<MsgListInfo> result) {
                if (adapter.getItemViewType(index) == Adapter.TYPE_ACTIVITY_IMG || adapter.getItemViewType(index) == Adapter.TYPE_ACTIVITY_TEXT) {
                    if (!result.get(index).have_expired) {
                        handleItemClick(result.get(index).info);
                    }
                } else {
                    handleItemClick(result.get(index).info);
                }

            }
        });
        textView.setText("您还没有相关消息");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one checkTaobaoAuth passes to TbAuthActivity.startForResult, so
        // this branch handles the end of that flow.
        switch (requestCode) {
            case 1:
                // On cancel, the message comes from the "DATA" extra. It stays null when no Intent
                // came back, and that null is what the toast receives.
                if (resultCode == RESULT_CANCELED) {
                    String msg = null;
                    if (data != null) {
                        msg = data.getStringExtra("DATA");
                    }
                    ToastHelper.showToast(msg);
                } else {
                    ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_success));
                    // Success is broadcast with an AuthSuccessEvent so that other subscribers can
                    // react. The Alibc login is then dropped in both branches.
                    EventBus.getDefault().post(new AuthSuccessEvent());
                }
                // The logout callbacks are empty, so the result of the logout is ignored.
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
     * Switches on item.choose. Some values open a target at once, some need the auth flag and a
     * server round trip first, some do nothing, and any value not listed shows the version-too-low
     * toast.
     */
    private void handleItemClick(HomeTypeSettingInfo.InfoBean item) {
        // item.choose selects where the message leads
        switch (item.choose) {
            case 1:
                WebViewActivity.start(this, item.url);
                break;
            // For choose 10 and 15 a tap does nothing. The holders also hide the look-details area
            // for these two values.
            case 10:
            case 15:
                break;
            case 2:
            case 7:
            case 8:
            case 11:
            case 6:
            case 17:
            case 18:
                // All seven of these values need the stored purchase-auth flag. Without it the
                // login page opens and nothing else happens.
                if (!AppPrefs.hasTbBuyAuth()) {
                    AppNavigator.startLoginPage(this);
                    return;
                }
                // Values 6 and 18 first check authorization with the server, and the other five go
                // straight to link transformation. For example, choose 7 skips checkTaobaoAuth.
                if (item.choose == 6 || item.choose == 18) {
                    checkTaobaoAuth(item);
                } else {
                    openTransformedUrl(item);
                }
                break;
            case 3:
                PromotionShopActivity.start(this, item.cid, item.cid_title, false);
                break;
            case 4:
                GoodsInfo goodsInfo = new GoodsInfo();
                goodsInfo.commodityID = item.goods_id;
                goodsInfo.itemSource = item.source;
                goodsInfo.goods_sign = item.goodsSign;
                goodsInfo.zs_duo_id = item.duoId;
                AppNavigator.openGoodsDetail(this, goodsInfo);
                break;
            case 5:
                // The URL is parsed into a type label and a Bundle of arguments. Labels not
                // handled below are silently ignored.
                Pair<String, Bundle> pair = DeepLinkParser.parseDeepLink(item.url);
                String type = pair.first;
                switch (type) {
                    case "99":
                        startActivity(new Intent(this, NineActivity.class));
                        break;
                    case "coupon": {
                        Bundle bundle = pair.second;
                        // The laiyuan argument must be a decimal string, because Integer.parseInt
                        // throws NumberFormatException on null or non-numeric text. Only the
                        // values 1 to 3 open CouponActivity; any other number does nothing.
                        int laiyuan = Integer.parseInt(bundle.getString("laiyuan"));
                        switch (laiyuan) {
                            case 1:
                                CouponActivity.start(this, 1, false);
                                break;
                            case 2:
                                CouponActivity.start(this, 2, false);
                                break;
                            case 3:
                                CouponActivity.start(this, 3, false);
                                break;
                        }
                        break;
                    }
                    case "hotSaleList":
                        startActivity(new Intent(this, HotSaleListActivity.class));
                        break;
                    case "flashSale":
                        startActivity(new Intent(this, FlashSaleActivity.class));
                        break;
                    case "newUserGuide":
                        startActivity(new Intent(this, NewGuideActivityV2.class));
                        break;
                    // Only the "unknown" label falls back to loading the raw URL in the in-app web
                    // view.
                    case "unknown":
                        WebViewActivity.start(this, item.url);
                        break;
                }
                break;
            // The kl value is logged with event id "37", then copied to the clipboard before the
            // external app is launched, so that app can read it from there.
            case 9:
                UserPathTracker.addEventId("37");
                UserPathTracker.saveUserPath(item.kl, "2");
                if (AppInstallChecker.isInstalled(this, "com.taobao.taobao")) {
                    ToastHelper.showToast("正在打开淘宝");
                    ClipboardUtils.copyToClipboard(MainApplication.instance, item.kl);
                    ClipboardUtils.launchApp(this, "com.taobao.taobao");
                } else {
                    // The message also asks the user to grant permission to read the list of
                    // installed apps, because the install check may fail without it.
                    ToastHelper.showToast("请安装淘宝，" +
                            "如已经安装请进入设置-应用管理-示例应用，打开读取已安装应用列表。");
                }
                break;
            case 12:
                UserPathTracker.addEventId("38");
                UserPathTracker.saveUserPath(item.url, "2");
                // When the package is installed, the URL is rewritten by DeepLinkParser into an
                // app Uri and opened with ACTION_VIEW. Otherwise the same URL opens in the in-app
                // web view.
                if (AppInstallChecker.isInstalled(this, "com.xunmeng.pinduoduo")) {
                    Uri uri = DeepLinkParser.toPinduoduoUri(item.url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    WebViewActivity.start(this, item.url);
                }
                break;
            case 13:
                UserPathTracker.addEventId("35");
                UserPathTracker.saveUserPath(item.url, "2");
                if (AppInstallChecker.isInstalled(this, "com.taobao.taobao")) {
                    // The link opens natively through the Alibc SDK with fail mode NONE, so the
                    // SDK does not fall back when the native open fails. Failures are only logged,
                    // and a success is ignored.
                    AlibcShowParams showParams = new AlibcShowParams();
                    showParams.setOpenType(OpenType.Native);
                    showParams.setClientType("taobao");
                    showParams.setBackUrl("alisdk://");
                    showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                    AlibcTrade.openByUrl(MessageList.this, "", item.url,
                            null,
                            new WebViewClient(),
                            new WebChromeClient(), showParams,
                            null, null,
                            new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult result) {

                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    LogUtil.log("----------alibaba---------" + msg);
                                }
                            });
                } else {
                    WebViewActivity.start(this, item.url);
                }
                break;
            // Choose 16 needs no auth and goes straight to the version check.
            case 16:
                checkAppVersion();
                break;
            default:
                ToastHelper.showToast(this.getString(R.string.version_too_low));
                break;
        }
    }

    /**
     * The server reply decides the route. A non-empty special value wins over relation, and either
     * one shows the Alibc login and then opens TbAuthActivity with that value. When both are
     * empty, the item goes on to openTransformedUrl.
     */
    private void checkTaobaoAuth(HomeTypeSettingInfo.InfoBean item) {
        progressHud.show();
        ApiClient.getInstance().getTaoAuthInfo(new ApiCallback<BasicInfo<TaoAuthInfo>>() {
            @Override
            public void onSuccess(final BasicInfo<TaoAuthInfo> info) {
                // The progress dialog is dismissed before any branch runs, so the login screen or
                // the next call's own progress dialog is never stacked on it.
                progressHud.dismiss();
                if (info.code == 200) {
                    if (!TextUtils.isEmpty(info.data.special)) {
                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i, String s, String s1) {
                                // The result of this activity returns to onActivityResult under
                                // request code 1, which reports the outcome and logs out of Alibc.
                                TbAuthActivity.startForResult(MessageList.this, info.data.special, 1);

                            }

                            @Override
                            public void onFailure(int i, String s) {
                                ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_fail));
                            }
                        });
                    } else if (!TextUtils.isEmpty(info.data.relation)) {
                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i, String s, String s1) {
                                TbAuthActivity.startForResult(MessageList.this, info.data.relation, 1);
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_fail));
                            }
                        });
                    } else {
                        openTransformedUrl(item);
                    }
                } else {
                    // Any code other than 200 only shows the server's message, and the item is not
                    // opened.
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * Asks the server to turn the item into a final link, then opens that link in a way chosen by
     * the same choose value that built the request.
     */
    private void openTransformedUrl(HomeTypeSettingInfo.InfoBean item) {
        progressHud.show();
        // TreeMap keeps the parameters sorted by key, so the same map always gives the same entry
        // order.
        Map<String, String> map = new TreeMap<>();
        // The type parameter is always sent, and the entries added next depend on it. For example,
        // choose 11 sends only type and sceneId.
        map.put("type", String.valueOf(item.choose));

        switch (item.choose) {
            case 2:
            case 7:
                map.put("url", item.url);
                break;
            case 8:
                map.put("url", item.url);
                break;
            case 17:
                map.put("sceneId", item.scene_id);
                // For choose 17 the url is optional, and an empty or null url is left out of the
                // request.
                if (!TextUtils.isEmpty(item.url)) {
                    map.put("url", item.url);
                }
                break;
            case 18:
                map.put("url", item.url);
                break;
            case 6:
                map.put("sceneId", item.scene_id);
                map.put("logo", item.logo);
                map.put("text", item.text);
                break;
            case 11:
                map.put("sceneId", item.scene_id);
                break;
        }

        ApiClient.getInstance().transformLink(map, new ApiCallback<BasicInfo<TransformInfo>>() {
            @Override
            public void onSuccess(BasicInfo<TransformInfo> info) {
                progressHud.dismiss();
                if (info.code == 200) {

                    // Routing reuses the choose value captured from the item, not anything in the
                    // reply. Choose values with no case here get no navigation after a successful
                    // reply.
                    switch (item.choose) {
                        case 2:
                            WebViewActivity.start(MessageList.this, info.data.url);
                            break;
                        case 8:
                            UserPathTracker.addEventId("36");
                            UserPathTracker.saveUserPath(info.data.url, "2");
                            // The JD link opens through the Kepler web view service with the
                            // stored auth time as customer info. Either checked exception falls
                            // back to the in-app web view with the same URL.
                            try {
                                KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                                keplerAttachParameter.setCustomerInfo(AppPrefs.getTbAuthTime());
                                KeplerApiManager.getWebViewService()
                                        .openJDUrlPage(info.data.url, keplerAttachParameter, MessageList.this, null, 15);
                            } catch (KeplerBufferOverflowException e) {
                                e.printStackTrace();
                                WebViewActivity.start(MessageList.this, info.data.url);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                WebViewActivity.start(MessageList.this, info.data.url);
                            }
                            break;
                        case 7:
                        case 17:
                        case 11:
                            UserPathTracker.addEventId("38");
                            UserPathTracker.saveUserPath(info.data.url, "2");
                            // openType 2 launches a mini program with the appSourceId and pagePath
                            // from the reply. openType 1 opens the URL through an installed
                            // external app or the web view. Any other openType does nothing.
                            if (item.openType == 2) {
                                AppNavigator.launchWeChatMiniProgram(MainApplication.instance,
                                        info.data.wxMiniAppInfo.appSourceId, info.data.wxMiniAppInfo.pagePath);
                            } else if (item.openType == 1) {
                                if (AppInstallChecker.isInstalled(MessageList.this, "com.xunmeng.pinduoduo")) {
                                    Uri uri = DeepLinkParser.toPinduoduoUri(info.data.url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } else {
                                    WebViewActivity.start(MessageList.this, info.data.url);
                                }
                            }
                            break;
                        case 6:
                        case 18:
                            UserPathTracker.addEventId("35");
                            UserPathTracker.saveUserPath(info.data.url, "2");
                            // This is the same native-open setup as choose 13 in handleItemClick,
                            // but it opens the transformed URL instead of the item's own URL.
                            if (AppInstallChecker.isInstalled(MainApplication.instance, "com.taobao.taobao")) {
                                AlibcShowParams showParams = new AlibcShowParams();
                                showParams.setOpenType(OpenType.Native);
                                showParams.setClientType("taobao");
                                showParams.setBackUrl("alisdk://");
                                showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                                AlibcTrade.openByUrl(MessageList.this, "", info.data.url,
                                        null,
                                        new WebViewClient(),
                                        new WebChromeClient(), showParams,
                                        null, null,
                                        new AlibcTradeCallback() {
                                            @Override
                                            public void onTradeSuccess(AlibcTradeResult result) {

                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                LogUtil.log("----------alibaba---------" + msg);
                                            }
                                        });
                            } else {
                                WebViewActivity.start(MessageList.this, info.data.url);
                            }
                            break;
                    }
                } else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * Sends the installed version name to the server. Every outcome either queues the update
     * dialog or completes prompt slot 1, so the prompt coordinator is not left waiting.
     */
    private void checkAppVersion() {
        progressHud.show();
        String versionName = AppInstallChecker.getVersionName(this);
        Map<String, String> map = new TreeMap<>();
        map.put("version", versionName);

        ApiClient.getInstance().checkVersion(map, new ApiCallback<BasicInfo<VersionsInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VersionsInfo> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    VersionsInfo versionsInfo = result.data;
                    // The dialog is submitted to the app-wide prompt coordinator under key 1 and
                    // not shown directly, so it runs only when the coordinator lets that task run.
                    MainApplication.instance.getDataManager().promptCoordinator
                            .submit(1,
                                    new PromptCoordinator.CancelableTask() {
                                        @Override
                                        public void run() {
                                            new UpdateDialog(MessageList.this, versionsInfo).show();
                                        }

                                        @Override
                                        public void onDismiss() {

                                        }
                                    });
                } else if (result.code == -30001) {
                    AppPrefs.setDownloadApkSize(0L);
                    MainApplication.instance.getDataManager().promptCoordinator
                            .complete(1);
                    ToastHelper.showToast(MessageList.this.getString(R.string.new_versions));
                } else {
                    MainApplication.instance.getDataManager().promptCoordinator
                            .complete(1);
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // On a network failure the slot is completed before the dialog is dismissed, so
                // the coordinator moves on even though no answer arrived.
                MainApplication.instance.getDataManager().promptCoordinator
                        .complete(1);
                progressHud.dismiss();
                ToastHelper.showToast(errorMessage);
            }
        });

    }

    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }

    /**
     * The position is captured when the menu opens. Only a server meta code of 200 removes that
     * row locally, and any other code leaves the list unchanged and shows the server message.
     */
    private void deleteMessage(String messageId, final int position) {
        Map<String, String> map = new TreeMap<>();
        map.put("msg_list_type_id", msgListTypeId);
        map.put("message_id", messageId);
        map.put("operate_type", "1");

        ApiClient.getInstance().deleteMessages(map, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> result) {
                if (result.meta.code == 200) {
                    // Removing by index shifts every later row up by one. notifyDataSetChanged
                    // rebinds them all, so each holder's stored position is refreshed to match.
                    msgList.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastHelper.showToast(errorMessage);
            }
        });
    }

    // action 1 reloads from the first page, 2 loads the next page
    private void loadMessages(final int action) {
        // Every call shows the progress dialog, and both the success and the failure callback
        // dismiss it.
        progressHud.show();

        Map<String, String> map = new TreeMap<>();
        // The current page is saved before the reset, so a failed reload can put it back.
        if (action == 1) {
            pageNoBeforeRefresh = pageNo;
            pageNo = 0;
        }
        // Pre-increment gives the page to request. After a reload the value is 0 and becomes 1,
        // and a load-more from pageNo 3 asks for page 4 and leaves pageNo at 4.
        map.put("page_no", String.valueOf(++pageNo));
        map.put("msg_list_type_id", msgListTypeId);

        ApiClient.getInstance().getMessageList(map, new ApiCallback<BasicResult<List<MsgListInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<MsgListInfo>> result) {
                progressHud.dismiss();

                // Both indicators are stopped with no delay whatever the action was, so neither
                // gesture stays spinning.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);

                if (result.meta.code == 200) {
                    // An empty page on a reload replaces the list with the empty view. On a
                    // load-more it only marks that there is no more data, and the rows already
                    // shown stay.
                    if (result.results.isEmpty()) {
                        if (action == 1) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setRefreshContent(emptyView);
                        }
                        refreshLayout.setNoMoreData(true);
                    } else {
                        // Any non-empty page re-enables load-more and restores recyclerView as the
                        // content, undoing an earlier empty state.
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.setRefreshContent(recyclerView);
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                        // Only a reload clears the old rows, and a load-more appends the page to
                        // the end.
                        if (action == 1) {
                            msgList.clear();
                        }

                        msgList.addAll(result.results);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                    // A failed load-more asks for the same page next time; a failed reload keeps
                    // the rows shown.
                    if (action == 2) {
                        pageNo--;
                    } else {
                        pageNo = pageNoBeforeRefresh;
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                progressHud.dismiss();

                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);

                ToastHelper.showToast(errorMessage);
                // This follows the same rollback as a non-200 reply. For example, a failed
                // load-more from pageNo 4 returns it to 3, and a failed reload restores the saved
                // page.
                if (action == 2) {
                    pageNo--;
                } else {
                    pageNo = pageNoBeforeRefresh;
                }
            }
        });
    }

    /**
     * Renders msgList with one holder class per message kind. The view type comes from each
     * message's msg_type, and every holder forwards taps and long presses back to the activity.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * These are the msg_type values as numbers. Only 1 and 2 get their own layouts, and 3, 4
         * and any other value share the activity layout.
         */
        private final static int TYPE_TEAM = 1;
        private final static int TYPE_SYSTEM = 2;
        private final static int TYPE_ACTIVITY_IMG = 3;
        private final static int TYPE_ACTIVITY_TEXT = 4;
        private IndexedCallback<List<MsgListInfo>> itemOperateListener;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewholder;
            // Unlisted types fall to the default branch, so they are inflated with the activity
            // image layout.
            switch (viewType) {
                case TYPE_TEAM:
                    viewholder = new ViewHolderTeam(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.message_team_item, parent, false));
                    break;
                case TYPE_SYSTEM:
                    viewholder = new ViewHolderSystem(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.message_system_item, parent, false));
                    break;
                default:
                    viewholder = new ViewHolderActivity(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.message_activity_img_item, parent, false));
            }
            return viewholder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binding dispatches on the holder's class, not on the view type, and each holder
            // reads its row from msgList by position.
            if (holder instanceof ViewHolderTeam)
                ((ViewHolderTeam) holder).bind(position);
            else if (holder instanceof ViewHolderSystem)
                ((ViewHolderSystem) holder).bind(position);
            else
                ((ViewHolderActivity) holder).bind(position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, although the field is initialised to an empty list.
            return msgList == null ? 0 : msgList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // msg_type must hold a decimal integer string, because Integer.parseInt throws
            // NumberFormatException on anything else.
            return Integer.parseInt(msgList.get(position).msg_type);
        }

        public void setOnItemOperateListener(IndexedCallback<List<MsgListInfo>> listener) {
            this.itemOperateListener = listener;
        }

        /**
         * The menu's index is ignored, so any entry of the popup deletes the row. The popup is
         * placed 5dp below the anchor view.
         */
        private void showDeleteMenu(View anchor, int position) {
            if (!deletable) {
                return;
            }

            new PopupMenu(MessageList.this, new IndexedCallback<PopupMenu>() {
                @Override
                public void onResult(int index, PopupMenu menu) {
                    deleteMessage(msgList.get(position).msg_id, position);
                    menu.dismiss();
                }
            }).showAt(anchor, 0, SizeUtils.dp2px(5));
        }

        /**
         * Binds a team message: avatar, role badge, display name, masked mobile and a formatted
         * commission amount.
         */
        class ViewHolderTeam extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnLongClickListener {
            @BindView(R.id.time)
            TextView time;
            @BindView(R.id.title)
            TextView title;
            /**
             * This position is refreshed on every bind and used by both the click handler and the
             * long-press handler.
             */
            private int position;

            @BindView(R.id.img)
            ImageView img;
            @BindView(R.id.role)
            ImageView role;
            @BindView(R.id.name_tv)
            TextView nameTv;
            @BindView(R.id.mobile)
            TextView mobile;
            @BindView(R.id.commission_tv)
            TextView commissionTv;

            ViewHolderTeam(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            public void bind(int pos) {
                this.position = pos;
                time.setText(msgList.get(pos).time);
                title.setText(msgList.get(pos).msg_content);
                // The member icon is used both as the placeholder while loading and as the image
                // on error.
                Glide.with(itemView.getContext()).load(msgList.get(pos).img).apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_bfb_member)
                        .error(R.mipmap.ic_bfb_member)).into(img);
                // The nick name is shown when set; when it is null or empty, the filter_mobile
                // value is shown instead.
                String name = TextUtils.isEmpty(msgList.get(pos).team_info.nick_name) ?
                        msgList.get(pos).team_info.filter_mobile : msgList.get(pos).team_info.nick_name;
                nameTv.setText(name);
                Glide.with(itemView.getContext()).load(msgList.get(pos).team_info.role_img).into(role);
                mobile.setText(String.format("手机号：%s", msgList.get(pos).team_info.filter_mobile));
                // The commission is turned into a string, formatted by NumberFormatter, and put
                // into the share_gain2 format string.
                String priceStr = NumberFormatter.formatPrice(String.valueOf(msgList.get(pos).team_info.commission));
                commissionTv.setText(String.format(MessageList.this.getString(R.string.share_gain2), priceStr));
            }

            @Override
            public void onClick(View v) {
                if (itemOperateListener != null) {
                    itemOperateListener.onResult(position, msgList);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                showDeleteMenu(title, position);
                return true;
            }
        }

        /**
         * Binds a system message with its title and content. The look-details area is hidden for
         * the same choose values that handleItemClick ignores.
         */
        class ViewHolderSystem extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnLongClickListener {
            @BindView(R.id.time)
            TextView time;
            @BindView(R.id.title)
            TextView title;
            @BindView(R.id.content)
            TextView content;
            @BindView(R.id.look_details)
            ConstraintLayout lookDetails;
            private int position;

            ViewHolderSystem(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            public void bind(int pos) {
                this.position = pos;
                time.setText(msgList.get(pos).time);
                title.setText(msgList.get(pos).msg_title);
                content.setText(msgList.get(pos).msg_content);
                // Choose 10 and 15 hide the look-details area, and every other value shows it.
                if (msgList.get(pos).info.choose == 10 || msgList.get(pos).info.choose == 15) {
                    lookDetails.setVisibility(View.GONE);
                } else {
                    lookDetails.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClick(View v) {
                if (itemOperateListener != null) {
                    itemOperateListener.onResult(position, msgList);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                showDeleteMenu(title, position);
                return true;
            }
        }

        /**
         * Binds both activity kinds. Type 3 shows an image with a description and an end overlay,
         * type 4 shows plain text, and an expired row is faded in both.
         */
        class ViewHolderActivity extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnLongClickListener {
            @BindView(R.id.time)
            TextView time;
            @BindView(R.id.title)
            TextView title;
            @BindView(R.id.content)
            TextView content;
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.look_details)
            ConstraintLayout lookDetails;
            @BindView(R.id.activity_end_img)
            ImageView activityEndImg;
            @BindView(R.id.activity_end_no_img)
            ImageView activityEndNoImg;
            @BindView(R.id.activity_end_cl)
            ConstraintLayout activityEndCl;
            @BindView(R.id.activity_end_bg)
            View activityEndBg;
            @BindView(R.id.img_describe)
            TextView imgDescribe;
            @BindView(R.id.division)
            View division;
            private int position;

            ViewHolderActivity(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            public void bind(int pos) {
                this.position = pos;
                time.setText(msgList.get(pos).time);
                title.setText(msgList.get(pos).msg_title);
                if (msgList.get(pos).info.choose == 10 || msgList.get(pos).info.choose == 15) {
                    lookDetails.setVisibility(View.GONE);
                } else {
                    lookDetails.setVisibility(View.VISIBLE);
                }
                // getItemViewType is the holder's own method, so it returns the type this holder
                // was created for, which is 3 or 4 in practice.
                if (getItemViewType() == TYPE_ACTIVITY_IMG) {
                    content.setVisibility(View.GONE);
                    activityEndCl.setVisibility(View.VISIBLE);
                    imgDescribe.setVisibility(View.VISIBLE);
                    division.setVisibility(View.VISIBLE);
                    // The image is centre-cropped and then rounded with 6dp corners. The same
                    // placeholder is used while loading and on error.
                    Glide.with(itemView.getContext()).load(msgList.get(pos).img).apply(new RequestOptions()
                            .placeholder(R.mipmap.img_holder_msg_activity)
                            .error(R.mipmap.img_holder_msg_activity)
                            .transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(6)))).into(ivImg);
                    imgDescribe.setText(msgList.get(pos).msg_content);
                    // An expired row shows the end overlay and fades its text and controls to 30%
                    // opacity. A tap on it is ignored by the listener set in initViews.
                    if (msgList.get(pos).have_expired) {
                        activityEndBg.setVisibility(View.VISIBLE);
                        activityEndImg.setVisibility(View.VISIBLE);
                        activityEndNoImg.setVisibility(View.GONE);
                        title.setAlpha(0.3f);
                        imgDescribe.setAlpha(0.3f);
                        division.setAlpha(0.3f);
                        lookDetails.setAlpha(0.3f);
                    } else {
                        // Holders are recycled between rows, so a row that is not expired must
                        // reset every overlay and alpha that an expired row may have set.
                        activityEndBg.setVisibility(View.GONE);
                        activityEndImg.setVisibility(View.GONE);
                        activityEndNoImg.setVisibility(View.GONE);
                        title.setAlpha(1f);
                        imgDescribe.setAlpha(1f);
                        division.setAlpha(1f);
                        lookDetails.setAlpha(1f);
                    }
                } else if (getItemViewType() == TYPE_ACTIVITY_TEXT) {
                    // The text kind hides the image block and uses only the no-image end marker
                    // when the row is expired.
                    content.setVisibility(View.VISIBLE);
                    activityEndCl.setVisibility(View.GONE);
                    imgDescribe.setVisibility(View.GONE);
                    division.setVisibility(View.GONE);
                    content.setText(msgList.get(pos).msg_content);
                    if (msgList.get(pos).have_expired) {
                        activityEndNoImg.setVisibility(View.VISIBLE);
                        title.setAlpha(0.3f);
                        content.setAlpha(0.3f);
                        lookDetails.setAlpha(0.3f);
                    } else {
                        activityEndNoImg.setVisibility(View.GONE);
                        title.setAlpha(1f);
                        content.setAlpha(1f);
                        lookDetails.setAlpha(1f);
                    }
                }

            }

            @Override
            public void onClick(View v) {
                if (itemOperateListener != null) {
                    itemOperateListener.onResult(position, msgList);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                showDeleteMenu(title, position);
                return true;
            }
        }
    }

    /**
     * Builds the Intent with the three extras that initViews reads back. A null title leaves the
     * title view empty.
     */
    public static void start(Context context, String msgListTypeId, String title, boolean deletable) {
        Intent intent = new Intent(context, MessageList.class);
        intent.putExtra("msg_list_type_id", msgListTypeId);
        intent.putExtra("title", title);
        intent.putExtra("deletable", deletable);
        context.startActivity(intent);
    }

}
