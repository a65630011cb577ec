package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.app.bfb.goods.entities.DouVideoInfo;
import com.app.bfb.goods.entities.DouYinLinkInfo;
import com.app.bfb.goods.entities.FlashSaleInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.HotSearchInfo;
import com.app.bfb.goods.entities.JDCommodityDetailImgInfo;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.goods.entities.MallClassifyInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.goods.entities.PreciseSeekInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.order.entities.IndentDataBean;
import com.app.bfb.order.entities.OrderCategoryBean;
import com.app.bfb.order.entities.OrderListBean;
import com.app.bfb.order.entities.OrderSearchBean;
import com.app.bfb.marketing.entities.CommunityItemDataInfo2;
import com.app.bfb.marketing.entities.CommunityTabDataInfo;
import com.app.bfb.message.entities.MsgListInfo;
import com.app.bfb.register_login.entities.SMSCodeInfo;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.share.entities.InviteRegisterUrlInfo;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.start_up.entities.SlidesInfoV2;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.start_up.entities.UserPathInfo;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.team.entities.SumTeamSummaryInfo;
import com.app.bfb.team.entities.SumTeamTipsInfo;
import com.app.bfb.team.entities.TeamMemberInfo;
import com.app.bfb.team.entities.TeamSummaryInfo;
import com.app.bfb.user_setting.entities.BindingInfo;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.app.bfb.user_setting.entities.MyAppsObjectBoxBean;
import com.app.bfb.user_setting.entities.TjrInfo;
import com.app.bfb.user_setting.entities.CommandTransformInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.TaoAuthInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.wallet.entities.ExtractRecordInfo;
import com.app.bfb.wallet.entities.IncomeDetailsInfoV2;
import com.app.bfb.wallet.entities.IncomeInfoV2;
import com.app.bfb.wallet.entities.LastMonthIncome;
import com.app.bfb.wallet.entities.PersonalCenterTextInfo;
import com.app.bfb.wallet.entities.RemainingSumDetailInfo;
import com.app.bfb.wallet.entities.RemainingSumInfoV2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's network and local-data facade: one method per request, on ApiEndpoints, with results
 * delivered on the main thread; the local data lives in the ObjectBox store, the histories of
 * search words in the SQLite database "history.db".
 */
public class ApiClient {

    /**
     * It must end in "/", as Retrofit requires of a base URL. Requests without a known Domain-Name
     * header go here.
     */
    private static final String BASE_URL = "https://api.shopapp.example/";
    // The hosts that the "Domain-Name" headers of ApiEndpoints select.
    private static final Map<String, String> DOMAINS = new HashMap<>();

    static {
        // route takes only scheme, host and port from these, so the request's path and query stay
        // as declared.
        DOMAINS.put("other", "https://other.shopapp.example/");
        DOMAINS.put("member", "https://member.shopapp.example/");
        DOMAINS.put("order", "https://order.shopapp.example/");
    }

    /**
     * Made lazily under getInstance's lock: one client and one store for the process.
     */
    private static ApiClient instance;

    private final ApiEndpoints apiService;
    /**
     * Every callback, download progress included, is posted through this to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * store() opens this on first use, under this object's lock.
     */
    private BoxStore boxStore;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    private ApiClient() {
        // route is added first, so the interceptor after it sees the final host and no Domain-Name
        // header.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return route(chain);
                    }
                })
                .addInterceptor(new LastModifiedInterceptor())
                .build();
        // Gson maps the bodies, and the RxJava2 adapter lets ApiEndpoints also return Observables.
        apiService = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiEndpoints.class);
    }

    /**
     * Sends a request to the host that its Domain-Name header names; while the test address
     * (AppPrefs.getTestIpValue) is set, every request goes there, absolute URLs included.
     */
    private static Response route(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        // A routing hint only, removed before the request is sent.
        String domain = request.header("Domain-Name");
        // An unknown name leaves the URL unchanged.
        if (domain != null && DOMAINS.containsKey(domain)) {
            url = withHost(url, HttpUrl.get(DOMAINS.get(domain)));
        }
        // This is applied second, so the test address wins over the Domain-Name host.
        String testIp = AppPrefs.getTestIpValue();
        if (!TextUtils.isEmpty(testIp)) {
            url = withHost(url, HttpUrl.get(testIp.contains("://") ? testIp : "http://" + testIp));
        }
        // The rest of the request, headers and body, goes on unchanged.
        return chain.proceed(request.newBuilder().url(url).removeHeader("Domain-Name").build());
    }

    /**
     * Path, query and fragment are kept. port() is the scheme's default when none is written, for
     * example 443 for https.
     */
    private static HttpUrl withHost(HttpUrl url, HttpUrl host) {
        return url.newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build();
    }

    /**
     * The call is returned so the caller can cancel it.
     */
    private <T> Call<T> enqueue(Call<T> call, ApiCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, retrofit2.Response<T> response) {
                // body is null for a non-2xx status or an empty body. Both reach onFailure as
                // "code message", for example "404 Not Found".
                T body = response.body();
                if (body != null) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(response.code() + " " + response.message());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A cancelled call reports nothing, so a caller that cancels gets no callback
                // afterwards.
                if (!call.isCanceled()) {
                    callback.onFailure(t.getMessage());
                }
            }
        });
        return call;
    }

    /**
     * The store opens on first use; its writes run in order on one background thread.
     */
    private synchronized BoxStore store() {
        // Opened once under this object's lock, in the "objectbox" directory of the app's files.
        if (boxStore == null) {
            // If build() throws, boxStore stays null and the next call tries again.
            boxStore = ObjectBoxConfig.createBoxStoreBuilder()
                    .directory(new File(MainApplication.instance.getFilesDir(), "objectbox"))
                    .build();
        }
        return boxStore;
    }

    /**
     * This goes through store(), so the first path access opens the store.
     */
    private Box<UserPathInfo> userPaths() {
        return store().boxFor(UserPathInfo.class);
    }

    public Call<BasicResult<GoodsInfo>> fetchGoodsDetail(Map<String, String> params, ApiCallback<BasicResult<GoodsInfo>> callback) {
        return enqueue(apiService.getGoodsDetail(params), callback);
    }

    public Call<BasicResult<GoodsListInfo>> getRecommendGoods(Map<String, String> params, ApiCallback<BasicResult<GoodsListInfo>> callback) {
        return enqueue(apiService.getGoodsRelation(params), callback);
    }

    public Call<BasicResult<List<String>>> getDetailImages(Map<String, String> params, ApiCallback<BasicResult<List<String>>> callback) {
        return enqueue(apiService.getGoodsDetails(params), callback);
    }

    public Call<JDCommodityDetailImgInfo> getJDCommodityDetailImg(Map<String, String> params, ApiCallback<JDCommodityDetailImgInfo> callback) {
        return enqueue(apiService.getJdCommodityDetail(params), callback);
    }

    public Call<BasicResult<TaoCommandInfo>> getTaoCommand(Map<String, String> params, ApiCallback<BasicResult<TaoCommandInfo>> callback) {
        return enqueue(apiService.getTaoCommand(params), callback);
    }

    public Call<BasicResult<JDTransferUrlInfo>> getJdTransferUrl(Map<String, String> params, ApiCallback<BasicResult<JDTransferUrlInfo>> callback) {
        return enqueue(apiService.transferJd(params), callback);
    }

    public Call<BasicResult<PTUrlInfo>> getPddUrl(Map<String, String> params, ApiCallback<BasicResult<PTUrlInfo>> callback) {
        return enqueue(apiService.convertPddUrl(params), callback);
    }

    public Call<BasicInfo<DouYinLinkInfo>> getDouYinLink(Map<String, String> params, ApiCallback<BasicInfo<DouYinLinkInfo>> callback) {
        return enqueue(apiService.transferDouyinLink(params), callback);
    }

    public Call<BasicResult<ConfigurationInfo>> getConfiguration(Map<String, String> params, ApiCallback<BasicResult<ConfigurationInfo>> callback) {
        // An empty stored time is passed as null rather than as an empty string.
        String lastModified = AppPrefs.getConfigLastModifiedTime();
        return enqueue(apiService.getConfiguration(TextUtils.isEmpty(lastModified) ? null : lastModified, params), callback);
    }

    public Call<BasicResult<String>> postUserPathEvents(Map<String, String> params, ApiCallback<BasicResult<String>> callback) {
        return enqueue(apiService.uploadEvents(params), callback);
    }

    /**
     * Blocks on the store: call it off the main thread.
     */
    public List<UserPathInfo> getUserPaths() {
        return userPaths().getAll();
    }

    public void insertUserPath(UserPathInfo userPathInfo) {
        // Schedulers.single() runs tasks one at a time in the order given, so a put and a later
        // remove never swap.
        Schedulers.single().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                userPaths().put(userPathInfo);
            }
        });
    }

    /** Removes these paths (those uploaded), leaving the paths saved since. */
    public void removeUserPaths(final List<UserPathInfo> uploaded) {
        Schedulers.single().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // remove takes exactly these entities. Paths put since stay.
                userPaths().remove(uploaded);
            }
        });
    }

    /**
     * Asks for an SMS code for a mobile and a purpose ("type"): 200 once sent, -4 while an earlier
     * code is still valid (data.expire seconds), or a conflict code for bind requests.
     */
    public Call<BasicInfo<VerifyCodeInfo>> getVerifyCode(Map<String, String> params, ApiCallback<BasicInfo<VerifyCodeInfo>> callback) {
        return enqueue(apiService.sendVerifyCode(params), callback);
    }

    /**
     * Confirms an SMS code for its purpose ("type"): the login, or the bind that the code was asked
     * for; data is the account then logged in.
     */
    public Call<BasicInfo<SMSCodeInfo>> checkVerifyCode(Map<String, String> params, ApiCallback<BasicInfo<SMSCodeInfo>> callback) {
        return enqueue(apiService.checkVerifyCode(params), callback);
    }

    public Call<BasicInfo<TaoAuthInfo>> getTaoAuthInfo(ApiCallback<BasicInfo<TaoAuthInfo>> callback) {
        return enqueue(apiService.checkTaoAuth(), callback);
    }

    public Call<BasicInfo<TransformInfo>> transformLink(Map<String, String> params, ApiCallback<BasicInfo<TransformInfo>> callback) {
        return enqueue(apiService.transferActivity(params), callback);
    }

    public Call<BasicResult<List<HotSearchInfo>>> getHotSearch(ApiCallback<BasicResult<List<HotSearchInfo>>> callback) {
        return enqueue(apiService.getHotSearch(), callback);
    }

    /**
     * Returned as is: the caller picks the threads and disposes of it.
     */
    public Observable<BasicResult<List<String>>> getSearchSuggestions(Map<String, String> params) {
        return apiService.getSearchSuggestions(params);
    }

    public Call<BasicResult<GoodsListInfo>> searchGoods(Map<String, String> params, ApiCallback<BasicResult<GoodsListInfo>> callback) {
        return enqueue(apiService.searchGoods(params), callback);
    }

    public Call<BasicInfo<CommandTransformInfo>> transformCommand(Map<String, String> params, ApiCallback<BasicInfo<CommandTransformInfo>> callback) {
        return enqueue(apiService.transferCommand(params), callback);
    }

    /**
     * The database of the search-word histories, one table each; it is opened for each use.
     */
    private static class HistoryDb extends SQLiteOpenHelper {

        HistoryDb() {
            // Version 1 with an empty onUpgrade: the three tables exist only as onCreate makes
            // them.
            super(MainApplication.instance, "history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // One word per row. _id gives the order in which words were added.
            db.execSQL("CREATE TABLE search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)");
            db.execSQL("CREATE TABLE indent_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)");
            db.execSQL("CREATE TABLE income_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** The words of a history, the latest first. */
    private List<String> history(String table) {
        List<String> words = new ArrayList<>();
        // The database and its tables are made on first use. Ordering by _id descending puts the
        // last added word first. The cursor closes before the database.
        try (SQLiteDatabase db = new HistoryDb().getWritableDatabase();
             Cursor cursor = db.query(table, new String[]{"keyword"}, null, null, null, null, "_id DESC")) {
            while (cursor.moveToNext()) {
                words.add(cursor.getString(0));
            }
        }
        return words;
    }

    /**
     * The callers double single quotes for an SQL literal; the word is bound as a parameter here,
     * so the doubling is undone first.
     */
    private boolean hasHistory(String table, String escapedWord) {
        // For example, the word it's arrives as it''s and is looked up as it's.
        try (SQLiteDatabase db = new HistoryDb().getWritableDatabase();
             Cursor cursor = db.query(table, new String[]{"keyword"}, "keyword = ?",
                     new String[]{escapedWord.replace("''", "'")}, null, null, null)) {
            // True when any row matches exactly. SQLite's = on text is case-sensitive by default.
            return cursor.moveToFirst();
        }
    }

    private void addHistory(String table, String word) {
        ContentValues values = new ContentValues();
        values.put("keyword", word);
        // This does not look for duplicates; saveSearchHistory checks before adding.
        try (SQLiteDatabase db = new HistoryDb().getWritableDatabase()) {
            db.insert(table, null, values);
        }
    }

    private void clearHistory(String table) {
        try (SQLiteDatabase db = new HistoryDb().getWritableDatabase()) {
            // A null where clause deletes every row. AUTOINCREMENT never reuses an _id, so later
            // words still sort as the latest.
            db.delete(table, null, null);
        }
    }

    public List<String> getSearchHistory() {
        return history("search_history");
    }

    public boolean hasSearchHistory(String escapedKeyword) {
        return hasHistory("search_history", escapedKeyword);
    }

    public void addSearchHistory(String keyword) {
        addHistory("search_history", keyword);
    }

    public void clearSearchHistory() {
        clearHistory("search_history");
    }

    /**
     * A page ("page_no", "page_size") of the goods of a plate: "tracks" (the goods the user
     * opened), "nine" (9.9 yuan), "hot_sale", "coupon" (of a platform, "source") or "special" (of a
     * promotion, "cid").
     */
    public Call<BasicResult<GoodsListInfo>> getGoodsList(Map<String, String> params, ApiCallback<BasicResult<GoodsListInfo>> callback) {
        return enqueue(apiService.getGoodsList(params), callback);
    }

    public Call<BasicResult<List<MallClassifyInfo>>> getDouCategories(ApiCallback<BasicResult<List<MallClassifyInfo>>> callback) {
        return enqueue(apiService.getDouCategories(), callback);
    }

    /** A page ("page") of the Douyin goods of a category ("cid"). */
    public Call<BasicResult<List<DouVideoInfo>>> getDouVideoList(Map<String, String> params, ApiCallback<BasicResult<List<DouVideoInfo>>> callback) {
        return enqueue(apiService.getDouVideoList(params), callback);
    }

    public Call<BasicInfo<FlashSaleInfo>> getNewShopping(Map<String, String> params, ApiCallback<BasicInfo<FlashSaleInfo>> callback) {
        return enqueue(apiService.getNewShopping(params), callback);
    }

    /**
     * The result of the Taobao authorisation that the user has just gone through on its web page:
     * code 200, or the reason it failed in msg.
     */
    public Call<BasicInfo<String>> fetchAuthResult(ApiCallback<BasicInfo<String>> callback) {
        return enqueue(apiService.getTaoReturn(), callback);
    }

    public Call<BasicResult<InviteRegisterUrlInfo>> getInviteRegisterUrl(ApiCallback<BasicResult<InviteRegisterUrlInfo>> callback) {
        return enqueue(apiService.getInviteRegisterUrl(), callback);
    }

    /** Adds the word unless the history holds it already. */
    public void saveSearchHistory(String word) {
        // Quotes are doubled only for hasSearchHistory, which undoes it. The word is stored as
        // typed.
        if (!hasSearchHistory(word.replace("'", "''"))) {
            addSearchHistory(word);
        }
    }

    public List<String> getIndentHistory() {
        return history("indent_history");
    }

    /**
     * Expects the quote-doubled form, like hasSearchHistory.
     */
    public boolean isIndentHistoryExists(String escapedWord) {
        return hasHistory("indent_history", escapedWord);
    }

    /**
     * This adds even a word already present; check isIndentHistoryExists first to keep words
     * unique.
     */
    public void insertIndentHistory(String word) {
        addHistory("indent_history", word);
    }

    public void clearIndentHistory() {
        clearHistory("indent_history");
    }

    public List<String> getIncomeHistory() {
        return history("income_history");
    }

    /**
     * Expects the quote-doubled form, like hasSearchHistory.
     */
    public boolean isIncomeHistoryExists(String escapedWord) {
        return hasHistory("income_history", escapedWord);
    }

    /**
     * This adds even a word already present; check isIncomeHistoryExists first.
     */
    public void insertIncomeHistory(String word) {
        addHistory("income_history", word);
    }

    public void clearIncomeHistory() {
        clearHistory("income_history");
    }

    /** The order categories and the status tabs of the order list. */
    public Call<BasicResult<OrderCategoryBean>> getCategories(ApiCallback<BasicResult<OrderCategoryBean>> callback) {
        return enqueue(apiService.getOrderCategories(), callback);
    }

    /**
     * A page of the orders of a category ("source"), status and date ("yyyy-MM-dd" or
     * "yyyy-MM"), with the count of each status tab (order_count).
     */
    public Call<BasicResult<OrderListBean>> getOrderList(Map<String, String> params, ApiCallback<BasicResult<OrderListBean>> callback) {
        return enqueue(apiService.getOrderList(params), callback);
    }

    /**
     * An order by number, in the given month ("search_type" 1) or any (0): 200 with the user's
     * order, 40009 with an order that may be claimed, 40007 for one claimed by someone else.
     */
    public Call<BasicResult<OrderSearchBean>> searchOrderDetails(Map<String, String> params, ApiCallback<BasicResult<OrderSearchBean>> callback) {
        return enqueue(apiService.searchClaim(params), callback);
    }

    /** Claims the order ("order_id") for the user; results is the message to show. */
    public Call<BasicResult<String>> claimOrder(Map<String, String> params, ApiCallback<BasicResult<String>> callback) {
        return enqueue(apiService.claimOrder(params), callback);
    }

    /** An order to claim by number: 200 with it, 40006 when not found, 40007/40008 when the search fails. */
    public Call<BasicResult<IndentDataBean>> findIndent(Map<String, String> params, ApiCallback<BasicResult<IndentDataBean>> callback) {
        return enqueue(apiService.searchClaimOrders(params), callback);
    }

    /** The orders of one type ("search_source") by number, in the month or any ("search_type"). */
    public Call<BasicResult<IndentDataBean>> getIndentList(Map<String, String> params, ApiCallback<BasicResult<IndentDataBean>> callback) {
        return enqueue(apiService.searchOrder(params), callback);
    }

    /** The income of an order ("order_sn"), in the month ("type" 1) or any (2). */
    public Call<BasicResult<IncomeDetailsInfoV2>> getIncomeDetails(Map<String, String> params, ApiCallback<BasicResult<IncomeDetailsInfoV2>> callback) {
        return enqueue(apiService.searchIncome(params), callback);
    }

    /** The user's account, with the comma-separated "fields" asked for. */
    public Call<BasicInfo<UsersInfoReal>> getUserInfo(Map<String, String> params, ApiCallback<BasicInfo<UsersInfoReal>> callback) {
        return enqueue(apiService.getUserInfoReal(params), callback);
    }

    /** The income of a period ("tab": 1 today, 3 yesterday, 2 this month, 4 last month) by platform. */
    public Call<BasicResult<IncomeInfoV2>> getIncomeInfo(Map<String, String> params, ApiCallback<BasicResult<IncomeInfoV2>> callback) {
        return enqueue(apiService.getEarnings(params), callback);
    }

    /** The estimates of today, yesterday, this and last month, and the money withdrawn in all. */
    public Call<BasicInfo<LastMonthIncome>> fetchLastMonthIncome(ApiCallback<BasicInfo<LastMonthIncome>> callback) {
        return enqueue(apiService.getLastMonthIncome(), callback);
    }

    /** The explanation of a balance figure ("type" 1 total, 2 withdrawn, 3 not yet arrived, 5 the banner). */
    public Call<BasicInfo<PersonalCenterTextInfo>> getPersonalCenterText(Map<String, String> params, ApiCallback<BasicInfo<PersonalCenterTextInfo>> callback) {
        return enqueue(apiService.getDetailNotice(params), callback);
    }

    /** A page ("page_no", "limit") of the monthly reports, the latest month first. */
    public Call<BasicResult<List<RemainingSumInfoV2>>> getRemainingSumList(Map<String, String> params, ApiCallback<BasicResult<List<RemainingSumInfoV2>>> callback) {
        return enqueue(apiService.getMonthlyReport(params), callback);
    }

    /** A page ("page_no", 10 rows) of the income of a kind ("type", 0 all) in a month ("month"). */
    public Call<BasicInfo<IncomeDetailsInfoV2>> getNewIncome(Map<String, String> params, ApiCallback<BasicInfo<IncomeDetailsInfoV2>> callback) {
        return enqueue(apiService.getNewIncome(params), callback);
    }

    /** The balance ledger. */
    public Call<BasicInfo<RemainingSumDetailInfo>> getBalanceList(Map<String, String> params, ApiCallback<BasicInfo<RemainingSumDetailInfo>> callback) {
        return enqueue(apiService.getBalanceList(params), callback);
    }

    /** The user's withdrawals. */
    public Call<BasicInfo<ExtractRecordInfo>> getWithdrawList(Map<String, String> params, ApiCallback<BasicInfo<ExtractRecordInfo>> callback) {
        return enqueue(apiService.getWithdrawList(params), callback);
    }

    /** Asks the server to pay this amount ("money") of the balance to the bound Alipay account. */
    public Call<BasicInfo<String>> withdraw(Map<String, String> params, ApiCallback<BasicInfo<String>> callback) {
        return enqueue(apiService.withdraw(params), callback);
    }

    /** Changes the mobile ("type" 2) or the Alipay account ("type" 3) with an SMS code; data is the message. */
    public Call<BasicInfo<String>> updateUserInfo(Map<String, String> params, ApiCallback<BasicInfo<String>> callback) {
        return enqueue(apiService.getUserInfo(params), callback);
    }

    /** Sends an SMS code to the user's bound mobile. */
    public Call<BasicInfo<String>> sendOldMobileCode(Map<String, String> params, ApiCallback<BasicInfo<String>> callback) {
        return enqueue(apiService.sendSmsCode(params), callback);
    }

    /** Checks the code sent to the user's bound mobile. */
    public Call<BasicInfo<String>> checkOldMobileCode(Map<String, String> params, ApiCallback<BasicInfo<String>> callback) {
        return enqueue(apiService.checkSmsCode(params), callback);
    }

    /** The answer of a request made as an Observable, delivered to the callback on the main thread. */
    private <T> void subscribe(Observable<T> observable, final ApiCallback<T> callback) {
        // The request runs on the io scheduler. No Disposable is returned, so it can't be
        // cancelled from outside. A failure's message may be null.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<T>() {
            @Override
            public void accept(T result) {
                callback.onSuccess(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                callback.onFailure(throwable.getMessage());
            }
        });
    }

    /** The answer of a blocking request, or null when it fails: call it off the main thread. */
    private static <T> T execute(Call<T> call) {
        try {
            // Blocks the calling thread. A non-2xx status also gives null, because body() is null
            // for it.
            return call.execute().body();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public void getBanners(ApiCallback<BasicResult<SlidesInfoV2>> callback) {
        subscribe(apiService.getBanners(), callback);
    }

    /** The home page's operation modules. */
    public void getHomeTypeSettings(ApiCallback<BasicInfo<List<HomeTypeSettingInfo>>> callback) {
        subscribe(apiService.getHomeTypeSettings(), callback);
    }

    /** The home pop-up (common_dialog). */
    public Call<BasicResult<SlidesInfoV2>> getCommonDialog(ApiCallback<BasicResult<SlidesInfoV2>> callback) {
        return enqueue(apiService.getCommonDialog(), callback);
    }

    /** The goods categories of the home page. */
    public Call<BasicResult<List<MallClassifyInfo>>> getMallClassify(Map<String, String> params, ApiCallback<BasicResult<List<MallClassifyInfo>>> callback) {
        return enqueue(apiService.getMallClassify(params), callback);
    }

    public Call<BasicResult<List<CommunityTabDataInfo>>> getCommunityTabs(Map<String, String> params, ApiCallback<BasicResult<List<CommunityTabDataInfo>>> callback) {
        return enqueue(apiService.getCommunityTabs(params), callback);
    }

    /**
     * A page ("page") of the community posts of a tab ("outside_tab_id", "inside_tab_id"). The
     * endpoint's element type CommunityItemDataInfo is a CommunityItemDataInfo2.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Call<BasicResult<List<CommunityItemDataInfo2>>> getCommunityList(Map<String, String> params, ApiCallback<BasicResult<List<CommunityItemDataInfo2>>> callback) {
        // The raw cast only retypes the call; no element is converted.
        return enqueue((Call) apiService.getCommunityItems(params), callback);
    }

    /** As getCommunityList, of the posts that hold the words "content". */
    public Call<BasicResult<List<CommunityItemDataInfo2>>> searchCommunityList(Map<String, String> params, ApiCallback<BasicResult<List<CommunityItemDataInfo2>>> callback) {
        return enqueue(apiService.searchBusinessCollege(params), callback);
    }

    /** Counts a share ("type", the platform) of a community post ("item_id"). */
    public Call<BasicResult<String>> reportShare(Map<String, String> params, ApiCallback<BasicResult<String>> callback) {
        return enqueue(apiService.addBusinessCollegeShareNum(params), callback);
    }

    /**
     * These blocking forms are for background threads. Any failure gives null.
     */
    public BasicResult<TaoCommandInfo> getTaoCommandSync(Map<String, String> params) {
        return execute(apiService.getTaoCommand(params));
    }

    public BasicResult<JDTransferUrlInfo> getJdUrlSync(Map<String, String> params) {
        return execute(apiService.transferJd(params));
    }

    public BasicResult<PTUrlInfo> getPddUrlSync(Map<String, String> params) {
        return execute(apiService.convertPddUrl(params));
    }

    /** The latest version ("version" is the app's own): 200 with it when newer, -30001 when the app is current. */
    public Call<BasicInfo<VersionsInfo>> checkVersion(Map<String, String> params, ApiCallback<BasicInfo<VersionsInfo>> callback) {
        return enqueue(apiService.getAppVersion(params), callback);
    }

    /**
     * Downloads the file at the URL to dir/fileName on a background thread, telling the percent
     * received as it goes.
     */
    public void downloadFile(final String url, final String dir, final String fileName, final DownloadCallback callback) {
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs the call synchronously on this io thread.
                    retrofit2.Response<ResponseBody> response = apiService.downloadStream(url).execute();
                    // A non-2xx status goes to onError as "code message".
                    if (!response.isSuccessful()) {
                        throw new IOException(response.code() + " " + response.message());
                    }
                    new File(dir).mkdirs();
                    // FileOutputStream overwrites a file of that name, and it throws if the
                    // directory still doesn't exist.
                    final File file = new File(dir, fileName);
                    // contentLength() is -1 when the server sends no length; progress then stays
                    // at 0.
                    long total = response.body().contentLength();
                    long received = 0;
                    int shown = -1;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            received += n;
                            // For example, 3000000 of 12000000 bytes gives 25. The product is a
                            // long, so big files don't overflow int.
                            final int percent = total > 0 ? (int) (received * 100 / total) : 0;
                            // A post goes out only when the whole percent changes: at most 101 for
                            // a known length, one for an unknown one.
                            if (percent != shown) {
                                shown = percent;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(percent);
                                    }
                                });
                            }
                        }
                    }
                    // Posted after both streams are closed, so the file is complete when
                    // onDownloaded runs.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloaded(file);
                        }
                    });
                } catch (final IOException e) {
                    // A partly written file stays at the path.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /** The notices of the member tab. */
    public Call<BasicResult<List<MsgListInfo>>> getNotices(ApiCallback<BasicResult<List<MsgListInfo>>> callback) {
        return enqueue(apiService.getAffiche(), callback);
    }

    /** Marks a notice ("msg_id") read: it is no longer listed. */
    public Call<BasicResult<String>> readNotice(Map<String, String> params, ApiCallback<BasicResult<String>> callback) {
        return enqueue(apiService.markAfficheRead(params), callback);
    }

    /** The envelope of data read from the store. */
    private static <T> BasicInfo<T> stored(T data) {
        BasicInfo<T> info = new BasicInfo<>();
        // Store reads carry code 200, so callers treat them like a server's success.
        info.code = 200;
        info.data = data;
        return info;
    }

    /**
     * A request of the user's data as the config's cache mode says (RequestConfig): read gives the
     * user's cached answer or null, write caches a server's answer; both run on the subscriber's
     * background thread. A store that can't be opened counts as an empty cache.
     */
    private <T> Observable<T> cached(RequestConfig config, Observable<T> server, final Callable<T> read, final Consumer<T> write) {
        // A null from read completes the Maybe empty, so "no cached answer" emits nothing.
        final Observable<T> cache = Maybe.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                try {
                    return read.call();
                } catch (LinkageError e) {
                    // A failed load of ObjectBox's native library raises a LinkageError. Other
                    // errors from read still reach the subscriber.
                    return null;
                }
            }
        }).toObservable();
        // The write happens in doOnNext, before the subscriber sees the answer.
        Observable<T> network = server.doOnNext(new Consumer<T>() {
            @Override
            public void accept(T result) throws Exception {
                try {
                    // This is the same lock store() takes, so two answers' remove-then-put steps
                    // never interleave.
                    synchronized (ApiClient.this) {
                        write.accept(result);
                    }
                } catch (LinkageError e) {
                    // No store where ObjectBox's library can't load: the answer is only shown.
                }
            }
        });
        // CACHE_ONLY never asks the server. An empty cache emits nothing and completes.
        if (config.cacheMode == RequestConfig.CACHE_ONLY) {
            return cache;
        } else if (config.cacheMode == RequestConfig.CACHE_THEN_NETWORK) {
            // The cached answer, if any, comes first and then the server's, so a subscriber may
            // get two answers.
            return Observable.concat(cache, network);
        }
        // Any other mode asks the server first. On an error the cached answer stands in; with no
        // cache, the original error is passed on.
        return network.onErrorResumeNext(new Function<Throwable, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(Throwable throwable) {
                return cache.switchIfEmpty(Observable.<T>error(throwable));
            }
        });
    }

    /** The user's account with the comma-separated "fields", cached per user. */
    public Observable<BasicInfo<UsersInfoReal>> observeUserInfo(RequestConfig config, Map<String, String> params) {
        // AppPrefs.getTbAuthTime is the cache key, read once when the Observable is made. It must
        // not be null, because uid.equals is called on it.
        final String uid = AppPrefs.getTbAuthTime();
        return cached(config, apiService.getUserInfoRx(params), new Callable<BasicInfo<UsersInfoReal>>() {
            @Override
            public BasicInfo<UsersInfoReal> call() {
                // Scans every cached account. The first whose id matches is the answer.
                for (UsersInfoReal user : store().boxFor(UsersInfoReal.class).getAll()) {
                    if (uid.equals(user.id)) {
                        return stored(user);
                    }
                }
                return null;
            }
        }, new Consumer<BasicInfo<UsersInfoReal>>() {
            @Override
            public void accept(BasicInfo<UsersInfoReal> result) {
                // Only a 200 answer with data replaces the entry; a failure leaves the cache as it
                // was.
                if (result.code == 200 && result.data != null) {
                    Box<UsersInfoReal> box = store().boxFor(UsersInfoReal.class);
                    // Every entry of this key goes first, so the box holds at most one per user.
                    for (UsersInfoReal user : box.getAll()) {
                        if (uid.equals(user.id)) {
                            box.remove(user);
                        }
                    }
                    // The key is set into data.id so the read above finds this entry.
                    result.data.id = uid;
                    box.put(result.data);
                }
            }
        });
    }

    /** As fetchLastMonthIncome, cached per user. */
    public Observable<BasicInfo<LastMonthIncome>> observeIncome(RequestConfig config) {
        // Uses the same key and replace rules as observeUserInfo, with uid as the owner's field.
        final String uid = AppPrefs.getTbAuthTime();
        return cached(config, apiService.getLastMonthIncomeRx(), new Callable<BasicInfo<LastMonthIncome>>() {
            @Override
            public BasicInfo<LastMonthIncome> call() {
                for (LastMonthIncome income : store().boxFor(LastMonthIncome.class).getAll()) {
                    if (uid.equals(income.uid)) {
                        return stored(income);
                    }
                }
                return null;
            }
        }, new Consumer<BasicInfo<LastMonthIncome>>() {
            @Override
            public void accept(BasicInfo<LastMonthIncome> result) {
                if (result.code == 200 && result.data != null) {
                    Box<LastMonthIncome> box = store().boxFor(LastMonthIncome.class);
                    for (LastMonthIncome income : box.getAll()) {
                        if (uid.equals(income.uid)) {
                            box.remove(income);
                        }
                    }
                    result.data.uid = uid;
                    box.put(result.data);
                }
            }
        });
    }

    /** The member tab's app icons, cached per user as their JSON. */
    public Observable<BasicResult<List<MyAppsBean>>> observeMyApps(RequestConfig config) {
        final String uid = AppPrefs.getTbAuthTime();
        return cached(config, apiService.getMyApps(), new Callable<BasicResult<List<MyAppsBean>>>() {
            @Override
            public BasicResult<List<MyAppsBean>> call() {
                // Uses the same key and replace rules as observeUserInfo.
                for (MyAppsObjectBoxBean apps : store().boxFor(MyAppsObjectBoxBean.class).getAll()) {
                    if (uid.equals(apps.uid)) {
                        BasicResult<List<MyAppsBean>> result = new BasicResult<>();
                        // The cached answer is given meta code 200, like a server success.
                        result.meta = new BasicResult.Meta();
                        result.meta.code = 200;
                        // The TypeToken keeps the element type for Gson. A plain List.class would
                        // give maps, not MyAppsBean.
                        result.results = new Gson().fromJson(apps.json, new TypeToken<List<MyAppsBean>>() {
                        }.getType());
                        return result;
                    }
                }
                return null;
            }
        }, new Consumer<BasicResult<List<MyAppsBean>>>() {
            @Override
            public void accept(BasicResult<List<MyAppsBean>> result) {
                // Only a 200 answer with a list replaces the stored JSON.
                if (result.meta.code == 200 && result.results != null) {
                    Box<MyAppsObjectBoxBean> box = store().boxFor(MyAppsObjectBoxBean.class);
                    for (MyAppsObjectBoxBean apps : box.getAll()) {
                        if (uid.equals(apps.uid)) {
                            box.remove(apps);
                        }
                    }
                    MyAppsObjectBoxBean apps = new MyAppsObjectBoxBean();
                    apps.uid = uid;
                    apps.json = new Gson().toJson(result.results);
                    box.put(apps);
                }
            }
        });
    }

    /** The user's team: its size, the update time and the sub-teams. */
    public Call<BasicResult<TeamSummaryInfo>> getTeamSummary(ApiCallback<BasicResult<TeamSummaryInfo>> callback) {
        return enqueue(apiService.getTeamSummary(), callback);
    }

    /** Sets the user's avatar to the picture just uploaded under the configuration's qiniu_key. */
    public Call<BasicResult<String>> updateAvatar(ApiCallback<BasicResult<String>> callback) {
        return enqueue(apiService.getMemberAvatar(), callback);
    }

    /** The team's totals: all, direct and indirect members. */
    public Call<BasicResult<SumTeamSummaryInfo>> getTeamTotalSummary(ApiCallback<BasicResult<SumTeamSummaryInfo>> callback) {
        return enqueue(apiService.getTeamTotalSummary(), callback);
    }

    /** The texts that explain the team's totals. */
    public Call<BasicResult<SumTeamTipsInfo>> getTeamTotalTips(ApiCallback<BasicResult<SumTeamTipsInfo>> callback) {
        return enqueue(apiService.getTeamTotalTips(), callback);
    }

    /** The members of a sub-team ("role_type"), all or those "valid" or "invalid" ("status"). */
    public Call<BasicResult<List<TeamMemberInfo>>> getTeamSublist(Map<String, String> params, ApiCallback<BasicResult<List<TeamMemberInfo>>> callback) {
        return enqueue(apiService.getTeamSublist(params), callback);
    }

    /** The team members whose name or mobile holds the "keyword", of a sub-team ("type", 0 any). */
    public Call<BasicResult<List<TeamMemberInfo>>> searchTeamMember(Map<String, String> params, ApiCallback<BasicResult<List<TeamMemberInfo>>> callback) {
        return enqueue(apiService.searchTeamMemberByType(params), callback);
    }

    /** The users that an invitation code or a mobile ("keyword") finds, who may become the referrer. */
    public Call<BasicResult<List<TjrInfo>>> checkReferrer(Map<String, String> params, ApiCallback<BasicResult<List<TjrInfo>>> callback) {
        return enqueue(apiService.checkReferrer(params), callback);
    }

    /** Makes the user "tjr_id" the referrer (once a day); data is the message. */
    public Call<BasicInfo<String>> updateReferrer(Map<String, String> params, ApiCallback<BasicInfo<String>> callback) {
        return enqueue(apiService.updateReferrer(params), callback);
    }

    /** Sets the login "password", with the SMS code sent to the bound mobile; results is the message. */
    public Call<BasicResult<String>> forgotPassword(Map<String, String> params, ApiCallback<BasicResult<String>> callback) {
        return enqueue(apiService.forgotPassword(params), callback);
    }

    /** The quick logins (WeChat, QQ) bound to the account. */
    public Call<BasicInfo<BindingInfo>> checkBinding(Map<String, String> params, ApiCallback<BasicInfo<BindingInfo>> callback) {
        return enqueue(apiService.checkBinding(params), callback);
    }

    /** A page ("page_no") of the messages of a category ("msg_list_type_id"), the latest first. */
    public Call<BasicResult<List<MsgListInfo>>> getMessageList(Map<String, String> params, ApiCallback<BasicResult<List<MsgListInfo>>> callback) {
        return enqueue(apiService.getMessageList(params), callback);
    }

    /** Deletes ("operate_type" 1) a message ("message_id") of a category ("msg_list_type_id"). */
    public Call<BasicResult<String>> deleteMessages(Map<String, String> params, ApiCallback<BasicResult<String>> callback) {
        return enqueue(apiService.operateMessage(params), callback);
    }

    /** The goods that copied text ("content") names, or the text to search for (not 200). */
    public Call<BasicResult<PreciseSeekInfo>> accurateSearch(Map<String, String> params, ApiCallback<BasicResult<PreciseSeekInfo>> callback) {
        return enqueue(apiService.accurateSearch(params), callback);
    }

    /**
     * While the test address is set, points a Qiniu upload configuration at it, as route does
     * with the app's requests: its upload host and the SDK's zone query, and the SDK keeps no
     * upload log, so that no other host is reached.
     */
    public static void routeQiniu(Configuration config) {
        // Without a test address the configuration is left untouched.
        String testIp = AppPrefs.getTestIpValue();
        if (!TextUtils.isEmpty(testIp)) {
            HttpUrl url = HttpUrl.get(testIp.contains("://") ? testIp : "http://" + testIp);
            String host = url.host() + ":" + url.port();
            config.zone = new FixedZone(new String[]{host});
            // The test address is reached over plain HTTP.
            config.useHttps = false;
            // Config's fields are static, so these hold for every upload in the process until set
            // again.
            Config.preQueryHost = host;
            Config.isRecord = false;
        }
    }
}
