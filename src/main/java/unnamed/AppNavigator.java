/*
 * Starts the app's screens and other apps: the login page, a carrier one-click verification page
 * styled for login or phone binding, goods detail pages, a WeChat mini program and Douyin. The
 * three goods methods share one flow: show the activity's progress HUD, send a key-sorted
 * parameter map to fetchGoodsDetail, and dismiss the HUD in either callback. On code 200 they open
 * a detail activity chosen by the returned itemSource, on 30001 a web page, and on any other code
 * a toast with the server message. No state is kept between calls. For one-click verification the
 * custom views and UI settings are registered before verify is called.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.activity.CommodityDetail;
import com.app.bfb.goods.activity.DouYinCommodityDetail;
import com.app.bfb.goods.activity.JDCommodityDetail;
import com.app.bfb.goods.activity.PTCommodityDetail;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.X5NoRewardActivity;
import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.UiSettings;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AppNavigator {

    /**
     * Callers pass these values as the mode; startOneClickVerify compares only against MODE_LOGIN,
     * so MODE_BIND and any other value get the binding layout.
     */
    public static int MODE_LOGIN = 1;
    public static int MODE_BIND = 2;

    /**
     * 跳转到选择登录方式页面
     */
    public static void startLoginPage(Context context) {
        context.startActivity(new Intent(context, StartLoginPage.class));
    }

    /**
     * 跳转到选择登录方式页面（带返回结果）
     */
    public static void startLoginPageForResult(Activity activity, int requestCode) {
        // The requestCode comes back to the calling activity's onActivityResult when the login
        // page finishes.
        Intent intent = new Intent(activity, StartLoginPage.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动一键验证（登录或绑定手机号）
     *
     * @param context  上下文
     * @param mode     MODE_LOGIN 登录模式 / MODE_BIND 绑定模式
     * @param infoBean 配置信息（协议地址等）
     */
    public static void startOneClickVerify(Context context, int mode, ConfigurationInfo infoBean, VerifyCallback verifyCallback, CustomViewClickListener customViewClickListener) {
        // Custom views laid over the verification page; in bind mode the hint goes in first, then
        // the title and the other-number button are appended below.
        List<View> views = new ArrayList<>();

        String titleText;
        String otherNumberText;
        String loginButtonText;

        if (mode == MODE_LOGIN) {
            titleText = "手机号登录";
            otherNumberText = "其他号码登录";
            loginButtonText = "本机号码登录";
        } else {
            TextView bindHintView = new TextView(context);
            RelativeLayout.LayoutParams bindHintParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bindHintParams.topMargin = DensityUtils.dpToPx(74f);
            bindHintParams.leftMargin = DensityUtils.dpToPx(36f);
            bindHintView.setText("为保障您的账号安全，请绑定手机号");
            bindHintView.setTextColor(ContextCompat.getColor(context, R.color._363636));
            bindHintView.setTextSize(16f);
            bindHintView.setLayoutParams(bindHintParams);
            views.add(bindHintView);

            titleText = "绑定手机号";
            otherNumberText = "其他号码绑定";
            loginButtonText = "本机号码绑定";
        }

        TextView titleView = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dpToPx(40f);
        titleParams.leftMargin = DensityUtils.dpToPx(36f);
        titleView.setText(titleText);
        titleView.setTextColor(ContextCompat.getColor(context, R.color._363636));
        titleView.setTextSize(24f);
        titleView.setLayoutParams(titleParams);

        // The only custom view given an id, R.id.item_id_rests_number, so a click handler can tell
        // it apart; it is 303 by 45dp, the same size the login button gets below, and is centred
        // 278dp from the top.
        TextView otherNumberView = new TextView(context);
        RelativeLayout.LayoutParams otherNumberParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(303f), DensityUtils.dpToPx(45f));
        otherNumberParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        otherNumberParams.topMargin = DensityUtils.dpToPx(278f);
        GradientDrawable otherNumberBackground = new GradientDrawable();
        otherNumberBackground.setCornerRadius(DensityUtils.dpToPx(5f));
        otherNumberBackground.setColor(ContextCompat.getColor(context, R.color._ffffff));
        // setStroke takes its width in raw pixels, so this border stays 1px at any density, while
        // the corner radius above is converted from dp.
        otherNumberBackground.setStroke(1, ContextCompat.getColor(context, R.color._FF4D4F));
        otherNumberView.setId(R.id.item_id_rests_number);
        otherNumberView.setText(otherNumberText);
        otherNumberView.setTextColor(ContextCompat.getColor(context, R.color._FF4D4F));
        otherNumberView.setTextSize(16f);
        otherNumberView.setBackground(otherNumberBackground);
        otherNumberView.setGravity(Gravity.CENTER);
        otherNumberView.setLayoutParams(otherNumberParams);

        views.add(titleView);
        views.add(otherNumberView);

        // Hands the views and the click listener to the verification SDK; this has to happen
        // before verify opens the page.
        CustomUIRegister.addCustomizedUi(views, customViewClickListener);
        // Login button background: the same 5dp corners as the other-number view, filled with the
        // color that view uses for its border and text.
        GradientDrawable loginButtonBackground = new GradientDrawable();
        loginButtonBackground.setCornerRadius(DensityUtils.dpToPx(5f));
        loginButtonBackground.setColor(ContextCompat.getColor(context, R.color._FF4D4F));

        // Agreement text is built from the start phrase, the three carrier terms, then two custom
        // agreements whose URLs come from infoBean, so infoBean must be non-null; sizes, widths,
        // heights and offsets are plain numbers, while colors are resource ids.
        UiSettings uiSettings = new UiSettings.Builder()
                .setImmersiveTheme(true)
                .setImmersiveStatusTextColorBlack(true)
                .setNavCloseImgId(R.mipmap.ic_arrow_left_bold_black)
                .setLogoHidden(true)
                .setSloganOffsetY(170)
                .setSloganTextColor(R.color._999999)
                .setSloganTextSize(15)
                .setNumberColorId(R.color._363636)
                .setNumberSizeId(17)
                .setLoginBtnImgId(loginButtonBackground)
                .setLoginBtnTextId(loginButtonText)
                .setLoginBtnTextColorId(R.color._ffffff)
                .setLoginBtnTextSize(16)
                .setLoginBtnWidth(303)
                .setLoginBtnHeight(45)
                .setSwitchAccHidden(true)
                .setAgreementTextStart("登录代表您已同意")
                .setAgreementColorId(R.color._4A90E2)
                .setAgreementCmccText("《中国移动认证服务条款》")
                .setAgreementCuccText("《中国联通认证服务条款》")
                .setAgreementCtccText("《中国电信认证服务条款》")
                .setAgreementBaseTextColorId(R.color._4A4A4A)
                .setAgreementTextAnd1("、")
                .setCusAgreementNameId1("《星途用户协议》")
                .setCusAgreementUrl1(infoBean.url_user_agreement)
                .setCusAgreementColor1(R.color._4A90E2)
                .setAgreementTextAnd2("、")
                .setCusAgreementNameId2("《隐私政策》")
                .setCusAgreementUrl2(infoBean.url_privacy_policy)
                .setCusAgreementColor2(R.color._4A90E2)
                .setAgreementTextEnd(" ")
                .setAgreementOffsetBottomY(20)
                .setFadeAnim(true)
                .build();
        SecVerify.setUiSettings(uiSettings);
        SecVerify.autoFinishOAuthPage(false);
        // Called last so the settings and custom views above apply to the page it opens; the
        // outcome arrives through verifyCallback.
        SecVerify.verify(verifyCallback);
    }

    /**
     * 根据已有商品信息打开商品详情
     */
    public static void openGoodsDetail(BaseActivity activity, GoodsInfo goodsInfo) {
        // Shown before the request; both callbacks dismiss it first, so it stays up only while the
        // request runs.
        activity.progressHud.show();
        // TreeMap keeps the parameters ordered by key, e.g. goods_id before item_source.
        Map<String, String> map = new TreeMap<>();
        map.put("goods_id", goodsInfo.commodityID);
        map.put("item_source", String.valueOf(goodsInfo.itemSource));
        map.put("is_network_commodity", String.valueOf(goodsInfo.is_network_commodity));
        // The search fields are sent only when is_pdd_customer_search is exactly 1; goods_sign and
        // zs_duo_id below are left out when null or empty.
        if (goodsInfo.is_pdd_customer_search == 1) {
            map.put("is_pdd_customer_search", String.valueOf(goodsInfo.is_pdd_customer_search));
            map.put("search_id", goodsInfo.search_id);
        }
        if (!TextUtils.isEmpty(goodsInfo.goods_sign)) {
            map.put("goods_sign", goodsInfo.goods_sign);
        }
        if (!TextUtils.isEmpty(goodsInfo.zs_duo_id)) {
            map.put("zs_duo_id", goodsInfo.zs_duo_id);
        }
        ApiClient.getInstance().fetchGoodsDetail(map, new ApiCallback<BasicResult<GoodsInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsInfo> result) {
                activity.progressHud.dismiss();
                if (result.meta.code == 200) {
                    // Routes by the itemSource in the response, not the request: 1, 2, 3 and 9
                    // each open their own detail activity, with the last flag true only for 9; any
                    // other value opens nothing and shows no message.
                    switch (result.results.itemSource) {
                        case 1:
                            CommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 2:
                            JDCommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 3:
                            PTCommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 9:
                            DouYinCommodityDetail.start(activity, result.results, false, true);
                            break;
                    }
                } else if (result.meta.code == 30001) {
                    // Code 30001 falls back to a web page at the returned goods_url, which needs
                    // results to be present even though the code is not 200; the source and ID
                    // passed are the request's.
                    X5NoRewardActivity.start(activity, goodsInfo.itemSource, result.results.goods_url, goodsInfo.commodityID, false);
                } else {
                    // Any other code shows the server's message and opens nothing.
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                activity.progressHud.dismiss();
                // On a failed request the HUD is closed and the failure message is shown; nothing
                // is opened.
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * 通过平台+商品ID打开商品详情
     */
    public static void openGoodsDetailById(BaseActivity activity, String goodsId, int itemSource) {
        activity.progressHud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("goods_id", goodsId);
        map.put("item_source", String.valueOf(itemSource));
        // Sends only the ID and source plus item_source_type "1", with none of the optional fields
        // openGoodsDetail may add.
        map.put("item_source_type", "1");
        ApiClient.getInstance().fetchGoodsDetail(map, new ApiCallback<BasicResult<GoodsInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsInfo> result) {
                activity.progressHud.dismiss();
                if (result.meta.code == 200) {
                    // Same routing as openGoodsDetail: 1, 2, 3 and 9 open their detail activity,
                    // and other values do nothing.
                    switch (result.results.itemSource) {
                        case 1:
                            CommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 2:
                            JDCommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 3:
                            PTCommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 9:
                            DouYinCommodityDetail.start(activity, result.results, false, true);
                            break;
                    }
                } else if (result.meta.code == 30001) {
                    // The fallback page uses the caller's itemSource and goodsId, not values from
                    // the response.
                    X5NoRewardActivity.start(activity, itemSource, result.results.goods_url, goodsId, false);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                activity.progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * 打开运营位商品详情，请求结束后关闭当前页面
     */
    public static void openOperationGoods(BaseActivity activity, OperationBaseBean operationBaseBean) {
        activity.progressHud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("goods_id", operationBaseBean.goods_id);
        map.put("item_source", String.valueOf(operationBaseBean.source));
        // is_network_commodity is always "0" here rather than taken from the bean.
        map.put("is_network_commodity", "0");
        if (!TextUtils.isEmpty(operationBaseBean.goodsSign)) {
            map.put("goods_sign", operationBaseBean.goodsSign);
        }
        if (!TextUtils.isEmpty(operationBaseBean.duoId)) {
            map.put("zs_duo_id", operationBaseBean.duoId);
        }
        ApiClient.getInstance().fetchGoodsDetail(map, new ApiCallback<BasicResult<GoodsInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsInfo> result) {
                activity.progressHud.dismiss();
                if (result.meta.code == 200) {
                    switch (result.results.itemSource) {
                        case 1:
                            CommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 2:
                            JDCommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 3:
                            PTCommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 9:
                            // Unlike the other two goods methods, Douyin details are opened here
                            // with the last flag false.
                            DouYinCommodityDetail.start(activity, result.results, false, false);
                            break;
                    }
                } else if (result.meta.code == 30001) {
                    X5NoRewardActivity.start(activity, operationBaseBean.source, result.results.goods_url, operationBaseBean.goods_id, false);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
                // The current page closes after every response code, and in onFailure too; any
                // detail or web page has already been started by then.
                activity.finish();
            }

            @Override
            public void onFailure(String message) {
                activity.progressHud.dismiss();
                ToastHelper.showToast(message);
                activity.finish();
            }
        });
    }

    /**
     * 通过微信 SDK 打开微信小程序
     *
     * @param context     上下文
     * @param originId    小程序原始ID
     * @param relatedPath 小程序入口路径参数
     */
    public static void launchWeChatMiniProgram(Context context, String originId, String relatedPath) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (wxapi.isWXAppInstalled()) {
            // The check is strictly greater: a WeChat whose supported API level equals
            // MINIPROGRAM_SUPPORTED_SDK_INT gets the update message instead.
            if (wxapi.getWXAppSupportAPI() > Build.MINIPROGRAM_SUPPORTED_SDK_INT) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = originId;
                req.path = relatedPath;
                // Opens the release build of the mini program; the return value of sendReq is not
                // checked.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                wxapi.sendReq(req);
            } else {
                ToastHelper.showToast("请先更新微信版本至最新");
            }
        } else {
            ToastHelper.showToast("请先安装微信");
        }
    }

    /**
     * 通过 Intent 打开抖音
     */
    public static void openDouyin(Context context, String douyinUrl) {
        // Two checks must pass: the Douyin package is installed, and some activity resolves the
        // URL; if either fails, the same install message is shown.
        if (AppInstallChecker.isInstalled(context, "com.ss.android.ugc.aweme")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(douyinUrl));
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity Context such as the
            // application.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                context.startActivity(intent);
            } else {
                ToastHelper.showToast("请先安装抖音");
            }
        } else {
            ToastHelper.showToast("请先安装抖音");
        }
    }
}
