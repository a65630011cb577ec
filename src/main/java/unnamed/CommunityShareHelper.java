/*
 * Pages the community feed and its search results, fetches share text for a post's goods, and
 * turns a post's images into share files: plain copies, or posters that carry a QR code for the
 * goods' share URL. It then hands those files to gallery saving or to a share platform. Every
 * result goes back through ShareCallback as a RequestResult with SUCCESS, FAILURE, NEED_AUTH or
 * PROCESSING status. The page counter is shared by the feed and search calls. The saved-file list
 * and the failure counter are shared by both image pipelines, and each pipeline resets them when
 * it starts. saveItemToAlbum chains prepareShareImages into saveToAlbum, while shareToPlatform and
 * saveToAlbum take file lists like the ones the pipelines return.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.marketing.entities.CommunityItemDataInfo2;
import com.app.bfb.share.activity.ShareCommodityActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each instance keeps its own page counter and image progress, so separate instances do not
 * disturb each other's counts.
 */
public class CommunityShareHelper {

    /**
     * Counts the images that failed in the current image run. prepareShareImages and
     * generateAllPictures reset it to zero, the asynchronous error handlers and the inactive-goods
     * branch raise it, and the progress reporters compare it with the image count.
     */
    private int failCount;

    /**
     * Holds the last page number requested by loadTabItems or searchItems. Mode 1 sets it to 0
     * before the pre-increment, so the first request asks for page 1. Starting at 1 means a mode-2
     * call made before any mode-1 call asks for page 2.
     */
    private int pageNumber = 1;

    /**
     * Receives outcomes. The image pipelines call it several times, first with PROCESSING messages
     * and then with one final result, while the request methods call it at most once. Most methods
     * accept a null callback and skip it.
     */
    public interface ShareCallback<T> {
        void onResult(RequestResult<T> result);
    }

    /**
     * Mode 1 restarts at page 1 and mode 2 asks for the next page. On a non-200 code or a
     * transport failure, mode 2 steps the counter back so a retry asks for the same page: after
     * page 3 has loaded, a failed mode-2 call leaves pageNumber at 3, and the next call asks for 4
     * again. Any other mode advances the page with no rollback.
     */
    public void loadTabItems(int mode, String outSideTabId , String insideTabId, boolean needFilter,final ShareCallback<List<CommunityItemDataInfo2>> callback) {
        if (mode == 1) {
            pageNumber = 0;
        }
        // A TreeMap iterates the request parameters in key order.
        Map<String, String> requestParams = new TreeMap<>();
        requestParams.put("page", String.valueOf(++pageNumber));
        requestParams.put("outside_tab_id", outSideTabId);
        requestParams.put("inside_tab_id", insideTabId);
        ApiClient.getInstance().getCommunityList(requestParams, new ApiCallback<BasicResult<List<CommunityItemDataInfo2>>>() {
            @Override
            public void onSuccess(BasicResult<List<CommunityItemDataInfo2>> result) {
                // Only code 200 counts as success. has_next from meta tells the caller whether
                // another mode-2 call can follow.
                if (result.meta.code == 200) {
                    // Filtering runs before the null check on callback, so result.results is
                    // trimmed in place even when nobody listens, and that same list becomes
                    // response.data.
                    removeEmptyGoods(result.results);
                    if (callback != null) {
                        RequestResult<List<CommunityItemDataInfo2>> response = new RequestResult<>();
                        response.status = RequestResult.Status.SUCCESS;
                        response.hasNext = result.meta.has_next;
                        response.data = result.results;
                        callback.onResult(response);
                    }
                } else {
                    if (mode == 2) {
                        pageNumber--;
                    }
                    if (callback != null) {
                        RequestResult<List<CommunityItemDataInfo2>> response = new RequestResult<>();
                        response.status = RequestResult.Status.FAILURE;
                        response.message = result.meta.msg;
                        callback.onResult(response);
                    }
                }

            }

            @Override
            public void onFailure(String errMsg) {
                if (mode == 2) {
                    pageNumber--;
                }
                if (callback != null) {
                    RequestResult<List<CommunityItemDataInfo2>> response = new RequestResult<>();
                    response.status = RequestResult.Status.FAILURE;
                    response.message = errMsg;
                    callback.onResult(response);
                }
            }

            // When needFilter is set, drops posts whose goods list is empty, using the iterator's
            // remove so the list can shrink during the walk. A null list is left alone. A page can
            // therefore come back shorter than the server sent it, or empty while hasNext is still
            // true.
            private void removeEmptyGoods(List<CommunityItemDataInfo2> communityItemDataInfo2s){
                if (needFilter && communityItemDataInfo2s != null) {
                    Iterator<CommunityItemDataInfo2> iterator = communityItemDataInfo2s.iterator();

                    while (iterator.hasNext()) {
                        if (iterator.next().goods.isEmpty()) {
                            iterator.remove();
                        }

                    }
                }
            }
        });
    }

    //Mode 1：加载第一页；2：加载更多
    public void searchItems(String keyword, int outSideTabId, int insideTabId, @IntRange(from = 1, to = 2) final int mode, final ShareCallback<List<CommunityItemDataInfo2>> callback) {
        // Follows the same paging rules as loadTabItems on the shared pageNumber, sends the
        // keyword as content and turns the int tab ids into strings. No empty-goods filtering is
        // done. Because the counter is shared, switching between feed and search needs a mode-1
        // call to start again at page 1.
        Map<String, String> requestParams = new TreeMap<>();
        if (mode == 1) {
            pageNumber = 0;
        }
        requestParams.put("page", String.valueOf(++pageNumber));
        requestParams.put("outside_tab_id", String.valueOf(outSideTabId));
        requestParams.put("inside_tab_id", String.valueOf(insideTabId));
        requestParams.put("content", keyword);
        ApiClient.getInstance().searchCommunityList(requestParams, new ApiCallback<BasicResult<List<CommunityItemDataInfo2>>>() {
            @Override
            public void onSuccess(BasicResult<List<CommunityItemDataInfo2>> result) {
                // The response is built even when callback is null, and the page rollback on
                // failure still happens in that case.
                RequestResult<List<CommunityItemDataInfo2>> response = new RequestResult<>();
                if (result.meta.code == 200) {
                    response.status = RequestResult.Status.SUCCESS;
                    response.hasNext = result.meta.has_next;
                    response.data = result.results;
                } else {
                    if (mode == 2) {
                        pageNumber--;
                    }
                    response.status = RequestResult.Status.FAILURE;
                    response.message = result.meta.msg;
                }
                if (callback != null) {
                    callback.onResult(response);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (mode == 2) {
                    pageNumber--;
                }
                RequestResult<List<CommunityItemDataInfo2>> response = new RequestResult<>();
                response.status = RequestResult.Status.FAILURE;
                response.message = errMsg;
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        });
    }


    /**
     * 保存图片到相册
     */
    public void saveItemToAlbum(final CommunityItemDataInfo2 itemData, final ShareCallback<Pair<List<File>, String>> callback) {
        // PROCESSING updates from prepareShareImages match no case in this switch, so callers of
        // this method get only the final outcome. NEED_AUTH and FAILURE results are passed on
        // unchanged, including the NEED_AUTH pair whose second value holds the server message or
        // URL.
        prepareShareImages(itemData, new ShareCallback<Pair<List<File>, String>>() {
            @Override
            public void onResult(final RequestResult<Pair<List<File>, String>> generateResult) {
                switch (generateResult.status) {
                    case SUCCESS:
                        // On success the reply reuses the generated file list together with a
                        // fixed saved-to-album message. On failure only the save error text is
                        // returned, and the generated files are not handed back.
                        saveToAlbum(generateResult.data.first, new ShareCallback<String>() {
                            @Override
                            public void onResult(RequestResult<String> saveResult) {
                                switch (saveResult.status) {
                                    case SUCCESS:
                                        if (callback != null) {
                                            RequestResult<Pair<List<File>, String>> response = new RequestResult<>();
                                            response.status = RequestResult.Status.SUCCESS;
                                            response.data = new Pair<>(generateResult.data.first, "图片已保存至相册");
                                            callback.onResult(response);
                                        }
                                        break;
                                    case FAILURE:
                                        if (callback != null) {
                                            RequestResult<Pair<List<File>, String>> response = new RequestResult<>();
                                            response.status = RequestResult.Status.FAILURE;
                                            response.message = saveResult.message;
                                            callback.onResult(response);
                                        }
                                        break;
                                }
                            }
                        });
                        break;
                    case FAILURE:
                    case NEED_AUTH:
                        if (callback != null) {
                            callback.onResult(generateResult);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 获取分享文案
     */
    public void getShareText(CommunityItemDataInfo2 itemData, ShareCallback<String> callback) {
        // The route depends only on the first goods entry. itemSource 1, 2 and 3 go to their text
        // requests, any other value returns without calling callback, and an empty goods list
        // makes get(0) throw IndexOutOfBoundsException.
        switch (itemData.goods.get(0).itemSource) {
            case 1:
                getTaoCommandText(itemData.goods.get(0), callback);
                break;
            case 2:
                getJdShareText(itemData.goods.get(0), callback);
                break;
            case 3:
                getPddShareText(itemData.goods.get(0), callback);
                break;
        }
    }


    /**
     * Sends coupon_id only when it is present. Code 200 yields command_word_text, -10004 yields
     * NEED_AUTH, and any other code yields FAILURE with the server message.
     */
    private void getTaoCommandText(CommunityItemDataInfo2.Goods goods, final ShareCallback<String> callback) {
        Map<String, String> requestParams = new TreeMap<>();
        requestParams.put("shopid", goods.commodityID);
        requestParams.put("tag", "2");
        if (!TextUtils.isEmpty(goods.coupon_id)) {
            requestParams.put("coupon_id", goods.coupon_id);
        }
        ApiClient.getInstance().getTaoCommand(requestParams, new ApiCallback<BasicResult<TaoCommandInfo>>() {
            @Override
            public void onSuccess(BasicResult<TaoCommandInfo> result) {
                RequestResult<String> response = new RequestResult<>();
                if (result.meta.code == 200) {
                    response.status = RequestResult.Status.SUCCESS;
                    response.data = result.results.command_word_text;
                } else if (result.meta.code == -10004) {
                    response.status = RequestResult.Status.NEED_AUTH;
                    response.data = result.meta.msg;
                } else {
                    response.status = RequestResult.Status.FAILURE;
                    response.message = result.meta.msg;
                }
                if (callback != null) {
                    callback.onResult(response);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    RequestResult<String> response = new RequestResult<>();
                    response.status = RequestResult.Status.FAILURE;
                    response.message = errMsg;
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * Sends coupon_url only when the goods has a nonzero couponPrice and a non-empty couponUrl;
     * otherwise it sends item_url, a product page URL built from commodityID. Code 200 returns
     * share_text. This request has no NEED_AUTH branch, so every other code becomes FAILURE.
     */
    private void getJdShareText(CommunityItemDataInfo2.Goods goods, final ShareCallback<String> callback) {
        Map<String, String> requestParams = new TreeMap<>();
        requestParams.put("tag", "2");
        requestParams.put("item_id", goods.commodityID);
        if (!NumberFormatter.isZero(goods.couponPrice) && !TextUtils.isEmpty(goods.couponUrl)) {
            requestParams.put("coupon_url", goods.couponUrl);
        } else {
            requestParams.put("item_url", String.format("https://item.m.jd.com/product/%s.html", goods.commodityID));
        }
        ApiClient.getInstance().getJdTransferUrl(requestParams, new ApiCallback<BasicResult<JDTransferUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<JDTransferUrlInfo> result) {
                RequestResult<String> response = new RequestResult<>();
                if (result.meta.code == 200) {
                    response.status = RequestResult.Status.SUCCESS;
                    response.data = result.results.share_text;
                } else {
                    response.status = RequestResult.Status.FAILURE;
                    response.message = result.meta.msg;
                }
                if (callback != null) {
                    callback.onResult(response);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    RequestResult<String> response = new RequestResult<>();
                    response.status = RequestResult.Status.FAILURE;
                    response.message = errMsg;
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * Sends the commodity id, the commission as fanli_je, type 2 and check 1, plus goods_sign and
     * zs_duo_id when they are present. Code 200 returns shareText. On -10004 the NEED_AUTH data is
     * a URL rather than text: schema_url when the package tested by AppInstallChecker is
     * installed, mobile_url otherwise.
     */
    private void getPddShareText(CommunityItemDataInfo2.Goods goods, final ShareCallback<String> callback) {
        Map<String, String> requestParams = new TreeMap<>();
        requestParams.put("shopid", goods.commodityID);
        requestParams.put("fanli_je", String.valueOf(goods.getCommission()));
        requestParams.put("type", "2");
        requestParams.put("check", "1");
        if (!TextUtils.isEmpty(goods.goods_sign))
            requestParams.put("goods_sign", goods.goods_sign);
        if (!TextUtils.isEmpty(goods.zs_duo_id))
            requestParams.put("zs_duo_id", goods.zs_duo_id);
        ApiClient.getInstance().getPddUrl(requestParams, new ApiCallback<BasicResult<PTUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<PTUrlInfo> result) {
                RequestResult<String> response = new RequestResult<>();
                if (result.meta.code == 200) {
                    response.status = RequestResult.Status.SUCCESS;
                    response.data = result.results.shareText;
                } else if (result.meta.code == -10004) {
                    response.status = RequestResult.Status.NEED_AUTH;
                    if (AppInstallChecker.isInstalled(MainApplication.instance, "com.xunmeng.pinduoduo")) {
                        response.data = result.results.schema_url;
                    } else {
                        response.data = result.results.mobile_url;
                    }
                } else {
                    response.status = RequestResult.Status.FAILURE;
                    response.message = result.meta.msg;
                }
                if (callback != null) {
                    callback.onResult(response);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    RequestResult<String> response = new RequestResult<>();
                    response.status = RequestResult.Status.FAILURE;
                    response.message = errMsg;
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * Holds the files produced by the current image run, in the order their asynchronous saves
     * completed rather than in image order. The SUCCESS result hands out this same list object, so
     * a later run's clear() also empties the list an earlier caller received.
     */
    private final List<File> savedFiles = new ArrayList<>();


    /**
     * 分享前的准备工作：检查商品状态并生成分享图片
     */
    public void prepareShareImages(final CommunityItemDataInfo2 itemData, final ShareCallback<Pair<List<File>, String>> callback) {
        // Both shared values are reset before any check, so totals from an earlier run cannot
        // affect this one.
        savedFiles.clear();
        failCount = 0;
        // Counts the entries whose goods_status is false.
        int invalidCount = 0;  //无效的商品数目
        for (CommunityItemDataInfo2.Goods goods : itemData.goods) {
            if(!goods.goods_status){
                invalidCount ++;
            }
        }
        // When every goods entry is inactive, the post is reported as sold out without any
        // request. An empty goods list also takes this path, since 0 >= 0.
        if(invalidCount >=itemData.goods.size()){
            if (callback != null) {
                RequestResult<Pair<List<File>, String>> response = new RequestResult<>();
                response.status = RequestResult.Status.FAILURE;
                response.message = "宝贝已抢光";
                callback.onResult(response);
            }
            return;
        }

        // The first entry that decides the route wins. A valid itemSource 1 entry goes through a
        // command check, a valid itemSource 3 entry goes through a URL check, and an entry of any
        // other source starts generation at once whatever its status. Inactive 1 or 3 entries are
        // skipped: for goods [source 1 inactive, source 3 active], the second entry is checked.
        for (int i = 0;i<itemData.goods.size();i++){
            if (itemData.goods.get(i).itemSource == 1) {
                if (itemData.goods.get(i).goods_status) {
                    checkTaoCommandForImages(itemData,itemData.goods.get(i), callback);
                    return;
                }
            } else if(itemData.goods.get(i).itemSource == 3){
                if(itemData.goods.get(i).goods_status){
                    checkPddForImages(itemData,itemData.goods.get(i), callback);
                    return;
                }
            }else {
                generateSharePictures(itemData, callback);
                return;
            }
        }

    }

    /**
     * Sends the same command request as getTaoCommandText, but only as a gate: the returned
     * command is discarded, and code 200 lets generation start. -10004 gives NEED_AUTH with an
     * empty file list and the server message as the pair's second value, so it fits the same Pair
     * type as SUCCESS.
     */
    private void checkTaoCommandForImages(final CommunityItemDataInfo2 itemData, CommunityItemDataInfo2.Goods goods, final ShareCallback<Pair<List<File>, String>> callback) {
        Map<String, String> requestParams = new TreeMap<>();
        requestParams.put("shopid", goods.commodityID);
        requestParams.put("tag", "2");
        if (!TextUtils.isEmpty(goods.coupon_id)) {
            requestParams.put("coupon_id", goods.coupon_id);
        }
        ApiClient.getInstance().getTaoCommand(requestParams, new ApiCallback<BasicResult<TaoCommandInfo>>() {
            @Override
            public void onSuccess(BasicResult<TaoCommandInfo> result) {
                // Generation starts from inside this network callback, so the first PROCESSING
                // message reaches the caller only after the check has answered.
                if (result.meta.code == 200) {
                    generateSharePictures(itemData, callback);
                } else if (result.meta.code == -10004) {
                    if (callback != null) {
                        RequestResult<Pair<List<File>, String>> response = new RequestResult<>();
                        response.status = RequestResult.Status.NEED_AUTH;
                        ArrayList<File> files = new ArrayList<>();
                        response.data = new Pair<>(files, result.meta.msg);
                        callback.onResult(response);
                    }
                } else {
                    if (callback != null) {
                        RequestResult<Pair<List<File>, String>> response = new RequestResult<>();
                        response.status = RequestResult.Status.FAILURE;
                        response.message = result.meta.msg;
                        callback.onResult(response);
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    RequestResult<Pair<List<File>, String>> response = new RequestResult<>();
                    response.status = RequestResult.Status.FAILURE;
                    response.message = errMsg;
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * Gate for itemSource 3 goods, using the same request fields as getPddShareText. Code 200
     * starts generation, -10004 returns NEED_AUTH with an empty file list and schema_url or
     * mobile_url depending on the install check, and any other code is FAILURE.
     */
    private void checkPddForImages(final CommunityItemDataInfo2 itemData,final CommunityItemDataInfo2.Goods goods,final ShareCallback<Pair<List<File>, String>> callback){
        Map<String, String> requestParams = new TreeMap<>();
        requestParams.put("shopid", goods.commodityID);
        requestParams.put("fanli_je", String.valueOf(goods.getCommission()));
        requestParams.put("type", "2");
        requestParams.put("check", "1");
        if (!TextUtils.isEmpty(goods.goods_sign))
            requestParams.put("goods_sign", goods.goods_sign);
        if (!TextUtils.isEmpty(goods.zs_duo_id))
            requestParams.put("zs_duo_id", goods.zs_duo_id);
        ApiClient.getInstance().getPddUrl(requestParams, new ApiCallback<BasicResult<PTUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<PTUrlInfo> result) {
                if (result.meta.code == 200) {
                    generateSharePictures(itemData, callback);
                } else if (result.meta.code == -10004) {
                    if (callback != null) {
                        RequestResult<Pair<List<File>, String>> response = new RequestResult<>();
                        response.status = RequestResult.Status.NEED_AUTH;
                        ArrayList<File> files = new ArrayList<>();
                        if (AppInstallChecker.isInstalled(MainApplication.instance, "com.xunmeng.pinduoduo")) {
                            response.data = new Pair<List<File>, String>(files,result.results.schema_url);
                        } else {
                            response.data = new Pair<List<File>,String>(files,result.results.mobile_url);
                        }
                        callback.onResult(response);
                    }
                } else {
                    if (callback != null) {
                        RequestResult<Pair<List<File>, String>> response = new RequestResult<>();
                        response.status = RequestResult.Status.FAILURE;
                        response.message = result.meta.msg;
                        callback.onResult(response);
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callback != null) {
                    RequestResult<Pair<List<File>, String>> response = new RequestResult<>();
                    response.status = RequestResult.Status.FAILURE;
                    response.message = errMsg;
                    callback.onResult(response);
                }
            }
        });


    }

    /**
     * 生成多张分享图片
     */
    private void generateSharePictures(final CommunityItemDataInfo2 itemData, final ShareCallback<Pair<List<File>, String>> callback) {
        // The first PROCESSING message is sent synchronously before any image work, so the caller
        // sees a status even when the image list turns out empty and FAILURE follows at once.
        if (callback != null) {
            RequestResult<Pair<List<File>, String>> response = new RequestResult<>();
            response.status = RequestResult.Status.PROCESSING;
            response.message = "正在生成第1张";
            callback.onResult(response);
        }

        // Each image starts its own asynchronous chain. The chains run in parallel and deliver on
        // the main thread, so completions can arrive in any order.
        if (itemData.image!=null&&!itemData.image.isEmpty()) {
            for (int j = 0; j < itemData.image.size(); j++) {
                // With several goods, image j is paired with goods j and uses that entry's status;
                // with a single goods, every image uses goods 0. A skipped image counts as a
                // failure, so the totals still reach image.size(). For example, 3 images where
                // image 1's goods is inactive give failCount 1 at once and SUCCESS with 2 files
                // once the other two finish.
                if(itemData.goods.size()>1?itemData.goods.get(j).goods_status:itemData.goods.get(0).goods_status){
                    final int index = j;
                    if(itemData.goods.size()==1&&j!=0) {
                        // 单商品的非首图直接保存原图，不加二维码
                        ShareCommodityActivity.loadBitmap(itemData.image.get(j).img)
                                .flatMap(new Function<Bitmap, ObservableSource<File>>() {
                                    @Override
                                    public ObservableSource<File> apply(Bitmap bitmap) throws Exception {
                                        // The cache file name is the MD5 hex of the image URL plus
                                        // .jpg, so the same image URL maps to the same file in
                                        // CachePaths.SHARE_DIR.
                                        return ShareCommodityActivity.saveBitmap(bitmap, CachePaths.SHARE_DIR, CryptoUtils.md5Hex(itemData.image.get(index).img) + ".jpg", 1024);

                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<File>() {
                                    @Override
                                    public void accept(File file) throws Exception {
                                        savedFiles.add(file);
                                        reportPictureProgress(itemData, savedFiles, failCount, callback);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Logger.e(throwable, "createShareInfo");
                                        // An error is logged and counted instead of stopping the
                                        // batch; reportPictureProgress then decides whether this
                                        // was the last outstanding image.
                                        failCount++;
                                        reportPictureProgress(itemData, savedFiles, failCount, callback);
                                    }
                                });

                    }else {
                        // zip waits for both the downloaded bitmap and the share URL of goods j;
                        // if either fails, this image's poster fails and is counted. With a single
                        // goods, only j == 0 reaches this branch, so the URL is always that of
                        // goods 0.
                        Observable.zip(ShareCommodityActivity.loadBitmap(itemData.image.get(j).img), fetchShareUrl(itemData, j), new BiFunction<Bitmap, String, Pair<Bitmap, String>>() {
                            @Override
                            public Pair<Bitmap, String> apply(@NonNull Bitmap bitmap, @NonNull String url) throws Exception {
                                return Pair.create(bitmap, url);
                            }
                        })
                                .flatMap(new Function<Pair<Bitmap, String>, ObservableSource<Bitmap>>() {
                                    @Override
                                    public ObservableSource<Bitmap> apply(@NonNull Pair<Bitmap, String> bitmapStringPair) throws Exception {
                                        // index selects the goods used for the title and prices,
                                        // which is the same goods whose URL goes into the QR code.
                                        return createSharePoster(bitmapStringPair.second, bitmapStringPair.first, itemData, index);
                                    }
                                })

                                .flatMap(new Function<Bitmap, ObservableSource<File>>() {
                                    @Override
                                    public ObservableSource<File> apply(@NonNull final Bitmap bitmap) throws Exception {
                                        // Posters are saved under the same hashed name as the
                                        // plain image would be, so a poster and a plain copy of
                                        // one image URL share a cache file name.
                                        return ShareCommodityActivity.saveBitmap(bitmap, CachePaths.SHARE_DIR, CryptoUtils.md5Hex(itemData.image.get(index).img) + ".jpg", 1024);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<File>() {
                                    @Override
                                    public void accept(File file) throws Exception {
                                        savedFiles.add(file);
                                        // Runs on the main thread because of observeOn; each saved
                                        // poster adds one to the total that reportPictureProgress
                                        // compares with image.size().
                                        reportPictureProgress(itemData, savedFiles, failCount, callback);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Logger.e(throwable, "createShareInfo");
                                        failCount++;
                                        reportPictureProgress(itemData, savedFiles, failCount, callback);
                                    }
                                });
                    }

                }else {
                    // An inactive goods entry makes its image a counted failure without any
                    // download or request.
                    failCount ++;
                    reportPictureProgress(itemData,savedFiles,failCount,callback);
                }

            }
        } else {
            // No images means there is nothing to generate, so the earlier PROCESSING message is
            // followed straight away by FAILURE.
            if (callback != null) {
                RequestResult<Pair<List<File>, String>> response = new RequestResult<>();
                response.status = RequestResult.Status.FAILURE;
                response.message = "生成分享图片失败，请稍后重试";
                callback.onResult(response);
            }
        }
    }

    /**
     * 获取分享URL
     */
    private Observable<String> fetchShareUrl(final CommunityItemDataInfo2 itemData, final int index) {
        // Wraps a blocking request in an Observable, so the request runs on whichever thread
        // subscribes; here that is the io scheduler set in generateSharePictures. Each branch
        // emits either onNext followed by onComplete, or onError.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                CommunityItemDataInfo2.Goods goods = itemData.goods.get(index);
                Map<String, String> requestParams = new TreeMap<>();
                // The request fields per source follow the text requests: source 1 like
                // getTaoCommandText, source 2 like getJdShareText.
                switch (goods.itemSource) {
                    case 1:
                        requestParams.put("shopid", goods.commodityID);
                        requestParams.put("tag", "2");
                        if (!TextUtils.isEmpty(goods.coupon_id)) {
                            requestParams.put("coupon_id", goods.coupon_id);
                        }
                        // A null result and every non-200 code end in onError. The -10004 and
                        // -10005 codes have their own branch but emit the same error as other
                        // codes, so NEED_AUTH is never reported from this path.
                        BasicResult<TaoCommandInfo> taoCommandInfoResult = ApiClient.getInstance().getTaoCommandSync(requestParams);
                        if (taoCommandInfoResult != null) {
                            if (taoCommandInfoResult.meta.code == 200) {
                                emitter.onNext(taoCommandInfoResult.results.shareUrl);
                                emitter.onComplete();
                            } else if (taoCommandInfoResult.meta.code == -10004 || taoCommandInfoResult.meta.code == -10005) {
                                emitter.onError(new Throwable());
                            } else {
                                emitter.onError(new Throwable());
                            }
                        } else {
                            emitter.onError(new Throwable());
                        }
                        break;
                    case 2:
                        requestParams.put("tag", "2");
                        requestParams.put("item_id", goods.commodityID);
                        if (!NumberFormatter.isZero(goods.couponPrice) && !TextUtils.isEmpty(goods.couponUrl)) {
                            requestParams.put("coupon_url", goods.couponUrl);
                        } else {
                            requestParams.put("item_url", String.format("https://item.m.jd.com/product/%s.html", goods.commodityID));
                        }
                        // Uses the same coupon_url or item_url choice as getJdShareText, so the QR
                        // code points to the same kind of link as the shared text.
                        BasicResult<JDTransferUrlInfo> jdTransferUrlInfoResult = ApiClient.getInstance().getJdUrlSync(requestParams);
                        if (jdTransferUrlInfoResult != null) {
                            if (jdTransferUrlInfoResult.meta.code == 200) {
                                emitter.onNext(jdTransferUrlInfoResult.results.share_url);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable());
                            }
                        } else {
                            emitter.onError(new Throwable());
                        }
                        break;
                    case 3:
                        requestParams.put("shopid", goods.commodityID);
                        // Only shopid, fanli_je and type are sent here, unlike in getPddShareText.
                        // fanli_je is an empty string when couponPrice is zero and the commission
                        // otherwise.
                        requestParams.put("fanli_je", NumberFormatter.isZero(goods.couponPrice) ? "" : String.valueOf(goods.getCommission()));
                        requestParams.put("type", "2");
                        BasicResult<PTUrlInfo> ptUrlInfoResult = ApiClient.getInstance().getPddUrlSync(requestParams);
                        if (ptUrlInfoResult != null) {
                            if (ptUrlInfoResult.meta.code == 200) {
                                emitter.onNext(ptUrlInfoResult.results.shareUrl);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable());
                            }
                        } else {
                            emitter.onError(new Throwable());
                        }
                        break;
                    default:
                        // Goods of other platforms have no share link: their poster fails, and
                        // is counted as such.
                        emitter.onError(new Throwable());
                        break;
                }

            }
        });

    }

    /**
     * 创建带二维码的分享海报
     */
    private Observable<Bitmap> createSharePoster(final String shareUrl, final Bitmap thumbBitmap, final CommunityItemDataInfo2 itemData, int currIndex) {
        // Encodes shareUrl as an 85dp-square QR code with error correction level H and no margin,
        // then fills an inflated poster layout with the thumbnail, the QR code, the title and the
        // prices, and emits the captured bitmap. Any exception from encoding or view work becomes
        // onError with the cause attached.
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                int desireWidth = DensityUtils.dpToPx(85);
                int desireHeight = DensityUtils.dpToPx(85);
                QRCodeWriter writer = new QRCodeWriter();
                Map hints = new HashMap();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                hints.put(EncodeHintType.MARGIN, 0);
                try {
                    BitMatrix bitMatrix = writer.encode(shareUrl, BarcodeFormat.QR_CODE, desireWidth, desireHeight, hints);
                    // Fills pixels row by row: module (x=j, y=i) goes to index i*width + j. Set
                    // modules get 0x00000000, which RGB_565 stores as black because that config
                    // keeps no alpha; clear modules get white.
                    int[] pixels = new int[desireWidth * desireHeight];
                    for (int i = 0; i < desireHeight; i++) {
                        for (int j = 0; j < desireWidth; j++) {
                            if (bitMatrix.get(j, i)) {
                                pixels[i * desireWidth + j] = 0x00000000;
                            } else {
                                pixels[i * desireWidth + j] = 0xffffffff;
                            }
                        }
                    }
                    Bitmap qrBitmap = Bitmap.createBitmap(pixels, 0, desireWidth, desireWidth, desireHeight, Bitmap.Config.RGB_565);
                    // A missing thumbnail or QR bitmap ends the stream with an error before any
                    // view is inflated.
                    if (qrBitmap == null || thumbBitmap == null) {
                        emitter.onError(new Throwable());
                        return;
                    }

                    // Inflated with the application context and no parent; the layout is never
                    // attached to a window before it is captured.
                    View shareLayout = LayoutInflater.from(MainApplication.instance).inflate(R.layout.share_poster_v2, null);
                    ImageView shareIv = shareLayout.findViewById(R.id.iv_share_pic);
                    shareIv.setImageBitmap(thumbBitmap);
                    ImageView shareQrcode = shareLayout.findViewById(R.id.iv_share_qrcode);
                    shareQrcode.setImageBitmap(qrBitmap);
                    TextView tvShareTitle = shareLayout.findViewById(R.id.tv_share_title);
                    LinearLayout llShareCoupon = shareLayout.findViewById(R.id.ll_share_coupon);
                    TextView tvShareCoupon = shareLayout.findViewById(R.id.tv_share_coupon);
                    TextView tvShareQuanhoujia = shareLayout.findViewById(R.id.tv_share_quanhoujia);
                    TextView tvOriginalPrice = shareLayout.findViewById(R.id.tv_share_original_price);
                    // The title gets an icon prefix chosen by ShopSpanFactory from itemSource and
                    // isTMall.
                    tvShareTitle.setText(ShopSpanFactory.createIconPrefixedText(itemData.goods.get(currIndex).commodityName, itemData.goods.get(currIndex).itemSource, itemData.goods.get(currIndex).isTMall(), 2));
                    // With no coupon, the coupon block is hidden with INVISIBLE, which keeps its
                    // space in the layout. The price line then reads 特价 plus the after-coupon
                    // price, and the struck-through original price is hidden as well.
                    if (NumberFormatter.isZero(itemData.goods.get(currIndex).couponPrice)) {
                        llShareCoupon.setVisibility(View.INVISIBLE);

                        SpannableString spannableString = new SpannableString(String.format("特价 ¥%s", NumberFormatter.formatPrice(String.valueOf(itemData.goods.get(currIndex).getUseCouponPrice()))));
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
                        // Span 0..4 covers the four characters 特, 价, the space and ¥, and sets
                        // them to 13dp; the number after them keeps the TextView's own size.
                        spannableString.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvShareQuanhoujia.setText(spannableString);
                        tvOriginalPrice.setVisibility(View.INVISIBLE);
                    } else {
                        llShareCoupon.setVisibility(View.VISIBLE);
                        SpannableString spannableString = new SpannableString(String.format(MainApplication.instance.getString(R.string.Rmb), NumberFormatter.formatPrice(String.valueOf(itemData.goods.get(currIndex).couponPrice))));
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(10, true);
                        // Only the first character of the formatted R.string.Rmb text is shrunk to
                        // 10dp.
                        spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvShareCoupon.setText(spannableString);
                        // 券后价
                        SpannableString quanhoujiaSpannable = new SpannableString(String.format("券后价 ¥%s", NumberFormatter.formatPrice(String.valueOf(itemData.goods.get(currIndex).getUseCouponPrice()))));
                        AbsoluteSizeSpan sizeQuanhoujiaSpan = new AbsoluteSizeSpan(13, true);
                        // Span 0..5 covers 券后价, the space and ¥, five characters in all, at 13dp.
                        quanhoujiaSpannable.setSpan(sizeQuanhoujiaSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvShareQuanhoujia.setText(quanhoujiaSpannable);

                        // setFlags replaces all paint flags, so anti-aliasing is set again
                        // together with strike-through.
                        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                        SpannableString originalPriceSpannable = new SpannableString(String.format("原价¥%s", NumberFormatter.formatPrice(String.valueOf(itemData.goods.get(currIndex).originalPrice))));
                        AbsoluteSizeSpan sizeOriPriceSpan = new AbsoluteSizeSpan(10, true);
                        // In 原价¥ the span 2..3 selects only the ¥ sign for 10dp.
                        originalPriceSpannable.setSpan(sizeOriPriceSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvOriginalPrice.setText(originalPriceSpannable);
                    }

                    // The bitmap emitted is whatever StatusBarUtils.captureView returns for the
                    // inflated layout.
                    emitter.onNext(StatusBarUtils.captureView(shareLayout));
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(new Throwable(e));
                }
            }
        });
    }

    /**
     * 回调分享图片生成进度
     */
    public void reportPictureProgress(final CommunityItemDataInfo2 itemData, List<File> savedFiles, int failCount, ShareCallback<Pair<List<File>, String>> callback) {
        // Called after every finished or skipped image with the running totals. While an image is
        // still outstanding, it announces the next number: with 3 images, 1 saved and 0 failed,
        // 1+0+1=2 ≤ 3, so the message is 正在生成第2张. When the last image ends, 3+0+1=4 > 3, so no
        // progress message is sent.
        if (savedFiles.size() + failCount + 1 <= itemData.image.size() && callback != null) {
            RequestResult<Pair<List<File>, String>> response = new RequestResult<>();
            response.status = RequestResult.Status.PROCESSING;
            response.message = "正在生成第" + (savedFiles.size() + failCount + 1) + "张";
            callback.onResult(response);
        }
        // Once saved plus failed reaches image.size(), the result is FAILURE only if every image
        // failed. Any mix that includes at least one file ends as SUCCESS, so 2 saved and 1 failed
        // out of 3 succeeds with two files.
        if (failCount == itemData.image.size()) {
            if (callback != null) {
                RequestResult<Pair<List<File>, String>> response = new RequestResult<>();
                response.status = RequestResult.Status.FAILURE;
                response.message = "生成分享图片失败，请稍后重试";
                callback.onResult(response);
            }
        } else if (savedFiles.size() + failCount == itemData.image.size() && callback != null) {
            RequestResult<Pair<List<File>, String>> response = new RequestResult<>();
            response.status = RequestResult.Status.SUCCESS;
            response.data = new Pair<>(savedFiles, "");
            callback.onResult(response);
        }
    }

    /**
     * 下载该条消息所有图片
     */
    public void generateAllPictures(final CommunityItemDataInfo2 itemData, final ShareCallback<List<File>> callback) {
        // Downloads every image of the post as-is into the share cache, with no goods checks and
        // no QR codes, using the same savedFiles and failCount as the poster pipeline. Unlike the
        // other entry points, it calls callback without a null check, so a null callback throws
        // NullPointerException on the first message.
        savedFiles.clear();
        failCount = 0;
        RequestResult<List<File>> response = new RequestResult<>();
        response.status = RequestResult.Status.PROCESSING;
        response.message = "正在生成第1张";
        callback.onResult(response);
        // An empty image list starts no chains, so after the PROCESSING message no final result is
        // ever sent.
        for (int j = 0; j < itemData.image.size(); j++) {
            final int index = j;
            ShareCommodityActivity.loadBitmap(itemData.image.get(j).img)
                    .flatMap(new Function<Bitmap, ObservableSource<File>>() {
                        @Override
                        public ObservableSource<File> apply(@NonNull Bitmap bitmap) throws Exception {
                            // Uses the same MD5-of-URL file name as the poster pipeline, so a
                            // plain download and a poster for the same image URL target one cache
                            // file.
                            return ShareCommodityActivity.saveBitmap(bitmap, CachePaths.SHARE_DIR, CryptoUtils.md5Hex(itemData.image.get(index).img) + ".jpg", 1024);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
                @Override
                public void accept(File file) throws Exception {
                    savedFiles.add(file);
                    reportAllPicturesProgress(itemData, savedFiles, failCount, callback);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.e(throwable, "getCommunitySharePic");
                    failCount++;
                    reportAllPicturesProgress(itemData, savedFiles, failCount, callback);
                }
            });
        }

    }

    /**
     * 回调所有图片下载进度
     */
    public void reportAllPicturesProgress(final CommunityItemDataInfo2 itemData, List<File> savedFiles, int failCount, ShareCallback<List<File>> callback) {
        // Tests the same condition as reportPictureProgress, since a < n equals a + 1 <= n for
        // whole numbers. Both calls in generateAllPictures pass the field itself, so the parameter
        // and this.failCount hold the same value.
        if (savedFiles.size() + failCount < itemData.image.size()) {
            RequestResult<List<File>> response = new RequestResult<>();
            response.status = RequestResult.Status.PROCESSING;
            response.message = "正在生成第" + (savedFiles.size() + failCount + 1) + "张";
            callback.onResult(response);
        }
        // Reports FAILURE only when every image failed; otherwise it reports SUCCESS once all
        // images are accounted for, with the shared list as data.
        if (this.failCount == itemData.image.size()) {
            RequestResult<List<File>> response = new RequestResult<>();
            response.status = RequestResult.Status.FAILURE;
            response.message = "生成分享图片失败，请稍后重试";
            callback.onResult(response);
        } else if (savedFiles.size() + this.failCount == itemData.image.size()) {
            RequestResult<List<File>> response = new RequestResult<>();
            response.status = RequestResult.Status.SUCCESS;
            response.data = savedFiles;
            callback.onResult(response);
        }
    }

    /**
     * Reports a share of shareItemId with type shareType. Both outcomes are ignored, so the caller
     * gets no confirmation and failures pass silently.
     */
    public void recordShare(String shareType, String shareItemId) {
        Map<String, String> requestParams = new TreeMap<>();
        requestParams.put("item_id", shareItemId);
        requestParams.put("type", shareType);
        ApiClient.getInstance().reportShare(requestParams, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> result) {
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
    }

    /**
     * Copies the files to CachePaths.imageDir on the io scheduler, then reports SUCCESS with a
     * fixed message on the main thread. A copy error is logged and reported as FAILURE with a
     * fixed text.
     */
    public void saveToAlbum(List<File> fileList, final ShareCallback<String> callback) {
        ShareCommodityActivity.copyToDir(fileList, CachePaths.imageDir)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        for (File imageFile : files) {
                            MainApplication.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFile.getPath())));
                        }
                        if (callback != null) {
                            RequestResult<String> response = new RequestResult<>();
                            response.status = RequestResult.Status.SUCCESS;
                            response.data = "保存成功";
                            callback.onResult(response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "保存图片出错，请稍后重试");
                        if (callback != null) {
                            RequestResult<String> response = new RequestResult<>();
                            response.status = RequestResult.Status.FAILURE;
                            response.message = "保存图片出错，请稍后重试";
                            callback.onResult(response);
                        }
                    }
                });
    }

    /**
     * Prepares the files in the form each platform path needs, returned in one Pair type. QZONE
     * gets UMImage objects. WEIXIN_CIRCLE copies and scans the files into the gallery and returns
     * both parts of the pair empty. QQ and WEIXIN get the Uris built by
     * ShareCommodityActivity.toUris. Any other platform falls through the switch, and callback is
     * never called.
     */
    public void shareToPlatform(SHARE_MEDIA platformInfo, final List<File> list, final ShareCallback<Pair<UMImage[], ArrayList<Uri>>> callback) {
        switch (platformInfo) {
            case QZONE:
                final UMImage[] images = new UMImage[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    images[i] = new UMImage(MainApplication.instance, list.get(i));
                }
                // The first image is also its own thumbnail. An empty list makes images[0] throw
                // ArrayIndexOutOfBoundsException before the callback runs.
                images[0].setThumb(images[0]);
                if (callback != null) {
                    RequestResult<Pair<UMImage[], ArrayList<Uri>>> response = new RequestResult<>();
                    response.status = RequestResult.Status.SUCCESS;
                    response.data = new Pair<>(images, new ArrayList<Uri>());
                    callback.onResult(response);
                }
                break;
            case WEIXIN_CIRCLE:
                ShareCommodityActivity.copyToDir(list, CachePaths.imageDir)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<File>>() {
                            @Override
                            public void accept(List<File> files) throws Exception {
                                for (File imageFile : files) {
                                    MainApplication.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFile.getPath())));
                                }
                                if (callback != null) {
                                    RequestResult<Pair<UMImage[], ArrayList<Uri>>> response = new RequestResult<>();
                                    response.status = RequestResult.Status.SUCCESS;
                                    // Both parts of the pair are empty on this path; the copied
                                    // files are not returned to the caller.
                                    response.data = new Pair<>(new UMImage[0], new ArrayList<Uri>());
                                    callback.onResult(response);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.e(throwable, MainApplication.instance.getString(R.string.share_defeated));
                                if (callback != null) {
                                    RequestResult<Pair<UMImage[], ArrayList<Uri>>> response = new RequestResult<>();
                                    response.status = RequestResult.Status.FAILURE;
                                    response.message = MainApplication.instance.getString(R.string.share_defeated);
                                    callback.onResult(response);
                                }
                            }
                        });
                break;
            case QQ:
            case WEIXIN:
                // The Uri conversion runs on the io scheduler, and the resulting list is delivered
                // on the main thread as the pair's second value.
                ShareCommodityActivity.toUris(list)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ArrayList<Uri>>() {
                            @Override
                            public void accept(ArrayList<Uri> fileUris) throws Exception {
                                if (callback != null) {
                                    RequestResult<Pair<UMImage[], ArrayList<Uri>>> response = new RequestResult<>();
                                    response.status = RequestResult.Status.SUCCESS;
                                    response.data = new Pair<>(new UMImage[0], fileUris);
                                    callback.onResult(response);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.e(throwable, "生成分享图片失败，请稍后重试");
                                if (callback != null) {
                                    RequestResult<Pair<UMImage[], ArrayList<Uri>>> response = new RequestResult<>();
                                    response.status = RequestResult.Status.FAILURE;
                                    response.message = "生成分享图片失败，请稍后重试";
                                    callback.onResult(response);
                                }
                            }
                        });
                break;
        }
    }
}
