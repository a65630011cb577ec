/*
 * Shows one Taobao item's detail page: a gallery banner, a price header, the coupon and share-gain
 * rows, a timed compare hint, expandable detail images and a list of recommended items under the
 * header. The item arrives as a serialized intent extra and is drawn at once; pull-to-refresh and
 * login changes fetch it again and rebind the same header views. Buy, coupon and share taps need
 * Taobao buy auth. They then fetch a command from the server once and keep it in fields for later
 * taps. A buy command opens Taobao through the Alibc SDK, the clipboard or an in-app web view.
 * Several async callbacks share flags such as imageLoading, loadingRequested and compareShowCount,
 * so the order in which they change matters.
 */
package com.app.bfb.goods.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseIntArray;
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
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnBigImageDownloadListener;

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
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.CircleTextProgressbar;
import com.app.bfb.base.widget.view.bgabanner.BGABanner;
import com.app.bfb.goods.adapter.SeekAdapter;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.share.activity.ShareCommodityActivity;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.LogUtil;
import unnamed.Analytics;
import unnamed.AppInstallChecker;
import unnamed.ShopSpanFactory;
import unnamed.ToastHelper;
import unnamed.UserPathTracker;
import unnamed.StatusBarUtils;
import unnamed.AppPrefs;
import unnamed.ApiClient;
import unnamed.ApiCallback;
import unnamed.LongPressMenu;
import unnamed.LoginStateEvent;
import unnamed.IntHolder;
import unnamed.AuthSuccessEvent;
import unnamed.AppNavigator;
import unnamed.NumberFormatter;
import unnamed.ClipboardUtils;

/**
 * Acts as its own click listener and as the banner's adapter and delegate, so banner images are
 * loaded in fillBannerItem and taps on them land in onBannerItemClick.
 */
public class CommodityDetail extends BaseActivity implements View.OnClickListener, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {
    /**
     * Values of commandType. fetchCommand's shared callback reads commandType to decide whether a
     * reply is used to share or to buy.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_BUY = 1;
    private static final int MODE_SHARE = 2;
    /**
     * Upper bound on compareShowCount: the compare hint is shown while fewer than this many
     * countdowns have finished. Refresh and login reset the count to 0.
     */
    private static final int MAX_COMPARE_COUNT = 2;
    /**
     * Sent as the "tag" parameter of getTaoCommand so the server knows whether a buy or a share
     * command is wanted.
     */
    public static final String TAG_BUY = "1";
    public static final String TAG_SHARE = "2";
    /**
     * Request code for TbAuthActivity; onActivityResult acts only on results that carry this code.
     */
    public static final int REQUEST_AUTH = 1;

    BGABanner banner;
    TextView title;
    TextView couponPriceView;
    ConstraintLayout couponLayout;
    LinearLayout shareGainLayout;
    TextView shareGainText, shareGainCompareText;
    TextView truthPriceLabel;
    @BindView(R.id.ctp)
    CircleTextProgressbar mCtp;
    @BindView(R.id.fl_compare_hint_tb)
    View mFlCompareHintTb;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    @BindView(R.id.tv_compare_hint_tb)
    TextView mTvCompareHintTb;
    TextView truthPrice;
    TextView couponTime;
    TextView originalPrice;
    TextView statistics;
    TextView shopView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    LinearLayout loadLayout;
    ImageView arrowImage;
    @BindView(R.id.tv_buy)
    TextView tvBuy;

    LinearLayout imageContainer;
    View guessLikeLayout;
    /**
     * Starts as the intent's item and is replaced by the server's copy each time refreshGoods
     * succeeds. Every bind and request reads it.
     */
    public GoodsInfo goodsInfo;
    private HeaderAndFooterWrapper headerAdapter;

    /**
     * Buy command results written by fetchCommand and read by openTaobao; both stay null until the
     * first successful buy fetch.
     */
    private String taoUrl = null, taoPassword = null;
    /**
     * True once a buy command has been fetched, so later buy taps skip the request. Login changes
     * set it back to false.
     */
    private Boolean commandFetched = false;
    /**
     * Set by onClick just before fetchCommand and read by that request's callback, so it must hold
     * the tapped action when the reply arrives.
     */
    private int commandType = MODE_NONE;
    /**
     * The server's tkljump value; 1 makes openTaobao open the URL through the Alibc SDK instead of
     * copying the password.
     */
    private int commandJump;
    /**
     * Cached share command; null means the next share tap must fetch one.
     */
    private TaoCommandInfo commandInfo;
    /**
     * Same list object the SeekAdapter holds, so recommendations are swapped in place and then
     * announced through headerAdapter.
     */
    private List<GoodsInfo> recommendList = new ArrayList<>();

    /**
     * imageLoading is true while a detail-image request is in flight. loadingRequested is true
     * when the user tapped to expand, so only then does that request's callback dismiss the
     * progress HUD and show toasts.
     */
    private boolean imageLoading, loadingRequested;
    /**
     * Number of compare countdowns finished since the last reset. It is compared against
     * MAX_COMPARE_COUNT.
     */
    private int compareShowCount;
    /**
     * Holds only the latest goods refresh call, so onDestroy can cancel it.
     */
    Call goodsCall;

    /**
     * Last measured height of each adapter position, filled while scrolling. Positions never
     * measured read as 0.
     */
    private SparseIntArray heightCache = new SparseIntArray();

    /**
     * The item travels as a Serializable extra named "DATA", which onCreate and loadData read.
     * newTask adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an
     * Activity.
     */
    public static void start(Context context, GoodsInfo info, boolean newTask, boolean deleteOperatePath) {
        Intent intent = new Intent(context, CommodityDetail.class);
        intent.putExtra("DATA", info);
        intent.putExtra("deleteOperatePath", deleteOperatePath);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no item, every later step would dereference a null goodsInfo, so the page closes at
        // once. super.onCreate is still called because Android throws if an Activity's onCreate
        // skips it.
        if (getIntent().getSerializableExtra("DATA") == null) {
            ToastHelper.showToast("\u83b7\u53d6\u5546\u54c1\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        // Set before super.onCreate and the content view so the status bar is translucent from the
        // first frame.
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        ButterKnife.bind(this);
        // Registers for LoginStateEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // initViews must run first: loadData writes into header views that initViews looks up.
        initViews();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_AUTH is the code passed to TbAuthActivity.startForResult in fetchCommand after
        // a -10004 reply.
        if (requestCode == REQUEST_AUTH) {
            // On cancel, the reason comes from the result's "DATA" extra; with no result intent
            // the toast gets null.
            if (resultCode == Activity.RESULT_CANCELED) {
                String msg = (null != data) ? data.getStringExtra("DATA") : null;
                ToastHelper.showToast(msg);
            } else {
                ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_success));
                EventBus.getDefault().post(new AuthSuccessEvent());
            }
            // Whatever the auth outcome, the Alibc session opened by fetchCommand's -10004 branch
            // is logged out. Both callbacks are empty, so a failed logout is ignored.
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int code, String userId, String userNick) {

                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels the pending goods refresh so its callback cannot bind into views of a destroyed
        // page. Image and recommendation requests are not tracked here.
        if (null != goodsCall) {
            goodsCall.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.top_btn, R.id.tv_goHome, R.id.tv_share, R.id.tv_buy})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // stopScroll halts any fling first; otherwise the fling could carry the list away from
            // position 0 right after the jump. The button is hidden at once because the scroll
            // listener may not fire.
            case R.id.top_btn:
                mRecyclerView.stopScroll();
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                mTopBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_goHome:
                EventBus.getDefault().post(new IntHolder(0));
                openActivity(MainActivity.class);
                break;
            // load_layout and discount_coupon are not in @OnClick. Their listeners are set by hand
            // in initViews because both views live in the header.
            case R.id.load_layout:
                // If images were already loaded, expanding just shows them. Otherwise it requests
                // a load; if one is already running, it only shows the HUD and sets
                // loadingRequested so that request's callback dismisses it.
                if (imageContainer.getVisibility() == View.GONE) {
                    if (imageContainer.getChildCount() > 0) {
                        imageContainer.setVisibility(View.VISIBLE);
                        arrowImage.setImageResource(R.mipmap.ic_command_more_top);
                    } else {
                        loadingRequested = true;
                        if (imageLoading) {
                            progressHud.show();
                        } else {
                            progressHud.show();
                            loadDetailImages();
                        }
                    }
                } else {
                    // Collapsing shrinks the header without any scroll event, so the top button is
                    // rechecked here.
                    imageContainer.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.mipmap.ic_command_more_down);
                    updateTopButton(mRecyclerView);
                }
                break;
            default:
                // Without Taobao buy auth, share, coupon and buy taps all open the login page
                // instead.
                if (AppPrefs.hasTbBuyAuth()) {
                    switch (v.getId()) {
                        // A cached share command is reused; otherwise fetchCommand gets one and
                        // its callback calls shareGoods.
                        case R.id.tv_share: {
                            commandType = MODE_SHARE;
                            if (null != commandInfo) {
                                shareGoods();
                            } else {
                                fetchCommand(TAG_SHARE);
                            }
                            // Path codes used on this page: "1" for share, "2" for the buy button,
                            // "3" for the coupon row.
                            UserPathTracker.saveUserPath(goodsInfo.commodityID, "1");
                            break;
                        }
                        case R.id.discount_coupon:
                        case R.id.tv_buy: {
                            Analytics.onEvent("Goods-Details-Ticket", "Goods-Type", "TaoBao");
                            commandType = MODE_BUY;
                            // A fetched buy command is reused, opened through Alibc when
                            // commandJump is 1 and through the password otherwise.
                            if (commandFetched) {
                                openTaobao(true, commandJump == 1);
                            } else {
                                fetchCommand(TAG_BUY);
                            }
                            if (v.getId() == R.id.tv_buy) {
                                UserPathTracker.saveUserPath(goodsInfo.commodityID, "2");
                            } else {
                                UserPathTracker.saveUserPath(goodsInfo.commodityID, "3");
                            }
                            break;
                        }
                    }
                } else {
                    AppNavigator.startLoginPage(this);
                }
        }
    }

    /**
     * Loads the banner URL with a placeholder. If that fails, it retries with "_.webp" removed, so
     * "a.jpg_.webp" falls back to "a.jpg". The fallback has its own placeholder and error image.
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        Glide.with(itemView).load(model)
                .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                .error(Glide.with(itemView).load(model.replace("_.webp", "")).apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square)))
                .into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        // Previews the whole gallery starting at the tapped index. The folder name works out to
        // "imagecache" once the slash is removed.
        ImagePreview.getInstance()
                .setContext(this)
                .setIndex(position)
                .setImageList(goodsInfo.commodityGallery)
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                .setFolderName("/imagecache".replace("/", ""))
                .setZoomTransitionDuration(500)
                .setEnableClickClose(true)
                .setEnableDragClose(true)
                .setShowCloseButton(false)
                .setShowDownButton(true)
                .setShowIndicator(true)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .setBigImageDownloadListener(new OnBigImageDownloadListener() {
                    @Override
                    public void onClick(View view, int position) {
                    }
                })
                .start();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Every scroll re-measures the offset and decides whether the back-to-top button shows.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateTopButton(recyclerView);
            }
        });
        // Inflated against the list for layout params but not attached. HeaderAndFooterWrapper
        // adds it as the first adapter item, so recommendations start after it.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_commodity_head, mRecyclerView, false);
        banner = header.findViewById(R.id.banner);
        truthPrice = header.findViewById(R.id.truth_price);
        truthPriceLabel = header.findViewById(R.id.truth_price_text);
        originalPrice = header.findViewById(R.id.original_price);
        statistics = header.findViewById(R.id.statistics);
        couponLayout = header.findViewById(R.id.discount_coupon);
        shareGainLayout = header.findViewById(R.id.ll_share_gain);
        shareGainText = header.findViewById(R.id.tv_share_gain);
        shareGainCompareText = header.findViewById(R.id.tv_share_gain_compare);
        title = header.findViewById(R.id.title);
        shopView = header.findViewById(R.id.shop);
        couponPriceView = header.findViewById(R.id.price_favorable);
        couponTime = header.findViewById(R.id.coupon_time);
        loadLayout = header.findViewById(R.id.load_layout);
        arrowImage = header.findViewById(R.id.iv_arrow);
        imageContainer = header.findViewById(R.id.imageLinear);
        guessLikeLayout = header.findViewById(R.id.ll_guess_like);

        banner.setAdapter(this);
        banner.setDelegate(this);
        // Long-pressing the title offers to copy the item name. It returns true, consuming the
        // press, even when goodsInfo is null and no menu appears.
        title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != goodsInfo) {
                    new LongPressMenu(CommodityDetail.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipboardUtils.copyToClipboard(CommodityDetail.this, goodsInfo.commodityName);
                        }
                    }).show(title);
                }
                return true;
            }
        });

        // The ring counts down the compare hint. When it finishes, the hint hides and
        // onCountdownEnd refreshes the item, which can start the next round.
        mCtp.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
        mCtp.setOutLineWidth(SizeUtils.dp2px(1));
        mCtp.setOutLineColor(ResourcesCompat.getColor(getResources(), R.color._ffffff, null));
        mCtp.setProgressLineWidth(SizeUtils.dp2px(2));
        mCtp.setProgressColor(ResourcesCompat.getColor(getResources(), R.color._770AFF, null));
        mCtp.setCountdownProgressListener(new CircleTextProgressbar.OnCountdownProgressListener() {
            @Override
            public void onFinish() {
                mFlCompareHintTb.setVisibility(View.GONE);
                onCountdownEnd();
            }
        });

        couponLayout.setOnClickListener(this);
        loadLayout.setOnClickListener(this);

        SeekAdapter adapter = new SeekAdapter(this, recommendList);
        adapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener() {
            @Override
            public void onItemClick(int position, Object data) {
                onRecommendClick(position, (GoodsInfo) data);
            }

            @Override
            public void onItemOperate(int position, Object data) {
                onRecommendOperate(position, (GoodsInfo) data);
            }

            public void onRecommendClick(int position, GoodsInfo info) {
                AppNavigator.openGoodsDetail(CommodityDetail.this, info);
                Analytics.onEvent("Goods_Details_Recommend", "Goods-Type", "TaoBao");
            }

            public void onRecommendOperate(int position, GoodsInfo info) {
            }
        });
        // The list's adapter is the wrapper, so changes must be announced on headerAdapter;
        // notifying the inner SeekAdapter alone would miscount positions by the header.
        headerAdapter = new HeaderAndFooterWrapper(adapter);
        headerAdapter.addHeaderView(header);
        mRecyclerView.setAdapter(headerAdapter);
        // On refresh, compareShowCount resets and all three requests run again. The HUD shown here
        // is dismissed by refreshGoods' callback; the image request keeps loadingRequested false,
        // so it stays silent.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                compareShowCount = 0;
                progressHud.show();
                refreshGoods();
                loadDetailImages();
                loadRecommend();
            }
        });
    }

    private void loadData() {
        // Opening the page binds the intent's copy of the item without asking the server for fresh
        // goods data. Only images and recommendations are fetched.
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("DATA");
        banner.setData(goodsInfo.commodityGallery, null);
        bindGoodsInfo();
        Analytics.onEvent("Goods-Details", "Goods-Type", "TaoBao");
        loadDetailImages();
        loadRecommend();
    }

    private void bindGoodsInfo() {
        // Any exception while binding is printed and stops the rest of this method, so later views
        // keep their previous state.
        try {
            // A nonzero group price wins over the coupon price as the big price.
            final String finalPrice = NumberFormatter.isZero(goodsInfo.assembleGroupPrice) ?
                    NumberFormatter.formatPrice(String.valueOf(this.goodsInfo.getUseCouponPrice())) :
                    NumberFormatter.formatPrice(String.valueOf(this.goodsInfo.assembleGroupPrice));
            String temp = String.format(getString(R.string.Rmb), finalPrice);
            SpannableString sp = ShopSpanFactory.createSizedText(16, temp);
            truthPrice.setText(sp);

            final String originalPriceText = NumberFormatter.formatPrice(String.valueOf(goodsInfo.originalPrice));
            // setFlags replaces all paint flags, so anti-aliasing is passed again together with
            // strike-through.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalPrice.setText(String.format(getString(R.string.Rmb), originalPriceText));
            title.setText(ShopSpanFactory.createIconPrefixedText(goodsInfo.commodityName, goodsInfo.itemSource, goodsInfo.isTMall(), 2));

            final String couponPriceText = NumberFormatter.formatPrice(String.valueOf(this.goodsInfo.couponPrice));
            sp = ShopSpanFactory.createSizedText(15, String.format(getString(R.string.Rmb), couponPriceText));
            couponPriceView.setText(sp);

            String volume = NumberFormatter.trimTrailingZeros(String.valueOf(NumberFormatter.formatTenThousand(goodsInfo.saleVolume, 2)));
            statistics.setText(String.format(getString(R.string.statistics), volume));

            if (!TextUtils.isEmpty(goodsInfo.shopName)) {
                shopView.setText(goodsInfo.shopName);
                shopView.setVisibility(View.VISIBLE);
            } else {
                shopView.setVisibility(View.GONE);
            }

            if (NumberFormatter.isZero(goodsInfo.couponPrice)) {
                couponLayout.setVisibility(View.GONE);
                originalPrice.setVisibility(View.GONE);
                truthPriceLabel.setText(getString(R.string.special_price));
            } else {
                couponLayout.setVisibility(View.VISIBLE);
                originalPrice.setVisibility(View.VISIBLE);
                truthPriceLabel.setText(getString(R.string.discount_price_symbol));
                // If either coupon date is missing, the time line becomes INVISIBLE, keeping its
                // space. The coupon price is re-constrained to sit centered, biased to 0.47, so it
                // does not hug the empty line.
                if (TextUtils.isEmpty(goodsInfo.couponStartTime) || TextUtils.isEmpty(goodsInfo.couponEndTime)) {
                    couponTime.setVisibility(View.INVISIBLE);
                    ConstraintSet cons = new ConstraintSet();
                    cons.clone(couponLayout);
                    cons.centerVertically(R.id.price_favorable, ConstraintSet.PARENT_ID);
                    cons.setVerticalBias(R.id.price_favorable, 0.47f);
                    cons.applyTo(couponLayout);
                } else {
                    couponTime.setVisibility(View.VISIBLE);
                    // Shows the coupon's validity range as "start-end" from the two strings as
                    // received.
                    couponTime.setText(String.format("使用期限：%s-%s", goodsInfo.couponStartTime, goodsInfo.couponEndTime));
                }
            }
            // The button reads plain buy text only when both coupon and commission are zero;
            // otherwise it shows the saving above the buy text.
            if (NumberFormatter.isZero(goodsInfo.couponPrice) && NumberFormatter.isZero(goodsInfo.getCommission())) {
                tvBuy.setText(getString(R.string.app_Buy));
            } else {
                // The saving shown is coupon plus commission only when the commission is shown, buy
                // auth exists and the commission is nonzero. For example, a coupon of 5 and a
                // commission of 1.2 gives 6.2; otherwise only 5.
                String text = MainApplication.instance.isCommissionShown()
                        && AppPrefs.hasTbBuyAuth()
                        && !NumberFormatter.isZero(goodsInfo.getCommission()) ?
                        String.valueOf(goodsInfo.couponPrice + goodsInfo.getCommission()) :
                        String.valueOf(goodsInfo.couponPrice);
                // Two lines: the saving amount with a smaller currency sign, then the buy text.
                SpanUtils.with(tvBuy)
                        .append("省").setFontSize(16, true)
                        .append("¥").setFontSize(12, true)
                        .append(NumberFormatter.formatPrice(text)).setFontSize(16, true)
                        .append("\n")
                        .append(getString(R.string.app_Buy))
                        .create();
            }
            // Runs after both label branches above, so a group price always decides the label,
            // whatever the coupon.
            if (!NumberFormatter.isZero(goodsInfo.assembleGroupPrice)) {
                truthPriceLabel.setText(getString(R.string.assemble_group_price_symbol));
            }
            // The share-gain row appears for authorized users when there is a commission or a
            // compare offer. The commission text additionally needs the commission shown.
            if (AppPrefs.hasTbBuyAuth() && (!NumberFormatter.isZero(goodsInfo.getCommission()) || goodsInfo.isCompare)) {
                shareGainLayout.setVisibility(View.VISIBLE);
                if (MainApplication.instance.isCommissionShown() && !NumberFormatter.isZero(goodsInfo.getCommission())) {
                    shareGainText.setVisibility(View.VISIBLE);
                    String text = NumberFormatter.formatPrice(String.valueOf(goodsInfo.getCommission()));
                    shareGainText.setText(String.format(getString(R.string.share_gain2), text));
                } else {
                    shareGainText.setVisibility(View.GONE);
                }
                if (goodsInfo.isCompare) {
                    shareGainCompareText.setVisibility(View.VISIBLE);
                } else {
                    shareGainCompareText.setVisibility(View.GONE);
                }
                // When both texts show, they form one pill. Corner radii go in pairs for top-left,
                // top-right, bottom-right and bottom-left, so the commission text rounds its left
                // corners and the compare text its right. Otherwise each text is fully rounded.
                if (shareGainText.getVisibility() == View.VISIBLE && shareGainCompareText.getVisibility() == View.VISIBLE) {
                    int cornerRadius = SizeUtils.dp2px(2);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    // Passing the same color twice gives a flat fill through the gradient API.
                    drawable.setColors(new int[]{getResources().getColor(R.color._FFEDED), getResources().getColor(R.color._FFEDED)});
                    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});
                    shareGainText.setBackground(drawable);
                    GradientDrawable compareDrawable = new GradientDrawable();
                    compareDrawable.setShape(GradientDrawable.RECTANGLE);
                    compareDrawable.setColors(new int[]{getResources().getColor(R.color._7F03FD), getResources().getColor(R.color._6434FF)});
                    compareDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    compareDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    compareDrawable.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
                    shareGainCompareText.setBackground(compareDrawable);
                } else {
                    int cornerRadius = SizeUtils.dp2px(2);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setColors(new int[]{getResources().getColor(R.color._FFEDED), getResources().getColor(R.color._FFEDED)});
                    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    drawable.setCornerRadius(cornerRadius);
                    shareGainText.setBackground(drawable);
                    GradientDrawable compareDrawable = new GradientDrawable();
                    compareDrawable.setShape(GradientDrawable.RECTANGLE);
                    compareDrawable.setColors(new int[]{getResources().getColor(R.color._7F03FD), getResources().getColor(R.color._6434FF)});
                    compareDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    compareDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    compareDrawable.setCornerRadius(cornerRadius);
                    shareGainCompareText.setBackground(compareDrawable);
                }
            } else {
                shareGainLayout.setVisibility(View.GONE);
            }
            // Every bind re-evaluates the compare hint, which restarts the countdown when it still
            // qualifies.
            updateCompareHint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCompareHint() {
        // Shows the hint while the item is a compare item and fewer than two countdowns have
        // finished. "###" in the server text becomes the old commission in the currency format. A
        // countdown time of 5 gives 5000 ms. Trace: count 0 shows it; the first finish makes count
        // 1 and it shows again; the second makes count 2 and it hides.
        if (goodsInfo.isCompare && compareShowCount < MAX_COMPARE_COUNT) {
            mFlCompareHintTb.setVisibility(View.VISIBLE);
            String temp = goodsInfo.compareText.replace("###", String.format(getString(R.string.Rmb), NumberFormatter.trimTrailingZeros(String.valueOf(goodsInfo.oldCommission))));
            mTvCompareHintTb.setText(temp);
            mTvCompareHintTb.requestFocus();
            mCtp.setTimeMillis(goodsInfo.compareCountdownTime * 1000L);
            mCtp.start();
        } else {
            // Stopping the ring keeps its onFinish from firing, so no further refresh is
            // triggered.
            mCtp.stop();
            mFlCompareHintTb.setVisibility(View.GONE);
        }
    }

    private void updateTopButton(RecyclerView recyclerView) {
        int scrollYDistance = getScrollOffset(recyclerView);
        // The button appears once the list has scrolled at least its own height. The nonzero check
        // keeps it hidden when a zero-height list reports offset 0.
        if (scrollYDistance >= recyclerView.getHeight() && scrollYDistance != 0) {
            mTopBtn.setVisibility(View.VISIBLE);
        } else {
            mTopBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Estimates total scroll as the cached heights above the first visible item minus that item's
     * top. With heights 800 and 300 cached for positions 0 and 1 and position 2 at top -50, the
     * offset is 1100 + 50 = 1150. Positions never measured add 0, so a jump past them
     * underestimates.
     */
    public int getScrollOffset(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();   //获取可视的第一个view
        View topView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        int scrollOffset = 0;
        if (topView != null) {
            int itemHeight = topView.getHeight();
            heightCache.put(firstVisibleItemPosition, itemHeight);
            int offset = topView.getTop();
            // sum of the cached heights of all items above the first visible one
            int aboveHeight = 0;
            for (int position = 0; position < firstVisibleItemPosition; position++) {
                aboveHeight += heightCache.get(position);
            }
            scrollOffset = aboveHeight - offset;
        }
        return scrollOffset;
    }

    private void fetchCommand(String tag) {
        progressHud.show();
        // Parameters go in a TreeMap, so they are sorted by key. coupon_id is sent only when the
        // item has one.
        Map<String, String> params = new TreeMap<>();
        params.put("shopid", goodsInfo.commodityID);
        if (!TextUtils.isEmpty(goodsInfo.coupon_id)) {
            params.put("coupon_id", goodsInfo.coupon_id);
        }
        params.put("tag", tag);
        ApiClient.getInstance().getTaoCommand(params, new ApiCallback<BasicResult<TaoCommandInfo>>() {
            @Override
            public void onSuccess(final BasicResult<TaoCommandInfo> result) {
                progressHud.dismiss();
                // Code 200 carries the command. For a share, the whole result is cached for
                // shareGoods. For a buy, its kl, url and tkljump are kept and commandFetched is
                // set, so later buy taps reuse them.
                if (result.meta.code == 200) {
                    if (commandType == MODE_SHARE) {
                        commandInfo = result.results;
                        shareGoods();
                    } else {
                        taoPassword = result.results.kl;
                        taoUrl = result.results.url;
                        commandJump = result.results.tkljump;
                        commandFetched = true;
                        openTaobao(commandType == MODE_BUY, commandJump == 1);
                    }
                } else if (result.meta.code == -10004) {
                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int code, String userId, String userNick) {
                            //查询授权信息
                            TbAuthActivity.startForResult(CommodityDetail.this, result.meta.msg, REQUEST_AUTH);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_fail));
                        }
                    });
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * Has three paths. With alibcOpen, Taobao opens natively through Alibc, or a web view opens
     * when Taobao is not installed. Otherwise a nonempty password is copied, and with canBuy
     * Taobao or the web view opens. With no password, the URL is opened through Alibc, or an error
     * toast shows if the URL is empty too.
     */
    private void openTaobao(final boolean canBuy, boolean alibcOpen) {
        // Skips showing the HUD on a page that is already finishing.
        if (!isFinishing()) {
            progressHud.show();
        }
        if (alibcOpen) {
            if (AppInstallChecker.isInstalled(this, "com.taobao.taobao")) {
                ToastHelper.showToast("正在打开淘宝");
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                alibcShowParams.setOpenType(OpenType.Native);
                alibcShowParams.setClientType("taobao");
                alibcShowParams.setBackUrl("alisdk://");
                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                AlibcTrade.openByUrl(this, "", taoUrl, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtil.log("----------alibaba---------" + msg);
                    }
                });
            } else {
                WebViewActivity.start(CommodityDetail.this, taoUrl, goodsInfo.commodityID);
            }
        } else if (!TextUtils.isEmpty(taoPassword)) {
            ClipboardUtils.copyToClipboard(this, taoPassword);
            ToastHelper.showToast("复制淘口令成功");
            if (canBuy) {
                if (AppInstallChecker.isInstalled(this, "com.taobao.taobao")) {
                    ToastHelper.showToast("正在打开淘宝");
                    ClipboardUtils.launchApp(this, "com.taobao.taobao");
                } else {
                    WebViewActivity.start(CommodityDetail.this, taoUrl, goodsInfo.commodityID);
                }
            }
        } else {
            ToastHelper.showToast("复制淘口令时出错，使用链接方式打开");
            if (!TextUtils.isEmpty(taoUrl)) {
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                alibcShowParams.setOpenType(OpenType.Native);
                alibcShowParams.setClientType("taobao");
                alibcShowParams.setBackUrl("alisdk://");
                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                AlibcTrade.openByUrl(this, "", taoUrl, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtil.log("----------alibaba---------" + msg);
                    }
                });
            } else {
                ToastHelper.showToast("使用链接方式打开出错，请稍后重试");
            }
        }
        // The HUD is dismissed as soon as the open is started; Alibc's callbacks are not awaited
        // and only log failures.
        progressHud.dismiss();
    }

    /**
     * If the item has no gallery, its main image is added so the share page gets at least one
     * picture. The cached command is attached before starting it.
     */
    private void shareGoods() {
        Analytics.onEvent("Goods-Details-Share", "Goods-Type", "TaoBao");
        ShareInfo shareInfo = new ShareInfo(goodsInfo);
        if (shareInfo.commodityGallery.isEmpty()) {
            shareInfo.commodityGallery.add(shareInfo.commodityImg);
        }
        shareInfo.setShareInfo(commandInfo);
        ShareCommodityActivity.start(this, shareInfo);
    }

    private void loadDetailImages() {
        // Set before the request and cleared in both callbacks; onClick reads it to avoid starting
        // a second load.
        imageLoading = true;
        Map<String, String> params = new TreeMap<>();
        params.put("item_id", goodsInfo.commodityID);
        params.put("item_source", String.valueOf(goodsInfo.itemSource));
        ApiClient.getInstance().getDetailImages(params, new ApiCallback<BasicResult<List<String>>>() {
            @Override
            public void onSuccess(BasicResult<List<String>> result) {
                imageLoading = false;
                // The HUD and error toasts appear only for a user-requested load; loads from page
                // open and refresh stay silent.
                if (loadingRequested) {
                    progressHud.dismiss();
                }
                if (result.meta.code == 200) {
                    // An empty list leaves the existing images in place. A nonempty one replaces
                    // them all.
                    if (!result.results.isEmpty()) {
                        imageContainer.removeAllViews();
                        for (int i = 0; i < result.results.size(); i++) {
                            final ImageView imageView = new ImageView(CommodityDetail.this);
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            imageView.setAdjustViewBounds(true);
                            Glide.with(imageView)
                                    .load(result.results.get(i))
                                    .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // An image that fails to load is removed from the
                                            // container. Returning true tells Glide the failure is
                                            // handled, so the error placeholder is not set on it.
                                            imageContainer.removeView(imageView);
                                            return true;
                                        }
                                    })
                                    .into(imageView);
                            imageContainer.addView(imageView);
                        }
                        // Any successful load expands the container and flips the arrow, including
                        // loads the user did not request.
                        imageContainer.setVisibility(View.VISIBLE);
                        arrowImage.setImageResource(R.mipmap.ic_command_more_top);
                    } else {
                        if (loadingRequested) {
                            ToastHelper.showToast(MainApplication.instance.getString(R.string.no_data));
                        }
                    }
                } else {
                    if (loadingRequested) {
                        ToastHelper.showToast(result.meta.msg);
                    }
                }
                // Cleared after every reply so the next background load stays silent.
                loadingRequested = false;
            }

            @Override
            public void onFailure(String error) {
                imageLoading = false;
                if (loadingRequested) {
                    progressHud.dismiss();
                    ToastHelper.showToast(error);
                }
                loadingRequested = false;
            }
        });
    }

    private void refreshGoods() {
        Map<String, String> params = new TreeMap<>();
        params.put("goods_id", goodsInfo.commodityID);
        params.put("item_source", String.valueOf(goodsInfo.itemSource));
        params.put("is_network_commodity", String.valueOf(goodsInfo.is_network_commodity));
        // On success, goodsInfo is replaced wholesale and the banner and header are rebound. On
        // failure, updateCompareHint runs so the compare countdown can continue without a rebind.
        goodsCall = ApiClient.getInstance().fetchGoodsDetail(params, new ApiCallback<BasicResult<GoodsInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsInfo> result) {
                progressHud.dismiss();
                refreshLayout.finishRefresh();
                if (result.meta.code == 200) {
                    goodsInfo = result.results;
                    banner.setData(goodsInfo.commodityGallery, null);
                    bindGoodsInfo();
                } else {
                    ToastHelper.showToast(result.meta.msg);
                    updateCompareHint();
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                refreshLayout.finishRefresh();
                ToastHelper.showToast(error);
                updateCompareHint();
            }
        });
    }

    private void loadRecommend() {
        Map<String, String> params = new TreeMap<>();
        params.put("goods_id", goodsInfo.commodityID);
        params.put("item_source", String.valueOf(goodsInfo.itemSource));
        ApiClient.getInstance().getRecommendGoods(params, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(final BasicResult<GoodsListInfo> result) {
                // Only a nonempty list replaces the recommendations and reveals the guess-like
                // section. Failures and empty replies leave both as they were.
                if (result.meta.code == 200 && !result.results.shop_info.isEmpty()) {
                    guessLikeLayout.setVisibility(View.VISIBLE);
                    recommendList.clear();
                    recommendList.addAll(result.results.shop_info);
                    // Notifying the wrapper refreshes the header and the recommendation items
                    // together.
                    headerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Counts the finished countdown before refreshing; the rebind after refresh checks this count
     * to decide whether the hint returns.
     */
    private void onCountdownEnd() {
        compareShowCount++;
        refreshGoods();
    }

    /**
     * 登录状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        // After login everything is reloaded, since prices and commissions depend on the account.
        // After logout only the auth-gated header parts are rebound from local data. The buy and
        // share commands were the account's: the next tap fetches them again.
        commandInfo = null;
        // Also cleared so the next buy tap fetches a new command for the current account.
        commandFetched = false;
        if (event.isLogin) {
            compareShowCount = 0;
            progressHud.show();
            refreshGoods();
            loadDetailImages();
            loadRecommend();
        } else {
            // Only the header is rebound from the local item, without a network request.
            bindGoodsInfo();
            headerAdapter.notifyDataSetChanged();
        }
    }
}
