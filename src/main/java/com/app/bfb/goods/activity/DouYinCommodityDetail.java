/*
 * Product detail screen for a Douyin-sourced item. It reads a GoodsInfo from the launching Intent
 * and fills a header view: banner, prices, coupon block, share-gain badges and a collapsible image
 * gallery. That header sits above a RecyclerView of recommended goods through
 * HeaderAndFooterWrapper. The buy, coupon and share taps store a buyType, then either reuse a
 * cached link or password or request one with fetchDouYinLink, and the callback acts on the type
 * that was requested. Pull-to-refresh and login events refetch the goods and rebind the header,
 * while a scroll listener toggles the back-to-top button from a measured scroll distance.
 */
package com.app.bfb.goods.activity;

import android.annotation.SuppressLint;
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
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.bgabanner.BGABanner;
import com.app.bfb.goods.adapter.SeekAdapter;
import com.app.bfb.goods.entities.DouYinLinkInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.start_up.activity.MainActivity;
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

import unnamed.Analytics;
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
import unnamed.AppNavigator;
import unnamed.NumberFormatter;
import unnamed.ClipboardUtils;

/**
 * 抖音商品详情页面
 */
public class DouYinCommodityDetail extends BaseActivity implements View.OnClickListener, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {

    /**
     * The two values buyType can hold. They choose which link fetchDouYinLink asks for and which
     * cached result onClick and the callback read.
     */
    public static final int SHARE_TYPE = 0;
    public static final int TICKET_TYPE = 1;

    /**
     * 头部部分view
     */
    BGABanner bannerView;//图片轮播
    /**
     * Every header view below is found from the inflated head layout in initViews, not by
     * ButterKnife. The head layout is not part of the activity content, so ButterKnife.bind cannot
     * reach it.
     */
    TextView truthPriceText;//实际价
    TextView truthPriceLabel;
    TextView originalPriceText;//原价
    TextView titleText;//标题
    TextView shopText;//店铺
    TextView favorablePriceText;//优惠价
    TextView couponTimeText;//优惠券使用期限
    TextView statisticsText;//销量
    ConstraintLayout discountCouponLayout;//优惠券布局
    LinearLayout shareGainLayout;
    TextView shareGainText;
    TextView shareGainCompareText;
    @BindView(R.id.fl_compare_hint)
    View mFlCompareHint;
    @BindView(R.id.tv_compare_hint)
    TextView mTvCompareHint;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;

    LinearLayout loadLayout;
    ImageView arrowImage;
    LinearLayout imageContainer;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;//推荐列表
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Set in loadData from the Intent and replaced whole by a successful refreshGoodsDetail. Every
     * bind, fetch and click reads the current instance.
     */
    public GoodsInfo goodsInfo;
    /**
     * The same list instance is handed to SeekAdapter. loadRecommendList clears and refills it in
     * place so the adapter sees the new items without being rebuilt.
     */
    private List<GoodsInfo> recommendGoods = new ArrayList<>();

    View guessLikeLayout;

    private HeaderAndFooterWrapper headerAndFooterAdapter;
    /**
     * Maps adapter position to the last measured item height. getScrollDistance fills and reads
     * it, and a position never measured reads as 0.
     */
    private SparseIntArray heightCache = new SparseIntArray();

    /**
     * isStartNewTask is a boxed Boolean that is unboxed in the if, so it must not be null.
     * FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity. needDeleteOperatePath
     * travels as the "deleteOperatePath" extra.
     */
    public static void start(Context context, GoodsInfo goodsInfo, Boolean isStartNewTask, boolean needDeleteOperatePath) {
        Intent intent = new Intent(context, DouYinCommodityDetail.class);
        intent.putExtra("DATA", goodsInfo);
        intent.putExtra("deleteOperatePath", needDeleteOperatePath);
        if (isStartNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without the goods extra the screen cannot bind anything, so it shows a toast and
        // finishes at once.
        if (getIntent().getSerializableExtra("DATA") == null) {
            ToastHelper.showToast("\u83b7\u53d6\u5546\u54c1\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            finish();
            // super.onCreate must still run before returning, otherwise Android throws
            // SuperNotCalledException. No view setup or EventBus registration happens on this
            // path.
            super.onCreate(savedInstanceState);
            return;
        }
        // The translucent status bar is set before super.onCreate and setContentView.
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        ButterKnife.bind(this);
        // Registration must come before any LoginStateEvent can matter. onDestroy undoes it.
        EventBus.getDefault().register(this);
        initViews();
        // initViews must run first because loadData writes into the header views it creates.
        loadData();
    }

    @Override
    public void onDestroy() {
        // Unregistering here keeps EventBus from calling onLoginStateChange on a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only IDs in the activity layout are wired here. The header's discount_coupon and load_layout
     * reach this same method through setOnClickListener(this) in initViews.
     */
    @OnClick({R.id.iv_back, R.id.v_home, R.id.top_btn, R.id.tv_buy, R.id.v_share})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.top_btn:
                // Stopping any fling first keeps the list from carrying on past position 0 after
                // the jump. The button is hidden at once instead of waiting for the next
                // onScrolled.
                mRecyclerView.stopScroll();
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
                mTopBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.v_home:
                // Posts an IntHolder carrying 0 on the event bus before MainActivity opens.
                EventBus.getDefault().post(new IntHolder(0));
                openActivity(MainActivity.class);
                break;
            case R.id.load_layout:
                // Toggles the header gallery. The arrow icon follows the state, and renderGallery
                // leaves the gallery expanded with the top arrow.
                if (imageContainer.getVisibility() == View.GONE) {
                    imageContainer.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.mipmap.ic_command_more_top);
                } else {
                    imageContainer.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.mipmap.ic_command_more_down);
                }
                break;
            case R.id.discount_coupon:
            case R.id.tv_buy:
                // With hasTbBuyAuth false the user is sent to login instead. After the first
                // successful fetch, ticketLoaded stays true, so later taps open the cached URL
                // without a request. Refreshing the goods does not reset it.
                if (AppPrefs.hasTbBuyAuth()) {
                    buyType = TICKET_TYPE;
                    Analytics.onEvent("Goods-Details-Ticket", "Goods-Type", "DouYin");
                    if (ticketLoaded) {
                        openTicketUrl();
                    } else {
                        fetchDouYinLink();
                    }
                    // The coupon block records path code "3" and the buy button "2", while share
                    // uses "1".
                    if (v.getId() == R.id.discount_coupon) {
                        UserPathTracker.saveUserPath(goodsInfo.commodityID, "3");
                    } else {
                        UserPathTracker.saveUserPath(goodsInfo.commodityID, "2");
                    }
                } else {
                    AppNavigator.startLoginPage(this);
                }
                break;
            case R.id.v_share:
                if (AppPrefs.hasTbBuyAuth()) {
                    buyType = SHARE_TYPE;
                    Analytics.onEvent("Goods-Details-Share", "Goods-Type", "DouYin");
                    // Same caching pattern as the ticket branch: the first tap fetches, and later
                    // taps copy the stored passwordInfo.pwd.
                    if (passwordLoaded) {
                        copyPassword();
                    } else {
                        fetchDouYinLink();
                    }
                    UserPathTracker.saveUserPath(goodsInfo.commodityID, "1");
                } else {
                    AppNavigator.startLoginPage(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // If the first load fails, the error request retries the same URL once with the same
        // placeholder options before the holder image stays.
        Glide.with(itemView).load(model).apply(new RequestOptions().placeholder
                (R.mipmap.img_holder_square).error(R.mipmap.img_holder_square)).error(Glide.with(itemView)
                .load(model).apply(new RequestOptions().placeholder(R.mipmap.img_holder_square)
                        .error(R.mipmap.img_holder_square))).into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        // Opens a full-screen viewer over the whole commodityGallery, starting at the tapped
        // banner position.
        ImagePreview.getInstance()
                .setContext(this)
                // 设置从第几张开始看（索引从0开始）
                .setIndex(position)
                // 图片url列表
                .setImageList(goodsInfo.commodityGallery)
                // 图片加载策略：始终加载原图
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                // 图片下载文件夹
                .setFolderName("/gallerysaver".replace("/", ""))
                // 缩放动画时长，单位ms
                .setZoomTransitionDuration(500)
                // 是否启用点击关闭
                .setEnableClickClose(true)
                // 是否启用下拉关闭
                .setEnableDragClose(true)
                // 是否显示关闭页面按钮
                .setShowCloseButton(false)
                // 是否显示下载按钮
                .setShowDownButton(true)
                // 是否显示图片指示器
                .setShowIndicator(true)
                // 加载失败时显示的图片
                .setErrorPlaceHolder(R.drawable.load_failed)
                .setBigImageDownloadListener(new OnBigImageDownloadListener() {
                    @Override
                    public void onClick(View v, int position) {
                    }
                })
                // 开启预览
                .start();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // A LinearLayoutManager is required: the top button and getScrollDistance cast the layout
        // manager to it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Every scroll recomputes the distance, so the top button tracks both drags and flings.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateTopButton(recyclerView);
            }
        });

        // The header is inflated against mRecyclerView with attachToRoot false so it gets
        // RecyclerView layout params. The wrapper attaches it later.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_commodity_head, mRecyclerView, false);

        bannerView = headView.findViewById(R.id.banner);
        truthPriceText = headView.findViewById(R.id.truth_price);
        truthPriceLabel = headView.findViewById(R.id.truth_price_text);
        originalPriceText = headView.findViewById(R.id.original_price);
        statisticsText = headView.findViewById(R.id.statistics);
        discountCouponLayout = headView.findViewById(R.id.discount_coupon);
        shareGainLayout = headView.findViewById(R.id.ll_share_gain);
        shareGainText = headView.findViewById(R.id.tv_share_gain);
        shareGainCompareText = headView.findViewById(R.id.tv_share_gain_compare);
        titleText = headView.findViewById(R.id.title);
        shopText = headView.findViewById(R.id.shop);
        favorablePriceText = headView.findViewById(R.id.price_favorable);
        couponTimeText = headView.findViewById(R.id.coupon_time);
        loadLayout = headView.findViewById(R.id.load_layout);
        arrowImage = headView.findViewById(R.id.iv_arrow);
        imageContainer = headView.findViewById(R.id.imageLinear);
        guessLikeLayout = headView.findViewById(R.id.ll_guess_like);

        // The activity itself is the banner adapter and delegate, so fillBannerItem and
        // onBannerItemClick handle each slide.
        bannerView.setAdapter(this);
        bannerView.setDelegate(this);

        // Long-pressing the title offers to copy commodityName. The listener returns true so no
        // normal click follows.
        titleText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (goodsInfo != null) {
                    new LongPressMenu(DouYinCommodityDetail.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardUtils.copyToClipboard(DouYinCommodityDetail.this, goodsInfo.commodityName);
                        }
                    }).show(titleText);
                }
                return true;
            }
        });

        // These header views are outside ButterKnife's reach, so they are routed to onClick by
        // hand.
        discountCouponLayout.setOnClickListener(this);
        loadLayout.setOnClickListener(this);

        // Recommended items open another goods detail through AppNavigator and log an analytics
        // event.
        SeekAdapter adapter = new SeekAdapter(this, recommendGoods);
        adapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener() {
            @Override
            public void onItemClick(int position, Object data) {
                openGoodsDetail(position, (GoodsInfo) data);
            }

            @Override
            public void onItemOperate(int position, Object data) {
                onItemLongClick(position, (GoodsInfo) data);
            }

            public void onItemLongClick(int position, GoodsInfo data) {
            }

            public void openGoodsDetail(int position, GoodsInfo data) {
                AppNavigator.openGoodsDetail(DouYinCommodityDetail.this, data);
                Analytics.onEvent("Goods_Details_Recommend", "Goods-Type", "DouYin");
            }
        });
        // The wrapper puts the header at position 0, so recommended items start at adapter
        // position 1.
        headerAndFooterAdapter = new HeaderAndFooterWrapper(adapter);
        headerAndFooterAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(headerAndFooterAdapter);
        // Only pull-to-refresh is enabled, and it rebinds the header from a fresh fetch.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshGoodsDetail();
            }
        });
    }

    private void loadData() {
        // onCreate has already checked this extra for null, so goodsInfo is non-null from here.
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("DATA");
        // The banner is fed first, then the text fields. The gallery and recommendations follow
        // and build on the same goodsInfo.
        bannerView.setData(goodsInfo.commodityGallery, null);
        bindGoodsInfo();
        Analytics.onEvent("Goods-Details", "Goods-Type", "DouYin");
        renderGallery();
        loadRecommendList();
    }

    /**
     * 绑定商品具体信息
     */
    private void bindGoodsInfo() {
        // Any exception thrown while binding is caught and printed. Views set before the throw
        // keep their new values, and the rest keep their old ones.
        try {
            // A non-zero group-buy price takes priority as the displayed price. Otherwise the
            // price after coupon from getUseCouponPrice is shown.
            String truthPrice = NumberFormatter.isZero(goodsInfo.assembleGroupPrice) ? NumberFormatter.formatPrice(String.valueOf(goodsInfo.getUseCouponPrice()))
                            : NumberFormatter.formatPrice(String.valueOf(goodsInfo.assembleGroupPrice));
            SpannableString truthPriceSpan = ShopSpanFactory.createSizedText(16, String.format(getString(R.string.Rmb), truthPrice));
            truthPriceText.setText(truthPriceSpan);
            //商品原价
            String originalPriceStr = NumberFormatter.formatPrice(String.valueOf(goodsInfo.originalPrice));
            //设置原价字体（中间线）
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The strike-through is applied through paint flags. ANTI_ALIAS_FLAG is included
            // because setFlags replaces all flags at once.
            originalPriceText.setText(String.format(getString(R.string.Rmb), originalPriceStr));
            //设置标题icon
            titleText.setText(ShopSpanFactory.createIconPrefixedText(goodsInfo.commodityName,
                    goodsInfo.itemSource, goodsInfo.isTMall(), 2));
            //优惠券优惠价格
            String priceStr = NumberFormatter.formatPrice(String.valueOf(goodsInfo.couponPrice));
            SpannableString favorablePrice = ShopSpanFactory.createSizedText(15, String.format(getString(R.string.Rmb), priceStr));
            favorablePriceText.setText(favorablePrice);
            //销量
            String statistics = NumberFormatter.trimTrailingZeros(String.valueOf(NumberFormatter.formatTenThousand(goodsInfo.saleVolume, 2)));
            statisticsText.setText(String.format(getString(R.string.statistics), statistics));
            //店铺名
            if (!TextUtils.isEmpty(goodsInfo.shopName)) {
                shopText.setText(goodsInfo.shopName);
                shopText.setVisibility(View.VISIBLE);
            } else {
                shopText.setVisibility(View.GONE);
            }
            //设置优惠券的显示
            if (NumberFormatter.isZero(goodsInfo.couponPrice)) {
                discountCouponLayout.setVisibility(View.GONE);
                originalPriceText.setVisibility(View.GONE);//原价隐藏
                truthPriceLabel.setText(getString(R.string.special_price));
            } else {
                discountCouponLayout.setVisibility(View.VISIBLE);
                originalPriceText.setVisibility(View.VISIBLE);
                truthPriceLabel.setText(getString(R.string.discount_price_symbol));
                // A missing start or end date hides the validity line. couponTimeText stays
                // INVISIBLE, not GONE, so the price is re-centred vertically in the coupon block
                // at bias 0.47 through a cloned ConstraintSet.
                if (TextUtils.isEmpty(goodsInfo.couponStartTime) || TextUtils.isEmpty(goodsInfo.couponEndTime)) {
                    couponTimeText.setVisibility(View.INVISIBLE);
                    ConstraintSet set = new ConstraintSet();
                    set.clone(discountCouponLayout);
                    set.centerVertically(R.id.price_favorable, ConstraintSet.PARENT_ID);
                    set.setVerticalBias(R.id.price_favorable, 0.47f);
                    set.applyTo(discountCouponLayout);
                } else {
                    couponTimeText.setVisibility(View.VISIBLE);
                    couponTimeText.setText(String.format("使用期限：%s-%s", goodsInfo.couponStartTime, goodsInfo.couponEndTime));
                }
            }

            // The buy button shows plain text only when there is neither a coupon nor a
            // commission. Otherwise it shows a two-line "save" amount.
            if (NumberFormatter.isZero(goodsInfo.couponPrice) && NumberFormatter.isZero(goodsInfo.getCommission())) {
                tvBuy.setText(getString(R.string.app_Buy));
            } else {
                String priceTemp;
                // The saving shown is the coupon alone when the user lacks buy auth or earns no
                // commission, and coupon plus commission otherwise. For example, coupon 5 and
                // commission 1.5 give 6.5 before formatting.
                if (!AppPrefs.hasTbBuyAuth() || NumberFormatter.isZero(goodsInfo.getCommission())) {
                    priceTemp = String.valueOf(goodsInfo.couponPrice);
                } else {
                    priceTemp = String.valueOf(goodsInfo.couponPrice+ goodsInfo.getCommission());
                }

                SpanUtils.with(tvBuy)
                        .append("省")
                        .setFontSize(16,true)
                        .append("¥")
                        .setFontSize(12,true)
                        .append(NumberFormatter.formatPrice(priceTemp))
                        .setFontSize(16,true)
                        .append("\n")
                        .append(getString(R.string.app_Buy))
                        .create();
            }

            // This runs after the coupon branch so the group-buy label wins over the special or
            // discount label whenever assembleGroupPrice is non-zero.
            if (!NumberFormatter.isZero(goodsInfo.assembleGroupPrice)) {
                truthPriceLabel.setText(getString(R.string.assemble_group_price_symbol));
            }
            // The share-gain row needs buy auth plus either a commission or the compare flag. Each
            // of its two badges is shown independently.
            if (AppPrefs.hasTbBuyAuth() && (!NumberFormatter.isZero(goodsInfo.getCommission()) || goodsInfo.isCompare)) {
                shareGainLayout.setVisibility(View.VISIBLE);
                if (!NumberFormatter.isZero(goodsInfo.getCommission())) {
                    shareGainText.setVisibility(View.VISIBLE);
                    String commission = NumberFormatter.formatPrice(String.valueOf(goodsInfo.getCommission()));
                    shareGainText.setText(String.format(getString(R.string.share_gain2), commission));
                } else {
                    shareGainText.setVisibility(View.GONE);
                }
                if (goodsInfo.isCompare) {
                    shareGainCompareText.setVisibility(View.VISIBLE);
                } else {
                    shareGainCompareText.setVisibility(View.GONE);
                }

                // When both badges show, they are styled as one joined pill. The commission badge
                // gets rounded left corners only, and the compare badge rounded right corners
                // only.
                if (shareGainText.getVisibility() == View.VISIBLE && shareGainCompareText.getVisibility() == View.VISIBLE){
                    int cornerRadius = SizeUtils.dp2px(2);

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColors(new int[]{
                            getResources().getColor(R.color._FFEDED), getResources().getColor(R.color._FFEDED)
                    });
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gradientDrawable.setCornerRadii(new float[]{cornerRadius,cornerRadius,0,0,0,0,cornerRadius,cornerRadius});
                    shareGainText.setBackground(gradientDrawable);

                    GradientDrawable compareDrawable = new GradientDrawable();
                    compareDrawable.setShape(GradientDrawable.RECTANGLE);
                    compareDrawable.setColors(new int[]{
                            getResources().getColor(R.color._7F03FD), getResources().getColor(R.color._6434FF)
                    });
                    compareDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    compareDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    compareDrawable.setCornerRadii(new float[]{0,0,cornerRadius,cornerRadius,cornerRadius,cornerRadius,0,0});
                    shareGainCompareText.setBackground(compareDrawable);
                } else {
                    // With a single badge visible, each background is rounded on all four corners
                    // by the same 2dp radius.
                    int cornerRadius = SizeUtils.dp2px(2);

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColors(new int[]{
                            getResources().getColor(R.color._FFEDED), getResources().getColor(R.color._FFEDED)
                    });
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gradientDrawable.setCornerRadius(cornerRadius);
                    shareGainText.setBackground(gradientDrawable);

                    GradientDrawable compareDrawable = new GradientDrawable();
                    compareDrawable.setShape(GradientDrawable.RECTANGLE);
                    compareDrawable.setColors(new int[]{
                            getResources().getColor(R.color._7F03FD), getResources().getColor(R.color._6434FF)
                    });
                    compareDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    compareDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    compareDrawable.setCornerRadius(cornerRadius);
                    shareGainCompareText.setBackground(compareDrawable);
                }
            } else {
                shareGainLayout.setVisibility(View.GONE);
            }
            // The compare hint bar appears only when compareText is non-empty.
            if (!TextUtils.isEmpty(goodsInfo.compareText)) {
                mFlCompareHint.setVisibility(View.VISIBLE);
                mTvCompareHint.setText(goodsInfo.compareText);
                mTvCompareHint.requestFocus();
            } else {
                mFlCompareHint.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The button appears once the list has scrolled at least one full RecyclerView height. The
     * distance != 0 check keeps it hidden before layout, when the height is still 0.
     */
    private void updateTopButton(RecyclerView recyclerView) {
        int distance = getScrollDistance(recyclerView);
        if (distance >= recyclerView.getHeight() && distance != 0) {
            mTopBtn.setVisibility(View.VISIBLE);
        } else {
            mTopBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取recycle滚动高度
     */
    public int getScrollDistance(RecyclerView recyclerView) {
        // Scroll offset is estimated by summing the cached heights of all positions above the
        // first visible one and subtracting that item's top. For example, a 1200px header cached
        // at position 0 with item 1 at top -50 gives 1200 - (-50) = 1250.
        int firstVisiblePosition = 0, distance = 0;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisiblePositionView = layoutManager.findViewByPosition(firstVisiblePosition);
        if (firstVisiblePositionView != null) {
            int itemHeight = firstVisiblePositionView.getHeight();
            // Heights are cached only for items seen as first visible. Positions skipped past
            // count as 0, so the sum can undercount after a long jump.
            heightCache.put(firstVisiblePosition, itemHeight);
            int itemTop = firstVisiblePositionView.getTop();
            int firstItemPositionY = 0;
            for (int i = 0; i < firstVisiblePosition; i++) {
                firstItemPositionY += heightCache.get(i);
            }
            distance = firstItemPositionY - itemTop;
        }
        return distance;
    }

    /**
     * buyType records the last tapped action. The loaded flags and link infos cache fetched
     * results for the life of the activity.
     */
    private int buyType;
    private boolean ticketLoaded;
    private boolean passwordLoaded;
    private DouYinLinkInfo ticketLinkInfo;
    private DouYinLinkInfo passwordInfo;

    /**
     * Relies on ticketLinkInfo having been set by a successful ticket fetch. onClick calls this
     * only once ticketLoaded is true.
     */
    private void openTicketUrl() {
        AppNavigator.openDouyin(this, ticketLinkInfo.url);
    }

    /**
     * Copies the password stored by a successful share fetch and confirms with a toast.
     */
    private void copyPassword() {
        ClipboardUtils.copyToClipboard(this, passwordInfo.pwd);
        ToastHelper.showToast("口令已复制到剪贴板");
    }

    private void fetchDouYinLink() {
        progressHud.show();
        // The request sends "2" for share and "1" for ticket, along with the goods ID. TreeMap
        // keeps the keys sorted.
        Map<String, String> params = new TreeMap<>();
        params.put("buyType", buyType == SHARE_TYPE ? "2" : "1");
        params.put("goodsId", goodsInfo.commodityID);
        // buyType is copied into a final local at request time. A later tap that changes buyType
        // cannot redirect this response.
        final int requestedType = buyType;
        ApiClient.getInstance().getDouYinLink(params, new ApiCallback<BasicInfo<DouYinLinkInfo>>() {
            @Override
            public void onSuccess(BasicInfo<DouYinLinkInfo> result) {
                progressHud.dismiss();
                // The result is stored under the buyType it was asked for, whatever the user
                // tapped while the request ran.
                if (result.code == 200) {
                    switch (requestedType) {
                        case TICKET_TYPE:
                            ticketLoaded = true;
                            ticketLinkInfo = result.data;
                            openTicketUrl();
                            break;
                        case SHARE_TYPE:
                            passwordLoaded = true;
                            passwordInfo = result.data;
                            copyPassword();
                            break;
                    }
                } else {
                    ToastHelper.showToast(result.msg);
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
     * 渲染商品描述detail
     */
    private void renderGallery() {
        // Old images are cleared first so the gallery holds exactly one view per URL of the
        // current goodsInfo.
        if (imageContainer.getChildCount() > 0) {
            imageContainer.removeAllViews();
        }
        for (int i = 0; i < goodsInfo.commodityGallery.size(); i++) {
            final ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            String url = goodsInfo.commodityGallery.get(i);
            Glide.with(imageView).load(url).apply(new RequestOptions()
                    .placeholder(R.mipmap.img_holder_square)
                    .error(R.mipmap.img_holder_square))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed image removes its own view from the gallery. Returning true
                            // stops Glide from also placing the error holder into that detached
                            // view.
                            imageContainer.removeView(imageView);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            // Returning false lets Glide set the loaded drawable on the ImageView
                            // as usual.
                            return false;
                        }
                    })
                    .into(imageView);
            // Views are added at once in gallery order. Loads finish asynchronously, and failed
            // ones later drop out of the list.
            imageContainer.addView(imageView);
        }
        imageContainer.setVisibility(View.VISIBLE);
        arrowImage.setImageResource(R.mipmap.ic_command_more_top);
    }

    /**
     * Called from pull-to-refresh and from a login event. It replaces goodsInfo and rebinds the
     * banner and text, but it leaves the gallery images, recommendations and cached links
     * untouched.
     */
    public void refreshGoodsDetail() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("goods_id", goodsInfo.commodityID);
        params.put("item_source", String.valueOf(goodsInfo.itemSource));
        params.put("is_network_commodity", String.valueOf(goodsInfo.is_network_commodity));
        // The search fields are sent only when is_pdd_customer_search is 1, and goods_sign and
        // zs_duo_id only when they are non-empty.
        if (goodsInfo.is_pdd_customer_search == 1) {
            params.put("is_pdd_customer_search", String.valueOf(goodsInfo.is_pdd_customer_search));
            params.put("search_id", goodsInfo.search_id);
        }
        if (!TextUtils.isEmpty(goodsInfo.goods_sign)) {
            params.put("goods_sign", goodsInfo.goods_sign);
        }
        if (!TextUtils.isEmpty(goodsInfo.zs_duo_id)) {
            params.put("zs_duo_id", goodsInfo.zs_duo_id);
        }
        ApiClient.getInstance().fetchGoodsDetail(params, new ApiCallback<BasicResult<GoodsInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsInfo> result) {
                progressHud.dismiss();
                // finishRefresh runs on both success and failure so the pull indicator never stays
                // spinning. It also runs when the call came from a login event.
                refreshLayout.finishRefresh();
                if (result.meta.code == 200) {
                    // The whole object is swapped, so later clicks and fetches use the refreshed
                    // commodityID and prices.
                    goodsInfo = result.results;
                    bannerView.setData(goodsInfo.commodityGallery, null);
                    bindGoodsInfo();
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                refreshLayout.finishRefresh();
                ToastHelper.showToast(error);
            }
        });
    }

    /*猜你喜欢推荐*/
    private void loadRecommendList() {
        // Recommendations are fetched only once, from loadData, keyed by goods ID and source.
        Map<String, String> params = new TreeMap<>();
        params.put("goods_id", goodsInfo.commodityID);
        params.put("item_source", String.valueOf(goodsInfo.itemSource));
        ApiClient.getInstance().getRecommendGoods(params, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> data) {
                // A non-200 code or an empty shop_info list leaves the "guess you like" header
                // hidden and the list unchanged.
                if (data.meta.code != 200) return;
                if (data.results.shop_info.isEmpty()) return;
                guessLikeLayout.setVisibility(View.VISIBLE);
                recommendGoods.clear();
                recommendGoods.addAll(data.results.shop_info);
                // The wrapper is notified instead of SeekAdapter because the wrapper owns the
                // header offset in adapter positions.
                headerAndFooterAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        // Logging in refetches details, since commission, savings and share badges depend on buy
        // auth. Logging out only hides the share-gain row.
        if (event.isLogin) {
            refreshGoodsDetail();
        } else {
            shareGainLayout.setVisibility(View.GONE);
        }
    }
}
