/*
 * Takes a keyword and shows the matching community posts in a CommunityItemFragment placed in
 * R.id.fl. start stores the two tab ids as extras. search reads them back, with defaults 1 and 0,
 * and passes them with the trimmed keyword as the fragment's arguments.
 */
package com.app.bfb.marketing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.marketing.fragment.CommunityItemFragment;

import unnamed.ToastHelper;

/**
 * The community search: the posts of the tab it was opened from (its outside and inside tab ids)
 * that hold the words searched for.
 */
public class SeekFaddishGoodsActivity extends BaseActivity {

    private EditText searchEt;

    /**
     * search needs both ids later and reads them from this intent.
     */
    public static void start(Context context, int outsideTabId, int insideTabId) {
        Intent intent = new Intent(context, SeekFaddishGoodsActivity.class);
        intent.putExtra("outside_tab_id", outsideTabId);
        intent.putExtra("inside_tab_id", insideTabId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_faddish_goods);
        searchEt = findViewById(R.id.et_search);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action, not only the search key, runs a search and is consumed.
                search();
                return true;
            }
        });
    }

    private void search() {
        String keyword = searchEt.getText().toString().trim();
        // An empty or blank entry only shows a hint; no fragment is made.
        if (keyword.isEmpty()) {
            ToastHelper.showToast(getString(R.string.input_search_content));
            return;
        }
        CommunityItemFragment fragment = new CommunityItemFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        // Without extras, the search covers outside tab 1 and inside tab 0.
        args.putInt("outside_tab_id", getIntent().getIntExtra("outside_tab_id", 1));
        args.putInt("inside_tab_id", getIntent().getIntExtra("inside_tab_id", 0));
        fragment.setArguments(args);
        // Each search replaces the previous fragment, so results start from a fresh first page.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, fragment).commit();
    }
}
