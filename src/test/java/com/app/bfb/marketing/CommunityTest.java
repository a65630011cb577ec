/*
 * Drives the community tab of the main screen under Robolectric against the scripted backend. It
 * checks the tab grid and pager, the post lists and their paging, search, the copy, save and share
 * actions on posts, and the long-press picture sheet. The static helpers are the shared entry
 * points: community taps the bottom tab and returns the fragment, posts finds one page's list
 * inside a fragment manager once it holds an exact number of rows, and latest waits for a showing
 * dialog of a class. Tests edit backend.data before launching. requests counts the backend's
 * recorded calls by path prefix, so a count taken before an action gives a baseline for the calls
 * that action makes.
 */
package com.app.bfb.marketing;

import static com.app.bfb.goods.SearchTest.row;
import static com.app.bfb.start_up.HomeTabTest.launch;
import static com.app.bfb.start_up.HomeTabTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.base.widget.view.SpaceGrid;
import com.app.bfb.marketing.activity.SeekFaddishGoodsActivity;
import com.app.bfb.marketing.fragment.CommunityItemFragment;
import com.app.bfb.marketing.fragment.FaddishGoodsFragment;
import com.app.bfb.marketing.widget.dialog.DiscernQRCodeDialog;
import com.app.bfb.share.widget.dialog.ShareCommodityDialog;
import com.app.bfb.start_up.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import unnamed.CachePaths;

/** The community tab: its tabs and pages, the posts' actions and the picture sheet. */
public class CommunityTest extends AppTest {

    /**
     * Taps the bottom tab first and only then asks page for the fragment, so callers always get
     * the community fragment after the tab has been selected.
     */
    static FaddishGoodsFragment community(MainActivity main) {
        click(main.findViewById(R.id.rb_community));
        return page(main, FaddishGoodsFragment.class);
    }

    /** The posts of the page of a fragment manager, once it shows this many. */
    static RecyclerView posts(FragmentManager fragments, int index, int count) throws Exception {
        // A one-element array, because the lambda handed to idleUntil may only capture effectively
        // final locals but must hand the found list back out.
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> {
            // Every poll rescans the manager's fragments, because the pager creates its pages
            // lazily and a page's view may not exist yet. A page is matched by its "index"
            // argument and skipped while its view is null.
            for (Fragment fragment : fragments.getFragments()) {
                if (fragment instanceof CommunityItemFragment && fragment.getArguments().getInt("index") == index && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(R.id.recyclerView);
                }
            }
            // The count must match exactly, not be at least, so a caller asking for 6 after a
            // scroll waits until a second load has arrived on top of the first 5 rows.
            return list[0] != null && list[0].getAdapter().getItemCount() == count;
        });
        return list[0];
    }

    /**
     * Community pages are child fragments, so this overload searches the fragment's child manager
     * rather than the activity's.
     */
    static RecyclerView posts(FaddishGoodsFragment community, int index, int count) throws Exception {
        return posts(community.getChildFragmentManager(), index, count);
    }

    /**
     * Callers pass prefixes that include a query string, such as the community path with
     * inside_tab_id=11, so only loads of that one tab are counted.
     */
    long requests(String path) {
        return backend.requests.stream().filter(r -> r.getPath().startsWith(path)).count();
    }

    @Test
    public void tabsSwitchByGridAndSwipePagesLoadMoreAndSearch() throws Exception {
        MainActivity main = launch();
        FaddishGoodsFragment community = community(main);
        SpaceGrid grid = community.getView().findViewById(R.id.spaceGrid);
        ViewPager pager = community.getView().findViewById(R.id.viewPager);
        RecyclerView first = posts(community, 0, 5);
        assertEquals("宣传素材", ((TextView) grid.getChildAt(1)).getText().toString());
        // Scrolling far past the end triggers one load-more, and the wait below passes only when
        // the first page has grown from 5 to 6 rows.
        first.scrollBy(0, 100000);
        posts(community, 0, 6);

        // The grid and the pager stay in step in both directions. Tapping cell 1 moves the pager
        // to page 1, and moving the pager back to 0 moves the selection back to cell 0.
        click(grid.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("邀请好友一起省钱", ((TextView) row(posts(community, 1, 1), 0).findViewById(R.id.tv_content)).getText().toString());
        pager.setCurrentItem(0);
        assertTrue(grid.getChildAt(0).isSelected());
        assertFalse(grid.getChildAt(1).isSelected());
        // A tab without posts hands the user back to the first, loaded again.
        long loads = requests("/app/v2/community?inside_tab_id=11");
        // The count is taken before switching, so the wait for loads + 1 proves that the hand-back
        // to page 0 reloaded that page exactly once.
        pager.setCurrentItem(2);
        idleUntil(() -> pager.getCurrentItem() == 0 && requests("/app/v2/community?inside_tab_id=11") == loads + 1);
        // Tapping the tab again refreshes its page.
        click(main.findViewById(R.id.rb_community));
        // loads + 2 counts one reload from the hand-back above and one from this second tap.
        idleUntil(() -> requests("/app/v2/community?inside_tab_id=11") == loads + 2);

        click(community.getView().findViewById(R.id.tv_search));
        // The search screen receives the current tab's id as an extra. Because 0 is the default
        // read back, getting 11 shows that the extra was set.
        Intent search = next(main);
        assertEquals(11, search.getIntExtra("inside_tab_id", 0));
        // The recorded Intent is built into a fresh activity with setup, so the search screen runs
        // on its own, outside the main activity.
        SeekFaddishGoodsActivity seek = Robolectric.buildActivity(SeekFaddishGoodsActivity.class, search).setup().get();
        // An empty query is refused with a toast before any search is made.
        click(seek.findViewById(R.id.tv_search));
        assertEquals(seek.getString(R.string.input_search_content), toastText());
        ((EditText) seek.findViewById(R.id.et_search)).setText("耳机");
        click(seek.findViewById(R.id.tv_search));
        // Results appear as page 0 in the search activity's own fragment manager, hence the
        // FragmentManager overload of posts.
        RecyclerView found = posts(seek.getSupportFragmentManager(), 0, 1);
        assertEquals("降噪蓝牙耳机今日好价", ((TextView) row(found, 0).findViewById(R.id.tv_content)).getText().toString());
    }

    /**
     * Waits until the latest dialog is both of the given class and showing, then returns it. A
     * still-latest dialog of another class, left from an earlier step, does not satisfy the wait.
     */
    static Dialog latest(Class<?> type) throws Exception {
        idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void postsShareTextPostersAndPicturesToTheAlbumAndPlatformsAndReportTheShare() throws Exception {
        // Storage permissions are granted up front because saving pictures to the album is
        // exercised below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only this package is registered as installed, so the first share target is found while
        // the second reports itself missing until its package is installed further down.
        installApp("com.tencent.mm", null);
        MainActivity main = launch();
        FaddishGoodsFragment community = community(main);
        View jd = row(posts(community, 0, 5), 0);
        // Copying puts the post's text on the clipboard, and the first item of the primary clip is
        // the one checked.
        click(jd.findViewById(R.id.tv_copy_text));
        idleUntil(() -> main.getString(R.string.share_text_copied).equals(toastText()));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("无线蓝牙耳机降噪运动款", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The posters: the first picture with the QR code of the share link, the second as it is.
        int album = new File(CachePaths.imageDir).exists() ? new File(CachePaths.imageDir).list().length : 0;
        click(jd.findViewById(R.id.tv_save));
        idleUntil(() -> "图片已保存至相册".equals(toastText()));
        // The expected count is relative to the baseline read just before the save, which is 0
        // when the folder did not exist yet, so files left by earlier runs do not matter.
        assertEquals(album + 2, new File(CachePaths.imageDir).list().length);

        click(jd.findViewById(R.id.tv_share));
        // Each share tap opens a new ShareCommodityDialog, so latest is awaited again before each
        // platform button is tapped.
        click(latest(ShareCommodityDialog.class).findViewById(R.id.tv_wechat));
        Intent wechat = next(main);
        assertEquals("com.tencent.mm", wechat.getPackage());
        // Both pictures go out in one Intent aimed at the installed package, as a list of streams.
        assertEquals(2, wechat.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        click(jd.findViewById(R.id.tv_share));
        click(latest(ShareCommodityDialog.class).findViewById(R.id.tv_qq));
        // This target's package is not installed yet, so the tap ends in a toast and nothing
        // starts.
        idleUntil(() -> main.getString(R.string.not_install_qq).equals(toastText()));
        installApp("com.tencent.mobileqq", null);
        click(jd.findViewById(R.id.tv_share));
        click(latest(ShareCommodityDialog.class).findViewById(R.id.tv_qzone));
        idleUntil(() -> main.getString(R.string.share_defeated).equals(toastText()));
        // The backend records two shares for item c1: the first share and the last attempt. The
        // attempt stopped by the missing package is not reported.
        assertEquals("[{\"item_id\":\"c1\",\"type\":\"WEIXIN\"},{\"item_id\":\"c1\",\"type\":\"QZONE\"}]",
                backend.data.getAsJsonArray("community_shares").toString());

        // A post without goods: its own pictures.
        click(community.getView().findViewById(R.id.spaceGrid).findViewWithTag(1));
        // The cell tagged 1 leads to page 1, whose single post has no goods.
        View pictures = row(posts(community, 1, 1), 0);
        // A post without goods hides the copy-text action.
        assertEquals(View.GONE, pictures.findViewById(R.id.tv_copy_text).getVisibility());
        click(pictures.findViewById(R.id.tv_save));
        idleUntil(() -> "保存成功".equals(toastText()));
        // Its two pictures add two more files, four over the baseline in all.
        assertEquals(album + 4, new File(CachePaths.imageDir).list().length);

        // Taobao goods wait for the Taobao authorisation.
        click(community.getView().findViewById(R.id.spaceGrid).findViewWithTag(0));
        // Switches back through the cell tagged 0 and shares the second post. Instead of the share
        // sheet, an authorisation page opens, and its address travels in the "url" extra.
        click(row(posts(community, 0, 5), 1).findViewById(R.id.tv_share));
        assertEquals("https://oauth.taobao.example/authorize?app=bfb", next(main).getStringExtra("url"));
    }

    @Test
    public void postersOfOtherPlatformsFailAndSeveralGoodsAreMadeOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = launch();
        RecyclerView list = posts(community(main), 0, 5);
        // The fifth post belongs to a platform for which no poster is made, so sharing it ends in
        // the failure toast.
        click(row(list, 4).findViewById(R.id.tv_share));
        idleUntil(() -> "生成分享图片失败，请稍后重试".equals(toastText()));

        list.scrollBy(0, 100000);
        // The community fragment is looked up again through page. The list must grow to six once
        // the scroll has loaded more.
        posts(page(main, FaddishGoodsFragment.class), 0, 6);
        // The baseline of link-conversion calls is taken after the load-more, so only the share
        // below is counted.
        long links = requests("/app/v2/transfer_jd");
        click(row(list, 5).findViewById(R.id.tv_share));
        latest(ShareCommodityDialog.class);
        // No condition signals that the background requests are done, so the test sleeps after the
        // dialog shows. links + 2 then pins the number of conversion calls this share makes, and
        // any repeated conversion would push the count higher.
        Thread.sleep(300);
        assertEquals(links + 2, requests("/app/v2/transfer_jd"));
    }

    @Test
    public void tabGridShowsThreeRowsOfFourCharacters() throws Exception {
        // Fourteen tabs, all with typeid 11. They replace the nav list of the first tab group
        // before launch, so the grid is built from them.
        JsonArray nav = new JsonArray();
        for (int i = 0; i < 14; i++) {
            JsonObject tab = new JsonObject();
            tab.addProperty("typename", "第" + i + "个素材分类");
            tab.addProperty("typeid", 11);
            nav.add(tab);
        }
        backend.data.getAsJsonArray("community_tabs").get(0).getAsJsonObject().add("nav", nav);
        FaddishGoodsFragment community = community(launch());
        SpaceGrid grid = community.getView().findViewById(R.id.spaceGrid);
        ViewPager pager = community.getView().findViewById(R.id.viewPager);
        // Only 12 cells appear for 14 tabs, which is three rows of four columns.
        idleUntil(() -> grid.getChildCount() == 12);
        // Cell labels are cut to four characters, so the label of tab 5 loses its tail.
        assertEquals("第5个素", ((TextView) grid.getChildAt(5)).getText().toString());
        // A page past the grid's cells leaves none selected.
        pager.setCurrentItem(13);
        // Page 13 has no cell, so cell 0 loses its selection and no other cell takes it.
        assertFalse(grid.getChildAt(0).isSelected());

        // Cells made before a grid is laid out take its width once it is.
        SpaceGrid early = new SpaceGrid(grid.getContext());
        // The column count and the items are set while the grid is still detached and not yet laid
        // out. The wait below passes only once adding it to the view tree has given the first cell
        // a width.
        early.setColumnCount(4);
        early.setItems(Arrays.asList("选品", "素材"));
        ((ViewGroup) community.getView()).addView(early, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        idleUntil(() -> early.getChildAt(0).getWidth() > 0);
    }

    @Test
    public void restoredPagesStillHandBackToTheFirst() throws Exception {
        // Built with an ActivityController so that the same screen can be recreated, as after a
        // configuration change.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        posts(community(screen.get()), 0, 5);
        screen.recreate();
        // After recreate, the fragment is fetched again, because the previous one belonged to the
        // destroyed activity.
        FaddishGoodsFragment community = community(screen.get());
        ViewPager pager = community.getView().findViewById(R.id.viewPager);
        // Waits until the restored pager knows all three pages before switching to the last one.
        idleUntil(() -> pager.getAdapter().getCount() == 3);
        long loads = requests("/app/v2/community?inside_tab_id=11");
        pager.setCurrentItem(2);
        // Only some reload of the first tab is required here, not an exact count.
        idleUntil(() -> pager.getCurrentItem() == 0 && requests("/app/v2/community?inside_tab_id=11") > loads);
    }

    @Test
    public void pictureSheetOpensTheQrCodesPageSavesSharesAndCancels() throws Exception {
        // The first post's first picture is pointed at the backend's QR image path, which carries
        // the link as its text parameter. The sheet's QR action must later open that same link.
        JsonArray images = backend.data.getAsJsonArray("community_items").get(0).getAsJsonObject().getAsJsonArray("images");
        images.set(0, new JsonPrimitive("{backend}/qr/code.png?text=https://h5.shopapp.example/qr"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = launch();
        ViewGroup pictures = row(posts(community(main), 0, 5), 0).findViewById(R.id.ll_images);
        // A long press opens the sheet. The QR action only becomes visible once the picture has
        // been read, hence the wait.
        pictures.getChildAt(0).performLongClick();
        Dialog sheet = latest(DiscernQRCodeDialog.class);
        idleUntil(() -> sheet.findViewById(R.id.qrCodeTv).getVisibility() == View.VISIBLE);
        click(sheet.findViewById(R.id.qrCodeTv));
        assertEquals("https://h5.shopapp.example/qr", next(main).getStringExtra("url"));
        // Following the link also dismisses the sheet.
        assertFalse(sheet.isShowing());

        // A picture without a QR code offers none.
        pictures.getChildAt(1).performLongClick();
        Dialog plain = latest(DiscernQRCodeDialog.class);
        // No condition marks that reading a picture without a code has finished, so the test
        // sleeps and drains the main looper before checking that the QR action stays hidden.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, plain.findViewById(R.id.qrCodeTv).getVisibility());
        click(plain.findViewById(R.id.saveImgTv));
        // Matched with startsWith, so any text after the success prefix still counts.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("保存成功"));
        pictures.getChildAt(1).performLongClick();
        // Sharing from the sheet leads on to the share dialog.
        click(latest(DiscernQRCodeDialog.class).findViewById(R.id.shareTv));
        latest(ShareCommodityDialog.class);
        pictures.getChildAt(1).performLongClick();
        Dialog cancelled = latest(DiscernQRCodeDialog.class);
        // Cancel dismisses the sheet without starting anything.
        click(cancelled.findViewById(R.id.cancelTv));
        assertFalse(cancelled.isShowing());
    }
}
