/*
 * Tests the order screens: the order list with its status tabs, platform categories and date
 * filter; the order searches with their own histories and claiming; find-my-order; customer
 * service; and the row rendering of two order adapters. Most assertions read a screen as text.
 * texts walks the visible views depth first and writes each TextView's text on its own line, so
 * whole screens compare as joined strings. page, tab, categories, pickerView and tapWheel reach
 * views by child index and so depend on how those layouts are nested. backend.data is edited
 * before a screen opens, and copyFirstOrder dates its copies in the current month.
 */
package com.app.bfb.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.order.activity.FindIndentResult;
import com.app.bfb.order.activity.OrderListActivity;
import com.app.bfb.order.activity.SearchOrderActivity;
import com.app.bfb.order.activity.SeekIndentResult;
import com.app.bfb.order.adapter.IndentListAdapter;
import com.app.bfb.order.adapter.OrderListAdapter;
import com.app.bfb.order.entities.IndentDataBean;
import com.app.bfb.order.entities.OrderListBean;
import com.app.bfb.wallet.WalletTest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApiClient;

/** The order list, the order searches, find-my-order and customer service. */
public class OrdersTest extends AppTest {

    /**
     * Formats a year and month the way the screens show them.
     */
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy年MM月");

    /** Opens the order list as the member tab does (OrderListActivity.start with a date mode). */
    static OrderListActivity openOrders(int dateMode) throws Exception {
        // Hands the starter to WalletTest.open as a callback. Per the assertions below, dateMode 0
        // opens on today, 2 on this month and 3 on last month.
        return WalletTest.open(OrderListActivity.class, main -> OrderListActivity.start(main, dateMode));
    }

    /** The texts of the visible text views below the view, one a line. */
    public static String texts(View view) {
        // A view that is not VISIBLE adds nothing, and its children are never visited, so hidden
        // sections vanish from the text.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView ends the descent and adds its text plus a newline even when the text is
        // empty, which gives the blank lines in the expected strings. Buttons and EditTexts count
        // as TextViews here.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        // The loop condition also tests for ViewGroup, so any other View contributes an empty
        // string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    public static String screen(View view) {
        // Starts from the root view, so the whole window's visible text is read, title bar
        // included.
        return texts(view.getRootView());
    }

    /** The shown page of a pager of fragments (the order list's status tabs), once it shows the text. */
    public static View page(FragmentActivity activity, String expected) throws Exception {
        View[] page = new View[1];
        // Each poll scans the activity's fragments and keeps the last one that has a view and a
        // true user-visible hint, which is the pager's current page. The wait holds until that
        // page's text contains expected, so it also waits for the page's data.
        idleUntil(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                    page[0] = fragment.getView();
                }
            }
            return page[0] != null && texts(page[0]).contains(expected);
        });
        return page[0];
    }

    /** Types the text into the screen's field with this id, and taps the button (search, submit). */
    public static void submit(Activity screen, int field, String text, int button) {
        ((EditText) screen.findViewById(field)).setText(text);
        click(screen.findViewById(button));
    }

    /** The picker's two wheels, its confirm button and the index of a wheel's options below the middle one. */
    public static View pickerView(int index) {
        // The dialog's content holds one panel. Its third child holds the two wheels at children 0
        // and 2 (index * 2), and its first child holds the confirm button at child 2, so index 2
        // yields the button.
        ViewGroup panel = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        return index < 2 ? ((ViewGroup) panel.getChildAt(2)).getChildAt(index * 2) : ((ViewGroup) panel.getChildAt(0)).getChildAt(2);
    }

    /** Taps the option this many rows below (above, if negative) the middle of a picker wheel (5 rows). */
    public static void tapWheel(int wheel, int rows) {
        View view = pickerView(wheel);
        // A wheel shows 5 rows, so one row is a fifth of its height, counted from the middle. For
        // a 500-pixel wheel, rows -1 gives y = 250 - 100 = 150.
        float y = view.getHeight() / 2f + rows * view.getHeight() / 5f;
        // A down event and an up event at the same point, 10 pixels from the left, make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
    }

    public static String clipboard() {
        // Reads the first item of the primary clip, which throws if nothing has been copied.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The status tab of the order list at this index. */
    static View tab(OrderListActivity orders, int index) {
        // The indicator's first child is the navigator, and the tabs sit three levels further
        // down. Index 0 is the all tab and 3 the fourth status tab.
        ViewGroup navigator = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.magicIndicator)).getChildAt(0);
        return ((ViewGroup) ((ViewGroup) navigator.getChildAt(0)).getChildAt(0)).getChildAt(index);
    }

    static ViewGroup categories() {
        // The content of the latest popup holds the category list as its first child, with one
        // child per platform.
        return (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
    }

    /** Adds that many copies of the data's first order, made on the 1st of this month. */
    void copyFirstOrder(int count) {
        // i starts at 10 so the minutes always have two digits: a count of 9 gives times 07:10:00
        // to 07:18:00. YearMonth prints as yyyy-MM, so each copy falls on the 1st of the current
        // month.
        for (int i = 10; i < 10 + count; i++) {
            // deepCopy makes each copy an independent object, so changing its create_time leaves
            // the first order untouched.
            JsonObject order = backend.data.getAsJsonArray("orders").get(0).getAsJsonObject().deepCopy();
            order.addProperty("create_time", YearMonth.now() + "-01 07:" + i + ":00");
            backend.data.getAsJsonArray("orders").add(order);
        }
    }

    @Test
    public void orderListTabsPagesCategoriesAndCopy() throws Exception {
        // Nine copies plus the base orders. The page is ready once the first order number shows.
        copyFirstOrder(9);
        OrderListActivity orders = openOrders(2);
        View page = page(orders, "TB20001");
        // The tabs' counts come with their own answer.
        idleUntil(() -> screen(page).startsWith("淘宝订单\n搜索\n" + YearMonth.now().format(MONTH) + "\n选择日期\n全部\n11\n已付款\n10\n已结算\n1\n已失效\n0\n"));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.iv_arrow).getVisibility());
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Copy puts the order number on the clipboard with a toast, and tapping the row opens the
        // goods detail screen.
        click(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_copy));
        assertEquals("TB20001", clipboard());
        assertEquals("复制成功", toastText());
        click(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.rootLayout));
        assertEquals(".goods.activity.CommodityDetail", next(orders).getComponent().getShortClassName());
        // The first page holds 10 of the 11 orders. One scroll loads the 11th, and a second scroll
        // at the end, after the looper is drained, shows the no-more-data text.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        list.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
        assertTrue(texts(page).contains("没有更多数据了"));

        // The fourth tab has no orders, so its page shows the empty text.
        click(tab(orders, 3));
        page(orders, "暂无订单");

        // Tapping the title opens the category popup, listing five platforms in this order.
        click(orders.findViewById(R.id.v_title));
        assertEquals("淘宝\n京东\n拼多多\n抖音\n美团\n", texts(categories()));
        // Category 1 switches the list while the empty tab stays selected. Only after tab 0 is
        // tapped do that category's orders and title show.
        click(categories().getChildAt(1));
        page(orders, "暂无订单");
        click(tab(orders, 0));
        assertTrue(screen(page(orders, "JD30001")).startsWith("京东订单\n"));
        click(orders.findViewById(R.id.v_title));
        // The fifth category opens a web page instead of switching, with its address in the "url"
        // extra.
        click(categories().getChildAt(4));
        assertEquals("https://h5.shopapp.example/orders/meituan", next(orders).getStringExtra("url"));
    }

    @Test
    public void aFailedRefreshKeepsItsPagesAndNoStatusTabsRefreshNoPage() throws Exception {
        // 20 copies plus the base orders, so two pages fill 20 rows.
        copyFirstOrder(20);
        View page = page(openOrders(2), "TB20001");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.scrollBy(0, 100000);
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        // The refresh is attempted inside unreachable, so it fails.
        unreachable(() -> ((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh());
        // The rows of both pages stay, and the next load asks the page after them.
        list.scrollBy(0, 100000);
        // 22 rows means the next load asked for the page after the two already loaded, so the
        // failed refresh reset neither the rows nor the page count.
        idleUntil(() -> list.getAdapter().getItemCount() == 22);

        // With status_list emptied, the list has no status tabs and so no pages. The title is
        // therefore read directly from tv_title, since no page exists to wait on.
        backend.data.getAsJsonObject("order_categories").add("status_list", new JsonArray());
        OrderListActivity orders = openOrders(2);
        TextView title = orders.findViewById(R.id.tv_title);
        idleUntil(() -> title.getText().toString().equals("淘宝订单"));
        click(orders.findViewById(R.id.v_title));
        click(categories().getChildAt(1));
        assertEquals("京东订单", title.getText().toString());
    }

    /** The date modes that the order list opens in, and the months and days picked on its wheels. */
    @Test
    public void dateFilterRules() throws Exception {
        // "Last month" (the income tab's last-month row) is the month before, on any day of this one.
        OrderListActivity orders = openOrders(3);
        // Mode 3 opens on the month before this one, whatever today's day is.
        assertTrue(screen(page(orders, "TB20003")).contains(YearMonth.now().minusMonths(1).format(MONTH) + "\n"));
        // The looper is drained so the picker dialog is laid out before tapWheel reads its
        // heights. One row above the middle of the first wheel, confirmed, moves the filter one
        // year back.
        click(orders.findViewById(R.id.iv_date));
        ShadowLooper.idleMainLooper();
        tapWheel(0, -1);
        click(pickerView(2));
        assertTrue(screen(page(orders, "暂无订单")).contains(YearMonth.now().minusMonths(1).minusYears(1).format(MONTH) + "\n"));

        LocalDate today = LocalDate.now();
        orders = openOrders(0);
        // Mode 0 opens on today, with the label's today suffix.
        assertTrue(screen(page(orders, "TB20001")).contains(today.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日（今日）"))));
        click(orders.findViewById(R.id.iv_date));
        ShadowLooper.idleMainLooper();
        // Two rows below the middle of the first wheel, once confirmed, must make the label show
        // January of the current year.
        tapWheel(0, 2);
        click(pickerView(2));
        assertTrue(screen(orders.findViewById(R.id.tv_date)).contains(today.getYear() + "年01月\n"));
        click(orders.findViewById(R.id.iv_date));
        ShadowLooper.idleMainLooper();
        // One row above the middle gives yesterday, with its yesterday suffix.
        tapWheel(0, -1);
        click(pickerView(2));
        assertTrue(screen(orders.findViewById(R.id.tv_date)).contains(today.minusDays(1).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日（昨日）"))));
    }

    @Test
    public void searchAnOrderClaimItAndItsHistory() throws Exception {
        OrderListActivity orders = openOrders(2);
        click(orders.findViewById(R.id.iv_search));
        SearchOrderActivity search = Robolectric.buildActivity(SearchOrderActivity.class, next(orders)).setup().get();
        View root = search.getWindow().getDecorView();
        // An empty order number is refused with a toast.
        submit(search, R.id.et_search, "", R.id.tv_search);
        assertEquals("请输入订单号", toastText());

        // TB20002 is found in the selected month. TB20003 is not, and the other-month button then
        // finds it.
        submit(search, R.id.et_search, "TB20002", R.id.tv_search);
        idleUntil(() -> screen(root).contains("订单号：TB20002\n"));
        submit(search, R.id.et_search, "TB20003", R.id.tv_search);
        idleUntil(() -> screen(root).contains("该月份未查询到此订单"));
        click(search.findViewById(R.id.btn_search_other_month));
        idleUntil(() -> screen(root).contains("订单号：TB20003\n"));
        submit(search, R.id.et_search, "XX1", R.id.tv_search);
        idleUntil(() -> screen(root).contains("未查询到此订单"));
        // Focusing the field shows the history newest first, so the three searches appear in
        // reverse order.
        click(search.findViewById(R.id.et_search));
        assertTrue(screen(root).contains("搜索历史\nXX1\nTB20003\nTB20002\n"));
        // The third history tag searches TB20002 again without adding an entry, so the stored
        // history stays at 3 despite the repeat.
        click(((ViewGroup) search.findViewById(R.id.flowTagLayout_history)).getChildAt(2));
        idleUntil(() -> screen(root).contains("订单号：TB20002\n"));
        assertEquals(3, ApiClient.getInstance().getSearchHistory().size());

        // One number belongs to an order already claimed by someone else. The other is claimable
        // and shows the claim button.
        submit(search, R.id.et_search, "TB20008", R.id.tv_search);
        idleUntil(() -> screen(root).contains("该订单已被他人认领"));
        submit(search, R.id.et_search, "TB20009", R.id.tv_search);
        idleUntil(() -> screen(root).contains("认领订单"));
        ((EditText) search.findViewById(R.id.et_search)).setText("TB20008");
        // Claiming uses the field's current text rather than the last search. The already claimed
        // number fails with a toast, and the claimable one succeeds and finishes the activity.
        click(search.findViewById(R.id.tv_claim_order));
        idleUntil(() -> "该订单已被他人认领".equals(toastText()));
        ((EditText) search.findViewById(R.id.et_search)).setText("TB20009");
        click(search.findViewById(R.id.tv_claim_order));
        idleUntil(search::isFinishing);
        assertEquals("认领成功", toastText());

        // Clearing the history asks for confirmation. After confirming, the history section hides
        // and the stored history is empty.
        click(search.findViewById(R.id.et_search));
        click(search.findViewById(R.id.iv_clear));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_v2_confirm));
        assertFalse(search.findViewById(R.id.ll_seek_history).isShown());
        assertTrue(ApiClient.getInstance().getSearchHistory().isEmpty());
    }

    /** From a day of the list, the order search looks in that day's month, as its title shows. */
    @Test
    public void searchFromADayLooksInItsMonth() throws Exception {
        // Picks a day of this month other than today, the 2nd if today is the 1st and the 1st
        // otherwise, so the order leaves today but stays in the month.
        LocalDate otherDay = LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() == 1 ? 2 : 1);
        backend.data.getAsJsonArray("orders").get(1).getAsJsonObject().addProperty("create_time", otherDay + " 12:00:00");
        OrderListActivity orders = openOrders(0);
        click(orders.findViewById(R.id.iv_search));
        SearchOrderActivity search = Robolectric.buildActivity(SearchOrderActivity.class, next(orders)).setup().get();
        // Opened from day mode, the search's date label shows the whole month.
        assertEquals(YearMonth.now().format(MONTH), ((TextView) search.findViewById(R.id.tv_date)).getText().toString());
        submit(search, R.id.et_search, "TB20002", R.id.tv_search);
        idleUntil(() -> screen(search.getWindow().getDecorView()).contains("订单号：TB20002\n"));
    }

    /** Opens the search of one order type, or of income (4), as the monthly income detail does. */
    static SeekIndentResult openSeek(int type) throws Exception {
        // The month is passed as YearMonth's yyyy-MM text for the current month.
        return WalletTest.open(SeekIndentResult.class, main -> SeekIndentResult.start(main, type, YearMonth.now().toString()));
    }

    @Test
    public void searchOneOrderTypeOrIncomeWithItsOwnHistory() throws Exception {
        // Type 4 searches income. A number not found in this month offers a search over all
        // months, which then shows the income breakdown.
        SeekIndentResult income = openSeek(4);
        View root = income.getWindow().getDecorView();
        submit(income, R.id.search, "TB20003", R.id.seek);
        idleUntil(() -> screen(root).contains("该月份未查询到此订单"));
        click(income.findViewById(R.id.searchAll));
        idleUntil(() -> screen(root).contains("自购收入\n¥0\n"));
        assertTrue(screen(root).contains("好友：阿福（10002）"));
        submit(income, R.id.search, "TB20002", R.id.seek);
        idleUntil(() -> screen(root).contains("分享收入\n¥4.2\n"));
        // Tapping the result opens goods detail, with a GoodsInfo in the DATA extra.
        click(((ViewGroup) income.findViewById(R.id.recycler)).getChildAt(0));
        assertEquals("610002", ((com.app.bfb.goods.entities.GoodsInfo) next(income).getSerializableExtra("DATA")).commodityID);

        // Type 2 searches store orders and starts with its history hidden.
        SeekIndentResult store = openSeek(2);
        View storeRoot = store.getWindow().getDecorView();
        assertFalse(store.findViewById(R.id.ll_seek_history).isShown());
        submit(store, R.id.search, "", R.id.seek);
        assertEquals("请输入商城订单号", toastText());
        submit(store, R.id.search, "SC50001", R.id.seek);
        idleUntil(() -> screen(storeRoot).contains("优选商城\n已付款\n"));
        // XX1 is not found even across all months.
        submit(store, R.id.search, "XX1", R.id.seek);
        click(store.findViewById(R.id.searchAll));
        idleUntil(() -> screen(storeRoot).contains("未查询到此订单"));
        click(store.findViewById(R.id.search));
        // The store history lists XX1 before SC50001, newest first.
        assertTrue(screen(storeRoot).contains("搜索历史\nXX1\nSC50001\n"));
        click(store.findViewById(R.id.iv_clear));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_v2_confirm));
        // Clearing the store history leaves the income history alone, because each search type
        // keeps its own list, again newest first.
        assertTrue(ApiClient.getInstance().getIndentHistory().isEmpty());
        assertEquals("[TB20002, TB20003]", ApiClient.getInstance().getIncomeHistory().toString());
    }

    /** Find-my-order has no caller in the app: it is opened by its explicit Intent. */
    @Test
    public void findMyOrderAndClaimIt() throws Exception {
        // Built from an explicit Intent with no extras.
        FindIndentResult find = Robolectric.buildActivity(FindIndentResult.class,
                new Intent(RuntimeEnvironment.getApplication(), FindIndentResult.class)).setup().get();
        View root = find.getWindow().getDecorView();
        // Empty input is refused with a toast, and an unknown number shows the not-found text.
        submit(find, R.id.search, "", R.id.seek);
        assertEquals("请输入订单号", toastText());
        submit(find, R.id.search, "XX1", R.id.seek);
        idleUntil(() -> screen(root).contains("未找到该订单，请核对订单号"));
        // order_service switches the backend's answer. The field keeps TB20009, so the seek after
        // the history tap retries that same number under the new error.
        backend.data.addProperty("order_service", "network_error");
        submit(find, R.id.search, "TB20009", R.id.seek);
        idleUntil(() -> screen(root).contains("订单同步网络异常，请稍后再试"));
        backend.data.addProperty("order_service", "server_error");
        click(find.findViewById(R.id.search));
        // Failed searches enter the history too, newest first.
        assertEquals("搜索历史\nTB20009\nXX1\n", texts(find.findViewById(R.id.scroll_view)));
        click(find.findViewById(R.id.seek));
        idleUntil(() -> screen(root).contains("订单服务异常，请稍后再试"));
        // The search button goes with the history, as on the other panels.
        assertFalse(find.findViewById(R.id.seek).isShown());

        backend.data.addProperty("order_service", "ok");
        // With the service back to ok, history tag 0 (TB20009) searches again and shows its
        // details, and claiming finishes the activity.
        click(((ViewGroup) find.findViewById(R.id.flowTagLayout_history)).getChildAt(0));
        idleUntil(() -> screen(root).contains("商品数量：1件\n"));
        click(find.findViewById(R.id.claimIndent));
        idleUntil(find::isFinishing);
        assertEquals("认领成功", toastText());
    }

    @Test
    public void customerServiceOpensWithTheUsersInfo() throws Exception {
        // The real name holds a quote and a backslash, to check that both survive inside the JSON
        // info.
        backend.data.getAsJsonObject("user_info").addProperty("realname", "王\"小优\\");
        FindIndentResult find = Robolectric.buildActivity(FindIndentResult.class,
                new Intent(RuntimeEnvironment.getApplication(), FindIndentResult.class)).setup().get();
        // Contact opens the consult screen, and its whole window is read as text.
        click(find.findViewById(R.id.tv_contact));
        Intent chat = next(find);
        String info = screen(Robolectric.buildActivity(com.qiyukf.unicorn.api.ConsultActivity.class, chat).setup().get()
                .getWindow().getDecorView());
        assertTrue(info, info.startsWith("客服组 3\n用户 10001\n"));
        assertTrue(info, info.contains("\"value\":\"华东一组\"") && info.contains("\"value\":\"优选通V1.0\""));
        // The role row follows user_grade, which the request asks for.
        assertTrue(info, info.contains("\"label\":\"角色\", \"value\":\"金vip\""));
        // The info is a JSON array of its 16 rows, whatever the values hold.
        JsonArray rows = new Gson().getAdapter(JsonArray.class).fromJson(info.substring(info.indexOf('[')));
        assertEquals(16, rows.size());
        // Parsing from the first "[" only works if the quote and backslash were escaped, and row 6
        // must give the name back unchanged.
        assertEquals("王\"小优\\", rows.get(6).getAsJsonObject().get("value").getAsString());
    }

    static View row(RecyclerView.Adapter<?> adapter, int position) {
        // Makes a view holder of type 0 outside any RecyclerView, with a FrameLayout as parent,
        // and binds the position into it. The raw cast lets bindViewHolder accept the wildcard
        // adapter.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ((RecyclerView.Adapter) adapter).bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The row's icon, state colour and texts. */
    static String shown(View row) {
        // The icon prints as the resource entry it was created from, or none when there is no
        // drawable. The state colour prints as ARGB hex, so #FF4D4F becomes ffff4d4f.
        Drawable icon = ((ImageView) row.findViewById(R.id.iv_shop_icon)).getDrawable();
        return (icon == null ? "none" : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(shadowOf(icon).getCreatedFromResId())) + " "
                + Integer.toHexString(((TextView) row.findViewById(R.id.tv_indent_state)).getCurrentTextColor()) + "\n" + texts(row);
    }

    /** Order rows show the platform, the state in its colour, the reward or count, and the settle time by the code's rules. */
    @Test
    public void orderRowsRenderByTheRules() throws Exception {
        List<OrderListBean.OrderDetailBean> orders = new ArrayList<>();
        // Three orders that differ by item_source 3, 4 and 7. Only source 3 has a commission and
        // only source 4 a settle time.
        for (int source : new int[]{3, 4, 7}) {
            OrderListBean.OrderDetailBean order = new OrderListBean.OrderDetailBean();
            order.item_source = source;
            order.month = "2026年12月";
            order.order_id = "N" + source;
            order.status_text = "已付款";
            order.status_text_color = "#FF4D4F";
            order.commission = source == 3 ? "2.1" : "";
            order.buy_type = "自购";
            order.goods_num = 3;
            order.settle_time = source == 4 ? "2026-12-02" : "";
            orders.add(order);
        }
        OrderListAdapter full = new OrderListAdapter(orders);
        // Source 3 shows its count and estimated reward. Source 4, with an empty commission, keeps
        // only the buy type in parentheses and adds its settle time line.
        assertEquals("ic_shop_pdd_size_3 ffff4d4f\n2026年12月\n\n已付款\n\n共3件商品\n预估赚：¥2.1(自购)\n\n订单号：N3\n复制\n下单时间：\n", shown(row(full, 0)));
        assertEquals("ic_shop_mt_size_3 ffff4d4f\n2026年12月\n\n已付款\n\n(自购)\n\n订单号：N4\n复制\n下单时间：\n结算时间：2026-12-02\n", shown(row(full, 1)));
        OrderListAdapter simple = new OrderListAdapter(orders);
        // MODE_SIMPLE drops the month, shows the count as a quantity line and, for source 7, the
        // generic order icon.
        simple.setMode(OrderListAdapter.MODE_SIMPLE);
        assertEquals("ic_shop_indent ffff4d4f\n\n已付款\n\n商品数量：3件\n\n订单号：N7\n复制\n下单时间：\n", shown(row(simple, 2)));

        // Rows of the order searches: store (2), state, [count], reward, then number and times.
        String[][] cases = {
                {"1", "4", "0", "ic_shop_tb_size_3 ffff4d4f\n杯具工坊\n已失效\n\n预估赚：¥0(自购)\n|结算时间：12-02\n"},
                {"1", "1", "1", "ic_shop_tmall_size_3 ff999999\n杯具工坊\n已付款\n\n预估赚：¥4.2(自购)\n|"},
                {"2", "-1", "0", "none ffff4d4f\n优选商城\n已失效\n\n预估赚：¥0(分享)\n|"},
                {"2", "0", "0", "none ff999999\n优选商城\n已付款\n\n预估赚：¥15.5(分享)\n|"},
                {"3", "2", "0", "none ff999999\n杯具工坊\n已成团\n\n共2件商品\n预估赚：¥4.2(自购)\n|"},
                {"4", "5", "2", "ic_shop_jd_size_3 ff999999\n杯具工坊\n已结算\n\n\n商品数量：1件\n|"}};
        for (String[] c : cases) {
            // Every case uses the same detail and varies only the adapter type, the status and
            // order_type. Type 2 marks the purchase as a share (buy_type 2).
            IndentDataBean.DetailsBean detail = new IndentDataBean.DetailsBean();
            detail.price = "49.00";
            detail.shop = "杯具工坊";
            detail.mall_name = "优选商城";
            detail.status = c[1];
            detail.order_type = Integer.parseInt(c[2]);
            detail.pay_time = "12-02";
            detail.commission = "4.20";
            detail.money = "15.50";
            detail.buy_type = c[0].equals("2") ? "2" : "1";
            detail.item_num = 2;
            detail.goods_num = 1;
            IndentListAdapter adapter = new IndentListAdapter(RuntimeEnvironment.getApplication(), Integer.parseInt(c[0]));
            adapter.addItems(new ArrayList<>(Collections.singletonList(detail)));
            // The fixed tail from the price to the order time becomes "|", so each expected string
            // keeps only what varies. The price 49.00 shows as 49 in that tail.
            assertEquals(c[3], shown(row(adapter, 0)).replace("49\n订单号：\n复制\n下单时间：\n", "|"));
        }
    }

    /** Without the server, the list keeps the local categories and tabs, with no orders. */
    @Test
    public void orderListWithoutTheServer() throws Exception {
        // With the backend stopped, the list still shows its local tabs with zero counts and the
        // empty page.
        backend.stop();
        OrderListActivity orders = openOrders(2);
        assertTrue(screen(page(orders, "暂无订单")).startsWith("淘宝订单\n搜索\n" + YearMonth.now().format(MONTH)
                + "\n选择日期\n全部\n0\n已付款\n0\n已结算\n0\n已失效\n0\n"));
        // The error toast names the host that the stopped backend had used.
        assertTrue(toastText().contains("127.0.0.1"));
    }
}
