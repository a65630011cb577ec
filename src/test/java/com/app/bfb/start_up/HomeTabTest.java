/*
 * Tests the home tab under Robolectric against the test backend. launch starts MainActivity as the
 * launcher would, past the privacy consent, and page picks the home fragment from it. banners and
 * modules wait until the views that load asynchronously match the expected answer. The tests edit
 * backend.data before a launch or before a pull to refresh, which changes what the app gets. Where
 * a test checks that something does not happen, it waits for the request that could cause it,
 * sleeps briefly, and then checks.
 */
package com.app.bfb.start_up;

import static com.app.bfb.goods.GoodsListsTest.pull;
import static com.app.bfb.goods.SearchTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.marketing.widget.dialog.HomeCommonDialog;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.activity.SplashActivity;
import com.app.bfb.start_up.fragment.HomeFragmentV2;
import com.blankj.utilcode.util.AppUtils;
import com.google.gson.JsonObject;
import com.qiyukf.unicorn.api.ImageLoaderListener;

import net.lucode.hackware.magicindicator.MagicIndicator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.GlideUnicornImageLoader;
import unnamed.ImageHelper;
import unnamed.ImageLoadDispatcher;
import unnamed.ImageRequest;
import unnamed.UpdateDialog;
import unnamed.VersionInfoHolder;

/** The home tab: its data and where it leads, the home pop-up and the update check. */
public class HomeTabTest extends AppTest {

    /** MainActivity as the launcher opens it once the privacy consent was given. */
    public static MainActivity launch() {
        // Marks the consent dialog as shown for the current version so the splash moves straight
        // on; the splash's next started intent is then used to build MainActivity.
        AppPrefs.setHasShownPrivacyDialogVersionCode(AppUtils.getAppVersionCode());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the first attached fragment of the given type, or null if there is none.
     */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The banner's pages, once the answer gave this many. */
    static ViewPager banners(View home, int count) throws Exception {
        // The banner's first child is its ViewPager. A refresh keeps the same pager, so after one
        // this waits for the new page count, e.g. 1 once a slide was removed.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == count);
        return pager;
    }

    /** The entries of the first operation module. */
    static ViewGroup modules(View home) throws Exception {
        // Waits for exactly one module in the container and returns that module, whose children
        // are its entries.
        ViewGroup container = home.findViewById(R.id.ll_container);
        idleUntil(() -> container.getChildCount() == 1);
        return (ViewGroup) container.getChildAt(0);
    }

    @Test
    public void homeShowsItsDataLeadsOnwardAndRefreshes() throws Exception {
        MainActivity main = launch();
        View home = page(main, HomeFragmentV2.class).getView();
        // The default answer gives 2 banners, one module with 4 entries, 2 dou items, 3 category
        // tabs and 4 goods in the first category.
        ViewPager banners = banners(home, 2);
        ViewGroup modules = modules(home);
        assertEquals(4, modules.getChildCount());
        RecyclerView dou = home.findViewById(R.id.rv_douquan);
        idleUntil(() -> dou.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_douquan).getVisibility());
        MagicIndicator tabs = home.findViewById(R.id.magicIndicator);
        idleUntil(() -> tabs.getNavigator().getTitleContainer().getChildCount() == 3);
        ViewPager categories = home.findViewById(R.id.viewPager);
        RecyclerView goods = categories.getChildAt(0).findViewById(R.id.recyclerView);
        idleUntil(() -> goods.getAdapter().getItemCount() == 4);
        click((View) tabs.getNavigator().getPagerTitleView(2));
        assertEquals(2, categories.getCurrentItem());
        assertEquals("食品", ((TextView) tabs.getNavigator().getPagerTitleView(2)).getText().toString());

        // Banner 2 leads to its promotion (choose 3), the modules to the 9.9 goods (5) and a goods (4).
        click(banners.getChildAt(1));
        Intent promotion = next(main);
        // The short class name may keep a package part, so everything up to the last dot is
        // stripped.
        assertEquals("PromotionShopActivity", promotion.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("25", promotion.getStringExtra("cid"));
        click(modules.getChildAt(0));
        assertEquals("NineActivity", screen(main));
        click(modules.getChildAt(3));
        Intent detail = next(main);
        assertEquals("610001", ((GoodsInfo) detail.getSerializableExtra("DATA")).commodityID);
        click(home.findViewById(R.id.seek));
        assertEquals("SeekActivity", screen(main));
        click(home.findViewById(R.id.tv_douquan_more));
        assertEquals("DouListActivity", screen(main));

        // After one slide and the only module are removed, the refresh leaves 1 banner and an
        // empty container, so a refresh replaces the lists instead of adding to them.
        backend.data.getAsJsonArray("slides").remove(1);
        backend.data.getAsJsonArray("modules").remove(0);
        pull(home.findViewById(R.id.refresh_layout));
        banners(home, 1);
        idleUntil(() -> ((ViewGroup) home.findViewById(R.id.ll_container)).getChildCount() == 0);
    }

    /**
     * ShadowDialog keeps every dialog ever shown, dismissed ones included, so only those still
     * showing are returned.
     */
    static List<Dialog> shown(Class<?> type) {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    @Test
    public void homePopUpWaitsForTheUpdatePromptShowsOnceAndLeadsWhereItSays() throws Exception {
        // A pop-up entry with choose 1 and a URL; version "2.0.0" in the version answer brings the
        // update dialog up first.
        JsonObject slide = new JsonObject();
        slide.addProperty("img", "{backend}/img/pop-up.png");
        slide.addProperty("choose", 1);
        slide.addProperty("url", "https://h5.shopapp.example/gift");
        backend.data.getAsJsonArray("common_dialog").add(slide);
        backend.data.getAsJsonObject("app_version").addProperty("version", "2.0.0");
        MainActivity main = launch();
        idleUntil(() -> shown(UpdateDialog.class).size() == 1);
        idleUntil(() -> backend.requests.stream().anyMatch(r -> r.getPath().startsWith("/app/v1/operations/common_dialog")));
        // Leaves the pop-up time to appear if it would, so the check below means it really waits
        // for the update dialog.
        Thread.sleep(200);
        banners(page(main, HomeFragmentV2.class).getView(), 2);
        assertTrue(shown(HomeCommonDialog.class).isEmpty());

        // Dismissing the update prompt is what lets the pop-up appear.
        click(shown(UpdateDialog.class).get(0).findViewById(R.id.cancel));
        idleUntil(() -> shown(HomeCommonDialog.class).size() == 1);
        click(shown(HomeCommonDialog.class).get(0).findViewById(R.id.iv_close));
        assertTrue(shown(HomeCommonDialog.class).isEmpty());
        // A refresh does not bring it back.
        pull(page(main, HomeFragmentV2.class).getView().findViewById(R.id.refresh_layout));
        // The second banner request shows that the refresh ran.
        idleUntil(() -> backend.requests.stream().filter(r -> r.getPath().startsWith("/app/v1/operations/banner")).count() == 2);
        Thread.sleep(200);
        assertTrue(shown(HomeCommonDialog.class).isEmpty());

        // The next start shows it again; a tap leads where it says and closes it.
        backend.data.getAsJsonObject("app_version").addProperty("version", "1.0");
        // With version "1.0" no update dialog shows, and a new launch shows the pop-up again, so
        // "once" holds per start.
        MainActivity again = launch();
        idleUntil(() -> shown(HomeCommonDialog.class).size() == 1);
        click(shown(HomeCommonDialog.class).get(0).findViewById(R.id.iv_img));
        assertEquals("https://h5.shopapp.example/gift", next(again).getStringExtra("url"));
        assertTrue(shown(HomeCommonDialog.class).isEmpty());
    }

    @Test
    public void updateCheckShowsTheDialogAndHandsTheDownloadToTheInstaller() throws Exception {
        // Gives the first slide choose 16, which makes its tap run the update check.
        backend.data.getAsJsonArray("slides").get(0).getAsJsonObject().addProperty("choose", 16);
        MainActivity main = launch();
        ViewPager banners = banners(page(main, HomeFragmentV2.class).getView(), 2);
        click(banners.getChildAt(0));
        // With the default version the check only shows the new_versions toast and no dialog.
        idleUntil(() -> main.getString(R.string.new_versions).equals(toastText()));
        assertTrue(shown(UpdateDialog.class).isEmpty());

        backend.data.getAsJsonObject("app_version").addProperty("version", "2.0.0");
        click(banners.getChildAt(0));
        idleUntil(() -> shown(UpdateDialog.class).size() == 1);
        Dialog update = shown(UpdateDialog.class).get(0);
        assertEquals("2.0.0", ((TextView) update.findViewById(R.id.versions)).getText().toString());
        assertEquals("以后再说", ((TextView) update.findViewById(R.id.cancel)).getText().toString());
        assertEquals(2, ((RecyclerView) update.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The check also posts the version as a sticky VersionInfoHolder event on EventBus.
        assertEquals("2.0.0", EventBus.getDefault().getStickyEvent(VersionInfoHolder.class).getVersionInfo().version);

        // Granting storage access up front lets the download start without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(update.findViewById(R.id.confirm));
        // The progress dialog is the latest dialog once confirm was tapped; after the download it
        // shows 100 and is dismissed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent install = next(main);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent hands the APK over through the file provider, not as a file URI.
        assertEquals("content://com.app.bfb.fileprovider/external/aikebao/bfb-2.0.0.apk", install.getDataString());
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "aikebao/bfb-2.0.0.apk").length() >= 200 * 1024);
    }

    @Test
    public void imagesLoadThroughTheirLoadersAndAreSavedDownloadedAndNamed() throws Exception {
        // Points the second entry of the first module at an image the backend does not have.
        backend.data.getAsJsonArray("modules").get(0).getAsJsonObject().getAsJsonArray("info").get(1).getAsJsonObject()
                .addProperty("img", "{backend}/none.png");
        ViewGroup modules = modules(page(launch(), HomeFragmentV2.class).getView());
        ImageView loaded = (ImageView) modules.getChildAt(0);
        ImageView missing = (ImageView) modules.getChildAt(1);
        // A drawable not made from a resource id (-1) means the picture loaded; the missing one
        // keeps its placeholder after its request and a short wait.
        idleUntil(() -> shadowOf(loaded.getDrawable()).getCreatedFromResId() == -1);
        idleUntil(() -> backend.requests.stream().anyMatch(r -> r.getPath().equals("/none.png")));
        Thread.sleep(200);
        assertEquals(R.mipmap.img_holder_promotion_big, shadowOf(missing.getDrawable()).getCreatedFromResId());

        // A request carries its own loader.
        List<String> asked = new ArrayList<>();
        // A request that carries its own loader is passed to that loader, and the assert right
        // after shows this happens before load returns.
        ImageLoadDispatcher.getInstance().load(ImageRequest.builder().setUrl("https://img.example/a.png").setImageView(missing)
                .setImageLoader(request -> asked.add(request.getUrl())).build());
        assertEquals(List.of("https://img.example/a.png"), asked);

        // The customer-service chat's loader hands over the picture that Glide loaded.
        String image = "http://" + AppPrefs.getTestIpValue() + "/img/share-1.png";
        Bitmap[] chat = new Bitmap[1];
        // The chat's loader reports through the listener, so the test waits until onLoadComplete
        // has stored the bitmap.
        new GlideUnicornImageLoader(missing.getContext()).loadImage(image, 0, 0, new ImageLoaderListener() {
            public void onLoadComplete(Bitmap bitmap) {
                chat[0] = bitmap;
            }

            public void onLoadFailed(Throwable e) {
            }
        });
        idleUntil(() -> chat[0] != null);
        // Saved and downloaded pictures, and avatar addresses named by the signed mobile.
        assertTrue(ImageHelper.saveBitmapAsJpeg(chat[0], missing.getContext().getCacheDir().getPath(), "a").length() > 0);
        // A picture that can't be written is no file: its folder is a file, or its name a folder.
        File file = new File(missing.getContext().getCacheDir(), "a.jpg");
        // a.jpg was just written as a file, so using it as a folder fails and gives null.
        assertNull(ImageHelper.saveBitmapAsJpeg(chat[0], file.getPath(), "a"));
        // A directory named d.png takes the place of the file that saveBitmapAsPng would write, so
        // the save gives null.
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "sampleapp/d.png").mkdirs());
        assertNull(ImageHelper.saveBitmapAsPng(chat[0], "d"));
        assertTrue(ImageHelper.downloadBitmapAsPng(image, "b").length() > 0);
        // An address the backend has no image for gives null rather than a file.
        assertNull(ImageHelper.downloadBitmapAsPng("http://" + AppPrefs.getTestIpValue() + "/none.png", "c"));
        // Only the form of the address is checked: "akb" plus 40 hex digits, the resize query and
        // a numeric v parameter.
        assertTrue(ImageHelper.buildAvatarUrl("13800000001").matches("http://avatar\\.example/akb[0-9a-f]{40}\\?imageView2/1/w/300/h/300/format/webp/q/100&v=\\d+"));
    }

    @Test
    public void taobaoStripLeadsToTheAuthorisationAndScanReadsAPicturesQrCode() throws Exception {
        // A saved account is needed before the authorisation strip shows.
        AppPrefs.saveAccount("nick", "10086", "token-1");
        MainActivity main = launch();
        View home = page(main, HomeFragmentV2.class).getView();
        View strip = home.findViewById(R.id.fl_tbAuth);
        idleUntil(() -> strip.getVisibility() == View.VISIBLE);
        click(strip);
        Intent auth = next(main);
        assertEquals("https://oauth.taobao.example/authorize?app=bfb", auth.getStringExtra("url"));
        // The backend reports the account as authorised only from here, so the result brings the
        // success toast and hides the strip.
        backend.data.addProperty("tb_authorized", true);
        shadowOf(main).receiveResult(auth, Activity.RESULT_OK, new Intent());
        idleUntil(() -> strip.getVisibility() == View.GONE);
        assertEquals(main.getString(R.string.auth_success), toastText());

        File picture = new File(main.getCacheDir(), "qr.png");
        // The backend draws a QR code of the given text; the picture is saved so the scan can pick
        // it as a file.
        try (Response qr = new OkHttpClient().newCall(new Request.Builder()
                .url("http://" + AppPrefs.getTestIpValue() + "/qr/a.png?text=https://h5.shopapp.example/scan").build()).execute()) {
            Files.write(picture.toPath(), qr.body().bytes());
        }
        click(home.findViewById(R.id.iv_scan));
        Intent pick = next(main);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick's result is handed back by hand, and the decoded text opens as a URL.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals("https://h5.shopapp.example/scan", next(main).getStringExtra("url"));
        click(home.findViewById(R.id.iv_scan));
        // A file that does not exist gives the qr_code_not_found toast instead of a new screen.
        shadowOf(main).receiveResult(next(main), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(main.getCacheDir(), "none.png"))));
        idleUntil(() -> main.getString(R.string.qr_code_not_found).equals(toastText()));
    }
}
