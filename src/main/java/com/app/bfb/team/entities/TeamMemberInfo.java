package com.app.bfb.team.entities;

/**
 * A member of the user's team.
 */
public class TeamMemberInfo {
    public String nick_name = "";
    public String filter_mobile = "";
    public String regtime = "";
    public int role_type;
    /**
     * Picks the member_valid or member_invalid text in each row.
     */
    public boolean valid;
}
