/*
 * Turns a link into a page key plus a Bundle of its query values, rewrites URLs into a fixed
 * custom-scheme deep link, and tests URLs against stored scheme prefixes. parseDeepLink only reads
 * the link when its host equals HOST, picks the page from the first path segment, and copies the
 * query parameters that page needs into the Bundle. Anything it does not recognise comes back as
 * UNKNOWN_PAGE with an empty Bundle. isThirdPartySchemeUrl reads its prefix list from AppPrefs on
 * every call.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.app.bfb.user_setting.entities.ConfigurationInfo;

import java.util.List;

public class DeepLinkParser {

  public static final String BASE_URL = "https://www.shopapp.example";
  public static final String HOST = "www.shopapp.example";

  /**
   * Returned when the host differs, the path is empty or the first segment matches no case; the
   * Bundle is then empty.
   */
  public static final String UNKNOWN_PAGE = "unknown";

  //商品详情
  public static final String PATH_GOODS_DETAIL = "goods_detail";
  //优惠券
  public static final String PATH_COUPON = "coupon";
  //9块9页面
  public static final String PATH_99 = "99";
  //热卖榜
  public static final String PATH_HOT_SALE_LIST = "hotSaleList";
  //限时特卖
  public static final String PATH_FLASH_SALE = "flashSale";
  //新手指导
  public static final String PATH_NEW_USER_GUIDE = "newUserGuide";
  //淘宝授权
  public static final String PATH_TAOBAO_AUTH = "taobaoAuth";
  //拼多多授权
  public static final String PATH_PINDUODUO_AUTH = "pinduoduoAuth";
  //分享注册
  public static final String PATH_SHARE_REGISTER = "shareRegister";
  //联系客服
  public static final String PATH_CUSTOMER_SERVICE = "customerService";
  //授权管理
  public static final String PATH_AUTHORIZATION_MANAGEMENT = "authorizationManagement";
  //浏览历史
  public static final String PATH_BROWSE_HISTORY = "browseHistory";
  //口令转换
  public static final String PATH_COMMAND_TRANSFORM = "commandTransform";
  //快捷登录
  public static final String PATH_QUICK_LOGIN = "quickLogin";
  //帮我找订单
  public static final String PATH_FIND_MY_ORDER = "findMyOrder";


  /**
   * Returns (page, bundle), where page is either UNKNOWN_PAGE or the first path segment itself, so
   * callers can compare it with the PATH_ constants.
   */
  public static Pair<String,Bundle> parseDeepLink(String url){
    String page = UNKNOWN_PAGE; //跳转的界面
    Bundle bundle = new Bundle();
    Uri uri = Uri.parse(url);
    // TextUtils.equals accepts a null host, so a link with no host, such as "goods_detail?id=1",
    // falls through to UNKNOWN_PAGE instead of throwing.
    if (TextUtils.equals(uri.getHost(), HOST)) {
      final List<String> pathSegments = uri.getPathSegments();
      if (!pathSegments.isEmpty()) {
        // Only the first segment chooses the page and later segments are ignored, e.g.
        // "/coupon/abc" gives "coupon".
        String path = pathSegments.get(0);
        switch (path) {
          case PATH_GOODS_DETAIL:
            // Absent parameters come back null and are still put under their keys; e.g.
            // ".../goods_detail?id=42" gives id "42" with laiyuan, goods_sign and zs_duo_id all
            // null.
            String id = uri.getQueryParameter("id");
            String laiyuan = uri.getQueryParameter("laiyuan");
            String goodsSign = uri.getQueryParameter("goods_sign");
            String zsDuoId = uri.getQueryParameter("zs_duo_id");
            bundle.putString("id",id);
            bundle.putString("laiyuan",laiyuan);
            bundle.putString("goods_sign",goodsSign);
            bundle.putString("zs_duo_id",zsDuoId);
            page = path;
            break;
          case PATH_COUPON:
            bundle.putString("laiyuan",uri.getQueryParameter("laiyuan"));
            page = path;
            break;
          case PATH_99:
            page = path;
            break;
          case PATH_HOT_SALE_LIST:
            page = path;
            break;
          case PATH_FLASH_SALE:
            page = path;
            break;
          case PATH_NEW_USER_GUIDE:
            page = path;
            break;
          case PATH_CUSTOMER_SERVICE:
            page = path;
            break;
          case PATH_AUTHORIZATION_MANAGEMENT:
            page = path;
            break;
          case PATH_BROWSE_HISTORY:
            page = path;
            break;
          case PATH_FIND_MY_ORDER:
            page = path;
            break;
          // Both pages fall through to the same branch and pass on the single "url" query
          // parameter.
          case PATH_TAOBAO_AUTH:
          case PATH_COMMAND_TRANSFORM:
            String tbCmd = uri.getQueryParameter("url");
            bundle.putString("url",tbCmd);
            page = path;
            break;
          case PATH_PINDUODUO_AUTH:
            String schemaUrl = uri.getQueryParameter("schema_url");
            String mobileUrl = uri.getQueryParameter("mobile_url");
            bundle.putString("schema_url",schemaUrl);
            bundle.putString("mobile_url",mobileUrl);
            page = path;
            break;
          case PATH_SHARE_REGISTER:
            String code = uri.getQueryParameter("code");
            bundle.putString("code",code);
            page = path;
            break;
          case PATH_QUICK_LOGIN:
            String filterMobile = uri.getQueryParameter("filter_mobile");
            String mobile = uri.getQueryParameter("mobile");
            String areaCode = uri.getQueryParameter("area_code");
            bundle.putString("filter_mobile",filterMobile);
            bundle.putString("mobile",mobile);
            bundle.putString("area_code",areaCode);
            page = path;
            break;
        }
      }
    }

    return Pair.create(page,bundle);
  }

  /**
   * Converts url to deep link
   */
  public static Uri toPinduoduoUri(String url) {
    String deepLinkUrl;
    // A URL that already has the scheme prefix is used unchanged; a null url throws
    // NullPointerException here.
    if (url.startsWith("pinduoduo://com.xunmeng.pinduoduo/")) {
      deepLinkUrl = url;
    } else if (url.contains("duo_coupon_landing.html")) {
      deepLinkUrl =
          "pinduoduo://com.xunmeng.pinduoduo/"
              + url.substring(url.indexOf("duo_coupon_landing.html"));

    } else {
      // Any other input, including its own scheme and host, is appended after the prefix as is.
      deepLinkUrl = "pinduoduo://com.xunmeng.pinduoduo/" + url;
    }
    return Uri.parse(deepLinkUrl);
  }

  /**
   * True when url starts with any prefix in the stored Android list; false when no configuration
   * is stored.
   */
  public static boolean isThirdPartySchemeUrl(String url){
    boolean isTbPage = false;
    ConfigurationInfo.ThirdPartyScheme thirdPartyScheme = AppPrefs.getThirdPartyScheme();
    if (thirdPartyScheme != null) {
      for (String scheme : thirdPartyScheme.Android) {
        if (url.startsWith(scheme)){
          isTbPage = true;
          break;
        }
      }
    }
    return isTbPage;
  }


}
