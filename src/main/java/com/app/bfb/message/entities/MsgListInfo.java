package com.app.bfb.message.entities;

import com.app.bfb.start_up.entities.HomeTypeSettingInfo;

/**
 * One message; msg_type is a numeric string used as the list view type, and info is the action run
 * on a tap.
 */
public class MsgListInfo {
    /**
     * Fields start as empty strings and info and team_info start as objects, so reads need no null
     * check unless the parsed data sets one to null.
     */
    public String msg_id = "";
    public String msg_type = "";
    public String msg_list_type_id = "";
    public String msg_title = "";
    public String msg_content = "";
    public String time = "";
    public String img = "";
    public boolean have_expired;
    public HomeTypeSettingInfo.InfoBean info = new HomeTypeSettingInfo.InfoBean();
    public TeamInfo team_info = new TeamInfo();

    public static class TeamInfo {
        public String nick_name = "";
        public String filter_mobile = "";
        public String role_img = "";
        public String commission = "";
    }
}
