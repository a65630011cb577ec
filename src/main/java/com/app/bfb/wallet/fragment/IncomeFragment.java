/*
 * Shows income for one pager tab, split per platform, loading it lazily from the income API.
 * lazyLoad fetches only once the view exists and the fragment is visible, and only while
 * dataLoaded is false. loadData sends a tab value derived from the pager position; a response with
 * code 200 sets dataLoaded and fills the bound TextViews through showIncome. onDestroyView unbinds
 * the views and clears dataLoaded, and resetLoaded clears it without a fetch, so the next lazyLoad
 * loads again. Tapping a platform label opens the order list with this position and a source code.
 */
package com.app.bfb.wallet.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.bfb.R;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.order.activity.OrderListActivity;
import com.app.bfb.wallet.entities.IncomeInfoV2;

import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.Constants;
import unnamed.DensityUtils;
import unnamed.NumberFormatter;
import unnamed.ToastHelper;

public class IncomeFragment extends LazyFragment {
    /**
     * viewCreated is set in onCreateView; dataLoaded is set only after a code-200 response and
     * cleared in onDestroyView and resetLoaded.
     */
    public boolean viewCreated, dataLoaded;
    
    private static final String KEY_POSITION = "position";
    @BindView(R.id.tv_myIncome)
    TextView mTvMyIncome;
    /**
     * Holds the ButterKnife binding so onDestroyView can release it.
     */
    Unbinder unbinder;
    @BindView(R.id.rl_myincome)
    RelativeLayout rlMyIncome;
    @BindView(R.id.tv_tbMyIncome_orderCount)
    TextView mTvTbMyIncomeOrderCount;
    @BindView(R.id.tv_tbMyIncome)
    TextView mTvTbMyIncome;
    @BindView(R.id.tv_tbShareAndTrain_income)
    TextView mTvTbShareAndTrainIncome;
    @BindView(R.id.tv_tbShareAndTrain_orderCount)
    TextView mTvTbShareAndTrainOrderCount;
    @BindView(R.id.tv_pddMyIncome_orderCount)
    TextView mTvPddMyIncomeOrderCount;
    @BindView(R.id.tv_pddMyIncome)
    TextView mTvPddMyIncome;
    @BindView(R.id.tv_pddShareAndTrain_income)
    TextView mTvPddShareAndTrainIncome;
    @BindView(R.id.tv_pddShareAndTrain_orderCount)
    TextView mTvPddShareAndTrainOrderCount;
    @BindView(R.id.tv_jdMyIncome_orderCount)
    TextView mTvJdMyIncomeOrderCount;
    @BindView(R.id.tv_jdMyIncome)
    TextView mTvJdMyIncome;
    @BindView(R.id.tv_jdShareAndTrain_income)
    TextView mTvJdShareAndTrainIncome;
    @BindView(R.id.tv_jdShareAndTrain_orderCount)
    TextView mTvJdShareAndTrainOrderCount;
    @BindView(R.id.tv_mtMyIncome_orderCount)
    TextView mTvMtMyIncomeOrderCount;
    @BindView(R.id.tv_mtMyIncome)
    TextView mTvMtMyIncome;
    @BindView(R.id.tv_mtShareAndTrain_income)
    TextView mTvMtShareAndTrainIncome;
    @BindView(R.id.tv_mtShareAndTrain_orderCount)
    TextView mTvMtShareAndTrainOrderCount;
    @BindView(R.id.tv_douyinMyIncome_orderCount)
    TextView mTvDouYinMyIncomeOrderCount;
    @BindView(R.id.tv_douyinMyIncome)
    TextView mTvDouYinMyIncome;
    @BindView(R.id.tv_douyinShareAndTrain_income)
    TextView mTvDouYinShareAndTrainIncome;
    @BindView(R.id.tv_douyinShareAndTrain_orderCount)
    TextView mTvDouYinShareAndTrainOrderCount;
    @BindView(R.id.tv_passive_income)
    TextView mTvPassiveIncome;

    @BindView(R.id.rl_passive_income)
    RelativeLayout rlPassiveIncome;
    
    
    @BindView(R.id.tv_performance_bonus)
    TextView mTvPerformanceBonus;//团队业绩奖励
    @BindView(R.id.rl_abouns)
    RelativeLayout rlAbouns;
    
    /**
     * Read from the arguments in onCreate; it picks the tab value for the request and is passed on
     * to the order list.
     */
    private int position;
    
    /**
     * Stores the pager position in arguments so it survives recreation; onCreate reads it back
     * under the same key.
     */
    public static IncomeFragment newInstance(int position) {
        IncomeFragment fragment = new IncomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void lazyLoad() {
        // Needs both a bound view and visibility, so calls made before onCreateView or while
        // hidden do nothing; dataLoaded keeps a second visible call from fetching again.
        if (viewCreated && isVisible) {
            if (!dataLoaded) {
                loadData();
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assert getArguments() != null;
        // Reads the arguments with no fallback, so the fragment must be created through
        // newInstance.
        position = getArguments().getInt(KEY_POSITION);
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.income_fragment, container, false);
        // Binding comes before viewCreated and lazyLoad, so the views exist when a response is
        // shown.
        unbinder = ButterKnife.bind(this, view);
        viewCreated = true;
        // Covers the case where the fragment was already visible before its view was created.
        lazyLoad();
        return view;
    }
    
    @SuppressLint("SetTextI18n")
    private void showIncome(BasicResult<IncomeInfoV2> result) {
        // Each of the five platform buckets fills four views the same way: own-purchase amount and
        // order count, then promotion amount and order count. Counts go through the same formatter
        // as amounts.
        mTvTbMyIncome.setText(NumberFormatter.trimTrailingZeros(result.results.tb.self_buy_money));
        mTvTbMyIncomeOrderCount.setText(NumberFormatter.trimTrailingZeros(result.results.tb.self_buy_order));
        mTvTbShareAndTrainIncome.setText(NumberFormatter.trimTrailingZeros(result.results.tb.promotion_money));
        mTvTbShareAndTrainOrderCount.setText(NumberFormatter.trimTrailingZeros(result.results.tb.promotion_order));
        
        mTvPddMyIncome.setText(NumberFormatter.trimTrailingZeros(result.results.pdd.self_buy_money));
        mTvPddMyIncomeOrderCount.setText(NumberFormatter.trimTrailingZeros(result.results.pdd.self_buy_order));
        mTvPddShareAndTrainIncome.setText(NumberFormatter.trimTrailingZeros(result.results.pdd.promotion_money));
        mTvPddShareAndTrainOrderCount.setText(NumberFormatter.trimTrailingZeros(result.results.pdd.promotion_order));
        
        mTvJdMyIncome.setText(NumberFormatter.trimTrailingZeros(result.results.jd.self_buy_money));
        mTvJdMyIncomeOrderCount.setText(NumberFormatter.trimTrailingZeros(result.results.jd.self_buy_order));
        mTvJdShareAndTrainIncome.setText(NumberFormatter.trimTrailingZeros(result.results.jd.promotion_money));
        mTvJdShareAndTrainOrderCount.setText(NumberFormatter.trimTrailingZeros(result.results.jd.promotion_order));
        
        mTvMtMyIncome.setText(NumberFormatter.trimTrailingZeros(result.results.mt.self_buy_money));
        mTvMtMyIncomeOrderCount.setText(NumberFormatter.trimTrailingZeros(result.results.mt.self_buy_order));
        mTvMtShareAndTrainIncome.setText(NumberFormatter.trimTrailingZeros(result.results.mt.promotion_money));
        mTvMtShareAndTrainOrderCount.setText(NumberFormatter.trimTrailingZeros(result.results.mt.promotion_order));
        
        
        mTvDouYinMyIncome.setText(NumberFormatter.trimTrailingZeros(result.results.dy.self_buy_money));
        mTvDouYinMyIncomeOrderCount.setText(NumberFormatter.trimTrailingZeros(result.results.dy.self_buy_order));
        mTvDouYinShareAndTrainIncome.setText(NumberFormatter.trimTrailingZeros(result.results.dy.promotion_money));
        mTvDouYinShareAndTrainOrderCount.setText(NumberFormatter.trimTrailingZeros(result.results.dy.promotion_order));
        
        
        // The other bucket feeds only the two overall totals and, for grade 3, the bonus row.
        mTvMyIncome.setText(NumberFormatter.trimTrailingZeros(result.results.other.self_buy_money));
        mTvPassiveIncome.setText(NumberFormatter.trimTrailingZeros(result.results.other.promotion_money));
        
        // The bonus row is shown only when Constants.userGrade is 3; otherwise it is hidden and
        // the passive-income row gets 20dp left padding instead.
        if (Constants.userGrade == 3) {
            rlAbouns.setVisibility(View.VISIBLE);
            mTvPerformanceBonus.setText(NumberFormatter.trimTrailingZeros(result.results.other.achievements_dividend));
        } else {
            rlAbouns.setVisibility(View.GONE);
            rlPassiveIncome.setPadding(DensityUtils.dpToPx(20f), 0, 0, 0);
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        // Releases the ButterKnife bindings; a callback arriving after this finds no view and
        // writes nothing. A new view loads the income again.
        unbinder.unbind();
        dataLoaded = false;
    }
    
    public void loadData() {
        // The progress indicator is dismissed in both callbacks, whatever the outcome.
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        // The only request parameter. For example, position 1 sends tab "3".
        map.put("tab", getTabValue(position));

        ApiClient.getInstance().getIncomeInfo(map, new ApiCallback<BasicResult<IncomeInfoV2>>() {
            @Override
            public void onSuccess(BasicResult<IncomeInfoV2> result) {
                progressHud.dismiss();
                // A response that arrives after the view is gone returns before touching the
                // released views.
                if (getView() == null) {
                    return;
                }
                // On any other code the message is shown and dataLoaded stays false, so the next
                // lazyLoad requests the data again.
                if (result.meta.code == 200) {
                    dataLoaded = true;
                    showIncome(result);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }
            
            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                // A failed call also leaves dataLoaded false, so a later lazyLoad retries.
                ToastHelper.showToast(error);
            }
        });
    }
    
    @OnClick({R.id.tvTaobao, R.id.tvPDD, R.id.tvJD, R.id.tvDouYin, R.id.tvMT})
    public void onViewClicked(View view) {
        // Each label passes its own source code: Taobao 1, JD 2, PDD 3, DouYin 9.
        switch (view.getId()) {
            case R.id.tvTaobao:
                OrderListActivity.startWithSource(activity, position, 1);
                break;
            case R.id.tvPDD:
                OrderListActivity.startWithSource(activity, position, 3);
                break;
            case R.id.tvJD:
                OrderListActivity.startWithSource(activity, position, 2);
                break;
            case R.id.tvDouYin:
                OrderListActivity.startWithSource(activity, position, 9);
                break;
            default:
                break;
        }
    }
    
    /**
     * Only clears the flag and does not fetch; the next lazyLoad with a visible view loads again.
     */
    public void resetLoaded() {
        dataLoaded = false;
    }
    
    /**
     * Maps the pager position to the "tab" value sent with the request.
     *
     * @param position position of this fragment in the ViewPager
     * @return "1", "3", "2" or "4" for positions 0 to 3, "1" otherwise
     */
    private String getTabValue(int position) {
        String tabValue = "1";
        // For example, position 2 gives "2" and position 3 gives "4"; any position not listed
        // keeps the preset "1".
        switch (position) {
            case 0:
                tabValue = "1";
                break;
            case 1:
                tabValue = "3";
                break;
            case 2:
                tabValue = "2";
                break;
            case 3:
                tabValue = "4";
                break;
        }
        return tabValue;

    }
}
