/*
 * Lists the members of one sub-team, taking the title and role type from the extras that start
 * puts in the intent. onCreate builds a filter button and an empty member list, then loads with an
 * empty status. Choosing a status in the filter popup dismisses the popup and loads again with
 * that status. Each load sends role_type and status, and on code 200 redraws the list through
 * showMembers, which SeekTeamMemberActivity also calls. Other codes and failures show a toast, and
 * the progress indicator is dismissed in both callbacks.
 */
package com.app.bfb.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.team.entities.TeamMemberInfo;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.SubteamFilterPopup;
import unnamed.ToastHelper;

/**
 * The members of a sub-team (the role type it was started with), all of them or, as the filter
 * (SubteamFilterPopup) picks, the valid or the invalid ones.
 */
public class SubTeamListActivity extends BaseActivity {

    private LinearLayout members;
    private SubteamFilterPopup filterPopup;

    /**
     * Both extras are read back by these exact keys: team_name once for the title, role_type on
     * every load.
     */
    public static void start(Context context, String teamName, String roleType) {
        Intent intent = new Intent(context, SubTeamListActivity.class);
        intent.putExtra("team_name", teamName);
        intent.putExtra("role_type", roleType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getIntent().getStringExtra("team_name"), false, false);
        LinearLayout content = findViewById(R.id.ll_content);
        final Button filter = new Button(this);
        filter.setId(R.id.ll_filter);
        filter.setText(R.string.filter);
        content.addView(filter);
        members = new LinearLayout(this);
        members.setOrientation(LinearLayout.VERTICAL);
        content.addView(members);
        filterPopup = new SubteamFilterPopup(this, ViewGroup.LayoutParams.MATCH_PARENT, new SubteamFilterPopup.FilterListener() {
            @Override
            public void onFilterSelected(String status, PopupWindow popupWindow) {
                // The popup is dismissed before the request starts, so the progress indicator is
                // not hidden behind it.
                popupWindow.dismiss();
                load(status);
            }
        });
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.showAsDropDown(filter);
            }
        });
        // The first load sends an empty status, before any filter has been chosen.
        load("");
    }

    private void load(String status) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        // Read from the intent on every call, so each reload keeps the role type the screen was
        // started with; getStringExtra gives null if the extra is absent.
        params.put("role_type", getIntent().getStringExtra("role_type"));
        params.put("status", status);
        ApiClient.getInstance().getTeamSublist(params, new ApiCallback<BasicResult<List<TeamMemberInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<TeamMemberInfo>> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    showMembers(members, result.results);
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

    /** One row a member, or the empty text. */
    static void showMembers(LinearLayout list, List<TeamMemberInfo> members) {
        // Old rows are removed first, so each load or search replaces the list instead of
        // appending to it.
        list.removeAllViews();
        Context context = list.getContext();
        for (TeamMemberInfo member : members) {
            TextView row = new TextView(context);
            row.setPadding(0, 16, 0, 16);
            // One line per member from the team_member_row format, filled with nick_name,
            // filter_mobile, regtime and the valid or invalid label, in that order.
            row.setText(context.getString(R.string.team_member_row, member.nick_name, member.filter_mobile, member.regtime,
                    context.getString(member.valid ? R.string.member_valid : R.string.member_invalid)));
            list.addView(row);
        }
        // Checked after the loop, so the empty text appears only when no rows were added; members
        // must not be null, since the loop reads it directly.
        if (members.isEmpty()) {
            TextView empty = new TextView(context);
            empty.setText(R.string.team_empty);
            list.addView(empty);
        }
    }
}
