/*
 * Plain holder for a balance summary: title, status, income totals by source and a month, all
 * strings defaulting to empty.
 */
package com.app.bfb.wallet.entities;

public class RemainingSumInfoV2 {
    public String title = "";
    public String status = "";
    
    public String sum_income = "";
    public String self_income = "";
    public String team_income = "";

    public String dividend_income = "";
    
    
    public String month = "";
}
