/*
 * Covers the wallet screens: monthly income with its tabs, the settlement detail with its month
 * picker, the balance with its monthly rows, ledger and withdraw, and the withdraw amount input.
 * Every test opens its screen through screen or open. These save an account, build MainActivity,
 * let the caller start the target from it, and build the target from the intent started, so the
 * screen gets the extras the app passes. Tests edit backend.data and then refresh, or post
 * RefreshEvent, to see the change. Two tests detach a fragment while its request is in flight and
 * reattach it, checking that the page loads again.
 */
package com.app.bfb.wallet;

import static com.app.bfb.order.OrdersTest.page;
import static com.app.bfb.order.OrdersTest.pickerView;
import static com.app.bfb.order.OrdersTest.tapWheel;
import static com.app.bfb.order.OrdersTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.wallet.activity.IncomeDetailV2;
import com.app.bfb.wallet.activity.MyIncome;
import com.app.bfb.wallet.activity.RemainingSum;
import com.app.bfb.wallet.activity.RemainingSumDetail;
import com.app.bfb.wallet.activity.WithdrawDeposit;
import com.app.bfb.wallet.fragment.IncomeFragment;
import com.app.bfb.wallet.fragment.NewIncomeDetailV2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;

import unnamed.AppPrefs;
import unnamed.Constants;
import unnamed.RefreshEvent;

/** My income, the monthly settlement detail, the balance with its ledger and the withdraw. */
public class WalletTest extends AppTest {

    /**
     * Logs in and opens a screen with the call that the member tab, or a screen it leads to, makes
     * from MainActivity: MyIncome.start, IncomeDetailV2.start, openActivity(RemainingSum.class)...
     */
    public static <T extends Activity> T open(Class<T> screen, Consumer<MainActivity> start) throws Exception {
        // Returns only the activity. Tests that need to recreate or move the lifecycle call screen
        // and keep the controller.
        return screen(screen, start).get();
    }

    static <T extends Activity> ActivityController<T> screen(Class<T> screen, Consumer<MainActivity> start) throws Exception {
        // The account is saved before MainActivity is built, so it starts logged in as user 10001.
        AppPrefs.saveAccount("小优", "10001", "token-10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        start.accept(main);
        // setup runs the screen through create, start and resume, using the intent the main screen
        // started.
        return Robolectric.buildActivity(screen, next(main)).setup();
    }

    static RemainingSum openBalance() throws Exception {
        // The balance is started with a plain intent that carries no extras.
        return open(RemainingSum.class, main -> main.startActivity(new Intent(main, RemainingSum.class)));
    }

    /** The balance screen loads the user's account again (RefreshEvent) and shows this balance. */
    static void reload(RemainingSum sum, JsonObject user, String balance) throws Exception {
        // withdraw_money is updated before the event, so the reload returns the new balance.
        // Waiting until it shows means any bound fields edited beforehand have also been read by
        // the screen.
        user.addProperty("withdraw_money", balance);
        EventBus.getDefault().post(new RefreshEvent());
        // The wait only proves a fresh load if the balance differs from the one already shown.
        idleUntil(() -> texts(sum.findViewById(R.id.remainingSum)).equals(balance + "\n"));
    }

    static CommonNavigator tabs(Activity activity) {
        // Tab titles sit in the navigator's title container, which tests index to click a tab.
        return ((MagicIndicator) activity.findViewById(R.id.magicIndicator)).getNavigator();
    }

    /** Types the text key by key, as the input filters see it. */
    static void type(EditText editText, String text) {
        // Appending one character at a time runs the field's input filters and watchers on each
        // keystroke, as typing would.
        for (char c : text.toCharArray()) {
            editText.getText().append(c);
        }
    }

    @Test
    public void myIncomeTabsPlatformsRefreshAndStatement() throws Exception {
        // The 2 passed here comes back as the TAG extra of the orders intent below.
        MyIncome income = open(MyIncome.class, main -> MyIncome.start(main, 2));
        // This month: Taobao's self-buy money and orders, promotion money and orders.
        page(income, "淘宝\n10.4\n6\n8\n5\n");
        // The total sits outside the tab pages and is awaited on its own.
        idleUntil(() -> texts(income.findViewById(R.id.total)).equals("356.8\n"));
        assertEquals("3.20\n今日预估\n0\n昨日预估\n26.40\n本月预估\n41.05\n上月预估\n", texts(income.findViewById(R.id.magicIndicator)));
        click(income.findViewById(R.id.tvTaobao));
        Intent orders = next(income);
        assertEquals(".order.activity.OrderListActivity", orders.getComponent().getShortClassName());
        assertEquals(2, orders.getIntExtra("TAG", -1));
        assertEquals(1, orders.getIntExtra("item_source", -1));

        // Clicking the first title switches to the page whose data is edited next.
        click(tabs(income).getTitleContainer().getChildAt(0));
        page(income, "淘宝\n1.2\n1\n2\n2\n");
        // The value is changed only after the page has shown 1.2. The 9.9 that follows (9.90
        // without its trailing zero) can therefore only come from the refresh.
        backend.data.getAsJsonObject("income").getAsJsonObject("1").getAsJsonObject("tb").addProperty("self_buy_money", "9.90");
        ((SmartRefreshLayout) income.findViewById(R.id.refresh)).autoRefresh();
        page(income, "淘宝\n9.9\n1\n2\n2\n");

        click(income.findViewById(R.id.query));
        // The statement opens as a web page whose url ends in /h5/income_statement.
        assertTrue(next(income).getStringExtra("url").endsWith("/h5/income_statement"));
    }

    @Test
    public void incomePagesLoadAgainForANewViewAndAfterARecreation() throws Exception {
        ActivityController<MyIncome> screen = screen(MyIncome.class, main -> MyIncome.start(main, 0));
        page(screen.get(), "淘宝\n1.2\n");
        JsonObject taobao = backend.data.getAsJsonObject("income").getAsJsonObject("1").getAsJsonObject("tb");
        // A page whose view goes before its answer comes, then comes back, shows the income again.
        IncomeFragment tab = (IncomeFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        // Counts earnings requests made so far, so the wait below can tell when a new one has been
        // sent.
        long asked = backend.requests.stream().filter(r -> r.getPath().startsWith("/app/v2/earnings")).count();
        // loadData sends a request, and the fragment's view is detached before the answer comes.
        tab.loadData();
        screen.get().getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        idleUntil(() -> backend.requests.stream().filter(r -> r.getPath().startsWith("/app/v2/earnings")).count() > asked);
        // Half a second lets the answer arrive while the view is gone. Idling the main looper then
        // delivers it to the detached fragment.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // Changed only after that first answer was delivered, so 7.7 shows only if attaching loads
        // again.
        taobao.addProperty("self_buy_money", "7.70");
        screen.get().getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        page(screen.get(), "淘宝\n7.7\n");
        // After a recreation the refresh still reloads the shown page.
        screen.recreate();
        page(screen.get(), "淘宝\n7.7\n");
        taobao.addProperty("self_buy_money", "6.60");
        ((SmartRefreshLayout) screen.get().findViewById(R.id.refresh)).autoRefresh();
        page(screen.get(), "淘宝\n6.6\n");
    }

    @Test
    public void incomeDetailPagesMonthPickerAndSearch() throws Exception {
        YearMonth lastMonth = YearMonth.now().minusMonths(1);
        // A deep copy of the first entry is dated a year before last month. The YearMonth string
        // plus "-02 10:00:00" gives yyyy-MM-02 10:00:00.
        JsonObject older = backend.data.getAsJsonArray("income_details").get(0).getAsJsonObject().deepCopy();
        older.addProperty("create_time", lastMonth.minusYears(1) + "-02 10:00:00");
        older.addProperty("title", "去年的保温杯");
        backend.data.getAsJsonArray("income_details").add(older);
        ActivityController<IncomeDetailV2> screen = screen(IncomeDetailV2.class, main -> IncomeDetailV2.start(main, 0, "上月预估收入", lastMonth.toString()));
        IncomeDetailV2 detail = screen.get();
        // The title passed in as 上月预估收入 is shown as 上月预估明细.
        assertEquals("上月预估明细\n", texts(detail.findViewById(R.id.title_text)));
        assertTrue(texts(page(detail, "保温杯316不锈钢大容量")).contains(lastMonth.format(DateTimeFormatter.ofPattern("yyyy年MM月")) + "\n"));
        // A page whose view goes before its answer comes, then comes back, shows its rows again.
        NewIncomeDetailV2 all = (NewIncomeDetailV2) detail.getSupportFragmentManager().getFragments().get(0);
        // Same in-flight detach and reattach as in the income test, counted on /app/v1/new_income
        // requests.
        long asked = backend.requests.stream().filter(r -> r.getPath().startsWith("/app/v1/new_income")).count();
        all.setDate(lastMonth.toString());
        detail.getSupportFragmentManager().beginTransaction().detach(all).commitNow();
        idleUntil(() -> backend.requests.stream().filter(r -> r.getPath().startsWith("/app/v1/new_income")).count() > asked);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // Changed only after the first answer was delivered to the detached page, so the new title
        // shows only after a reload on attach.
        backend.data.getAsJsonArray("income_details").get(1).getAsJsonObject().addProperty("title", "保温杯500ml");
        detail.getSupportFragmentManager().beginTransaction().attach(all).commitNow();
        page(detail, "保温杯500ml");
        // The third tab has no rows for the month and shows its empty text.
        click(tabs(detail).getTitleContainer().getChildAt(2));
        page(detail, "暂无数据");
        // The pages restored after a recreation follow the month picked.
        detail = screen.recreate().get();
        page(detail, "暂无数据");

        click(detail.findViewById(R.id.tv_pick_month));
        ShadowLooper.idleMainLooper();
        // This picker's wheels are 87dp high with 40dp rows: two fifths of a wheel is one row up.
        tapWheel(0, -2);
        click(pickerView(2));
        YearMonth picked = lastMonth.minusYears(1);
        // The title now names the picked month, formatted as yyyy年MM月结算明细.
        assertEquals(picked.format(DateTimeFormatter.ofPattern("yyyy年MM月结算明细\n")), texts(detail.findViewById(R.id.title_text)));
        // Only the copied entry dates from the picked month. Its row opens the goods with
        // commodityID 610002.
        RecyclerView rows = page(detail, "去年的保温杯").findViewById(R.id.recyclerView);
        click(rows.getChildAt(0));
        assertEquals("610002", ((GoodsInfo) next(detail).getSerializableExtra("DATA")).commodityID);

        click(detail.findViewById(R.id.tv_seek));
        Intent seek = next(detail);
        assertEquals(".order.activity.SeekIndentResult", seek.getComponent().getShortClassName());
        // The search carries TAG 4 and the picked month as yyyy-MM.
        assertEquals(4, seek.getIntExtra("TAG", 0));
        assertEquals(picked.toString(), seek.getStringExtra("month"));
    }

    @Test
    public void balanceRowsTextsRulesLedgerAndWithdraw() throws Exception {
        RemainingSum sum = openBalance();
        View list = sum.findViewById(R.id.refresh);
        // The header and the first month row are read as one text. The month's total of 41.05 is
        // its two parts added: 20.05 + 21.00.
        idleUntil(() -> texts(list).startsWith("可提现余额(元)\n结算规则\n128.50\n提现\n累计收入\n356.8\n已提现\n200\n未到账\n28.3\n"
                + "2026年11月收入\n已结算\n本月收入\n¥41.05\n购物收入\n¥20.05\n分享/培训收入\n¥21.00\n"));
        idleUntil(() -> texts(sum.findViewById(R.id.hintText)).contains("每月25日结算上月确认收货的订单收入"));

        // The withdrawn panel explains itself in a HintDialogV2.
        click(list.findViewById(R.id.YTXConstraintLayout));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof HintDialogV2);
        assertEquals("已提现\n已提现：已打款到支付宝的金额\n到账时间：提现审核通过后1-3个工作日\n我知道了\n",
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // The dialog is dismissed before the next tap.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_v2_confirm));
        click(list.findViewById(R.id.tv_settle_rules));
        assertTrue(next(sum).getStringExtra("url").endsWith("/h5/settle_rules"));

        click(sum.findViewById(R.id.detail));
        RemainingSumDetail ledger = Robolectric.buildActivity(RemainingSumDetail.class, next(sum)).setup().get();
        // The ledger lists its entries as the income settlement first, then the withdraw.
        idleUntil(() -> texts(ledger.findViewById(R.id.ll_content)).equals(
                "2026年11月收入结算 +41.05\n2026-12-25 10:00:00\n提现 -200.00\n2026-11-28 09:30:00\n"));

        click(list.findViewById(R.id.extract));
        WithdrawDeposit withdraw = Robolectric.buildActivity(WithdrawDeposit.class, next(sum)).setup().get();
        // The withdraw screen shows the masked account and name, the balance, and one earlier
        // record.
        idleUntil(() -> texts(withdraw.findViewById(R.id.ll_content)).equals("提现到支付宝：138****8000（*小优）\n可提现余额：¥128.50\n"
                + "\n提现\n提现记录\n¥200.00 已到账\n2026-11-28 09:30:00\n"));
        // The amount is typed key by key so the input filters see it as the user would.
        type(withdraw.findViewById(R.id.amount), "50");
        click(withdraw.findViewById(R.id.extract));
        idleUntil(withdraw::isFinishing);
        assertEquals("提现申请已提交，请等待审核", toastText());
        // Withdrawing 50 leaves 128.50 - 50 = 78.50 and raises the pending amount from 28.3 to
        // 78.3; the withdrawn 200 is unchanged.
        idleUntil(() -> texts(list).contains("78.50\n提现\n累计收入\n356.8\n已提现\n200\n未到账\n78.3\n"));
        // The new withdraw is inserted at index 0 of balance_list with a negative amount.
        assertEquals("-50.00", backend.data.getAsJsonArray("balance_list").get(0).getAsJsonObject().get("money").getAsString());

        // The next month row: a loss, and the bonus; a tap opens that month's detail.
        RecyclerView rows = sum.findViewById(R.id.recyclerView);
        // findViewByPosition only finds a row that is laid out, so the list scrolls to position 2
        // first.
        rows.scrollToPosition(2);
        // This month's shopping income is negative, so the month shows -¥2.50. The bonus row
        // appears only because the month has one.
        idleUntil(() -> texts(list).endsWith("2026年10月收入\n已结算\n本月收入\n-¥2.50\n购物收入\n-¥2.50\n分享/培训收入\n¥0\n分红收入\n¥1.20\n"));
        click(rows.getLayoutManager().findViewByPosition(2));
        Intent month = next(sum);
        assertEquals(".wallet.activity.IncomeDetailV2", month.getComponent().getShortClassName());
        // The month's title and its yyyy-MM date are passed to IncomeDetailV2.
        assertEquals("2026年10月收入", month.getStringExtra("title"));
        assertEquals("2026-10", month.getStringExtra("date"));
    }

    @Test
    public void moneyInputLimitsTwoDecimalsAndTheMaximum() throws Exception {
        RemainingSum sum = openBalance();
        idleUntil(() -> texts(sum.findViewById(R.id.remainingSum)).equals("128.50\n"));
        click(sum.findViewById(R.id.extract));
        EditText amount = Robolectric.buildActivity(WithdrawDeposit.class, next(sum)).setup().get().findViewById(R.id.amount);
        // The third decimal is refused, so 12.345 ends as 12.34.
        type(amount, "12.345");
        assertEquals("12.34", amount.getText().toString());
        // Deleting index 4 of "12.34" removes the final 4.
        amount.getText().delete(4, 5);
        assertEquals("12.3", amount.getText().toString());
        // setText("") clears the field so each case is typed from empty.
        amount.setText("");
        type(amount, ".01");
        assertEquals("0", amount.getText().toString());
        amount.setText("");
        type(amount, "46000");
        assertEquals("45000", amount.getText().toString());
    }

    /** Withdraw needs a bound mobile, then a bound Alipay account with a real name; a refused amount keeps the screen. */
    @Test
    public void withdrawPreconditionsAndARefusedAmount() throws Exception {
        JsonObject user = backend.data.getAsJsonObject("user_info");
        // Without a mobile the withdraw stops at the first check. The masked filter_mobile left in
        // user_info is still passed on as an extra.
        user.remove("mobile");
        RemainingSum sum = openBalance();
        idleUntil(() -> texts(sum.findViewById(R.id.remainingSum)).equals("128.50\n"));
        click(sum.findViewById(R.id.extract));
        assertEquals("您还没绑定手机号，请前往绑定\n\n前往绑定\n", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_v2_confirm));
        Intent bind = next(sum);
        assertEquals(".user_setting.activity.ChangeMobile", bind.getComponent().getShortClassName());
        assertEquals("138****8000", bind.getStringExtra("filter_mobile"));

        // The first pass removes the account and the second the real name. Either missing shows
        // the same Alipay dialog, and each pass restores its field before the next.
        for (String unbound : new String[]{"filter_alipay", "filter_realname"}) {
            user.addProperty("mobile", "13800138000");
            user.remove(unbound);
            // 100.00 and then 100.01 differ from each other and from 128.50. Each reload therefore
            // waits for its own answer instead of passing on the text already shown.
            reload(sum, user, unbound.equals("filter_alipay") ? "100.00" : "100.01");
            click(sum.findViewById(R.id.extract));
            assertEquals("您还没有绑定支付宝账号，请前往绑定\n\n前往绑定\n", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_v2_confirm));
            assertEquals(".user_setting.activity.ChangeAlipayActivity", next(sum).getComponent().getShortClassName());
            user.addProperty(unbound, unbound.equals("filter_alipay") ? "138****8000" : "*小优");
        }

        // 128.50 differs from 100.01, so this reload also waits for a fresh answer, which now has
        // every bound field.
        reload(sum, user, "128.50");
        click(sum.findViewById(R.id.extract));
        WithdrawDeposit withdraw = Robolectric.buildActivity(WithdrawDeposit.class, next(sum)).setup().get();
        // 128.51 is one cent above the balance.
        type(withdraw.findViewById(R.id.amount), "128.51");
        click(withdraw.findViewById(R.id.extract));
        idleUntil(() -> "可提现余额不足".equals(toastText()));
        assertFalse(withdraw.isFinishing());
        // The refused withdraw leaves the balance in the data unchanged.
        assertEquals("128.50", user.get("withdraw_money").getAsString());
    }

    /** Reports 10 a page with load-more until a short page; none shows the empty view. */
    @Test
    public void monthlyReportPages() throws Exception {
        // Twenty copies of the first report are appended, enough for a second page and part of a
        // third.
        for (int i = 0; i < 20; i++) {
            backend.data.getAsJsonArray("monthly_reports").add(backend.data.getAsJsonArray("monthly_reports").get(0));
        }
        RemainingSum sum = openBalance();
        RecyclerView list = sum.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        // Scrolling far past the end triggers load-more.
        list.scrollBy(0, 100000);
        idleUntil(() -> list.getAdapter().getItemCount() == 21);
        // A failed refresh keeps the rows of both pages; the next load asks the page after them.
        unreachable(() -> ((SmartRefreshLayout) sum.findViewById(R.id.refresh)).autoRefresh());
        list.scrollBy(0, 100000);
        idleUntil(() -> list.getAdapter().getItemCount() == 23);
        assertEquals("没有更多数据了", toastText());

        // The full array is kept to be put back after the empty case.
        JsonArray reports = backend.data.getAsJsonArray("monthly_reports");
        backend.data.add("monthly_reports", new JsonArray());
        RemainingSum empty = openBalance();
        idleUntil(() -> texts(empty.findViewById(R.id.refresh)).equals("暂无数据\n"));
        // A refresh that brings a full page shows it.
        backend.data.add("monthly_reports", reports);
        ((SmartRefreshLayout) empty.findViewById(R.id.refresh)).autoRefresh();
        // The list view appears only once a refresh brings rows in place of the empty text.
        idleUntil(() -> empty.findViewById(R.id.recyclerView) != null);
    }

    /** Grade 3 (Constants.userGrade) shows the team bonus row of an income tab and the bonus tab of the detail. */
    @Test
    public void gradeThreeBonus() throws Exception {
        // Constants.userGrade is static, so it is reset in finally for the tests that run later.
        Constants.userGrade = 3;
        try {
            MyIncome income = open(MyIncome.class, main -> MyIncome.start(main, 0));
            assertTrue(texts(page(income, "团队业绩奖励\n")).endsWith("其他收入\n0.5\n被动收入\n0.3\n团队业绩奖励\n0.1\n"));
            // The same grade also adds a fourth tab, 分红收入, to the detail.
            IncomeDetailV2 detail = open(IncomeDetailV2.class, main -> IncomeDetailV2.start(main, 3, "本月预估收入", YearMonth.now().toString()));
            assertEquals("全部\n购物收入\n分享/培训收入\n分红收入\n", texts(detail.findViewById(R.id.magicIndicator)));
        } finally {
            Constants.userGrade = 0;
        }
    }
}
