/*
 * Gathers in one place the string keys and two integer request codes shared across the app, so
 * that code writing a value and code reading it back use the same literal. Every member is a
 * compile-time constant with no behavior of its own. Each value is matched exactly and
 * case-sensitively, and a value cannot be predicted from its constant's name. For example, SOURCE
 * holds "laiyuan", SEEK_TYPE holds upper-case "SEEK", and DATA_EXTRA holds "DATA". Changing any
 * literal breaks every reader or stored value that still uses the old spelling.
 */
package unnamed;

/**
 * intent暗号
 */
public class IntentKeys {
    /**
     * Every key in this class must have a distinct value, since two constants sharing a literal
     * would read and overwrite each other's data. Similar names such as ID, GOODS_ID and ITEM_ID,
     * or PASSWORD and PWD, are separate keys with separate literals.
     */
    public static final String CID = "cid";
    /**
     * 是否为单提
     */
    public static final String IS_SINGLE = "isSingle";
    /**
     * 通知栏消息索引
     */
    public static final String INFORM_INDEX = "informIndex";
    /**
     * 返利金额
     */
    public static final String FANLI_AMOUNT = "fanli_je";
    /**
     * 位置
     */
    public static final String POSITION = "position";
    /**
     * 索引
     */
    public static final String INDEX = "index";
    /**
     * tab 信息
     */
    public static final String TAB_INFO = "tabInfo";
    /**
     * URL地址
     */
    public static final String URL = "url";
    /**
     * 标题
     */
    public static final String TITLE = "title";
    /**
     * 类型
     */
    public static final String TYPE = "type";
    /**
     * web
     */
    public static final String WEB = "web";
    /**
     * 网站id
     */
    public static final String WEB_ID = "webid";
    /**
     * 网站名称
     */
    public static final String WEB_NAME = "webname";
    /**
     * 网站头像
     */
    public static final String WEB_AVATAR = "webavatar";
    /**
     * 搜索类型
     */
    public static final String SEARCH_TYPE = "search_type";
    /**
     * 推广人类型
     */
    public static final String RECOMMENDER_TYPE = "recommender_type";
    /**
     * 第三方平台
     */
    public static final String THIRD_PARTY_PLATFORM = "third_party_platform";
    /**
     * 第三方平台id
     */
    public static final String THIRD_PARTY_ID = "third_party_id";
    /**
     * 第三方平台名称
     */
    public static final String THIRD_PARTY_NAME = "third_party_name";
    /**
     * 第三方平台唯一id
     */
    public static final String THIRD_PARTY_UNION_ID = "third_party_unionid";
    /**
     * 第三方平台 头像
     */
    public static final String THIRD_PARTY_AVATAR = "third_party_avatar";
    /**
     * operator token
     */
    public static final String OP_TOKEN = "opToken";
    /**
     * operator
     */
    public static final String OPERATOR = "operator";
    /**
     * 倒计时
     */
    public static final String COUNT_DOWN = "countDown";
    /**
     * 密码
     */
    public static final String PASSWORD = "password";
    /**
     * A key with no description; callers alone decide what is stored under "map".
     */
    public static final String MAP = "map";
    /**
     * 分享信息
     */
    public static final String SHARE_INFO = "shareInfo";
    /**
     * 精选资讯
     */
    public static final String JX_INFORMATION = "jx_information";
    /**
     * 系统资讯
     */
    public static final String SYSTEM_INFORMATION = "system_information";
    /**
     * 淘宝
     */
    public static final String TAOBAO = "taobao";
    /**
     * 消息列表类型id
     */
    public static final String MSG_LIST_TYPE_ID = "msg_list_type_id";
    /**
     * Stored in camelCase, unlike the snake_case keys around it, so it must be spelled exactly as
     * "isFaddishGoods" wherever it is read.
     */
    public static final String IS_FADDISH_GOODS = "isFaddishGoods";
    /**
     * 地区编码
     */
    public static final String AREA_CODE = "area_code";
    /**
     * The two request codes are integers rather than keys, and they differ (1001 and 1002) so that
     * a result handler can tell which request a reply belongs to.
     */
    public static final int REQUEST_CODE_PRIMARY = 1001;
    /**
     * If another request code is added, it must not reuse 1001 or 1002, or replies to the two
     * requests can no longer be told apart.
     */
    public static final int REQUEST_CODE_SECONDARY = 1002;
    /**
     * 来源
     */
    public final static String SOURCE = "laiyuan";
    /**
     * id
     */
    public static final String ID = "id";
    /**
     * 物品id
     */
    public static final String ITEM_ID = "item_id";
    /**
     * 日期
     */
    public static final String DATE = "date";
    /**
     * 月份
     */
    public static final String MONTH = "month";
    /**
     * config
     */
    public static final String CONFIG = "config";

    /**
     * tabBar
     */
    public static final String TAB_BAR = "tabBar";
    /**
     * 商品 id
     */
    public static final String GOODS_ID = "goods_id";
    /**
     * 物品 来源
     */
    public static final String ITEM_SOURCE = "item_source";
    /**
     * 页码
     */
    public static final String PAGE_NO = "page_no";
    /**
     * 是否精准搜索
     */
    public static final String IS_PRECISE = "is_precise";
    /**
     * 精准搜索 内容
     */
    public static final String PRECISE_CONTENT = "precise_content";
    /**
     * 是否 是网店商品
     */
    public static final String IS_NETWORK_COMMODITY = "is_network_commodity";
    /**
     * 是否客服搜索拼多多后台商品
     */
    public static final String IS_PDD_CUSTOMER_SEARCH = "is_pdd_customer_search";
    /**
     * 列表id
     */
    public static final String LIST_ID = "list_id";
    /**
     * 搜索id
     */
    public static final String SEARCH_ID = "search_id";
    /**
     * 商品 签名
     */
    public static final String GOODS_SIGN = "goods_sign";
    /**
     * Used as it stands; nothing in this class gives its meaning.
     */
    public static final String ZS_DUO_ID = "zs_duo_id";
    /**
     * A generic key whose content is defined only by the code that reads and writes it.
     */
    public static final String VALUE = "value";
    /**
     * 课程id
     */
    public static final String COURSE_ID = "course_id";
    /**
     * 操作类型
     */
    public static final String OPERATION_TYPE = "operation_type";
    /**
     * 模块位置
     */
    public static final String MODULE_POSITION = "module_position";
    /**
     * 对象位置
     */
    public static final String ITEM_POSITION = "item_position";
    /**
     * 可删除的
     */
    public static final String DELETABLE = "deletable";
    /**
     * h5地址
     */
    public static final String MOBILE_URL = "mobile_url";
    /**
     * app跳转地址
     */
    public static final String SCHEMA_URL = "schema_url";
    /**
     * log标签
     */
    public static final String LOG_TAG = "TAG";
    /**
     * 切换标签页
     */
    public static final String SET_CURRENT_ITEM = "setCurrentItem";

    /**
     * 微信id 相关
     */
    public static final String UNION_ID = "unionid";
    /**
     * From here on the keys are short lower-case or camelCase words with no description. UID
     * ("uid") and UNION_ID ("unionid") are different keys and are not interchangeable.
     */
    public static final String UID = "uid";
    public static final String ICON_URL = "iconurl";
    public static final String NAME = "name";
    public static final String CODE = "code";
    /**
     * TOKEN, CODE_TOKEN and OP_TOKEN ("token", "code_token", "opToken") are three separate keys,
     * so a value stored under one is not found under the others.
     */
    public static final String TOKEN = "token";
    public static final String PWD = "pwd";
    public static final String MOBILE = "mobile";
    /**
     * The value "weChat" is in camelCase, not all lower-case.
     */
    public static final String WECHAT = "weChat";
    public static final String CHECK_MOB = "check_mob";
    public static final String FILTER_MOBILE = "filter_mobile";
    public static final String RECOMMENDER = "recommender";
    public static final String CODE_TOKEN = "code_token";
    public static final String INVITE_CODE = "inviteCode";
    public static final String IMAGE = "image";
    public static final String BITMAP = "bitmap";
    public static final String FORM = "form";
    public static final String COUPON = "coupon";
    /**
     * 店铺id
     */
    public static final String SHOP_ID = "shopId";
    /**
     * 搜索标示
     */
    public static final String SEEK_TYPE = "SEEK";
    /**
     * 拼多多对象
     */
    public static final String PT_GOODS_INFO = "PtGoodsInfo";
    /**
     * 数据传递
     */
    public static final String DATA_EXTRA = "DATA";
    /**
     * 废除最后一个操作 请求路径
     */
    public static final String DELETE_OPERATE_PATH = "deleteOperatePath";

}
