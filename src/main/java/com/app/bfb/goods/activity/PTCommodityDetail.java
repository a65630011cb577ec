/*
 * Shows the detail page for one product passed in through the intent, and lets the user open it
 * for purchase, share it or read its recommendations. onCreate reads the product, binds the header
 * views, fills the banner and the image list, and requests recommended goods. The buy,
 * mini-program and share buttons share the `mode` field. When no link is cached for that mode,
 * fetchBuyUrl requests one, and its callback either shares or opens the buy page. Pull-to-refresh
 * and login events reload the product and bind it again. A RecyclerView holds the product header
 * and the recommendations, and its scroll position controls the back-to-top button.
 */
package com.app.bfb.goods.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnBigImageDownloadListener;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.bgabanner.BGABanner;
import com.app.bfb.goods.adapter.SeekAdapter;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.share.activity.ShareCommodityActivity;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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

import unnamed.AppInstallChecker;
import unnamed.AppNavigator;
import unnamed.AppPrefs;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.Analytics;
import unnamed.ClipboardUtils;
import unnamed.DeepLinkParser;
import unnamed.DensityUtils;
import unnamed.IntHolder;
import unnamed.LongPressMenu;
import unnamed.LoginStateEvent;
import unnamed.NumberFormatter;
import unnamed.ShopSpanFactory;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.UserPathTracker;

/**
 * The class is its own click listener and its own banner adapter and delegate, so banner images
 * and banner taps are handled by fillBannerItem and onBannerItemClick below.
 */
public class PTCommodityDetail extends BaseActivity
        implements View.OnClickListener,
        BGABanner.Adapter<ImageView, String>,
        BGABanner.Delegate<ImageView, String> {

    /**
     * Values for `mode`. The mode chooses the `type` request parameter in fetchBuyUrl and which
     * branch the response takes. MODE_BUY and MODE_MINI_PROGRAM both fill urlInfo and
     * isTicketReady; only openBuyPage tells them apart.
     */
    public static final int MODE_SHARE = 0;
    public static final int MODE_BUY = 1;
    public static final int MODE_MINI_PROGRAM = 2;

    /**
     * Set from the intent in initData. refreshGoodsInfo replaces it with the server copy on
     * success, so every later read sees the newest product.
     */
    public GoodsInfo goodsInfo;

    /**
     * Link data for buying and for the mini program, filled by a successful fetchBuyUrl. It is
     * read by openBuyPage only after isTicketReady has been set.
     */
    private PTUrlInfo urlInfo;
    private PTUrlInfo shareUrlInfo;
    /**
     * The same list instance is handed to SeekAdapter in initViews, so loadRecommendList refills
     * it in place and then notifies the wrapper.
     */
    private List<GoodsInfo> recommendList = new ArrayList();
    private HeaderAndFooterWrapper headerAndFooterAdapter;
    /**
     * Set by each button before a fetch. fetchBuyUrl's callback reads it when the response
     * arrives, so the branch follows the mode of the most recent tap.
     */
    private int mode;
    /**
     * Cache flags: once true, a later tap skips the network and reuses shareUrlInfo or urlInfo.
     * Nothing in this class sets them back to false.
     */
    private boolean isShareReady;
    private boolean isTicketReady;
    /**
     * Height of each adapter position the last time it was the first visible item.
     * computeScrollOffset adds these up to estimate how far the list has scrolled.
     */
    private SparseIntArray itemHeights = new SparseIntArray();

    BGABanner banner;
    TextView title;
    TextView favorablePrice;
    ConstraintLayout couponLayout;
    LinearLayout shareGainLayout;
    TextView shareGain;
    TextView shareGainCompare;
    TextView truthPriceText;
    @BindView(R.id.fl_compare_hint) View mFlCompareHint;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.top_btn) ImageView mTopBtn;
    @BindView(R.id.tv_compare_hint) TextView mTvCompareHint;
    TextView truthPrice;
    TextView couponTime;
    TextView originalPrice;
    TextView statistics;
    TextView shop;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    LinearLayout loadLayout;
    ImageView arrowIcon;
    @BindView(R.id.tv_buy) TextView tvBuy;
    @BindView(R.id.tv_buy_microprogram) TextView tvMicroProgramBuy;
    LinearLayout imageContainer;
    View guessLikeLayout;

    /**
     * newTask is unboxed, so it must not be null. Pass true when context is not an Activity,
     * because Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
     * context.
     */
    public static void start(Context context, GoodsInfo info, Boolean newTask, boolean deleteOperatePath) {
        Intent intent = new Intent(context, PTCommodityDetail.class);
        intent.putExtra("DATA", info);
        intent.putExtra("deleteOperatePath", deleteOperatePath);
        if (newTask){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Without a product there is nothing to show, so the activity closes at once.
        // super.onCreate is still called, because Android throws if an activity's onCreate skips
        // it.
        if (getIntent().getSerializableExtra("DATA") == null) {
            ToastHelper.showToast("获取商品信息失败，请重试");
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        StatusBarUtils.setTranslucent(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        ButterKnife.bind(this);

        // Registration is needed for onLoginStateChange to receive events. It is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.top_btn, R.id.v_home, R.id.v_share, R.id.tv_buy, R.id.tv_buy_microprogram})
    @Override
    public void onClick(View v) {
        // Some ids here are wired through @OnClick. discount_coupon and load_layout sit in the
        // header and reach this method through setOnClickListener(this) in initViews.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The coupon area and the mini-program button share one path. The mode becomes
            // MODE_MINI_PROGRAM when mini programs are enabled, otherwise MODE_BUY. Without buy
            // authorization the login page opens instead.
            case R.id.discount_coupon:
            case R.id.tv_buy_microprogram:
                if (AppPrefs.hasTbBuyAuth()) {
                    if (MainApplication.miniProgramBuy.enableMicroprogram()){
                        mode = MODE_MINI_PROGRAM;
                    }else{
                        mode = MODE_BUY;
                    }
                    // When the mini program is the app's own, it is opened straight from
                    // goodsInfo's mini_original fields. No link is fetched, and urlInfo is not
                    // used.
                    if(MainApplication.miniProgramBuy.enableMicroprogram() &&
                            MainApplication.miniProgramBuy.isSelfMicroprogram()){
                        AppNavigator.launchWeChatMiniProgram(MainApplication.instance, goodsInfo.mini_original_id, goodsInfo.mini_original_path);
                    }else {
                        if (isTicketReady) {
                            openBuyPage();
                        } else {
                            fetchBuyUrl();
                        }
                    }
                    // Only a tap on the coupon area records a user path here. The mini-program
                    // button records none.
                    if (v.getId() == R.id.discount_coupon) {
                        UserPathTracker.saveUserPath(goodsInfo.commodityID, "3");
                    }
                    // The analytics platform label comes from miniProgramBuy.type: 1, 2 and 3 map
                    // to fixed names, and any other value sends an empty string.
                    if (MainApplication.miniProgramBuy.enableMicroprogram()){
                        int type = MainApplication.miniProgramBuy.type;
                        String platform = "";
                        switch (type) {
                            case 1:
                                platform = "QunMaiMai";
                                break;
                            case 2:
                                platform = "PinDuoDuo";
                                break;
                            case 3:
                                platform = "dealhub";
                                break;
                        }
                        Analytics.onEvent("Goods-Details-MiniProgram", "Goods-Type", platform);
                    } else {
                        Analytics.onEvent("Goods-Details-Ticket", "Goods-Type", "PinDuoDuo");
                    }
                } else {
                    AppNavigator.startLoginPage(this);
                }
                break;
            // Always MODE_BUY, even when mini programs are enabled. It reuses urlInfo if a fetch
            // for either buy mode has already succeeded.
            case R.id.tv_buy:
                if (AppPrefs.hasTbBuyAuth()) {
                    mode = MODE_BUY;
                    Analytics.onEvent("Goods-Details-Ticket", "Goods-Type", "PinDuoDuo");
                    if (isTicketReady) {
                        openBuyPage();
                    } else {
                        fetchBuyUrl();
                    }
                    UserPathTracker.saveUserPath(goodsInfo.commodityID, "2");
                } else {
                    AppNavigator.startLoginPage(this);
                }
                break;
            // Sharing fetches a link with type 2 the first time. After that, shareUrlInfo is
            // reused through isShareReady.
            case R.id.v_share:
                if (AppPrefs.hasTbBuyAuth()) {
                    mode = MODE_SHARE;
                    if (isShareReady) {
                        shareGoods();
                    } else {
                        fetchBuyUrl();
                    }
                    UserPathTracker.saveUserPath(goodsInfo.commodityID, "1");
                } else {
                    AppNavigator.startLoginPage(this);
                }
                break;
            case R.id.top_btn:
                // Stopping a running fling first keeps it from moving the list away again after
                // the jump to position 0.
                mRecyclerView.stopScroll();
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                mTopBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.v_home:
                // Posts an IntHolder holding 0 to EventBus before opening MainActivity.
                // Subscribers elsewhere decide what the value means.
                EventBus.getDefault().post(new IntHolder(0));
                openActivity(MainActivity.class);
                break;
            // Toggles the description and image list below the header. The arrow icon follows the
            // same states that fillGallery sets when it makes the container visible.
            case R.id.load_layout:
                if (imageContainer.getVisibility() == View.GONE) {
                    imageContainer.setVisibility(View.VISIBLE);
                    arrowIcon.setImageResource(R.mipmap.ic_command_more_top);
                } else {
                    imageContainer.setVisibility(View.GONE);
                    arrowIcon.setImageResource(R.mipmap.ic_command_more_down);
                }
                break;
            // Any other clicked id only sends a logged-out user to the login page.
            default:
                if (!AppPrefs.hasTbBuyAuth()) {
                    AppNavigator.startLoginPage(this);
                }
                break;
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // The same URL is requested again as Glide's error request, so a failed first load gets
        // one more try before the placeholder stays.
        RequestBuilder<Drawable> fallback = Glide.with(itemView)
                .load(model)
                .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square));
        Glide.with(itemView)
                .load(model)
                .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                .error(fallback)
                .into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        // Opens a full-screen preview of the whole gallery, starting at the tapped banner
        // position, and always loads the original images. The slash is removed from the folder
        // literal so the name has no path separator.
        ImagePreview.getInstance()
                .setContext(this)
                .setIndex(position)
                .setImageList(goodsInfo.commodityGallery)
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                .setFolderName("/dealhub".replace("/", ""))
                .setZoomTransitionDuration(500)
                .setEnableClickClose(true)
                .setEnableDragClose(true)
                .setShowCloseButton(false)
                .setShowDownButton(true)
                .setShowIndicator(true)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .setBigImageDownloadListener(new OnBigImageDownloadListener() {
                    @Override public void onClick(View view, int position) {

                    }
                })
                .start();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Each scroll event recomputes the estimated offset, which decides whether the back-to-top
        // button shows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateTopButton(recyclerView);
            }
        });

        // The header is inflated with the RecyclerView as parent but not attached.
        // HeaderAndFooterWrapper adds it later as header position 0.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_commodity_head, mRecyclerView, false);
        banner = headView.findViewById(R.id.banner);
        truthPrice = headView.findViewById(R.id.truth_price);
        truthPriceText = headView.findViewById(R.id.truth_price_text);
        originalPrice = headView.findViewById(R.id.original_price);
        statistics = headView.findViewById(R.id.statistics);
        couponLayout = headView.findViewById(R.id.discount_coupon);
        shareGainLayout = headView.findViewById(R.id.ll_share_gain);
        shareGain = headView.findViewById(R.id.tv_share_gain);
        shareGainCompare = headView.findViewById(R.id.tv_share_gain_compare);
        title = headView.findViewById(R.id.title);
        shop = headView.findViewById(R.id.shop);
        favorablePrice = headView.findViewById(R.id.price_favorable);
        couponTime = headView.findViewById(R.id.coupon_time);
        loadLayout = headView.findViewById(R.id.load_layout);
        arrowIcon = headView.findViewById(R.id.iv_arrow);
        imageContainer = headView.findViewById(R.id.imageLinear);
        guessLikeLayout = headView.findViewById(R.id.ll_guess_like);
        banner.setAdapter(this);
        banner.setDelegate(this);
        // A long press on the title opens a menu whose action copies the product name. It returns
        // true so the press is consumed even when goodsInfo is null and no menu appears.
        title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (goodsInfo != null) {
                    new LongPressMenu(PTCommodityDetail.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 复制操作
                            ClipboardUtils.copyToClipboard(PTCommodityDetail.this, goodsInfo.commodityName);
                        }
                    }).show(title);
                }
                return true;
            }
        });
        // These two header views send their clicks into onClick, which handles discount_coupon and
        // load_layout.
        couponLayout.setOnClickListener(this);
        loadLayout.setOnClickListener(this);
        // Tapping a recommended item opens that product's detail page through AppNavigator. The
        // operate callback does nothing.
        SeekAdapter adapter = new SeekAdapter(this, recommendList);
        adapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener() {
            @Override
            public void onItemClick(int position, Object data) {
                GoodsInfo info = (GoodsInfo) data;
                AppNavigator.openGoodsDetail(PTCommodityDetail.this, info);
                Analytics.onEvent("Goods_Details_Recommend", "Goods-Type", "PinDuoDuo");
            }

            @Override public void onItemOperate(int position, Object data) {

            }
        });
        // The wrapper puts the header before SeekAdapter's items, so adapter position 0 is the
        // header and recommendation i is at position i + 1.
        headerAndFooterAdapter = new HeaderAndFooterWrapper(adapter);
        headerAndFooterAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(headerAndFooterAdapter);

        // Only pull-to-refresh is enabled. It reloads the product and the recommendations at the
        // same time.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshGoodsInfo();
                loadRecommendList();
            }
        });
        // With mini programs enabled, the second buy button is shown and the normal buy button
        // gets a left-to-right gradient, so the two buttons look different.
        if (MainApplication.miniProgramBuy.enableMicroprogram()){
            // 绘制 drawable
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColors(new int[]{
                    getResources().getColor(R.color._FF9445),
                    getResources().getColor(R.color._FFAD44)});

            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            tvBuy.setBackground(drawable);
            tvMicroProgramBuy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after initViews, because it writes into the banner, the header views and the image
     * container that initViews assigned.
     */
    private void initData() {
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("DATA");
        // The second argument to setData is null, so the banner gets no tip texts, only the
        // gallery URLs as models for fillBannerItem.
        banner.setData(goodsInfo.commodityGallery, null);
        bindGoodsInfo();
        Analytics.onEvent("Goods-Details", "Goods-Type", "PinDuoDuo");
        fillGallery();
        loadRecommendList();
    }

    /**
     * Writes every price, label and badge of the header from goodsInfo. It runs on create and
     * again after each successful refresh, so every view's visibility is set on both branches.
     */
    private void bindGoodsInfo() {
        try {

            // The big price is the group price when that is non-zero. Otherwise it is the price
            // after the coupon.
            String truePrice = NumberFormatter.isZero(goodsInfo.assembleGroupPrice) ?
                    NumberFormatter.formatPrice(String.valueOf(goodsInfo.getUseCouponPrice())) :
                    NumberFormatter.formatPrice(String.valueOf(goodsInfo.assembleGroupPrice));
            // ShopSpanFactory.createSizedText gets size 16 here and 15 for the coupon value below.
            SpannableString price = ShopSpanFactory.createSizedText(16, String.format(getString(R.string.Rmb), truePrice));
            truthPrice.setText(price);

            String originPrice = NumberFormatter.formatPrice(String.valueOf(goodsInfo.originalPrice));

            // The flag set replaces the paint's existing flags, so it keeps anti-aliasing next to
            // the strike-through.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalPrice.setText(String.format(getString(R.string.Rmb), originPrice));

            title.setText(ShopSpanFactory.createIconPrefixedText(
                    goodsInfo.commodityName,
                    goodsInfo.itemSource,
                    goodsInfo.isTMall(),
                    2
            ));

            String couponPrice = NumberFormatter.formatPrice(String.valueOf(goodsInfo.couponPrice));
            SpannableString coupon = ShopSpanFactory.createSizedText(15, String.format(getString(R.string.Rmb), couponPrice));
            favorablePrice.setText(coupon);

            String saleCount = NumberFormatter.trimTrailingZeros(
                    String.valueOf(NumberFormatter.formatTenThousand(goodsInfo.saleVolume, 2)));
            statistics.setText(String.format(getString(R.string.statistics), saleCount));

            if (!TextUtils.isEmpty(goodsInfo.shopName)) {
                shop.setText(goodsInfo.shopName);
                shop.setVisibility(View.VISIBLE);
            } else {
                shop.setVisibility(View.GONE);
            }

            // A zero coupon hides the coupon box and the crossed-out original price and labels the
            // price as special. Any other value shows both with the discount label.
            if (NumberFormatter.isZero(goodsInfo.couponPrice)) {
                couponLayout.setVisibility(View.GONE);
                originalPrice.setVisibility(View.GONE);
                truthPriceText.setText(getString(R.string.special_price));
            } else {
                couponLayout.setVisibility(View.VISIBLE);
                originalPrice.setVisibility(View.VISIBLE);

                truthPriceText.setText(getString(R.string.discount_price_symbol));

                String startTime = goodsInfo.couponStartTime;
                String endTime = goodsInfo.couponEndTime;
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    couponTime.setVisibility(View.VISIBLE);
                    couponTime.setText(String.format("使用期限：%s-%s", startTime, endTime));
                } else {
                    // INVISIBLE keeps the date line's space. The ConstraintSet then centres the
                    // coupon value vertically in the box with a bias of 0.47, so it does not sit
                    // against the empty line.
                    couponTime.setVisibility(View.INVISIBLE);
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(couponLayout);
                    constraintSet.centerVertically(R.id.price_favorable, ConstraintSet.PARENT_ID);
                    constraintSet.setVerticalBias(R.id.price_favorable, 0.47f);
                    constraintSet.applyTo(couponLayout);
                }
            }

            // With neither coupon nor commission, the buttons show plain labels. Otherwise both
            // show a "省" line with the saved amount above the label.
            if (NumberFormatter.isZero(goodsInfo.couponPrice) && NumberFormatter.isZero(goodsInfo.getCommission())) {
                tvBuy.setText(getString(R.string.app_Buy));
                tvMicroProgramBuy.setText(getString(R.string.micro_program_Buy));
            } else {
                String savePrice;
                // The saved amount includes the commission only for an authorized user with a
                // non-zero commission. Everyone else sees just the coupon value.
                if (AppPrefs.hasTbBuyAuth() && !NumberFormatter.isZero(goodsInfo.getCommission())) {
                    savePrice = String.valueOf(goodsInfo.couponPrice + goodsInfo.getCommission());
                } else {
                    savePrice = String.valueOf(goodsInfo.couponPrice);
                }

                SpanUtils.with(tvBuy)
                        .append("省").setFontSize(16, true)
                        .append("¥").setFontSize(12, true)
                        .append(NumberFormatter.formatPrice(savePrice)).setFontSize(16, true)
                        .append("\n")
                        .append(getString(R.string.app_Buy))
                        .create();
                SpanUtils.with(tvMicroProgramBuy)
                        .append("省").setFontSize(16, true)
                        .append("¥").setFontSize(12, true)
                        .append(NumberFormatter.formatPrice(savePrice)).setFontSize(16, true)
                        .append("\n")
                        .append(getString(R.string.micro_program_Buy))
                        .create();
            }

            // Runs after the coupon branch above, so a non-zero group price overrides both the
            // special and the discount label.
            if (!NumberFormatter.isZero(goodsInfo.assembleGroupPrice)) {
                truthPriceText.setText(getString(R.string.assemble_group_price_symbol));
            }
            // The earnings strip appears only for authorized users, and only when there is a
            // commission or a comparison flag. Each badge inside is shown on its own condition.
            if (AppPrefs.hasTbBuyAuth() && (!NumberFormatter.isZero(goodsInfo.getCommission()) || goodsInfo.isCompare)) {
                shareGainLayout.setVisibility(View.VISIBLE);
                if (!NumberFormatter.isZero(goodsInfo.getCommission())) {
                    shareGain.setVisibility(View.VISIBLE);
                    String commission = NumberFormatter.formatPrice(String.valueOf(goodsInfo.getCommission()));
                    shareGain.setText(String.format(getString(R.string.share_gain2), commission));
                } else {
                    shareGain.setVisibility(View.GONE);
                }
                if (goodsInfo.isCompare) {
                    shareGainCompare.setVisibility(View.VISIBLE);
                } else {
                    shareGainCompare.setVisibility(View.GONE);
                }
                // GradientDrawable corner radii come in pairs for top-left, top-right,
                // bottom-right and bottom-left. When both badges show, the commission badge rounds
                // only its left corners and the comparison badge only its right, so together they
                // form one pill.
                if (shareGain.getVisibility() == View.VISIBLE && shareGainCompare.getVisibility() == View.VISIBLE) {
                    int length = SizeUtils.dp2px(2);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setColors(new int[]{
                            getResources().getColor(R.color._FFEDED),
                            getResources().getColor(R.color._FFEDED)});

                    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    drawable.setCornerRadii(new float[]{length, length, 0, 0, 0, 0, length, length});
                    shareGain.setBackground(drawable);

                    GradientDrawable compareDrawable = new GradientDrawable();
                    compareDrawable.setShape(GradientDrawable.RECTANGLE);
                    compareDrawable.setColors(new int[]{
                            getResources().getColor(R.color._7F03FD),
                            getResources().getColor(R.color._6434FF)});

                    compareDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    compareDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    compareDrawable.setCornerRadii(new float[]{0, 0, length, length, length, length, 0, 0});
                    shareGainCompare.setBackground(compareDrawable);
                } else {
                    int length = SizeUtils.dp2px(2);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setColors(new int[]{
                            getResources().getColor(R.color._FFEDED),
                            getResources().getColor(R.color._FFEDED)});

                    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    drawable.setCornerRadius(length);
                    shareGain.setBackground(drawable);

                    GradientDrawable compareDrawable = new GradientDrawable();
                    compareDrawable.setShape(GradientDrawable.RECTANGLE);
                    compareDrawable.setColors(new int[]{
                            getResources().getColor(R.color._7F03FD),
                            getResources().getColor(R.color._6434FF)});

                    compareDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    compareDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    compareDrawable.setCornerRadius(length);
                    shareGainCompare.setBackground(compareDrawable);
                }
            } else {
                shareGainLayout.setVisibility(View.GONE);
            }

            // For comparison products, each "###" in compareText is replaced by the old
            // commission, which has trailing zeros removed and is wrapped in the currency format.
            if (goodsInfo.isCompare) {
                mFlCompareHint.setVisibility(View.VISIBLE);
                String compareHint = goodsInfo.compareText;
                String oldCommission = NumberFormatter.trimTrailingZeros(String.valueOf(goodsInfo.oldCommission));
                compareHint = compareHint.replace("###", String.format(getString(R.string.Rmb), oldCommission));
                mTvCompareHint.setText(compareHint);
                mTvCompareHint.requestFocus();
            } else {
                mFlCompareHint.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The button shows once the estimated offset reaches the list's own height. The extra zero
     * check keeps it hidden when the list has no height yet and the offset is 0.
     */
    private void updateTopButton(RecyclerView recyclerView) {
        int scrolledHeight = computeScrollOffset(recyclerView);
        // Example: a list 1800 px high with an offset of 1900 shows the button, while an offset of
        // 1200 hides it.
        if (scrolledHeight >= recyclerView.getHeight() && scrolledHeight != 0) {
            mTopBtn.setVisibility(View.VISIBLE);
        } else {
            mTopBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The estimate is the hidden part of the first visible item plus the cached heights of every
     * earlier position. It returns 0 when that item's view can't be found.
     */
    public int computeScrollOffset(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleItemView = layoutManager.findViewByPosition(firstVisiblePosition);
        if (firstVisibleItemView == null) {
            // 第一个itemView直接被回收了
            return 0;
        }
        // 获取firstVisibleItemHeight,注意及时在缓存中更新当前itemhight
        int firstVisibleItemViewHeight = firstVisibleItemView.getHeight();
        // The cache is refreshed on every call, so an item whose height changes is counted
        // correctly the next time it is first visible.
        itemHeights.put(firstVisiblePosition, firstVisibleItemViewHeight);
        // 获取第一个条目的top,top为负值或者为0,为负值时第一条目的头部已经隐藏,不可见的头部高度==-top
        int top = firstVisibleItemView.getTop();
        int firstItemInvisibleHeight = -top;
        // 第一个条目未显示出的高度+它之前所有条目的高度
        int scrollOffset = firstItemInvisibleHeight;
        // A position never seen as first visible reads 0 from the SparseIntArray. Example: first
        // visible position 2 with top -40, and cached heights 500 and 300, gives 40 + 500 + 300 =
        // 840.
        for (int i = 0; i < firstVisiblePosition; i++) {
            int height = itemHeights.get(i);
            scrollOffset += height;
        }
        return scrollOffset;
    }

    /**
     * Needs urlInfo, so it runs only after a successful fetch has set isTicketReady. The
     * mini-program branch uses the app source id and page path from the response.
     */
    private void openBuyPage() {
        if(mode == MODE_MINI_PROGRAM){
            AppNavigator.launchWeChatMiniProgram(MainApplication.instance, urlInfo.wxMiniAppInfo.appSourceId, urlInfo.wxMiniAppInfo.pagePath);
        }else {
            try {
                // When the target app's package is installed, mobile_url is turned into that app's
                // deep link. Otherwise short_url opens in the in-app web view.
                if (AppInstallChecker.isInstalled(this, "com.xunmeng.pinduoduo")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, DeepLinkParser.toPinduoduoUri(urlInfo.mobile_url));
                    startActivity(intent);
                } else {
                    WebViewActivity.start(this, urlInfo.short_url, goodsInfo.commodityID);
                }
            } catch (SecurityException e) {
                WebViewActivity.start(this, urlInfo.short_url, goodsInfo.commodityID);
            }
        }
    }

    /**
     * Builds share data from the product, with the link from the share fetch attached by
     * setShareInfo.
     */
    private void shareGoods() {
        Analytics.onEvent("Goods-Details-Share", "Goods-Type", "PinDuoDuo");
        ShareInfo info = new ShareInfo(goodsInfo);
        // When the gallery is empty, the main image is added so the share page has at least one
        // picture.
        if (info.commodityGallery.isEmpty()) {
            info.commodityGallery.add(info.commodityImg);
        }
        info.setShareInfo(shareUrlInfo);
        ShareCommodityActivity.start(this, info);
    }

    /**
     * Shows the progress HUD, and both callbacks dismiss it. Optional ids are sent only when
     * non-empty. The TreeMap keeps the parameters sorted by key.
     */
    private void fetchBuyUrl() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("shopid", goodsInfo.commodityID);
        params.put("fanli_je", String.valueOf(goodsInfo.getCommission()));
        // Share asks for type 2. Both buy modes ask for type 1 and get the same kind of link.
        params.put("type", mode == MODE_SHARE ? "2" : "1");
        params.put("check", "1");
        if (!TextUtils.isEmpty(goodsInfo.search_id)) {
            params.put("search_id", goodsInfo.search_id);
        }
        if (!TextUtils.isEmpty(goodsInfo.goods_sign)) {
            params.put("goods_sign", goodsInfo.goods_sign);
        }
        if (!TextUtils.isEmpty(goodsInfo.zs_duo_id)){
            params.put("zs_duo_id",goodsInfo.zs_duo_id);
        }
        ApiClient.getInstance().getPddUrl(params, new ApiCallback<BasicResult<PTUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<PTUrlInfo> result) {
                progressHud.dismiss();
                // On code 200, the mode at response time decides whether to share or to open the
                // buy page. Either way the matching cache flag is set, so the next tap skips the
                // request.
                if (result.meta.code == 200) {
                    switch (mode) {
                        case MODE_SHARE:
                            isShareReady = true;
                            shareUrlInfo = result.results;
                            shareGoods();
                            break;
                        case MODE_MINI_PROGRAM:
                        case MODE_BUY:
                            isTicketReady = true;
                            urlInfo = result.results;
                            openBuyPage();
                            break;
                    }
                } else if (result.meta.code == -10004) {
                    if (AppInstallChecker.isInstalled(PTCommodityDetail.this, "com.xunmeng.pinduoduo")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.results.schema_url)));
                    } else {
                        WebViewActivity.start(PTCommodityDetail.this, result.results.mobile_url);
                    }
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
     * Rebuilds the expandable area: first a description text, then one full-width image per
     * gallery URL, each sized by its own aspect ratio through adjustViewBounds.
     */
    private void fillGallery() {
        // Clearing first means a repeated call does not add the description and images twice.
        if (imageContainer.getChildCount() > 0 ){
            imageContainer.removeAllViews();
        }
        // The description is added only when there is at least one gallery image. With an empty
        // gallery the container stays empty but still becomes visible.
        if (!goodsInfo.commodityGallery.isEmpty()) {
            TextView textView = new TextView(PTCommodityDetail.this);
            textView.setBackgroundColor(getResources().getColor(R.color._ffffff));
            textView.setTextColor(getResources().getColor(R.color._3F3F40));
            textView.setTextSize(15);
            textView.setPadding(DensityUtils.dpToPx(15),DensityUtils.dpToPx(10),DensityUtils.dpToPx(15),DensityUtils.dpToPx(10));
            textView.setText(goodsInfo.commodityDesc);
            imageContainer.addView(textView);
        }
        for (int i = 0; i < goodsInfo.commodityGallery.size(); i++) {
            ImageView imageView = new ImageView(PTCommodityDetail.this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(lp);
            imageView.setAdjustViewBounds(true);
            String url = goodsInfo.commodityGallery.get(i);
            Glide.with(imageView)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.img_holder_square)
                            .error(R.mipmap.img_holder_square)
                    )
                    .listener(new RequestListener() {
                        // Returning false lets Glide put the loaded image into the view as usual.
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // A failed image is removed from the container, so no placeholder gap
                            // is left. Returning true tells Glide the failure is handled and it
                            // does not set the error drawable.
                            imageContainer.removeView(imageView);
                            return true;
                        }
                    })
                    .into(imageView);
            imageContainer.addView(imageView);
        }
        // The area starts expanded, and the up-arrow matches that state for the toggle in onClick.
        imageContainer.setVisibility(View.VISIBLE);
        arrowIcon.setImageResource(R.mipmap.ic_command_more_top);
    }

    /**
     * Triggered by pull-to-refresh and by a login event. On success it replaces goodsInfo, then
     * refreshes the banner and header; the image list built by fillGallery is not rebuilt.
     */
    public void refreshGoodsInfo() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("goods_id", goodsInfo.commodityID);
        params.put("item_source", String.valueOf(goodsInfo.itemSource));
        params.put("is_network_commodity", String.valueOf(goodsInfo.is_network_commodity));
        // The search id is sent only when is_pdd_customer_search equals 1, and then it is sent
        // even if empty.
        if (goodsInfo.is_pdd_customer_search == 1) {
            params.put("is_pdd_customer_search", String.valueOf(goodsInfo.is_pdd_customer_search));
            params.put("search_id", goodsInfo.search_id);
        }
        if (!TextUtils.isEmpty(goodsInfo.goods_sign)) {
            params.put("goods_sign", goodsInfo.goods_sign);
        }
        if (!TextUtils.isEmpty(goodsInfo.zs_duo_id)){
            params.put("zs_duo_id",goodsInfo.zs_duo_id);
        }
        ApiClient.getInstance().fetchGoodsDetail(params, new ApiCallback<BasicResult<GoodsInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsInfo> result) {
                progressHud.dismiss();
                refreshLayout.finishRefresh();
                // The refresh indicator and HUD are closed on every outcome, including a non-200
                // code and a failure, so the page never stays in the refreshing state.
                if (result.meta.code == 200) {
                    goodsInfo = result.results;
                    banner.setData(goodsInfo.commodityGallery, null);
                    bindGoodsInfo();
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                refreshLayout.finishRefresh();
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * No progress HUD is shown here. A failed request is ignored, and the current recommendations
     * stay.
     */
    private void loadRecommendList() {
        Map<String, String> params = new TreeMap<>();
        params.put("goods_id", goodsInfo.commodityID);
        params.put("item_source", String.valueOf(goodsInfo.itemSource));

        ApiClient.getInstance().getRecommendGoods(params, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                if (result.meta.code == 200) {
                    // An empty result changes nothing, so an earlier list and its "guess you like"
                    // title stay visible.
                    if (!result.results.shop_info.isEmpty()) {
                        guessLikeLayout.setVisibility(View.VISIBLE);
                        recommendList.clear();
                        recommendList.addAll(result.results.shop_info);
                        // The whole wrapper is notified, because recommendation positions are
                        // shifted by the header.
                        headerAndFooterAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Delivered on the main thread, so views can be changed directly. Logging in reloads the
     * product, since commission and the earnings strip depend on buy authorization.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        if (event.isLogin) {
            refreshGoodsInfo();
        } else {
            // On logout only the earnings strip is hidden. The buy button text keeps the amount
            // computed at the last bind.
            shareGainLayout.setVisibility(View.GONE);
        }
    }
}
