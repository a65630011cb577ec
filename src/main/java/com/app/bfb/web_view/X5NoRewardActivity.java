package com.app.bfb.web_view;

import android.content.Context;
import android.content.Intent;

/**
 * The web page of goods that earn no rebate: its platform ("itemSource"), page ("url") and goods
 * id ("id"), shown as the in-app web page is.
 */
public class X5NoRewardActivity extends WebViewActivity {

    /**
     * This takes the same extras as WebViewActivity, plus "itemSource".
     */
    public static void start(Context context, int itemSource, String url, String goodsId, boolean newTask) {
        Intent intent = new Intent(context, X5NoRewardActivity.class);
        intent.putExtra("itemSource", itemSource);
        intent.putExtra("url", url);
        intent.putExtra("id", goodsId);
        // NEW_TASK lets a Context that is not an Activity start this screen.
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
