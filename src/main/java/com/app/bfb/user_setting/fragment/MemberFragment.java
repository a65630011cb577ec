/*
 * Shows the signed-in user's personal center and turns taps on it into navigation: a profile
 * header, the withdrawable balance, six income figures, a rotating notice strip and a grid of app
 * entries. Data comes from RxJava loads started by onResume, pull-to-refresh and EventBus events.
 * Each answer is stored in a field (userInfo, lastMonthIncomeInfo, myApps) and then pushed into
 * the views by a bind method, and a successful user-info load also starts the notice load. Notice
 * and app-entry taps go through handleOperation, which dispatches on the entry's choose code,
 * sometimes by way of authThenOpen or openTransformTarget; the pendingAction field tells
 * authThenOpen what to open when no authorization step is needed. Most taps need
 * AppPrefs.hasTbBuyAuth() and otherwise open the login page, and the EventBus registration and
 * tracked requests last only as long as the view.
 */
package com.app.bfb.user_setting.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.CustomFlipper;
import com.app.bfb.goods.activity.BrowseHistory;
import com.app.bfb.goods.activity.CouponActivity;
import com.app.bfb.goods.activity.FlashSaleActivity;
import com.app.bfb.goods.activity.HotSaleListActivity;
import com.app.bfb.goods.activity.NineActivity;
import com.app.bfb.goods.activity.PromotionShopActivity;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.message.activity.MessageList;
import com.app.bfb.message.entities.MsgListInfo;
import com.app.bfb.order.activity.OrderListActivity;
import com.app.bfb.order.activity.SearchOrderActivity;
import com.app.bfb.share.activity.ShareRegisterActivity;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.team.activity.MyTeamActivity;
import com.app.bfb.team.activity.TeamStatisticsActivity;
import com.app.bfb.team.entities.TeamSummaryInfo;
import com.app.bfb.user_setting.activity.AccreditManagement;
import com.app.bfb.user_setting.activity.BindingActivity;
import com.app.bfb.user_setting.activity.ChangeAlipayActivity;
import com.app.bfb.user_setting.activity.ChangeMobile;
import com.app.bfb.user_setting.activity.NewGuideActivityV2;
import com.app.bfb.user_setting.activity.SettingActivity;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.EventBindingRegister;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.app.bfb.user_setting.entities.TaoAuthInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.wallet.activity.IncomeDetailV2;
import com.app.bfb.wallet.activity.MyIncome;
import com.app.bfb.wallet.activity.RemainingSum;
import com.app.bfb.wallet.entities.LastMonthIncome;
import com.app.bfb.web_view.CommandTransformActivity;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import unnamed.Analytics;
import unnamed.AppInstallChecker;
import unnamed.AppNavigator;
import unnamed.AuthSuccessEvent;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.ClipboardUtils;
import unnamed.Constants;
import unnamed.AppPrefs;
import unnamed.DeepLinkParser;
import unnamed.DensityUtils;
import unnamed.IndexedCallback;
import unnamed.LoginStateEvent;
import unnamed.NumberFormatter;
import unnamed.PromptCoordinator;
import unnamed.QiyuHelper;
import unnamed.RefreshEvent;
import unnamed.RequestConfig;
import unnamed.RequestConfigs;
import unnamed.StringValidator;
import unnamed.ToastHelper;
import unnamed.UpdateDialog;
import unnamed.LogUtil;
import unnamed.UserPathTracker;
import unnamed.VersionInfoHolder;

public class MemberFragment extends BaseFragment {

    /**
     * Pull-to-refresh container with load-more turned off. Every load callback, on success, error
     * or a non-200 code, calls finishRefresh(0), so the animation ends as soon as the first of the
     * parallel loads answers.
     */
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;

    /**
     * 个人信息
     */
    @BindView(R.id.nick_name)
    TextView nickName;

    @BindView(R.id.user_id)
    TextView userId;

    @BindView(R.id.my_wecha)
    TextView myWecha;

    @BindView(R.id.set_portrait)
    ImageView setPortrait;

    @BindView(R.id.upgradeConstraint)
    ConstraintLayout upgradeConstraint;

    @BindView(R.id.tv_upgrade_title)
    TextView tvUpgradeTitle;

    @BindView(R.id.balance)
    TextView balance;

    @BindView(R.id.extract)
    TextView extract;

    /**
     * Rotating notice strip. loadNotices configures and starts it, markNoticeRead hides it once
     * the last notice is read, and resetViews stops and hides it until notices load again.
     */
    @BindView(R.id.customFlipper)
    CustomFlipper customFlipper;

    @BindView(R.id.balanceConstraint)
    LinearLayout balanceConstraint;

    @BindView(R.id.userIdLayout)
    LinearLayout userIdLayout;

    /**
     * Shown by bindUserInfo when the user's alipay value is empty or "0". The bottom margin of
     * llApps is changed together with it, to 67dp when shown and 18dp when hidden, so the apps
     * block does not sit under the hint.
     */
    @BindView(R.id.alipayHint)
    RelativeLayout alipayHint;

    @BindView(R.id.ll_apps)
    LinearLayout llApps;

    /**
     * Filled by showAppIcons with one ImageView per app entry; it is cleared before each fill, so
     * repeated loads do not stack icons.
     */
    @BindView(R.id.fl_apps)
    FlexboxLayout flApps;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;

    @BindView(R.id.anchor_2)
    ConstraintLayout anchor_2;

    /**
     * 收益信息
     */
    @BindView(R.id.predictDayIncome)
    TextView predictDayIncome;

    @BindView(R.id.yesterdayMonthIncome)
    TextView yesterdayMonthIncome;

    @BindView(R.id.predictMonthIncome)
    TextView predictMonthIncome;

    @BindView(R.id.lastMonthEstimateTv)
    TextView lastMonthEstimateTv;

    @BindView(R.id.predictMonthEstimateIncome)
    TextView predictMonthEstimateIncome;

    @BindView(R.id.lastMonthIncomeEstimateTv)
    TextView lastMonthIncomeEstimateTv;

    @BindView(R.id.tv_partake)
    TextView tvPartake;

    /**
     * Header background. Its image and height switch between img_member_bg2 at 178dp, used for the
     * signed-out look and for user_grade 2 or higher, and img_member_bg at 220dp for lower grades.
     */
    @BindView(R.id.view1)
    View background;

    @BindView(R.id.iv_medal)
    ImageView ivMedal;

    /**
     * The three action values below are what pendingAction may hold. pendingAction starts at 0,
     * equal to actionNone; handleOperation sets actionOperation for choose 6 or 18 and
     * actionTransform for a commandTransform deep link. authThenOpen reads it only when the server
     * reports no authorization step is needed, to pick what to open next.
     */
    private int actionNone = 0;
    private int actionOperation = 1;
    private int actionTransform = 2;
    private int pendingAction;

    /**
     * Assigned 1 to 5 in the constructor. loadConfigAndOpen matches its which argument against the
     * literals 1 to 5 to pick the configuration URL, so these values must stay equal to those case
     * labels.
     */
    private final int typeGuideTeacher;
    private final int typeWechatSkip;
    private final int typeApplyDividend;
    private final int typeTeamData;
    private final int typeWechatRobot;

    /**
     * Null until a user-info load returns code 200 with data, and reset to null by the logout
     * event. onResume reloads it only while it is null, and several tap cases do nothing while it
     * is null.
     */
    private UsersInfoReal userInfo;
    /**
     * The whole income response is kept, not just its data, because onResume checks its code: it
     * reloads unless the stored response has code 200 and non-null data.
     */
    private BasicInfo<LastMonthIncome> lastMonthIncomeInfo;
    /**
     * Last loaded app entries; onResume reloads them while this is null or empty, and a refresh
     * reloads them regardless.
     */
    private List<MyAppsBean> myApps;
    /**
     * Shared by the flipper adapter, its click listener and markNoticeRead. Removing a read notice
     * shifts the indexes of the ones after it, and the adapter reads the current size on each
     * getCount call.
     */
    private List<MsgListInfo> notices;
    /**
     * The settings icon, looked up with findViewById in bindBadgeView. It must be set before
     * EventBus registration in onViewCreated, since the sticky VersionInfoHolder event can be
     * delivered at registration and shows a dot on it.
     */
    BGABadgeImageView badgeImage;

    /**
     * onStop dismisses the progress HUD only while this is true; onResume resets it to false.
     */
    private boolean progressShown;
    /**
     * Personal-center configuration cached by loadConfigAndOpen. When present, the my_wecha tap
     * opens its URL directly; when null, the tap fetches it first. updateWechatVisibility reads
     * its my_wechat_num flag.
     */
    private ConfigurationInfo.ShowPersonalCenter personalCenterConfig;


    Unbinder unbinder;
    // The requests under way whose answers fill the views: user info, income, app icons,
    // notices and the personal-center configuration.
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<Call<?>> calls = new ArrayList<>();

    /**
     * The type values are fixed here rather than at declaration; see the field comment for how
     * they must match loadConfigAndOpen.
     */
    public MemberFragment() {
        typeGuideTeacher = 1;
        typeWechatSkip = 2;
        typeApplyDividend = 3;
        typeTeamData = 4;
        typeWechatRobot = 5;
    }

    /**
     * Inflates and binds the layout, then wires the settings badge and the refresh listener. For
     * an authorized user it also fetches the personal-center configuration with open false, which
     * only caches it and sets the WeChat row's visibility without opening any page.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Must come after ButterKnife.bind: setupRefresh, called from here, uses the bound
        // mRefreshLayout.
        bindBadgeView(view);

        if (AppPrefs.hasTbBuyAuth()) {
            loadConfigAndOpen(false, typeGuideTeacher);
        }


        return view;
    }

    /**
     * EventBus is registered before resetViews runs, so a refresh or login event posted while the
     * signed-out defaults load still reaches this fragment. resetViews also starts a user-info
     * load with the default request config.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        resetViews();
    }

    /**
     * Loads only what is missing, using CACHE_THEN_NETWORK, so returning to this tab reuses data
     * already held. Without authorization only user info is requested, with the default config.
     */
    @Override
    public void onResume() {
        super.onResume();
        progressShown = false;
        if (AppPrefs.hasTbBuyAuth()) {
            RequestConfig params = new RequestConfig.Builder().cacheMode(RequestConfig.CACHE_THEN_NETWORK).requestType(1).build();
            if (userInfo == null) {
                loadUserInfo(params);
            }
            // Example: a stored response with code 500, or code 200 with null data, triggers
            // another income load; a stored code 200 with data does not.
            if (lastMonthIncomeInfo == null || lastMonthIncomeInfo.code != 200 || lastMonthIncomeInfo.data == null) {
                loadLastMonthIncome(params);
            }
            // An empty list counts as missing, so a user whose last load returned no apps is asked
            // again on every resume.
            if (myApps == null || myApps.isEmpty()) {
                loadMyApps(params);
            }
        } else {
            loadUserInfo(RequestConfigs.defaultConfig());
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (progressHud != null && progressShown) {
            progressHud.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered with the view, as it is registered with the view: events must not reach
        // unbound views, and a new view registers again.
        EventBus.getDefault().unregister(this);
        // Answers still on their way have no views to fill: they are dropped, and the next
        // resume asks again for what is missing.
        disposables.clear();
        for (Call<?> call : calls) {
            call.cancel();
        }
        calls.clear();
        unbinder.unbind();
    }

    /**
     * Request code 1 comes from TbAuthActivity, started in authThenOpen. Other requests are told
     * apart by result code: 100 carries a new portrait bitmap from the settings screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the Taobao auth result started in authThenOpen. RESULT_CANCELED means
        // failure and toasts the returned message. In every case the Alibc session is logged out
        // afterwards.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_CANCELED) {
                String message = null;
                if (data != null) {
                    // The auth screen returns its failure text in the "DATA" extra; with no
                    // intent, message stays null and is still passed to the toast helper.
                    message = data.getStringExtra("DATA");
                }
                ToastHelper.showToast(message);
            } else {
                ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_success));
                // AuthSuccessEvent lets other subscribers react to the new authorization; this
                // fragment only shows the toast.
                EventBus.getDefault().post(new AuthSuccessEvent());
            }
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s, String s1) {

                }

                @Override
                public void onFailure(int i, String s) {

                }
            });
        } else if (resultCode == 100) {
            // A bitmap extra replaces the portrait at once, without waiting for the next user-info
            // load; with no bitmap the current image stays.
            Bitmap bitmap = data.getParcelableExtra("bitmap");
            if (bitmap != null) {
                setPortrait.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * The settings icon is looked up directly rather than through ButterKnife because it is typed
     * as BGABadgeImageView for the badge dot.
     */
    private void bindBadgeView(View view) {
        badgeImage = view.findViewById(R.id.set_img);
        setupRefresh();
    }

    /**
     * On pull with authorization, user info, income and apps are all reloaded with
     * NETWORK_ELSE_CACHE, so fresh data is preferred over the cache. Without authorization nothing
     * is loaded and the animation ends at once.
     */
    private void setupRefresh() {
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (AppPrefs.hasTbBuyAuth()) {
                    RequestConfig params = new RequestConfig.Builder().cacheMode(RequestConfig.NETWORK_ELSE_CACHE).requestType(1).build();
                    loadUserInfo(params);
                    loadLastMonthIncome(params);
                    loadMyApps(params);
                } else {
                    refreshLayout.finishRefresh(0);
                }
            }
        });
    }

    /**
     * All listed views share this handler. Without authorization every one of them opens the login
     * page instead. The intent is used only by the two settings cases.
     */
    @OnClick({R.id.set_img,
            R.id.set_portrait,
            R.id.my_wecha,
            R.id.bindingAlipay,
            R.id.upgradeConstraint,
            R.id.balanceConstraint,
            R.id.copyLayout,
            R.id.team_management,
            R.id.invitationTvLayout,
            R.id.inviteFriend,
            R.id.newGuide,
            R.id.todayIncomeLayout,
            R.id.yesterdayIncomeLayout,
            R.id.monthIncomeLayout,
            R.id.lastMonthIncomeEstimateLayout,
            R.id.tv_all_order,
            R.id.monthIncomeEstimateLayout,
            R.id.lastMonthIncomeLayout,
            R.id.tv_upgrade_title})
    public void onViewClicked(View v) {
        Intent intent = new Intent();
        if (AppPrefs.hasTbBuyAuth()) {
            switch (v.getId()) {
                case R.id.tv_all_order://全部订单
                    OrderListActivity.start(context, 2);
                    break;
                case R.id.set_img://设置
                    intent.setClass(context, SettingActivity.class);
                    // Started for a result so that onActivityResult can pick up a changed
                    // portrait, matched there by result code 100.
                    startActivityForResult(intent, 100);
                    Analytics.onEvent("PersonalInfo", "Type", "HeadPhoto");
                    break;
                case R.id.set_portrait://头像
                    intent.setClass(context, SettingActivity.class);
                    startActivityForResult(intent, 100);
                    Analytics.onEvent("PersonalInfo", "Type", "HeadPhoto");
                    break;
                case R.id.lastMonthIncomeLayout:
                    MyIncome.start(context, 3);
                    Analytics.onEvent("Income", "Type", "PrecedingMonthForcast");
                    break;
                case R.id.my_wecha://我的微信号
                    // With the configuration cached, its WeChat/QQ URL opens directly. Otherwise
                    // loadConfigAndOpen fetches it with typeWechatSkip and opens the same URL once
                    // it arrives.
                    if (personalCenterConfig != null) {
                        WebViewActivity.start(context, personalCenterConfig.wechat_qq_skip_url);
                    } else {
                        loadConfigAndOpen(true, typeWechatSkip);
                    }
                    Analytics.onEvent("PersonalInfo", "Type", "MyWeiXin");
                    break;
                case R.id.bindingAlipay:
                    if (userInfo != null) {
                        // A mobile value that is empty or "0" counts as no phone bound. The user
                        // is sent to bind a phone first, because Alipay binding is opened only
                        // when a phone exists.
                        if (TextUtils.isEmpty(userInfo.mobile) || userInfo.mobile.equals("0")) {
                            ChangeMobile.launch(activity, userInfo.mobile, userInfo.filter_mobile, userInfo.area_code);
                            ToastHelper.showToast("请先绑定手机号码");
                        } else {
                            openActivity(ChangeAlipayActivity.class);
                        }
                    }
                    break;
                case R.id.upgradeConstraint:
                    WebViewActivity.start(context, userInfo.user_grade_url);
                    break;
                case R.id.balanceConstraint://提现
                    if (userInfo != null) {
                        openActivity(RemainingSum.class);
                        Analytics.onEvent("Balance", "sum", "count");
                    }
                    break;
                case R.id.copyLayout:
                    if (userInfo != null) {
                        // Copies the invitation code (yaoqingma) to the clipboard; with userInfo
                        // not yet loaded, the tap does nothing.
                        ClipboardUtils.copyToClipboard(MainApplication.instance, userInfo.yaoqingma);
                        ToastHelper.showToast("复制成功");
                        Analytics.onEvent("PersonalInfo", "Type", "CopyCode");
                    }
                    break;
                case R.id.invitationTvLayout:
                    if (userInfo != null) {
                        ShareRegisterActivity.start(context, userInfo.yaoqingma);
                        Analytics.onEvent("PersonalInfo", "Type", "invitation");
                    }
                    break;
                case R.id.team_management://团队数据
                    startActivity(new Intent(activity, TeamStatisticsActivity.class));
                    Analytics.onEvent("VIPTool", "Index", "2");
                    break;
                case R.id.inviteFriend://邀请好友
                    if (userInfo != null) {
                        ShareRegisterActivity.start(context, userInfo.yaoqingma);
                    }
                    Analytics.onEvent("VIPTool", "Index", "1");
                    break;
                case R.id.newGuide://新手必读
                    NewGuideActivityV2.start(activity, false);
                    Analytics.onEvent("VIPTool", "Index", "3");
                    break;
                case R.id.tv_upgrade_title:
                    break;
                // The four income layouts open MyIncome on different tabs: today 0, yesterday 1,
                // this month 2, and last month 3 (handled above).
                case R.id.todayIncomeLayout:
                    MyIncome.start(context, 0);
                    Analytics.onEvent("Income", "Type", "ToadyForcast");
                    break;
                case R.id.yesterdayIncomeLayout:
                    MyIncome.start(context, 1);
                    Analytics.onEvent("Income", "Type", "YesterdayForcast");
                    break;
                case R.id.monthIncomeLayout:
                    MyIncome.start(context, 2);
                    Analytics.onEvent("Income", "Type", "CurrentMonthForcast");
                    break;
                case R.id.lastMonthIncomeEstimateLayout:
                    // The detail screen needs both a title and a date from the income response. If
                    // either is missing, or income has not loaded, only the analytics event is
                    // sent.
                    if (lastMonthIncomeInfo != null && lastMonthIncomeInfo.data != null) {
                        if (lastMonthIncomeInfo.data.last_month_income_estimate_title != null && lastMonthIncomeInfo.data.last_month_income_estimate_date != null) {
                            IncomeDetailV2.start(context, 0, lastMonthIncomeInfo.data.last_month_income_estimate_title, lastMonthIncomeInfo.data.last_month_income_estimate_date);
                        }
                    }
                    Analytics.onEvent("Income", "Type", "PrecedingMonth-jiesuanyugu");
                    break;
                case R.id.monthIncomeEstimateLayout:
                    if (lastMonthIncomeInfo != null && lastMonthIncomeInfo.data != null) {
                        if (lastMonthIncomeInfo.data.month_income_estimate_title != null && lastMonthIncomeInfo.data.month_income_estimate_date != null) {
                            IncomeDetailV2.start(context, 0, lastMonthIncomeInfo.data.month_income_estimate_title, lastMonthIncomeInfo.data.month_income_estimate_date);
                        }
                    }
                    Analytics.onEvent("Income", "Type", "CurrentMonth-jiesuanyugu");
                    break;
            }
        } else {
            AppNavigator.startLoginPage(activity);
        }
    }

    /**
     * 加载通知
     */
    private void loadNotices() {
        // Called after each successful user-info load. The flipper loop is stopped first so that a
        // reload never leaves an old loop running. A 200 with an empty list hides the strip; a 200
        // with notices rebuilds the adapter and restarts the loop; any other code, or a failure,
        // leaves the strip stopped with its visibility unchanged. The call is tracked in calls and
        // cancelled with the view.
        calls.add(ApiClient.getInstance().getNotices(new ApiCallback<BasicResult<List<MsgListInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<MsgListInfo>> result) {
                customFlipper.stopLoop();
                if (result.meta.code == 200) {
                    notices = result.results;
                    if (notices.isEmpty()) {
                        customFlipper.setVisibility(View.GONE);
                    } else {
                        // 3000 is the interval passed to the flipper, and the item height passed
                        // with the animation is 37dp, converted to pixels.
                        customFlipper.withInterval(3000).withAnimation(100, DensityUtils.dpToPx(37))
                                .withAdapter(new CustomFlipper.Adapter() {
                                    @Override
                                    public View createView(ViewGroup container) {
                                        return LayoutInflater.from(container.getContext()).inflate(R.layout.item_notice, container, false);
                                    }

                                    @Override
                                    public int getCount() {
                                        // Read live from the field, so removals by markNoticeRead
                                        // are seen after refreshItems.
                                        return notices.size();
                                    }

                                    @Override
                                    public void bindView(View view, int index) {
                                        TextView marketTypeView = view.findViewById(R.id.tv_type);
                                        TextView marketTitleView = view.findViewById(R.id.tv_title);
                                        // Notice type and content are HTML on the wire and are
                                        // rendered through Html.fromHtml, not shown as raw text.
                                        marketTypeView.setText(Html.fromHtml(notices.get(index).msg_type));
                                        marketTitleView.setText(Html.fromHtml(notices.get(index).msg_content));
                                    }
                                })
                                .withOnItemClickListener(new CustomFlipper.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int index) {
                                        // The notice's operation is run first, then it is marked
                                        // read. The analytics lines below read notices.get(index)
                                        // right away, before the read request answers and removes
                                        // the item.
                                        handleOperation(notices.get(index).info);
                                        markNoticeRead(index);

                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("Tab-Notification", notices.get(index).msg_list_type_id);
                                        map.put("Source", "PersonalCenter");
                                        Analytics.onEvent("Notification-Speaker", map);
                                    }
                                });

                        customFlipper.setVisibility(View.VISIBLE);
                        customFlipper.startLoop();
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        }));
    }

    /**
     * Tells the server the notice at position was read. On code 200 the item is removed if the
     * index is still in range, and the flipper is refreshed. Example: with three notices, reading
     * index 1 leaves two and the loop goes on; reading the only remaining one empties the list, so
     * the loop stops and the strip is hidden. Failures are ignored and the notice stays.
     */
    private void markNoticeRead(final int position) {
        Map<String, String> params = new TreeMap<>();
        params.put("msg_id", notices.get(position).msg_id);
        ApiClient.getInstance().readNotice(params, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> result) {
                if (result.meta.code == 200) {
                    if (notices.size() > position) {
                        notices.remove(position);
                        customFlipper.refreshItems();
                    }
                    if (notices.size() <= 0) {
                        customFlipper.stopLoop();
                        customFlipper.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Dispatches an operation entry, from a notice or an app icon, on its choose code. 1 opens a
     * web page. 2, 6, 7, 8, 11, 17 and 18 need authorization and a server-converted link. 3 opens
     * a shop and 4 a goods detail. 5 is an in-app deep link. 9, 12 and 13 hand off to other apps
     * or the web. 15 opens a message list and 16 checks for an update. 10 does nothing, and any
     * other code shows the version-too-low toast.
     */
    private void handleOperation(OperationBaseBean info) {
        switch (info.choose) {
            case 1:
                WebViewActivity.start(activity, info.url);
                break;
            case 2:
            case 6:
            case 7:
            case 8:
            case 11:
            case 17:
            case 18:
                if (AppPrefs.hasTbBuyAuth()) {
                    // Only 6 and 18 go through authThenOpen first; pendingAction tells it to
                    // continue with openTransformTarget when the server reports authorization
                    // already in place. The other codes convert the link directly.
                    if (info.choose == 6 || info.choose == 18) {
                        pendingAction = actionOperation;
                        authThenOpen(info);
                    } else {
                        openTransformTarget(info);
                    }
                } else {
                    AppNavigator.startLoginPage(activity);
                }
                break;
            case 3:
                PromotionShopActivity.start(activity, info.cid, info.cid_title, false);
                break;
            case 4: {
                // The goods detail needs the hosting MainActivity; if the fragment is detached,
                // getActivity() is null and nothing opens.
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    GoodsInfo goodsInfo = new GoodsInfo();
                    goodsInfo.commodityID = info.goods_id;
                    goodsInfo.itemSource = info.source;
                    goodsInfo.goods_sign = info.goodsSign;
                    goodsInfo.zs_duo_id = info.duoId;
                    AppNavigator.openGoodsDetail(mainActivity, goodsInfo);
                }
                break;
            }
            case 5:
                // The deep link is split into a path and a bundle of its parameters. The path is
                // mapped to a page code and then to a screen. Example: "flashSale" gives 3, which
                // opens FlashSaleActivity. A path not in the list leaves -1 and falls to the
                // default, which does nothing, while the literal path "unknown" maps to 11, the
                // version-too-low toast.
                Pair<String, Bundle> pair = DeepLinkParser.parseDeepLink(info.url);
                Bundle bundle = pair.second;
                String uriPath = pair.first;
                int pageCode = -1;
                switch (uriPath) {
                    case "findMyOrder":
                        pageCode = 10;
                        break;
                    case "coupon":
                        pageCode = 0;
                        break;
                    case "flashSale":
                        pageCode = 3;
                        break;
                    case "customerService":
                        pageCode = 5;
                        break;
                    case "unknown":
                        pageCode = 11;
                        break;
                    case "commandTransform":
                        pageCode = 8;
                        break;
                    case "99":
                        pageCode = 1;
                        break;
                    case "browseHistory":
                        pageCode = 7;
                        break;
                    case "hotSaleList":
                        pageCode = 2;
                        break;
                    case "newUserGuide":
                        pageCode = 4;
                        break;
                    case "authorizationManagement":
                        pageCode = 6;
                        break;
                    case "quickLogin":
                        pageCode = 9;
                        break;
                }
                switch (pageCode) {
                    case 0:
                        // The laiyuan parameter is parsed as an int; 1, 2 and 3 open
                        // CouponActivity with that same number, and any other number opens
                        // nothing.
                        int from = Integer.parseInt(bundle.getString("laiyuan"));
                        switch (from) {
                            case 1:
                                CouponActivity.start(activity, 1, false);
                                break;
                            case 2:
                                CouponActivity.start(activity, 2, false);
                                break;
                            case 3:
                                CouponActivity.start(activity, 3, false);
                                break;
                        }
                        break;
                    case 1:
                        startActivity(new Intent(activity, NineActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(activity, HotSaleListActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(activity, FlashSaleActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(activity, NewGuideActivityV2.class));
                        break;
                    case 5:
                        QiyuHelper.openCustomerService(activity, progressHud);
                        break;
                    case 6:
                        startActivity(new Intent(activity, AccreditManagement.class));
                        break;
                    case 7:
                        startActivity(new Intent(activity, BrowseHistory.class));
                        break;
                    case 8:
                        // Recorded before starting the transform screen, so a later authThenOpen
                        // with no authorization step continues with a command transform.
                        pendingAction = actionTransform;
                        String url = bundle.getString("url");
                        CommandTransformActivity.start(getActivity(), url);
                        break;
                    case 9:
                        String mobile = bundle.getString("mobile");
                        String filterMobile = bundle.getString("filter_mobile");
                        String areaCode = bundle.getString("area_code");
                        // The binding screen needs mobile, masked mobile and area code. It takes
                        // all three from the link when each is non-empty, falls back to the loaded
                        // userInfo, and as a last resort fetches them from the server.
                        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(filterMobile) && !TextUtils.isEmpty(areaCode)) {
                            BindingActivity.start(activity, filterMobile, mobile, areaCode);
                        } else {
                            if (userInfo != null)
                                BindingActivity.start(activity, userInfo.filter_mobile, userInfo.mobile, userInfo.area_code);
                            else
                                openBindingWithInfo();
                        }
                        break;
                    case 10:
                        // SearchOrderActivity receives the current month as a yyyy-MM string,
                        // formatted with the CHINA locale.
                        SearchOrderActivity.start(context, new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(Calendar.getInstance().getTime()));
                        break;
                    case 11:
                        ToastHelper.showToast(getString(R.string.version_too_low));
                        break;
                    default:
                        break;
                }
                break;
            case 9:
                // The path tracker records the event and the command text before the app is left.
                UserPathTracker.addEventId("37");
                UserPathTracker.saveUserPath(info.kl, "2");
                // The command text (kl) is copied to the clipboard and then the Taobao app is
                // launched. When the package is not found, a toast explains how to install it or
                // allow reading the installed-app list.
                if (AppInstallChecker.isInstalled(activity, "com.taobao.taobao")) {
                    ToastHelper.showToast("正在打开淘宝");
                    ClipboardUtils.copyToClipboard(MainApplication.instance, info.kl);
                    ClipboardUtils.launchApp(activity, "com.taobao.taobao");
                } else {
                    ToastHelper.showToast("请安装淘宝，如已经安装请进入设置-应用管理-示例应用，打开读取已安装应用列表。");
                }
                break;
            case 10:
                break;
            case 12:
                UserPathTracker.addEventId("38");
                UserPathTracker.saveUserPath(info.url, "2");
                if (AppInstallChecker.isInstalled(activity, "com.xunmeng.pinduoduo")) {
                    // With the Pinduoduo app installed, the URL is turned into an app URI by
                    // DeepLinkParser and opened with ACTION_VIEW; otherwise the same URL opens in
                    // the in-app web view.
                    Intent intent = new Intent(Intent.ACTION_VIEW, DeepLinkParser.toPinduoduoUri(info.url));
                    startActivity(intent);
                } else {
                    WebViewActivity.start(activity, info.url);
                }
                break;
            case 13:
                UserPathTracker.addEventId("35");
                UserPathTracker.saveUserPath(info.url, "2");
                if (AppInstallChecker.isInstalled(activity, "com.taobao.taobao")) {
                    // Opens the URL in the Taobao app through the Alibc SDK. Without that app the
                    // plain web view is used instead. A trade failure is only logged.
                    AlibcShowParams alibcShowParams = new AlibcShowParams();
                    // 设置页面打开方式
                    alibcShowParams.setOpenType(OpenType.Native);
                    // 设置唤起方式
                    alibcShowParams.setClientType("taobao");
                    // 设置跳转的backUrl
                    alibcShowParams.setBackUrl("alisdk://");
                    // 设置智能唤起
                    alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                    AlibcTrade.openByUrl(activity, "", info.url, null,

                            new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    LogUtil.log("----------alibaba---------" + msg);
                                }
                            });
                } else {
                    WebViewActivity.start(activity, info.url);
                }
                break;
            case 15:
                // Without authorization the login page is started for a result with request code
                // 10 on the activity.
                if (AppPrefs.hasTbBuyAuth()) {
                    MessageList.start(activity, info.msg_list_type_id, info.msg_list_title, info.deletable);
                } else {
                    AppNavigator.startLoginPageForResult(activity, 10);
                }
                break;
            case 16:
                checkVersion();
                break;
            default:
                ToastHelper.showToast(getString(R.string.version_too_low));
                break;
        }
    }

    /**
     * Fetches only the three fields the binding screen needs, with the progress HUD shown. On code
     * 200 the binding screen opens with them; any other code or a failure dismisses the HUD and
     * shows the server message.
     */
    private void openBindingWithInfo() {
        progressHud.show();
        TreeMap<String, String> p = new TreeMap<>();
        p.put("fields", "mobile,filter_mobile,area_code");
        ApiClient.getInstance().getUserInfo(p, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    BindingActivity.start(activity, result.data.filter_mobile, result.data.mobile, result.data.area_code);
                } else {
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }

    private void loadUserInfo(RequestConfig params) {
        // The server returns only the listed fields; bindUserInfo and the tap handlers read no
        // other fields of UsersInfoReal.
        Map<String, String> p = new TreeMap<>();
        p.put("fields", "id,filter_ddusername,mobile,filter_mobile,alipay,filter_alipay,realname," +
                "filter_realname,nickName,yaoqingma,if_fans,fans_day,period,withdraw_money,user_grade," +
                "role_img,user_grade_url,avatar,team_management_wechat,area_code");
        // Runs on the io scheduler and delivers on the main thread, where views may be touched.
        // The subscription goes into disposables, so onDestroyView drops any answer that arrives
        // after the view is gone.
        disposables.add(ApiClient.getInstance().observeUserInfo(params, p).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasicInfo<UsersInfoReal>>() {


                    @Override
                    public void accept(BasicInfo<UsersInfoReal> response) throws Exception {
                        mRefreshLayout.finishRefresh(0);
                        // Only code 200 with data updates state. A 200 with null data changes
                        // nothing, and any other code shows the server message; in every case the
                        // refresh animation has already been finished above.
                        if (response.code == 200) {
                            if (response.data != null) {
                                // A missing yesterday_estimate is stored as "0" before the object
                                // is kept.
                                if (response.data.yesterday_estimate == null)
                                    response.data.yesterday_estimate = "0";
                                userInfo = response.data;
                                bindUserInfo();
                                // Notices are tied to the user, so they reload each time user info
                                // binds.
                                loadNotices();
                            }
                        } else {
                            ToastHelper.showToast(response.msg);
                        }
                    }


                }, new Consumer<Throwable>() {


                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mRefreshLayout.finishRefresh(0);
                    }
                }));
    }

    /**
     * Same threading and disposal as loadUserInfo. The whole response, not only its data, is
     * stored, because onResume judges staleness by its code.
     */
    private void loadLastMonthIncome(RequestConfig params) {
        disposables.add(ApiClient.getInstance().observeIncome(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasicInfo<LastMonthIncome>>() {


                    @Override
                    public void accept(BasicInfo<LastMonthIncome> response) throws Exception {
                        mRefreshLayout.finishRefresh(0);
                        if (response.code == 200) {
                            if (response.data != null) {
                                lastMonthIncomeInfo = response;

                                // A missing yesterday estimate is set to "0" so bindIncomeInfo
                                // formats a number rather than null.
                                if (lastMonthIncomeInfo.data.yesterday_estimate == null)
                                    lastMonthIncomeInfo.data.yesterday_estimate = "0";
                                bindIncomeInfo();
                            }
                        } else {
                            ToastHelper.showToast(response.msg);
                        }
                    }


                }, new Consumer<Throwable>() {


                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mRefreshLayout.finishRefresh(0);
                    }
                }));
    }

    /**
     * A 200 with null results keeps the previous myApps and icons; only a non-null list replaces
     * them, even an empty one, which clears the grid.
     */
    private void loadMyApps(RequestConfig params) {
        disposables.add(ApiClient.getInstance().observeMyApps(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasicResult<List<MyAppsBean>>>() {


                    @Override
                    public void accept(BasicResult<List<MyAppsBean>> response) throws Exception {
                        mRefreshLayout.finishRefresh(0);
                        if (response.meta.code == 200) {
                            if (response.results != null) {
                                myApps = response.results;
                                showAppIcons(myApps);
                            }
                        } else {
                            ToastHelper.showToast(response.meta.msg);
                        }
                    }


                }, new Consumer<Throwable>() {


                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mRefreshLayout.finishRefresh(0);
                    }
                }));
    }

    /**
     * Fetches the team summary behind the progress HUD and opens MyTeamActivity with it on code
     * 200; otherwise the server or failure message is shown.
     */
    private void openMyTeam() {
        progressHud.show();
        ApiClient.getInstance().getTeamSummary(new ApiCallback<BasicResult<TeamSummaryInfo>>() {
            @Override
            public void onSuccess(BasicResult<TeamSummaryInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    MyTeamActivity.start(context, result.results);
                } else {
                    ToastHelper.showToast(result.meta.msg);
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
     * Switches the header from the signed-out look set by resetViews to the user's data. It runs
     * on each successful user-info load and sets the shared Constants.userGrade. Visibility,
     * constraints, margins and background are all set here, so the two methods must be kept in
     * step.
     */
    @SuppressLint("DefaultLocale")
    private void bindUserInfo() {
        Glide.with(setPortrait)
                .load(userInfo.avatar)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_bfb_member)
                        .error(R.mipmap.ic_bfb_member))
                .into(setPortrait);

        Constants.userGrade = userInfo.user_grade;

        nickName.setVisibility(View.VISIBLE);
        userIdLayout.setVisibility(View.VISIBLE);
        extract.setVisibility(View.VISIBLE);

        userId.setText(String.format(getString(R.string.invitation_code), userInfo.yaoqingma));
        balance.setText(String.format(getString(R.string.Rmb), NumberFormatter.trimTrailingZeros(userInfo.withdraw_money)));

        // Replaces the centring done by resetViews: the nickname now sits 10dp below the
        // portrait's top and above the invitation-code row.
        connectConstraint(nickName, ConstraintSet.TOP, setPortrait, ConstraintSet.TOP, SizeUtils.dp2px(10));
        connectConstraint(nickName, ConstraintSet.BOTTOM, userIdLayout, ConstraintSet.TOP, 0);

        // Nicknames with Chinese characters are cut at 10 characters, others at 15, with "..."
        // added. Example: a 17-letter Latin name shows its first 15 letters and "...". With an
        // empty nickname, filter_ddusername is shown with the 15-character cut.
        if (!TextUtils.isEmpty(userInfo.nickName)) {
            if (StringValidator.containsChinese(userInfo.nickName))
                nickName.setText(userInfo.nickName.length() > 10 ? userInfo.nickName.substring(0, 10) + "..." : userInfo.nickName);
            else
                nickName.setText(userInfo.nickName.length() > 15 ? userInfo.nickName.substring(0, 15) + "..." : userInfo.nickName);
        } else {
            nickName.setText(userInfo.filter_ddusername.length() > 15 ? userInfo.filter_ddusername.substring(0, 15) + "..." : userInfo.filter_ddusername);
        }
        // The balance margin is reset to 0 first so that a grade change since the last bind does
        // not leave the 15dp margin behind; only grade 2 and above set it back to 15dp below.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) balanceConstraint.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dpToPx(0);
        balanceConstraint.setLayoutParams(layoutParams);

        upgradeConstraint.setEnabled(true);
        // The upgrade entry is shown only for user_grade 0 or 1.
        upgradeConstraint.setVisibility((userInfo.user_grade == 0 || userInfo.user_grade == 1) ? View.VISIBLE : View.GONE);

        // Grade 2 and above use the shorter 178dp background with a 15dp balance margin; lower
        // grades use the taller 220dp background and keep margin 0.
        if (userInfo.user_grade >= 2) {
            background.setBackgroundResource(R.mipmap.img_member_bg2);
            ConstraintLayout.LayoutParams background_params = (ConstraintLayout.LayoutParams) background.getLayoutParams();
            background_params.height = DensityUtils.dpToPx(178);
            background.setLayoutParams(background_params);

            ConstraintLayout.LayoutParams layoutParamsTemp = (ConstraintLayout.LayoutParams) balanceConstraint.getLayoutParams();
            layoutParamsTemp.topMargin = DensityUtils.dpToPx(15);
            balanceConstraint.setLayoutParams(layoutParamsTemp);

        } else {
            background.setBackgroundResource(R.mipmap.img_member_bg);
            ConstraintLayout.LayoutParams background_params = (ConstraintLayout.LayoutParams) background.getLayoutParams();
            background_params.height = DensityUtils.dpToPx(220);
            background.setLayoutParams(background_params);
        }

        // An alipay value that is empty or "0" counts as no account bound, which shows the hint
        // and widens the gap under the apps block.
        if (TextUtils.isEmpty(userInfo.alipay) || userInfo.alipay.equals("0")) {
            alipayHint.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams_apps = (LinearLayout.LayoutParams) llApps.getLayoutParams();
            layoutParams_apps.bottomMargin = SizeUtils.dp2px(67);
            llApps.setLayoutParams(layoutParams_apps);

        } else {
            alipayHint.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams_apps = (LinearLayout.LayoutParams) llApps.getLayoutParams();
            layoutParams_apps.bottomMargin = SizeUtils.dp2px(18);
            llApps.setLayoutParams(layoutParams_apps);
        }

        //获取角色勋章
        ivMedal.setVisibility(View.VISIBLE);
        // The role medal is loaded from role_img and made visible; resetViews hides it again.
        Glide.with(context).load(userInfo.role_img).into(ivMedal);
    }

    /**
     * Writes the six estimates with trailing zeros trimmed, replacing the styled "¥0" placeholders
     * set by resetViews with plain text.
     */
    private void bindIncomeInfo() {
        predictDayIncome.setText(NumberFormatter.trimTrailingZeros(lastMonthIncomeInfo.data.today_estimate));
        yesterdayMonthIncome.setText(NumberFormatter.trimTrailingZeros(lastMonthIncomeInfo.data.yesterday_estimate));
        predictMonthIncome.setText(NumberFormatter.trimTrailingZeros(lastMonthIncomeInfo.data.month_estimate));
        lastMonthEstimateTv.setText(NumberFormatter.trimTrailingZeros(lastMonthIncomeInfo.data.last_month_estimate));
        predictMonthEstimateIncome.setText(NumberFormatter.trimTrailingZeros(lastMonthIncomeInfo.data.month_income_estimate));
        lastMonthIncomeEstimateTv.setText(NumberFormatter.trimTrailingZeros(lastMonthIncomeInfo.data.last_month_income_estimate));
    }

    /**
     * Rebuilds the grid from scratch. Each icon gets a flex basis of one third of the row width,
     * so three icons fit per row. Its list index is stored as a tag and read back on click to pick
     * the entry from the captured list. Authorization is checked at click time, so a user who
     * signs out later is sent to login.
     */
    private void showAppIcons(final List<MyAppsBean> apps) {
        flApps.removeAllViews();
        for (int i = 0; i < apps.size(); i++) {
            ImageView icon = new ImageView(context);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFlexBasisPercent(0.3333f);
            icon.setAdjustViewBounds(true);
            icon.setLayoutParams(params);
            Glide.with(icon).load(apps.get(i).img).into(icon);
            icon.setTag(R.id.image_tag, i);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppPrefs.hasTbBuyAuth()) {
                        AppNavigator.startLoginPage(activity);
                        return;
                    }
                    int id = (int) v.getTag(R.id.image_tag);
                    handleOperation(apps.get(id));
                }
            });
            flApps.addView(icon);
        }
    }


    /**
     * Puts the header and income block back to the signed-out look; used when the view is created
     * and on logout. It ends by loading user info with the default request config, so the header
     * fills in again if a session exists.
     */
    @SuppressLint("SetTextI18n")
    private void resetViews() {
        setPortrait.setImageResource(R.mipmap.ic_bfb_member);
        userIdLayout.setVisibility(View.GONE);
        ivMedal.setVisibility(View.GONE);
        nickName.setVisibility(View.VISIBLE);
        myWecha.setVisibility(View.GONE);
        nickName.setText(R.string.login_and_registration);
        balance.setText("0");
        extract.setVisibility(View.GONE);
        upgradeConstraint.setVisibility(View.GONE);

        background.setBackgroundResource(R.mipmap.img_member_bg2);
        ConstraintLayout.LayoutParams background_params = (ConstraintLayout.LayoutParams) background.getLayoutParams();
        background_params.height = DensityUtils.dpToPx(178);
        background.setLayoutParams(background_params);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) balanceConstraint.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dpToPx(15);
        balanceConstraint.setLayoutParams(layoutParams);

        // Centres the nickname vertically on the portrait by tying its top and bottom to the
        // portrait's top and bottom.
        connectConstraint(nickName, ConstraintSet.TOP, setPortrait, ConstraintSet.TOP, 0);
        connectConstraint(nickName, ConstraintSet.BOTTOM, setPortrait, ConstraintSet.BOTTOM, 0);

        setPortrait.setImageResource(R.mipmap.ic_bfb_member);

        alipayHint.setVisibility(View.GONE);

        // Each income figure becomes a "¥" at font size 10 followed by "0" at size 12, until
        // bindIncomeInfo overwrites it.
        SpanUtils.with(predictDayIncome)
                .append("¥").setFontSize(10, true)
                .append("0").setFontSize(12, true)
                .create();

        SpanUtils.with(yesterdayMonthIncome)
                .append("¥").setFontSize(10, true)
                .append("0").setFontSize(12, true)
                .create();

        SpanUtils.with(predictMonthIncome)
                .append("¥").setFontSize(10, true)
                .append("0").setFontSize(12, true)
                .create();

        SpanUtils.with(lastMonthEstimateTv)
                .append("¥").setFontSize(10, true)
                .append("0").setFontSize(12, true)
                .create();

        SpanUtils.with(predictMonthEstimateIncome)
                .append("¥").setFontSize(10, true)
                .append("0").setFontSize(12, true)
                .create();

        SpanUtils.with(lastMonthIncomeEstimateTv)
                .append("¥").setFontSize(10, true)
                .append("0").setFontSize(12, true)
                .create();

        customFlipper.stopLoop();
        customFlipper.setVisibility(View.GONE);

        loadUserInfo(RequestConfigs.defaultConfig());
    }

    /**
     * Copies the layout's current constraints, changes one connection and applies the result back,
     * so other constraints stay as they are. Both views must be direct children of
     * constraintLayout, since ConstraintSet works on that layout's children by id.
     */
    private void connectConstraint(View fromView, int fromAttr,
                                   View toView, int toAttr,
                                   int margin) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.connect(fromView.getId(), fromAttr, toView.getId(), toAttr, margin);
        constraintSet.applyTo(constraintLayout);
    }

    private void authThenOpen(final OperationBaseBean info) {
        // Asks the server what authorization step the user still needs. A non-empty special value
        // is tried before relation. Either value leads to an Alibc login and then TbAuthActivity
        // for request code 1, whose result is handled in onActivityResult. A failed login shows
        // the auth-failure toast.
        progressHud.show();
        ApiClient.getInstance().getTaoAuthInfo(new ApiCallback<BasicInfo<TaoAuthInfo>>() {
            @Override
            public void onSuccess(BasicInfo<TaoAuthInfo> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    if (!TextUtils.isEmpty(result.data.special)) {
                        AlibcLogin alibcLogin = AlibcLogin.getInstance();
                        alibcLogin.showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i, String s, String s1) {
                                TbAuthActivity.startForResult(MemberFragment.this, result.data.special, 1);
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_fail));
                            }
                        });
                    } else if (!TextUtils.isEmpty(result.data.relation)) {
                        AlibcLogin alibcLogin = AlibcLogin.getInstance();
                        alibcLogin.showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i, String s, String s1) {
                                TbAuthActivity.startForResult(MemberFragment.this, result.data.relation, 1);
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_fail));
                            }
                        });
                    } else {
                        // Both values empty: no authorization step is needed, so pendingAction
                        // picks the next step. actionNone opens the WeChat robot URL from the
                        // configuration, actionOperation converts and opens the entry's link, and
                        // actionTransform starts the command transform with the url parameter of
                        // the entry's deep link.
                        if (pendingAction == actionNone) {
                            loadConfigAndOpen(true, typeWechatRobot);
                        } else if (pendingAction == actionOperation) {
                            openTransformTarget(info);
                        } else if (pendingAction == actionTransform) {
                            Pair<String, Bundle> pair = DeepLinkParser.parseDeepLink(info.url);
                            Bundle bundle = pair.second;
                            String url = bundle.getString("url");
                            CommandTransformActivity.start(getActivity(), url);
                        }
                    }
                } else {
                    ToastHelper.showToast(result.msg);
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
     * Fetches the show_personal_center configuration behind the progress HUD, tracked in calls so
     * it is cancelled with the view. On code 200 it caches the configuration and updates the
     * WeChat row. When open is true, which selects the URL to open: 1 guide teacher, 2 WeChat/QQ
     * skip, 3 apply dividend, 4 team data, 5 WeChat robot.
     */
    private void loadConfigAndOpen(boolean open, final int which) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("name", "show_personal_center");
        calls.add(ApiClient.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    personalCenterConfig = result.results.show_personal_center;
                    updateWechatVisibility();
                    // With open false, as on view creation or login, the call only refreshes the
                    // cached configuration and the row's visibility.
                    if (open) {
                        switch (which) {
                            case 1:
                                WebViewActivity.start(context, result.results.show_personal_center.guide_teacher);
                                break;
                            case 2:
                                WebViewActivity.start(context, result.results.show_personal_center.wechat_qq_skip_url);
                                break;
                            case 3:
                                WebViewActivity.start(context, result.results.show_personal_center.apply_dividend_url);
                                break;
                            case 4:
                                WebViewActivity.start(context, result.results.show_personal_center.team_data_url);
                                break;
                            case 5:
                                WebViewActivity.start(context, result.results.show_personal_center.wechat_robot_url);
                                break;
                        }
                    }
                } else {
                    // Without a usable configuration the WeChat row is shown, so the user can
                    // still tap it and trigger another fetch.
                    myWecha.setVisibility(View.VISIBLE);
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                myWecha.setVisibility(View.VISIBLE);
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        }));
    }

    /**
     * The my_wechat_num flag shows or hides the WeChat row; while no configuration is cached the
     * row keeps its current visibility.
     */
    private void updateWechatVisibility() {
        if (personalCenterConfig != null) {
            if (personalCenterConfig.my_wechat_num) {
                myWecha.setVisibility(View.VISIBLE);
            } else {
                myWecha.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the server to convert an entry into a link it can open. The request always carries
     * type, which is the choose code, plus fields that depend on it. Example: choose 6 sends type
     * "6" with sceneId, logo and text; choose 17 sends sceneId and adds url only when it is
     * non-empty. The returned URL is then opened in a way that also depends on choose.
     */
    private void openTransformTarget(final OperationBaseBean info) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("type", String.valueOf(info.choose));
        switch (info.choose) {
            case 2:
                params.put("url", info.url);
                break;
            case 11:
                params.put("sceneId", info.scene_id);
                break;
            case 6:
                params.put("sceneId", info.scene_id);
                params.put("logo", info.logo);
                params.put("text", info.text);
                break;
            case 7:
            case 8:
                params.put("url", info.url);
                break;
            case 17:
                params.put("sceneId", info.scene_id);
                if (!TextUtils.isEmpty(info.url))
                    params.put("url", info.url);
                break;
            case 18:
                params.put("url", info.url);
                break;
        }
        ApiClient.getInstance().transformLink(params, new ApiCallback<BasicInfo<TransformInfo>>() {
            @Override
            public void onSuccess(BasicInfo<TransformInfo> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    switch (info.choose) {
                        case 2:
                            // For choose 2 the converted URL simply opens in the in-app web view.
                            WebViewActivity.start(activity, result.data.url);
                            break;
                        case 6:
                        case 18:
                            UserPathTracker.addEventId("35");
                            UserPathTracker.saveUserPath(result.data.url, "2");
                            // For 6 and 18 the converted URL opens in the Taobao app through Alibc
                            // when the app is installed, otherwise in the web view.
                            if (AppInstallChecker.isInstalled(MainApplication.instance, "com.taobao.taobao")) {
                                AlibcShowParams alibcShowParams = new AlibcShowParams();
                                // 设置页面打开方式
                                alibcShowParams.setOpenType(OpenType.Native);
                                // 设置唤起方式
                                alibcShowParams.setClientType("taobao");
                                // 设置跳转的backUrl
                                alibcShowParams.setBackUrl("alisdk://");
                                // 设置智能唤起
                                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                                AlibcTrade.openByUrl(activity, "", result.data.url, null,
                                        new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                                            @Override
                                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                LogUtil.log("----------alibaba---------" + msg);
                                            }
                                        });
                            } else {
                                WebViewActivity.start(context, result.data.url);
                            }
                            break;
                        case 7:
                        case 11:
                        case 17:
                            UserPathTracker.addEventId("38");
                            UserPathTracker.saveUserPath(result.data.url, "2");
                            // openType 2 opens a WeChat mini program from the returned appSourceId
                            // and pagePath. openType 1 opens the Pinduoduo app or falls back to
                            // the web view. Any other openType opens nothing after the path is
                            // recorded.
                            if (info.openType == 2) {
                                AppNavigator.launchWeChatMiniProgram(MainApplication.instance, result.data.wxMiniAppInfo.appSourceId, result.data.wxMiniAppInfo.pagePath);
                            } else if (info.openType == 1) {
                                if (AppInstallChecker.isInstalled(activity, "com.xunmeng.pinduoduo")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, DeepLinkParser.toPinduoduoUri(result.data.url));
                                    startActivity(intent);
                                } else {
                                    WebViewActivity.start(getActivity(), result.data.url);
                                }
                            }
                            break;
                        case 8:
                            UserPathTracker.addEventId("36");
                            UserPathTracker.saveUserPath(result.data.url, "2");
                            // The Kepler SDK opens the URL with the stored auth time as customer
                            // info; if it throws either checked exception, the same URL opens in
                            // the web view instead.
                            try {
                                KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                                keplerAttachParameter.setCustomerInfo(AppPrefs.getTbAuthTime());
                                KeplerApiManager.getWebViewService().openJDUrlPage(
                                        result.data.url, keplerAttachParameter, context, null, 15);
                            } catch (KeplerBufferOverflowException e) {
                                e.printStackTrace();
                                WebViewActivity.start(context, result.data.url);
                            } catch (JSONException je) {
                                je.printStackTrace();
                                WebViewActivity.start(context, result.data.url);
                            }
                            break;
                    }
                } else {
                    ToastHelper.showToast(result.msg);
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
     * Sends the installed version name and dismisses the HUD on every answer. Code 200 queues the
     * update dialog; code -30001 resets the stored open-app time to 0 and shows the new_versions
     * text; any other code or a failure shows the message. Each outcome other than 200 also
     * completes key 1 on the prompt coordinator.
     */
    private void checkVersion() {
        progressHud.show();
        final String versionName = AppInstallChecker.getVersionName(activity);
        Map<String, String> p = new TreeMap<>();
        p.put("version", versionName);
        ApiClient.getInstance().checkVersion(p, new ApiCallback<BasicInfo<VersionsInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VersionsInfo> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    final VersionsInfo newVersionInfo = info.data;

                    PromptCoordinator.CancelableTask cancelableTask = new PromptCoordinator.CancelableTask() {
                        @Override
                        public void run() {
                            // Runs when the coordinator reaches this task; it shows the dialog for
                            // the version data returned by the server.
                            new UpdateDialog(activity, newVersionInfo).show();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    };

                    // The update dialog goes onto the shared prompt queue under key 1, so it is
                    // shown in turn with other prompts. Every other outcome calls complete(1) so
                    // the queue does not wait on this check.
                    MainApplication.instance.getDataManager().promptCoordinator.submit(1, cancelableTask);
                } else if (info.code == -30001) {
                    AppPrefs.setOpenAppTime(0L);
                    MainApplication.instance.getDataManager().promptCoordinator.complete(1);
                    ToastHelper.showToast(getString(R.string.new_versions));
                } else {
                    MainApplication.instance.getDataManager().promptCoordinator.complete(1);
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                MainApplication.instance.getDataManager().promptCoordinator.complete(1);
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * Reloads user info preferring the network, with no authorization check, whenever a
     * RefreshEvent is posted while the view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(RefreshEvent event) {
        loadUserInfo(new RequestConfig.Builder().cacheMode(RequestConfig.NETWORK_ELSE_CACHE).requestType(1).build());
    }

    /**
     * Sticky, so a version event posted before this view registered is still delivered at
     * registration and the badge dot appears on each new view.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveEventNewVersion(VersionInfoHolder holder) {
        badgeImage.showCirclePointBadge();
    }

    /**
     * Public entry for the host: scrolls to the top and triggers the refresh listener through
     * autoRefresh. The null checks cover calls made while no view is bound, since ButterKnife
     * clears bound fields on unbind.
     */
    public void scrollToTopAndRefresh() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * On login only the configuration is refetched. On logout the three cached results are
     * cleared, so the next onResume loads them again, and the views go back to the signed-out
     * look.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogout(LoginStateEvent event) {
        if (event.isLogin) {
            loadConfigAndOpen(false, typeGuideTeacher);
        } else {
            userInfo = null;
            lastMonthIncomeInfo = null;
            myApps = null;
            resetViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(EventBindingRegister event) {
    }

    /**
     * 公告适配器
     */
    public class NoticeAdapter extends RecyclerView.Adapter {


        /**
         * Adapter for a notice list. With more than one item it reports Integer.MAX_VALUE items
         * and wraps positions with a modulo, so the list can scroll on endlessly.
         */
        private List<MsgListInfo> items;
        private IndexedCallback<MsgListInfo> clickListener;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int index) {
            // The cast holds because onCreateViewHolder creates every holder through createHolder,
            // which returns this adapter's ViewHolder.
            bindHolder((ViewHolder) viewHolder, index);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @NonNull
        public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false));
        }

        public void bindHolder(@NonNull ViewHolder holder, int index) {
            // Maps the huge adapter position back into the list. Example: three items at position
            // 7 give 7 % 3 = 1, the second item. The holder gets this real index, not the adapter
            // position.
            int realIndex = index % items.size();
            holder.bindItem(items.get(realIndex), realIndex);
        }

        @Override
        public int getItemCount() {
            int itemCount;
            if (items == null) {
                itemCount = 0;
            } else {
                // A single item is not repeated, and a null list reports zero, so bindHolder is
                // never called with an empty list to divide by.
                if (items.size() > 1) {
                    itemCount = Integer.MAX_VALUE;
                } else {
                    itemCount = items.size();
                }
            }
            return itemCount;
        }

        /**
         * Replaces the list reference and redraws everything; later changes to the passed list
         * show only after another notify.
         */
        public void setItems(List<MsgListInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(IndexedCallback<MsgListInfo> clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * 公告视图持有者
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @BindView(R.id.tv_title)
            TextView tvTitle;

            @BindView(R.id.tv_type)
            TextView tvType;

            private MsgListInfo msg;
            /**
             * The real index in items, as set by bindHolder, so the click listener receives the
             * list index rather than the wrapped adapter position.
             */
            private int position;

            /**
             * Binds the type and title views and makes the whole row clickable. Unlike the
             * flipper, this holder shows the texts as given, without parsing HTML.
             */
            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                view.setOnClickListener(this);
            }

            public void bindItem(MsgListInfo msg, int position) {
                this.msg = msg;
                this.position = position;
                tvType.setText(msg.msg_type);
                tvTitle.setText(msg.msg_content);
            }

            @Override
            public void onClick(View view) {
                // Clicks before a listener is set are ignored; otherwise the listener gets the
                // row's real index and its message.
                if (clickListener != null) {
                    clickListener.onResult(position, msg);
                }
            }

        }

    }

}
