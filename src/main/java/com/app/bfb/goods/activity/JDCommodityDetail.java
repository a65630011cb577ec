/*
 * Shows one commodity's detail screen: a header with a gallery banner, prices, coupon, share-gain
 * badges and an expandable block of detail images, then a list of recommended goods, all inside a
 * pull-to-refresh RecyclerView. The GoodsInfo passed in the launch Intent is bound first. Three
 * independent requests then fill or replace parts of the screen: goods refresh, detail images
 * (with a second endpoint as fallback) and recommendations. Buy and share clicks go through a
 * link-conversion request whose result is cached in transferUrl or transferInfo, and clickMode
 * tells the shared callback which action to finish. The loadFlags bitmask is shared between the
 * image-loading callbacks and the expand toggle, so a request already in flight can honor a later
 * user tap.
 */
package com.app.bfb.goods.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.bgabanner.BGABanner;
import com.app.bfb.goods.adapter.SeekAdapter;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.JDCommodityDetailImgInfo;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.share.activity.ShareCommodityActivity;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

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
import unnamed.CustomActivityManager;

/**
 * Acts as its own click listener and as the banner's adapter and delegate, so the banner calls
 * fillBannerItem for each gallery URL and onBannerItemClick on a tap.
 */
public class JDCommodityDetail extends BaseActivity implements View.OnClickListener, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {
    /**
     * Values for clickMode, which records which action started the pending link conversion; the
     * conversion callbacks read it to decide whether to open the buy page or the share screen.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_BUY = 1;
    private static final int MODE_SHARE = 2;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_buy)
    TextView tvBuy;

    /**
     * Views from the list header, found by hand in initViews because the header is inflated
     * separately and is not covered by the ButterKnife binding.
     */
    BGABanner banner;
    TextView titleText;
    TextView favorablePriceText;
    ConstraintLayout discountCouponLayout;
    LinearLayout shareGainLayout;
    TextView shareGainText;
    TextView shareGainCompareText;
    TextView truthPriceText;
    TextView truthPriceLabel;
    TextView couponTimeText;
    TextView originalPriceText;
    TextView statisticsText;
    TextView shopNameText;
    LinearLayout loadLayout;
    ImageView arrowImage;
    LinearLayout imageLayout;
    View guessLikeLayout;

    /**
     * Current commodity; first read from the launch Intent in loadData, then replaced wholesale
     * whenever refreshGoodsInfo succeeds.
     */
    public GoodsInfo goodsInfo;
    /**
     * Wraps the recommendation adapter so the detail header is list row zero and the recommended
     * goods follow it.
     */
    private HeaderAndFooterWrapper headerAdapter;
    private int clickMode = MODE_NONE;

    /**
     * Cached share result of a successful conversion; once set, later share clicks go straight to
     * shareGoods without another request.
     */
    private JDTransferUrlInfo transferInfo;
    /**
     * Cached buy link; once set, buy clicks open it directly. Buy and share fill separate caches,
     * so a share conversion does not spare a later buy its own request.
     */
    private String transferUrl;
    /**
     * Backing list shared with the SeekAdapter; loadRecommendGoods refills it in place and then
     * notifies the wrapper.
     */
    private List<GoodsInfo> recommendList = new ArrayList<>();

    /**
     * Bits of loadFlags: a detail-image request is in flight; the user asked for the images, so
     * progress and errors should show; the image block should open when results arrive.
     */
    public static final int FLAG_DETAIL_LOADING = 0x00000001;
    public static final int FLAG_SHOW_DIALOG = 0x00000002;
    public static final int FLAG_EXPAND_IMAGES = 0x00000004;
    /**
     * Every completed image load, primary or fallback, resets this to 0, which clears all three
     * bits at once, including the in-flight bit.
     */
    private int loadFlags = 0x00000000;

    /**
     * Measured height of each list position seen as the first visible row, used by
     * computeScrollOffset to add up the rows that have scrolled off.
     */
    private SparseIntArray heightCache = new SparseIntArray();

    /**
     * Starts the screen with the goods carried as a Serializable extra under DATA. taskNew adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
     */
    public static void start(Context context, GoodsInfo goodsInfo, boolean taskNew, boolean deleteOperatePath) {
        Intent intent = new Intent(context, JDCommodityDetail.class);
        intent.putExtra("DATA", goodsInfo);
        intent.putExtra("deleteOperatePath", deleteOperatePath);
        if (taskNew) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without goods data nothing can be bound, so the screen closes at once. super.onCreate is
        // still called because Android throws if an Activity's onCreate skips it.
        if (getIntent().getSerializableExtra("DATA") == null) {
            ToastHelper.showToast("获取商品信息失败，请重试");
            finish();
            super.onCreate(savedInstanceState);
            return;
        }

        // Status bar styling runs before super.onCreate. EventBus registration follows ButterKnife
        // binding, so a login event can only arrive once the views exist. initViews must precede
        // loadData, which writes into the header views.
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        loadData();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate so the bus no longer holds this finished
        // Activity for onLoginStateChange.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Every scroll recomputes the total offset to decide whether the back-to-top button shows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateTopButton(recyclerView);
            }
        });
        // The header is inflated against the RecyclerView without attaching it, so it gets list
        // layout params; it is then added to the wrapper as a header row.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_commodity_head, mRecyclerView, false);
        banner = header.findViewById(R.id.banner);
        truthPriceText = header.findViewById(R.id.truth_price);
        truthPriceLabel = header.findViewById(R.id.truth_price_text);
        originalPriceText = header.findViewById(R.id.original_price);
        statisticsText = header.findViewById(R.id.statistics);
        discountCouponLayout = header.findViewById(R.id.discount_coupon);
        shareGainLayout = header.findViewById(R.id.ll_share_gain);
        shareGainText = header.findViewById(R.id.tv_share_gain);
        shareGainCompareText = header.findViewById(R.id.tv_share_gain_compare);
        titleText = header.findViewById(R.id.title);
        shopNameText = header.findViewById(R.id.shop);
        favorablePriceText = header.findViewById(R.id.price_favorable);
        couponTimeText = header.findViewById(R.id.coupon_time);
        loadLayout = header.findViewById(R.id.load_layout);
        arrowImage = header.findViewById(R.id.iv_arrow);
        imageLayout = header.findViewById(R.id.imageLinear);
        guessLikeLayout = header.findViewById(R.id.ll_guess_like);

        banner.setAdapter(this);
        banner.setDelegate(this);

        // A long press on the title offers a menu whose action copies the commodity name to the
        // clipboard, and returning true consumes the press. Nothing shows until goodsInfo is set.
        titleText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (goodsInfo != null) {
                    new LongPressMenu(JDCommodityDetail.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardUtils.copyToClipboard(JDCommodityDetail.this,
                                    goodsInfo.commodityName);
                        }
                    }).show(titleText);
                }
                return true;
            }
        });

        // These two header views reach the Activity's onClick through setOnClickListener, since
        // the @OnClick list on onClick does not include them.
        discountCouponLayout.setOnClickListener(this);
        loadLayout.setOnClickListener(this);

        // Tapping a recommended item opens that item's own detail page through AppNavigator and
        // logs a recommendation analytics event.
        SeekAdapter recommendAdapter = new SeekAdapter(this, recommendList);
        recommendAdapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener() {
            @Override
            public void onItemClick(int pos, Object info) {
                openDetail(pos, (GoodsInfo) info);
            }

            @Override
            public void onItemOperate(int pos, Object info) {
                operate(pos, (GoodsInfo) info);
            }

            public void openDetail(int position, GoodsInfo goodsInfo) {
                AppNavigator.openGoodsDetail(JDCommodityDetail.this, goodsInfo);
                Analytics.onEvent("Goods_Details_Recommend", "Goods-Type", "JD");
            }

            public void operate(int position, GoodsInfo goodsInfo) {
            }
        });
        // The header goes in at position 0, ahead of every recommended item.
        headerAdapter = new HeaderAndFooterWrapper(recommendAdapter);
        headerAdapter.addHeaderView(header);
        mRecyclerView.setAdapter(headerAdapter);

        // Only pull-to-refresh is used. A refresh re-fetches the goods, requests the detail images
        // with the expand bit set so they open when loaded, and reloads the recommendations;
        // refreshGoodsInfo ends the refresh animation.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshGoodsInfo(goodsInfo.commodityID);
                loadFlags |= FLAG_EXPAND_IMAGES;
                loadDetailImages();
                loadRecommendGoods();
            }
        });
    }

    private void loadData() {
        // Cast back from the Serializable extra already checked non-null in onCreate. The banner
        // and price views are bound from it before any network call returns.
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("DATA");

        banner.setData(goodsInfo.commodityGallery, null);
        bindGoodsPrices();

        Analytics.onEvent("Goods-Details", "Goods-Type", "JD");

        // The expand bit makes the first successful image load open the detail-image block without
        // a tap. The dialog bit stays clear, so this background load shows no progress or error
        // toast.
        loadFlags |= FLAG_EXPAND_IMAGES;
        loadDetailImages();
        loadRecommendGoods();
    }

    /**
     * Fills every price-related view from goodsInfo and runs again after each refresh. Any
     * exception is printed and stops the binding at that point, leaving the remaining views as
     * they were.
     */
    private void bindGoodsPrices() {
        try {
            String truthPrice;
            // The displayed price is the group price when that is nonzero, otherwise the price
            // after the coupon; e.g. group price 0 and coupon price 39.9 shows 39.9.
            if (NumberFormatter.isZero(goodsInfo.assembleGroupPrice)) {
                truthPrice = NumberFormatter.formatPrice(String.valueOf(goodsInfo.getUseCouponPrice()));
            } else {
                truthPrice = NumberFormatter.formatPrice(String.valueOf(goodsInfo.assembleGroupPrice));
            }
            SpannableString truthPriceSpan = ShopSpanFactory.createSizedText(16, String.format(getString(R.string.Rmb), truthPrice));
            truthPriceText.setText(truthPriceSpan);

            String originalPrice = NumberFormatter.formatPrice(String.valueOf(goodsInfo.originalPrice));
            // The original price is struck through. Anti-alias is set in the same call because
            // setFlags replaces all paint flags.
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalPriceText.setText(String.format(getString(R.string.Rmb), originalPrice));

            CharSequence goodsName = ShopSpanFactory.createIconPrefixedText(goodsInfo.commodityName,
                    goodsInfo.itemSource, goodsInfo.isTMall(), 2);
            titleText.setText(goodsName);

            String couponText = NumberFormatter.formatPrice(String.valueOf(goodsInfo.couponPrice));
            SpannableString couponSpan = ShopSpanFactory.createSizedText(15, String.format(getString(R.string.Rmb), couponText));
            favorablePriceText.setText(couponSpan);

            // Sales volume goes through formatTenThousand with 2 and then trimTrailingZeros before
            // it fills the statistics template.
            String volume = NumberFormatter.trimTrailingZeros(String.valueOf(NumberFormatter.formatTenThousand(goodsInfo.saleVolume, 2)));
            statisticsText.setText(String.format(getString(R.string.statistics), volume));

            if (!TextUtils.isEmpty(goodsInfo.shopName)) {
                shopNameText.setText(goodsInfo.shopName);
                shopNameText.setVisibility(View.VISIBLE);
            } else {
                shopNameText.setVisibility(View.GONE);
            }

            // With no coupon, the coupon card and the struck original price hide and the label
            // switches to the special-price text; otherwise both show with the discount label.
            if (NumberFormatter.isZero(goodsInfo.couponPrice)) {
                discountCouponLayout.setVisibility(View.GONE);
                originalPriceText.setVisibility(View.GONE);
                truthPriceLabel.setText(getString(R.string.special_price));
            } else {
                discountCouponLayout.setVisibility(View.VISIBLE);
                originalPriceText.setVisibility(View.VISIBLE);
                truthPriceLabel.setText(getString(R.string.discount_price_symbol));

                // The validity line appears only when both the start and end times are nonempty.
                boolean hasDate = !TextUtils.isEmpty(goodsInfo.couponStartTime) &&
                        !TextUtils.isEmpty(goodsInfo.couponEndTime);
                if (hasDate) {
                    couponTimeText.setVisibility(View.VISIBLE);
                    couponTimeText.setText(String.format("使用期限：%s-%s", goodsInfo.couponStartTime, goodsInfo.couponEndTime));
                } else {
                    couponTimeText.setVisibility(View.INVISIBLE);
                    // 没有使用期限时，让优惠价格垂直居中
                    ConstraintSet set = new ConstraintSet();
                    // The constraints are copied from the layout, edited and applied back, which
                    // changes discountCouponLayout itself; a bias of .47 sits the price slightly
                    // above exact center.
                    set.clone(discountCouponLayout);
                    set.centerVertically(R.id.price_favorable, ConstraintSet.PARENT_ID);
                    set.setVerticalBias(R.id.price_favorable, .47f);
                    set.applyTo(discountCouponLayout);
                }
            }

            // The buy button shows plain text when the coupon and commission are both zero;
            // otherwise it shows a saving line above the buy text.
            if (NumberFormatter.isZero(goodsInfo.couponPrice) &&
                    NumberFormatter.isZero(goodsInfo.getCommission())) {
                tvBuy.setText(getString(R.string.app_Buy));
            } else {
                String savePrice;
                // Authorized users see coupon plus commission as the saving, e.g. coupon 10 and
                // commission 2.5 gives 12.5. Everyone else, or a zero commission, sees only the
                // coupon value.
                if (AppPrefs.hasTbBuyAuth()) {
                    if (NumberFormatter.isZero(goodsInfo.getCommission())) {
                        savePrice = String.valueOf(goodsInfo.couponPrice);
                    } else {
                        savePrice = String.valueOf(goodsInfo.couponPrice + goodsInfo.getCommission());
                    }
                } else {
                    savePrice = String.valueOf(goodsInfo.couponPrice);
                }
                SpanUtils.with(tvBuy)
                        .append("省").setFontSize(16, true)
                        .append("¥").setFontSize(12, true)
                        .append(NumberFormatter.formatPrice(savePrice)).setFontSize(16, true)
                        .append("\n").append(getString(R.string.app_Buy))
                        .create();
            }

            // Runs after the coupon branch, so a nonzero group price overrides whichever label
            // that branch set.
            if (!NumberFormatter.isZero(goodsInfo.assembleGroupPrice)) {
                truthPriceLabel.setText(getString(R.string.assemble_group_price_symbol));
            }

            // The share-gain row needs authorization and either a nonzero commission or the
            // compare flag. Each of its two badges then shows only for its own condition.
            if (!AppPrefs.hasTbBuyAuth() || (NumberFormatter.isZero(goodsInfo.getCommission()) && !goodsInfo.isCompare)) {
                shareGainLayout.setVisibility(View.GONE);
            } else {
                shareGainLayout.setVisibility(View.VISIBLE);
                if (!NumberFormatter.isZero(goodsInfo.getCommission())) {
                    shareGainText.setVisibility(View.VISIBLE);
                    String commissionText = NumberFormatter.formatPrice(String.valueOf(goodsInfo.getCommission()));
                    shareGainText.setText(String.format(getString(R.string.share_gain2), commissionText));
                } else {
                    shareGainText.setVisibility(View.GONE);
                }

                if (goodsInfo.isCompare) {
                    shareGainCompareText.setVisibility(View.VISIBLE);
                } else {
                    shareGainCompareText.setVisibility(View.GONE);
                }

                // When both badges show, they form one joined pill. Corner radii go in pairs for
                // top-left, top-right, bottom-right and bottom-left, so the gain badge rounds only
                // its left corners and the compare badge only its right ones. The gain badge's two
                // equal colors give a solid fill.
                if (shareGainText.getVisibility() == View.VISIBLE && shareGainCompareText.getVisibility() == View.VISIBLE) {
                    int corners = SizeUtils.dp2px(2);
                    int[] colors = {getResources().getColor(R.color._FFEDED), getResources().getColor(R.color._FFEDED)};
                    GradientDrawable gd = new GradientDrawable();//创建drawable
                    gd.setShape(GradientDrawable.RECTANGLE);
                    gd.setColors(colors);
                    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gd.setCornerRadii(new float[]{corners, corners, 0, 0, 0, 0, corners, corners});
                    shareGainText.setBackground(gd);

                    int[] colorsc = {getResources().getColor(R.color._7F03FD), getResources().getColor(R.color._6434FF)};
                    GradientDrawable gdc = new GradientDrawable();//创建drawable
                    gdc.setShape(GradientDrawable.RECTANGLE);
                    gdc.setColors(colorsc);
                    gdc.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gdc.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gdc.setCornerRadii(new float[]{0, 0, corners, corners, corners, corners, 0, 0});
                    shareGainCompareText.setBackground(gdc);
                } else {
                    // A single visible badge is rounded on all four corners instead.
                    int corners = SizeUtils.dp2px(2);
                    int[] colors = {getResources().getColor(R.color._FFEDED), getResources().getColor(R.color._FFEDED)};
                    GradientDrawable gd = new GradientDrawable();//创建drawable
                    gd.setShape(GradientDrawable.RECTANGLE);
                    gd.setColors(colors);
                    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gd.setCornerRadius(corners);
                    shareGainText.setBackground(gd);

                    int[] colorsc = {getResources().getColor(R.color._7F03FD), getResources().getColor(R.color._6434FF)};
                    GradientDrawable gdc = new GradientDrawable();//创建drawable
                    gdc.setShape(GradientDrawable.RECTANGLE);
                    gdc.setColors(colorsc);
                    gdc.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gdc.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gdc.setCornerRadius(corners);
                    shareGainCompareText.setBackground(gdc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.top_btn, R.id.v_home, R.id.v_share, R.id.tv_buy})
    public void onClick(View view) {
        // Buttons bound by @OnClick and the two header views set in initViews all land here;
        // coupon, buy and share fall through to default.
        switch (view.getId()) {
            case R.id.top_btn:
                // Stops any fling first so it cannot move the list again after the jump to the
                // top. The button is hidden at once rather than waiting for a scroll callback.
                mRecyclerView.stopScroll();
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                mTopBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.load_layout:
                // Toggles the detail-image block. When the block is hidden and already filled, it
                // just reopens. When it is empty, the user has asked for the images, so both the
                // dialog and expand bits are set.
                if (imageLayout.getVisibility() == View.GONE) {
                    if (imageLayout.getChildCount() > 0) {
                        imageLayout.setVisibility(View.VISIBLE);
                        arrowImage.setImageResource(R.mipmap.ic_command_more_top);
                    } else {
                        loadFlags |= FLAG_SHOW_DIALOG;
                        loadFlags |= FLAG_EXPAND_IMAGES;
                        // 图片详情仍在加载时只显示进度框
                        if ((loadFlags & FLAG_DETAIL_LOADING) != 0) {
                            // The request in flight reads the same flags when it completes, so it
                            // will dismiss this progress and open the block without a second
                            // request.
                            progressHud.show();
                        } else {
                            loadDetailImages();
                        }
                    }
                } else {
                    imageLayout.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.mipmap.ic_command_more_down);
                }
                break;
            case R.id.v_home:
                EventBus.getDefault().post(new IntHolder(0));
                openActivity(MainActivity.class);
                break;
            default:
                // Coupon, buy and share all require hasTbBuyAuth; without it the login page opens
                // instead.
                if (AppPrefs.hasTbBuyAuth()) {
                    if (view.getId() == R.id.discount_coupon || view.getId() == R.id.tv_buy) {
                        Analytics.onEvent("Goods-Details-Ticket", "Goods-Type", "JD");
                        // clickMode is set before any request so the conversion callback knows to
                        // open the buy page. The cached transferUrl skips the request on later
                        // taps.
                        clickMode = MODE_BUY;
                        if (transferUrl == null) {
                            requestTransferUrl(goodsInfo);
                        } else {
                            // Opens the link through the Kepler web view service with the stored
                            // auth time as customer info. If that call throws either checked
                            // exception, the same link opens in WebViewActivity instead.
                            try {
                                KeplerAttachParameter keplerParam = new KeplerAttachParameter();  //实例化一个保存第三方信息的类
                                keplerParam.setCustomerInfo(AppPrefs.getTbAuthTime());    //设置第三方信息
                                KeplerApiManager.getWebViewService().openJDUrlPage(transferUrl, keplerParam, JDCommodityDetail.this, null, 15); // 打开链接
                            } catch (KeplerBufferOverflowException e) {
                                e.printStackTrace();
                                WebViewActivity.start(JDCommodityDetail.this, transferUrl, goodsInfo.commodityID);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                WebViewActivity.start(JDCommodityDetail.this, transferUrl, goodsInfo.commodityID);
                            }
                        }
                        // The path code records which control started the action: 2 for the buy
                        // button, 3 for the coupon card, and 1 for share below.
                        if (view.getId() == R.id.tv_buy) {
                            UserPathTracker.saveUserPath(goodsInfo.commodityID, "2");
                        } else {
                            UserPathTracker.saveUserPath(goodsInfo.commodityID, "3");
                        }
                    } else if (view.getId() == R.id.v_share) {
                        // Share reuses transferInfo when it is cached; otherwise the conversion
                        // runs and its callback calls shareGoods.
                        clickMode = MODE_SHARE;
                        if (transferInfo == null) {
                            requestTransferUrl(goodsInfo);
                        } else {
                            shareGoods();
                        }
                        UserPathTracker.saveUserPath(goodsInfo.commodityID, "1");
                    }
                } else {
                    AppNavigator.startLoginPage(this);
                }
                break;
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Loads each gallery URL with a square placeholder. If the load fails, Glide's error
        // request tries the same URL once more with the same placeholders.
        Glide.with(itemView)
                .load(model)
                .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                .error(Glide.with(itemView).load(model).apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square)))
                .into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        // Opens a full-screen preview of the whole gallery at the tapped index. It always loads
        // originals, closes on tap or drag, and offers a download button.
        ImagePreview.getInstance()
                .setContext(this)
                .setIndex(position)
                .setImageList(goodsInfo.commodityGallery)
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                .setFolderName("/aikebao".replace("/", ""))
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

    /**
     * Hides the back-to-top button until the list has scrolled past one full RecyclerView height;
     * e.g. with a height of 1600, an offset of 1200 hides it and 2000 shows it.
     */
    private void updateTopButton(RecyclerView recyclerView) {
        int offset = computeScrollOffset(recyclerView);
        if (offset < recyclerView.getHeight() || offset == 0) {
            mTopBtn.setVisibility(View.INVISIBLE);
        } else {
            mTopBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Estimates the total scroll distance as the sum of the cached heights of rows above the first
     * visible one, minus that row's top. E.g. first visible 2, cached heights 800 and 400, top
     * -150: 1200 - (-150) = 1350. Rows never measured count as 0 because SparseIntArray.get
     * returns 0 for missing keys, and a list with no first view returns 0.
     */
    public int computeScrollOffset(RecyclerView mCurrentRecyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mCurrentRecyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(first);
        if (firstView == null) return 0;
        int itemHeight = firstView.getHeight();
        heightCache.put(first, itemHeight);
        int offset = firstView.getTop();
        int sum = 0;
        for (int i = 0; i < first; i++) {
            sum += heightCache.get(i);
        }

        return sum - offset;
    }

    // 转链：分享时tag为2，购买时为1
    private void requestTransferUrl(GoodsInfo goodsInfo) {
        progressHud.show();

        Map<String, String> param = new TreeMap<>();
        // On code 200 the result goes to the action in clickMode: buy caches and opens the URL,
        // share caches the info and opens the share screen. Code 80001 leads buy to a two-button
        // dialog whose confirm retries through requestPlainJumpUrl, and leads share straight
        // there. Any other code toasts the server message.
        ApiCallback<BasicResult<JDTransferUrlInfo>> callback = new ApiCallback<BasicResult<JDTransferUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<JDTransferUrlInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    if (clickMode == MODE_BUY) {
                        transferUrl = result.results.url;

                        try {
                            KeplerAttachParameter keplerParam = new KeplerAttachParameter();  //实例化一个保存第三方信息的类
                            keplerParam.setCustomerInfo(AppPrefs.getTbAuthTime());    //设置第三方信息
                            KeplerApiManager.getWebViewService().openJDUrlPage(result.results.url, keplerParam, JDCommodityDetail.this, null, 15); // 打开链接
                        } catch (KeplerBufferOverflowException e) {
                            e.printStackTrace();
                            WebViewActivity.start(JDCommodityDetail.this, result.results.url, JDCommodityDetail.this.goodsInfo.commodityID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            WebViewActivity.start(JDCommodityDetail.this, result.results.url, JDCommodityDetail.this.goodsInfo.commodityID);
                        }
                    } else {
                        transferInfo = result.results;
                        shareGoods();
                    }
                } else if (result.meta.code == 80001) {
                    if (clickMode == MODE_BUY) {
                        Map<String, String> msgMap = new LinkedHashMap<>();
                        msgMap.put(HintDialogV2.TITLE, "优惠券已抢光");
                        msgMap.put(HintDialogV2.CONTENT, "是否继续购买？");
                        HintDialogV2.Builder builder = new HintDialogV2.Builder();
                        builder.setContent(msgMap);
                        builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                        // The dialog and its cancel text come from the top Activity tracked by
                        // CustomActivityManager rather than from this Activity.
                        builder.addButtonText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.cancel));
                        builder.addButtonText("继续购买");
                        new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                requestPlainJumpUrl(JDCommodityDetail.this.goodsInfo);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        requestPlainJumpUrl(JDCommodityDetail.this.goodsInfo);
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String desc) {
                progressHud.dismiss();
                ToastHelper.showToast(desc);
            }
        };
        // With a nonzero coupon, the coupon link is sent for conversion; otherwise the mobile item
        // page URL built from the commodity ID is sent.
        param.put("tag", clickMode == MODE_SHARE ? "2" : "1");
        param.put("item_id", goodsInfo.commodityID);
        if (!NumberFormatter.isZero(goodsInfo.couponPrice)) {
            param.put("coupon_url", goodsInfo.couponUrl);
        } else {
            param.put("item_url", String.format("https://item.m.jd.com/product/%s.html", goodsInfo.commodityID));
        }
        ApiClient.getInstance().getJdTransferUrl(param, callback);
    }

    /**
     * Second conversion attempt, reached after code 80001. It always sends the item page URL and
     * never the coupon link, and it treats every non-200 code as an error toast, so it cannot lead
     * back into the dialog.
     */
    private void requestPlainJumpUrl(GoodsInfo goodsInfo) {
        progressHud.show();
        Map<String, String> param = new TreeMap<>();
        ApiCallback<BasicResult<JDTransferUrlInfo>> callback = new ApiCallback<BasicResult<JDTransferUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<JDTransferUrlInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    if (clickMode == MODE_BUY) {
                        transferUrl = result.results.url;
                        try {
                            KeplerAttachParameter keplerParam = new KeplerAttachParameter();  //实例化一个保存第三方信息的类
                            keplerParam.setCustomerInfo(AppPrefs.getTbAuthTime());    //设置第三方信息
                            KeplerApiManager.getWebViewService().openJDUrlPage(result.results.url, keplerParam, JDCommodityDetail.this, null, 15); // 打开链接
                        } catch (KeplerBufferOverflowException e) {
                            e.printStackTrace();
                            WebViewActivity.start(JDCommodityDetail.this, result.results.url, JDCommodityDetail.this.goodsInfo.commodityID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            WebViewActivity.start(JDCommodityDetail.this, result.results.url, JDCommodityDetail.this.goodsInfo.commodityID);
                        }
                    } else {
                        transferInfo = result.results;
                        shareGoods();
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String desc) {
                progressHud.dismiss();
                ToastHelper.showToast(desc);
            }
        };
        param.put("tag", clickMode == MODE_SHARE ? "2" : "1");
        param.put("item_id", goodsInfo.commodityID);
        param.put("item_url", String.format("https://item.m.jd.com/product/%s.html", goodsInfo.commodityID));
        ApiClient.getInstance().getJdTransferUrl(param, callback);
    }

    /**
     * ShareInfo is built from the current goods, and an empty gallery gets the main image added so
     * the share screen has one picture. transferInfo must already be set, as both conversion
     * callbacks do before calling here.
     */
    private void shareGoods() {
        Analytics.onEvent("Goods-Details-Share", "Goods-Type", "JD");
        ShareInfo shareInfo = new ShareInfo(goodsInfo);
        if (shareInfo.commodityGallery.isEmpty()) {
            shareInfo.commodityGallery.add(shareInfo.commodityImg);
        }
        shareInfo.setShareInfo(transferInfo);
        ShareCommodityActivity.start(this, shareInfo);
    }

    // 加载这个商品的图片详情
    private void loadDetailImages() {
        // Marks the request in flight, so a tap on the load layout waits for it instead of
        // starting another. Progress shows only if the user already asked for the images.
        loadFlags |= FLAG_DETAIL_LOADING;
        if ((loadFlags & FLAG_SHOW_DIALOG) != 0) {
            progressHud.show();
        }

        Map<String, String> param = new TreeMap<>();
        param.put("id", goodsInfo.commodityID);
        ApiClient.getInstance().getJDCommodityDetailImg(param, new ApiCallback<JDCommodityDetailImgInfo>() {
            @Override
            public void onSuccess(JDCommodityDetailImgInfo entity) {
                // The response is accepted only with code 1 and a nonempty list. Anything else, a
                // failure, or markup with no matches goes to loadFallbackImages, which then owns
                // the progress dismissal and the flag reset.
                if (entity.code == 1 && entity.data != null && !entity.data.isEmpty()) {
                    List<String> imageUrls;
                    // 处理一下转来的url
                    if (entity.data.size() == 1 && entity.data.get(0).contains("background-image:url")) {
                        imageUrls = parseImageUrls(entity.data.get(0));
                        if (imageUrls.isEmpty()) {
                            loadFallbackImages();
                            return;
                        }
                    } else {
                        imageUrls = entity.data;
                    }
                    // Old images are removed first, so a refresh replaces the block rather than
                    // appending to it.
                    imageLayout.removeAllViews();
                    for (int i = 0; i < imageUrls.size(); i++) {
                        ImageView add_image = new ImageView(JDCommodityDetail.this);
                        LinearLayout.LayoutParams detailImageParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        add_image.setLayoutParams(detailImageParams);
                        add_image.setAdjustViewBounds(true);
                        String url = imageUrls.get(i);
                        // Each URL gets http: prepended when it lacks a scheme and .webp appended
                        // when it does not already end in it; e.g. a value starting with // and
                        // ending in .jpg gets both edits.
                        if (!(url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:"))) {
                            url = "http:" + url;
                        }
                        if (!url.endsWith(".webp")) {
                            url = url.concat(".webp");
                        }
                        Glide
                                .with(add_image)
                                .load(url)
                                .apply(new RequestOptions()
                                        .placeholder(R.mipmap.img_holder_square)
                                        .error(R.mipmap.img_holder_square))
                                .listener(new RequestListener() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                                Target target, boolean isFirstResource) {
                                        // A failed image removes its own view from the block.
                                        // Returning true tells Glide the failure is handled, so
                                        // the target is not notified.
                                        imageLayout.removeView(add_image);
                                        return true;
                                    }

                                    @Override
                                    public boolean onResourceReady(Object resource, Object model,
                                                                   Target target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(add_image);
                        imageLayout.addView(add_image);
                    }
                    // Views are added before their images finish, so images keep arriving after
                    // the progress is dismissed here.
                    if ((loadFlags & FLAG_SHOW_DIALOG) != 0) {
                        progressHud.dismiss();
                    }
                    if ((loadFlags & FLAG_EXPAND_IMAGES) != 0) {
                        imageLayout.setVisibility(View.VISIBLE);
                        arrowImage.setImageResource(R.mipmap.ic_command_more_top);
                    }
                    // Clears all bits, including in-flight, dialog and expand, once this load is
                    // finished.
                    loadFlags = 0;
                } else {
                    loadFallbackImages();
                }
            }

            @Override
            public void onFailure(String desc) {
                loadFallbackImages();
            }
        });
    }

    /**
     * Collects the first group of each match; e.g. background-image:url(//a.b/c.jpg) yields
     * //a.b/c.jpg. Only slashes, dots, letters and digits are captured, so a URL containing other
     * characters, such as a colon or hyphen, does not match and is left out.
     */
    private List<String> parseImageUrls(String message) {
        List<String> list = new ArrayList<>();
        String regex = "background-image:url\\(([/.A-Za-z0-9]+)\\)";
        Matcher matcher = Pattern.compile(regex).matcher(message);
        while (matcher.find()) {
            list.add(matcher.group(1));
        }
        return list;
    }

    /**
     * Second source for detail images. Results are shown as given, without the scheme and .webp
     * edits of loadDetailImages. Errors toast only when the user asked for the images, and every
     * outcome resets loadFlags.
     */
    private void loadFallbackImages() {
        Map<String, String> param = new TreeMap<>();
        param.put("item_id", goodsInfo.commodityID);
        param.put("item_source", String.valueOf(goodsInfo.itemSource));

        ApiCallback<BasicResult<List<String>>> callback = new ApiCallback<BasicResult<List<String>>>() {
            @Override
            public void onSuccess(BasicResult<List<String>> entity) {
                if ((loadFlags & FLAG_SHOW_DIALOG) != 0) {
                    progressHud.dismiss();
                }
                if (entity.meta.code == 200) {
                    imageLayout.removeAllViews();
                    for (int i = 0; i < entity.results.size(); i++) {
                        ImageView add_image = new ImageView(JDCommodityDetail.this);
                        LinearLayout.LayoutParams detailImageParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        add_image.setLayoutParams(detailImageParams);
                        // 防拉伸宽度
                        add_image.setAdjustViewBounds(true);
                        Glide
                                .with(add_image)
                                .load(entity.results.get(i))
                                .apply(new RequestOptions()
                                        .placeholder(R.mipmap.img_holder_square)
                                        .error(R.mipmap.img_holder_square))
                                .listener(new RequestListener() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                                Target target, boolean isFirstResource) {
                                        imageLayout.removeView(add_image);
                                        return true;
                                    }

                                    @Override
                                    public boolean onResourceReady(Object resource, Object model,
                                                                   Target target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(add_image);
                        imageLayout.addView(add_image);
                    }
                    if ((loadFlags & FLAG_EXPAND_IMAGES) != 0) {
                        imageLayout.setVisibility(View.VISIBLE);
                        arrowImage.setImageResource(R.mipmap.ic_command_more_top);
                    }
                } else if ((loadFlags & FLAG_SHOW_DIALOG) != 0) {
                    ToastHelper.showToast(entity.meta.msg);
                }
                loadFlags = 0;
            }

            @Override
            public void onFailure(String desc) {
                if ((loadFlags & FLAG_SHOW_DIALOG) != 0) {
                    progressHud.dismiss();
                    ToastHelper.showToast(desc);
                }
                loadFlags = 0;
            }
        };

        ApiClient.getInstance().getDetailImages(param, callback);
    }

    /**
     * Re-fetches the goods by commodity ID, source and network flag. On code 200 it replaces
     * goodsInfo and rebinds the banner and prices. Both outcomes dismiss the progress and end the
     * pull-to-refresh.
     */
    private void refreshGoodsInfo(String goodsId) {
        progressHud.show();

        Map<String, String> param = new TreeMap<>();
        param.put("goods_id", goodsInfo.commodityID);
        param.put("item_source", String.valueOf(goodsInfo.itemSource));
        param.put("is_network_commodity", String.valueOf(goodsInfo.is_network_commodity));

        ApiCallback<BasicResult<GoodsInfo>> callback = new ApiCallback<BasicResult<GoodsInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsInfo> entity) {
                progressHud.dismiss();
                refreshLayout.finishRefresh();
                if (entity.meta.code == 200) {
                    goodsInfo = entity.results;
                    banner.setData(goodsInfo.commodityGallery, null);
                    bindGoodsPrices();
                } else {
                    ToastHelper.showToast(entity.meta.msg);
                }
            }

            @Override
            public void onFailure(String desc) {
                progressHud.dismiss();
                refreshLayout.finishRefresh();
                ToastHelper.showToast(desc);
            }
        };
        ApiClient.getInstance().fetchGoodsDetail(param, callback);
    }

    /**
     * Fills the recommendations below the header. Only code 200 with a nonempty shop_info list
     * changes anything; failures and empty results leave the list and the guess-like row as they
     * were.
     */
    private void loadRecommendGoods() {
        Map<String, String> param = new TreeMap<>();
        param.put("goods_id", goodsInfo.commodityID);
        param.put("item_source", String.valueOf(goodsInfo.itemSource));
        ApiCallback<BasicResult<GoodsListInfo>> callback = new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> entity) {
                if (entity.meta.code == 200 && !entity.results.shop_info.isEmpty()) {
                    guessLikeLayout.setVisibility(View.VISIBLE);
                    recommendList.clear();
                    recommendList.addAll(entity.results.shop_info);
                    // The wrapper is notified because it, not the inner adapter, is attached to
                    // the RecyclerView and offsets positions by the header.
                    headerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String desc) {
            }
        };
        ApiClient.getInstance().getRecommendGoods(param, callback);
    }

    /**
     * Delivered on the main thread. A login refreshes the goods so the authorization-dependent buy
     * text and share-gain row are rebuilt; a logout hides the share-gain row directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        if (event.isLogin) {
            refreshGoodsInfo(goodsInfo.commodityID);
        } else {
            shareGainLayout.setVisibility(View.GONE);
        }
    }
}
