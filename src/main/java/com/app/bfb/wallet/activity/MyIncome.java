/*
 * Shows the income summary: a total plus four estimate tabs for today, yesterday, this month and
 * last month, each tab backed by an IncomeFragment page. onCreate styles the status bar, then runs
 * initRefresh, initTabs and loadIncome in that order. loadIncome fetches the figures, and
 * showIncome writes them into the total view and into the tab title views that initTabs registered
 * in titleViews. Pull-to-refresh reloads the figures and resets every recorded page. The query
 * button opens a statement web page whose address is fetched on first use and then cached.
 */
package com.app.bfb.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.wallet.entities.LastMonthIncome;
import com.app.bfb.wallet.fragment.IncomeFragment;
import com.app.bfb.wallet.widget.view.MyIncomePagerTitleView;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.NumberFormatter;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class MyIncome extends BaseActivity {

    /**
     * The order fixes each page's index: IncomeFragment.newInstance gets the same index, and
     * showIncome writes the estimates by that index.
     */
    private static final String[] tabTitles = {"今日预估", "昨日预估", "本月预估", "上月预估"};

    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;

    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPage)
    ViewPager viewPage;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;

    private String lastMonth;
    /**
     * Keyed by the tab index as a string, "0" to "3", and filled as the navigator builds each
     * title.
     */
    private Map<String, MyIncomePagerTitleView> titleViews = new HashMap<>();

    /**
     * Filled by TabPagerAdapter.instantiateItem; a pull-to-refresh resets every page listed here.
     */
    private SparseArray<IncomeFragment> fragments = new SparseArray<>();
    private FragmentManager fragmentManager;

    private HintDialogV2 hintDialog;

    /**
     * Stays empty until loadStatementUrl succeeds; onViewClicked uses that emptiness to decide
     * whether to fetch.
     */
    private String incomeStatementUrl;

    /**
     * The position extra picks the starting tab and defaults to 0 when absent.
     */
    public static void start(Context from, int position) {
        Intent starter = new Intent(from, MyIncome.class);
        starter.putExtra("position", position);
        from.startActivity(starter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_income);
        ButterKnife.bind(this);

        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // When the status bar view is found, it is painted with a gradient drawable rather
            // than a solid colour.
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.shape_gradient_lr_ff1b38_ff5900, null);
            statusBarView.setBackground(drawable);
        }
        StatusBarUtils.setLightMode(this, false);

        initRefresh();
        initTabs();
        loadIncome();
    }

    private void initRefresh() {
        // Only pull-down refresh is used; load-more is turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh re-fetches the summary and calls resetLoaded on each recorded page. Only
                // the page at the current pager index also calls loadData right away; the other
                // pages are only reset here.
                loadIncome();
                for (int i = 0; i < fragments.size(); i++) {
                    int keyAt = fragments.keyAt(i);
                    IncomeFragment incomeFragment = fragments.get(keyAt);
                    incomeFragment.resetLoaded();
                    if (keyAt == viewPage.getCurrentItem()) {
                        incomeFragment.loadData();
                    }
                }
            }
        });
    }

    private void initTabs() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode on spreads the four titles evenly across the bar.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MyIncomePagerTitleView myIncomePagerTitleView = new MyIncomePagerTitleView(context);
                myIncomePagerTitleView.setText(tabTitles[index]);
                titleViews.put(String.valueOf(index), myIncomePagerTitleView);
                // Placeholder shown until showIncome writes the fetched figures.
                myIncomePagerTitleView.setTvTitle("0");
                myIncomePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPage.setCurrentItem(index);
                    }
                });
                return myIncomePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // A fixed 56dp underline, 3dp thick, with a corner radius equal to its thickness.
                indicator.setLineWidth(SizeUtils.dp2px(56));
                float height = SizeUtils.dp2px(3);
                indicator.setLineHeight(height);
                indicator.setRoundRadius(height);
                indicator.setColors(ContextCompat.getColor(context, R.color._F95858));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPage);

        fragmentManager = getSupportFragmentManager();
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(fragmentManager);
        viewPage.setAdapter(tabPagerAdapter);
        // count - 1 is 3, so all four pages stay alive once created and remain reachable through
        // fragments for refresh.
        viewPage.setOffscreenPageLimit(tabTitles.length - 1);
        int position = getIntent().getIntExtra("position", 0);
        viewPage.setCurrentItem(position);
    }

    private void showIncome(LastMonthIncome data) {
        total.setText(NumberFormatter.trimTrailingZeros(data.sum_withdraw_money));
        // Keys "0" to "3" follow tabTitles order: today, yesterday, this month, last month.
        titleViews.get("0").setTvTitle(data.today_estimate);
        titleViews.get("1").setTvTitle(data.yesterday_estimate);
        titleViews.get("2").setTvTitle(data.month_estimate);
        titleViews.get("3").setTvTitle(data.last_month_estimate);
    }

    @OnClick({R.id.iv_back, R.id.query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.query:
                // The first tap fetches the URL and then opens it, and later taps open the cached
                // value. After a failed fetch the field stays empty, so the next tap fetches
                // again.
                if (TextUtils.isEmpty(incomeStatementUrl)) {
                    loadStatementUrl();
                } else {
                    WebViewActivity.start(this, incomeStatementUrl);
                }
                break;
        }
    }

    private void loadIncome() {
        // The progress HUD is dismissed in both callbacks, whichever way the request ends.
        progressHud.show();
        ApiClient.getInstance().fetchLastMonthIncome(new ApiCallback<BasicInfo<LastMonthIncome>>() {
            @Override
            public void onSuccess(BasicInfo<LastMonthIncome> result) {
                progressHud.dismiss();
                // Ends pull-to-refresh with no delay on success and failure alike; this also runs
                // on the first load, when no refresh is in progress.
                refreshLayout.finishRefresh(0);
                // Only code 200 updates the screen. Any other code shows the server's msg and
                // leaves the previous figures in place.
                if (result.code == 200) {
                    // Only yesterday_estimate gets a "0" default; the other fields reach the views
                    // as received.
                    if (result.data.yesterday_estimate == null) {
                        result.data.yesterday_estimate = "0";
                    }
                    lastMonth = result.data.last_month;
                    showIncome(result.data);
                } else {
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String reason) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                ToastHelper.showToast(reason);
            }
        });
    }

    private void loadStatementUrl() {
        progressHud.show();
        // Holds the single request parameter, which names the configuration entry to read.
        Map<String, String> data = new TreeMap<>();
        data.put("name", "url_income_statement");
        ApiClient.getInstance().getConfiguration(data, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                progressHud.dismiss();
                // On success the URL is cached and opened at once. Otherwise the server message is
                // shown and the field is left unchanged.
                if (result.meta.code == 200) {
                    incomeStatementUrl = result.results.url_income_statement;
                    WebViewActivity.start(MyIncome.this, incomeStatementUrl);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String reason) {
                progressHud.dismiss();
                ToastHelper.showToast(reason);
            }
        });
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Index matches tabTitles.
            return IncomeFragment.newInstance(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment, made or restored after a recreation, is recorded so refresh can reach it.
            IncomeFragment incomeFragment = (IncomeFragment) super.instantiateItem(container, position);
            // Replaces any earlier entry for the position, so each tab has one recorded page.
            fragments.put(position, incomeFragment);
            return incomeFragment;
        }
    }
}
