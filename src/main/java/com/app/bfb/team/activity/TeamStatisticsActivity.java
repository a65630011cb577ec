/*
 * Shows the team's totals and two buttons. One button fetches tip texts and shows them in a
 * SumTeamHintDialog; the other fetches the team summary and opens MyTeamActivity with it. onCreate
 * adds both buttons and then requests the totals. Because the totals arrive after the buttons
 * exist, their text is inserted at index 0, above the buttons. Each request shows the shared
 * progress indicator, dismisses it in both callbacks, and turns a non-200 code or a failure into a
 * toast. Tips and summary are fetched again on every tap, with nothing cached.
 */
package com.app.bfb.team.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.team.entities.SumTeamSummaryInfo;
import com.app.bfb.team.entities.SumTeamTipsInfo;
import com.app.bfb.team.entities.TeamSummaryInfo;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.SumTeamHintDialog;
import unnamed.ToastHelper;

/**
 * The team's data ("团队数据"): its totals, the texts that explain them (SumTeamHintDialog), and
 * the way to the user's team (MyTeamActivity with its summary).
 */
public class TeamStatisticsActivity extends BaseActivity {

    /**
     * Set in onCreate before any addButton call, since addButton appends into it.
     */
    private LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.team_data), false, false);
        content = findViewById(R.id.ll_content);
        addButton(R.id.tv_hint, R.string.team_totals_hint, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTips();
            }
        });
        // Buttons are appended in call order, so the hint button sits above the my-team button.
        addButton(R.id.team_management, R.string.my_team, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMyTeam();
            }
        });
        // The totals request starts only after both buttons exist, so they can be tapped while it
        // is pending.
        progressHud.show();
        ApiClient.getInstance().getTeamTotalSummary(new ApiCallback<BasicResult<SumTeamSummaryInfo>>() {
            @Override
            public void onSuccess(BasicResult<SumTeamSummaryInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    TextView totals = new TextView(TeamStatisticsActivity.this);
                    totals.setId(R.id.tv_sum);
                    // The three counts are strings that default to "", so a missing count fills
                    // its slot in team_totals with empty text.
                    totals.setText(getString(R.string.team_totals, result.results.totalCnt, result.results.directCnt, result.results.indirectCnt));
                    // Index 0 puts the totals first on the page even though they are added last.
                    content.addView(totals, 0);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    private void addButton(int id, int text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        content.addView(button);
    }

    private void showTips() {
        progressHud.show();
        ApiClient.getInstance().getTeamTotalTips(new ApiCallback<BasicResult<SumTeamTipsInfo>>() {
            @Override
            public void onSuccess(BasicResult<SumTeamTipsInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    // A new dialog is built from the freshly fetched tips on every tap.
                    new SumTeamHintDialog(TeamStatisticsActivity.this, result.results).show();
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    /** As the member tab's openMyTeam: the team's summary, then MyTeamActivity with it. */
    private void openMyTeam() {
        progressHud.show();
        ApiClient.getInstance().getTeamSummary(new ApiCallback<BasicResult<TeamSummaryInfo>>() {
            @Override
            public void onSuccess(BasicResult<TeamSummaryInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    // Opens MyTeamActivity only on code 200, passing it the whole fetched summary.
                    MyTeamActivity.start(TeamStatisticsActivity.this, result.results);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }
}
