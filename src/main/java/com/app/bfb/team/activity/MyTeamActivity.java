/*
 * Shows a team summary screen. start passes a TeamSummaryInfo in the intent, init reads it back
 * and draws it, and pull-to-refresh fetches a fresh summary from the API. bindSummary rewrites the
 * header texts and rebuilds every child of llContainer after the first: one inflated row per
 * sub_info entry, or the empty view when the list is empty. showEmptyState does the same clearing
 * but adds only the empty view. Toolbar taps go through onViewClicked, and a tap on a row opens
 * the sub-team list for that row's team.
 */
package com.app.bfb.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.team.entities.TeamSummaryInfo;
import com.app.bfb.team.widget.dialog.TeamManagementWeChatDialog;
import com.app.bfb.web_view.WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.DensityUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class MyTeamActivity extends BaseActivity {

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.userSum)
    TextView userSum;
    @BindView(R.id.tv_update_time)
    TextView tvUpdateTime;
    @BindView(R.id.cent_commission)
    ImageView centCommission;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    /**
     * The last summary drawn. It is set from the intent in init and replaced only by a refresh
     * that returns code 200 with non-null results.
     */
    private TeamSummaryInfo teamSummary;
    /**
     * Inflated once and re-added on each redraw. removeViews from index 1 detaches it first,
     * because a view with a parent cannot be added again.
     */
    private View emptyView;

    public static void start(Context context, TeamSummaryInfo teamSummaryInfo) {
        Intent intent = new Intent(context, MyTeamActivity.class);
        // Stored under the key DATA as a Serializable, which init reads back with
        // getSerializableExtra.
        intent.putExtra("DATA", teamSummaryInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        // Must come after setContentView so that the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        init();
    }

    /**
     * Back and search act whatever the data; the tutor dialog opens only when a summary is
     * present.
     */
    @OnClick({R.id.back_btn, R.id.iv_search, R.id.cent_commission, R.id.tutor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.iv_search:
                SeekTeamMemberActivity.start(this);
                break;
            case R.id.tutor:
                if (teamSummary != null) {
                    TeamManagementWeChatDialog dialog = new TeamManagementWeChatDialog(this, teamSummary);
                    dialog.show();
                }
                break;
            case R.id.cent_commission:
                WebViewActivity.start(this, teamSummary.url);
                break;
        }
    }

    private void init() {
        Intent intent = getIntent();
        // bindSummary below draws straight from this value.
        teamSummary = (TeamSummaryInfo) intent.getSerializableExtra("DATA");
        // Inflated with llContainer as the parent but not attached, so it gets
        // LinearLayout.LayoutParams, which the casts in showEmptyState and bindSummary depend on.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_data_team_summary, llContainer, false);
        bindSummary();
        // Only the pull gesture loads from the network; the first screen comes from the intent
        // data alone.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadSummary();
            }
        });
    }

    private void loadSummary() {
        // The progress overlay and the pull indicator are both closed in each callback, whether it
        // succeeds or fails.
        progressHud.show();
        ApiClient.getInstance().getTeamSummary(new ApiCallback<BasicResult<TeamSummaryInfo>>() {
            @Override
            public void onSuccess(BasicResult<TeamSummaryInfo> result) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                // Only code 200 with non-null results replaces teamSummary. Any other code shows
                // the server message and keeps the old data on screen.
                if (result.meta.code == 200) {
                    if (result.results != null) {
                        teamSummary = result.results;
                        bindSummary();
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
                // Checked apart from the code, so null results show the empty state whatever the
                // code. For example, code 500 with null results shows both the toast and the empty
                // view.
                if (result.results == null) {
                    showEmptyState();
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                ToastHelper.showToast(msg);
                // teamSummary is left unchanged here; only the rows are swapped for the empty
                // view.
                showEmptyState();
            }
        });
    }

    private void showEmptyState() {
        // Child 0 is kept and everything after it is removed. For example, 4 children give
        // removeViews(1, 3), which leaves one child before the empty view goes in.
        int subInfoViewCount = llContainer.getChildCount();
        if (subInfoViewCount > 1) {
            llContainer.removeViews(1, subInfoViewCount - 1);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
        // A negative 40 dp top margin pulls the view up so it overlaps the bottom of the kept
        // first child.
        layoutParams.topMargin = DensityUtils.dpToPx(-40f);
        llContainer.addView(emptyView, layoutParams);
    }

    private void bindSummary() {
        this.userSum.setText(teamSummary.user_sum);
        // isEmpty is true for both null and "", and either case clears the label instead of
        // showing the prefix with nothing after it.
        if (!TextUtils.isEmpty(teamSummary.last_team_update_time)) {
            this.tvUpdateTime.setText(String.format("数据最后更新时间：%s", teamSummary.last_team_update_time));
        } else {
            this.tvUpdateTime.setText("");
        }
        // GONE rather than INVISIBLE, so the hidden icon takes no space.
        this.centCommission.setVisibility(teamSummary.show_cent_commission ? View.VISIBLE : View.GONE);

        // Same clearing as in showEmptyState, so a refresh replaces the rows instead of adding to
        // them.
        int subInfoViewCount = llContainer.getChildCount();
        if (subInfoViewCount > 1) {
            llContainer.removeViews(1, subInfoViewCount - 1);
        }
        if (teamSummary.sub_info.isEmpty()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dpToPx(-40f);
            llContainer.addView(emptyView, layoutParams);
        } else {
            for (int i = 0; i < teamSummary.sub_info.size(); i++) {
                final TeamSummaryInfo.SubInfo subInfo = teamSummary.sub_info.get(i);
                View subInfoView = LayoutInflater.from(this).inflate(R.layout.layout_item_team_summary_sub_info, llContainer, false);
                TextView tvName = subInfoView.findViewById(R.id.tv_name);
                TextView tvTotal = subInfoView.findViewById(R.id.tv_total);
                TextView tvThisMonthNew = subInfoView.findViewById(R.id.tv_this_month_new);
                TextView tvLastMonthNew = subInfoView.findViewById(R.id.tv_last_month_new);
                TextView tvThisMonthShoppingCount = subInfoView.findViewById(R.id.tv_this_month_shopping_count);
                TextView tvLastMonthShoppingCount = subInfoView.findViewById(R.id.tv_last_month_shopping_count);
                TextView tvTextTotal = subInfoView.findViewById(R.id.tv_text_total);
                // Only row 0 uses the first label; every later row uses the second.
                tvTextTotal.setText(i == 0 ? "用户数" : "团队用户数");
                tvName.setText(subInfo.team_name);
                tvTotal.setText(subInfo.total_member);
                tvThisMonthNew.setText(subInfo.this_month_new_member);
                tvLastMonthNew.setText(subInfo.last_month_new_member);
                tvThisMonthShoppingCount.setText(subInfo.this_month_shopping_count);
                tvLastMonthShoppingCount.setText(subInfo.last_month_shopping_count);
                // Each row carries its own SubInfo on its tag, and the listener reads it back from
                // the tapped view rather than from the loop variable.
                subInfoView.setTag(subInfo);
                subInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TeamSummaryInfo.SubInfo subInfo = (TeamSummaryInfo.SubInfo) v.getTag();
                        SubTeamListActivity.start(MyTeamActivity.this, subInfo.team_name, String.valueOf(subInfo.role_type));
                    }
                });
                // Inflating with llContainer as the parent gives LinearLayout params. The margin
                // is changed on that same object, which the view keeps, so addView below needs no
                // params. Row 0 is pulled up 40 dp like the empty view, and each later row gets a
                // 12 dp gap.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subInfoView.getLayoutParams();
                if (i == 0) {
                    layoutParams.topMargin = DensityUtils.dpToPx(-40f);
                } else {
                    layoutParams.topMargin = DensityUtils.dpToPx(12f);
                }
                llContainer.addView(subInfoView);
            }
        }
    }
}
