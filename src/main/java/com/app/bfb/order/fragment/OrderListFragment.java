/*
 * Lists one status's orders inside OrderListActivity, page by page, with pull-to-refresh and
 * load-more. The view is built once and reused across onCreateView calls, and lazyLoad starts the
 * first request once the view exists and the fragment is visible. requestOrders sends the
 * activity's category and date plus this fragment's status and page number. On reply it appends or
 * replaces rows in the list shared with OrderListAdapter, and it swaps in an empty-state view when
 * no rows remain.
 */
package com.app.bfb.order.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.order.activity.OrderListActivity;
import com.app.bfb.order.adapter.OrderListAdapter;
import com.app.bfb.order.entities.OrderListBean;
import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppNavigator;
import unnamed.IndexedCallback;
import unnamed.ToastHelper;

public class OrderListFragment extends LazyFragment {
    private boolean viewCreated;
    private View rootView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Empty-state view, shown in place of the list by updateRefreshContent.
     */
    View noIndentView;
    private OrderListAdapter adapter;
    /**
     * Order status filter sent with each request; set it through setStatus before loading.
     */
    private int status;
    private int pageNo = 0;
    // The pages shown before a refresh: a failed refresh keeps their rows, and pageNo goes back.
    private int pageNoBeforeRefresh = 0;
    /**
     * The same list object the adapter holds, so changes here need only a notify call.
     */
    private List<OrderListBean.OrderDetailBean> orders = new ArrayList<>();

    Unbinder unbinder;

    public void setStatus(int status) {
        this.status = status;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused root is first detached from its old parent, since a view can have only one
        // parent; binding and initViews run only on first creation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.refresh_recycler_layout, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews(rootView);
            viewCreated = true;
            lazyLoad();
        }
        return rootView;
    }

    @Override
    public void lazyLoad() {
        // Runs only after onCreateView has built the view and the fragment is visible; otherwise
        // the call does nothing.
        if (viewCreated && isVisible) {
            progressHud.show();
            pageNoBeforeRefresh = pageNo;
            pageNo = 0;
            // 2: refresh
            requestOrders(2);
        }
    }

    private void initViews(View rootView) {
        // Inflated without attaching, so it appears only when set as the refresh content.
        noIndentView = LayoutInflater.from(context).inflate(R.layout.layout_no_indent, (ViewGroup) rootView, false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNoBeforeRefresh = pageNo;
                pageNo = 0;
                requestOrders(2);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 1: load more
                requestOrders(1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OrderListAdapter(orders);
        recyclerView.setAdapter(adapter);
        // Adds 10dp above the first row and 10dp below every row, which spaces rows evenly and
        // leaves a top margin.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = SizeUtils.dp2px(10);
                }
                outRect.bottom = SizeUtils.dp2px(10);
            }
        });

        adapter.setOnItemClickListener(new IndexedCallback<OrderListBean.OrderDetailBean>() {
            @Override
            public void onResult(int index, OrderListBean.OrderDetailBean data) {
                // Only item sources 1, 2, 3 and 9 open a goods detail page; any other source, such
                // as 4, does nothing on click.
                switch (data.item_source) {
                    case 1:
                    case 2:
                    case 3:
                    case 9:
                        GoodsInfo goodsInfo = new GoodsInfo();
                        goodsInfo.commodityID = data.goods_id;
                        goodsInfo.itemSource = data.item_source;
                        goodsInfo.goods_sign = data.goodsSign;
                        goodsInfo.zs_duo_id = data.duoId;
                        // Assumes the hosting activity is a BaseActivity.
                        AppNavigator.openGoodsDetail((BaseActivity) activity, goodsInfo);
                        break;
                }
            }
        });
    }

    /**
     * Scrolls to the top and empties the list at once; autoRefresh then shows the indicator and
     * fires onRefresh, which loads page 1.
     */
    public void refresh() {
        recyclerView.stopScroll();
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        orders.clear();
        adapter.notifyDataSetChanged();
        refreshLayout.autoRefresh();
    }

    /**
     * @param requestFlag 2 to refresh from the first page, 1 to load the next page
     */
    private void requestOrders(int requestFlag) {
        // TreeMap keeps the request parameters sorted by key.
        Map<String, String> treeMap = new TreeMap<>();
        // The fragment must be hosted in OrderListActivity, because these casts throw otherwise.
        treeMap.put("source", String.valueOf(((OrderListActivity) getActivity()).getCategoryId()));
        treeMap.put("status", String.valueOf(status));
        treeMap.put("date", ((OrderListActivity) getActivity()).getSelectedDate());
        // pageNo is incremented before the request. A refresh resets it to 0 first, so the first
        // page is 1; a failed load-more or refresh is rolled back below.
        treeMap.put("page_no", String.valueOf(++pageNo));
        ApiClient.getInstance().getOrderList(treeMap, new ApiCallback<BasicResult<OrderListBean>>() {
            @Override
            public void onSuccess(BasicResult<OrderListBean> result) {
                progressHud.dismiss();
                // Both indicators end with no delay, whichever kind of request this was.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                // Only code 200 counts as success; any other code shows meta.msg and rolls pageNo
                // back.
                if (result.meta.code == 200) {
                    if (requestFlag == 2) {
                        recyclerView.scrollToPosition(0);
                        orders.clear();
                    }

                    orders.addAll(
                            result.results.items
                    );
                    adapter.notifyDataSetChanged();
                    // When has_next is false, further load-more is disabled.
                    refreshLayout.setNoMoreData(!result.meta.has_next);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                    // A failed refresh keeps the rows shown, so pageNo counts their pages again.
                    if (requestFlag == 1) {
                        pageNo--;
                    } else {
                        pageNo = pageNoBeforeRefresh;
                    }
                }
                updateRefreshContent();
            }

            @Override
            public void onFailure(String s) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                ToastHelper.showToast(s);

                // For example, with 3 pages loaded, load-more raises pageNo to 4 and a failure
                // puts it back to 3; a failed refresh restores the saved 3 instead of staying at
                // 1.
                if (requestFlag == 1) {
                    pageNo--;
                } else {
                    pageNo = pageNoBeforeRefresh;
                }
                updateRefreshContent();
            }
        });
    }

    /**
     * Called after every reply, success or failure, so the empty view always matches the list.
     */
    private void updateRefreshContent() {
        if (orders.isEmpty()) {
            refreshLayout.setRefreshContent(noIndentView);
        } else {
            refreshLayout.setRefreshContent(recyclerView);
        }
    }
}
