/*
 * Shows a month's income detail as swipeable tabbed pages, with four tabs when Constants.userGrade
 * equals 3 and three otherwise. onCreate styles the status bar, then initData reads the launch
 * extras, sets the title, builds the tab strip and attaches IncomePagerAdapter, which creates one
 * NewIncomeDetailV2 per tab and records each one in fragments. The chosen month is held in
 * incomeDate. It seeds new pages through getItem and goes to the search screen through onSeek.
 * When the year-month picker reports a choice, incomeDate is replaced and every recorded page
 * receives the new month.
 */
package com.app.bfb.wallet.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.exception.ServerDataErrorException;
import com.app.bfb.order.activity.SeekIndentResult;
import com.app.bfb.wallet.fragment.NewIncomeDetailV2;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import unnamed.Constants;
import unnamed.DatePicker;
import unnamed.DensityUtils;
import unnamed.StatusBarUtils;

public class IncomeDetailV2 extends BaseActivity {

    /**
     * Tab labels used when Constants.userGrade == 3; their order must line up with the page
     * positions passed to NewIncomeDetailV2.newInstance. They are read from
     * MainApplication.instance when the class is initialized, so that instance must already exist
     * by then.
     */
    private static final String[] titlesWithBonus = {MainApplication.instance.getString(R.string.whole), MainApplication.instance.getString(R.string.shopping_income), MainApplication.instance.getString(R.string.share_train_income), MainApplication.instance.getString(R.string.share_out_bonus_income)};
    /**
     * Same first three labels as titlesWithBonus, without the fourth tab; which array applies is
     * chosen by Constants.userGrade == 3 everywhere in this class.
     */
    private static final String[] titlesWithoutBonus = {MainApplication.instance.getString(R.string.whole), MainApplication.instance.getString(R.string.shopping_income), MainApplication.instance.getString(R.string.share_train_income)};

    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.page_vp)
    ViewPager pageVp;
    @BindView(R.id.title_text)
    TextView titleText;

    /**
     * Filled by IncomePagerAdapter.instantiateItem, keyed by page position; onDatePicked walks it
     * to push a new month into every page that has been created or restored.
     */
    private SparseArray<NewIncomeDetailV2> fragments = new SparseArray<>();
    /**
     * Read from the "date" extra and later set to year + "-" + month by the picker;
     * onYearMonthPicker splits it on "-" and expects exactly two numeric parts.
     */
    private String incomeDate;

    /**
     * The three extra keys must match the ones initData reads back, and setCurrentItem is the
     * index of the starting tab.
     */
    public static void start(Context from, int setCurrentItem, String title, String date) {
        Intent starter = new Intent(from, IncomeDetailV2.class);
        starter.putExtra("setCurrentItem", setCurrentItem);
        starter.putExtra("title", title);
        starter.putExtra("date", date);
        from.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_detail_v2);
        ButterKnife.bind(this);
        StatusBarUtils.setLightMode(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        // If the status bar view is not found, its colour is left alone. On API 23 and above it is
        // painted _ffffff through the theme-aware getColor. Below that, the one-argument getColor
        // is used with _000000, so older devices get a different colour.
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        initData();
    }

    /**
     * Passes the month currently shown, which can differ from the launch date after a picker
     * choice.
     */
    public void onSeek(View view) {
        SeekIndentResult.start(this, SeekIndentResult.TYPE_INCOME_DETAIL, incomeDate);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing tab extra falls back to the first page.
        int setCurrentItem = intent.getIntExtra("setCurrentItem", 0);
        String title = intent.getStringExtra("title");
        incomeDate = intent.getStringExtra("date");
        // Every occurrence of "收入" in the title is replaced with "明细"; a title without it is used
        // unchanged.
        initTitleBar(true, title.contains("收入") ? title.replaceAll("收入", "明细") : title, false, false);

        initIndicator();
        IncomePagerAdapter incomePagerAdapter = new IncomePagerAdapter(getSupportFragmentManager());
        pageVp.setAdapter(incomePagerAdapter);
        // The limit equals the page count, which is more than count - 1, so every tab's fragment
        // is created and kept alive. That keeps all pages in fragments for the month updates in
        // onDatePicked.
        pageVp.setOffscreenPageLimit(
                Constants.userGrade == 3 ? titlesWithBonus.length :
                        titlesWithoutBonus.length);
        // Runs after setAdapter, so the index refers to a page the adapter provides.
        pageVp.setCurrentItem(setCurrentItem);
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, each title keeps its own width, and the gaps between titles come
        // from the divider drawable set below.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Uses the same count rule as IncomePagerAdapter.getCount, so each title maps to
                // exactly one page.
                return Constants.userGrade == 3 ? titlesWithBonus.length : titlesWithoutBonus.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {
                    // 选中时标题加粗
                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        setTypeface(Typeface.DEFAULT);
                    }
                };
                // Zero padding leaves the divider width as the only horizontal gap between titles.
                simplePagerTitleView.setPadding(0, 0, 0, 0);
                simplePagerTitleView.setText(Constants.userGrade == 3 ?
                        titlesWithBonus[index] :
                        titlesWithoutBonus[index]);
                simplePagerTitleView.setTextSize(14f);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color._3F3F40));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FF4D4F"));
                // Tapping a title moves the pager to that index; the indicator follows through the
                // ViewPagerHelper binding.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageVp.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(Color.parseColor("#FF4D4F"));
                linePagerIndicator.setLineHeight(DensityUtils.dpToPx(2));
                // Wrap-content mode sizes the underline to the title text rather than to a fixed
                // width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A plain ColorDrawable has no intrinsic width, so getIntrinsicWidth is overridden to give
        // the divider a size. That size is 30dp between four titles when userGrade is 3, and 70dp
        // between three titles otherwise.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // 根据标题个数动态设置Divider间隔
                return UIUtil.dip2px(getApplicationContext(), Constants.userGrade == 3 ? 30 : 70);
            }
        });
        // Forwards the pager's scroll and selection events to the indicator, so the highlighted
        // title follows swipes.
        ViewPagerHelper.bind(magicIndicator, pageVp);
    }

    /**
     * Builds and shows a year-month picker preset from incomeDate; a confirmed choice updates the
     * title, incomeDate and every recorded page.
     */
    public void onYearMonthPicker(View view) {
        DatePicker picker = new DatePicker(this, 1);
        picker.setWheelHeight(87);
        picker.setTextColors(getResources().getColor(R.color._3F3F40), getResources().getColor(R.color._999999));
        picker.setTextSize(16);
        picker.setTopBarHeight(44);
        picker.setCenterTextSize(16);
        picker.setOuterTextSize(16);
        picker.setDividerColor(getResources().getColor(R.color._EBEBEB));
        picker.setTitleColor(getResources().getColor(R.color._999999));
        picker.setCancelTextColor(getResources().getColor(R.color._999999));
        picker.setSubmitColor(getResources().getColor(R.color._FF4D4F));
        picker.setIndicatorColor(getResources().getColor(R.color._FF4D4F));
        picker.setLineColor(getResources().getColor(R.color._EBEBEB));
        picker.setSelectedTextColor(getResources().getColor(R.color._3F3F40));
        picker.setDividerThickness(DensityUtils.dpToPx(1));

        // The current month is formatted as "yyyy-MM" with a fixed locale, so the split below
        // always yields the year and month digits.
        String now = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        String[] nowParts = now.split("-");
        String[] incomeDates = incomeDate.split("-");
        // Fallback values kept when incomeDate cannot be parsed.
        int defaultYear = 2018;
        int defaultMonth = 12;
        // Receives 2018 and 12 before the parsing below can change those variables, so the range
        // given here never depends on incomeDate.
        picker.setDateRange(defaultYear, defaultMonth, 1);
        picker.setCurrentDate(Integer.parseInt(nowParts[0]), Integer.parseInt(nowParts[1]));
        // Year and month are parsed separately, so a bad month still keeps a parsed year. Each
        // failure is reported to Bugly without stopping the picker. A value with no "-" keeps both
        // fallbacks, 2018 and 12.
        if (incomeDates.length == 2) {
            try {
                defaultYear = Integer.parseInt(incomeDates[0]);
            } catch (Exception e) {
                CrashReport.postCatchedException(new ServerDataErrorException(e));
            }
            try {
                defaultMonth = Integer.parseInt(incomeDates[1]);
            } catch (Exception e) {
                CrashReport.postCatchedException(new ServerDataErrorException(e));
            }
        } else {
            CrashReport.postCatchedException(new ServerDataErrorException("date格式有误"));
        }
        picker.setDefaultDate(defaultYear, defaultMonth);
        picker.setOnDatePickListener(new DatePicker.DatePickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDatePicked(String year, String month) {
                // Uses the strings exactly as the picker delivers them; year Y and month M give
                // the title "Y年M月结算明细" and the date "Y-M".
                titleText.setText(year + "年" + month + "月结算明细");
                incomeDate = year + "-" + month;
                // Only pages already recorded get setDate. A page created later picks up the new
                // month because getItem reads incomeDate.
                for (int i = 0; i < fragments.size(); i++) {
                    fragments.get(fragments.keyAt(i)).setDate(incomeDate);
                }
            }
        });
        picker.setOnWheelListener(new DatePicker.WheelListener() {
            @Override
            public void onYearChanged(int i, String year) {
                // The label joins the changed wheel's value with the other wheel's current value
                // in year-month order.
                picker.setSelectedText(year + "-" + picker.getMonth());
            }

            @Override
            public void onMonthChanged(int i, String month) {
                picker.setSelectedText(picker.getYear() + "-" + month);
            }

            @Override
            public void onDayChanged(int i, String day) {

            }
        });
        picker.show();
    }

    /**
     * Positions match the title arrays: 0 is all, 1 shopping, 2 share-train, and 3 bonus only when
     * userGrade == 3.
     */
    class IncomePagerAdapter extends FragmentPagerAdapter {

        private IncomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same grade test as the tab strip, so page titles match the tab labels.
            return Constants.userGrade == 3 ? titlesWithBonus[position] : titlesWithoutBonus[position];
        }

        @Override
        public int getCount() {
            return Constants.userGrade == 3 ? titlesWithBonus.length : titlesWithoutBonus.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each new page receives its position and the month current at the moment it is
            // created.
            return NewIncomeDetailV2.newInstance(position, incomeDate);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getItem runs only when the FragmentManager has no stored fragment for the position;
            // a fragment restored by the system comes here too, so it gets date updates.
            NewIncomeDetailV2 fragmentAt = (NewIncomeDetailV2) super.instantiateItem(container, position);
            // Replaces any earlier entry for the same position, so the array holds at most one
            // page per tab.
            fragments.put(position, fragmentAt);
            return fragmentAt;
        }
    }
}
