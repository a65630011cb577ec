/*
 * Searches the user's orders or income records for one month by order number, shows the results,
 * and keeps a separate search history for each category. start() passes the category and a yyyy-MM
 * month as extras. initViews reads them and chooses the hint, adapter, row-click behaviour and
 * history store by category, and refreshHistory fills the tag list. A query can come from the
 * Enter key, the seek or searchAll buttons, or a history tag; it goes through search() to
 * searchIndent or searchIncome, whose callbacks set mState. updateStateView then shows the list,
 * one of the two empty views or the history, and mSearchMode decides whether a request covers only
 * the month (1) or the whole record (2), and so which empty view appears.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.order.adapter.IndentListAdapter;
import com.app.bfb.order.entities.IndentDataBean;
import com.app.bfb.wallet.entities.IncomeDetailsInfoV2;
import com.app.bfb.wallet.fragment.NewIncomeDetailV2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.AppNavigator;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.CustomActivityManager;
import unnamed.DensityUtils;
import unnamed.HistoryTagAdapter;
import unnamed.IndexedCallback;
import unnamed.StatusBarUtils;
import unnamed.TagClickListener;
import unnamed.ToastHelper;

public class SeekIndentResult extends BaseActivity {

    @BindView(R.id.back_btn)
    ImageButton backBtn;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.seek)
    TextView seek;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.presentMonthNoData)
    LinearLayout presentMonthNoData;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.flowTagLayout_history)
    FlowTagLayout mFlowTagLayoutHistory;
    @BindView(R.id.ll_seek_history)
    LinearLayout mLlSeekHistory;
    @BindView(R.id.no_indent_img)
    View noIndentImg;
    @BindView(R.id.noIndent)
    TextView noIndentTv;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Category from the TAG extra, one of the TYPE_ constants; it picks the adapter, hint,
     * empty-input toast and history store, and is sent to the server as search_source.
     */
    private int mSourceType;
    /**
     * Month as yyyy-MM from the month extra; it is shown through formatMonth and sent with every
     * request.
     */
    private String mMonth;

    private IndentListAdapter mIndentAdapter;
    /**
     * Only one of the two adapters is created. This one exists only for TYPE_INCOME_DETAIL and
     * reads mIncomeDetails directly, so that list is refilled in place rather than replaced.
     */
    private NewIncomeDetailV2.NewIncomeDetailAdapter mIncomeAdapter;
    private HistoryTagAdapter mHistoryAdapter;
    /**
     * Local copy of the stored history for the current category, rebuilt from scratch on every
     * refreshHistory.
     */
    private List<String> mHistoryList = new ArrayList<>();

    /**
     * Category values: the first three go to IndentListAdapter and the server, and the last
     * switches the whole screen to income records.
     */
    public static final int TYPE_TB_INDENT = 1;//淘宝订单
    public static final int TYPE_STORE_INDENT = 2;//店铺订单
    public static final int TYPE_PINTUAN_INDENT = 3;//拼团订单
    public static final int TYPE_INCOME_DETAIL = 4;//补全收益

    /**
     * Screen states read only by updateStateView: idle with history, results, nothing this month,
     * nothing at all.
     */
    public static final int STATE_INIT = 5;
    public static final int STATE_HAS_DATA = 6;
    public static final int STATE_NO_MONTH_DATA = 7;
    public static final int STATE_NO_DATA = 8;

    private int mState = STATE_INIT;
    /**
     * Set to 2 only by the searchAll button and back to 1 only by tapping the search field, so a
     * full search stays in effect for later Enter or seek searches until then.
     */
    private String mSearchMode = "1";//加载方式：1为月份加载，2为补全加载

    //补全收益
    private List<IncomeDetailsInfoV2.DetailsBean> mIncomeDetails = new ArrayList<>();

    /**
     * The month must contain a hyphen, because formatMonth splits on it while the screen is being
     * created.
     */
    public static void start(Context context, int tag, String month) {
        Intent intent = new Intent(context, SeekIndentResult.class);
        intent.putExtra("TAG", tag);
        intent.putExtra("month", month);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.seek_indent_result);
        ButterKnife.bind(this);
        StatusBarUtils.setLightMode(this, true);

        //获取布局最顶层父布局，设置颜色
        View decorView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (decorView != null) {
            // The getColor overload that takes a Theme exists only from API 23, so older devices
            // use the one-argument form; the colour also differs, white from 23 and black below.
            if (Build.VERSION.SDK_INT >= 23) {
                decorView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                decorView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }

        initViews();
        refreshHistory();
    }

    private void initViews() {
        // Falls back to TYPE_TB_INDENT when no TAG extra was passed; an unknown value leaves the
        // hint below unset.
        mSourceType = getIntent().getIntExtra("TAG", 1);
        mMonth = getIntent().getStringExtra("month");
        tvDate.setText(formatMonth(mMonth));
        noIndentTv.setText("未查询到此订单");

        recycler.setLayoutManager(new LinearLayoutManager(this));
        switch (mSourceType) {
            case TYPE_TB_INDENT: {
                search.setHint(R.string.seek_TBindent);
                break;
            }
            case TYPE_STORE_INDENT: {
                search.setHint(R.string.seek_store_indent);
                break;
            }
            case TYPE_PINTUAN_INDENT: {
                search.setHint(R.string.seek_pt_indent);
                break;
            }
            case TYPE_INCOME_DETAIL: {
                search.setHint(R.string.seek_full_indent);
                break;
            }
        }
        if (mSourceType != TYPE_INCOME_DETAIL) {
            mIndentAdapter = new IndentListAdapter(this, mSourceType);
            recycler.setAdapter(mIndentAdapter);
            // Order rows open goods detail with the row's goods id and the screen's category as
            // the item source.
            mIndentAdapter.setOnItemClickListener(new IndexedCallback<IndentDataBean.DetailsBean>() {
                @Override
                public void onResult(int index, IndentDataBean.DetailsBean data) {
                    GoodsInfo itemInfo = new GoodsInfo();
                    itemInfo.commodityID = data.goods_id;
                    itemInfo.itemSource = mSourceType;
                    AppNavigator.openGoodsDetail(SeekIndentResult.this, itemInfo);
                }
            });
        } else {
            mIncomeAdapter = new NewIncomeDetailV2.NewIncomeDetailAdapter(this, mIncomeDetails);
            recycler.setAdapter(mIncomeAdapter);
            mIncomeAdapter.setOnItemClickListener(new IndexedCallback<IncomeDetailsInfoV2.DetailsBean>() {
                @Override
                public void onResult(int index, IncomeDetailsInfoV2.DetailsBean item) {
                    // Only record types 1 and 2 react to a tap, and only when shop_type parses to
                    // 1, 2, 3 or 9; shop_type must be numeric text, or parseInt throws. All other
                    // rows ignore the tap.
                    if ((item.type == 1 || item.type == 2)) {
                        int type = Integer.parseInt(item.shop_type);
                        if (type == 1 || type == 2 || type == 3 || type == 9) {
                            GoodsInfo itemInfo = new GoodsInfo();
                            itemInfo.commodityID = item.goods_id;
                            itemInfo.itemSource = Integer.parseInt(item.shop_type);
                            itemInfo.goods_sign = item.goodsSign;
                            itemInfo.zs_duo_id = item.duoId;
                            AppNavigator.openGoodsDetail(SeekIndentResult.this, itemInfo);
                        }
                    }
                }
            });
        }

        mHistoryAdapter = new HistoryTagAdapter(this);
        mFlowTagLayoutHistory.setAdapter(mHistoryAdapter);

        mFlowTagLayoutHistory.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // The tag text is read by asking the adapter to build the view at that position
                // and taking its tag, not from mHistoryList.
                String tag = (String) parent.getAdapter().getView(position, null, null).getTag();
                search.setText(tag);
                search.setSelection(search.length());

                // No saveHistory here, since a tapped tag is already stored.
                search(tag);
            }
        });
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter starts a search, so one press runs it once;
                // returning false lets the EditText handle the event as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search(search.getText().toString());
                    saveHistory(search.getText().toString());
                }
                return false;
            }
        });
        //添加间隙
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Spacing applies to income cards only, and order rows get no offsets. The last
                // adapter position gets 17dp below it, so the list ends with extra room.
                if (mSourceType == TYPE_INCOME_DETAIL) {
                    //左、右、上各10dp间距，最后一项底部17dp
                    outRect.left = DensityUtils.dpToPx(10.0F);
                    outRect.right =DensityUtils.dpToPx(10.0F);
                    outRect.top = DensityUtils.dpToPx(10.0F);
                    int postion = parent.getChildLayoutPosition(view);
                    if(postion == parent.getLayoutManager().getItemCount()-1){
                        outRect.bottom = DensityUtils.dpToPx(17.0F);
                    }
                }
            }
        });

        // Half-second delay after setup before toggling the soft keyboard.
        search.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 500);
    }

    /**
     * 将“yyyy-MM”格式转化位xxxx年xx月
     */
    private String formatMonth(String curMonth) {
        // Example: input Y-M returns Y年M月; a value without '-' throws
        // ArrayIndexOutOfBoundsException at the second index.
        String year = curMonth.split("-")[0];
        String month = curMonth.split("-")[1];
        return String.format("%s年%s月", year, month);
    }

    private void search(String orderSN) {
        // Empty text sends no request and shows a prompt for the category instead; any non-empty
        // text, even spaces, is sent as it is.
        if (!TextUtils.isEmpty(orderSN)) {
            if (mSourceType != TYPE_INCOME_DETAIL)
                searchIndent(mSourceType, orderSN);
            else searchIncome(orderSN);
        } else {
            switch (mSourceType) {
                case TYPE_TB_INDENT: {
                    ToastHelper.showToast(getString(R.string.find_indent_fragment_hint));
                    break;
                }
                case TYPE_STORE_INDENT: {
                    ToastHelper.showToast(getString(R.string.find_indent_fragment_store_hint));
                    break;
                }
                case TYPE_PINTUAN_INDENT: {
                    ToastHelper.showToast(getString(R.string.find_indent_fragment_pintuan_hint));
                    break;
                }
                case TYPE_INCOME_DETAIL: {
                    ToastHelper.showToast(getString(R.string.find_indent_fragment_income_detail_hint));
                    break;
                }
            }

        }
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Toggles rather than forces the keyboard, so it opens only if it is currently hidden.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 搜索点击
     */
    @OnClick({R.id.back_btn, R.id.seek, R.id.search, R.id.iv_clear, R.id.searchAll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            // Tapping the field returns to idle: results and empty views hide, the history
            // reappears if there is any, and full-search mode is dropped.
            case R.id.search://搜索
                mState = STATE_INIT;
                mSearchMode = "1";
                updateStateView();
                break;
            case R.id.searchAll:
            case R.id.seek:
                // searchAll switches to full-record mode before searching, while seek keeps the
                // current mode; the text is saved to history whatever the search returns.
                if (view.getId() == R.id.searchAll) mSearchMode = "2";
                search(search.getText().toString());
                saveHistory(search.getText().toString());
                break;
            case R.id.iv_clear://清除历史记录
                Map<String, String> titles = new LinkedHashMap<>();
                titles.put(HintDialogV2.TITLE, getString(R.string.hint));
                titles.put(HintDialogV2.CONTENT, getString(R.string.if_clear_history));

                HintDialogV2.Builder builder = new HintDialogV2.Builder();
                builder.setContent(titles);
                builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                builder.addButtonText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.cancel));
                builder.addButtonText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.ok));
                // The dialog is built on whichever activity CustomActivityManager reports as the
                // top one.
                new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // clearAllHistory wipes storage and the local list; the history section is
                        // hidden directly because refreshHistory is not called here.
                        clearAllHistory();
                        mHistoryAdapter.notifyDataSetChanged();
                        mLlSeekHistory.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    /**
     * The progress HUD stays until a callback dismisses it. Rows in the adapter are replaced only
     * when the answer is non-empty, so an empty answer leaves the earlier rows in the now hidden
     * list.
     */
    public void searchIndent(int type, String orderSn) {
        progressHud.show();
        // TreeMap keeps the parameters sorted by key.
        Map<String, String> param = new TreeMap<>();
        param.put("order_id", orderSn);
        param.put("search_source", String.valueOf(type));
        // Here the server gets 1 for a month search and 0 for a full search, whereas searchIncome
        // sends mSearchMode itself.
        param.put("search_type", mSearchMode.equals("1") ? "1" : "0");
        param.put("month", mMonth);
        ApiClient.getInstance().getIndentList(param, new ApiCallback<BasicResult<IndentDataBean>>() {
            @Override
            public void onSuccess(BasicResult<IndentDataBean> result) {
                progressHud.dismiss();
                // A 200 with no details maps to NO_MONTH_DATA in month mode and to NO_DATA in full
                // mode; any other code returns to idle and toasts the server's message.
                if (result.meta.code == 200) {
                    if (result.results.details.isEmpty()) {
                        if (mSearchMode.equals("1")) mState = STATE_NO_MONTH_DATA;
                        else mState = STATE_NO_DATA;
                    } else {
                        mState = STATE_HAS_DATA;
                        // Blanks repeated month labels before the rows reach the adapter.
                        hideDuplicateMonths(result.results);
                        mIndentAdapter.clearItems();
                        mIndentAdapter.addItems(result.results.details);
                    }
                } else {
                    mState = STATE_INIT;
                    ToastHelper.showToast(result.meta.msg);
                }
                updateStateView();
            }

            @Override
            public void onFailure(String errorMsg) {
                progressHud.dismiss();
                mState = STATE_INIT;
                updateStateView();
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    /**
     * Same flow as searchIndent but against income details: the shared mIncomeDetails list is
     * cleared and refilled, then the adapter is notified.
     */
    public void searchIncome(String orderSN) {
        progressHud.show();
        Map<String, String> param = new TreeMap<>();
        param.put("order_sn", orderSN);
        param.put("month", mMonth);
        param.put("type", mSearchMode);
        ApiClient.getInstance().getIncomeDetails(param, new ApiCallback<BasicResult<IncomeDetailsInfoV2>>() {
            @Override
            public void onSuccess(BasicResult<IncomeDetailsInfoV2> resultV2) {
                progressHud.dismiss();
                if (resultV2.meta.code == 200) {
                    if (resultV2.results.details.isEmpty()) {
                        if (mSearchMode.equals("1")) mState = STATE_NO_MONTH_DATA;
                        else mState = STATE_NO_DATA;
                    } else {
                        mState = STATE_HAS_DATA;
                        hideDuplicateMonths(resultV2.results);
                        mIncomeDetails.clear();
                        mIncomeDetails.addAll(resultV2.results.details);
                        mIncomeAdapter.notifyDataSetChanged();
                    }
                } else {
                    mState = STATE_INIT;
                    ToastHelper.showToast(resultV2.meta.msg);
                }
                updateStateView();
            }

            @Override
            public void onFailure(String errorMessage) {
                mState = STATE_INIT;
                updateStateView();
                progressHud.dismiss();
                ToastHelper.showToast(errorMessage);
            }
        });
    }

    /**
     * 隐藏重月份
     */
    private void hideDuplicateMonths(IndentDataBean indentData) {
        // Keeps the month label on the first row of each month and sets it to "" on every later
        // row with the same month. Example: months M, N, M, M become M, N, "", "", because at i=0
        // rows 2 and 3 are blanked and later passes only match blanks with blanks. The work grows
        // with the square of the list size.
        for (int i = 0; i < indentData.details.size(); i++) {
            for (int j = 0; j < indentData.details.size(); j++) {
                if (indentData.details.get(i).month.equals(indentData.details.get(j).month) && i != j) {
                    indentData.details.get(j).month = "";
                }
            }
        }
    }

    /**
     * 隐藏重月份
     */
    private void hideDuplicateMonths(IncomeDetailsInfoV2 incomeInfo) {
        // Same rule as the order overload, applied to income rows.
        for (int i = 0; i < incomeInfo.details.size(); i++) {
            for (int j = 0; j < incomeInfo.details.size(); j++) {
                if (incomeInfo.details.get(i).month.equals(incomeInfo.details.get(j).month) && i != j) {
                    incomeInfo.details.get(j).month = "";
                }
            }
        }
    }

    /**
     * Each non-idle state hides the history, while idle leaves its visibility to refreshHistory,
     * which shows it only if history exists.
     */
    private void updateStateView() {
        switch (mState) {
            case STATE_INIT:
                recycler.setVisibility(View.GONE);
                noIndentImg.setVisibility(View.GONE);
                presentMonthNoData.setVisibility(View.GONE);
                refreshHistory();
                break;
            case STATE_HAS_DATA:
                recycler.setVisibility(View.VISIBLE);
                noIndentImg.setVisibility(View.GONE);
                presentMonthNoData.setVisibility(View.GONE);
                mLlSeekHistory.setVisibility(View.GONE);
                break;
            case STATE_NO_MONTH_DATA:
                recycler.setVisibility(View.GONE);
                noIndentImg.setVisibility(View.GONE);
                presentMonthNoData.setVisibility(View.VISIBLE);
                mLlSeekHistory.setVisibility(View.GONE);
                break;
            case STATE_NO_DATA:
                recycler.setVisibility(View.GONE);
                noIndentImg.setVisibility(View.VISIBLE);
                presentMonthNoData.setVisibility(View.GONE);
                mLlSeekHistory.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 刷新搜索记录
     */
    private void refreshHistory(){
        // Rebuilds from storage each time, so changes from saveHistory or clearAllHistory appear.
        clearHistoryList();

        List<String> list;
        if(mSourceType != TYPE_INCOME_DETAIL){
            list = ApiClient.getInstance().getIndentHistory();
        }else {
            list = ApiClient.getInstance().getIncomeHistory();
        }
        mHistoryList.addAll(list);

        // History shows only in the idle state; in any other state the list is still loaded, but
        // the tags are not handed to the adapter.
        if(mHistoryList.isEmpty() || mState != STATE_INIT){
            mLlSeekHistory.setVisibility(View.GONE);
        }else{
            mLlSeekHistory.setVisibility(View.VISIBLE);
            mHistoryAdapter.setTags(mHistoryList);
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存搜索记录
     */
    private void saveHistory(String word) {
        // Empty text and words already stored are skipped, so each category's history holds no
        // duplicates.
        if (!word.equals("")) {
            if (!isHistoryExists(word)) {
                insertHistory(word);
                refreshHistory();
            }
        }
    }

    private boolean isHistoryExists(String word) {
        // Single quotes are doubled for the existence lookup only, and insertHistory receives the
        // raw word.
        word = word.replace("'", "''");
        if(mSourceType != TYPE_INCOME_DETAIL){
            return ApiClient.getInstance().isIndentHistoryExists(word);
        } else {
            return ApiClient.getInstance().isIncomeHistoryExists(word);
        }
    }

    private void insertHistory(String word) {
        if(mSourceType != TYPE_INCOME_DETAIL){
            ApiClient.getInstance().insertIndentHistory(word);
        } else {
            ApiClient.getInstance().insertIncomeHistory(word);
        }
    }

    /**
     * Clears both the local copy and the adapter's tags, so an empty history never shows old tags.
     */
    private void clearHistoryList() {
        mHistoryList.clear();
        mHistoryAdapter.clearTags();
        mHistoryAdapter.notifyDataSetChanged();
    }

    private void clearAllHistory() {
        if(mSourceType != TYPE_INCOME_DETAIL){
            ApiClient.getInstance().clearIndentHistory();
        } else {
            ApiClient.getInstance().clearIncomeHistory();
        }
        clearHistoryList();
    }

}
