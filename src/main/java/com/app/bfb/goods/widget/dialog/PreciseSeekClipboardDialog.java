/*
 * Offers a search for a keyword and clears the system clipboard as soon as the dialog is created.
 * The search button picks a platform code of 1, 2 or 3 from the raw clipboard text. If the user
 * has authorization, it stores the keyword in search history once and passes the code to the
 * SeekListener; without authorization it opens the login page instead. Cancel dismisses the dialog
 * and notifies the listener. Taps on the container do nothing.
 */
package com.app.bfb.goods.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;

import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.AppNavigator;
import unnamed.AppPrefs;
import unnamed.BaseDialog;
import unnamed.ClipboardUtils;
import unnamed.StringValidator;

/**
 * 剪贴板内容精确搜索弹窗
 */
public class PreciseSeekClipboardDialog extends BaseDialog {

    @BindView(R.id.tv_seek_content)
    TextView mTvSeekContent;
    private SeekListener seekListener;

    /**
     * seekKeyword is what is shown and saved to history, while clipboardText is only used to
     * choose the platform code, so the two can differ.
     */
    private String seekKeyword;
    private String clipboardText;

    public PreciseSeekClipboardDialog(@NonNull Context context, String searchKeyword, String clipboardText) {
        super(context);
        this.seekKeyword = searchKeyword;
        this.clipboardText = clipboardText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainLy = LayoutInflater.from(getContext()).inflate(R.layout.dialog_precise_seek_clipboard, null);
        setContentView(mainLy);
        ButterKnife.bind(this, mainLy);
        // This call must follow ButterKnife.bind, because updateContent writes to mTvSeekContent,
        // which stays null until binding.
        updateContent(seekKeyword, clipboardText);
        ClipboardUtils.clearClipboard(getContext());
    }

    @OnClick({R.id.tv_cancel, R.id.tv_search, R.id.ll_dialog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // A JD pattern match gives 2, a Pinduoduo pattern match gives 3, and anything else
                // gives 1. The JD check runs first, so text matching both gives 2.
                int searchType = StringValidator.isJdPreciseSeekMatch(clipboardText) ? 2 :
                        StringValidator.isPddPreciseSeekMatch(clipboardText) ? 3 : 1;
                performSearch(searchType);
                Analytics.onEvent("TaobaoPassword_Search");
                break;
            case R.id.tv_cancel:
                dismiss();
                if (seekListener != null) {
                    seekListener.onCancel();
                }
                break;
            case R.id.ll_dialog:
                break;
        }
    }

    /**
     * The dialog is not dismissed in either branch here.
     */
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
     * Can be called again on a shown dialog to replace both strings. It must not run before
     * onCreate has bound mTvSeekContent.
     */
    public void updateContent(String keyword, String clipboardText) {
        seekKeyword = keyword;
        mTvSeekContent.setText(seekKeyword);
        this.clipboardText = clipboardText;
    }

    /**
     * A null keyword throws on equals, an empty one is skipped, and a keyword already in history
     * is not added a second time.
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
        // Doubling quotes never empties a non-empty string, so this check passes whenever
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
