/*
 * Team summary with one SubInfo for each sub-team. Its strings and list start non-null, and it
 * implements Serializable so the whole object can be written out.
 */
package com.app.bfb.team.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamSummaryInfo implements Serializable {
    public String user_sum = "";
    public String last_team_update_time = "";
    public boolean show_cent_commission;
    public String url = "";
    public List<SubInfo> sub_info = new ArrayList<>();
    /** The WeChat of the team's tutor. */
    public String team_management_wechat = "";

    /**
     * Must stay Serializable as well, or serializing a summary whose sub_info list holds SubInfo
     * items fails.
     */
    public static class SubInfo implements Serializable {
        public String team_name = "";
        public int role_type;
        public String total_member = "";
        public String this_month_new_member = "";
        public String last_month_new_member = "";
        public String this_month_shopping_count = "";
        public String last_month_shopping_count = "";
    }
}
