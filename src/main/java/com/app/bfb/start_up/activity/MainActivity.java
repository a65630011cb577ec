package com.app.bfb.start_up.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.activity.SeekCommodityResultActivity;
import com.app.bfb.goods.entities.PreciseSeekInfo;
import com.app.bfb.goods.widget.dialog.SeekClipboardDialog;
import com.app.bfb.marketing.fragment.FaddishGoodsFragment;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.start_up.fragment.HomeFragmentV2;
import com.app.bfb.user_setting.fragment.MemberFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppInstallChecker;
import unnamed.AppPrefs;
import unnamed.IntHolder;
import unnamed.PreciseSeekDialog;
import unnamed.PromptCoordinator;
import unnamed.StringValidator;
import unnamed.ToastHelper;
import unnamed.UpdateDialog;
import unnamed.VersionInfoHolder;

/**
 * The tab host: home, community and member tabs over one fragment container. Tapping the
 * community or the member tab again refreshes its page. At start it checks for a newer version of the app.
 */
public class MainActivity extends BaseActivity {

    private RadioGroup tabs;
    /** The pages of the tabs, in their order. */
    private final Fragment[] pages = {new HomeFragmentV2(), new FaddishGoodsFragment(), new MemberFragment()};
    /**
     * -1 means no page is shown yet; pageOf(-1) is null, so the first showTab hides nothing.
     */
    private int current = -1;

    /**
     * The title bar of a web page tab, whose back button WebViewFragment shows while its page can go
     * back. No tab here holds a web page, so it stays unset.
     */
    public TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = findViewById(R.id.rg_tab);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int index = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already current refreshes its page, and showTab then
                    // returns early. Tapping home again does nothing.
                    if (index == current && pageOf(index) instanceof FaddishGoodsFragment) {
                        ((FaddishGoodsFragment) pageOf(index)).refresh();
                    } else if (index == current && pageOf(index) instanceof MemberFragment) {
                        ((MemberFragment) pageOf(index)).scrollToTopAndRefresh();
                    }
                    showTab(index);
                }
            });
        }
        // Shows the home page before the event subscription starts, so a tab event cannot come
        // before a page is shown.
        showTab(0);
        // Paired with the unregister in onDestroy; both must stay, or the bus keeps this activity.
        EventBus.getDefault().register(this);
        checkVersion(false);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private Fragment pageOf(int index) {
        // Out of range gives null, so showTab then only hides the current page and adds nothing.
        return index >= 0 && index < pages.length ? pages[index] : null;
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (pageOf(current) != null) {
            transaction.hide(pageOf(current));
        }
        Fragment page = pageOf(index);
        if (page != null && page.isAdded()) {
            transaction.show(page);
        } else if (page != null) {
            transaction.add(R.id.fl_container, page);
        }
        // commitNow applies the change at once, so isAdded is already true the next time this tab
        // is shown.
        transaction.commitNow();
        current = index;
    }

    /**
     * Shows the tab at the posted index (0 is home).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(IntHolder holder) {
        // check() does not run the tab's click listener, so showTab is called as well. A value
        // that is not a child index makes getChildAt return null, and this line throws.
        tabs.check(tabs.getChildAt(holder.value).getId());
        showTab(holder.value);
    }

    /**
     * Asks the server whether a newer version exists. A newer one is announced (VersionInfoHolder)
     * and its update dialog queued as the first prompt; otherwise that prompt is settled. Asked
     * by the user, the check shows its progress and tells that the app is current, or why the
     * check failed.
     */
    public void checkVersion(final boolean asked) {
        if (asked) {
            progressHud.show();
        }
        Map<String, String> params = new TreeMap<>();
        params.put("version", AppInstallChecker.getVersionName(this));
        // Every outcome either submits or completes prompt 1, so the prompts after it are never
        // left waiting.
        final PromptCoordinator prompts = MainApplication.instance.getDataManager().promptCoordinator;
        ApiClient.getInstance().checkVersion(params, new ApiCallback<BasicInfo<VersionsInfo>>() {
            @Override
            public void onSuccess(final BasicInfo<VersionsInfo> info) {
                // Dismissed even when the check was not asked for and the progress was never
                // shown.
                progressHud.dismiss();
                if (info.code == 200) {
                    // Sticky, so subscribers registered after the check still receive the version.
                    EventBus.getDefault().postSticky(new VersionInfoHolder(info.data));
                    prompts.submit(1, new PromptCoordinator.CancelableTask() {
                        @Override
                        public void run() {
                            new UpdateDialog(MainActivity.this, info.data).show();
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                } else {
                    prompts.complete(1);
                    if (asked) {
                        // -30001 shows the app's own text; any other code shows the server's
                        // message.
                        ToastHelper.showToast(info.code == -30001 ? getString(R.string.new_versions) : info.msg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                prompts.complete(1);
                if (asked) {
                    ToastHelper.showToast(msg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so text copied in another app is offered as soon as
        // the user comes back.
        checkClipboard();
    }

    /**
     * Offers a search for text copied outside the app (the app's own copies and text offered once
     * are recorded and skipped): text that a precise search rule matches is looked up and shown
     * in PreciseSeekDialog, other text in SeekClipboardDialog. A search opens its results.
     */
    private void checkClipboard() {
        ClipData clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
        // Only the first clip item is read; a clip with no text counts as empty.
        CharSequence copied = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        final String text = copied == null ? "" : copied.toString();
        if (text.trim().isEmpty() || StringValidator.stripTrailingNewlines(text).equals(AppPrefs.getSeekClipboardContent())) {
            return;
        }
        // Stored before any dialog or request, so the same text is not offered again even when the
        // dialog is cancelled or the lookup fails.
        AppPrefs.setSeekClipboardContent(text);
        // Text that no precise-search rule matches skips the server lookup and goes straight to
        // the plain search dialog.
        if (!StringValidator.matchesAnyPreciseSeek(text)) {
            final SeekClipboardDialog dialog = new SeekClipboardDialog(this, text);
            dialog.setOnSeekListener(new SeekClipboardDialog.SeekListener() {
                @Override
                public void onSearch(int searchType) {
                    dialog.dismiss();
                    SeekCommodityResultActivity.start(MainActivity.this, searchType, text, false);
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
            return;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("content", text);
        ApiClient.getInstance().accurateSearch(params, new ApiCallback<BasicResult<PreciseSeekInfo>>() {
            @Override
            public void onSuccess(BasicResult<PreciseSeekInfo> result) {
                final PreciseSeekDialog dialog = new PreciseSeekDialog(MainActivity.this, result, text);
                dialog.setOnSeekListener(new PreciseSeekDialog.SeekListener() {
                    @Override
                    public void onSearch(int type, String title) {
                        dialog.dismiss();
                        SeekCommodityResultActivity.start(MainActivity.this, type, title, false);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            // A failed lookup shows nothing, and the text stays recorded.
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Holds only the back button; WebViewFragment shows or hides it.
     */
    public static class TitleBar {
        public View imgBack;
    }
}
