/*
 * Category tabs drive the paging. When the categories request succeeds, it fills categories and
 * adds one tab per entry. Selecting a tab stores its cid, empties the grid and starts an automatic
 * refresh. Refresh and load-more both call requestGoods, with page 1 or with the page after the
 * last one shown. The cid and page fields are shared by all these callbacks, so the selected
 * category and the last successful page decide the next request. The adapter is built on
 * goodsList, and the grid changes only by editing that list and notifying the adapter.
 */
package com.app.bfb.goods.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.adapter.HomeRVAdapter;
import com.app.bfb.goods.entities.DouVideoInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.MallClassifyInfo;
import com.google.android.material.tabs.TabLayout;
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
 * The Douyin goods ("抖好物"): the categories as tabs over a grid of the chosen category's goods,
 * with pull-to-refresh and load-more; a tap opens the goods detail. Unlike a list under a
 * transparent status bar, it draws no stand-in view for the status bar.
 */
public class DouListNoFakeStateBarFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    /**
     * Filled in the same order as the tabs are added, so a tab's position is its index in this
     * list.
     */
    private final List<MallClassifyInfo> categories = new ArrayList<>();
    /**
     * Given to the adapter at creation. After that it is only cleared or appended to, and each
     * change is followed by a notify.
     */
    private final List<GoodsInfo> goodsList = new ArrayList<>();
    private HomeRVAdapter adapter;
    /**
     * The category sent with every goods request. It stays empty until a tab is selected.
     */
    private String cid = "";
    /** The last page shown. */
    private int page;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dou_list, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // A two-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new HomeRVAdapter(goodsList);
        adapter.setOnItemClickListener(new IndexedCallback<GoodsInfo>() {
            @Override
            public void onResult(int index, GoodsInfo info) {
                AppNavigator.openGoodsDetail((BaseActivity) activity, info);
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // A pull or autoRefresh restarts at page 1. The list is replaced only when that
                // page arrives.
                requestGoods(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Requests the page after the last one shown, so with page 2 shown, load-more asks
                // for page 3. Because page advances only on success, a failed load-more retries
                // the same page next time.
                requestGoods(page + 1);
            }
        });
        final TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // cid is set before the refresh so that the request targets the new category. The
                // list is emptied at once so the old category's goods do not stay on screen while
                // loading.
                cid = categories.get(tab.getPosition()).cid;
                goodsList.clear();
                adapter.notifyDataSetChanged();
                // autoRefresh shows the refresh header and triggers onRefresh, which requests page
                // 1 of the new cid.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        ApiClient.getInstance().getDouCategories(new ApiCallback<BasicResult<List<MallClassifyInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<MallClassifyInfo>> result) {
                if (result.meta.code == 200) {
                    // The reply's categories are appended, and a tab is then created for each
                    // entry in the same order.
                    categories.addAll(result.results);
                    // The first tab added is selected, which loads its goods.
                    for (MallClassifyInfo category : categories) {
                        tabLayout.addTab(tabLayout.newTab().setText(category.name));
                    }
                } else {
                    // On an error code no tabs are added, so no goods request is ever made.
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastHelper.showToast(errorMsg);
            }
        });
        return view;
    }

    /**
     * Fetches one page of the current cid. The page argument is copied into the field only if the
     * reply succeeds.
     */
    private void requestGoods(final int page) {
        Map<String, String> map = new TreeMap<>();
        map.put("cid", cid);
        map.put("page", String.valueOf(page));
        ApiClient.getInstance().getDouVideoList(map, new ApiCallback<BasicResult<List<DouVideoInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<DouVideoInfo>> result) {
                // Stops both indicators, since this callback does not know whether refresh or
                // load-more started the request. The 0 means no delay.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    DouListNoFakeStateBarFragment.this.page = page;
                    // Page 1 replaces the goods and later pages append. If pages 1 and 2 are
                    // shown, a refresh that returns page 1 leaves only that page's goods.
                    if (page == 1) {
                        goodsList.clear();
                    }
                    goodsList.addAll(result.results);
                    adapter.notifyDataSetChanged();
                    // has_next false disables load-more. A later successful reply with has_next
                    // true enables it again.
                    refreshLayout.setNoMoreData(!result.meta.has_next);
                } else {
                    // A non-200 reply changes neither page nor the list.
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure page stays where it was, so the next load-more asks for the same page
                // again.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                ToastHelper.showToast(errorMsg);
            }
        });
    }
}
