/*
 * Builds a member search screen in code inside the shared page layout: a type label that opens a
 * list popup, a keyword box, a search button and a vertical list for results. Picking a popup row
 * stores its position in type and shows that row's label. Search sends the trimmed keyword and the
 * current type to the server. On code 200 the results are drawn through
 * SubTeamListActivity.showMembers; any other code, and any failure, shows a toast. The progress
 * indicator is dismissed in both callbacks.
 */
package com.app.bfb.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import unnamed.SpreadListPopup;
import unnamed.ToastHelper;

/**
 * Finds team members by name or mobile, among all or those of a kind picked from a list
 * (SpreadListPopup: its position is the role type, 0 all).
 */
public class SeekTeamMemberActivity extends BaseActivity {

    private LinearLayout members;
    /**
     * Assigned after the views it serves; the item listener reads this field to highlight and
     * dismiss, which works because rows can only be tapped once the popup has been shown.
     */
    private SpreadListPopup typePopup;
    /**
     * Index into the team_member_types array, 0 until a row is picked, which matches the label's
     * initial types[0]; it is sent as a decimal string, so the third row gives "2".
     */
    private int type;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SeekTeamMemberActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.seek_team_member), false, false);
        LinearLayout content = findViewById(R.id.ll_content);
        // Popup positions index this same array, so the label set in the item listener always
        // matches the row that was tapped.
        final String[] types = getResources().getStringArray(R.array.team_member_types);
        final TextView typeText = new TextView(this);
        typeText.setId(R.id.tv_type);
        typeText.setPadding(0, 16, 0, 16);
        typeText.setText(types[0]);
        content.addView(typeText);
        final EditText keywordEdit = new EditText(this);
        keywordEdit.setId(R.id.value_edit);
        keywordEdit.setHint(R.string.seek_team_member_hint);
        content.addView(keywordEdit);
        Button button = new Button(this);
        button.setId(R.id.submit_btn);
        button.setText(R.string.search);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before sending, so " 138 " goes out as "138"; an empty box still
                // triggers a search with an empty keyword.
                search(keywordEdit.getText().toString().trim());
            }
        });
        content.addView(button);
        members = new LinearLayout(this);
        members.setOrientation(LinearLayout.VERTICAL);
        content.addView(members);
        typePopup = new SpreadListPopup(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                type = position;
                typeText.setText(types[position]);
                typePopup.highlightItem(parent, position);
                typePopup.dismiss();
            }
        }, types);
        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePopup.showAtAnchor(typeText, typeText.getBottom());
            }
        });
    }

    private void search(String keyword) {
        progressHud.show();
        // TreeMap keeps the keys in sorted order, so the map reaches ApiClient as keyword, then
        // type.
        Map<String, String> params = new TreeMap<>();
        params.put("keyword", keyword);
        params.put("type", String.valueOf(type));
        ApiClient.getInstance().searchTeamMember(params, new ApiCallback<BasicResult<List<TeamMemberInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<TeamMemberInfo>> result) {
                progressHud.dismiss();
                // Only code 200 counts as success, and result.results is read only in that case.
                if (result.meta.code == 200) {
                    SubTeamListActivity.showMembers(members, result.results);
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
