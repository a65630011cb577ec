/*
 * Runs the search screen: a typed or picked keyword is saved to history and passed, with a
 * platform form code, to SeekCommodityResultActivity. Each user edit is pushed into a
 * PublishSubject whose switchMap pipeline fetches suggestions on the io scheduler and shows them
 * in the RecyclerView. The typing and suggestEnabled flags decide whether a text change made by
 * code opens that list. Hot-search tags are loaded once in onCreate, and tapping one runs
 * handleOperation, which dispatches on the item's choose code to web pages, in-app screens,
 * external apps or a server link-transform request. The form and keyword fields are shared by
 * intent parsing, the EventBus SeekEvent handler and the tab listener, and searches and most
 * operations first need AppPrefs.hasTbBuyAuth(), otherwise the login page opens.
 */
package com.app.bfb.goods.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.flow.FlowTagLayout;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.HotSearchInfo;
import com.app.bfb.goods.widget.view.TabTitle2;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.user_setting.activity.NewGuideActivityV2;
import com.app.bfb.user_setting.entities.TaoAuthInfo;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import unnamed.AppInstallChecker;
import unnamed.Analytics;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppNavigator;
import unnamed.AppPrefs;
import unnamed.AuthSuccessEvent;
import unnamed.ClipboardUtils;
import unnamed.CustomActivityManager;
import unnamed.DeepLinkParser;
import unnamed.HistoryTagAdapter;
import unnamed.IndexedCallback;
import unnamed.LogUtil;
import unnamed.SeekEvent;
import unnamed.StatusBarUtils;
import unnamed.TagClickListener;
import unnamed.ToastHelper;
import unnamed.UserPathTracker;

/**
 * 搜索页面类
 *
 */
public class SeekActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stored search history as tags; its section is visible only while refreshHistory finds a
     * non-empty list, and it is hidden again after a confirmed clear.
     */
    @BindView(R.id.flowTagLayout_history)
    FlowTagLayout mFlowTagLayoutHistory;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.ll_seek_history)
    LinearLayout mLlSeekHistory;
    @BindView(R.id.tab_title)
    TabTitle2 mTabTitle;
    /**
     * Hot-search tags; a tag's position is also its index into hotSearchList.
     */
    @BindView(R.id.flowTagLayout_hot)
    FlowTagLayout mFlowTagLayoutHot;
    @BindView(R.id.ll_seek_hot)
    LinearLayout llSeekHot;
    /**
     * Suggestion list; showSuggestions shows it only while the user is typing and a non-empty
     * result has arrived.
     */
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Platform code passed to search and to the result screen; 1, 2 and 3 pick the three
     * Goods-Type analytics labels in search, and 1 is the default when the intent lacks the extra.
     */
    private int form = 1;
    private HistoryTagAdapter historyAdapter;
    private HistoryTagAdapter hotAdapter;
    /**
     * Prefill text from the intent or a SeekEvent; the search box takes it only when it is
     * non-empty, and the listeners' local keyword variables shadow it.
     */
    private String keyword;
    /**
     * Rebuilt on every refreshHistory by clearing and refilling it, so repeated resumes never pile
     * up duplicate entries.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Texts of at most the first 20 hot items, in hotSearchList order, so tag position n matches
     * hotSearchList.get(n).
     */
    private List<String> hotWordList = new ArrayList<>();
    /**
     * Backing list that SearchSuggestionAdapter reads directly; showSuggestions replaces its
     * contents and the suggestion click handler reads it by position.
     */
    private List<String> suggestionList = new ArrayList<>();
    /**
     * Stays null until loadHotSearch gets code 200; handleOperation reads it by tag position.
     */
    private List<HotSearchInfo> hotSearchList;

    private SearchSuggestionAdapter suggestionAdapter;
    /**
     * Set only when a non-blank user edit is sent to the subject; showSuggestions drops results
     * while it is false, so a reply that arrives after the box was emptied stays hidden.
     */
    private boolean typing = false;
    /**
     * One-shot switch: code that writes the box itself clears it first, so the resulting
     * afterTextChanged hides the list instead of querying, and that call sets it back to true.
     */
    private boolean suggestEnabled = true;
    /**
     * Receives the raw text of each enabled, non-blank edit; created at the end of
     * initSearchViews.
     */
    private PublishSubject<String> searchSubject;
    private DisposableObserver<List<String>> suggestionObserver;

    /**
     * The extras "form" and "SEEK" written here are the ones parseIntent reads back.
     */
    public static void start(Context context, int form, String keyword) {
        Intent intent = new Intent(context, SeekActivity.class);
        intent.putExtra("form", form);
        intent.putExtra("SEEK", keyword);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        StatusBarUtils.setLightMode(this, true);
        // On API 23 and above the theme-aware getColor overload gives a light grey bar; older
        // versions use the single-argument call with a black colour.
        View statusBar = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBar.setBackgroundColor(getResources().getColor(R.color._F5F5F5, null));
            } else {
                statusBar.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        // parseIntent must run before initTabTitle and initSearchViews, because both read form and
        // keyword.
        parseIntent(getIntent());
        initTabTitle();
        initSearchViews();
        loadHotSearch();
    }
    @Override
    public void onResume() {
        super.onResume();
        // History is reloaded on every resume, so entries that recordSearch saved show up after
        // returning from the result screen.
        refreshHistory();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The instance is reused here; the box is overwritten only for a non-empty keyword, and
        // because suggestEnabled is not cleared (unlike onReceiveSeekForm), this setText also
        // sends a suggestion query.
        parseIntent(intent);
        if (!TextUtils.isEmpty(keyword)) {
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(mEtSearch.length());
        }
        mTabTitle.setForm(form);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one authThenOpen passes to TbAuthActivity; a cancel shows the
        // "DATA" extra, any other result counts as success and posts AuthSuccessEvent, and the SDK
        // login session is logged out in both branches.
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                ToastHelper.showToast(data != null ? data.getStringExtra("DATA") : null);
            } else {
                ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_success));
                EventBus.getDefault().post(new AuthSuccessEvent());
            }
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int loginResult, String openId, String userNick) {
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A suggestion request still on its way is dropped with the screen.
        suggestionObserver.dispose();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSeekForm(SeekEvent event) {
        form = event.form;
        keyword = event.keyword;
        if (!TextUtils.isEmpty(keyword)) {
            suggestEnabled = false;
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(mEtSearch.length());
        }
        mTabTitle.setForm(form);
    }

    @Override
    @OnClick({R.id.back_btn, R.id.tv_search})
    public void onClick(View view) {
        // The search button sends the trimmed box text with isHot false, the same as the Enter key
        // path in initSearchViews.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_search:
                HashMap<String, String> map = new HashMap<>();
                map.put("Source", "Home");
                Analytics.onEvent("Manual-Search", map);
                search(mEtSearch.getText().toString().trim(), false);
                break;
            default:
                break;
        }
    }
    @OnClick(R.id.tv_clear_history)
    public void onClearHistory() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(HintDialogV2.TITLE, getString(R.string.hint));
        params.put(HintDialogV2.CONTENT, getString(R.string.if_clear_history));
        HintDialogV2.Builder mBuilder = new HintDialogV2.Builder();
        mBuilder.setContent(params);
        mBuilder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
        mBuilder.addButtonText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.cancel));
        mBuilder.addButtonText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.ok));
        new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), mBuilder, new HintDialogV2.OnButtonClickListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                clearHistory();
                historyAdapter.notifyDataSetChanged();
                mLlSeekHistory.setVisibility(View.GONE);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    private void parseIntent(Intent intent) {
        // A missing "form" extra falls back to 1, and a missing "SEEK" extra leaves keyword null,
        // which callers treat as empty.
        form = intent.getIntExtra("form", 1);
        keyword = intent.getStringExtra("SEEK");
    }

    private void initTabTitle() {
        mTabTitle.setForm(form);
        // A tab change only switches form; text already in the box is not searched again until the
        // user submits.
        mTabTitle.setOnTabSelectListener(new TabTitle2.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position, int form) {
                SeekActivity.this.form = form;
            }
        });
    }

    private void initSearchViews() {
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search, so one press searches once;
                // returning false still lets the EditText handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    //隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            SeekActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search(mEtSearch.getText().toString().trim(),false);
                }
                return false;
            }
        });
        // The prefill happens before the TextWatcher is added below, so the starting text does not
        // send a suggestion query.
        if (!TextUtils.isEmpty(keyword)) {
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(mEtSearch.length());
        }
        hotAdapter = new HistoryTagAdapter(this);
        hotAdapter.setTextColor(ContextCompat.getColor(this, R.color._FE0000));
        mFlowTagLayoutHot.setAdapter(hotAdapter);
        // Hot tags are limited to four rows by the layout, whatever hotWordList holds.
        mFlowTagLayoutHot.setMaxLine(4);
        mFlowTagLayoutHot.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // The tag position indexes hotSearchList directly, which works because hotWordList
                // was filled in the same order.
                handleOperation(position);
            }
        });

        historyAdapter = new HistoryTagAdapter(this);
        suggestionAdapter = new SearchSuggestionAdapter();
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(suggestionAdapter);

        mFlowTagLayoutHistory.setAdapter(historyAdapter);
        mFlowTagLayoutHistory.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // The keyword is read from the tag of a new view that the adapter builds for this
                // position, not from the view that was tapped.
                String keyword = (String) parent.getAdapter().getView(position, null, null).getTag();
                // As for a SeekEvent, this text opens no suggestion list.
                suggestEnabled = false;
                mEtSearch.setText(keyword);
                mEtSearch.setSelection(mEtSearch.length());
                search(keyword, false);
                HashMap<String, String> map = new HashMap<>();
                map.put("Source", "Home");
                // The analytics index is 1-based, so the first tag (position 0) is reported as
                // "1".
                map.put("Index", String.valueOf(position + 1));
                Analytics.onEvent("Hlstory-Search", map);
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text or a disabled flag hides the list and re-arms suggestions; for
                // example, a history tap clears suggestEnabled, its setText lands here once, and
                // the next keystroke queries again.
                if (s.toString().trim().isEmpty() || !suggestEnabled) {
                    typing = false;
                    suggestEnabled = true;
                    recycler.setVisibility(View.GONE);
                    return;
                }
                typing = true;
                // The untrimmed text is sent, so leading or trailing spaces reach the suggestion
                // request.
                searchSubject.onNext(s.toString());
            }
        });

        suggestionAdapter.setOnItemClickListener(new IndexedCallback() {
            @Override
            public void onResult(int position, Object obj) {
                // Unlike the history click, the cursor is not moved to the end after setText.
                String keyword = suggestionList.get(position);
                suggestEnabled = false;
                mEtSearch.setText(keyword);
                search(keyword, false);
                recycler.setVisibility(View.GONE);
            }
        });

        searchSubject = PublishSubject.create();
        // The filter drops empty strings, and switchMap drops the in-flight request when newer
        // text arrives, so only the latest query's answer reaches showSuggestions on the main
        // thread; request errors are already turned into an empty list by searchSuggestions, and
        // onError does nothing.
        suggestionObserver = searchSubject
                .debounce(0, TimeUnit.MILLISECONDS)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String query) throws Exception {
                        return query.length() > 0;
                    }
                })
                .switchMap(new Function<String, ObservableSource<List<String>>>() {
                    @Override
                    public ObservableSource<List<String>> apply(String query) throws Exception {
                        return searchSuggestions(query);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<String>>() {
                    @Override
                    public void onNext(List<String> suggestions) {
                        showSuggestions(suggestions);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fills hotWordList from at most 20 results; for example, 35 items give 20 tags at positions 0
     * to 19, matching hotSearchList 0 to 19. A non-200 code shows the server message and adds no
     * tags.
     */
    private void loadHotSearch() {
        ApiClient.getInstance().getHotSearch(new ApiCallback<BasicResult<List<HotSearchInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<HotSearchInfo>> info) {
                progressHud.dismiss();
                if (info.meta.code == 200) {
                    hotSearchList = info.results;

                    for (int i = 0; i < hotSearchList.size() && i < 20; i++) {
                        hotWordList.add(hotSearchList.get(i).hot_word);
                    }
                    hotAdapter.setTags(hotWordList);
                } else {
                    ToastHelper.showToast(info.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
            }
        });
    }

    /**
     * Sends the query as the "keyword" entry of a sorted parameter map. flatMap turns each
     * response into a one-shot stream that emits a single list and then completes.
     */
    private Observable<List<String>> searchSuggestions(final String query) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("keyword", query);
        return ApiClient.getInstance().getSearchSuggestions(param)
                .flatMap(new Function<BasicResult<List<String>>, ObservableSource<List<String>>>() {
                    @Override
                    public ObservableSource<List<String>> apply(final BasicResult<List<String>> result) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<List<String>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                                List<String> suggestions = new ArrayList<>();
                                // This runs on the io scheduler; any other answer gives an
                                // empty list, which showSuggestions hides on the main thread.
                                if (result.meta.code == 200 && result.results != null) {
                                    suggestions.addAll(result.results);
                                }
                                emitter.onNext(suggestions);
                                emitter.onComplete();
                            }
                        });
                    }
                })
                // A failed request shows no suggestions and leaves the stream for the next text.
                .onErrorReturnItem(new ArrayList<String>())
                .subscribeOn(Schedulers.io());
    }

    private void showSuggestions(List<String> suggestions) {
        // Results are applied only while typing is still true; an empty or null list hides the
        // recycler instead of showing an empty one.
        if (typing && suggestions != null && !suggestions.isEmpty()) {
            suggestionList.clear();
            suggestionList.addAll(suggestions);
            recycler.setVisibility(View.VISIBLE);
            suggestionAdapter.notifyDataSetChanged();
        } else {
            recycler.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the view and list first, then reloads the whole stored history, so this can run any
     * number of times.
     */
    private void refreshHistory() {
        clearHistoryView();
        historyList.addAll(ApiClient.getInstance().getSearchHistory());
        if (historyList.isEmpty()) {
            mLlSeekHistory.setVisibility(View.GONE);
        } else {
            mLlSeekHistory.setVisibility(View.VISIBLE);
            historyAdapter.setTags(historyList);
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void clearHistoryView() {
        historyList.clear();
        historyAdapter.clearTags();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the stored history through ApiClient, then empties the list and adapter; the caller
     * hides the section.
     */
    private void clearHistory() {
        ApiClient.getInstance().clearSearchHistory();
        clearHistoryView();
    }

    /**
     * Checks login auth first, then rejects empty text with a toast. Forms other than 1 to 3 send
     * no Search-All event but still search. The keyword is recorded before the result screen
     * starts, and isHot is true only when the hot-tag case 14 calls this.
     */
    private void search(String keyword, boolean isHot) {


        if (AppPrefs.hasTbBuyAuth()) {
            if (TextUtils.isEmpty(keyword)) {
                ToastHelper.showToast("请先输入搜索词");
            } else {
                if (form == 1) {
                    Analytics.onEvent("Search-All", "Goods-Type", "TaoBao");
                } else if (form == 2) {
                    Analytics.onEvent("Search-All", "Goods-Type", "JD");
                } else if (form == 3) {
                    Analytics.onEvent("Search-All", "Goods-Type", "PinDuoDuo");
                }
                recordSearch(keyword);
                SeekCommodityResultActivity.start(this, form, keyword, isHot);
            }
        } else {
            AppNavigator.startLoginPage(this);
        }
    }

    /**
     * Dispatches a hot-search item on its choose code. Codes 2, 6, 7, 8, 11, 17 and 18 need login
     * auth; 6 and 18 go through authThenOpen, which may ask for platform authorization first,
     * while the rest call openTransform directly.
     */
    private void handleOperation(int position) {
        OperationBaseBean bean = hotSearchList.get(position);
        switch (bean.choose) {
            //打开web页面
            case 1:
                WebViewActivity.start(this, bean.url);
                break;
            case 2:
            case 6:
            case 7:
            case 8:
            case 11:
            case 17:
            case 18:
                if (AppPrefs.hasTbBuyAuth()) {
                    if (bean.choose == 6 || bean.choose == 18){
                        authThenOpen(bean);
                    } else {
                        openTransform(bean);
                    }
                } else {
                    AppNavigator.startLoginPage(this);
                }
                break;
            //打开专场
            case 3:
                PromotionShopActivity.start(this, bean.cid, bean.cid_title, false);
                break;
            //打开商品详情
            case 4:
                GoodsInfo info = new GoodsInfo();
                info.commodityID = bean.goods_id;
                info.itemSource = bean.source;
                info.goods_sign = bean.goodsSign;
                info.zs_duo_id = bean.duoId;
                AppNavigator.openGoodsDetail(this, info);
                break;
            case 5:
                // The deep link is split into a route name and a Bundle. A route not listed here
                // opens nothing, while the "unknown" route opens the raw url in a web view.
                Pair<String, Bundle> pair = DeepLinkParser.parseDeepLink(bean.url);
                switch (pair.first) {
                    case "hotSaleList":
                        HotSaleListActivity.start(this, false);
                        break;
                    case "coupon":
                        // Integer.parseInt throws on a missing or non-numeric "laiyuan"; values 1
                        // to 3 open CouponActivity with that value, and any other number opens
                        // nothing.
                        int from = Integer.parseInt(pair.second.getString("laiyuan"));
                        switch (from) {
                            case 1:
                                CouponActivity.start(this, 1, false);
                                break;
                            case 2:
                                CouponActivity.start(this, 2, false);
                                break;
                            case 3:
                                CouponActivity.start(this, 3, false);
                                break;
                        }
                        break;
                    case "99":
                        NineActivity.start(this, false);
                        break;
                    case "flashSale":
                        FlashSaleActivity.start(this, false);
                        break;
                    case "newUserGuide":
                        NewGuideActivityV2.start(this, false);
                        break;
                    case "unknown":
                        WebViewActivity.start(this, bean.url);
                        break;
                }
                break;
            //打开指定APP（现在只有淘宝）
            case 9:
                // Copies the item's kl text to the clipboard before launching the app named by the
                // package string; if the app is not installed, only a toast is shown.
                UserPathTracker.addEventId("37");
                UserPathTracker.saveUserPath(bean.kl, "2");
                String tbPackName = "com.taobao.taobao";
                if (AppInstallChecker.isInstalled(this, tbPackName)) {
                    ToastHelper.showToast("正在打开淘宝");
                    ClipboardUtils.copyToClipboard(MainApplication.instance, bean.kl);
                    ClipboardUtils.launchApp(this, tbPackName);
                } else {
                    ToastHelper.showToast("请安装淘宝，如已经安装请进入设置-应用管理-爱客宝，打开读取已安装应用列表。");
                }
                break;
            case 10:

                break;
            //打开拼多多详情页面
            case 12:
                UserPathTracker.addEventId("38");
                String pddUrl = bean.url;
                UserPathTracker.saveUserPath(pddUrl, "2");
                // With the app installed, the url is turned into a URI by DeepLinkParser and
                // opened with ACTION_VIEW; otherwise the same url opens in the in-app web view.
                if (AppInstallChecker.isInstalled(this, "com.xunmeng.pinduoduo")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, DeepLinkParser.toPinduoduoUri(pddUrl));
                    startActivity(intent);
                } else {
                    WebViewActivity.start(this, pddUrl);
                }
                break;
            case 13:
                UserPathTracker.addEventId("35");
                String tbUrl = bean.url;
                UserPathTracker.saveUserPath(tbUrl, "2");
                if (AppInstallChecker.isInstalled(this, "com.taobao.taobao")) {
                    // Asks the trade SDK to open natively with no fallback mode; a failure is only
                    // logged, and the in-app web view is used only when the app is not installed.
                    AlibcShowParams showParams = new AlibcShowParams();
                    showParams.setOpenType(OpenType.Native);
                    showParams.setClientType("taobao");
                    showParams.setBackUrl("alisdk://");
                    showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                    AlibcTrade.openByUrl(this, "", tbUrl, null, new WebViewClient(), new WebChromeClient(),
                            showParams, null, null, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult result) {

                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    LogUtil.log("----------alibaba---------" + msg);
                                }
                            });
                } else {
                    WebViewActivity.start(this, tbUrl);
                }
                break;
            case 14:
                // Searches the item's hot word with isHot true, so the result screen can tell a
                // hot search from a typed one.
                UserPathTracker.addEventId(UserPathTracker.EVENT_ID_RANGE[16]);
                String hotSearchKeyword = hotSearchList.get(position).hot_word;
                search(hotSearchKeyword, true);
                break;
            default:
                // Any choose code not handled above shows the version-too-low message.
                ToastHelper.showToast(getString(R.string.version_too_low));
                break;
        }
    }

    /**
     * Fetches the account's authorization info. A non-empty special link wins over a relation
     * link; after the SDK login succeeds, that link opens in TbAuthActivity with request code 1,
     * whose result onActivityResult handles. When both links are empty, openTransform runs
     * directly.
     */
    private void authThenOpen(OperationBaseBean bean) {
        progressHud.show();
        ApiClient.getInstance().getTaoAuthInfo(new ApiCallback<BasicInfo<TaoAuthInfo>>() {
            @Override
            public void onSuccess(BasicInfo<TaoAuthInfo> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    if (!TextUtils.isEmpty(info.data.special)) {
                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int code, String userId, String userNick) {
                                TbAuthActivity.startForResult(SeekActivity.this, info.data.special, 1);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_fail));
                            }
                        });
                    } else if (!TextUtils.isEmpty(info.data.relation)) {
                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int code, String userId, String userNick) {
                                TbAuthActivity.startForResult(SeekActivity.this, info.data.relation, 1);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                ToastHelper.showToast(MainApplication.instance.getString(R.string.auth_fail));
                            }
                        });
                    } else {
                        openTransform(bean);
                    }
                } else {
                    ToastHelper.showToast(info.msg);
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
     * Sends choose as "type" plus the fields that code needs; for example, choose 17 with an empty
     * url sends only type and sceneId. The reply is dispatched on the same choose, and a non-200
     * code shows the server message.
     */
    private void openTransform(OperationBaseBean bean) {
        progressHud.show();
        Map<String, String> request = new TreeMap<>();
        request.put("type", String.valueOf(bean.choose));
        switch (bean.choose) {
            case 2:
                request.put("url", bean.url);
                break;
            case 11:
                request.put("sceneId", bean.scene_id);
                break;
            case 6:
                request.put("sceneId", bean.scene_id);
                request.put("logo", bean.logo);
                request.put("text", bean.text);
                break;
            case 17:
                request.put("sceneId", bean.scene_id);
                if (!TextUtils.isEmpty(bean.url)) {
                    request.put("url", bean.url);
                }
                break;
            case 7:
            case 8:
                request.put("url", bean.url);
                break;
            case 18:
                request.put("url", bean.url);
                break;
        }
        ApiClient.getInstance().transformLink(request, new ApiCallback<BasicInfo<TransformInfo>>() {
            @Override
            public void onSuccess(BasicInfo<TransformInfo> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    switch (bean.choose) {
                        case 2:
                            // The converted url, not the item's own url, is opened here and in
                            // every branch below.
                            WebViewActivity.start(SeekActivity.this, info.data.url);
                            break;
                        case 6:
                        case 18:
                            UserPathTracker.addEventId("35");
                            UserPathTracker.saveUserPath(info.data.url, "2");
                            if (AppInstallChecker.isInstalled(MainApplication.instance,
                                    "com.taobao.taobao")) {
                                AlibcShowParams showParams = new AlibcShowParams();
                                showParams.setOpenType(OpenType.Native);
                                showParams.setClientType("taobao");
                                showParams.setBackUrl("alisdk://");
                                showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                                AlibcTrade.openByUrl(SeekActivity.this,
                                        "", info.data.url,
                                        null,
                                        new WebViewClient(),
                                        new WebChromeClient(),
                                        showParams,
                                        null,
                                        null,
                                        new AlibcTradeCallback() {
                                            @Override
                                            public void onTradeSuccess(AlibcTradeResult result) {

                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                LogUtil.log("----------alibaba---------" + msg);
                                            }
                                        });
                            } else {
                                WebViewActivity.start(SeekActivity.this, info.data.url);
                            }
                            break;
                        case 8:
                            UserPathTracker.addEventId("36");
                            UserPathTracker.saveUserPath(info.data.url, "2");
                            try {
                                KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                                // The customer info is AppPrefs.getTbAuthTime(); if either caught
                                // exception is thrown, the converted url opens in the in-app web
                                // view instead.
                                keplerAttachParameter.setCustomerInfo(AppPrefs.getTbAuthTime());
                                KeplerApiManager.getWebViewService()
                                        .openJDUrlPage(info.data.url,
                                                keplerAttachParameter, SeekActivity.this, null, 15);
                            } catch (KeplerBufferOverflowException e) {
                                e.printStackTrace();
                                WebViewActivity.start(SeekActivity.this, info.data.url);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                WebViewActivity.start(SeekActivity.this, info.data.url);
                            }
                            break;
                        case 7:
                        case 11:
                        case 17:
                            UserPathTracker.addEventId("38");
                            UserPathTracker.saveUserPath(info.data.url, "2");
                            // openType 2 launches a mini program from wxMiniAppInfo, openType 1
                            // opens the url with ACTION_VIEW or a web view, and any other openType
                            // does nothing.
                            if (bean.openType == 2) {
                                AppNavigator.launchWeChatMiniProgram(MainApplication.instance,
                                        info.data.wxMiniAppInfo.appSourceId, info.data.wxMiniAppInfo.pagePath);
                            } else if (bean.openType == 1) {
                                if (AppInstallChecker.isInstalled(SeekActivity.this, "com.xunmeng.pinduoduo")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, DeepLinkParser.toPinduoduoUri(info.data.url));
                                    startActivity(intent);
                                } else {
                                    WebViewActivity.start(SeekActivity.this, info.data.url);
                                }
                            }
                            break;
                    }
                } else {
                    ToastHelper.showToast(info.msg);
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
     * 记录搜索记录，相同记录不存储
     *
     * @param keyWord 关键字
     */
    private void recordSearch(String keyWord) {
        // Empty text is ignored; the history view is reloaded only when a new entry is actually
        // added.
        if (keyWord.equals("")) {
            return;
        }
        if (!hasHistory(keyWord)) {
            addHistory(keyWord);
            refreshHistory();
        }
    }

    private boolean hasHistory(String history) {
        // Single quotes are doubled before the lookup, so it's is checked as it''s, while
        // addHistory receives the original text.
        history = history.replace("'", "''"); //防sql注入攻击
        return ApiClient.getInstance().hasSearchHistory(history);
    }

    private void addHistory(String history) {
        ApiClient.getInstance().addSearchHistory(history);
    }

    /**
     * Reads the activity's suggestionList directly, so its contents must be replaced and
     * notifyDataSetChanged called together, as showSuggestions does.
     */
    class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionAdapter.ViewHolder> {

        private IndexedCallback itemClickListener;

        public void setOnItemClickListener(IndexedCallback itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_suggestion,
                    parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position, suggestionList.get(position));
        }

        @Override
        public int getItemCount() {
            return suggestionList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.text)
            TextView text;
            /**
             * The position saved at bind time is reported on click with a null object, and the
             * listener reads suggestionList at that index.
             */
            private int position;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(int position, String text) {
                this.position = position;
                this.text.setText(text);
            }

            @OnClick(R.id.item)
            public void onViewClicked() {
                if (itemClickListener != null) {
                    itemClickListener.onResult(position, null);
                }
            }
        }
    }
}
