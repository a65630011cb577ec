/*
 * Shows the account balance screen: a banner hint, a header with balance totals and action
 * buttons, and below it a paged list of monthly income rows. onCreate binds views, then loadData
 * starts separate requests for user info, the first list page, the banner text and the settle
 * rules; each callback stores its own field (userInfo, items, settleRules) and updates its views.
 * Pull to refresh and load more both go through loadList, with pageNo as the shared page counter.
 * Header taps in onClick read userInfo and settleRules and fetch them again while they are still
 * null. The inner Adapter draws the rows and reports taps through OnItemClickListener.
 */
package com.app.bfb.wallet.activity;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.user_setting.activity.ChangeAlipayActivity;
import com.app.bfb.user_setting.activity.ChangeMobile;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.wallet.entities.PersonalCenterTextInfo;
import com.app.bfb.wallet.entities.RemainingSumInfoV2;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DensityUtils;
import unnamed.ShopSpanFactory;
import unnamed.ToastHelper;
import unnamed.StatusBarUtils;
import unnamed.ApiClient;
import unnamed.ApiCallback;
import unnamed.RefreshEvent;
import unnamed.NumberFormatter;

/**
 * 账户余额
 */
public class RemainingSum extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.hintText)
    TextView hintText;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    TextView settleRulesView, remainingSumView, totalView,ytxView,wdzView;
    View emptyView;
    /**
     * Number of the last page requested; loadList increments it before each request and rolls it
     * back when a load more or refresh fails.
     */
    private int pageNo = 0;
    // The pages shown before a refresh: a failed refresh keeps their rows, and pageNo goes back.
    private int pageNoBeforeRefresh = 0;
    /**
     * Wraps the row adapter so the header view sits at layout position 0, ahead of the income
     * rows.
     */
    private HeaderAndFooterWrapper wrapper;
    /**
     * Rows read by the adapter on every bind; the first load replaces this reference, and later
     * loads change the list in place.
     */
    private List<RemainingSumInfoV2> items = new ArrayList<>();
    /**
     * Null until loadSettleRules succeeds; a tap on the rules link fetches it while still null.
     */
    private ConfigurationInfo.SettleRules settleRules;
    /**
     * Null until loadUserInfo succeeds; the withdraw button reloads it instead of acting while it
     * is null.
     */
    private UsersInfoReal userInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remaining_sum);
        // Binds only views in the activity layout; header views are inflated later in initViews
        // and get their listeners by hand.
        ButterKnife.bind(this);
        // Colours the status bar view only if the helper finds one; the two-argument getColor
        // exists only from API 23, so older devices use the one-argument form and a different
        // colour resource.
        View statusView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (null != statusView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        StatusBarUtils.setLightMode(this, true);
        // Registered here and unregistered in onDestroy, so RefreshEvent posts reach this screen
        // only while it exists.
        EventBus.getDefault().register(this);
        initViews();
        loadData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        // Placeholder that updateEmptyState swaps into the refresh layout when a first or
        // refreshed page has no rows.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_data, mRefreshLayout, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_remain_sum_head_view, recyclerView, false);
        settleRulesView = headView.findViewById(R.id.tv_settle_rules);
        remainingSumView = headView.findViewById(R.id.remainingSum);
        totalView = headView.findViewById(R.id.total);
        ytxView = headView.findViewById(R.id.YTX);
        wdzView = headView.findViewById(R.id.WDZ);
        settleRulesView.setOnClickListener(this);
        // Widens the rules link's touch area by 26dp on every side.
        StatusBarUtils.expandTouchArea(settleRulesView, SizeUtils.dp2px(26), SizeUtils.dp2px(26), SizeUtils.dp2px(26), SizeUtils.dp2px(26));
        headView.findViewById(R.id.extract).setOnClickListener(this);
        headView.findViewById(R.id.totalImg).setOnClickListener(this);
        headView.findViewById(R.id.ytxImg).setOnClickListener(this);
        headView.findViewById(R.id.WDZImg).setOnClickListener(this);
        headView.findViewById(R.id.totalConstraintLayout).setOnClickListener(this);
        headView.findViewById(R.id.YTXConstraintLayout).setOnClickListener(this);
        headView.findViewById(R.id.WDZConstraintLayout).setOnClickListener(this);
        // The header goes into the wrapper, not into Adapter, so Adapter positions count income
        // rows only and can index items directly.
        Adapter adapter = new Adapter();
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        wrapper.addHeaderView(headView);
        recyclerView.setAdapter(wrapper);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for page pageNo + 1 and appends its rows.
                loadList(1);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Saves the page count so a failed refresh can restore it; pageNo 0 makes loadList
                // request page 1. For example, after pages 1 and 2, pageNoBeforeRefresh becomes 2
                // and the refresh asks for page 1.
                pageNoBeforeRefresh = pageNo;
                pageNo = 0;
                loadList(2);
                // A refresh also reloads the totals and, without opening the page, the settle
                // rules.
                loadUserInfo();
                loadSettleRules(false);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int pos) {

                // pos is the holder's stored index into items, so it names the tapped row;
                // IncomeDetailV2 gets a fixed 0 plus that row's title and month.
                IncomeDetailV2.start(RemainingSum.this, 0, items.get(pos).title ,items.get(pos).month);

            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Layout position 0 is the header, so only income rows get the 5dp bottom gap.
                int pos = parent.getChildLayoutPosition(view);
                if (pos > 0) {
                    outRect.bottom = SizeUtils.dp2px(5);
                }
            }
        });


    }

    /**
     * First load: totals, page 1 of the list, the banner text (type "5"), and the settle rules
     * without opening them.
     */
    private void loadData() {
        loadUserInfo();
        loadList(0);
        loadHintText("5");
        loadSettleRules(false);
    }

    private void showUserInfo() {
        // withdraw_money is shown as it comes, while the three totals pass through String.valueOf
        // and trimTrailingZeros.
        remainingSumView.setText(userInfo.withdraw_money);
        totalView.setText(NumberFormatter.trimTrailingZeros(String.valueOf(userInfo.sum_withdraw_money)));
        ytxView.setText(NumberFormatter.trimTrailingZeros(String.valueOf(userInfo.all_yitixian)));
        wdzView.setText(NumberFormatter.trimTrailingZeros(String.valueOf(userInfo.all_money)));
    }

    /**
     * ButterKnife routes back_btn and detail here; the header ids reach this method through the
     * setOnClickListener calls in initViews.
     */
    @OnClick({R.id.back_btn, R.id.detail})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_settle_rules:
                if (settleRules != null) {
                    // A null url opens the web view with an empty string.
                    WebViewActivity.start(RemainingSum.this, settleRules.url == null ? "" : settleRules.url);
                } else {
                    // Rules not loaded yet: fetching with openRules true opens the page once they
                    // arrive.
                    loadSettleRules(true);
                }
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.detail:
                openActivity(RemainingSumDetail.class);
                break;
            case R.id.extract:
                // Withdrawal needs a bound mobile (not empty, not "0"), then an Alipay account
                // (not empty, not "0") with a non-empty real name; the first one missing gets a
                // dialog whose button opens the matching settings screen.
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.mobile) && !userInfo.mobile.equals("0")) {
                        if (!TextUtils.isEmpty(userInfo.filter_alipay) && !userInfo.filter_alipay.equals("0") && !TextUtils.isEmpty(userInfo.filter_realname)) {
                            WithdrawDeposit.start(this, userInfo.filter_alipay, userInfo.filter_realname, userInfo.withdraw_money);
                        } else {
                            Map<String, String> hintContents = new LinkedHashMap<>();
                            hintContents.put(HintDialogV2.TITLE, "您还没有绑定支付宝账号，请前往绑定");
                            HintDialogV2.Builder param = new HintDialogV2.Builder();
                            param.setContent(hintContents);
                            param.setType(HintDialogV2.Builder.Type.TYPE_ONE);
                            param.addButtonText("前往绑定");
                            new HintDialogV2(this, param, new HintDialogV2.OnButtonClickListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    openActivity(ChangeAlipayActivity.class);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                }
                            }).show();

                        }
                    } else {
                        Map<String, String> hintContents = new LinkedHashMap<>();
                        hintContents.put(HintDialogV2.TITLE, "您还没绑定手机号，请前往绑定");
                        HintDialogV2.Builder param = new HintDialogV2.Builder();
                        param.setContent(hintContents);
                        param.setType(HintDialogV2.Builder.Type.TYPE_ONE);
                        param.addButtonText("前往绑定");
                        new HintDialogV2(this, param, new HintDialogV2.OnButtonClickListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                ChangeMobile.launch(RemainingSum.this, userInfo.mobile, userInfo.filter_mobile, userInfo.area_code);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                            }
                        }).show();
                    }
                }else{
                    // Without user info the tap only reloads it, and the user has to tap again.
                    loadUserInfo();
                }
                break;
            // Each total's icon and its surrounding layout share one case and load their
            // explanation text: "1" for the total, "2" for YTX and "3" for WDZ.
            case R.id.totalImg:
                case R.id.totalConstraintLayout:
                    loadHintText("1");
                    break;
            case R.id.ytxImg:
                case R.id.YTXConstraintLayout:
                    loadHintText("2");
                    break;
            case R.id.WDZImg:
                case R.id.WDZConstraintLayout:
                    loadHintText("3");
                    break;
        }
    }

    /**
     * A LinkedHashMap keeps the title first and the details in server order; a repeated d_title
     * overwrites the earlier entry in its place.
     */
    private void showHintDialog(PersonalCenterTextInfo info) {
        Map<String, String> hintContents = new LinkedHashMap<>();
        hintContents.put(HintDialogV2.TITLE, info.title);
        for (int i = 0; i < info.details.size(); i++) {
            hintContents.put(info.details.get(i).d_title, info.details.get(i).d_detail);
        }
        HintDialogV2.Builder param = new HintDialogV2.Builder();
        param.setContent(hintContents);
        param.setType(HintDialogV2.Builder.Type.TYPE_ONE);
        param.addButtonText(getString(R.string.know));
        new HintDialogV2(this, param, new HintDialogV2.OnButtonClickListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        }).show();
    }

    /**
     * Any RefreshEvent reloads the totals on the main thread; the list is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(RefreshEvent event) {
        loadUserInfo();
    }

    /**
     * Type "5" fills the banner at the top of the screen; any other type opens showHintDialog with
     * the returned title and details.
     */
    private void loadHintText(final String type) {
        progressHud.show();
        // TreeMap sends the parameters in key order.
        Map<String, String> params = new TreeMap<>();
        params.put("type", type);
        ApiClient.getInstance().getPersonalCenterText(params, new ApiCallback<BasicInfo<PersonalCenterTextInfo>>() {
            @Override
            public void onSuccess(BasicInfo<PersonalCenterTextInfo> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    if(type.equals("5")){
                        // The banner is an image span followed by two spaces and the title, and it
                        // becomes visible only after a successful load.
                        SpanUtils.with(hintText)
                                .appendImage(R.mipmap.ic_remain_sum_hint, 2)
                                .append("  "+result.data.title)
                                .create();
                        hintText.setVisibility(View.VISIBLE);
                        hintText.requestFocus();
                    }else {
                        showHintDialog(result.data);
                    }
                } else {
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String e) {
                progressHud.dismiss();
                ToastHelper.showToast(e);
            }
        });
    }

    private void loadUserInfo() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        // Requests only these fields; showUserInfo and the withdraw checks read from them.
        params.put("fields", "mobile,filter_mobile,filter_alipay,filter_realname," +
                "withdraw_money,sum_withdraw_money" +
        ",all_yitixian,all_money"+
                ",user_grade,area_code");
        ApiClient.getInstance().getUserInfo(params, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    // A non-200 reply keeps the previous userInfo and the values on screen.
                    userInfo = result.data;
                    showUserInfo();
                } else {
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String e) {
                progressHud.dismiss();
                ToastHelper.showToast(e);
            }
        });
    }

    // loadType: 0 first load, 1 load more, 2 pull to refresh
    private void loadList(int loadType) {
        // Only the first load shows the HUD; refresh and load more rely on the refresh layout's
        // own indicators.
        if (loadType == 0) {
            progressHud.show();
        }
        Map<String, String> param = new TreeMap<>();
        // Incremented before the request, so the page asked for is one past the last page loaded.
        int pageNo = ++this.pageNo;
        param.put("page_no", String.valueOf(pageNo));
        // Page size 10 matches the threshold in updateEmptyState, which treats any shorter page as
        // the last.
        int pageSize = 10;
        param.put("limit", String.valueOf(pageSize));
        ApiClient.getInstance().getRemainingSumList(param, new ApiCallback<BasicResult<List<RemainingSumInfoV2>>>() {
            @Override
            public void onSuccess(BasicResult<List<RemainingSumInfoV2>> result) {
                progressHud.dismiss();
                // Both indicators are closed with no delay, whichever one started this request.
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    // Runs before the rows change, so even an empty result updates the empty view
                    // and the load-more switch.
                    updateEmptyState(result.results.size(), loadType);
                    if (loadType == 0) {
                        // The first load takes the returned list object itself; the other branches
                        // modify items in place.
                        items = result.results;
                        wrapper.notifyDataSetChanged();
                    } else if (loadType == 1) {
                        items.addAll(result.results);
                        wrapper.notifyDataSetChanged();
                    } else if (loadType == 2) {
                        // Rows are cleared only on success, so a failed refresh leaves the old
                        // rows on screen.
                        items.clear();
                        items.addAll(result.results);
                        wrapper.notifyDataSetChanged();
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                    // A failed load-more asks the same page again; a failed refresh keeps the
                    // rows shown, so pageNo counts their pages again.
                    if (loadType == 1) {
                        RemainingSum.this.pageNo--;
                    } else if (loadType == 2) {
                        RemainingSum.this.pageNo = pageNoBeforeRefresh;
                    }
                }
            }

            @Override
            public void onFailure(String e) {
                progressHud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                ToastHelper.showToast(e);
                // Same rollback as a non-200 reply.
                if (loadType == 1) {
                    RemainingSum.this.pageNo--;
                } else if (loadType == 2) {
                    RemainingSum.this.pageNo = pageNoBeforeRefresh;
                }
            }
        });
    }

    private void updateEmptyState(int size, int loadType) {
        // A page shorter than 10 rows is the last one, so load more is turned off. For example, a
        // refresh returning 4 rows shows the list and disables load more, and a load more
        // returning 0 rows shows the not_data toast.
        if (size < 10) {
            if (loadType == 0 || loadType == 2) {
                if (size == 0) {
                    mRefreshLayout.setRefreshContent(emptyView);
                } else {
                    mRefreshLayout.setRefreshContent(recyclerView);
                }
            } else {
                ToastHelper.showToast(getString(R.string.not_data));
            }
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            // A full first page leaves the empty state too.
            if (loadType == 0 || loadType == 2) {
                mRefreshLayout.setRefreshContent(recyclerView);
            }
            // A full page may have more behind it, so load more stays on.
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * With openRules false this runs silently: no HUD and no error toast, and only settleRules and
     * the link's visibility change. With true, it shows the HUD and opens the rules page on
     * success.
     */
    private void loadSettleRules(final boolean openRules) {
        if (openRules) {
            progressHud.show();
        }
        Map<String, String> param = new TreeMap<>();
        param.put("name", "settle_rules");
        ApiClient.getInstance().getConfiguration(param, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                if (result.meta.code == 200) {
                    settleRules = result.results.settle_rules;
                    // The server's switch decides whether the rules link is shown.
                    settleRulesView.setVisibility(settleRules.switch_on_off ? View.VISIBLE : View.GONE);
                    if (openRules) {
                        progressHud.dismiss();
                        WebViewActivity.start(RemainingSum.this, settleRules.url);
                    }
                } else {
                    if (openRules) {
                        progressHud.dismiss();
                        ToastHelper.showToast(result.meta.msg);
                    }
                }
            }

            @Override
            public void onFailure(String e) {
                if (openRules) {
                    progressHud.dismiss();
                    ToastHelper.showToast(e);
                }
            }
        });
    }

    /**
     * Reports the tapped row's index in items.
     */
    public interface OnItemClickListener {

        void onItemClick(int pos);
    }

    /**
     * Holds no rows of its own; it reads the outer items field on every call.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private OnItemClickListener itemClickListener;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.remaining_sum_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RemainingSum.Adapter.ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // A null items list counts as no rows.
            return items == null ? 0 : items.size();
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }


        /**
         * Holds one month row; its fields are filled by the generated binding called from the
         * constructor.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.monthIncome)
            TextView monthIncome;
            @BindView(R.id.state)
            TextView state;
            @BindView(R.id.incomeTotal)
            TextView incomeTotal;
            @BindView(R.id.incomeTotalTv)
            TextView incomeTotalTv;
            @BindView(R.id.self_buying_income)
            TextView selfBuyingIncome;
            @BindView(R.id.shareAndTrain_income)
            TextView shareIncome;
            @BindView(R.id.share_out_bonus_income)
            TextView passivityIncome;
            @BindView(R.id.line2)
            View line;
            @BindView(R.id.ll_abouns)
            LinearLayout llAbouns;
            private int position;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(int pos) {
                // Kept for onViewClicked; bind runs again when the holder is reused, so the index
                // follows the row shown.
                position = pos;
                monthIncome.setText(items.get(pos).title);
                state.setText(items.get(pos).status);
                // The dividend divider and block are hidden when dividend_income is null or empty.
                line.setVisibility(TextUtils.isEmpty(items.get(pos).dividend_income)?View.GONE:View.VISIBLE);
                llAbouns.setVisibility(TextUtils.isEmpty(items.get(pos).dividend_income)?View.GONE:View.VISIBLE);
                setIncomeText(incomeTotalTv, items.get(pos).sum_income);
                setIncomeText(selfBuyingIncome, items.get(pos).self_income);
                setIncomeText(shareIncome, items.get(pos).team_income);
                setIncomeText(passivityIncome, items.get(pos).dividend_income);
            }


            /**
             * With no listener set, the tap is ignored.
             */
            @OnClick(R.id.rootLayout)
            public void onViewClicked() {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }

            /**
             * Puts a ¥ sign after any minus: "-12.5" becomes "-¥12.5" through
             * createSizedTextRange, and "12.5" becomes "¥12.5" through createSizedText. The first
             * argument is 12 when the view's text size in pixels equals dpToPx(25), otherwise 10.
             * A null value leaves the view's current text unchanged.
             */
            private void setIncomeText(TextView textView, String incomeText) {
                if (incomeText != null) {
                    if (incomeText.startsWith("-")) {
                        incomeText = incomeText.substring(1);
                        if (textView.getTextSize() == DensityUtils.dpToPx(25)) {
                            textView.setText(ShopSpanFactory.createSizedTextRange(12, "-\u00A5" + incomeText, 2));
                        } else {
                            textView.setText(ShopSpanFactory.createSizedTextRange(10, "-\u00A5" + incomeText, 2));
                        }
                    } else {
                        if (textView.getTextSize() == DensityUtils.dpToPx(25)) {
                            textView.setText(ShopSpanFactory.createSizedText(12, "\u00A5" + incomeText));
                        } else {
                            textView.setText(ShopSpanFactory.createSizedText(10, "\u00A5" + incomeText));
                        }
                    }
                }
            }
        }
    }
}
