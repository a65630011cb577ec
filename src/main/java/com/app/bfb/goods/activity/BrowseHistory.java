/*
 * Shows the goods the user has browsed in a paged two-column grid, with pull-to-refresh,
 * load-more, a back-to-top button and an empty-state view. onCreate sets up the refresh layout and
 * the grid, then loads page 1 as a refresh. Every load goes through requestGoodsList, whose
 * callbacks share pageNo and pageNoBeforeRefresh to move the page counter forward or roll it back.
 * Rows are kept in goodsList, which the HomeRVAdapter is built on; each change to the list is
 * followed by a notify call. The nested BrowseHistoryAdapter renders GoodsInfo rows with the
 * browse-history item layout and reports taps through an IndexedCallback.
 */
package com.app.bfb.goods.activity;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.adapter.HomeRVAdapter;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.AppNavigator;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.DensityUtils;
import unnamed.IndexedCallback;
import unnamed.NumberFormatter;
import unnamed.ShopSpanFactory;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class BrowseHistory extends BaseActivity {

    /**
     * Back-to-top button. It is shown only once the first visible grid position is 4 or more, and
     * hidden again by scrollToTop.
     */
    @BindView(R.id.top_btn)
    ImageView topBtn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_data)
    ConstraintLayout noData;


    private List<GoodsInfo> goodsList = new ArrayList<>();
    private HomeRVAdapter adapter;
    /**
     * Number of the last page requested, starting at 0. It is incremented before each request, so
     * the first request asks for page 1.
     */
    private int pageNo;
    // The pages shown before a refresh: a failed refresh keeps their rows, and pageNo goes back.
    private int pageNoBeforeRefresh;
    /**
     * Sent as page_size with every request.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_history);
        ButterKnife.bind(this);
        // Status bar background: white on API 23+, black below
        View decorView = getWindow().getDecorView();
        View statusBarView = StatusBarUtils.findStatusBarView(decorView);
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The getColor overload that takes a Theme exists only from API 23. Older versions
                // use the one-argument form.
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        StatusBarUtils.setLightMode(this, true);
        initTitleBar(true, getString(R.string.browse), false, false);
        setupRefreshLayout();
        setupRecyclerView();
        // The progress indicator is dismissed in both the success and the failure callback of the
        // request.
        progressHud.show();
        // 2: refresh, 1: load more
        requestGoodsList(2);

    }

    @OnClick(R.id.top_btn)
    public void onViewClicked(View view) {
        // top_btn is the only view bound to this handler.
        switch (view.getId()) {
            case R.id.top_btn:
                scrollToTop();
                break;
        }
    }

    private void setupRefreshLayout() {
        // A pull-down reloads from page 1 (type 2). A pull-up asks for the next page (type 1).
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestGoodsList(1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestGoodsList(2);
            }
        });
    }

    private void setupRecyclerView() {
        int spanCount = 2;
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        // This layout assumes one span per item, so odd positions sit in the right column. For
        // example, position 3 gets 4.5dp on the left and 9dp on the right, while position 2 gets
        // 9dp and 4.5dp. The screen edges get 9dp, and the two inner sides add up to a 9dp gap
        // between the columns.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int index = parent.getChildLayoutPosition(view);
                if (index % 2 != 0) {
                    outRect.left = DensityUtils.dpToPx(4.5f);
                    outRect.right = DensityUtils.dpToPx(9f);
                } else {
                    outRect.left = DensityUtils.dpToPx(9f);
                    outRect.right = DensityUtils.dpToPx(4.5f);
                }
                // Every item also gets a 9dp gap above it.
                outRect.top = DensityUtils.dpToPx(9f);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // With two columns, position 4 at the top means the first two rows (positions 0 to
                // 3) have scrolled off.
                if (firstVisibleItem >= 4) {
                    topBtn.setVisibility(View.VISIBLE);
                } else {
                    topBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        adapter = new HomeRVAdapter(goodsList);
        adapter.setOnItemClickListener(new IndexedCallback<GoodsInfo>() {
            @Override
            public void onResult(int index, GoodsInfo info) {
                // A tapped item opens the goods detail screen with that item's GoodsInfo.
                AppNavigator.openGoodsDetail(BrowseHistory.this, info);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void scrollToTop() {
        // Stopping a running fling first keeps it from carrying the list away from position 0
        // after the jump.
        recyclerView.stopScroll();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Jumps to the first item without animation, so no scroll passes through the positions in
        // between.
        layoutManager.scrollToPositionWithOffset(0, 0);
        // The button is hidden directly instead of waiting for the scroll listener to run.
        topBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * requestType 2 is a refresh and 1 is a load-more. In the failure paths, any value other than
     * 1 is rolled back the way a refresh is.
     */
    private void requestGoodsList(int requestType) {

        Map<String,String> map=new TreeMap<>();
        // Example: pages 1 to 3 are shown and pageNo is 3. A refresh saves 3 and resets the
        // counter to 0, so page 1 is requested. If that refresh fails, pageNo goes back to 3, and
        // the next load-more asks for page 4.
        if (requestType == 2) {
            pageNoBeforeRefresh = pageNo;
            pageNo = 0;
        }
        map.put("plate","tracks");
        // Pre-increment happens before the response arrives. The failure paths undo it: a
        // load-more asks the same page again, a refresh keeps the pages shown.
        map.put("page_no",String.valueOf(++pageNo));
        map.put("page_size",String.valueOf(PAGE_SIZE));

        ApiClient.getInstance().getGoodsList(map, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                progressHud.dismiss();
                // Both finish calls run whichever gesture started the request, so neither
                // indicator is left spinning.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                // Only meta code 200 counts as success. Any other code takes the same rollback as
                // a network failure and shows the server's message.
                if (result.meta.code == 200) {
                    // Commission visibility is set app-wide from if_see, which must equal 1 to
                    // show it. Every failure path sets it to false.
                    MainApplication.instance.setCommissionShown(result.results.if_see == 1);
                    if (requestType == 2) {
                        // A refresh empties the list and notifies the adapter before the insert
                        // below, so the inserted range starts at 0.
                        scrollToTop();
                        goodsList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // The new rows are inserted after the rows shown.
                    int start = goodsList.size();
                    goodsList.addAll(result.results.shop_info);
                    adapter.notifyItemRangeInserted(start, result.results.shop_info.size());
                    // If has_next is false, further load-more is turned off until a later response
                    // reports more data.
                    refreshLayout.setNoMoreData(!result.meta.has_next);
                    // After a refresh that returns no rows, the list area is replaced by the
                    // no_data view.
                    updateEmptyView();
                } else {
                    if (requestType == 1) {
                        // A failed load-more undoes the pre-increment, so the same page is asked
                        // for next time.
                        pageNo--;
                    } else {
                        pageNo = pageNoBeforeRefresh;
                    }
                    // On failure the commission flag is cleared.
                    MainApplication.instance.setCommissionShown(false);
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (requestType == 1) {
                    // Same rollback as the non-200 branch above.
                    pageNo--;
                } else {
                    pageNo = pageNoBeforeRefresh;
                }
                MainApplication.instance.setCommissionShown(false);
                ToastHelper.showToast(errorMsg);
            }
        });

    }

    private void updateNoMoreData(int totalPage) {
        if (totalPage <= 0) {
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.setNoMoreData(false);
        }
    }

    /**
     * Shows either the refresh layout with the grid or the no_data view, based on whether
     * goodsList is empty.
     */
    private void updateEmptyView(){
        if (goodsList.isEmpty()){
            refreshLayout.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }else {
            refreshLayout.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
    }


    /**
     * A raw RecyclerView.Adapter that reads from the list passed to its constructor on every bind
     * and count. Because it is raw, onBindViewHolder casts the holder to the inner ViewHolder
     * type.
     */
    class BrowseHistoryAdapter extends RecyclerView.Adapter{

        /**
         * Raw callback that is set after construction. It may still be null when an item is
         * tapped, and onViewClicked checks for that.
         */
        private IndexedCallback itemClickListener;
        private List<GoodsInfo> goodsList;

        public BrowseHistoryAdapter(List<GoodsInfo> goodsList) {
            this.goodsList = goodsList;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createItemView is the only place holders are created.
            bindItem((ViewHolder)holder,position);
        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @NonNull
        public ViewHolder createItemView(@NonNull ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false lets the parent supply layout params while
            // RecyclerView does the attaching itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity_grid_browse_history, parent, false));
        }

        public void bindItem(@NonNull ViewHolder holder, int position) {
            holder.bindData(position, goodsList.get(position));
        }

        public void setOnItemClickListener(IndexedCallback itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * Views are bound through ButterKnife in the constructor. The position and GoodsInfo of
         * the latest bind are kept so that a tap can report them.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_coupon_price)
            TextView tvCouponPrice;
            @BindView(R.id.ll_coupon)
            View llCoupon;
            @BindView(R.id.tv_price)
            TextView tvPrice;
            @BindView(R.id.statistics_tv)
            TextView statisticsTv;
            /**
             * Set on each bind. A tap reports the value from the most recent bind.
             */
            private int position;
            private GoodsInfo goodsInfo;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bindData(int position, GoodsInfo goodsInfo) {
                this.position = position;
                this.goodsInfo = goodsInfo;
                // The same square placeholder is used while loading and when the load fails.
                Glide.with(ivImg)
                        .load(goodsInfo.commodityImg)
                        .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                        .into(ivImg);
                tvName.setText(ShopSpanFactory.createIconPrefixedText(
                        goodsInfo.commodityName, goodsInfo.itemSource, goodsInfo.isTMall(), 1));
                // The coupon amount is turned into a string, formatted by formatSmartPrice, and
                // placed into the R.string.Rmb format.
                tvCouponPrice.setText(String.format(
                        MainApplication.instance.getString(R.string.Rmb), NumberFormatter.formatSmartPrice(goodsInfo.couponPrice + "")));

                // If the group price is zero, the price shown is the one after the coupon.
                // Otherwise the group price is shown. Either way it is prefixed with ¥ and passed
                // through createSizedText.
                if (NumberFormatter.isZero(goodsInfo.assembleGroupPrice)) {
                    tvPrice.setText(ShopSpanFactory.createSizedText(10, "¥" + NumberFormatter.formatPrice(goodsInfo.getUseCouponPrice() + "")));
                } else {
                    tvPrice.setText(ShopSpanFactory.createSizedText(10, "¥" + NumberFormatter.formatPrice(goodsInfo.assembleGroupPrice + "")));
                }
                if (NumberFormatter.isZero(goodsInfo.couponPrice)) {
                    // INVISIBLE rather than GONE keeps the badge's space, so items with and
                    // without a coupon keep the same layout.
                    llCoupon.setVisibility(View.INVISIBLE);
                } else {
                    llCoupon.setVisibility(View.VISIBLE);
                }
                statisticsTv.setVisibility(View.VISIBLE);
                // The sale volume is formatted by formatTenThousand with 2, trimmed of trailing
                // zeros, and placed into R.string.statistics.
                statisticsTv.setText(String.format(MainApplication.instance.getString(R.string.statistics), NumberFormatter.trimTrailingZeros(NumberFormatter.formatTenThousand(goodsInfo.saleVolume, 2) + "")));
            }

            @OnClick(R.id.cl_root)
            public void onViewClicked() {
                // Without a listener, taps are ignored.
                if (itemClickListener != null){
                    itemClickListener.onResult(position,goodsInfo);
                }
            }
        }
    }
}
