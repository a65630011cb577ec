/*
 * Declares, for Retrofit, the HTTP calls the app makes to its backend. Each method binds a verb, a
 * path and fixed headers to one request and names the type the response body is converted into,
 * mostly a BasicInfo or BasicResult envelope around an entity. Callers get an implementation from
 * a Retrofit client, then pass string maps: GET methods send them as a query string through
 * @QueryMap, and form posts send them as url-encoded fields through @FieldMap. Methods returning
 * Call do nothing until executed or enqueued, while Observable ones send their request on
 * subscription and need an RxJava call adapter on the client.
 */
package unnamed;

import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.DouVideoInfo;
import com.app.bfb.goods.entities.DouYinLinkInfo;
import com.app.bfb.goods.entities.FlashSaleInfo;
import com.app.bfb.goods.entities.GoodsHintInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.HotSearchInfo;
import com.app.bfb.goods.entities.JDCommodityDetailImgInfo;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.goods.entities.MallClassifyInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.goods.entities.PreciseSeekInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.marketing.entities.BusinessCollegeItemBean;
import com.app.bfb.marketing.entities.BusinessCollegeModuleBean;
import com.app.bfb.marketing.entities.CommunityItemDataInfo;
import com.app.bfb.marketing.entities.CommunityItemDataInfo2;
import com.app.bfb.marketing.entities.CommunityTabDataInfo;
import com.app.bfb.message.entities.MsgListInfo;
import com.app.bfb.message.entities.MsgSummaryInfo;
import com.app.bfb.order.entities.IndentDataBean;
import com.app.bfb.order.entities.OrderCategoryBean;
import com.app.bfb.order.entities.OrderListBean;
import com.app.bfb.order.entities.OrderSearchBean;
import com.app.bfb.register_login.entities.BindQuickLoginResult;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.register_login.entities.NewLoginInfoV2;
import com.app.bfb.register_login.entities.RegisterIm;
import com.app.bfb.register_login.entities.SMSCodeInfo;
import com.app.bfb.register_login.entities.SMSCodeInfoV2;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.share.entities.GoodsWXSubscriptionBean;
import com.app.bfb.share.entities.InviteRegisterUrlInfo;
import com.app.bfb.start_up.entities.AdvertisementInfo;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.start_up.entities.SlidesInfoV2;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.team.entities.SumTeamSummaryInfo;
import com.app.bfb.team.entities.SumTeamTipsInfo;
import com.app.bfb.team.entities.TeamDividendInfo;
import com.app.bfb.team.entities.TeamMemberInfo;
import com.app.bfb.team.entities.TeamSummaryInfo;
import com.app.bfb.user_setting.entities.BindingInfo;
import com.app.bfb.user_setting.entities.CommandTransformInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.app.bfb.user_setting.entities.TaoAuthInfo;
import com.app.bfb.user_setting.entities.TjrInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.wallet.entities.ExtractRecordInfo;
import com.app.bfb.wallet.entities.IncomeDetailsInfoV2;
import com.app.bfb.wallet.entities.IncomeInfoV2;
import com.app.bfb.wallet.entities.LastMonthIncome;
import com.app.bfb.wallet.entities.PersonalCenterTextInfo;
import com.app.bfb.wallet.entities.RemainingSumDetailInfo;
import com.app.bfb.wallet.entities.RemainingSumInfoV2;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Most methods carry a fixed Domain-Name header of other, member or order plus newApi, and the
 * methods without it send neither header. The envelope type differs per endpoint even within one
 * API version, for example transferActivity on a v2 path still uses BasicInfo, so a new method
 * must copy the wrapper the server really returns.
 */
public interface ApiEndpoints {
    /**
     * A Call can be executed or enqueued only once, so a retry needs clone(). A null map makes
     * Retrofit throw when the request is built, and so does a null key or value inside it.
     */
    @GET("/app/v1/version")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicInfo<VersionsInfo>> getAppVersion(@QueryMap Map<String, String> params);

    @GET
    Observable<BasicInfo<List<HomeTypeSettingInfo>>> getHomeTypeSettingsByUrl(@Url String url);

    /**
     * Decodes the same SlidesInfoV2 envelope as getBanners and getCommonDialog, so one parser
     * serves a fixed path or a server-supplied address alike.
     */
    @GET
    Observable<BasicResult<SlidesInfoV2>> getSlidesByUrl(@Url String url);

    /**
     * Returns an Observable, so each subscription sends a fresh request and nothing is sent until
     * someone subscribes.
     */
    @GET("/app/v1/Typesetting")
    @Headers({"Domain-Name: other", "newApi: new"})
    Observable<BasicInfo<List<HomeTypeSettingInfo>>> getHomeTypeSettings();

    /**
     * Takes no arguments, so the request carries only the fixed headers plus whatever the client
     * adds to every call.
     */
    @GET("/app/v1/jg_register")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicInfo<RegisterIm>> registerJg();

    /**
     * Uses the BasicResult envelope, unlike the v1 endpoints above it that use BasicInfo.
     */
    @GET("/app/v2/advertisement")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<AdvertisementInfo>> getAdvertisement();

    @GET("/app/v1/operations/banner")
    @Headers({"Domain-Name: other", "newApi: new"})
    Observable<BasicResult<SlidesInfoV2>> getBanners();

    /**
     * Same response type as getBanners but returned as a Call, so the caller chooses between
     * execute and enqueue.
     */
    @GET("/app/v1/operations/common_dialog")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<SlidesInfoV2>> getCommonDialog();

    @GET("/app/v2/operations/search/hot")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<List<HotSearchInfo>>> getHotSearch();

    @GET("/app/v2/configuration")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<ConfigurationInfo>> getConfiguration(@Header("If-Modified-Since") String modifiedSince,
                                                   @QueryMap Map<String, String> param);

    /**
     * The RequestBody is sent as is, with its own content type. There is no Domain-Name header
     * here, so this call and the other header-less team endpoints below go to the client's default
     * base URL.
     */
    @POST("/app/team/total/search")
    Call<BasicResult<List<TeamMemberInfo>>> searchTeamTotal(@Body RequestBody requestBody);

    /**
     * @param url 资源地址
     * @return 原始数据(二进制流)
     */
    @GET
    @Streaming //防止数据过大造成OOM, 需要加上这个注解.
    Call<ResponseBody> downloadResource(@Url String url);

    /**下载文件**/
    @GET
    @Streaming
    Call<ResponseBody> downloadStream(@Url String fileUrl);

    /**
     * Like the other /app/team and /app/user paths without headers, this method sends only what
     * the client adds by default.
     */
    @GET("/app/user/dividend")
    Call<BasicResult<TeamDividendInfo>> getTeamDividend();

    @GET("/app/team/total/tips")
    Call<BasicResult<SumTeamTipsInfo>> getTeamTotalTips();

    /**
     * Shares TeamSummaryInfo with getTeamRecommender, so one view type can render either response.
     */
    @GET("/app/v2/members/team/summary")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<TeamSummaryInfo>> getTeamSummary();

    @GET("/app/user/recommender")
    Call<BasicResult<TeamSummaryInfo>> getTeamRecommender();

    @GET("/app/team/total/summary")
    Call<BasicResult<SumTeamSummaryInfo>> getTeamTotalSummary();

    @FormUrlEncoded
    @POST("/app/v1/send_vcode")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicInfo<VerifyCodeInfo>> sendVerifyCode(@FieldMap Map<String, String> param);

    /**
     * Both keys and values of the map are URL-encoded into the query string unless the caller
     * encodes them first.
     */
    @GET("/app/v1/jifenbao")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicInfo<String>> queryPointsBao(@QueryMap Map<String, String> param);

    @GET("/app/v1/addSpecial")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicInfo<String>> addSpecial(@QueryMap Map<String, String> param);

    @GET("/app/v1/check_bind")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicInfo<BindingInfo>> checkBinding(@QueryMap Map<String, String> param);

    @GET("/app/v1/balanceList")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicInfo<RemainingSumDetailInfo>> getBalanceList(@QueryMap Map<String, String> param);

    @GET("/app/v1/new_shopping")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicInfo<FlashSaleInfo>> getNewShopping(@QueryMap Map<String, String> param);

    @GET("/app/v1/withdrawList")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicInfo<ExtractRecordInfo>> getWithdrawList(@QueryMap Map<String, String> param);

    @GET("/app/v1/new_income")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicInfo<IncomeDetailsInfoV2>> getNewIncome(@QueryMap Map<String, String> param);

    @GET("/app/v1/mingxi_notice")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicInfo<PersonalCenterTextInfo>> getDetailNotice(@QueryMap Map<String, String> param);

    /**
     * Sends its parameters as a GET query string, while its pair checkSmsCode posts them as form
     * fields.
     */
    @GET("/app/v1/user_space/send_sms")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicInfo<String>> sendSmsCode(@QueryMap Map<String, String> param);

    /**
     * Same endpoint and result as getLastMonthIncome; this form exists for RxJava chains, the
     * other for callback or blocking use.
     */
    @GET("/app/v1/last_month_income")
    @Headers({"Domain-Name: member", "newApi: new"})
    Observable<BasicInfo<LastMonthIncome>> getLastMonthIncomeRx();

    @GET("/app/v1/last_month_income")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicInfo<LastMonthIncome>> getLastMonthIncome();

    @GET("/app/v1/getTaoReturn")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicInfo<String>> getTaoReturn();

    @GET("/app/v1/checkTaoAuth")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicInfo<TaoAuthInfo>> checkTaoAuth();

    /**
     * Rx twin of getUserInfoReal: both hit /app/v1/getInfo and decode UsersInfoReal.
     */
    @GET("/app/v1/getInfo")
    @Headers({"Domain-Name: member", "newApi: new"})
    Observable<BasicInfo<UsersInfoReal>> getUserInfoRx(@QueryMap Map<String, String> param);

    @GET("/app/v1/getInfo")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicInfo<UsersInfoReal>> getUserInfoReal(@QueryMap Map<String, String> param);

    /**
     * Unlike getInfo, this path decodes its payload as a plain String, so any structure inside it
     * is left for the caller to parse.
     */
    @GET("/app/v1/user_info")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicInfo<String>> getUserInfo(@QueryMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/app/v1/pwd_login")
    @Headers({"Domain-Name: member", "newApi: new"})//POST，表示这个请求是一个POST请求
    Call<BasicInfo<NewLoginInfo>> loginByPassword(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/app/v1/wechat_qq_login")
    @Headers({"Domain-Name: member", "newApi: new"})//POST，表示这个请求是一个POST请求
    Call<BasicInfo<NewLoginInfo>> loginByWechatQq(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/app/v1/user_space/check_sms")
    @Headers({"Domain-Name: member", "newApi: new"})//POST，表示这个请求是一个POST请求
    Call<BasicInfo<String>> checkSmsCode(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/app/v1/check_vcode")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicInfo<SMSCodeInfo>> checkVerifyCode(@FieldMap Map<String, String> param);

    /**
     * As a form POST, the withdraw parameters go in the body rather than the URL.
     */
    @FormUrlEncoded
    @POST("/app/v1/withdraw")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicInfo<String>> withdraw(@FieldMap Map<String, String> param);

    /**
     * No fixed headers here or in transferCommand, so both requests use the default base URL.
     */
    @FormUrlEncoded
    @POST("/app/dy-transfer")
    Call<BasicInfo<DouYinLinkInfo>> transferDouyinLink(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/app/v3/cmd-transfer")
    Call<BasicInfo<CommandTransformInfo>> transferCommand(@FieldMap Map<String, String> param);

    @GET("/app/v1/update_tjr")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicInfo<String>> updateReferrer(@QueryMap Map<String, String> param);

    /**
     * The order of the annotations on a Retrofit method does not matter; this one is still a form
     * POST with fixed headers.
     */
    @FormUrlEncoded
    @Headers({"Domain-Name: member", "newApi: new"})
    @POST("/app/v2/tjr_mobile_register")
    Call<BasicResult<SMSCodeInfoV2>> registerReferrerByMobile(@FieldMap Map<String, String> param);

    /**
     * Same request as checkReferrerRx; the list may hold several TjrInfo entries for one lookup.
     */
    @FormUrlEncoded
    @Headers({"Domain-Name: member", "newApi: new"})
    @POST("/app/v2/check_tjr")
    Call<BasicResult<List<TjrInfo>>> checkReferrer(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @Headers({"Domain-Name: member", "newApi: new"})
    @POST("/app/v2/check_tjr")
    Observable<BasicResult<List<TjrInfo>>> checkReferrerRx(@FieldMap Map<String, String> param);

    /**
     * Parameters go in a form body and the result is a PTUrlInfo wrapped in BasicResult.
     */
    @FormUrlEncoded
    @POST("/app/v2/pddurl")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<PTUrlInfo>> convertPddUrl(@FieldMap Map<String, String> param);

    @GET("/app/v2/taourlMember")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<TaoCommandInfo>> getTaoCommand(@QueryMap Map<String, String> param);

    /**
     * Uses the v2 BasicResult envelope with NewLoginInfoV2, unlike loginByPassword and
     * loginByWechatQq, which decode NewLoginInfo inside BasicInfo.
     */
    @FormUrlEncoded
    @POST("/app/v2/mobile_login")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<NewLoginInfoV2>> mobileLogin(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/app/v2/bind_quick_login")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<BindQuickLoginResult>> bindQuickLogin(@FieldMap Map<String, String> param);

    /**
     * Although it changes a binding, this endpoint is a GET, so its parameters are sent in the URL
     * query.
     */
    @GET("/app/v2/bind_mobile")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<String>> bindMobile(@QueryMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/app/v2/bind_wx_quick_login")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<String>> bindWechatQuickLogin(@FieldMap Map<String, String> param);

    @GET("/app/v2/invite/mini_program_code")
    @Headers({"Domain-Name: other", "newApi: new"})
    @Streaming
    Call<ResponseBody> getInviteMiniProgramCode();

    @GET("/app/v2/invite/register_url")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<InviteRegisterUrlInfo>> getInviteRegisterUrl();

    /**
     * Returns the same NewLoginInfoV2 as mobileLogin, so the same code can handle the result of
     * either call.
     */
    @FormUrlEncoded
    @POST("/app/v2/bind_old_wechat")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<NewLoginInfoV2>> bindOldWechat(@FieldMap Map<String, String> param);

    /**
     * Takes no parameters, so the server can only tell users apart by whatever the client adds to
     * every request.
     */
    @GET("/app/v2/save_login_time")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<String>> saveLoginTime();

    @FormUrlEncoded
    @POST("/app/v2/transfer_jd")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<JDTransferUrlInfo>> transferJd(@FieldMap Map<String, String> param);

    @GET("/app/v2/get_wechat")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<String>> getWechat();

    @GET("/app/v2/goods/detail")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<GoodsInfo>> getGoodsDetail(@QueryMap Map<String, String> param);

    /**
     * No fixed headers, and despite the v2 path it decodes into the older BasicInfo envelope.
     */
    @FormUrlEncoded
    @POST("/app/v2/activity-transfer")
    Call<BasicInfo<TransformInfo>> transferActivity(@FieldMap Map<String, String> param);

    @GET("/app/v1/members/info/avatar")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<String>> getMemberAvatar();

    /**
     * Returns an Observable, so each subscription asks for the list again.
     */
    @GET("/app/v2/member/my_apps")
    @Headers({"Domain-Name: member", "newApi: new"})
    Observable<BasicResult<List<MyAppsBean>>> getMyApps();

    /**
     * A v3 form POST without fixed headers. The result type matches getGoodsList and
     * getGoodsRelation, so one list adapter can render all three.
     */
    @FormUrlEncoded
    @POST("/app/v3/goods/search")
    Call<BasicResult<GoodsListInfo>> searchGoods(@FieldMap Map<String, String> param);

    /**
     * Observable form, so a fresh subscription per keystroke fits RxJava operators such as
     * switchMap.
     */
    @GET("/app/v2/goods/search/suggestion")
    @Headers({"Domain-Name: other", "newApi: new"})
    Observable<BasicResult<List<String>>> getSearchSuggestions(@QueryMap Map<String, String> param);

    @GET("/app/v2/goods")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<GoodsListInfo>> getGoodsList(@QueryMap Map<String, String> param);

    @FormUrlEncoded
    @Headers({"Domain-Name: other", "newApi: new"})
    @POST("/app/v2/shareSubscription")
    Observable<BasicResult<GoodsWXSubscriptionBean>> shareSubscription(@FieldMap Map<String, String> param);

    @GET("/app/v2/goods/relation")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<GoodsListInfo>> getGoodsRelation(@QueryMap Map<String, String> param);

    /**
     * Takes no parameters and shares MallClassifyInfo with getMallClassify, which filters by
     * query.
     */
    @GET("/app/v2/goods/dou/category")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<List<MallClassifyInfo>>> getDouCategories();

    @GET("/app/v2/mallClassify")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<List<MallClassifyInfo>>> getMallClassify(@QueryMap Map<String, String> param);

    @GET("/app/v2/goods/dou/list")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<List<DouVideoInfo>>> getDouVideoList(@QueryMap Map<String, String> param);

    /**
     * Same path as getCommunityTabs but decoded as item data. The converter trusts the declared
     * type, so the caller must send the parameters that make the server return items.
     */
    @GET("/app/v2/community")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<List<CommunityItemDataInfo>>> getCommunityItems(@QueryMap Map<String, String> param);

    /**
     * Same path as getCommunityItems but decoded as tab data, so the parameters must ask the
     * server for tabs.
     */
    @GET("/app/v2/community")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<List<CommunityTabDataInfo>>> getCommunityTabs(@QueryMap Map<String, String> param);

    @GET("/app/v2/operations/business_college/search")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<List<CommunityItemDataInfo2>>> searchBusinessCollege(@QueryMap Map<String, String> param);

    /**
     * Uses a GET to raise a counter; the payload is decoded only as a String.
     */
    @GET("/app/v2/operations/business_college/add_share_num")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<String>> addBusinessCollegeShareNum(@QueryMap Map<String, String> param);

    @GET("/app/v2/goods_hint_info")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<GoodsHintInfo>> getGoodsHintInfo(@QueryMap Map<String, String> param);

    /**
     * Same endpoint and result type as getOrderList, so either can serve the order list.
     */
    @GET("/app/v2/orders/list")
    @Headers({"Domain-Name: order", "newApi: new"})
    Call<BasicResult<OrderListBean>> getOrderListByQuery(@QueryMap Map<String, String> param);

    @GET("/app/v2/message/summary")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<List<MsgSummaryInfo>>> getMessageSummary();

    /**
     * Shares MsgListInfo with getAffiche, so both lists can share rendering.
     */
    @GET("/app/v2/message/list")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<List<MsgListInfo>>> getMessageList(@QueryMap Map<String, String> param);

    @GET("/app/v2/message/operate")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<String>> operateMessage(@QueryMap Map<String, String> param);

    /**
     * Has no fixed headers and decodes a BasicResult holding a list of strings.
     */
    @GET("/app/v3/goods/get_details")
    Call<BasicResult<List<String>>> getGoodsDetails(@QueryMap Map<String, String> param);

    @GET("/app/v2/search_order")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<IndentDataBean>> searchOrder(@QueryMap Map<String, String> param);

    /**
     * Shares IndentDataBean with searchOrder, but this one is a form POST with the order
     * Domain-Name header.
     */
    @FormUrlEncoded
    @POST("/app/v2/orders/claim/search")
    @Headers({"Domain-Name: order", "newApi: new"})
    Call<BasicResult<IndentDataBean>> searchClaimOrders(@FieldMap Map<String, String> param);

    /**
     * The result is only a String, so success or failure has to be read from the BasicResult
     * envelope.
     */
    @FormUrlEncoded
    @POST("/app/v2/claim")
    @Headers({"Domain-Name: order", "newApi: new"})
    Call<BasicResult<String>> claimOrder(@FieldMap Map<String, String> param);

    @GET("https://jd.open.apith.cn/union/getGoodsDetail")
    Call<JDCommodityDetailImgInfo> getJdCommodityDetail(@QueryMap Map<String, String> param);

    @GET("/app/v2/operations/college_course")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<List<BusinessCollegeModuleBean>>> getCollegeCourseModules(@QueryMap Map<String, String> param);

    @GET("/app/v2/operations/college_course_list")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<List<BusinessCollegeItemBean>>> getCollegeCourseItems(@QueryMap Map<String, String> param);

    /**
     * The payload is a single boxed Integer count inside BasicResult.
     */
    @GET("/app/v2/operations/college_course_liked")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<Integer>> getCollegeCourseLikedCount(@QueryMap Map<String, String> param);

    /**
     * A GET used for an operation on a course; the result is decoded only as a String.
     */
    @GET("/app/v2/operations/college_course_operation")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<String>> getCollegeCourseOperation(@QueryMap Map<String, String> param);

    /**
     * Twin of getOrderListByQuery with the same path, headers and result type.
     */
    @GET("/app/v2/orders/list")
    @Headers({"Domain-Name: order", "newApi: new"})
    Call<BasicResult<OrderListBean>> getOrderList(@QueryMap Map<String, String> param);

    /**
     * 获取微信小程序图片
     */
    @GET("/app/v2/goods/wechat_micro_program_code")
    @Headers({"Domain-Name: other", "newApi: new"})
    @Streaming
    Observable<ResponseBody> getWechatMiniProgramCode(@QueryMap Map<String, String> param);

    /**
     * Returns OrderSearchBean, while searchClaimOrders on a nearby path returns IndentDataBean, so
     * the two are not interchangeable.
     */
    @FormUrlEncoded
    @POST("/app/v2/orders/search_claim")
    @Headers({"Domain-Name: order", "newApi: new"})
    Call<BasicResult<OrderSearchBean>> searchClaim(@FieldMap Map<String, String> param);

    /**
     * 获取订单分类
     */
    @GET("/app/v2/orders/category")
    @Headers({"Domain-Name: order", "newApi: new"})
    Call<BasicResult<OrderCategoryBean>> getOrderCategories();

    /**
     * Returns a list of RemainingSumInfoV2 entries rather than one object.
     */
    @GET("/app/v2/monthly_report")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<List<RemainingSumInfoV2>>> getMonthlyReport(@QueryMap Map<String, String> param);

    @GET("/app/v2/earnings")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<IncomeInfoV2>> getEarnings(@QueryMap Map<String, String> param);

    /**
     * Returns the same IncomeDetailsInfoV2 as getNewIncome, but inside the BasicResult envelope
     * instead of BasicInfo.
     */
    @GET("/app/v2/search_income")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<IncomeDetailsInfoV2>> searchIncome(@QueryMap Map<String, String> param);

    @GET("/app/v2/message/affiche")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<List<MsgListInfo>>> getAffiche();

    /**
     * Marks a notice read through a GET, so the notice's identifiers travel in the query map.
     */
    @GET("/app/v2/message/afficheRead")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<String>> markAfficheRead(@QueryMap Map<String, String> param);

    /**
     * The team search and detail methods from here down use the member Domain-Name header, unlike
     * getTeamTotalDetail, which sends none.
     */
    @GET("/app/v2/members/team/sublist")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<List<TeamMemberInfo>>> getTeamSublist(@QueryMap Map<String, String> param);

    @GET("/app/team/total/detail")
    Call<BasicResult<TeamMemberInfo>> getTeamTotalDetail(@QueryMap Map<String, String> param);

    /**
     * Same result shape as searchTeamMemberByType; only the path and the parameters the caller
     * sends differ.
     */
    @GET("/app/v2/members/team/search_member")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<List<TeamMemberInfo>>> searchTeamMember(@QueryMap Map<String, String> param);

    @GET("/app/v2/members/team/search_member_type")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<List<TeamMemberInfo>>> searchTeamMemberByType(@QueryMap Map<String, String> param);

    /**
     * Returns a single TeamMemberInfo, while the search methods above return lists of that same
     * type.
     */
    @GET("/app/v2/members/team/member_detail")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<TeamMemberInfo>> getTeamMemberDetail(@QueryMap Map<String, String> param);

    @GET("/app/v2/members/team/member_detail_type")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<TeamMemberInfo>> getTeamMemberDetailByType(@QueryMap Map<String, String> param);

    /**
     * Sent as a GET, so every value in the map, whatever it is, goes into the URL query string.
     */
    @GET("/app/v2/forgot_password")
    @Headers({"Domain-Name: member", "newApi: new"})
    Call<BasicResult<String>> forgotPassword(@QueryMap Map<String, String> param);

    /**
     * Returns the title as a plain String; the structured result comes from accurateSearch.
     */
    @GET("/app/v2/goods/precise_seek_title")
    @Headers({"Domain-Name: other", "newApi: new"})
    Call<BasicResult<String>> getPreciseSeekTitle(@QueryMap Map<String, String> param);

    /**
     * A v3 endpoint without fixed headers that returns PreciseSeekInfo.
     */
    @GET("/app/v3/goods/accurate-search")
    Call<BasicResult<PreciseSeekInfo>> accurateSearch(@QueryMap Map<String, String> param);

    // 发送事件
    @FormUrlEncoded
    @POST("https://events.example/app/v2/events/upload")
    Call<BasicResult<String>> uploadEvents(@FieldMap Map<String, String> param);

}
