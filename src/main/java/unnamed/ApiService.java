/*
 * Declares the app's server calls as one interface, in three result shapes. Most methods take a
 * String map of request parameters, a RequestBody, or nothing, plus an ApiCallback, and return a
 * retrofit2 Call: the outcome goes to the callback, while the returned Call stays with the caller
 * for cancelling. Other methods return an RxJava Observable of a BasicInfo, BasicResult or raw
 * ResponseBody instead of taking a callback. A few return a BasicResult or ResponseBody directly,
 * so their value is ready when the method returns.
 */
package unnamed;

import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.share.entities.GoodsWXSubscriptionBean;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.start_up.entities.SlidesInfoV2;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.app.bfb.user_setting.entities.TjrInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.wallet.entities.LastMonthIncome;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Call is used as a raw type throughout, so a caller holding one can cancel it or check whether it
 * ran, but gets no compile-time response type from it; typed data comes through ApiCallback.
 */
public interface ApiService {

    /**
     * The callEndpointUpper group shares one shape: a map of String request parameters, named
     * singletonMap in the first fifteen, and an ApiCallback that receives the outcome.
     */
    Call callEndpointUpperA(Map<String, String> singletonMap, ApiCallback apiCallback);

    Call callEndpointUpperB(Map<String, String> singletonMap, ApiCallback apiCallback);

    Call callEndpointUpperC(Map<String, String> singletonMap, ApiCallback apiCallback);

    Call callEndpointUpperD(Map<String, String> singletonMap, ApiCallback apiCallback);

    Call callEndpointUpperE(Map<String, String> singletonMap, ApiCallback apiCallback);

    Call callEndpointUpperF(Map<String, String> singletonMap, ApiCallback apiCallback);

    Call callEndpointUpperG(Map<String, String> singletonMap, ApiCallback apiCallback);

    Call callEndpointUpperH(Map<String, String> singletonMap, ApiCallback apiCallback);

    Call callEndpointUpperI(Map<String, String> singletonMap, ApiCallback apiCallback);

    Call callEndpointUpperJ(Map<String, String> singletonMap, ApiCallback apiCallback);

    Call callEndpointUpperK(Map<String, String> singletonMap, ApiCallback apiCallback);

    Call callEndpointUpperL(Map<String, String> singletonMap, ApiCallback apiCallback);

    Call callEndpointUpperM(Map<String, String> singletonMap, ApiCallback apiCallback);

    Call callEndpointUpperN(Map<String, String> singletonMap, ApiCallback apiCallback);

    Call callEndpointUpperO(Map<String, String> singletonMap, ApiCallback apiCallback);

    Call callEndpointUpperP(Map<String, String> params, ApiCallback cb);

    Call callEndpointUpperQ(Map<String, String> params, ApiCallback cb);

    Call callEndpointUpperR(Map<String, String> params, ApiCallback cb);

    Call callEndpointUpperS(Map<String, String> params, ApiCallback cb);

    Call callEndpointUpperT(Map<String, String> params, ApiCallback cb);

    Call callEndpointUpperU(Map<String, String> params, ApiCallback cb);

    Call callEndpointUpperV(Map<String, String> params, ApiCallback cb);

    Call callEndpointUpperW(Map<String, String> params, ApiCallback cb);

    Call callEndpointUpperX(Map<String, String> params, ApiCallback cb);

    Call callEndpointUpperY(Map<String, String> params, ApiCallback cb);

    Call callEndpointUpperZ(Map<String, String> params, ApiCallback cb);

    /**
     * Returns the parsed result itself rather than handing it to a callback or Observable, so any
     * wait for the server happens on the calling thread before this method returns.
     */
    BasicResult<JDTransferUrlInfo> fetchJdTransferUrl(Map<String, String> params);

    /**
     * The enqueueEndpoint methods send no parameter map, only the callback; for each letter from A
     * to T there is a callEndpoint method of the same letter that also takes one.
     */
    Call enqueueEndpointA(ApiCallback cb);

    Call callEndpointA(Map<String, String> params, ApiCallback cb);

    /**
     * Sends a RequestBody the caller has already built instead of a parameter map, so the caller
     * decides its content type and encoding.
     */
    Call postBodyA(RequestBody body, ApiCallback cb);

    /**
     * Returns nothing, so unlike submitFormB the caller gets no Call to cancel, and the outcome
     * can reach the caller through the FormSubmitListener.
     */
    void submitForm(String action, String token, String method, FormSubmitListener listener);

    Call callEndpointAa(Map<String, String> params, ApiCallback cb);

    Call callEndpointAb(Map<String, String> params, ApiCallback cb);

    Call callEndpointAc(Map<String, String> params, ApiCallback cb);

    Call callEndpointAd(Map<String, String> params, ApiCallback cb);

    Call callEndpointAe(Map<String, String> params, ApiCallback cb);

    Call callEndpointAf(Map<String, String> params, ApiCallback cb);

    Call callEndpointAg(Map<String, String> params, ApiCallback cb);

    Call callEndpointAh(Map<String, String> params, ApiCallback cb);

    Call callEndpointAi(Map<String, String> params, ApiCallback cb);

    Call callEndpointAj(Map<String, String> params, ApiCallback cb);

    Call callEndpointAk(Map<String, String> params, ApiCallback cb);

    Call callEndpointAl(Map<String, String> params, ApiCallback cb);

    Call callEndpointAm(Map<String, String> params, ApiCallback cb);

    Call callEndpointAn(Map<String, String> params, ApiCallback cb);

    Call callEndpointAo(Map<String, String> params, ApiCallback cb);

    Call callEndpointAp(Map<String, String> params, ApiCallback cb);

    Call callEndpointAq(Map<String, String> params, ApiCallback cb);

    Call callEndpointAr(Map<String, String> params, ApiCallback cb);

    Call callEndpointAs(Map<String, String> params, ApiCallback cb);

    Call callEndpointAt(Map<String, String> params, ApiCallback cb);

    Call callEndpointAu(Map<String, String> params, ApiCallback cb);

    /**
     * Results arrive as an Observable wrapped in BasicInfo, while several other Observable methods
     * here use BasicResult, so callers unwrap by the declared wrapper type.
     */
    Observable<BasicInfo<UsersInfoReal>> fetchUsersInfo(Map<String, String> params);

    Call enqueueEndpointB(ApiCallback cb);

    Call callEndpointB(Map<String, String> params, ApiCallback cb);

    Call postBodyB(RequestBody body, ApiCallback cb);

    /**
     * Takes the same four arguments as submitForm but returns a Call, which the caller can keep to
     * cancel the request.
     */
    Call submitFormB(String action, String token, String method, FormSubmitListener listener);

    BasicResult<PTUrlInfo> fetchPtUrl(Map<String, String> params);

    Call enqueueEndpointC(ApiCallback cb);

    Call callEndpointC(Map<String, String> params, ApiCallback cb);

    Observable<BasicResult<List<String>>> fetchStringList(Map<String, String> params);

    Call enqueueEndpointD(ApiCallback cb);

    Call callEndpointD(Map<String, String> params, ApiCallback cb);

    BasicResult<TaoCommandInfo> fetchTaoCommand(Map<String, String> params);

    Call enqueueEndpointE(ApiCallback cb);

    Call callEndpointE(Map<String, String> params, ApiCallback cb);

    Observable<BasicResult<List<TjrInfo>>> fetchTjrList(Map<String, String> params);

    Call enqueueEndpointF(ApiCallback cb);

    Call callEndpointF(Map<String, String> params, ApiCallback cb);

    /**
     * Emits the unparsed okhttp3 ResponseBody; a subscriber that reads it must also close it, as
     * OkHttp requires for every response body.
     */
    Observable<ResponseBody> fetchRawResponse(Map<String, String> params);

    Call enqueueEndpointG(ApiCallback cb);

    Call callEndpointG(Map<String, String> params, ApiCallback cb);

    Observable<BasicResult<GoodsWXSubscriptionBean>> fetchWxSubscription(Map<String, String> params);

    Call enqueueEndpointH(ApiCallback cb);

    Call callEndpointH(Map<String, String> params, ApiCallback cb);

    Call enqueueEndpointI(ApiCallback cb);

    Call callEndpointI(Map<String, String> params, ApiCallback cb);

    Call enqueueEndpointJ(ApiCallback cb);

    Call callEndpointJ(Map<String, String> params, ApiCallback cb);

    /**
     * Both this and fetchSlidesDefault yield Observable<BasicResult<SlidesInfoV2>>, but only this
     * one takes the interfaceParam String; fetchHomeTypeSettings pairs with
     * fetchHomeTypeSettingsDefault in the same way.
     */
    Observable<BasicResult<SlidesInfoV2>> fetchSlides(String interfaceParam);

    Call enqueueEndpointK(ApiCallback cb);

    Call callEndpointK(Map<String, String> params, ApiCallback cb);

    Observable<BasicInfo<List<HomeTypeSettingInfo>>> fetchHomeTypeSettings(String interfaceParam);

    Call enqueueEndpointL(ApiCallback cb);

    Call callEndpointL(Map<String, String> params, ApiCallback cb);

    Call enqueueEndpointM(ApiCallback cb);

    Call callEndpointM(Map<String, String> params, ApiCallback cb);

    Call enqueueEndpointN(ApiCallback cb);

    Call callEndpointN(Map<String, String> params, ApiCallback cb);

    Call enqueueEndpointO(ApiCallback cb);

    Call callEndpointO(Map<String, String> params, ApiCallback cb);

    Call enqueueEndpointP(ApiCallback cb);

    Call callEndpointP(Map<String, String> params, ApiCallback cb);

    Call enqueueEndpointQ(ApiCallback cb);

    Call callEndpointQ(Map<String, String> params, ApiCallback cb);

    Observable<BasicResult<SlidesInfoV2>> fetchSlidesDefault();

    Call enqueueEndpointR(ApiCallback cb);

    Call callEndpointR(Map<String, String> params, ApiCallback cb);

    Observable<BasicInfo<List<HomeTypeSettingInfo>>> fetchHomeTypeSettingsDefault();

    Call enqueueEndpointS(ApiCallback cb);

    Call callEndpointS(Map<String, String> params, ApiCallback cb);

    Observable<BasicInfo<LastMonthIncome>> fetchLastMonthIncome();

    Call enqueueEndpointT(ApiCallback cb);

    Call callEndpointT(Map<String, String> params, ApiCallback cb);

    /**
     * Returns an okhttp3 ResponseBody directly, so the caller must close it after reading, or
     * OkHttp cannot release the underlying connection.
     */
    ResponseBody fetchRawBody();

    Call callEndpointU(Map<String, String> params, ApiCallback cb);

    Observable<BasicResult<List<MyAppsBean>>> fetchMyApps();

    Call callEndpointV(Map<String, String> params, ApiCallback cb);

    Call callEndpointW(Map<String, String> params, ApiCallback cb);

    Call callEndpointX(Map<String, String> params, ApiCallback cb);

    Call callEndpointY(Map<String, String> params, ApiCallback cb);

    Call callEndpointZ(Map<String, String> params, ApiCallback cb);
}
