/*
 * Shows goods search results for one keyword and one source form. It has tabs to switch the form,
 * two filter bars and paged pull-to-refresh loading. Tab changes, filter changes, a new intent,
 * refresh, load-more and login all go through loadPage, which builds a query from shared fields
 * (keyword, form, sortType, hasCoupon, price bounds, onlyJdSelf, pageNo, listId) and sends it
 * through ApiClient. A page-1 request resets the paging state and replaces the rows when its
 * answer arrives, while a page-2 request appends the next page. updateEmptyView then switches the
 * refresh layout's content between the list and a placeholder.
 */
package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.adapter.SeekAdapter;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.widget.view.FilterBar3;
import com.app.bfb.goods.widget.view.FilterBarGoodsDouYin;
import com.app.bfb.goods.widget.view.TabTitle2;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import unnamed.Analytics;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppInstallChecker;
import unnamed.AppNavigator;
import unnamed.LoginStateEvent;
import unnamed.SeekEvent;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class SeekCommodityResultActivity extends BaseActivity {

    /**
     * Read from the SEEK extra by parseIntent, so it becomes null if that extra is absent; it is
     * sent as the keyword parameter and shown as the title.
     */
    private String keyword = "";
    /**
     * Backing list shared with SeekAdapter; each change to it is followed by a matching adapter
     * notify call so the list and the RecyclerView stay in step.
     */
    private final List<GoodsInfo> goodsList = new ArrayList<>();
    private SeekAdapter adapter;
    private static final String SEARCH_URL = "https://pub.alimama.com/items/search.json?q=女装&_t=1507790835798&toPage=1&queryType=0&sortType=4&b2c=1&dpyhq=1&startPrice=50&endPrice=100&auctionTag=&perPageSize=0&shopTag=b2c%2Cdpyhq&t=1507791622312&_tb_token_=YOUR_TB_TOKEN&pvid=10_203.0.113.33_570_1507791524392";
    /**
     * Placeholder built in onCreate and shown by updateEmptyView whenever goodsList is empty.
     */
    View emptyView;
    TextView emptyTextView;
    /**
     * Coupon filter set by FilterBar3 and reset to false on a tab switch or a new intent; sent as
     * has_coupon.
     */
    public boolean hasCoupon;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.filterBar)
    FilterBar3 mFilterBar;
    @BindView(R.id.filterBarGoodsDouYin)
    FilterBarGoodsDouYin mFilterBarGoodsDouYin;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    @BindView(R.id.tab_title)
    TabTitle2 mTabTitle;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;


    /**
     * Sort code from either filter bar; toSortParam turns it into the sort parameter, and 0 means
     * no sort.
     */
    public int sortType = 0;
    /**
     * Price bounds as given by FilterBar3; empty strings mean no bound but are still sent.
     */
    private String priceLow = "";
    private String priceHigh = "";
    public boolean onlyJdSelf;
    /**
     * Taken from each successful answer and sent back as list_id, for form 3 requests only;
     * cleared when page 1 is requested.
     */
    private String listId;
    /**
     * Last page number requested; fetchGoods increments it before sending, so it is 0 just before
     * a first-page request.
     */
    private int pageNo = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Latest search request, kept so that a new first-page load can cancel it.
     */
    private Call<BasicResult<GoodsListInfo>> searchCall;
    /**
     * Source form: 1, 2 and 3 show FilterBar3, 9 shows the other filter bar, and any other value
     * changes neither bar's visibility.
     */
    private int form;

    /**
     * 单个平台搜索
     */
    public static void start(Context context, int form, String keyword, boolean forbidOperate) {
        Intent intent = new Intent(context, SeekCommodityResultActivity.class);
        intent.putExtra("form", form);
        intent.putExtra("SEEK", keyword);
        intent.putExtra("deleteOperatePath", forbidOperate);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_commodity_result);
        ButterKnife.bind(this);
        View decorView = getWindow().getDecorView();
        View statusBarBackground = StatusBarUtils.findStatusBarView(decorView);
        if (statusBarBackground != null) {
            // The getColor overload that takes a theme exists only from API 23, so older versions
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarBackground.setBackgroundColor(getResources().getColor(R.color._F5F5F5, null));
            } else {
                statusBarBackground.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        StatusBarUtils.setLightMode(this, true);

        // Must run before the views below read form and keyword.
        parseIntent(getIntent());
        // Inflated with the refresh layout as parent only for its layout params, and left
        // unattached; updateEmptyView attaches it when needed.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_commodity, mRefreshLayout, false);
        emptyView.setBackgroundColor(getResources().getColor(R.color._ffffff));
        emptyTextView = emptyView.findViewById(R.id.tv);
        emptyTextView.setText("没有找到相关的商品");
        emptyTextView.setTextColor(getResources().getColor(R.color._3F3F40));

        // Collapsing the app bar moves FilterBar3 on screen, so the popup height is recomputed on
        // every offset change.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                adjustPopupHeight(); // 折叠状态改变后动态调整
            }
        });


        mTabTitle.setForm(form);
        mTabTitle.setOnTabSelectListener(new TabTitle2.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position, int form) {
                // A tab switch stores the new form, shows the matching filter bar, resets every
                // filter field and empties the list before requesting page 1.
                SeekCommodityResultActivity.this.form = form;
                if (SeekCommodityResultActivity.this.form == 1 ||
                        SeekCommodityResultActivity.this.form == 2 ||
                        SeekCommodityResultActivity.this.form == 3) {
                    mFilterBar.setForm(SeekCommodityResultActivity.this.form);
                    mFilterBar.setVisibility(View.VISIBLE);
                    mFilterBarGoodsDouYin.setVisibility(View.GONE);
                } else if (SeekCommodityResultActivity.this.form == 9) {
                    mFilterBar.setVisibility(View.GONE);
                    mFilterBarGoodsDouYin.setVisibility(View.VISIBLE);
                    mFilterBarGoodsDouYin.reset();
                }
                sortType = 0;
                hasCoupon = false;
                priceLow = "";
                priceHigh = "";
                onlyJdSelf = false;

                // The rows are cleared at once so the old form's goods do not stay visible while
                // page 1 loads.
                progressHud.show();
                goodsList.clear();
                adapter.notifyDataSetChanged();
                loadPage(1);


                if (SeekCommodityResultActivity.this.form == 1) {
                    // 统计 所有商品页面 - 商品 - 淘宝
                    Analytics.onEvent("Search-All", "Goods-Type", "TaoBao");
                } else if (SeekCommodityResultActivity.this.form == 2) {
                    // 统计 所有商品页面 - 商品 - 京东
                    Analytics.onEvent("Search-All", "Goods-Type", "JD");
                } else if (SeekCommodityResultActivity.this.form == 3) {
                    // 统计 所有商品页面 - 商品 - 拼多多
                    Analytics.onEvent("Search-All", "Goods-Type", "PinDuoDuo");
                } else if (SeekCommodityResultActivity.this.form == 9) {
                    // 统计 所有商品页面 - 商品 - 抖音
                    Analytics.onEvent("Search-All", "Goods-Type", "DouYin");
                }
                // Logged on every tab switch, in addition to the per-form event above.
                Analytics.onEvent("Manual-Search", "Source", "Home");
            }
        });


        mTvTitle.setText(keyword);

        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(ContextCompat.getColor(this, R.color._ffffff));
        myGrad.setShape(GradientDrawable.RECTANGLE);
        float radius = SizeUtils.dp2px(12);
        // The array holds an x and y radius per corner, so only the two top corners are rounded,
        // by 12 dp.
        myGrad.setCornerRadii(new float[]{
                radius, radius,      // 左上圆角
                radius, radius,      // 右上圆角
                0f, 0f,      // 右下圆角
                0f, 0f       // 左下圆角
        });
        // The same drawable object is also given to the other filter bar below.
        mFilterBar.setCustomBackground(myGrad);

        // Posted so it runs after layout, when the bar's height and screen position are measured;
        // before layout the height reads 0.
        mFilterBar.post(new Runnable() {
            @Override
            public void run() {
                adjustPopupHeight();
            }
        });

        mFilterBar.setForm(form);
        mFilterBar.setOnFilterChangeListener(new FilterBar3.OnFilterChangeListener() {
            @Override
            public void onFilterChange(int sortType, boolean coupon, String priceLow, String priceHigh, boolean onlyJdSelf) {
                // A filter change keeps the current rows until the page-1 answer replaces them,
                // unlike a tab switch, which clears them first.
                SeekCommodityResultActivity.this.sortType = sortType;
                hasCoupon = coupon;
                SeekCommodityResultActivity.this.priceLow = priceLow;
                SeekCommodityResultActivity.this.priceHigh = priceHigh;
                SeekCommodityResultActivity.this.onlyJdSelf = onlyJdSelf;
                progressHud.show();
                loadPage(1);
            }
        });

        mFilterBarGoodsDouYin.setCustomBackground(myGrad);

        // 设置监听
        mFilterBarGoodsDouYin.setOnFilterChangeListener(new FilterBarGoodsDouYin.OnFilterChangeListener() {
            @Override
            public void onFilterChange(int sortType) {
                // Only the sort changes here; hasCoupon, the price bounds and onlyJdSelf keep
                // their last values.
                SeekCommodityResultActivity.this.sortType = sortType;
                progressHud.show();
                loadPage(1);
            }
        });


        // Same visibility rule as in the tab listener, applied to the form from the intent.
        if (form == 1 || form == 2 || form == 3) {
            mFilterBar.setForm(form);
            mFilterBar.setVisibility(View.VISIBLE);
            mFilterBarGoodsDouYin.setVisibility(View.GONE);
        } else if (form == 9) {
            mFilterBar.setVisibility(View.GONE);
            mFilterBarGoodsDouYin.setVisibility(View.VISIBLE);
            mFilterBarGoodsDouYin.reset();
        }


        // Pull-down starts over from page 1; load-more asks for the page after pageNo.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPage(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage(2);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before the first loadPage, because the request callbacks notify
        // it.
        adapter = new SeekAdapter(this, goodsList);
        adapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener() {
            @Override
            public void onItemClick(int position, Object itemData) {
                GoodsInfo goodsInfo = (GoodsInfo) itemData;
                openDetail(position, goodsInfo);
            }

            @Override
            public void onItemOperate(int position, Object itemData) {
                GoodsInfo goodsInfo = (GoodsInfo) itemData;
                onItemLongClickInfo(position, goodsInfo);
            }

            public void openDetail(int position, GoodsInfo goodsInfo) {
                // For items with source 3, the flag is set on the item itself before the item is
                // passed to the detail screen.
                if (goodsInfo.itemSource == 3) goodsInfo.is_pdd_customer_search = 1;
                AppNavigator.openGoodsDetail(SeekCommodityResultActivity.this, goodsInfo);
            }

            public void onItemLongClickInfo(int position, GoodsInfo goodsInfo) {
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int firstVisibleItemPosition = 0;
                if (layoutManager != null) {
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                }
                // Example: once position 4 (the fifth row) is the first visible row, the
                // back-to-top button appears, and scrolling back above it hides it again.
                // INVISIBLE keeps its layout space.
                if (firstVisibleItemPosition >= 4) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Initial load: page 1 with every filter at its default.
        progressHud.show();
        loadPage(1);
        // Registered last, so login events reach the screen only after the adapter and views are
        // set up.
        EventBus.getDefault().register(this);
    }


    /**
     * Limits FilterBar3's popup to the space below the bar. Example: a screen height of 2340, a
     * bar top of 600 and a bar height of 120 give 1620, and a visible 130-pixel navigation bar
     * leaves 1490.
     */
    private void adjustPopupHeight() {
        // 获取 FilterBar 在屏幕中的位置
        int[] location = new int[2];
        mFilterBar.getLocationOnScreen(location);
        int filterBarTop = location[1]; // Y 坐标
        int filterBarHeight = mFilterBar.getHeight(); // FilterBar 自身高度

        // 计算可用空间：屏幕高度 - FilterBar 底部 Y 坐标
        int screenHeight = ScreenUtils.getScreenHeight();
        int availableHeight = screenHeight - filterBarTop - filterBarHeight;

        // 减去底部导航栏（如果需要）
        boolean hasNavBar = BarUtils.isSupportNavBar() && BarUtils.isNavBarVisible(this);
        if (hasNavBar) {
            availableHeight -= BarUtils.getNavBarHeight();
        }

        // 设置弹窗高度
        mFilterBar.setPopupWindowHeight(availableHeight);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this instance for a new search: the new form and keyword replace the old ones,
        // every filter resets and the list is cleared before page 1 loads. This matches a tab
        // switch, but sends no analytics events.
        parseIntent(intent);


        mTabTitle.setForm(form);
        mTvTitle.setText(keyword);
        if (form == 1 || form == 2 || form == 3) {
            mFilterBar.setForm(form);
            mFilterBar.setVisibility(View.VISIBLE);
            mFilterBarGoodsDouYin.setVisibility(View.GONE);
        } else if (form == 9) {
            mFilterBar.setVisibility(View.GONE);
            mFilterBarGoodsDouYin.setVisibility(View.VISIBLE);
            mFilterBarGoodsDouYin.reset();
        }
        sortType = 0;
        hasCoupon = false;
        priceLow = "";
        priceHigh = "";
        onlyJdSelf = false;

        progressHud.show();
        goodsList.clear();
        adapter.notifyDataSetChanged();
        loadPage(1);
    }

    @Override
    public void onBackPressed() {
        // Passes the current form and title text to SeekEvent subscribers before the screen
        // closes.
        EventBus.getDefault().post(new SeekEvent(form, mTvTitle.getText().toString()));
        super.onBackPressed();
    }

    @OnClick({R.id.back_btn, R.id.top_btn, R.id.tv_title})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.tv_title:
                // Tapping the title opens the search screen with the current form and text.
                SeekActivity.start(this, this.form, mTvTitle.getText().toString());
                break;

            case R.id.top_btn:
                scrollToTop();
                break;
        }
    }

    private void parseIntent(Intent intent) {
        // The form defaults to 1 when the extra is missing.
        form = intent.getIntExtra("form", 1);
        keyword = intent.getStringExtra("SEEK");
    }

    private void scrollToTop() {
        // Any running refresh or load-more animation is ended first, so the list can jump.
        mRefreshLayout.finishRefresh(0);
        mRefreshLayout.finishLoadMore(0);
        // Posted so the jump happens after pending layout; stopScroll halts a fling that would
        // otherwise carry on past the jump.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.stopScroll();
                LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
                if (linearLayoutManager != null) {
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                }
                mTopBtn.setVisibility(View.INVISIBLE);

                // The app bar is expanded as well, so the top of the screen is fully shown.
                mAppBarLayout.setExpanded(true);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadPage(int pageNoAction) {
        // Callers in this class pass only 1 (start over) or 2 (next page); fetchGoods checks for
        // each of these values explicitly.
        fetchGoods(pageNoAction);
    }

    private void fetchGoods(int pageNoAction) {

        // TreeMap keeps the query keys in sorted order.
        final Map<String, String> queryMap = new TreeMap<>();
        // Example: a first-page request sets pageNo to 0, so the increment below sends page_no 1;
        // each later load-more then sends 2, 3 and so on.
        if (pageNoAction == 1) {
            pageNo = 0;
            listId = "";
        }
        queryMap.put("has_coupon", String.valueOf(hasCoupon));
        queryMap.put("page_no", String.valueOf(++pageNo));
        queryMap.put("keyword", keyword);
        queryMap.put("sort", toSortParam(sortType));
        queryMap.put("source", String.valueOf(form));
        // Only form 3 carries the customer-search flag, the list_id from the previous answer and
        // check=1.
        if (form == 3) {
            queryMap.put("is_pdd_customer_search", String.valueOf(true));
            if (!TextUtils.isEmpty(listId)) {
                queryMap.put("list_id", listId);
            }
            queryMap.put("check", String.valueOf(1));
        }
        // Price bounds and onlyJdSelf are sent for every form, as empty strings or false when
        // unset.
        queryMap.put("price_low", priceLow);
        queryMap.put("price_high", priceHigh);
        queryMap.put("is_only_jd_self", String.valueOf(onlyJdSelf));
        // A new search (another tab, filter or keyword) drops the answer still on its way for the
        // one before.
        if (pageNoAction == 1 && searchCall != null) {
            searchCall.cancel();
        }
        searchCall = ApiClient.getInstance().searchGoods(queryMap, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                // Every answer, whatever its code, dismisses the progress display and stops both
                // refresh animations.
                progressHud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    MainApplication.instance.setCommissionShown(result.results.if_see == 1);
                    // Stored from every successful answer, so the next form 3 load-more sends it
                    // back.
                    listId = result.results.list_id;
                    if (pageNoAction == 1) {
                        // Old rows are removed only once the new first page has arrived, so a
                        // failed refresh leaves them in place.
                        scrollToTop();
                        goodsList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // The new rows are inserted after the rows shown.
                    int start = goodsList.size();
                    goodsList.addAll(result.results.shop_info);
                    adapter.notifyItemRangeInserted(start, result.results.shop_info.size());
                    // When has_next is false, further load-more is turned off.
                    mRefreshLayout.setNoMoreData(!result.meta.has_next);
                    if (!TextUtils.isEmpty(result.results.non_promotion_tops)) {
                        ToastHelper.showToast(result.results.non_promotion_tops);
                    }
                } else if (result.meta.code == -10004) {
                    //拼多多搜索跳转codeReturn
                    if (AppInstallChecker.isInstalled(SeekCommodityResultActivity.this, "com.xunmeng.pinduoduo")) {
                        Uri uri = Uri.parse(result.results.schema_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        WebViewActivity.start(SeekCommodityResultActivity.this, result.results.mobile_url);
                    }
                } else {
                    // Any other code clears the commission flag and shows the server's message.
                    MainApplication.instance.setCommissionShown(false);
                    ToastHelper.showToast(result.meta.msg);
                    // A failed load-more steps pageNo back, so the next attempt asks for the same
                    // page. Example: with pageNo 3, load-more sends 4 and fails, and pageNo
                    // returns to 3.
                    if (pageNoAction == 2) {
                        --pageNo;
                    }
                }
                // Runs for every code, so the placeholder matches whatever the list now holds.
                updateEmptyView();
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                MainApplication.instance.setCommissionShown(false);
                ToastHelper.showToast(error);
                updateEmptyView();
                // Same rollback as for an error code.
                if (pageNoAction == 2) {
                    --pageNo;
                }
            }
        });
    }

    /**
     * Switches the refresh layout's content view between the placeholder and the list, depending
     * only on whether goodsList holds any rows.
     */
    private void updateEmptyView() {
        if (goodsList.isEmpty()) {
            mRefreshLayout.setRefreshContent(emptyView);
        } else {
            mRefreshLayout.setRefreshContent(mRecyclerView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        // Login reloads from page 1 without the progress display; logout only redraws the rows
        // already shown.
        if (event.isLogin) {
            // 登录
            loadPage(1);
        } else {
            // 退出登录
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration at the end of onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Maps sort codes to sort names for the server. 0 and any code not listed, such as 3, give an
     * empty string; for example, 6 gives price_desc.
     */
    private String toSortParam(int sortType) {
        String param = "";
        switch (sortType) {
            case 0:
                param = "";
                break;
            case 1:
                param = "sales_asc";
                break;
            case 5:
                param = "price_asc";
                break;
            case 10:
                param = "commission_rate_desc";
                break;
            case 2:
                param = "sales_desc";
                break;
            case 8:
                param = "commission_desc";
                break;
            case 6:
                param = "price_desc";
                break;
            case 4:
                param = "coupon_desc";
                break;
            default:
                break;
        }

        return param;
    }
}
