/*
 * Loads the balance ledger once, when the screen is created, and adds each entry as a plain text
 * row to the page's content layout. A progress overlay covers the request and is dismissed on
 * success and on failure. A non-200 code or a failed request shows the message as a toast and
 * leaves the list empty. The request carries no paging, so one response is all the screen ever
 * shows.
 */
package com.app.bfb.wallet.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.wallet.entities.RemainingSumDetailInfo;

import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.ToastHelper;

/**
 * The balance ledger ("余额明细"): each entry with its amount and time, newest first.
 */
public class RemainingSumDetail extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.remaining_sum_detail), false, false);
        final LinearLayout content = findViewById(R.id.ll_content);
        progressHud.show();
        // An empty TreeMap, so no page or filter parameters are sent.
        ApiClient.getInstance().getBalanceList(new TreeMap<String, String>(), new ApiCallback<BasicInfo<RemainingSumDetailInfo>>() {
            @Override
            public void onSuccess(BasicInfo<RemainingSumDetailInfo> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    // Rows are appended in the order the server returns them, because nothing is
                    // sorted here.
                    for (RemainingSumDetailInfo.DetailBean item : result.data.list) {
                        TextView textView = new TextView(RemainingSumDetail.this);
                        // Title, signed amount and time go through the ledger_row format, so a
                        // money of "-50" appears exactly as sent.
                        textView.setText(getString(R.string.ledger_row, item.title, item.money, item.addtime));
                        content.addView(textView);
                    }
                } else {
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }
}
