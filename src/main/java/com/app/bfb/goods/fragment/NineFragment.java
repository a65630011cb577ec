/*
 * Loads the goods of the plate that listParams names, ten at a time, into a two-column grid.
 * Pull-to-refresh asks for page 1 and load-more asks for pageNo + 1. requestGoods's callback
 * clears goodsList only for page 1, appends the page, moves pageNo and turns off load-more when
 * the answer has no next page. The unbinder doubles as the view-alive flag: onDestroyView nulls
 * it, and both callbacks do nothing without it, since answers can arrive after the view is gone.
 */
package com.app.bfb.goods.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.adapter.HomeRVAdapter;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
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

/**
 * The 9.9-yuan goods: a grid of the goods list's "nine" plate with pull-to-refresh, load-more and
 * a back-to-top button from the third row on. A tap opens the goods detail.
 */
public class NineFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;

    /**
     * Set in onCreateView and nulled in onDestroyView; a null value tells the network callbacks
     * that the bound views are gone.
     */
    private Unbinder unbinder;
    /**
     * The adapter holds this same list, so it is cleared and filled in place.
     */
    private final List<GoodsInfo> goodsList = new ArrayList<>();
    private HomeRVAdapter adapter;
    /** The last page shown. */
    private int pageNo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nine, container, false);
        unbinder = ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new HomeRVAdapter(goodsList);
        adapter.setOnItemClickListener(new IndexedCallback<GoodsInfo>() {
            @Override
            public void onResult(int index, GoodsInfo info) {
                AppNavigator.openGoodsDetail((BaseActivity) activity, info);
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because GridLayoutManager extends LinearLayoutManager. With two
                // columns, position 4 is the first item of the third row (rows 0-1, 2-3, 4-5).
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                mTopBtn.setVisibility(firstVisibleItem >= 4 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1, which also clears the list on
                // success.
                requestGoods(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo only moves on a successful answer, so a failed load-more asks for the
                // same page again.
                requestGoods(pageNo + 1);
            }
        });
        // Fires onRefresh, so page 1 loads as soon as the view opens.
        mRefreshLayout.autoRefresh();
        return view;
    }

    /** What selects the goods of this list. */
    protected Map<String, String> listParams() {
        // Returns a fresh map on each call, because requestGoods adds its paging keys to it; an
        // override should also return a new, mutable map.
        Map<String, String> map = new TreeMap<>();
        map.put("plate", "nine");
        return map;
    }

    private void requestGoods(final int page) {
        Map<String, String> map = listParams();
        map.put("page_no", String.valueOf(page));
        map.put("page_size", "10");
        ApiClient.getInstance().getGoodsList(map, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                // The answer can come after onDestroyView, and the bound views must not be used
                // then.
                if (unbinder == null) {
                    return;
                }
                // Both indicators are finished whichever of refresh or load-more started the
                // request, with no delay.
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    pageNo = page;
                    MainApplication.instance.setCommissionShown(result.results.if_see == 1);
                    // Page 1 replaces the list and later pages append. Example: a refresh and then
                    // two load-mores leave pages 1, 2 and 3 in order.
                    if (page == 1) {
                        goodsList.clear();
                    }
                    goodsList.addAll(result.results.shop_info);
                    adapter.notifyDataSetChanged();
                    // Each successful page sets the no-more state again from has_next.
                    mRefreshLayout.setNoMoreData(!result.meta.has_next);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (unbinder != null) {
                    mRefreshLayout.finishRefresh(0);
                    mRefreshLayout.finishLoadMore(0);
                    ToastHelper.showToast(errorMsg);
                }
            }
        });
    }

    @OnClick(R.id.top_btn)
    void onViewClicked() {
        // Stops a running fling first; otherwise it would keep scrolling after the jump.
        mRecyclerView.stopScroll();
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        mTopBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Marks the view as gone for requests still in flight.
        unbinder = null;
    }
}
