package com.app.bfb.user_setting.entities;

import java.util.List;

/**
 * The remote configuration, stored as JSON by AppPrefs.saveConfiguration.
 */
public class ConfigurationInfo {

    /**
     * No field has an initial value, so any key the configuration leaves out reads as null, and
     * the booleans read as false.
     */
    public String url_user_agreement;
    public String url_privacy_policy;
    public ThirdPartyScheme thirdparty_scheme;
    public SeekWordRegex seek_word_regex;
    /**
     * These are three separate PreciseSeek blocks, one per prefix, each with its own switch_on_off
     * and regex list. The same prefixes key the lists of SeekWordRegex.
     */
    public PreciseSeek tb_precise_seek;
    public PreciseSeek pdd_precise_seek;
    public PreciseSeek jd_precise_seek;
    public List<H5Url> h5_url;

    public static class ThirdPartyScheme {
        public List<String> Android;
    }

    public static class SeekWordRegex {
        public List<String> pdd_regex;
        public List<String> jd_regex;
        public List<String> tb_regex;
    }

    public static class PreciseSeek {
        public boolean switch_on_off;
        public List<String> regex;
    }

    public static class H5Url {
        public String url;
        public String id;
    }

    public static class TabBar {
    }

    public String qiniu_key;
    public String qiniu_token;

    public String url_income_statement;
    public SettleRules settle_rules;
    public String bind_alipay_remark;

    /** The balance screen's link to the settlement rules, shown while switched on. */
    public static class SettleRules {
        public boolean switch_on_off;
        public String url;
    }

    public String akb_user_agreement;
    public String akb_about_me;
    public ShowPersonalCenter show_personal_center;

    /** The member tab's WeChat entry (shown while my_wechat_num) and the pages of its links. */
    public static class ShowPersonalCenter {
        public boolean my_wechat_num;
        public String wechat_qq_skip_url;
        public String guide_teacher;
        public String apply_dividend_url;
        public String team_data_url;
        public String wechat_robot_url;
    }
}
