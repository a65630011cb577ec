/*
 * Lets the user look up an order by its id within a month passed in the launch intent, keeps a
 * stored search history shown as tags, and lets them claim an order that nobody owns yet. Searches
 * start from the Enter key, the search button, the other-month button or a history tag, and each
 * goes through search and searchOrder. The request callback sets viewState and then calls
 * updateViewState, which picks the panel to show. The fields month and searchType go with every
 * search; searchType changes to the other-month value only from that button and goes back to
 * this-month when the text box is tapped. Both result lists read one shared orderDetails list.
 */
package com.app.bfb.order.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.flow.FlowTagLayout;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.order.adapter.OrderListAdapter;
import com.app.bfb.order.entities.OrderListBean;
import com.app.bfb.order.entities.OrderSearchBean;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppNavigator;
import unnamed.CustomActivityManager;
import unnamed.HistoryTagAdapter;
import unnamed.IndexedCallback;
import unnamed.QiyuHelper;
import unnamed.StatusBarUtils;
import unnamed.TagClickListener;
import unnamed.ToastHelper;

public class SearchOrderActivity extends BaseActivity {
    /**
     * In-memory copy of the stored history; loadHistory empties it and refills it from ApiClient
     * each time, so it holds only what the store last returned.
     */
    private List<String> searchHistory = new ArrayList<>();
    private HistoryTagAdapter historyAdapter;
    /**
     * Current screen mode, one of the ViewState constants; clicks and search responses set it, but
     * the views change only when updateViewState runs.
     */
    private int viewState = ViewState.STATE_IDLE;
    /**
     * Month from the launch intent, sent as the month parameter of every search and shown in
     * tvDate; formatMonth needs it to contain a hyphen.
     */
    private String month;
    /**
     * One of the SearchType values, sent as search_type with each search.
     */
    private String searchType = SearchType.TYPE_THIS_MONTH;
    private OrderListAdapter orderAdapter;
    private OrderListAdapter claimAdapter;
    /**
     * Backing list shared by orderAdapter and claimAdapter; a search response replaces its
     * contents, so the hidden panel holds the same rows as the visible one.
     */
    private List<OrderListBean.OrderDetailBean> orderDetails = new ArrayList<>();

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_search_other_month)
    LinearLayout llSearchOtherMonth;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.ll_seek_history)
    LinearLayout llSeekHistory;
    @BindView(R.id.flowTagLayout_history)
    FlowTagLayout flowTagLayoutHistory;
    @BindView(R.id.v_no_indent)
    View vNoIndent;
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.rl_claim_order)
    RelativeLayout rlClaimOrder;
    @BindView(R.id.rv_claim_order)
    RecyclerView rvClaimOrder;
    @BindView(R.id.v_order_claimed_by_other)
    View vOrderClaimedByOther;

    /**
     * Opens the screen; month must be non-null and contain a hyphen, since initViews formats it
     * straight away.
     */
    public static void start(Context context, String month) {
        Intent intent = new Intent(context, SearchOrderActivity.class);
        intent.putExtra("month", month);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the translucent window flags are
        // already set when the content is attached.
        StatusBarUtils.setTranslucent(SearchOrderActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order);
        ButterKnife.bind(this);
        // Light mode asks for dark status bar icons to match the white bar set below; API 23 added
        // the theme-aware getColor overload, so older releases use the single-argument form.
        StatusBarUtils.setLightMode(SearchOrderActivity.this, true);
        View statusBar = StatusBarUtils.findStatusBarView(this.getWindow().getDecorView());
        if (statusBar != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                statusBar.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBar.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        // initViews must run first, because loadHistory uses historyAdapter and initViews creates
        // it.
        initViews();
        loadHistory();
    }

    private void initViews() {
        month = getIntent().getStringExtra("month");
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press searches once and not on both
                // down and up. Returning false leaves the key event to the EditText's own
                // handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search(etSearch.getText().toString());
                    // History is saved after the request is sent; addHistory skips empty text,
                    // while search shows a prompt toast for it.
                    addHistory(etSearch.getText().toString());
                }
                return false;
            }
        });
        // Posted with a 500 ms delay and not called directly from onCreate.
        etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 500);
        tvDate.setText(formatMonth(month));

        // History
        historyAdapter = new HistoryTagAdapter(SearchOrderActivity.this);
        flowTagLayoutHistory.setAdapter(historyAdapter);
        // Limits the history tag area to four lines of tags.
        flowTagLayoutHistory.setMaxLine(4);
        flowTagLayoutHistory.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // The tag text is read from the tag of a newly built item view, so the adapter
                // must set each view's tag to its string. A tag click searches but, unlike the
                // other paths, does not call addHistory.
                View itemView = parent.getAdapter().getView(position, null, null);
                String text = (String) itemView.getTag();
                etSearch.setText(text);
                etSearch.setSelection(etSearch.length());
                search(text);
            }
        });

        ((TextView) vNoIndent.findViewById(R.id.noIndent)).setText("未查询到此订单");

        // Result
        rvOrder.setLayoutManager(new LinearLayoutManager(SearchOrderActivity.this));
        orderAdapter = new OrderListAdapter(orderDetails);
        orderAdapter.setOnItemClickListener(new IndexedCallback<OrderListBean.OrderDetailBean>() {
            @Override
            public void onResult(int position, OrderListBean.OrderDetailBean item) {
                // Only item_source values 1, 2, 3 and 9 open the goods detail page; tapping any
                // other row does nothing.
                if (item.item_source == 1 || item.item_source == 2 || item.item_source == 3 || item.item_source == 9) {
                    GoodsInfo goodsInfo = new GoodsInfo();
                    goodsInfo.commodityID = item.goods_id;
                    goodsInfo.itemSource = item.item_source;
                    goodsInfo.goods_sign = item.goodsSign;
                    goodsInfo.zs_duo_id = item.duoId;
                    AppNavigator.openGoodsDetail(SearchOrderActivity.this, goodsInfo);
                }
            }
        });
        rvOrder.setAdapter(orderAdapter);
        rvOrder.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 10 dp gap, converted to pixels, below every row.
                outRect.bottom = SizeUtils.dp2px(10);
            }
        });

        // Claim
        rvClaimOrder.setLayoutManager(new LinearLayoutManager(SearchOrderActivity.this));
        // MODE_SIMPLE makes this adapter draw the claim layout over the same shared list.
        claimAdapter = new OrderListAdapter(orderDetails);
        claimAdapter.setMode(OrderListAdapter.MODE_SIMPLE);
        rvClaimOrder.setAdapter(claimAdapter);
        rvClaimOrder.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = SizeUtils.dp2px(10);
            }
        });
    }

    /**
     * Needs at least one hyphen, and the first two parts become year and month, so a value A-B
     * gives A年B月. Without a hyphen split[1] throws ArrayIndexOutOfBoundsException, and a null
     * month throws NullPointerException.
     */
    private String formatMonth(String month) {
        String[] split = month.split("-");
        return String.format("%s年%s月", split[0], split[1]);
    }

    private void search(String text) {
        // Empty text shows a prompt toast and sends no request; any non-empty text is sent with
        // the current searchType and month.
        if (!TextUtils.isEmpty(text)) {
            searchOrder(text, searchType, month);
        } else {
            ToastHelper.showToast(getString(R.string.seek_order));
        }
    }

    public void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // toggleSoftInput flips the keyboard's state, so if the keyboard is already open this
            // call closes it.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //======================================= Event Handling =======================================

    @OnClick({
            R.id.iv_back,
            R.id.tv_search,
            R.id.btn_search_other_month,
            R.id.iv_clear,
            R.id.et_search,
            R.id.tv_contact,
            R.id.tv_claim_order
    })
    public void onViewClicked(View view) {
        // Every clickable view bound in SearchOrderActivity_ViewBinding arrives here and is told
        // apart by its id.
        switch (view.getId()) {
            case R.id.iv_back:   // Back
                finish();
                break;
            // No break: after searchType is set to the other-month value, control falls through
            // into the tv_search case and searches with it.
            case R.id.btn_search_other_month:
                if (view.getId() == R.id.btn_search_other_month) {
                    searchType = SearchType.TYPE_OTHER_MONTH;
                }
            case R.id.tv_search:   // Search
                // tv_search leaves searchType as it is, so later searches stay in other-month mode
                // until the text box is tapped.
                search(etSearch.getText().toString());
                addHistory(etSearch.getText().toString());
                break;
            case R.id.iv_clear: // Clear records
                Map<String, String> contents = new LinkedHashMap<>();
                contents.put(HintDialogV2.TITLE, getString(R.string.hint));
                contents.put(HintDialogV2.CONTENT, getString(R.string.if_clear_history));

                HintDialogV2.Builder builder = new HintDialogV2.Builder();
                builder.setContent(contents);
                builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                // The dialog and its button texts use whichever activity CustomActivityManager
                // reports as the top one, not this instance directly.
                builder.addButtonText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.cancel));
                builder.addButtonText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.ok));

                HintDialogV2 mHintDialogV2 = new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // clearHistory wipes the stored history and the in-memory list before the
                        // adapter is refreshed and the history section is hidden.
                        clearHistory();
                        historyAdapter.notifyDataSetChanged();
                        llSeekHistory.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                mHintDialogV2.show();
                break;
            // Tapping the text box returns to idle and this-month mode, which also reloads and
            // shows the history.
            case R.id.et_search:
                viewState = ViewState.STATE_IDLE;
                searchType = SearchType.TYPE_THIS_MONTH;
                updateViewState();
                break;
            case R.id.tv_contact:
                QiyuHelper.openCustomerService(SearchOrderActivity.this, progressHud);
                break;
            case R.id.tv_claim_order: // 认领订单
                claimOrder();
                break;
        }
    }

    /**
     * Makes the views match viewState: each non-idle state shows one panel and hides the others.
     * STATE_IDLE hides every result panel but never sets llSeekHistory directly; loadHistory
     * decides that from whether any history exists.
     */
    private void updateViewState() {
        switch (viewState) {
            case ViewState.STATE_IDLE:
                rvOrder.setVisibility(View.GONE);
                rlClaimOrder.setVisibility(View.GONE);
                vNoIndent.setVisibility(View.GONE);
                llSearchOtherMonth.setVisibility(View.GONE);
                vOrderClaimedByOther.setVisibility(View.GONE);
                loadHistory();
                break;
            case ViewState.STATE_RESULT:
                rvOrder.setVisibility(View.VISIBLE);
                rlClaimOrder.setVisibility(View.GONE);
                vNoIndent.setVisibility(View.GONE);
                llSearchOtherMonth.setVisibility(View.GONE);
                llSeekHistory.setVisibility(View.GONE);
                vOrderClaimedByOther.setVisibility(View.GONE);
                break;
            case ViewState.STATE_CLAIM:
                rvOrder.setVisibility(View.GONE);
                rlClaimOrder.setVisibility(View.VISIBLE);
                vNoIndent.setVisibility(View.GONE);
                llSearchOtherMonth.setVisibility(View.GONE);
                llSeekHistory.setVisibility(View.GONE);
                vOrderClaimedByOther.setVisibility(View.GONE);
                break;
            case ViewState.STATE_NOT_FOUND_IN_MONTH:
                rvOrder.setVisibility(View.GONE);
                rlClaimOrder.setVisibility(View.GONE);
                vNoIndent.setVisibility(View.GONE);
                llSearchOtherMonth.setVisibility(View.VISIBLE);
                llSeekHistory.setVisibility(View.GONE);
                vOrderClaimedByOther.setVisibility(View.GONE);
                break;
            case ViewState.STATE_NO_RESULT:
                rvOrder.setVisibility(View.GONE);
                rlClaimOrder.setVisibility(View.GONE);
                vNoIndent.setVisibility(View.VISIBLE);
                llSearchOtherMonth.setVisibility(View.GONE);
                llSeekHistory.setVisibility(View.GONE);
                vOrderClaimedByOther.setVisibility(View.GONE);
                break;
            case ViewState.STATE_CLAIMED_BY_OTHER:
                rvOrder.setVisibility(View.GONE);
                rlClaimOrder.setVisibility(View.GONE);
                vNoIndent.setVisibility(View.GONE);
                llSearchOtherMonth.setVisibility(View.GONE);
                llSeekHistory.setVisibility(View.GONE);
                vOrderClaimedByOther.setVisibility(View.VISIBLE);
                break;
        }
    }

    // ================================= Seek History ===========================================//

    private void loadHistory() {
        // Clearing first means repeated calls never add the stored entries twice. History shows
        // only while viewState is idle and the list is non-empty; otherwise the section is hidden.
        clearHistoryList();
        List<String> history = ApiClient.getInstance().getSearchHistory();
        searchHistory.addAll(history);
        if (!searchHistory.isEmpty() && viewState == ViewState.STATE_IDLE) {
            llSeekHistory.setVisibility(View.VISIBLE);
            historyAdapter.setTags(searchHistory);
            historyAdapter.notifyDataSetChanged();
        } else {
            llSeekHistory.setVisibility(View.GONE);
        }
    }

    private void addHistory(String history) {
        // Empty text is not stored.
        if (history.equals("")) {
            return;
        }
        saveHistory(history);
        // This runs before the search response arrives, so if viewState is still idle the history
        // can show until the callback's updateViewState hides it.
        loadHistory();
    }

    private void saveHistory(String newHistory) {
        ApiClient.getInstance().saveSearchHistory(newHistory);
    }

    private void clearHistoryList() {
        searchHistory.clear();
        historyAdapter.clearTags();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the stored history through ApiClient, then empties the in-memory list and the tags.
     */
    private void clearHistory() {
        ApiClient.getInstance().clearSearchHistory();
        clearHistoryList();
    }

    //======================================= Network Requests =====================================

    public void searchOrder(String orderId, String searchType, String month) {
        // The progress HUD stays up until one of the two callbacks dismisses it.
        progressHud.show();
        // TreeMap keeps the parameter keys in sorted order.
        Map<String, String> params = new TreeMap<>();
        params.put("order_id", orderId);
        params.put("search_type", searchType);
        params.put("month", month);
        // The callback reads the searchType parameter captured when the request was sent, not the
        // field, so a later button press cannot change how this response is judged.
        ApiClient.getInstance().searchOrderDetails(params, new ApiCallback<BasicResult<OrderSearchBean>>() {
            @Override
            public void onSuccess(BasicResult<OrderSearchBean> body) {
                progressHud.dismiss();
                try {
                    // Code 200 with no details is split by search scope: a this-month search
                    // offers the other-month button, and an other-month search shows the not-found
                    // view.
                    if (body.meta.code == 200) {
                        if (body.results.details.isEmpty()) {
                            if (searchType.equals(SearchType.TYPE_THIS_MONTH)) {
                                viewState = ViewState.STATE_NOT_FOUND_IN_MONTH;   // Show other month
                            } else {
                                viewState = ViewState.STATE_NO_RESULT;
                            }
                        } else {
                            viewState = ViewState.STATE_RESULT;
                            // Repeated month labels are blanked before the rows are copied into
                            // the shared list.
                            markDuplicateMonths(body.results.details);
                            orderDetails.clear();
                            orderDetails.addAll(body.results.details);
                            orderAdapter.notifyDataSetChanged();
                        }
                    } else if (body.meta.code == 40007) {    // 被人认领了
                        viewState = ViewState.STATE_CLAIMED_BY_OTHER;
                    } else if (body.meta.code == 40009) {    //待认领订单
                        viewState = ViewState.STATE_CLAIM;
                        // The claim rows also go into the shared list, but only claimAdapter is
                        // notified, because rvOrder is hidden in this state.
                        orderDetails.clear();
                        orderDetails.addAll(body.results.details);
                        claimAdapter.notifyDataSetChanged();
                    } else {
                        // Any other code goes back to idle and shows the server's message.
                        viewState = ViewState.STATE_IDLE;
                        ToastHelper.showToast(body.meta.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null field anywhere in the response body, or any other exception above,
                    // ends here, which returns to idle with a generic toast.
                    viewState = ViewState.STATE_IDLE;
                    ToastHelper.showToast(MainApplication.instance.getString(R.string.data_error));
                } finally {
                    // finally keeps the views in step with viewState on every path, the catch
                    // included.
                    updateViewState();
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                // A failed request goes back to idle, which also reloads the history.
                viewState = ViewState.STATE_IDLE;
                updateViewState();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Keeps each month value only on its first row and blanks it on every later row with the same
     * month. Example: months A, A, B, A become A, empty, B, empty, because at i=0 rows 1 and 3 are
     * cleared. A null month on row i makes equals throw, and searchOrder's catch handles that.
     */
    private void markDuplicateMonths(List<OrderListBean.OrderDetailBean> details) {
        for (int i = 0; i < details.size(); i++) {
            for (int j = 0; j < details.size(); j++) {
                if (details.get(i).month.equals(details.get(j).month) && i != j) {
                    details.get(j).month = "";
                }
            }
        }
    }

    private void claimOrder() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        // The id comes from the text box as it is now, not from the last search, so text edited
        // after a search is what gets claimed.
        params.put("order_id", etSearch.getText().toString());
        ApiClient.getInstance().claimOrder(params, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> body) {
                progressHud.dismiss();
                // On code 200 the server's result string is shown and the screen closes; any other
                // code keeps the screen open and shows the message.
                if (body.meta.code == 200) {
                    ToastHelper.showToast(body.results);
                    finish();
                } else {
                    ToastHelper.showToast(body.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Screen modes read by updateViewState; the switch there uses only their numeric values.
     */
    public interface ViewState {
        int STATE_IDLE = 0;
        int STATE_RESULT = 1;
        int STATE_CLAIM = 2;
        int STATE_NOT_FOUND_IN_MONTH = 3;
        int STATE_NO_RESULT = 4;
        int STATE_CLAIMED_BY_OTHER = 5;
    }

    /**
     * Values sent as the search_type request parameter: "1" for the launch month and "0" for other
     * months.
     */
    public interface SearchType {
        String TYPE_THIS_MONTH = "1";
        String TYPE_OTHER_MONTH = "0";
    }
}
