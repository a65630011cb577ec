package com.app.bfb.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okio.Buffer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.AppPrefs;

/**
 * The backend stand-in (a plain stand-in of the app's servers, for tests and the start command):
 * an HTTP server on 127.0.0.1 that answers the paths the app's jobs call from its data (the JSON
 * file stubs/server/backend.json, or the data a test gives it). Write requests change the data,
 * so the next read shows them. Starting it points the app's test address (AppPrefs test IP) at it.
 */
public class BackendStandIn extends Dispatcher {

    public final JsonObject data;
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();

    private BackendStandIn(JsonObject data) {
        this.data = data;
    }

    /** The data file; its orders' {today}, {this_month} and {last_month} become those dates. */
    public static JsonObject defaultData() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/backend.json")),
                StandardCharsets.UTF_8).replace("{today}", LocalDate.now().toString())
                .replace("{this_month}", YearMonth.now().toString())
                .replace("{last_month}", YearMonth.now().minusMonths(1).toString())).getAsJsonObject();
    }

    public static BackendStandIn start(JsonObject data) throws IOException {
        BackendStandIn backend = new BackendStandIn(data);
        backend.server.setDispatcher(backend);
        backend.server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppPrefs.setTestIp("127.0.0.1:" + backend.server.getPort());
        return backend;
    }

    /**
     * Stops the server. On a busy machine an answer still being made (a first image draws slowly)
     * may outlast MockWebServer's 5 seconds of waiting; the next test has a server of its own, so
     * that is no failure of the test that ends.
     */
    public void stop() {
        try {
            server.shutdown();
        } catch (IOException slow) {
            System.err.println("backend stand-in: " + slow.getMessage());
        }
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String path = request.getRequestUrl().encodedPath();
        switch (path) {
            case "/app/v2/configuration":
                return configuration(request);
            case "/app/v2/events/upload":
                return uploadEvents(request);
            case "/app/v2/goods/detail":
                return goodsDetail(request);
            case "/app/v2/goods/relation":
                return goodsRelation(request);
            case "/app/v3/goods/get_details":
                return goodsImages(request.getRequestUrl().queryParameter("item_id"), false);
            case "/union/getGoodsDetail":
                return goodsImages(request.getRequestUrl().queryParameter("id"), true);
            case "/app/v2/taourlMember":
                return taoCommand(request);
            case "/app/v2/transfer_jd":
                return jdLink(form(request));
            case "/app/v2/pddurl":
                return pddLink(form(request));
            case "/app/dy-transfer":
                return douyinLink(form(request));
            case "/app/v1/send_vcode":
                return sendVerifyCode(form(request));
            case "/app/v1/check_vcode":
                return checkVerifyCode(form(request));
            case "/app/v2/operations/search/hot":
                return result(200, "ok", data.get("hot_search"));
            case "/app/v2/goods/search/suggestion":
                return searchSuggestions(request.getRequestUrl().queryParameter("keyword"));
            case "/app/v3/goods/search":
                return searchGoods(form(request));
            case "/app/v1/checkTaoAuth":
                return taoAuth();
            case "/app/v2/activity-transfer":
                return transferActivity(form(request));
            case "/app/v3/cmd-transfer":
                return transferCommand(form(request));
            case "/app/v2/goods":
                return goodsList(request);
            case "/app/v2/goods/dou/category":
                return result(200, "ok", data.get("dou_categories"));
            case "/app/v2/goods/dou/list":
                return douGoods(request);
            case "/app/v1/new_shopping":
                return flashSale();
            case "/app/v1/getTaoReturn":
                return taoReturn();
            case "/app/v2/invite/register_url":
                return inviteRegisterUrl();
            case "/app/v2/orders/category":
                return result(200, "ok", data.get("order_categories"));
            case "/app/v2/orders/list":
                return orderList(request.getRequestUrl());
            case "/app/v2/orders/search_claim":
                return searchClaim(form(request));
            case "/app/v2/claim":
                return claimOrder(form(request).get("order_id"));
            case "/app/v2/orders/claim/search":
                return findOrder(form(request).get("order_id"));
            case "/app/v2/search_order":
                return searchByNumber("indent_orders", request.getRequestUrl(), "order_id", "search_type", "0");
            case "/app/v2/search_income":
                return searchByNumber("income_details", request.getRequestUrl(), "order_sn", "type", "2");
            case "/app/v1/getInfo":
                return userInfo(request.getRequestUrl().queryParameter("fields"));
            case "/app/v2/earnings":
                return earnings(request.getRequestUrl().queryParameter("tab"));
            case "/app/v1/last_month_income":
                return info(200, "ok", data.get("last_month_income"));
            case "/app/v2/monthly_report":
                return monthlyReports(request.getRequestUrl());
            case "/app/v1/mingxi_notice":
                return personalCenterText(request.getRequestUrl().queryParameter("type"));
            case "/app/v1/new_income":
                return newIncome(request.getRequestUrl());
            case "/app/v1/balanceList":
                return listed("balance_list");
            case "/app/v1/withdrawList":
                return listed("withdraw_list");
            case "/app/v1/withdraw":
                return withdraw(form(request).get("money"));
            case "/app/v1/operations/banner":
                return slides("slides");
            case "/app/v1/operations/common_dialog":
                return slides("common_dialog");
            case "/app/v1/Typesetting":
                return info(200, "ok", data.get("modules"));
            case "/app/v2/mallClassify":
                return result(200, "ok", data.get("home_categories"));
            case "/app/v2/community":
                return community(request.getRequestUrl(), false);
            case "/app/v2/operations/business_college/search":
                return community(request.getRequestUrl(), true);
            case "/app/v2/operations/business_college/add_share_num":
                return reportShare(request.getRequestUrl());
            case "/app/v1/version":
                return version(request.getRequestUrl().queryParameter("version"));
            case "/app/v2/message/list":
                return messages(request.getRequestUrl());
            case "/app/v2/message/operate":
                return operateMessage(request.getRequestUrl());
            case "/app/v2/message/affiche":
                return result(200, "ok", data.get("notices"));
            case "/app/v2/message/afficheRead":
                return readNotice(request.getRequestUrl().queryParameter("msg_id"));
            case "/app/v2/member/my_apps":
                return result(200, "ok", data.get("my_apps"));
            case "/app/v2/members/team/summary":
                return teamSummary();
            case "/app/v2/members/team/sublist":
                return teamMembers(request.getRequestUrl().queryParameter("role_type"), request.getRequestUrl().queryParameter("status"), "");
            case "/app/v2/members/team/search_member_type":
                return teamMembers(request.getRequestUrl().queryParameter("type"), "", request.getRequestUrl().queryParameter("keyword"));
            case "/app/team/total/summary":
                return teamTotals();
            case "/app/team/total/tips":
                return result(200, "ok", data.get("team_tips"));
            case "/app/v1/members/info/avatar":
                return updateAvatar();
            case "/":
                return qiniuUpload(request);
            case "/app/v1/user_space/send_sms":
                return sendOldMobileCode(request.getRequestUrl().queryParameter("area_code"));
            case "/app/v1/user_space/check_sms":
                return checkOldMobileCode(form(request));
            case "/app/v1/user_info":
                return updateUserInfo(request.getRequestUrl());
            case "/app/v2/forgot_password":
                return setPassword(request.getRequestUrl());
            case "/app/v2/check_tjr":
                return findReferrers(form(request).get("keyword"));
            case "/app/v1/update_tjr":
                return updateReferrer(request.getRequestUrl().queryParameter("tjr_id"));
            case "/app/v1/check_bind":
                return binding(request.getRequestUrl().queryParameter("mobile"));
            case "/app/v3/goods/accurate-search":
                return accurateSearch(request.getRequestUrl().queryParameter("content"));
            default:
                return path.startsWith("/img/") ? image(path) : path.startsWith("/h5/") ? page(request)
                        : path.startsWith("/apk/") ? apk(path) : path.startsWith("/qr/") ? qrImage(request.getRequestUrl().queryParameter("text"))
                        : new MockResponse().setResponseCode(404);
        }
    }

    /**
     * The configuration, only the parts that "name" lists when it is given; 304 when the whole of
     * it is asked for and unchanged (the parts a screen asks for are always sent).
     */
    private MockResponse configuration(RecordedRequest request) {
        String lastModified = data.get("config_last_modified").getAsString();
        if (request.getRequestUrl().queryParameter("name") == null && lastModified.equals(request.getHeader("If-Modified-Since"))) {
            return new MockResponse().setResponseCode(304);
        }
        JsonObject configuration = data.getAsJsonObject("configuration");
        String names = request.getRequestUrl().queryParameter("name");
        if (names != null) {
            JsonObject selected = new JsonObject();
            for (String name : names.split(",")) {
                if (configuration.has(name)) {
                    selected.add(name, configuration.get(name));
                }
            }
            configuration = selected;
        }
        return result(200, "ok", configuration).setHeader("Last-Modified", lastModified);
    }

    /** Appends the posted events to the data, unless the data says the event service is down. */
    private MockResponse uploadEvents(RecordedRequest request) {
        if (!data.get("events_accepted").getAsBoolean()) {
            return result(500, "事件服务暂不可用", null);
        }
        JsonArray events = JsonParser.parseString(form(request).get("events")).getAsJsonArray();
        data.getAsJsonArray("events").addAll(events);
        return result(200, "ok", null);
    }

    /** The goods of the data with this id ("data_id"), or null. */
    private JsonObject goods(String id) {
        for (JsonElement goods : data.getAsJsonArray("goods")) {
            if (goods.getAsJsonObject().get("data_id").getAsString().equals(id)) {
                return goods.getAsJsonObject();
            }
        }
        return null;
    }

    /** A goods by id and platform; 30001 with its page for goods that earn no rebate. */
    private MockResponse goodsDetail(RecordedRequest request) {
        JsonObject goods = goods(request.getRequestUrl().queryParameter("goods_id"));
        if (goods == null || !goods.get("item_source").getAsString().equals(request.getRequestUrl().queryParameter("item_source"))) {
            return result(40004, "商品不存在或已下架", null);
        }
        if (goods.has("no_reward") && goods.get("no_reward").getAsBoolean()) {
            JsonObject page = new JsonObject();
            page.add("goods_url", goods.get("goods_url"));
            return result(30001, "该商品暂无返利", page);
        }
        track(goods.get("data_id").getAsString());
        return result(200, "ok", goods);
    }

    /** The other goods of the same platform. */
    private MockResponse goodsRelation(RecordedRequest request) {
        String id = request.getRequestUrl().queryParameter("goods_id");
        String source = request.getRequestUrl().queryParameter("item_source");
        JsonArray related = new JsonArray();
        for (JsonElement goods : data.getAsJsonArray("goods")) {
            JsonObject item = goods.getAsJsonObject();
            if (!item.get("data_id").getAsString().equals(id) && item.get("item_source").getAsString().equals(source)) {
                related.add(item);
            }
        }
        JsonObject list = new JsonObject();
        list.add("shop_info", related);
        return result(200, "ok", list);
    }

    /** A goods' detail images, in the app's envelope or, for JD's image service, in {code: 1, data}. */
    private MockResponse goodsImages(String id, boolean jdService) {
        JsonObject goods = goods(id);
        JsonArray images = goods == null || !goods.has("detail_images") ? new JsonArray() : goods.getAsJsonArray("detail_images");
        if (!jdService) {
            return images.size() == 0 ? result(40004, "暂无详情图片", null) : result(200, "ok", images);
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", images.size() == 0 ? 0 : 1);
        body.add("data", images);
        return json(body);
    }

    /** The Taobao command of a goods for buying (tag 1) or sharing (tag 2); -10004 until Taobao is authorised. */
    private MockResponse taoCommand(RecordedRequest request) {
        String id = request.getRequestUrl().queryParameter("shopid");
        if (!data.get("tb_authorized").getAsBoolean()) {
            return result(-10004, data.get("tb_auth_url").getAsString(), null);
        }
        JsonObject command = new JsonObject();
        command.addProperty("kl", "￥" + id + request.getRequestUrl().queryParameter("tag") + "￥");
        command.addProperty("url", "https://s.taobao.example/" + id);
        command.addProperty("tkljump", 0);
        command.addProperty("command_word_text", "￥" + id + "￥ " + (goods(id) == null ? "" : goods(id).get("title").getAsString()));
        command.addProperty("shareUrl", "https://s.taobao.example/" + id + "?tag=" + request.getRequestUrl().queryParameter("tag"));
        return result(200, "ok", command);
    }

    /** A JD promotion link; 80001 when the coupon asked for is gone. */
    private MockResponse jdLink(Map<String, String> form) {
        JsonObject goods = goods(form.get("item_id"));
        if (form.containsKey("coupon_url") && goods != null && goods.has("coupon_gone") && goods.get("coupon_gone").getAsBoolean()) {
            return result(80001, "优惠券已抢光", null);
        }
        String target = form.containsKey("coupon_url") ? form.get("coupon_url") : form.get("item_url");
        JsonObject link = new JsonObject();
        link.addProperty("url", target + (target.contains("?") ? "&" : "?") + "tag=" + form.get("tag"));
        link.addProperty("share_text", goods == null ? "" : goods.get("title").getAsString());
        link.addProperty("share_url", link.get("url").getAsString());
        return result(200, "ok", link);
    }

    /** A Pinduoduo promotion link; -10004 with the authorisation pages until Pinduoduo is authorised. */
    private MockResponse pddLink(Map<String, String> form) {
        String id = form.get("shopid");
        JsonObject link = new JsonObject();
        link.addProperty("schema_url", "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=" + id);
        link.addProperty("mobile_url", "https://mobile.yangkeduo.com/duo_coupon_landing.html?goods_id=" + id + "&type=" + form.get("type"));
        if (!data.get("pdd_authorized").getAsBoolean()) {
            return result(-10004, "请先完成拼多多授权", link);
        }
        link.addProperty("short_url", "https://p.pinduoduo.example/" + id);
        link.addProperty("shareUrl", "https://p.pinduoduo.example/" + id);
        link.addProperty("shareText", (goods(id) == null ? "" : goods(id).get("title").getAsString()) + " https://p.pinduoduo.example/" + id);
        JsonObject miniApp = new JsonObject();
        miniApp.addProperty("appSourceId", "gh_pdd");
        miniApp.addProperty("pagePath", "package_a/welfare_coupon/welfare_coupon?goods_id=" + id);
        link.add("wxMiniAppInfo", miniApp);
        return result(200, "ok", link);
    }

    /** A Douyin link (buyType 1) or share password (buyType 2), in the older envelope. */
    private MockResponse douyinLink(Map<String, String> form) {
        JsonObject link = new JsonObject();
        link.addProperty("url", "snssdk1128://ec_goods_detail?promotion_id=" + form.get("goodsId"));
        link.addProperty("pwd", "抖音口令" + form.get("goodsId") + form.get("buyType"));
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("msg", "ok");
        body.add("data", link);
        return json(body);
    }

    private static Map<String, String> form(RecordedRequest request) {
        Map<String, String> form = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private MockResponse result(int code, String msg, JsonElement results) {
        return result(code, msg, results, false);
    }

    /** The BasicResult envelope: {meta: {code, msg, has_next}, results}. */
    private MockResponse result(int code, String msg, JsonElement results, boolean hasNext) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("msg", msg);
        meta.addProperty("has_next", hasNext);
        JsonObject body = new JsonObject();
        body.add("meta", meta);
        body.add("results", results);
        return json(body);
    }

    /** Image URLs in the data start with {backend}, this server's own address. */
    private MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new Gson().toJson(body).replace("{backend}", server.url("/").toString().replaceAll("/$", "")));
    }

    /** A plain image whose colour follows its name, so that different images look different. */
    private static MockResponse image(String path) {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x404040 | (path.hashCode() & 0xBFBFBF)));
        graphics.fillRect(0, 0, 120, 120);
        graphics.dispose();
        Buffer png = new Buffer();
        try {
            ImageIO.write(image, "png", png.outputStream());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
    }

    /** The older envelope: {code, msg, data}. */
    private MockResponse info(int code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", data);
        return json(body);
    }

    /** The account of the data whose field (mobile, access_token, wechat, qq) has this value, or null. */
    private JsonObject account(String field, String value) {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            JsonObject item = account.getAsJsonObject();
            if (value != null && item.has(field) && item.get(field).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /**
     * An SMS code for a mobile and its purpose (type). A bind (104, 105) of a registered number is
     * offered its login (-10002) or, for a WeChat/QQ sign-in (web, webid), the bind to that account
     * (-10004), or the unbind of the other sign-in of that kind that it holds (-10005). A code still
     * valid answers -4 with its seconds left. Otherwise, unless check_mob is 1 (the SMS SDK sends
     * it), a new code valid for 60 seconds goes into the data's sms_codes, as the phone receives it.
     */
    private MockResponse sendVerifyCode(Map<String, String> form) {
        String mobile = form.get("mobile");
        String type = form.get("type");
        if (!mobile.matches("86".equals(form.get("area_code")) ? "1\\d{10}" : "\\d{5,15}")) {
            return info(40001, "请输入正确的手机号", null);
        }
        JsonObject account = account("mobile", mobile);
        if (account != null && (type.equals("104") || type.equals("105"))) {
            String web = form.get("web");
            if (web != null && account.has(web) && !account.get(web).getAsString().equals(form.get("webid"))) {
                return info(-10005, "该手机号已绑定其他账号，继续登录将解除原绑定", null);
            }
            return type.equals("104") ? info(-10002, "该手机号已注册，是否直接登录？", null)
                    : info(-10004, "该手机号已注册，继续登录将绑定到该手机号", null);
        }
        JsonObject codes = data.getAsJsonObject("sms_codes");
        String key = form.get("area_code") + " " + mobile + " " + type;
        long left = codes.has(key) ? (codes.getAsJsonObject(key).get("expire_at").getAsLong() - System.currentTimeMillis()) / 1000 : 0;
        JsonObject expire = new JsonObject();
        if (left > 0) {
            expire.addProperty("expire", left);
            return info(-4, "验证码仍然有效", expire);
        }
        if (!"1".equals(form.get("check_mob"))) {
            codes.add(key, newCode());
        }
        expire.addProperty("expire", 60);
        return info(200, "验证码已发送", expire);
    }

    /**
     * Confirms the code sent for the mobile and type, which is then used up, and logs in the
     * account it leads to: that of the access_token given (a bind after a login), else the
     * number's, else (not for a login, 100) a new one. The number, and the WeChat/QQ sign-in given,
     * replacing any other of that kind, are bound to it.
     */
    private MockResponse checkVerifyCode(Map<String, String> form) {
        String mobile = form.get("mobile");
        if (!takeCode(form.get("area_code") + " " + mobile + " " + form.get("type"), form.get("code"))) {
            return info(40003, "验证码错误", null);
        }
        JsonObject account = account("access_token", form.get("access_token"));
        if (account == null) {
            account = account("mobile", mobile);
        }
        if (account == null) {
            if (form.get("type").equals("100")) {
                return info(40002, "该手机号未注册", null);
            }
            JsonArray accounts = data.getAsJsonArray("accounts");
            account = new JsonObject();
            account.addProperty("uid", String.valueOf(10001 + accounts.size()));
            account.addProperty("user_name", "用户" + mobile.substring(mobile.length() - 4));
            account.addProperty("access_token", "token-" + account.get("uid").getAsString());
            accounts.add(account);
        }
        account.addProperty("mobile", mobile);
        account.addProperty("area_code", form.get("area_code"));
        if (form.containsKey("web")) {
            account.addProperty(form.get("web"), form.get("webid"));
        }
        return info(200, "ok", account);
    }

    /** The titles of the goods that hold the keyword, at most 10. */
    private MockResponse searchSuggestions(String keyword) {
        JsonArray words = new JsonArray();
        for (JsonElement goods : data.getAsJsonArray("goods")) {
            String title = goods.getAsJsonObject().get("title").getAsString();
            if (title.contains(keyword) && words.size() < 10) {
                words.add(title);
            }
        }
        return result(200, "ok", words);
    }

    private static double number(JsonObject goods, String key) {
        return goods.has(key) ? goods.get(key).getAsDouble() : 0;
    }

    /**
     * The goods of one platform ("source") whose title holds the keyword, filtered by coupon,
     * after-coupon price and JD's own shops, sorted as asked, 10 a page ("page_no"). A Pinduoduo
     * search gets -10004 with the authorisation pages until Pinduoduo is authorised.
     */
    private MockResponse searchGoods(Map<String, String> form) {
        if ("3".equals(form.get("source")) && !data.get("pdd_authorized").getAsBoolean()) {
            JsonObject auth = new JsonObject();
            auth.addProperty("schema_url", "pinduoduo://com.xunmeng.pinduoduo/authorize.html");
            auth.addProperty("mobile_url", "https://mobile.yangkeduo.com/authorize.html");
            return result(-10004, "请先完成拼多多授权", auth);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            double price = number(goods, "price") - number(goods, "coupon_price");
            if (goods.get("item_source").getAsString().equals(form.get("source"))
                    && goods.get("title").getAsString().contains(form.get("keyword"))
                    && (!"true".equals(form.get("has_coupon")) || number(goods, "coupon_price") > 0)
                    && (!"true".equals(form.get("is_only_jd_self")) || goods.get("shop_name").getAsString().contains("自营"))
                    && (form.get("price_low").isEmpty() || price >= Double.parseDouble(form.get("price_low")))
                    && (form.get("price_high").isEmpty() || price <= Double.parseDouble(form.get("price_high")))) {
                found.add(goods);
            }
        }
        final String sort = form.get("sort");
        found.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int order = Double.compare(sortValue(a, sort), sortValue(b, sort));
                return sort.endsWith("_desc") ? -order : order;
            }
        });
        int page = Integer.parseInt(form.get("page_no"));
        JsonArray shopInfo = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
            shopInfo.add(found.get(i));
        }
        JsonObject list = new JsonObject();
        list.add("if_see", data.get("if_see"));
        list.addProperty("list_id", "list-" + form.get("source") + "-" + form.get("keyword").hashCode());
        list.add("shop_info", shopInfo);
        return result(200, "ok", list, found.size() > page * 10);
    }

    /** The value that the goods search sorts by ("sort"); NaN, the same for all, keeps the data's order. */
    private static double sortValue(JsonObject goods, String sort) {
        if (sort.startsWith("sales")) {
            return number(goods, "sale_volume");
        } else if (sort.startsWith("price")) {
            return number(goods, "price") - number(goods, "coupon_price");
        } else if (sort.equals("coupon_desc")) {
            return number(goods, "coupon_price");
        } else if (sort.equals("commission_desc")) {
            return number(goods, "commission");
        } else if (sort.equals("commission_rate_desc")) {
            return number(goods, "commission") / (number(goods, "price") - number(goods, "coupon_price"));
        }
        return Double.NaN;
    }

    /** The Taobao authorisation page still to open: none once authorised. */
    private MockResponse taoAuth() {
        JsonObject auth = new JsonObject();
        auth.addProperty("special", data.get("tb_authorized").getAsBoolean() ? "" : data.get("tb_auth_url").getAsString());
        auth.addProperty("relation", "");
        return info(200, "ok", auth);
    }

    /** An operation link ("url", or the page of "sceneId") converted for this user, with its WeChat mini program. */
    private MockResponse transferActivity(Map<String, String> form) {
        String target = form.containsKey("url") ? form.get("url") : "https://h5.shopapp.example/scene/" + form.get("sceneId");
        JsonObject link = new JsonObject();
        link.addProperty("url", target + (target.contains("?") ? "&" : "?") + "type=" + form.get("type"));
        JsonObject miniApp = new JsonObject();
        miniApp.addProperty("appSourceId", "gh_activity");
        miniApp.addProperty("pagePath", "pages/activity?scene=" + form.get("sceneId"));
        link.add("wxMiniAppInfo", miniApp);
        return info(200, "ok", link);
    }

    /**
     * A copied command converted: a Taobao code (platform 1) or a Pinduoduo link (3) needs its
     * platform authorised first (-10004 with the pages); one line is converted to be copied
     * (status 0), several are shown converted on the transform page whose address is the content
     * (status 1).
     */
    private MockResponse transferCommand(Map<String, String> form) {
        String command = form.get("command");
        int platform = command.contains("yangkeduo") ? 3 : command.matches("(?s).*[￥$€][A-Za-z0-9]{11}[￥$€].*") ? 1 : 2;
        JsonObject result = new JsonObject();
        result.addProperty("platform", platform);
        if (platform == 1 && !data.get("tb_authorized").getAsBoolean() || platform == 3 && !data.get("pdd_authorized").getAsBoolean()) {
            result.addProperty("mobileAuthUrl", platform == 1 ? data.get("tb_auth_url").getAsString() : "https://mobile.yangkeduo.com/authorize.html");
            result.addProperty("schemeAuthUrl", "pinduoduo://com.xunmeng.pinduoduo/authorize.html");
            return info(-10004, "请先完成授权", result);
        }
        int status = command.trim().contains("\n") ? 1 : 0;
        result.addProperty("status", status);
        result.addProperty("content", status == 0 ? "【已转链】" + command
                : "{backend}/h5/transform?content=" + URLEncoder.encode("【已转链】" + command, StandardCharsets.UTF_8));
        return info(200, "ok", result);
    }

    /** An opened goods comes first in the "tracks" plate, the browse history. */
    private void track(String id) {
        JsonArray tracks = new JsonArray();
        tracks.add(id);
        for (JsonElement tracked : data.getAsJsonObject("plates").getAsJsonArray("tracks")) {
            if (!tracked.getAsString().equals(id)) {
                tracks.add(tracked);
            }
        }
        data.getAsJsonObject("plates").add("tracks", tracks);
    }

    /** A page (from 1) of the goods of the data with these ids, and whether another follows. */
    private MockResponse goodsPage(JsonArray ids, String source, int page, int size, JsonObject list) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject goods = goods(id.getAsString());
            if (goods != null && (source == null || goods.get("item_source").getAsString().equals(source))) {
                found.add(goods);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            items.add(found.get(i));
        }
        if (list == null) {
            return result(200, "ok", items, found.size() > page * size);
        }
        list.add("shop_info", items);
        return result(200, "ok", list, found.size() > page * size);
    }

    /**
     * A page ("page_no", "page_size", 10 by default) of the goods of a plate of the data
     * ("plate"; a plate of promotions is chosen by "cid"), of one platform when "source" is given.
     */
    private MockResponse goodsList(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        JsonElement plate = data.getAsJsonObject("plates").get(url.queryParameter("plate"));
        if (plate != null && url.queryParameter("cid") != null) {
            plate = plate.getAsJsonObject().get(url.queryParameter("cid"));
        }
        if (plate == null) {
            return result(40004, "没有该板块", null);
        }
        String size = url.queryParameter("page_size");
        JsonObject list = new JsonObject();
        list.add("if_see", data.get("if_see"));
        return goodsPage(plate.getAsJsonArray(), url.queryParameter("source"),
                Integer.parseInt(url.queryParameter("page_no")), size == null ? 10 : Integer.parseInt(size), list);
    }

    /** A page ("page", 10 a page) of the Douyin goods of a category ("cid"). */
    private MockResponse douGoods(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (url.queryParameter("cid") == null) {
            // Without a category: all the Douyin goods (the home page's row).
            JsonArray ids = new JsonArray();
            for (JsonElement goods : data.getAsJsonArray("goods")) {
                if (goods.getAsJsonObject().get("item_source").getAsInt() == 9) {
                    ids.add(goods.getAsJsonObject().get("data_id"));
                }
            }
            return goodsPage(ids, null, Integer.parseInt(url.queryParameter("page")), 10, null);
        }
        for (JsonElement category : data.getAsJsonArray("dou_categories")) {
            if (category.getAsJsonObject().get("cid").getAsString().equals(url.queryParameter("cid"))) {
                return goodsPage(category.getAsJsonObject().getAsJsonArray("goods"), null,
                        Integer.parseInt(url.queryParameter("page")), 10, null);
            }
        }
        return result(40004, "没有该分类", null);
    }

    /** The goods of the flash sale (the "flash_sale" plate), in the older envelope. */
    private MockResponse flashSale() {
        JsonObject sale = new JsonObject();
        JsonArray goods = new JsonArray();
        for (JsonElement id : data.getAsJsonObject("plates").getAsJsonArray("flash_sale")) {
            goods.add(goods(id.getAsString()));
        }
        sale.add("shop_info", goods);
        return info(200, "ok", sale);
    }

    /**
     * The end of the Taobao authorisation that the user went through on Taobao's page: it fails
     * with the data's tb_auth_error when one is set, else Taobao counts as authorised from then on.
     */
    private MockResponse taoReturn() {
        String error = data.get("tb_auth_error").getAsString();
        if (!error.isEmpty()) {
            return info(40005, error, null);
        }
        data.addProperty("tb_authorized", true);
        return info(200, "ok", new JsonPrimitive("授权成功"));
    }

    private MockResponse inviteRegisterUrl() {
        JsonObject invite = new JsonObject();
        invite.add("url", data.get("invite_register_url"));
        return result(200, "ok", invite);
    }

    /**
     * A web page of the data's "pages" (name to title) under /h5/, showing its title and the text
     * given as "content".
     */
    private MockResponse page(RecordedRequest request) {
        JsonElement title = data.getAsJsonObject("pages").get(request.getRequestUrl().pathSegments().get(1));
        if (title == null) {
            return new MockResponse().setResponseCode(404);
        }
        String content = request.getRequestUrl().queryParameter("content");
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><title>" + title.getAsString() + "</title></head><body><h1>" + title.getAsString()
                        + "</h1><p>" + (content == null ? "" : content) + "</p></body></html>");
    }

    /** The order of the data with this number, or null. */
    private JsonObject order(String orderId) {
        for (JsonElement order : data.getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("order_id").getAsString().equals(orderId)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    /** Orders or income entries, the newest ("create_time") first. */
    private static final Comparator<JsonObject> NEWEST_FIRST = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            return b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString());
        }
    };

    /** A copy of an order or income entry with its month label ("yyyy年MM月"). */
    private static JsonObject withMonth(JsonObject entry) {
        JsonObject copy = entry.deepCopy();
        String time = entry.get("create_time").getAsString();
        copy.addProperty("month", time.substring(0, 4) + "年" + time.substring(5, 7) + "月");
        return copy;
    }

    /**
     * A page (10) of the user's orders (claim "mine") of a category ("source"), status (0: all)
     * and date (a day or a month, that the order time begins with), newest first, the month on
     * the first order of each month; with the count of each status tab for the category and date.
     */
    private MockResponse orderList(HttpUrl url) {
        int status = Integer.parseInt(url.queryParameter("status"));
        JsonArray tabs = data.getAsJsonObject("order_categories").getAsJsonArray("status_list");
        int[] counts = new int[tabs.size()];
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            int orderStatus = order.get("status").getAsInt();
            if (order.get("claim").getAsString().equals("mine") && order.get("item_source").getAsString().equals(url.queryParameter("source"))
                    && order.get("create_time").getAsString().startsWith(url.queryParameter("date"))) {
                for (int i = 0; i < counts.length; i++) {
                    int tab = tabs.get(i).getAsJsonObject().get("status").getAsInt();
                    counts[i] += tab == 0 || tab == orderStatus ? 1 : 0;
                }
                if (status == 0 || status == orderStatus) {
                    found.add(withMonth(order));
                }
            }
        }
        found.sort(NEWEST_FIRST);
        int page = Integer.parseInt(url.queryParameter("page_no"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
            JsonObject order = found.get(i);
            if (i > 0 && found.get(i - 1).get("create_time").getAsString().startsWith(order.get("create_time").getAsString().substring(0, 7))) {
                order.addProperty("month", "");
            }
            items.add(order);
        }
        JsonArray orderCount = new JsonArray();
        for (int count : counts) {
            orderCount.add(String.valueOf(count));
        }
        JsonObject list = new JsonObject();
        list.add("items", items);
        list.add("order_count", orderCount);
        return result(200, "ok", list, found.size() > page * 10);
    }

    /**
     * An order by number: the user's own (200, with search_type 1 only if made in the month of the
     * date sent, its "yyyy-MM"), one to claim (40009 with it) or one that someone else claimed
     * (40007); none: 200 without details.
     */
    private MockResponse searchClaim(Map<String, String> form) {
        JsonObject order = order(form.get("order_id"));
        JsonArray details = new JsonArray();
        JsonObject results = new JsonObject();
        results.add("details", details);
        String claim = order == null ? "" : order.get("claim").getAsString();
        if (claim.equals("other")) {
            return result(40007, "该订单已被他人认领", results);
        }
        if (claim.equals("open") || claim.equals("mine") && (form.get("search_type").equals("0")
                || order.get("create_time").getAsString().startsWith(form.get("month").substring(0, 7)))) {
            details.add(withMonth(order));
        }
        return claim.equals("open") ? result(40009, "该订单待认领", results) : result(200, "ok", results);
    }

    /** Claims an order that is still to claim; it then counts among the user's orders. */
    private MockResponse claimOrder(String orderId) {
        JsonObject order = order(orderId);
        if (order == null) {
            return result(40006, "未找到该订单", null);
        }
        if (!order.get("claim").getAsString().equals("open")) {
            return result(40007, order.get("claim").getAsString().equals("mine") ? "您已认领过该订单" : "该订单已被他人认领", null);
        }
        order.addProperty("claim", "mine");
        return result(200, "ok", new JsonPrimitive("认领成功"));
    }

    /**
     * An order to claim by number, in the order searches' form (order_type is the platform): 200
     * with it, 40006 when unknown; 40007 or 40008 while the data's order_service is
     * "network_error" or "server_error".
     */
    private MockResponse findOrder(String orderId) {
        String service = data.get("order_service").getAsString();
        if (!service.equals("ok")) {
            return service.equals("network_error") ? result(40007, "订单同步网络异常", null) : result(40008, "订单服务异常", null);
        }
        JsonObject order = order(orderId);
        if (order == null) {
            return result(40006, "未找到该订单", null);
        }
        JsonObject detail = new JsonObject();
        detail.add("order_id", order.get("order_id"));
        detail.add("goods_id", order.get("goods_id"));
        detail.add("title", order.get("goods_title"));
        detail.add("goods_thumbnail_url", order.get("goods_thumbnail"));
        detail.add("create_time", order.get("create_time"));
        detail.add("price", order.get("pay_amount"));
        detail.add("order_type", order.get("item_source"));
        detail.add("is_tmall", order.get("is_tmall"));
        detail.add("shop", order.get("shop_name"));
        detail.addProperty("status", order.get("status").getAsString());
        detail.add("goods_num", order.get("goods_num"));
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject results = new JsonObject();
        results.add("details", details);
        return result(200, "ok", results);
    }

    /**
     * The entries of a data list with this number (and of this search_source, if given), made in
     * the month unless the mode parameter says all months; each with its month label.
     */
    private MockResponse searchByNumber(String list, HttpUrl url, String numberKey, String modeKey, String allMonths) {
        JsonArray details = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject entry = element.getAsJsonObject();
            String source = url.queryParameter("search_source");
            if (entry.get(numberKey).getAsString().equals(url.queryParameter(numberKey))
                    && (source == null || entry.get("search_source").getAsString().equals(source))
                    && (allMonths.equals(url.queryParameter(modeKey)) || entry.get("create_time").getAsString().startsWith(url.queryParameter("month")))) {
                details.add(withMonth(entry));
            }
        }
        JsonObject results = new JsonObject();
        results.add("details", details);
        return result(200, "ok", results);
    }

    /** The user's account, only the fields asked for. */
    private MockResponse userInfo(String fields) {
        JsonObject user = new JsonObject();
        for (String field : fields.split(",")) {
            if (data.getAsJsonObject("user_info").has(field)) {
                user.add(field, data.getAsJsonObject("user_info").get(field));
            }
        }
        return info(200, "ok", user);
    }

    /** The income of a period ("tab") by platform, from the data's income of that period. */
    private MockResponse earnings(String tab) {
        JsonElement income = data.getAsJsonObject("income").get(tab);
        return income == null ? result(40004, "没有该时段", null) : result(200, "ok", income);
    }

    /** A page ("page_no", "limit" a page) of the monthly reports, as the data lists them. */
    private MockResponse monthlyReports(HttpUrl url) {
        JsonArray reports = data.getAsJsonArray("monthly_reports");
        int page = Integer.parseInt(url.queryParameter("page_no"));
        int limit = Integer.parseInt(url.queryParameter("limit"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(reports.size(), page * limit); i++) {
            items.add(reports.get(i));
        }
        return result(200, "ok", items, reports.size() > page * limit);
    }

    private MockResponse personalCenterText(String type) {
        JsonElement text = data.getAsJsonObject("personal_center_texts").get(type);
        return text == null ? info(40004, "没有该说明", null) : info(200, "ok", text);
    }

    /**
     * A page (10) of the user's income entries of a kind ("type"; 0: all) made in a month
     * ("month"), newest first, the month label on the first entry of the month only.
     */
    private MockResponse newIncome(HttpUrl url) {
        String type = url.queryParameter("type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("income_details")) {
            JsonObject entry = element.getAsJsonObject();
            if ((type.equals("0") || entry.get("type").getAsString().equals(type))
                    && entry.get("create_time").getAsString().startsWith(url.queryParameter("month"))) {
                found.add(withMonth(entry));
            }
        }
        found.sort(NEWEST_FIRST);
        int page = Integer.parseInt(url.queryParameter("page_no"));
        JsonArray details = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
            if (i > 0) {
                found.get(i).addProperty("month", "");
            }
            details.add(found.get(i));
        }
        JsonObject results = new JsonObject();
        results.add("details", details);
        return info(200, "ok", results);
    }

    /** A list of the data (the ledger, the withdrawals), newest first, as {list}. */
    private MockResponse listed(String key) {
        JsonObject results = new JsonObject();
        results.add("list", data.get(key));
        return info(200, "ok", results);
    }

    /** Puts the entry first in a list of the data. */
    private void prepend(String key, JsonObject entry) {
        JsonArray list = new JsonArray();
        list.add(entry);
        list.addAll(data.getAsJsonArray(key));
        data.add(key, list);
    }

    /**
     * A withdrawal of the balance (withdraw_money) to the bound Alipay account: refused without a
     * bound Alipay account and real name (40004), for an amount that is not money with at most two
     * decimals (40001), below the data's withdraw_min (40002) or above the balance (40003). Else
     * the amount leaves the balance and counts as not yet arrived (all_money), and it is listed
     * under review among the withdrawals and in the ledger. Nothing is paid out.
     */
    private MockResponse withdraw(String money) {
        JsonObject user = data.getAsJsonObject("user_info");
        String alipay = user.has("filter_alipay") ? user.get("filter_alipay").getAsString() : "";
        if (alipay.isEmpty() || alipay.equals("0") || !user.has("filter_realname")) {
            return info(40004, "请先绑定支付宝账号", null);
        }
        if (money == null || !money.matches("\\d+(\\.\\d{1,2})?")) {
            return info(40001, "请输入正确的提现金额", null);
        }
        BigDecimal amount = new BigDecimal(money).setScale(2);
        BigDecimal balance = user.get("withdraw_money").getAsBigDecimal();
        if (amount.compareTo(data.get("withdraw_min").getAsBigDecimal()) < 0) {
            return info(40002, "最低提现" + data.get("withdraw_min").getAsString() + "元", null);
        }
        if (amount.compareTo(balance) > 0) {
            return info(40003, "可提现余额不足", null);
        }
        user.addProperty("withdraw_money", balance.subtract(amount).toPlainString());
        user.addProperty("all_money", user.get("all_money").getAsBigDecimal().add(amount));
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonObject record = new JsonObject();
        record.addProperty("money", amount.toPlainString());
        record.addProperty("addtime", now);
        record.addProperty("status", "审核中");
        prepend("withdraw_list", record);
        JsonObject entry = new JsonObject();
        entry.addProperty("title", "提现");
        entry.addProperty("money", "-" + amount.toPlainString());
        entry.addProperty("addtime", now);
        prepend("balance_list", entry);
        return info(200, "ok", new JsonPrimitive("提现申请已提交，请等待审核"));
    }

    /** The data's banners ("slides") or home pop-up ("common_dialog"), in a SlidesInfoV2. */
    private MockResponse slides(String key) {
        JsonObject slides = new JsonObject();
        slides.add(key, data.get(key));
        return result(200, "ok", slides);
    }

    /**
     * The community's tabs (with "tab"), or a page ("page", 5 a page) of the posts of an inside tab
     * ("inside_tab_id", any with 0) of the outside tab 1, those holding "content" for a search. A
     * post's goods are those of the data, in stock unless marked sold_out.
     */
    private MockResponse community(HttpUrl url, boolean search) {
        if (url.queryParameter("tab") != null) {
            return result(200, "ok", data.get("community_tabs"));
        }
        String inside = url.queryParameter("inside_tab_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("community_items")) {
            JsonObject item = element.getAsJsonObject();
            if ("1".equals(url.queryParameter("outside_tab_id")) && ("0".equals(inside) || item.get("tab").getAsString().equals(inside))
                    && (!search || item.get("content").getAsString().contains(url.queryParameter("content")))) {
                found.add(item);
            }
        }
        int page = Integer.parseInt(url.queryParameter("page"));
        JsonArray posts = new JsonArray();
        for (int i = (page - 1) * 5; i < Math.min(found.size(), page * 5); i++) {
            JsonObject item = found.get(i);
            JsonObject post = new JsonObject();
            post.add("id", item.get("id"));
            post.add("content", item.get("content"));
            JsonArray goods = new JsonArray();
            for (JsonElement id : item.getAsJsonArray("goods")) {
                JsonObject one = goods(id.getAsString()).deepCopy();
                one.addProperty("goods_status", !one.has("sold_out"));
                goods.add(one);
            }
            post.add("goods", goods);
            JsonArray images = new JsonArray();
            for (JsonElement img : item.getAsJsonArray("images")) {
                JsonObject image = new JsonObject();
                image.add("img", img);
                images.add(image);
            }
            post.add("image", images);
            posts.add(post);
        }
        return result(200, "ok", posts, found.size() > page * 5);
    }

    /** A share of a post ("item_id") to a platform ("type") is recorded in the data's community_shares. */
    private MockResponse reportShare(HttpUrl url) {
        JsonObject share = new JsonObject();
        share.addProperty("item_id", url.queryParameter("item_id"));
        share.addProperty("type", url.queryParameter("type"));
        data.getAsJsonArray("community_shares").add(share);
        return result(200, "ok", new JsonPrimitive("ok"));
    }

    /** The data's app_version when the app's own version ("version") is another, else -30001. */
    private MockResponse version(String current) {
        JsonObject latest = data.getAsJsonObject("app_version");
        if (latest.get("version").getAsString().equals(current)) {
            return info(-30001, "已是最新版本", null);
        }
        return info(200, "ok", latest);
    }

    /** An installation package of 200 KB, its bytes repeating its name. */
    private static MockResponse apk(String path) {
        Buffer body = new Buffer();
        while (body.size() < 200 * 1024) {
            body.writeUtf8(path);
        }
        return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(body);
    }

    /** A picture holding the QR code of the text. */
    private static MockResponse qrImage(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            Buffer png = new Buffer();
            ImageIO.write(image, "png", png.outputStream());
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A page (10, "page_no") of the messages of a category ("msg_list_type_id"), as the data lists them. */
    private MockResponse messages(HttpUrl url) {
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement message : data.getAsJsonArray("messages")) {
            if (message.getAsJsonObject().get("msg_list_type_id").getAsString().equals(url.queryParameter("msg_list_type_id"))) {
                found.add(message);
            }
        }
        int page = Integer.parseInt(url.queryParameter("page_no"));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
            results.add(found.get(i));
        }
        return result(200, "ok", results, found.size() > page * 10);
    }

    /** Deletes ("operate_type" 1, the only operation) a message ("message_id") of a category. */
    private MockResponse operateMessage(HttpUrl url) {
        Iterator<JsonElement> messages = data.getAsJsonArray("messages").iterator();
        while (messages.hasNext()) {
            JsonObject message = messages.next().getAsJsonObject();
            if (message.get("msg_id").getAsString().equals(url.queryParameter("message_id"))
                    && message.get("msg_list_type_id").getAsString().equals(url.queryParameter("msg_list_type_id"))) {
                messages.remove();
            }
        }
        return result(200, "ok", new JsonPrimitive("ok"));
    }

    /** Marks the notice read: it is no longer listed. */
    private MockResponse readNotice(String msgId) {
        JsonArray notices = data.getAsJsonArray("notices");
        for (int i = 0; i < notices.size(); i++) {
            if (notices.get(i).getAsJsonObject().get("msg_id").getAsString().equals(msgId)) {
                notices.remove(i);
                return result(200, "ok", new JsonPrimitive("ok"));
            }
        }
        return result(40004, "公告不存在", null);
    }

    /** The members of the data's team_members of a role type (any with null or "0"), status and keyword. */
    private List<JsonObject> members(String roleType, String status, String keyword) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("team_members")) {
            JsonObject member = element.getAsJsonObject();
            if ((roleType == null || roleType.equals("0") || member.get("role_type").getAsString().equals(roleType))
                    && (status.isEmpty() || member.get("valid").getAsBoolean() == status.equals("valid"))
                    && (member.get("nick_name").getAsString().contains(keyword) || member.get("mobile").getAsString().contains(keyword))) {
                found.add(member);
            }
        }
        return found;
    }

    private MockResponse teamMembers(String roleType, String status, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonObject member : members(roleType, status, keyword)) {
            list.add(member);
        }
        return result(200, "ok", list);
    }

    /** How many of the members' field starts with the month. */
    private static int countIn(List<JsonObject> members, String field, YearMonth month) {
        int count = 0;
        for (JsonObject member : members) {
            count += member.get(field).getAsString().startsWith(month.toString()) ? 1 : 0;
        }
        return count;
    }

    /** The team: its members counted in all and by sub-team, new in this and last month, and with orders then. */
    private MockResponse teamSummary() {
        JsonObject summary = data.getAsJsonObject("team").deepCopy();
        summary.addProperty("user_sum", String.valueOf(data.getAsJsonArray("team_members").size()));
        JsonArray subs = new JsonArray();
        for (JsonElement element : summary.getAsJsonArray("subs")) {
            JsonObject sub = element.getAsJsonObject();
            List<JsonObject> members = members(sub.get("role_type").getAsString(), "", "");
            sub.addProperty("total_member", String.valueOf(members.size()));
            sub.addProperty("this_month_new_member", String.valueOf(countIn(members, "regtime", YearMonth.now())));
            sub.addProperty("last_month_new_member", String.valueOf(countIn(members, "regtime", YearMonth.now().minusMonths(1))));
            sub.addProperty("this_month_shopping_count", String.valueOf(countIn(members, "order_month", YearMonth.now())));
            sub.addProperty("last_month_shopping_count", String.valueOf(countIn(members, "order_month", YearMonth.now().minusMonths(1))));
            subs.add(sub);
        }
        summary.remove("subs");
        summary.add("sub_info", subs);
        return result(200, "ok", summary);
    }

    /** The team's totals: all members, the direct ones (role type 1) and the others. */
    private MockResponse teamTotals() {
        JsonObject totals = new JsonObject();
        int direct = members("1", "", "").size();
        int all = members(null, "", "").size();
        totals.addProperty("totalCnt", String.valueOf(all));
        totals.addProperty("directCnt", String.valueOf(direct));
        totals.addProperty("indirectCnt", String.valueOf(all - direct));
        return result(200, "ok", totals);
    }

    /** The avatar becomes the picture uploaded under the configuration's qiniu_key, if one was. */
    private MockResponse updateAvatar() {
        String key = data.getAsJsonObject("configuration").get("qiniu_key").getAsString();
        if (!data.getAsJsonArray("uploads").contains(new JsonPrimitive(key))) {
            return result(40004, "头像未上传", null);
        }
        data.getAsJsonObject("user_info").addProperty("avatar", "{backend}/img/" + key);
        return result(200, "ok", new JsonPrimitive("头像修改成功"));
    }

    /**
     * The Qiniu form upload (multipart "token", "key", "file"): with the configuration's token, the
     * key is recorded in the data's uploads.
     */
    private MockResponse qiniuUpload(RecordedRequest request) {
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        Matcher token = Pattern.compile("name=\"token\"\r\n(?:.*\r\n)*?\r\n(.*)\r\n").matcher(body);
        Matcher key = Pattern.compile("name=\"key\"\r\n(?:.*\r\n)*?\r\n(.*)\r\n").matcher(body);
        JsonObject answer = new JsonObject();
        if (!token.find() || !token.group(1).equals(data.getAsJsonObject("configuration").get("qiniu_token").getAsString()) || !key.find()) {
            answer.addProperty("error", "bad token");
            return new MockResponse().setResponseCode(401).setHeader("X-Reqid", "bfb-upload").setBody(answer.toString());
        }
        data.getAsJsonArray("uploads").add(key.group(1));
        answer.addProperty("key", key.group(1));
        // Not Qiniu's content hash (its etag of the file): only a hex hash of the whole request
        // body.
        answer.addProperty("hash", Integer.toHexString(body.hashCode()));
        return new MockResponse().setHeader("Content-Type", "application/json").setHeader("X-Reqid", "bfb-upload").setBody(answer.toString());
    }

    /** A new six-digit code, valid 60 seconds. */
    private static JsonObject newCode() {
        JsonObject code = new JsonObject();
        code.addProperty("code", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
        code.addProperty("expire_at", System.currentTimeMillis() + 60000);
        return code;
    }

    /** A sent code of the data's sms_codes, used up once it matches. */
    private boolean takeCode(String key, String code) {
        JsonObject sent = data.getAsJsonObject("sms_codes").getAsJsonObject(key);
        if (sent == null || sent.get("expire_at").getAsLong() < System.currentTimeMillis() || !sent.get("code").getAsString().equals(code)) {
            return false;
        }
        data.getAsJsonObject("sms_codes").remove(key);
        return true;
    }

    private static String mask(String mobile) {
        return mobile.length() < 8 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private String userField(String field) {
        JsonObject user = data.getAsJsonObject("user_info");
        return user.has(field) ? user.get(field).getAsString() : "";
    }

    /** A code to the user's bound mobile (sms_codes "<area> <mobile> old"), valid 60 seconds. */
    private MockResponse sendOldMobileCode(String areaCode) {
        String mobile = userField("mobile");
        if (mobile.isEmpty() || mobile.equals("0")) {
            return info(40004, "未绑定手机号", null);
        }
        data.getAsJsonObject("sms_codes").add(areaCode + " " + mobile + " old", newCode());
        return info(200, "ok", new JsonPrimitive("验证码已发送"));
    }

    /** The code of the bound mobile checked: the mobile may then be changed. */
    private MockResponse checkOldMobileCode(Map<String, String> form) {
        if (!takeCode(form.get("area_code") + " " + userField("mobile") + " old", form.get("code"))) {
            return info(40003, "验证码错误", null);
        }
        data.addProperty("old_mobile_checked", true);
        return info(200, "ok", new JsonPrimitive("验证成功"));
    }

    /**
     * A change of the user's nickname ("type" 1), QQ (4), mobile (2: the code of the new number,
     * sent for 101, once the bound one was checked; not a number of another account) or Alipay
     * account (3: the code of the bound mobile, sent for 101; refused while check_alipay is "0").
     */
    private MockResponse updateUserInfo(HttpUrl url) {
        JsonObject user = data.getAsJsonObject("user_info");
        String value = url.queryParameter("value");
        String area = url.queryParameter("area_code");
        switch (url.queryParameter("type")) {
            case "1":
                if (value.isEmpty()) {
                    return info(40001, "请输入昵称", null);
                }
                user.addProperty("nickName", value);
                return info(200, "ok", new JsonPrimitive("昵称修改成功"));
            case "4":
                if (!value.matches("\\d{5,11}")) {
                    return info(40001, "请输入正确的QQ号", null);
                }
                user.addProperty("qq", value);
                return info(200, "ok", new JsonPrimitive("QQ设置成功"));
            case "2":
                String bound = userField("mobile");
                if (!bound.isEmpty() && !bound.equals("0") && !(data.has("old_mobile_checked") && data.get("old_mobile_checked").getAsBoolean())) {
                    return info(40007, "请先验证原手机号", null);
                }
                if (account("mobile", value) != null && !value.equals(bound)) {
                    return info(40008, "该手机号已绑定其他账号", null);
                }
                if (!takeCode(area + " " + value + " 101", url.queryParameter("code"))) {
                    return info(40003, "验证码错误", null);
                }
                user.addProperty("mobile", value);
                user.addProperty("filter_mobile", mask(value));
                user.addProperty("area_code", area);
                data.addProperty("old_mobile_checked", false);
                return info(200, "ok", new JsonPrimitive("手机号绑定成功"));
            case "3":
                if (userField("check_alipay").equals("0")) {
                    return info(40005, "支付宝账号暂不可修改", null);
                }
                if (!takeCode(area + " " + userField("mobile") + " 101", url.queryParameter("code"))) {
                    return info(40003, "验证码错误", null);
                }
                String alipay = url.queryParameter("alipay");
                if (alipay.isEmpty() || value.isEmpty()) {
                    return info(40001, "请填写支付宝账号和姓名", null);
                }
                user.addProperty("alipay", alipay);
                user.addProperty("filter_alipay", mask(alipay));
                user.addProperty("realname", value);
                user.addProperty("filter_realname", "*" + value.substring(1));
                return info(200, "ok", new JsonPrimitive("支付宝绑定成功"));
            default:
                return info(40001, "参数错误", null);
        }
    }

    /** A new login password (6-20 letters or digits, not digits only), with the bound mobile's code. */
    private MockResponse setPassword(HttpUrl url) {
        String password = url.queryParameter("password");
        if (!password.matches("^(?![0-9]+$)[0-9A-Za-z]{6,20}$")) {
            return result(40001, "密码为6-20位字母或数字", null);
        }
        if (!takeCode(url.queryParameter("area_code") + " " + userField("mobile") + " old", url.queryParameter("code"))) {
            return result(40003, "验证码错误", null);
        }
        data.getAsJsonObject("user_info").addProperty("password", password);
        return result(200, "ok", new JsonPrimitive("密码设置成功"));
    }

    /** The accounts, other than the user's, whose invitation code or mobile is the keyword. */
    private MockResponse findReferrers(String keyword) {
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (!account.get("uid").getAsString().equals(userField("id")) && (keyword.equals(account.has("yaoqingma") ? account.get("yaoqingma").getAsString() : null)
                    || keyword.equals(account.has("mobile") ? account.get("mobile").getAsString() : null))) {
                JsonObject referrer = new JsonObject();
                referrer.add("id", account.get("uid"));
                referrer.add("nick_name", account.get("user_name"));
                referrer.addProperty("filter_mobile", account.has("mobile") ? mask(account.get("mobile").getAsString()) : "");
                found.add(referrer);
            }
        }
        return result(200, "ok", found);
    }

    /** The account becomes the referrer; the next change waits a day (updateTjr "2"). */
    private MockResponse updateReferrer(String uid) {
        if (userField("updateTjr").equals("2")) {
            return info(40006, "每天只能更换一次推荐人", null);
        }
        JsonObject account = account("uid", uid);
        if (account == null) {
            return info(40004, "推荐人不存在", null);
        }
        JsonObject user = data.getAsJsonObject("user_info");
        String name = account.get("user_name").getAsString();
        user.addProperty("tjrname", name);
        user.addProperty("filter_tjrname", name.charAt(0) + "*");
        user.addProperty("updateTjr", "2");
        return info(200, "ok", new JsonPrimitive("推荐人修改成功"));
    }

    /** The quick logins (WeChat, QQ) bound to the account of the mobile. */
    private MockResponse binding(String mobile) {
        JsonObject account = account("mobile", mobile);
        if (account == null) {
            return info(40004, "账号不存在", null);
        }
        JsonObject binding = new JsonObject();
        binding.addProperty("wechat", account.has("wechat"));
        binding.addProperty("qq", account.has("qq"));
        return info(200, "ok", binding);
    }

    /** The goods whose id copied text holds, with its title to search for; else 40004 and the text. */
    private MockResponse accurateSearch(String content) {
        JsonArray found = new JsonArray();
        Matcher ids = Pattern.compile("\\d+").matcher(content);
        while (found.size() == 0 && ids.find()) {
            if (goods(ids.group()) != null) {
                found.add(goods(ids.group()));
            }
        }
        JsonObject result = new JsonObject();
        result.add("goods_info", found);
        result.addProperty("content", found.size() > 0 ? found.get(0).getAsJsonObject().get("title").getAsString() : content.trim());
        result.addProperty("transfer_switch", true);
        return result(found.size() > 0 ? 200 : 40004, found.size() > 0 ? "ok" : "未找到商品", result);
    }
}
