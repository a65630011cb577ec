/*
 * Shows the flash-sale goods. onCreate lets HotSaleListActivity.showGrid set the layout, the title
 * and the two-column grid, then requests getNewShopping with an empty parameter map. On success
 * the reply's shop_info goes into that grid's adapter. A reply code other than 200, or a failed
 * request, shows a toast and leaves the grid empty.
 */
package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.goods.adapter.HomeRVAdapter;
import com.app.bfb.goods.entities.FlashSaleInfo;

import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.ToastHelper;

/**
 * The flash-sale goods list: the goods of the flash sale in the grid of the hot-sale list.
 */
public class FlashSaleActivity extends BaseActivity {

    /**
     * The intent carries deleteOperatePath along with the activity class, and this class does not
     * read it.
     */
    public static void start(Context context, boolean deleteOperatePath) {
        Intent intent = new Intent(context, FlashSaleActivity.class);
        intent.putExtra("deleteOperatePath", deleteOperatePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grid is built before the request is sent, because the callback writes into the
        // adapter that showGrid returns.
        final HomeRVAdapter adapter = HotSaleListActivity.showGrid(this, getString(R.string.flash_sale));
        ApiClient.getInstance().getNewShopping(new TreeMap<String, String>(), new ApiCallback<BasicInfo<FlashSaleInfo>>() {
            @Override
            public void onSuccess(BasicInfo<FlashSaleInfo> info) {
                // Only code 200 counts as success. For any other code the message from the reply
                // is shown instead of goods.
                if (info.code == 200) {
                    adapter.setGoods(info.data.shop_info);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastHelper.showToast(errorMsg);
            }
        });
    }
}
