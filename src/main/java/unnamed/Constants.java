/*
 * Gathers app-wide constant values: share package names, runtime permission groups, login types,
 * state and flag codes, category and order status strings, item layout types, result and request
 * codes, and a default shortcut list as JSON. Each member is a static final field or an interface
 * field (implicitly static final), except userGrade, the only mutable static. Several groups reuse
 * the same numbers or strings, so a value alone does not tell which group it belongs to.
 */
package unnamed;

import android.Manifest;

public class Constants {

    public static class SharePackages{
        public static final String WECHAT_PACKAGE = "com.tencent.mm";//微信
        public static final String QQ_PACKAGE = "com.tencent.mobileqq";//QQ
    }
    
    /**
     * Each array groups the permissions asked for together in one runtime request.
     * CAMERA_STORAGE_PERMISSIONS is the storage pair of WRITE_STORAGE_PERMISSIONS with CAMERA
     * placed first.
     */
    public interface Permissions {
        String[] WRITE_STORAGE_PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        };
        String[] CAMERA_STORAGE_PERMISSIONS = {
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        };
        String[] LOCATION_PERMISSIONS = {
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        };
    }

    /**
     * Starts with a slash and has none at the end, so appending "/x" gives "/shopapp/x".
     */
    public static final String BASE_PATH = "/shopapp";
    public static final String PLATFORM_QQ = "qq";
    public static final String PLATFORM_WECHAT = "wechat";
    /**
     * The user's grade, set by the member tab from the user info; mutable, not a constant.
     */
    public static int userGrade = 0;
    public static final String LOGIN_TYPE_PHONE = "phone";//手机号登录
    public static final String LOGIN_TYPE_PASSWORD = "pwd";//密码登录
    
    /**
     * 用户状态；0新注册用户，1通过手机号注册，2密码设置，3人脸注册，4人脸登录
     */
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;
    public static final int STATE_6 = 6;
    public static final int STATE_7 = 7;
    public static final int STATE_8 = 8;
    public static final int STATE_9 = 9;
    public static final int STATE_10 = 10;
    public static final int STATE_11 = 11;
    public static final int STATE_12 = 12;
    public static final int STATE_13 = 13;
    
    public static final int FLAG_1 = 1; //编辑下级权限第一步
    public static final int FLAG_2 = 2; //编辑下级权限第二步
    public static final int FLAG_3 = 3; //编辑下级权限第三步
    
    
    public interface FilterType {
        String ALL = "all";//全部
        String VALID = "valid";//有效
        String INVALID = "invalid";//失效
    }
    
    public static final int ACTION_1 = 1; //新手引导
    public static final int ACTION_2 = 2; //购买返
    
    
    public interface ItemFlags {
        interface ItemFlag {
            int FLAG_0 = 0;
            int FLAG_1 = 1;
            int FLAG_2 = 2;
            int FLAG_3 = 3;
        }
    }

    /**
     * These share names and values 0 to 6 with the class-level STATE_0 to STATE_6 but carry their
     * own meanings. Outside this interface they must be written as StateCode.STATE_n to pick this
     * set.
     */
    public interface StateCode {
        int STATE_0 = 0;//邀请
        int STATE_1 = 1;//确认
        int STATE_2 = 2;//驳回
        int STATE_3 = 3;//冻结
        int STATE_4 = 4;//申请解绑
        int STATE_5 = 5;//不能自己邀请自己
        int STATE_6 = 6;//不是商家用户
    }

    //*****状态码定义 start****
    /**
     * 商户经营类目
     */
    public static final String STATUS_202 = "202";//日用百货
    public static final String STATUS_203 = "203";//美妆个护
    public static final String STATUS_201 = "201";//服饰内衣
    /**
     * 百货精选
     */
    public static final String STATUS_100 = "100";//生活超市
    public static final String STATUS_103 = "103";//品牌女装
    public static final String STATUS_108 = "108";//居家生活
    public static final String STATUS_109 = "109";//营养保健
    /**
     * 极有家精选
     */
    public static final String STATUS_101 = "101";//美妆护肤
    public static final String STATUS_104 = "104";//内衣配饰
    public static final String STATUS_105 = "105";//精品男装
    /**
     * 每日爆款
     */
    public static final String STATUS_106 = "106";//运动户外
    public static final String STATUS_107 = "107";//精品童装
    
    //******状态代码定义 end****

    
    /**
     * 选集模式 1：单选
     */
    public interface ChoiceMode{
    	/**
    	 * Modes are the strings "1" to "3", not ints, so they match only by string comparison.
    	 */
    	String MODE_1 = "1";
    	String MODE_2 = "2";
    	String MODE_3 = "3";
    }
    
    public static final int ITEM_TYPE_1 = 1;//原始布局
    public static final int ITEM_TYPE_2 = 2;//新布局1
    public static final int ITEM_TYPE_3 = 3;//新布局2
    public static final int ITEM_TYPE_4 = 4;//新布局3
    public static final int ITEM_TYPE_5 = 5;//滚动广告
    public static final int ITEM_TYPE_6 = 6;//手动添加自定义助力PID
    
    
    public interface ResultCode {
        int CODE_0 = 0;
        int CODE_1 = 1;//允许购买
        int CODE_2 = 2;//系统还没有商品
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_8 = 8;
        int CODE_9 = 9;//非阿里妈妈商品
        int CODE_10 = 10;//购买不成功
        
    }
    
    
    /**
     * 收货地址状态码
     */
    public static final int CODE_101 = 101;//默认地址有变换，需要刷新
    
    
    /**
     * FLAG_ON and FLAG_ENABLED hold the same "1", so a check against either accepts the same
     * value.
     */
    public static final String FLAG_OFF = "0";
    public static final String FLAG_ON = "1";
    public static final String FLAG_ENABLED = "1";
    /**
     * 点击返回码
     */
    public static final int CODE_50024 = 50024; //在拼单支付界面
    public static final int CODE_50025 = 50025; //在所有列表页面
    /**
     * 拼单状态码
     */
    public static final String ORDER_202 = "202";//去支付
    public static final String ORDER_203 = "203";//再拼一个
    public static final String ORDER_204 = "204";//继续支付

    /**
     * The nested static classes only namespace the keys, which are read as
     * AnalyticsConfig.Keys.NAME.
     */
    public static class AnalyticsConfig{
        public static class Keys{
            public static final String VERSION = "2.11.2";
            public static final String SYSTEM_NOTIFICATION = "System_Notification";
            public static final String SELECTED_ACTIVITIES = "Selected_Activities";
        }
    }

    /**
     * A JSON array of five objects, each with img and url strings and a numeric choose field (5
     * for the first four, 2 for the last). The quotes are escaped to fit one Java literal, and any
     * edit must keep it valid JSON for a parser to read.
     */
    public static final String SHORTCUT_JSON ="[{\"img\":\"http://avatar.imagehost.example/2020112315021681417\",\"choose\":5,\"url\":\"http://new.m.shopapp.example/quickLogin\"},{\"img\":\"http://avatar.imagehost.example/2020112315023216252\",\"choose\":5,\"url\":\"https://www.shopapp.example/findMyOrder\"},{\"img\":\"http://avatar.imagehost.example/2020112315025751169\",\"choose\":5,\"url\":\"https://www.shopapp.example/authorizationManagement\"},{\"img\":\"http://avatar.imagehost.example/2020112315032094277\",\"choose\":5,\"url\":\"https://www.shopapp.example/browseHistory\"},{\"img\":\"http://avatar.imagehost.example/2020112315042365094\",\"choose\":2,\"url\":\"https://new.m.shopapp.example/teamDataList\"}]";

    public static final String ACTIVITY_RESULT_API = "activityResultApi";
    public static final int REQUEST_1 = 1;
    public static final int REQUEST_2 = 2;
    public static final int REQUEST_3 = 3;
    public static final int REQUEST_4 = 4;
    public static final int REQUEST_9 = 9;

    public static final int SORT_1 = 1;
    public static final int SORT_2 = 2;
    public static final int SORT_3 = 3;
    public static final int SORT_4 = 4;
}
