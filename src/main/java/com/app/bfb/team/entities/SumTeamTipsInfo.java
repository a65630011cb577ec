/*
 * Three tip texts for the team totals, each empty by default.
 */
package com.app.bfb.team.entities;

public class SumTeamTipsInfo {
    public String totalCntTip = "";
    public String directTip = "";
    public String indirectTip = "";
}
