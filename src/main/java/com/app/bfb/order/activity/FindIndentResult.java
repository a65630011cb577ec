/*
 * Lets the user look up an order by its id, then claim it or contact support. A term comes from
 * the enter key, the search button or a tapped history tag. queryIndent sends the id, maps the
 * response code to one of five screen states held in state, and updateStateView shows the matching
 * panel. Non-blank terms sent with the enter key or the search button are stored in ApiClient's
 * search history, which loadHistory reads back into historyList and the tag adapter. Both network
 * calls show the inherited progress indicator and hide it in success and failure alike.
 */
package com.app.bfb.order.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.flow.FlowTagLayout;
import com.app.bfb.order.adapter.IndentListAdapter;
import com.app.bfb.order.entities.IndentDataBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.DensityUtils;
import unnamed.ToastHelper;
import unnamed.StatusBarUtils;
import unnamed.TagClickListener;
import unnamed.HistoryTagAdapter;
import unnamed.ApiClient;
import unnamed.ApiCallback;
import unnamed.QiyuHelper;
import unnamed.CustomActivityManager;

public class FindIndentResult extends BaseActivity {
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.seek)
    TextView seek;
    @BindView(R.id.flowTagLayout_history)
    FlowTagLayout mFlowTagLayoutHistory;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.recyclerLayout)
    RelativeLayout recyclerLayout;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.find_indent_state_1)
    View findIndentState1;
    @BindView(R.id.find_indent_state_2)
    View findIndentState2;
    @BindView(R.id.find_indent_state_3)
    View findIndentState3;

    private IndentListAdapter indentAdapter;
    private HistoryTagAdapter historyAdapter;

    /**
     * On-screen copy of the stored history; only loadHistory refills it from storage, and
     * clearHistoryList empties it.
     */
    private List<String> historyList = new ArrayList<>();

    public static final int STATE_HISTORY = 1;// 历史记录
    public static final int STATE_RESULT = 2;// 查询结果
    /**
     * Codes 3 to 5 each show one of the three find_indent_state views; queryIndent maps response
     * codes to them.
     */
    public static final int STATE_NOT_FOUND = 3;
    public static final int STATE_NETWORK_ERROR = 4;
    public static final int STATE_SERVER_ERROR = 5;

    /**
     * Set only by queryIndent's callbacks and by a tap on the search box; read by updateStateView
     * and loadHistory.
     */
    private int state = STATE_HISTORY;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Translucency is requested before super.onCreate, ahead of any content view.
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_indent);
        ButterKnife.bind(this);
        StatusBarUtils.setLightMode(this, true);
        // 设置状态栏颜色
        View statusBar = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBar != null) {
            // From API 23 the theme-aware getColor overload is used; older levels only have the
            // one-argument form. No colour is set if no status bar view is found.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBar.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBar.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        setupViews();
        loadHistory();
    }

    private void setupViews() {
        recycler.setLayoutManager(new LinearLayoutManager(this));
        indentAdapter = new IndentListAdapter(this, 4);
        recycler.setAdapter(indentAdapter);

        historyAdapter = new HistoryTagAdapter(this);
        mFlowTagLayoutHistory.setAdapter(historyAdapter);
        mFlowTagLayoutHistory.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // Reads the term from the tag of a view the adapter builds afresh for this
                // position, not from the tapped view; the term is searched but not saved again, as
                // it came from history.
                String text = (String) parent.getAdapter().getView(position, null, null).getTag();
                search.setText(text);
                // Puts the cursor after the inserted text.
                search.setSelection(search.length());
                searchIndent(text);
            }
        });

        search.requestFocus();
        // 点击虚拟键盘上的回车键查询订单
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Filtering on ACTION_DOWN keeps one key press from searching twice, once on down
                // and once on up; returning false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    searchIndent(search.getText().toString());
                    saveHistory(search.getText().toString());
                }
                return false;
            }
        });
        // The 500 ms delay lets the freshly focused box be laid out before the keyboard is
        // toggled.
        search.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleKeyboard();
            }
        }, 500);
    }

    private void searchIndent(String text) {
        // Only empty text is rejected with a hint; a term of only spaces is still sent, though
        // saveHistory will not store it.
        if (!TextUtils.isEmpty(text))
            queryIndent(text);
        else
            ToastHelper.showToast(getString(R.string.find_indent_fragment_income_detail_hint));
    }

    // 隐藏或显示软键盘
    public void toggleKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // toggleSoftInput flips the current keyboard state, so this shows the keyboard only if
            // it is hidden when the call runs.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnClick({R.id.back_btn, R.id.seek, R.id.iv_clear, R.id.search, R.id.claimIndent, R.id.tv_contact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.seek:// 搜索
                // The query is asynchronous, so the save below runs before its response arrives,
                // and loadHistory sees the state from before this search.
                searchIndent(search.getText().toString());
                saveHistory(search.getText().toString());
                break;
            case R.id.search:// 搜索框点击
                // Tapping the box returns to the history view, hiding any result or error panel
                // until the next search.
                state = STATE_HISTORY;
                updateStateView();
                break;
            case R.id.iv_clear:// 清空历史记录
                Map<String, String> params = new LinkedHashMap<>();
                params.put(HintDialogV2.TITLE, FindIndentResult.this.getString(R.string.hint));
                params.put(HintDialogV2.CONTENT, FindIndentResult.this.getString(R.string.if_clear_history));
                HintDialogV2.Builder builder = new HintDialogV2.Builder();
                builder.setContent(params);
                builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                builder.addButtonText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.cancel));
                builder.addButtonText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.ok));
                // The dialog is built on the activity at the top of the custom activity stack;
                // only confirm clears the stored history and the tag list, then hides the history
                // panel.
                HintDialogV2 dialog = new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        clearHistory();
                        historyAdapter.notifyDataSetChanged();
                        scrollView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.claimIndent:// 认领订单
                claimIndent();
                break;
            case R.id.tv_contact:// 联系客服
                QiyuHelper.openCustomerService(FindIndentResult.this, progressHud);
                break;
        }
    }

    /**
     * Sends the id under key order_id. Code 200 replaces the list with result.results.details;
     * 40006, 40007 and 40008 select STATE_NOT_FOUND, STATE_NETWORK_ERROR and STATE_SERVER_ERROR;
     * any other code falls back to STATE_HISTORY and toasts the server message. Both success and
     * failure end in updateStateView.
     */
    public void queryIndent(String order) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("order_id", order);
        ApiClient.getInstance().findIndent(params, new ApiCallback<BasicResult<IndentDataBean>>() {
            @Override
            public void onSuccess(BasicResult<IndentDataBean> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    state = STATE_RESULT;
                    // Clearing first keeps items of an earlier search out of the new result list.
                    indentAdapter.clearItems();
                    indentAdapter.addItems(result.results.details);
                    indentAdapter.notifyDataSetChanged();
                } else if (result.meta.code == 40006) {
                    state = STATE_NOT_FOUND;
                } else if (result.meta.code == 40007) {
                    state = STATE_NETWORK_ERROR;
                } else if (result.meta.code == 40008) {
                    state = STATE_SERVER_ERROR;
                } else {
                    state = STATE_HISTORY;
                    ToastHelper.showToast(result.meta.msg);
                }
                updateStateView();
            }

            @Override
            public void onFailure(String errorMsg) {
                progressHud.dismiss();
                state = STATE_HISTORY;
                updateStateView();
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    /**
     * Claims the id in the box at tap time. On 200 the server's result text is toasted and the
     * activity closes; otherwise the message is toasted and the screen stays.
     */
    private void claimIndent() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("order_id", search.getText().toString());
        ApiClient.getInstance().claimOrder(params, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    ToastHelper.showToast(result.results);
                    FindIndentResult.this.finish();
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                progressHud.dismiss();
                ToastHelper.showToast(errorMsg);
            }
        });


    }

    /**
     * Shows one of the result list or the three state views for the current state, with history
     * left to loadHistory. It sets the box's right margin to 0 in the history state and 15 dp in
     * the others. The search button is visible only in the history state.
     */
    private void updateStateView() {
        int marginRight = 0;
        switch (state) {
            case STATE_HISTORY:// 初始状态（显示历史记录）
                search.setCursorVisible(true);
                seek.setVisibility(View.VISIBLE);
                recyclerLayout.setVisibility(View.GONE);
                findIndentState1.setVisibility(View.GONE);
                findIndentState2.setVisibility(View.GONE);
                findIndentState3.setVisibility(View.GONE);
                // loadHistory decides the history panel's visibility here, showing it only when
                // stored history is non-empty.
                loadHistory();
                marginRight = 0;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) search.getLayoutParams();
                layoutParams.rightMargin = marginRight;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                search.setLayoutParams(layoutParams);
                break;
            case STATE_RESULT:// 查询结果
                search.setCursorVisible(false);
                seek.setVisibility(View.GONE);
                recyclerLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                findIndentState1.setVisibility(View.GONE);
                findIndentState2.setVisibility(View.GONE);
                findIndentState3.setVisibility(View.GONE);
                marginRight = DensityUtils.dpToPx(15);
                layoutParams = (LinearLayout.LayoutParams) search.getLayoutParams();
                layoutParams.rightMargin = DensityUtils.dpToPx(15);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                search.setLayoutParams(layoutParams);
                break;
            case STATE_NOT_FOUND:
                search.setCursorVisible(false);
                seek.setVisibility(View.GONE);
                recyclerLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                findIndentState1.setVisibility(View.VISIBLE);
                findIndentState2.setVisibility(View.GONE);
                findIndentState3.setVisibility(View.GONE);
                marginRight = DensityUtils.dpToPx(15);
                break;
            case STATE_NETWORK_ERROR:
                search.setCursorVisible(false);
                seek.setVisibility(View.GONE);
                recyclerLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                findIndentState1.setVisibility(View.GONE);
                findIndentState2.setVisibility(View.VISIBLE);
                findIndentState3.setVisibility(View.GONE);
                marginRight = DensityUtils.dpToPx(15);
                break;
            case STATE_SERVER_ERROR:
                search.setCursorVisible(false);
                seek.setVisibility(View.GONE);
                recyclerLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                findIndentState1.setVisibility(View.GONE);
                findIndentState2.setVisibility(View.GONE);
                findIndentState3.setVisibility(View.VISIBLE);
                marginRight = DensityUtils.dpToPx(15);
                break;
        }
        // Applied after the switch for every state, since the three error cases only set
        // marginRight; gravity is reset to CENTER_VERTICAL each time.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) search.getLayoutParams();
        layoutParams.rightMargin = marginRight;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        search.setLayoutParams(layoutParams);
    }

    // 读取历史
    private void loadHistory() {
        // Clearing first keeps repeated loads from listing the same terms twice.
        clearHistoryList();
        historyList.addAll(ApiClient.getInstance().getSearchHistory());
        // The panel is shown only in the history state, so a reload while another state is shown
        // leaves it hidden.
        if (!historyList.isEmpty() && state == STATE_HISTORY) {
            scrollView.setVisibility(View.VISIBLE);
            historyAdapter.setTags(historyList);
            historyAdapter.notifyDataSetChanged();
        } else {
            scrollView.setVisibility(View.GONE);
        }
    }

    // 保存历史
    private void saveHistory(String search) {
        // Only plain spaces are removed before the blank check: "  " is skipped, while a term of
        // only a tab is kept.
        if (TextUtils.isEmpty(search.replace(" ", ""))) {
            return;
        }

        // A term already stored is not added again, and the list is reloaded only when something
        // new was stored.
        if (!hasHistory(search)) {
            addHistory(search);

            loadHistory();
        }
    }

    // 是否有该记录
    private boolean hasHistory(String search) {
        // Each apostrophe is doubled before the lookup, so it's is checked as it''s; addHistory
        // stores the term unchanged.
        search = search.replace("'", "''");
        return ApiClient.getInstance().hasSearchHistory(search);
    }

    // 添加记录
    private void addHistory(String search) {
        ApiClient.getInstance().addSearchHistory(search);
    }

    // 清除界面上的历史记录
    private void clearHistoryList() {
        // Empties the local list and the adapter's tags and redraws; stored history is untouched.
        historyList.clear();
        historyAdapter.clearTags();
        historyAdapter.notifyDataSetChanged();
    }

    // 清空历史
    private void clearHistory() {
        // Deletes the stored history first, then the on-screen copy.
        ApiClient.getInstance().clearSearchHistory();
        clearHistoryList();
    }
}
