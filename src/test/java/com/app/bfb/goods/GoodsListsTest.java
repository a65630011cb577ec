/*
 * Robolectric tests of the goods list screens, fed by plates: named arrays of goods ids under
 * backend.data's plates, whose goods plate and plateOf append to the backend's goods. Screens open
 * directly with an Intent or through a search hot word (hotWord); list waits until the adapter
 * holds an exact count before rows are read. Pages come ten at a time in these tests, so 12 goods
 * show 10, then 12 after a load-more scroll. card flattens a grid card's price fields into one
 * string, with hidden fields as "-". pull is also used by DetailScreensTest.
 */
package com.app.bfb.goods;

import static com.app.bfb.goods.SearchTest.login;
import static com.app.bfb.goods.SearchTest.row;
import static com.app.bfb.goods.SearchTest.screen;
import static com.app.bfb.goods.SearchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.base.widget.view.SimpleFooter;
import com.app.bfb.goods.activity.BrowseHistory;
import com.app.bfb.goods.activity.CouponActivity;
import com.app.bfb.goods.activity.DouListActivity;
import com.app.bfb.goods.activity.FlashSaleActivity;
import com.app.bfb.goods.activity.HotSaleListActivity;
import com.app.bfb.goods.activity.NineActivity;
import com.app.bfb.goods.activity.PromotionShopActivity;
import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import unnamed.UserSessionManager;

/** The goods lists: browse history, coupon goods, Douyin goods, 9.9 goods and the plain lists. */
public class GoodsListsTest extends AppTest {

    /**
     * setup runs create, start and resume, so the list screen starts loading at once.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Adds goods (id, source, title, price, coupon) to the data and puts their ids into a plate. */
    JsonArray plate(String name, Object... goods) {
        JsonArray ids = new JsonArray();
        // goods is flat, five values per goods; a length that is not a multiple of five runs past
        // the end, and a value of the wrong type fails its cast, e.g. an int price instead of
        // 30.0.
        for (int i = 0; i < goods.length; i += 5) {
            JsonObject item = new JsonObject();
            item.addProperty("data_id", (String) goods[i]);
            item.addProperty("item_source", (Integer) goods[i + 1]);
            item.addProperty("title", (String) goods[i + 2]);
            item.addProperty("price", (Double) goods[i + 3]);
            item.addProperty("coupon_price", (Double) goods[i + 4]);
            // Every goods gets commission 2 and sale_volume "500", which is where "分享赚¥2" and
            // "已售500" in card expectations come from.
            item.addProperty("commission", 2);
            item.addProperty("sale_volume", "500");
            backend.data.getAsJsonArray("goods").add(item);
            ids.add((String) goods[i]);
        }
        // Gson's add replaces a member of the same name, so a later plate call with the same name
        // overrides the earlier ids, while its goods stay in the goods array.
        backend.data.getAsJsonObject("plates").add(name, ids);
        return ids;
    }

    /** That many goods of one platform, with ids from 880000. */
    JsonArray plateOf(String name, int count) {
        Object[] goods = new Object[count * 5];
        for (int i = 0; i < count; i++) {
            // Goods i is id 880000+i, source 1, title 商品i, price 30.0, no coupon; e.g. i=1 gives
            // "880001" titled 商品1.
            System.arraycopy(new Object[]{String.valueOf(880000 + i), 1, "商品" + i, 30.0, 0.0}, 0, goods, i * 5, 5);
        }
        return plate(name, goods);
    }

    static RecyclerView list(Activity screen, int count) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits for an exact item count, so callers state how many rows a page or load should
        // bring.
        idleUntil(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    static int firstVisible(RecyclerView list) {
        // Idles first so a pending scroll settles before the first visible position is read.
        ShadowLooper.idleMainLooper();
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    static long lists(FragmentActivity screen) {
        // Counts fragments held in the fl container; a screen that adds its list twice on
        // recreation would count 2.
        return screen.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fl).count();
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The member tab opens the browse history with a plain Intent (MemberTabTest). */
    static BrowseHistory history() {
        // Built with main as the Intent's context, as the member tab does.
        return open(BrowseHistory.class, new Intent(main(), BrowseHistory.class));
    }

    @Test
    public void browseHistoryPagesLoadsMoreAndOpensTheDetail() throws Exception {
        // An empty tracks plate must show no_data and hide the refresh layout.
        plate("tracks");
        BrowseHistory empty = history();
        idleUntil(() -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.refreshLayout).getVisibility());

        plateOf("tracks", 12);
        BrowseHistory history = history();
        assertEquals(history.getString(R.string.browse), ((TextView) history.findViewById(R.id.title_text)).getText().toString());
        // Scans the refresh layout's children for the footer; if several were SimpleFooters the
        // last one would be kept.
        RecyclerView list = list(history, 10);
        ViewGroup footer = null;
        ViewGroup refresh = history.findViewById(R.id.refreshLayout);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            footer = refresh.getChildAt(i) instanceof SimpleFooter ? (ViewGroup) refresh.getChildAt(i) : footer;
        }
        // A large scroll reaches the list's end, which starts loading the next page.
        list.scrollBy(0, 100000);
        // Loading shows the spinner; the last page shows the end view instead.
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(View.VISIBLE, footer.getChildAt(0).getVisibility());
        assertEquals(View.GONE, footer.getChildAt(1).getVisibility());
        // The second page brings the remaining 2 of 12, after which nothing more loads.
        list(history, 12);
        list.scrollBy(0, 100000);
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, footer.getChildAt(1).getVisibility());
        assertTrue(footer.isShown());

        View top = history.findViewById(R.id.top_btn);
        assertEquals(View.VISIBLE, top.getVisibility());
        // The top button scrolls back to position 0 and hides itself; a 10-pixel scroll afterwards
        // must not bring it back.
        click(top);
        assertEquals(0, firstVisible(list));
        assertEquals(View.INVISIBLE, top.getVisibility());
        list.scrollBy(0, 10);
        assertEquals(View.INVISIBLE, top.getVisibility());

        // Position 1 is goods 880001, which the DATA extra must carry.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = next(history);
        assertEquals("880001", ((GoodsInfo) detail.getSerializableExtra("DATA")).commodityID);
        // The goods opened heads the history now.
        assertEquals("880001", backend.data.getAsJsonObject("plates").getAsJsonArray("tracks").get(0).getAsString());
    }

    @Test
    public void browseHistoryAfterAFailedRefreshLoadsThePageAfterThoseShown() throws Exception {
        // 25 goods: 10, then 20 after a load more; after a refresh that runs inside unreachable,
        // the next load must bring the last 5 to reach 25.
        plateOf("tracks", 25);
        BrowseHistory history = history();
        RecyclerView list = list(history, 10);
        list.scrollBy(0, 100000);
        list(history, 20);
        unreachable(() -> ((SmartRefreshLayout) history.findViewById(R.id.refreshLayout)).autoRefresh());
        list.scrollBy(0, 100000);
        list(history, 25);
    }

    /** Taps the search page's hot word at this index and opens the screen it starts. */
    static <T extends Activity> T hotWord(int index, Class<T> screen) throws Exception {
        SeekActivity seek = SearchTest.openSearch();
        ViewGroup tags = seek.findViewById(R.id.flowTagLayout_hot);
        // Waits until all 20 hot words are laid out, then taps the one at index and builds the
        // screen it starts.
        idleUntil(() -> tags.getChildCount() == 20);
        click(tags.getChildAt(index));
        return open(screen, next(seek));
    }

    @Test
    public void couponGoodsOfEachPlatformSearchAndBack() throws Exception {
        String[] titles = {"加厚珊瑚绒睡衣女冬季套装", "无线蓝牙耳机降噪运动款", "新疆阿克苏冰糖心苹果5斤"};
        for (int form = 1; form <= 3; form++) {
            // Points hot word 7 at the coupon page with laiyuan set to the form; form 1 expects 2
            // rows, forms 2 and 3 one, with titles[form-1] in the first.
            backend.data.getAsJsonArray("hot_search").get(7).getAsJsonObject()
                    .addProperty("url", "https://www.shopapp.example/coupon?laiyuan=" + form);
            CouponActivity coupon = hotWord(7, CouponActivity.class);
            RecyclerView list = list(coupon, form == 1 ? 2 : 1);
            assertTrue(text(row(list, 0), R.id.tv_name).endsWith(titles[form - 1]));
            click(coupon.findViewById(R.id.seek));
            Intent seek = next(coupon);
            assertEquals(SeekActivity.class.getName(), seek.getComponent().getClassName());
            // The search Intent carries the same form back to the search page.
            assertEquals(form, seek.getIntExtra("form", 0));
            click(coupon.findViewById(R.id.backBtn));
            assertTrue(coupon.isFinishing());
        }
    }

    @Test
    public void douyinGoodsByCategoryOpenTheDouyinDetail() throws Exception {
        // The home tab's Douyin row opens it with a plain Intent (HomeTabTest).
        MainActivity main = main();
        DouListActivity dou = open(DouListActivity.class, new Intent(main, DouListActivity.class));
        assertEquals("抖好物", ((TextView) dou.findViewById(R.id.title_text)).getText().toString());
        // Made again (a recreation), the screens keep one list each.
        assertEquals(1, lists(Robolectric.buildActivity(DouListActivity.class, dou.getIntent()).setup().recreate().get()));
        assertEquals(1, lists(Robolectric.buildActivity(CouponActivity.class, new Intent(main, CouponActivity.class)).setup().recreate().get()));
        assertEquals(View.GONE, dou.findViewById(R.id.division).getVisibility());
        RecyclerView list = list(dou, 2);
        TabLayout tabs = dou.findViewById(R.id.tab_layout);
        assertEquals("甜品", tabs.getTabAt(1).getText().toString());
        // Selecting tab 1 reloads the list with that category's single goods.
        tabs.getTabAt(1).select();
        idleUntil(() -> list.getAdapter().getItemCount() == 1 && text(row(list, 0), R.id.tv_name).endsWith("手工牛轧糖500克"));
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("DouYinCommodityDetail", screen(dou));
    }

    public static void pull(View view) {
        long now = SystemClock.uptimeMillis();
        // The gesture runs down the view's middle: DOWN at y=10, ten MOVEs from 40 to 400 in
        // 40-pixel steps, then UP at 400 after 500 ms, with event times rising so it reads as a
        // drag.
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, 400, 0));
    }

    long listRequests() {
        // The "?" keeps this to the list endpoint; detail paths start with /app/v2/goods/ and do
        // not match.
        return backend.requests.stream().filter(r -> r.getPath().startsWith("/app/v2/goods?")).count();
    }

    @Test
    public void nineGoodsListRefreshesAndScrollsToTop() throws Exception {
        JsonArray nine = plateOf("nine", 14);
        NineActivity screen = hotWord(8, NineActivity.class);
        assertEquals(screen.getString(R.string.nine), ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = list(screen, 10);
        list.scrollBy(0, 100000);
        list(screen, 14);
        View top = screen.findViewById(R.id.top_btn);
        assertEquals(View.VISIBLE, top.getVisibility());
        click(top);
        assertEquals(0, firstVisible(list));
        assertEquals(View.INVISIBLE, top.getVisibility());

        // Dropping the first id before the pull makes the refreshed first page start at 商品1 and
        // hold 10 rows again.
        nine.remove(0);
        long before = listRequests();
        pull(screen.findViewById(R.id.refreshLayout));
        idleUntil(() -> listRequests() == before + 1 && list.getAdapter().getItemCount() == 10);
        assertTrue(text(row(list, 0), R.id.tv_name).endsWith("商品1"));
    }

    @Test
    public void hotSaleFlashSaleAndPromotionOpenFromTheHotWords() throws Exception {
        PromotionShopActivity promotion = hotWord(4, PromotionShopActivity.class);
        assertEquals("家居专场", ((TextView) promotion.findViewById(R.id.title_text)).getText().toString());
        // Each hot word opens a different list screen; the rows checked are by position in that
        // screen's plate.
        assertTrue(text(row(list(promotion, 2), 1), R.id.tv_name).endsWith("保温杯316不锈钢大容量"));
        HotSaleListActivity hot = hotWord(6, HotSaleListActivity.class);
        assertTrue(text(row(list(hot, 5), 4), R.id.tv_name).endsWith("网红零食大礼包一整箱"));
        FlashSaleActivity flash = hotWord(9, FlashSaleActivity.class);
        RecyclerView list = list(flash, 2);
        assertTrue(text(row(list, 1), R.id.tv_name).endsWith("无线蓝牙耳机降噪运动款"));
        click(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("JDCommodityDetail", screen(flash));
    }

    static String shown(View card, int id) {
        TextView view = card.findViewById(id);
        // Hidden fields read as "-", so a card string shows which fields are visible as well as
        // their text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
    }

    /** Coupon, original price, price, sales and share gain of a card. */
    static String card(RecyclerView list, int position) {
        View card = row(list, position);
        // Fields are joined by single spaces, e.g. "20元券 ¥89.9 ¥69.9 已售500 -" for a card with a
        // coupon and no share gain.
        return shown(card, R.id.tv_coupon_price) + " " + shown(card, R.id.tv_original_price) + " "
                + shown(card, R.id.tv_price) + " " + shown(card, R.id.statistics_tv) + " " + shown(card, R.id.tv_share_gain);
    }

    @Test
    public void gridCardShowsCouponPriceSalesAndShareGainByTheRules() throws Exception {
        // One goods per source: 1, 2, 3 and 9, with prices and coupons chosen to exercise each
        // card rule.
        plate("tracks", "1", 1, "淘宝", 89.9, 20.0, "2", 2, "京东", 259.0, 0.0, "3", 3, "拼多多", 29.9, 5.0, "4", 9, "抖音", 19.0, 0.0);
        // The second-to-last goods is the source-3 one: its pingou_price 9.9 becomes the shown
        // price, and 12800 sales read as 1.28万.
        JsonObject pdd = backend.data.getAsJsonArray("goods").get(backend.data.getAsJsonArray("goods").size() - 2).getAsJsonObject();
        pdd.addProperty("pingou_price", 9.9);
        pdd.addProperty("sale_volume", "12800");
        // The source-9 goods gets commission 0, so it shows no share gain.
        backend.data.getAsJsonArray("goods").get(backend.data.getAsJsonArray("goods").size() - 1).getAsJsonObject().addProperty("commission", 0);
        backend.data.addProperty("if_see", 0);
        login();
        RecyclerView list = list(history(), 4);
        // Taobao's share gain waits for the answer's if_see; the others show theirs unless it is 0.
        assertEquals("20元券 ¥89.9 ¥69.9 已售500 -", card(list, 0));
        assertEquals("- - ¥259 已售500 分享赚¥2", card(list, 1));
        assertEquals("5元券 ¥29.9 ¥9.9 已售1.28万 分享赚¥2", card(list, 2));
        assertEquals("- - ¥19 已售500 -", card(list, 3));
        TextView original = row(list, 0).findViewById(R.id.tv_original_price);
        // The original price is drawn with strike-through.
        assertTrue((original.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        Spanned price = (Spanned) ((TextView) row(list, 0).findViewById(R.id.tv_price)).getText();
        // In "¥69.9" the integer digits at 1..3 are size 18 and the decimal digit at 4..5 is size
        // 12.
        assertEquals(18, price.getSpans(1, 3, AbsoluteSizeSpan.class)[0].getSize());
        assertEquals(12, price.getSpans(4, 5, AbsoluteSizeSpan.class)[0].getSize());

        // With if_see 1 a newly opened history shows the source-1 share gain too.
        backend.data.addProperty("if_see", 1);
        RecyclerView seen = list(history(), 4);
        assertEquals("20元券 ¥89.9 ¥69.9 已售500 分享赚¥2", card(seen, 0));
        // After logging out, the source-2 card no longer shows its share gain.
        UserSessionManager.clearLoginInfo(seen.getContext());
        assertEquals("- - ¥259 已售500 -", card(seen, 1));
    }
}
