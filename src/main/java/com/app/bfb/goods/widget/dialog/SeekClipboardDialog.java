/*
 * Offers a search for a keyword across three platforms, coded 1, 2 and 3 as in SeekListener, and
 * clears the system clipboard when the dialog is created. updateContent decides from the keyword's
 * form which platform icons are visible and which one is selected. The search button uses the
 * selected icon, while tapping an icon selects it and searches straight away. Every search logs
 * analytics events first. With authorization it then records the keyword in history and reports
 * the code to the listener; without it, it opens the login page. Cancel dismisses the dialog and
 * notifies the listener.
 */
package com.app.bfb.goods.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.AppNavigator;
import unnamed.AppPrefs;
import unnamed.BaseDialog;
import unnamed.ClipboardUtils;
import unnamed.StringValidator;

/**
 * 剪贴板内容搜索弹窗
 */
public class SeekClipboardDialog extends BaseDialog {

    @BindView(R.id.tv_seek_content)
    TextView mTvSeekContent;
    @BindView(R.id.iv_seek_tb)
    ImageView mIvSeekTb;
    @BindView(R.id.iv_seek_pdd)
    ImageView mIvSeekPdd;
    @BindView(R.id.iv_seek_jd)
    ImageView mIvSeekJd;
    /**
     * Optional; when it is null, analytics and history still run but nothing is reported.
     */
    private SeekListener seekListener;
    private String seekKeyword;

    public SeekClipboardDialog(@NonNull Context context, String seekKeyword) {
        super(context);
        this.seekKeyword = seekKeyword;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainLy = LayoutInflater.from(getContext()).inflate(R.layout.dialog_seek_clipboard, null);
        setContentView(mainLy);
        ButterKnife.bind(this, mainLy);
        updateContent(seekKeyword);
        // Runs after updateContent, which needs the bound views; once the clipboard is cleared,
        // only this dialog still holds the keyword.
        ClipboardUtils.clearClipboard(getContext());
    }

    @OnClick({R.id.iv_seek_tb, R.id.iv_seek_pdd, R.id.iv_seek_jd,
            R.id.tv_cancel, R.id.tv_search, R.id.ll_dialog})
    public void onViewClicked(View view) {
        // A new map is made for each click, so keys from an earlier click never carry into the
        // next Smart-Search event.
        final HashMap<String, String> params = new HashMap<>();
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                if (seekListener != null) {
                    seekListener.onCancel();
                }
                break;
            case R.id.tv_search:
                int searchType = getSearchType();
                // getSearchType only returns 1, 2 or 3, so exactly one branch runs. For example, a
                // keyword that matches the jd pattern selects mIvSeekJd in updateContent, gives 2
                // here and is logged as JD.
                if (searchType == 1) {
                    params.put("Goods-Type", "TaoBao");
                    Analytics.onEvent("Search-All", "Goods-Type", "TaoBao");
                } else if (searchType == 2) {
                    params.put("Goods-Type", "JD");
                    Analytics.onEvent("Search-All", "Goods-Type", "JD");
                } else if (searchType == 3) {
                    params.put("Goods-Type", "PinDuoDuo");
                    Analytics.onEvent("Search-All", "Goods-Type", "PinDuoDuo");
                }
                // Search-Button records which control started the search: "Search" here, or the
                // platform label when an icon was tapped.
                params.put("Search-Button", "Search");
                Analytics.onEvent("Smart-Search", params);
                performSearch(searchType);
                break;
            // Tapping an icon both moves the selection and starts the search at once, with the
            // code fixed per icon rather than read from getSearchType.
            case R.id.iv_seek_tb: //淘宝
                mIvSeekTb.setSelected(true);
                mIvSeekPdd.setSelected(false);
                mIvSeekJd.setSelected(false);
                Analytics.onEvent("Search-All", "Goods-Type", "TaoBao");
                params.put("Goods-Type", "TaoBao");
                params.put("Search-Button", "TaoBao");
                Analytics.onEvent("Smart-Search", params);
                performSearch(1);
                break;
            case R.id.iv_seek_pdd: //拼多多
                mIvSeekTb.setSelected(false);
                mIvSeekPdd.setSelected(true);
                mIvSeekJd.setSelected(false);
                Analytics.onEvent("Search-All", "Goods-Type", "PinDuoDuo");
                params.put("Goods-Type", "PinDuoDuo");
                params.put("Search-Button", "PinDuoDuo");
                Analytics.onEvent("Smart-Search", params);
                performSearch(3);
                break;
            case R.id.iv_seek_jd: //京东
                mIvSeekTb.setSelected(false);
                mIvSeekPdd.setSelected(false);
                mIvSeekJd.setSelected(true);
                Analytics.onEvent("Search-All", "Goods-Type", "JD");
                params.put("Goods-Type", "JD");
                params.put("Search-Button", "JD");
                Analytics.onEvent("Smart-Search", params);
                performSearch(2);
                break;
            case R.id.ll_dialog:
                break;
        }
    }

    /**
     * Reads the code from the icon selection, checking mIvSeekJd first, then mIvSeekPdd, and
     * defaulting to 1. For example, both selected gives 2 and none selected gives 1.
     */
    private int getSearchType() {
        return mIvSeekJd.isSelected()
                ? 2
                : mIvSeekPdd.isSelected() ? 3 : 1;
    }

    private void performSearch(int searchType) {
        if (AppPrefs.hasTbBuyAuth()) { //有授权才可以搜索、、、否则到授权界面
            handleClipboard(seekKeyword);
            if (seekListener != null) {
                seekListener.onSearch(searchType);
            }
        } else {
            AppNavigator.startLoginPage(getContext());
        }
    }


    /**
     * Rebuilds the icon state from the keyword on every call. A jd match shows only mIvSeekJd, a
     * pdd match shows only mIvSeekPdd, and anything else shows all three with mIvSeekTb selected.
     * It must not run before onCreate binds the views.
     */
    public void updateContent(String keyword) {
        this.seekKeyword = keyword;
        mTvSeekContent.setText(seekKeyword);
        // Each branch selects one icon and clears the others, so no earlier selection is left to
        // affect getSearchType.
        if (StringValidator.matchesJdSeekWord(keyword)) {
            mIvSeekTb.setVisibility(View.GONE);
            mIvSeekPdd.setVisibility(View.GONE);
            mIvSeekJd.setVisibility(View.VISIBLE);
            mIvSeekJd.setSelected(true);
            mIvSeekTb.setSelected(false);
            mIvSeekPdd.setSelected(false);
        } else if (StringValidator.matchesPddSeekWord(keyword)) {
            mIvSeekTb.setVisibility(View.GONE);
            mIvSeekPdd.setVisibility(View.VISIBLE);
            mIvSeekJd.setVisibility(View.GONE);
            mIvSeekPdd.setSelected(true);
            mIvSeekTb.setSelected(false);
            mIvSeekJd.setSelected(false);
        } else { //淘宝
            mIvSeekTb.setVisibility(View.VISIBLE);
            mIvSeekPdd.setVisibility(View.VISIBLE);
            mIvSeekJd.setVisibility(View.VISIBLE);
            mIvSeekTb.setSelected(true);
            mIvSeekPdd.setSelected(false);
            mIvSeekJd.setSelected(false);
        }
    }

    /**
     * A null keyword throws on equals, an empty one is skipped, and one already in history is not
     * stored again.
     */
    public void handleClipboard(String clipboard) {
        if (!clipboard.equals("") && !isAlreadySaved(clipboard)) {
            saveHistory(clipboard);
        }
    }

    private boolean isAlreadySaved(String clipboardText) {
        // Single quotes are doubled before the lookup, e.g. it's becomes it''s.
        String escapeStr = clipboardText.replace("'", "''");
        return ApiClient.getInstance().hasSearchHistory(escapeStr);
    }

    private void saveHistory(String clipboardText) {
        String escapeKeyword = clipboardText.replace("'", "''");
        // Doubling quotes never empties a non-empty string, so this passes whenever
        // handleClipboard has already excluded "".
        if (!TextUtils.isEmpty(escapeKeyword)) {
            ApiClient.getInstance().addSearchHistory(clipboardText);
        }
    }


    public void setOnSeekListener(SeekListener listener) {
        this.seekListener = listener;
    }

    public interface SeekListener {
        void onSearch(int searchType); //1淘宝 2京东 3拼多多

        void onCancel();
    }
}
