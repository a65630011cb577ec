package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.adapter.HomeRVAdapter;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppNavigator;
import unnamed.IndexedCallback;
import unnamed.ToastHelper;

/**
 * The hot-sale goods list: the first page of the goods list's "hot_sale" plate in the grid; a tap
 * opens the goods detail.
 */
public class HotSaleListActivity extends BaseActivity {

    /**
     * The flag travels as the "deleteOperatePath" extra; this class never reads it.
     */
    public static void start(Context context, boolean deleteOperatePath) {
        Intent intent = new Intent(context, HotSaleListActivity.class);
        intent.putExtra("deleteOperatePath", deleteOperatePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new TreeMap<>();
        map.put("plate", "hot_sale");
        // showGrid must run first: it sets the layout and creates the adapter that the reply
        // fills.
        showPlate(map, showGrid(this, getString(R.string.hot_sale_list)));
    }

    /**
     * Puts the title bar with this title over the two-column goods grid, in which a tap opens the
     * goods detail; the flash-sale and promotion lists show theirs in it too.
     */
    static HomeRVAdapter showGrid(final BaseActivity activity, String title) {
        activity.setContentView(R.layout.activity_goods_list);
        activity.initTitleBar(true, title, false, false);
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // Two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // Starts empty. A successful reply replaces its goods through setGoods.
        HomeRVAdapter adapter = new HomeRVAdapter(new ArrayList<GoodsInfo>());
        adapter.setOnItemClickListener(new IndexedCallback<GoodsInfo>() {
            @Override
            public void onResult(int index, GoodsInfo info) {
                AppNavigator.openGoodsDetail(activity, info);
            }
        });
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /** Fills the grid with the first page of the plate of the goods list that the params select. */
    static void showPlate(Map<String, String> params, final HomeRVAdapter adapter) {
        // This writes into the caller's map. It always asks for page 1 of 20, and the grid never
        // fetches later pages.
        params.put("page_no", "1");
        params.put("page_size", "20");
        ApiClient.getInstance().getGoodsList(params, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                // Only code 200 fills the grid; otherwise the server's message is shown and the
                // grid stays as it was.
                if (result.meta.code == 200) {
                    adapter.setGoods(result.results.shop_info);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastHelper.showToast(errorMsg);
            }
        });
    }
}
