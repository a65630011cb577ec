package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.base.BaseActivity;

import java.util.Map;
import java.util.TreeMap;

/**
 * A special-promotion page: its title ("cid_title") over the first page of its goods, those of
 * the goods list's "special" plate with its id ("cid"), in the grid of the hot-sale list.
 */
public class PromotionShopActivity extends BaseActivity {

    public static void start(Context context, String cid, String cidTitle, boolean deleteOperatePath) {
        Intent intent = new Intent(context, PromotionShopActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("cid_title", cidTitle);
        intent.putExtra("deleteOperatePath", deleteOperatePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new TreeMap<>();
        map.put("plate", "special");
        // If the intent lacks "cid", null goes into the map as its value.
        map.put("cid", getIntent().getStringExtra("cid"));
        // The promotion's "cid_title" becomes the title bar text; if the extra is missing, the
        // title is null.
        HotSaleListActivity.showPlate(map, HotSaleListActivity.showGrid(this, getIntent().getStringExtra("cid_title")));
    }
}
