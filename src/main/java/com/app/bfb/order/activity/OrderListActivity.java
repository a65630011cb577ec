/*
 * Shows the user's orders filtered by a date (a single day or a month), a source category and a
 * status tab. onCreate reads the date mode and category from the launching intent and derives the
 * default selectedDate. It then builds the title, date label, pager and tab strip, and fetches the
 * category filter from the API. When that filter arrives, refreshHeader rebuilds tabs and pages
 * from orderCategory.status_list, and loadOrderCounts fetches the per-status counts shown on the
 * tabs. Picking a category or date updates categoryId or selectedDate, reloads the counts and
 * tells the visible OrderListFragment to refresh.
 */
package com.app.bfb.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.order.entities.OrderCategoryBean;
import com.app.bfb.order.entities.OrderListBean;
import com.app.bfb.order.fragment.OrderListFragment;
import com.app.bfb.order.widget.view.MyIndentPagerTitleView;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import unnamed.CategoryPopup;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.DatePicker;
import unnamed.DensityUtils;
import unnamed.IndexedCallback;
import unnamed.OptionPicker;
import unnamed.OrderStatusUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener {

  /**
   * ButterKnife.bind in onCreate fills these through OrderListActivity_ViewBinding, so they are
   * null before that call.
   */
  @BindView(R.id.all_title) RelativeLayout rlTitle;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.iv_arrow) ImageView ivArrow;
  @BindView(R.id.ll_date) LinearLayout llDate;
  @BindView(R.id.tv_date) TextView mTvDate;
  @BindView(R.id.magicIndicator) MagicIndicator mMagicIndicator;
  @BindView(R.id.viewPager) ViewPager mViewPager;

  /** 用于切换日期类型 */
  private int dateMode;
  /** 记录第一个picker控件的位置 */
  private int pickerSelectedFirst;
  /** 记录第二个picker控件的位置 */
  private int pickerSelectedSecond;

  /** 用于记录选中的日期 */
  private String selectedDate = "";
  /** 当前选中的分类项目 */
  private int categoryId;

  /**
   * Uses item_source 1, the same value onCreate falls back to when the extra is absent.
   */
  public static void start(Context context, int dateMode) {
    startWithSource(context, dateMode, 1);
  }

  /**
   * dateMode goes under the "TAG" extra and itemSource under "item_source". onCreate reads them
   * back by these exact keys, with defaults 2 and 1.
   */
  public static void startWithSource(Context context, int dateMode, int itemSource) {
    Intent intent = new Intent(context, OrderListActivity.class);
    intent.putExtra("TAG", dateMode);
    intent.putExtra("item_source", itemSource);
    context.startActivity(intent);
  }

  /**
   * Kept so refreshHeader can rebuild the tabs and resetStatusCounts can read the tab count.
   */
  private CommonNavigator indicatorNavigator;
  /**
   * Starts as the empty filter so both adapters have a list to count before requestCategories
   * returns. It is replaced wholesale on every response path.
   */
  private OrderCategoryBean orderCategory = OrderStatusUtils.emptyCategoryFilter();
  private OrderPagerAdapter pagerAdapter;
  /** 记录当前页码 */
  private int currentPage = 0;
  /**
   * Maps each pager position to the fragment last instantiated there.
   * OrderPagerAdapter.instantiateItem fills it and refreshCurrentPage reads it.
   */
  private SparseArray<OrderListFragment> fragmentsByPosition = new SparseArray<>();

  @Override public void onCreate(Bundle savedInstanceState) {
    StatusBarUtils.setTranslucent(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_list);
    ButterKnife.bind(this);
    StatusBarUtils.setLightMode(this, true);
    // When the helper finds a status bar view, it is painted with _ffffff on API 23+ using the
    // theme-aware getColor overload added in that level. Older versions get _000000 through the
    // older overload.
    View fakeStatusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
    if (fakeStatusBarView != null) {
      if (Build.VERSION.SDK_INT >= 23) {
        fakeStatusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
      } else {
        fakeStatusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
      }
    }

    // The calendar starts at the current time; modes 1 and 3 step it back before formatting.
    Calendar cal = Calendar.getInstance();

    // Missing extras default to month mode 2 and category 1.
    dateMode = getIntent().getIntExtra("TAG", 2);
    categoryId = getIntent().getIntExtra("item_source", 1);

    SimpleDateFormat mDateFormat;
    // Modes 0 and 1 use a day format; 2, 3 and any other value use a month format. For example,
    // mode 1 moves the calendar back one day, giving yesterday as yyyy-MM-dd, and mode 3 moves it
    // back one month, giving last month as yyyy-MM.
    switch (dateMode) {
      case 0:
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        break;

      case 1:
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // 默认选中昨天
        cal.add(Calendar.DAY_OF_MONTH, -1);
        break;

      case 2:
      default:
        mDateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        break;

      case 3:
        mDateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        cal.setTime(new Date());
        // 默认选中上个月
        cal.add(Calendar.MONTH, -1);
        break;
    }

    // selectedDate has three dash-separated parts in the day modes and two in the month modes.
    // formatDateText and showDatePicker split it on "-" and rely on that shape.
    selectedDate = mDateFormat.format(cal.getTime());

    // setupViews must run before initData, because the request callbacks call refreshHeader, which
    // uses indicatorNavigator and pagerAdapter built there.
    setupViews();
    initData();
  }

  @OnClick({
      R.id.iv_back, R.id.v_title, R.id.iv_date, R.id.iv_search
  })
  @Override public void onClick(View v) {
    // The generated binding wraps each of the four ids in a debouncing listener before it calls
    // here.
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;

      case R.id.iv_date:
        // 选择日期
        showDatePicker();
        break;

      case R.id.iv_search:
        // The search screen receives selectedDate in whichever format the current mode produced.
        SearchOrderActivity.start(this, selectedDate);
        break;

      case R.id.v_title:
        // 选择分类
        if (orderCategory.category.size() > 1) {
          int[] outLocation = new int[2];
          // The popup gets the space from the top of llDate down to the screen bottom, minus the
          // navigation bar when one is shown.
          llDate.getLocationOnScreen(outLocation);
          int screenHeight = ScreenUtils.getScreenHeight();
          int availableHeight = screenHeight - outLocation[1];
          if (BarUtils.isSupportNavBar() && BarUtils.isNavBarVisible(this)) {
            availableHeight -= BarUtils.getNavBarHeight();
          }

          CategoryPopup categoryPopup =
              new CategoryPopup(this, availableHeight).setCategories(orderCategory.category)
                  .setOnItemSelectedListener(new IndexedCallback<OrderCategoryBean.CategoryBean>() {
                    @Override public void onResult(int index, OrderCategoryBean.CategoryBean result) {
                      // A category without a url filters the list in place. One with a url opens
                      // the url in WebViewActivity and leaves categoryId unchanged.
                      if (TextUtils.isEmpty(result.url)) {
                        categoryId = result.category_id;

                        tvTitle.setText(String.format("%s订单", result.category_name));

                        // Counts reload before the visible page refreshes; both use the new
                        // categoryId.
                        loadOrderCounts();

                        refreshCurrentPage();
                      } else {
                        WebViewActivity.start(OrderListActivity.this, result.url);
                      }
                    }
                  });
          // Restores the down arrow however the popup closes, undoing the up arrow set after it is
          // shown.
          categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
              ivArrow.setImageResource(R.mipmap.ic_arrow_down_black);
            }
          });

          // Highlights the entry whose category_id equals categoryId; if none matches, index 0
          // stays highlighted.
          int selectedIndex = 0;
          for (int i = 0; i < orderCategory.category.size(); i++) {
            if (categoryId == orderCategory.category.get(i).category_id) {
              selectedIndex = i;
              break;
            }
          }
          categoryPopup.setSelectedIndex(selectedIndex).showAsDropDown(rlTitle);

          ivArrow.setImageResource(R.mipmap.ic_arrow_up_black);
        }
        break;

      default:
        break;
    }
  }

  /**
   * The title is set only if orderCategory already holds a matching category. refreshHeader
   * repeats this once the fetched list arrives.
   */
  private void setupViews() {
    for (OrderCategoryBean.CategoryBean bean : orderCategory.category) {
      if (bean.category_id == categoryId) {
        tvTitle.setText(String.format("%s订单", bean.category_name));
        break;
      }
    }

    mTvDate.setText(formatDateText(dateMode, selectedDate));

    // setup data
    pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
    mViewPager.setAdapter(pagerAdapter);
    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        currentPage = position;
      }
    });

    setupIndicator();
  }

  /**
   * Turns selectedDate into label text. Types 0 and 1 expect yyyy-MM-dd and add a today or
   * yesterday marker. Type 2, 3 and any other value use only year and month, so "YYYY-MM" becomes
   * "YYYY年MM月".
   */
  private String formatDateText(int type, String date) {
    String[] parts = date.split("-");
    String dateText;
    switch (type) {
      case 0:
        dateText = String.format("%s年%s月%s日（今日）", parts[0], parts[1], parts[2]);
        break;

      case 1:
        dateText = String.format("%s年%s月%s日（昨日）", parts[0], parts[1], parts[2]);
        break;

      case 2:
      default:
        dateText = String.format("%s年%s月", parts[0], parts[1]);
        break;

    }
    return dateText;
  }

  /** 初始化导航栏数据和相关设计 */
  private void setupIndicator() {
    indicatorNavigator = new CommonNavigator(this);
    indicatorNavigator.setAdjustMode(true);
    indicatorNavigator.setAdapter(new CommonNavigatorAdapter() {

      // Reads status_list on every call, so after orderCategory is replaced, notifyDataSetChanged
      // rebuilds the tabs from the new list.
      @Override public int getCount() {
        return orderCategory.status_list.size();
      }

      @Override public IPagerTitleView getTitleView(Context context, final int index) {
        MyIndentPagerTitleView pagerTitleView = new MyIndentPagerTitleView(context);
        pagerTitleView.setTvTitle(orderCategory.status_list.get(index).name);
        // Tapping a tab moves the pager; ViewPagerHelper.bind below carries pager scrolling back
        // to the indicator.
        pagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            mViewPager.setCurrentItem(index);
          }
        });
        return pagerTitleView;
      }

      @Override public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setColors(
            MainApplication.instance.getResources().getColor(R.color._FF4D4F));
        linePagerIndicator.setLineHeight(DensityUtils.dpToPx(2.0F));
        return linePagerIndicator;
      }
    });
    mMagicIndicator.setNavigator(indicatorNavigator);
    ViewPagerHelper.bind(mMagicIndicator, mViewPager);
  }

  /** 数据初始化 */
  private void initData() {
    // Only the category request starts here; the counts request follows from its callbacks.
    requestCategories();
  }

  /**
   * 加载日期选择Picker
   * <p>
   *   date mode:
   *     0   按日期搜索
   *     1   按日期搜索，默认选中前1天
   *     2   按月份搜索
   *     3   按月份搜索，默认选中前1个月
   */
  public void showDatePicker() {
    // todayParams holds the current year, month and day. It is captured once per call and reused
    // by the pick callback for 今日.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    String todayText = format.format(new Date());
    String[] todayParams = todayText.split("-");

    switch (dateMode) {
      case 0:
      case 1:
        // 按照日期选择
        final List<String> date = new ArrayList<>();
        // 加上昨天、今天的限制
        int yearInterval = Integer.parseInt(todayParams[0]) - 2018;
        yearInterval += 1;

        // The order matters to getSecondLevelOptions: indexes 0 and 1 are the day shortcuts, index
        // 2 is the current year and the last index is 2018.
        date.add("今日");
        date.add("昨日");

        for (int i = 0; i < yearInterval; i++) {
          date.add(String.valueOf(Integer.parseInt(todayParams[0]) - i));
        }

        OptionPicker.OptionDataSource dataSource = new OptionPicker.OptionDataSource() {

          @Override public boolean isCascading() {
            return true;
          }

          @NonNull @Override public List<String> getFirstLevelOptions() {
            return date;
          }

          // The day shortcuts get one empty month item, the last year gets only 12, the current
          // year at index 2 gets 01 up to the current month, and every year between gets 01 to 12.
          // Checks run in that order, so if the current year is 2018, index 2 is also the last
          // index and yields only 12.
          @Override @NonNull public List<String> getSecondLevelOptions(int firstSelectedIndex) {
            ArrayList<String> items = new ArrayList<>();
            if (firstSelectedIndex == 0 || firstSelectedIndex == 1) {
              items.add("");
            } else if (firstSelectedIndex == date.size() - 1) {
              items.add("12");
            } else if (firstSelectedIndex != 2) {
              for (int i = 0; i < 12; i++) {
                if (i + 1 < 10) {
                  items.add("0" + (i + 1));
                } else {
                  items.add(String.valueOf(i + 1));
                }
              }
            } else {
              for (int i = 0; i < Integer.parseInt(todayParams[1]); i++) {
                if (i + 1 < 10) {
                  items.add("0" + (i + 1));
                } else {
                  items.add(String.valueOf(i + 1));
                }
              }
            }
            return items;
          }

          @Nullable @Override
          public List<String> getThirdLevelOptions(int firstSelectedIndex, int secondSelectedIndex) {
            // The picker has only two columns, so there is no third level.
            return null;
          }
        };

        // A picker from an earlier call supplies the last selected positions, so reopening keeps
        // them. On the first call, mode 1 preselects index 1 (昨日), matching its yesterday default,
        // and mode 0 keeps index 0 (今日).
        if (optionPicker != null) {
          pickerSelectedFirst = optionPicker.getSelectedFirst();
          pickerSelectedSecond = optionPicker.getSelectedSecond();
        } else {
          if (dateMode == 1) {
            pickerSelectedFirst = 1;
          }
        }

        //初始化OptionPicker
        optionPicker = new OptionPicker(OrderListActivity.this, dataSource);
        optionPicker.setTextSize(16);
        optionPicker.setItemHeight(44);
        optionPicker.setTitleTextSize(16);
        optionPicker.setCancelTextSize(16);
        optionPicker.setDividerType(1);
        optionPicker.setDividerColor(getResources().getColor(R.color._EBEBEB));
        optionPicker.setAlpha(0.0F);
        optionPicker.setOuterTextColor(getResources().getColor(R.color._999999));
        optionPicker.setSelectedTextColor(getResources().getColor(R.color._999999));
        optionPicker.setHighlightColor(getResources().getColor(R.color._FF4D4F));
        optionPicker.setIndicatorColor(getResources().getColor(R.color._FF4D4F));
        optionPicker.setBackgroundColor(getResources().getColor(R.color._EBEBEB));
        optionPicker.setTextColors(ContextCompat.getColor(this, R.color._3F3F40),
            ContextCompat.getColor(this, R.color._999999));
        optionPicker.setLineSpacing(3f);
        optionPicker.setOffset(0, -5);
        optionPicker.setVisibleItemCount(2);
        optionPicker.setSelectedItems(pickerSelectedFirst, pickerSelectedSecond);
        optionPicker.setOnStringPickListener(new OptionPicker.OptionPickListener() {
          @Override public void onOptionPicked(String firstOption, String secondOption, String thirdOption) {
            // Set to 0 for 今日 and 1 for 昨日; any year stays at -1 and takes the default branch.
            int daysFlag = -1; // 区分 昨天 今天的标志

            switch (firstOption) {
              case "今日":
                daysFlag = 0;
                break;

              case "昨日":
                daysFlag = 1;
                break;

              default:
                break;
            }

            switch (daysFlag) {
              case 0:
                // 为今天
                selectedDate = todayParams[0] + "-" + todayParams[1] + "-" + todayParams[2];
                mTvDate.setText(formatDateText(0, selectedDate));
                break;

              case 1:
                // 为昨天
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, -1);
                // Recomputed from the clock at pick time, in the same yyyy-MM-dd format.
                selectedDate = format.format(cal.getTime());
                mTvDate.setText(formatDateText(1, selectedDate));
                break;

              default:
                // 选中的其他日期
                selectedDate = firstOption + "-" + secondOption;
                mTvDate.setText(formatDateText(2, selectedDate));
                break;
            }

            // date selection
            loadOrderCounts();
            // 通知fragment刷新列表
            refreshCurrentPage();
          }
        });
        optionPicker.show();
        break;

      case 2:
      case 3:
      default:
        // The month modes keep selectedDate as yyyy-MM, so its two parts become the preselected
        // year and month.
        String[] selectedDateStrings = selectedDate.split("-");

        final DatePicker picker = new DatePicker(this, 1);
        picker.setTopBarHeight(87);
        picker.setTextColors(getResources().getColor(R.color._3F3F40), getResources().getColor(R.color._999999));
        picker.setBackgroundColor(getResources().getColor(R.color._EBEBEB));
        picker.setOuterTextColor(getResources().getColor(R.color._999999));
        picker.setSelectedTextColor(getResources().getColor(R.color._999999));
        picker.setHighlightColor(getResources().getColor(R.color._FF4D4F));
        picker.setIndicatorColor(getResources().getColor(R.color._FF4D4F));
        picker.setDividerColor(getResources().getColor(R.color._EBEBEB));
        picker.setTitleColor(getResources().getColor(R.color._3F3F40));
        picker.setTextSize(16);
        picker.setItemHeight(44);
        picker.setTitleTextSize(16);
        picker.setCancelTextSize(16);
        picker.setDividerType(1);
        picker.setAnimationStyle(R.style.ShareAnimBottom);
        // Earliest selectable month is 2018-12; the latest is the current month.
        picker.setDateRange(2018, 12, 1);
        // The upper bound is the current year and month.
        picker.setCurrentDate(Integer.parseInt(todayParams[0]), Integer.parseInt(todayParams[1]));
        picker.setDefaultDate(Integer.parseInt(selectedDateStrings[0]),
            Integer.parseInt(selectedDateStrings[1]));
        picker.setOnDatePickListener(new DatePicker.DatePickListener() {
          @Override public void onDatePicked(String year, String month) {
            picker.dismiss();

            selectedDate = year + "-" + month;
            // Mode 3 reaches formatDateText's default branch, so both month modes show year and
            // month.
            mTvDate.setText(formatDateText(dateMode, selectedDate));

            // date selection
            loadOrderCounts();
            // 通知fragment刷新列表
            refreshCurrentPage();
          }
        });
        picker.show();
        break;
    }
  }

  /**
   * Kept across showDatePicker calls only so the previous selection can be read back.
   */
  private OptionPicker optionPicker;

  /** Refreshes the visible page; with no status tabs there is none. */
  private void refreshCurrentPage() {
    // Looks up the pager's own current item. A position whose fragment was never instantiated
    // returns null and is skipped.
    OrderListFragment page = fragmentsByPosition.get(mViewPager.getCurrentItem());
    if (page != null) {
      page.refresh();
    }
  }

  /**
   * The current filters; loadOrderCounts reads them through these getters.
   */
  public String getSelectedDate() {
    return selectedDate;
  }

  public int getCategoryId() {
    return categoryId;
  }

  /** 获取分类筛选项 */
  private void requestCategories() {
    // loadOrderCounts dismisses this HUD on every path, including when status_list is empty.
    progressHud.show();
    ApiClient.getInstance()
        .getCategories(new ApiCallback<BasicResult<OrderCategoryBean>>() {
          @Override public void onSuccess(BasicResult<OrderCategoryBean> result) {
            // Any code other than 200, and any failure below, falls back to the locally built
            // filter, so orderCategory is replaced on every path.
            if (result.meta.code == 200) {
              orderCategory = result.results;
            } else {
              orderCategory = OrderStatusUtils.buildCategoryFilter();
            }

            // refreshHeader runs first so the navigator is rebuilt with the new tabs before counts
            // are written to them.
            refreshHeader();

            loadOrderCounts();
          }

          @Override public void onFailure(String message) {
            orderCategory = OrderStatusUtils.buildCategoryFilter();

            refreshHeader();

            loadOrderCounts();
          }
        });
  }

  private void refreshHeader() {
    // The arrow shows exactly when the popup in onClick would open.
    if (orderCategory.category.size() > 1) {
      ivArrow.setVisibility(View.VISIBLE);
    } else {
      ivArrow.setVisibility(View.GONE);
    }

    for (OrderCategoryBean.CategoryBean bean : orderCategory.category) {
      if (bean.category_id == categoryId) {
        tvTitle.setText(String.format("%s订单", bean.category_name));
        break;
      }
    }
    // The navigator rebuilds its tabs. Because getItemPosition returns POSITION_NONE, the pager
    // recreates every page with the new status list.
    indicatorNavigator.notifyDataSetChanged();
    pagerAdapter.notifyDataSetChanged();
  }

  private void loadOrderCounts() {
    // With no tabs there is nothing to badge, but the HUD shown by requestCategories still has to
    // be dismissed.
    if (orderCategory.status_list.isEmpty()) {
      progressHud.dismiss();
      return;
    }
    progressHud.show();
    Map<String, String> params = new HashMap<>();
    // A single request for page 1 of the first status returns order_count. updateStatusCounts maps
    // that list onto all tabs by index.
    params.put("source", String.valueOf(getCategoryId()));
    params.put("status", String.valueOf(orderCategory.status_list.get(0).status));
    params.put("date", getSelectedDate());
    params.put("page_no", "1");
    ApiClient.getInstance().getOrderList(params, new ApiCallback<BasicResult<OrderListBean>>() {
      @Override public void onSuccess(BasicResult<OrderListBean> result) {
        progressHud.dismiss();
        if (result.meta.code == 200) {
          updateStatusCounts(result.results.order_count);
        } else {
          ToastHelper.showToast(result.meta.msg);
          // On a non-200 code or a failure, every tab badge is reset to zero.
          resetStatusCounts();
        }
      }

      @Override public void onFailure(String message) {
        progressHud.dismiss();
        ToastHelper.showToast(message);
        resetStatusCounts();
      }
    });
  }

  /**
   * Entry i sets the badge of tab i, and tabs whose view is null are skipped. Each entry must
   * parse as an int, or Integer.parseInt throws.
   */
  public void updateStatusCounts(List<String> list) {
    CommonNavigator commonNavigator = (CommonNavigator) mMagicIndicator.getNavigator();
    for (int i = 0; i < list.size(); i++) {
      MyIndentPagerTitleView pagerTitleView =
          (MyIndentPagerTitleView) commonNavigator.getPagerTitleView(i);
      if (pagerTitleView != null) {
        pagerTitleView.setTvNumber(Integer.parseInt(list.get(i)));
      }
    }
  }

  private void resetStatusCounts() {
    List<String> countList = new ArrayList<>();
    // Adds one "0" per tab, counted from the navigator adapter.
    for (int i = 0; i < indicatorNavigator.getAdapter().getCount(); i++) {
      countList.add("0");
    }
    updateStatusCounts(countList);
  }

  /**
   * Holds one OrderListFragment per entry in orderCategory.status_list.
   */
  class OrderPagerAdapter extends FragmentPagerAdapter {
    private OrderPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public int getCount() {
      // A null status_list yields zero pages.
      return orderCategory.status_list == null ? 0 : orderCategory.status_list.size();
    }

    @Override public Fragment getItem(int position) {
      // Creates a blank fragment; its status is applied in instantiateItem.
      return new OrderListFragment();
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for the
     * position. Setting the status here therefore covers both new and reused fragments and keeps
     * fragmentsByPosition current. For example, after status_list changes, a reused fragment at
     * position 1 receives the status at index 1 of the new list.
     */
    @NonNull @Override public Object instantiateItem(ViewGroup container, int position) {
      OrderListFragment fragment = (OrderListFragment) super.instantiateItem(container, position);
      fragment.setStatus(orderCategory.status_list.get(position).status);
      fragmentsByPosition.put(position, fragment);
      return fragment;
    }

    /**
     * POSITION_NONE makes each notifyDataSetChanged re-instantiate all pages, so a new status list
     * reaches fragments that already exist.
     */
    @Override public int getItemPosition(@NonNull Object object) {
      return POSITION_NONE;
    }
  }
}
