package com.app.bfb.team.entities;

/**
 * The team's totals: all members, direct and indirect ones.
 */
public class SumTeamSummaryInfo {
    /**
     * The counts are strings, displayed as sent and never added up here.
     */
    public String totalCnt = "";
    public String directCnt = "";
    public String indirectCnt = "";
}
