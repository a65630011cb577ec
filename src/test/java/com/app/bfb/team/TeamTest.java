/*
 * Walks a logged-in user from the member tab into the team statistics, the user's team, a
 * sub-team's member list and the member search, and checks what each screen shows for the
 * backend's JSON data. openMyTeam chains the screens by building each activity from the intent
 * that the previous one started, and the single test then branches from the MyTeamActivity it
 * returns. Screen contents are compared as text strings joined by newlines, and every asynchronous
 * load is awaited with idleUntil before its assertion. The last part edits the backend data and
 * refreshes, to check the reload and the empty views.
 */
package com.app.bfb.team;

import static com.app.bfb.order.OrdersTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.team.activity.MyTeamActivity;
import com.app.bfb.team.activity.SeekTeamMemberActivity;
import com.app.bfb.team.activity.SubTeamListActivity;
import com.app.bfb.team.activity.TeamStatisticsActivity;
import com.app.bfb.team.entities.TeamSummaryInfo;
import com.app.bfb.user_setting.MemberTabTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import unnamed.SumTeamHintDialog;

/** The team's data from the member tab: totals, the user's team, its sub-teams and the member search. */
public class TeamTest extends AppTest {

    /**
     * Each step builds the next activity from the intent that the previous one started, so a
     * screen that stops starting the following one breaks the chain here. The totals must be
     * loaded before the hint dialog is opened and checked.
     */
    MyTeamActivity openMyTeam() throws Exception {
        MainActivity main = MemberTabTest.loggedIn(backend.data);
        click(main.findViewById(R.id.team_management));
        TeamStatisticsActivity statistics = Robolectric.buildActivity(TeamStatisticsActivity.class, next(main)).setup().get();
        // The totals follow from the data: 2 direct members plus 1 indirect member give the team
        // total of 3.
        idleUntil(() -> texts(statistics.findViewById(R.id.ll_content)).startsWith("团队总人数：3\n直属成员：2\n间接成员：1\n"));
        click(statistics.findViewById(R.id.tv_hint));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SumTeamHintDialog);
        assertEquals("关闭\n团队总人数：直属和间接成员之和\n直属成员：您直接邀请的用户\n间接成员：直属成员邀请的用户\n",
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        click(statistics.findViewById(R.id.team_management));
        return Robolectric.buildActivity(MyTeamActivity.class, next(statistics)).setup().get();
    }

    /**
     * The filter and kind pickers open as popup windows rather than dialogs, so they are read as
     * the latest popup of the application.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void myTeamShowsItsSubTeamsMembersSearchTutorAndRefresh() throws Exception {
        MyTeamActivity team = openMyTeam();
        ViewGroup rows = team.findViewById(R.id.ll_container);
        // The update time is expected as today's date followed by a fixed time of day, so the
        // check holds on whatever day the test runs.
        assertEquals("3\n数据最后更新时间：" + LocalDate.now() + " 06:00:00\n", texts(team.findViewById(R.id.userSum)) + texts(team.findViewById(R.id.tv_update_time)));
        assertEquals("直属成员\n用户数\n2\n本月新增\n1\n上月新增\n1\n本月购物\n1\n上月购物\n1\n"
                + "间接成员\n团队用户数\n1\n本月新增\n0\n上月新增\n1\n本月购物\n0\n上月购物\n0\n", texts(rows.getChildAt(1)) + texts(rows.getChildAt(2)));

        // A sub-team's members, all or filtered.
        click(rows.getChildAt(1));
        // Child 1 of the container is the direct-member row, and clicking it opens the sub-team
        // list. The expected rows take each member's regtime from the backend data, so the check
        // follows the data rather than fixed dates.
        SubTeamListActivity members = Robolectric.buildActivity(SubTeamListActivity.class, next(team)).setup().get();
        View list = ((ViewGroup) members.findViewById(R.id.ll_content)).getChildAt(1);
        idleUntil(() -> texts(list).equals("阿福 139****9000 注册于" + backend.data.getAsJsonArray("team_members").get(0).getAsJsonObject().get("regtime").getAsString()
                + "（有效）\n小美 137****7000 注册于" + backend.data.getAsJsonArray("team_members").get(1).getAsJsonObject().get("regtime").getAsString() + "（无效）\n"));
        // Picking the invalid filter and confirming must leave a single row, the member marked
        // invalid, and the popup must close.
        click(members.findViewById(R.id.ll_filter));
        popup().getContentView().findViewById(R.id.tv_invalid).performClick();
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> texts(list).startsWith("小美") && texts(list).split("\n").length == 1);
        assertTrue(!popup().isShowing());

        // The search, of the kind picked from the list.
        click(team.findViewById(R.id.iv_search));
        SeekTeamMemberActivity seek = Robolectric.buildActivity(SeekTeamMemberActivity.class, next(team)).setup().get();
        // The looper is run 100 ms forward so that the popup with the list of kinds is shown
        // before the list is read.
        click(seek.findViewById(R.id.tv_type));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ListView kinds = popup().getContentView().findViewById(R.id.listView);
        // Item 2 picks the indirect-member kind, as the label then shown in tv_type confirms.
        shadowOf(kinds).performItemClick(2);
        assertEquals("间接成员\n", texts(seek.findViewById(R.id.tv_type)));
        ((EditText) seek.findViewById(R.id.value_edit)).setText("136");
        // Searching 136 among indirect members finds one member. 139 belongs to a direct member in
        // the data, so the same kind then gives the empty text.
        click(seek.findViewById(R.id.submit_btn));
        // Child 3 of ll_content holds the results and is read again for the second search.
        View found = ((ViewGroup) seek.findViewById(R.id.ll_content)).getChildAt(3);
        idleUntil(() -> texts(found).startsWith("大壮 136****6000"));
        ((EditText) seek.findViewById(R.id.value_edit)).setText("139");
        click(seek.findViewById(R.id.submit_btn));
        idleUntil(() -> texts(found).equals("暂无成员\n"));

        click(team.findViewById(R.id.tutor));
        Dialog tutor = ShadowDialog.getLatestDialog();
        assertEquals("团队导师微信\nbfb-tutor-01\n关闭\n复制\n", texts(tutor.getWindow().getDecorView()));
        // The confirm button of the tutor dialog copies the shown id and reports it with a toast.
        tutor.findViewById(R.id.tv_hint_v2_confirm).performClick();
        assertEquals("复制成功", toastText());
        click(team.findViewById(R.id.cent_commission));
        assertTrue(next(team).getStringExtra("url").endsWith("/h5/activity"));

        // The refresh loads the team again; without sub-teams it shows the empty view.
        JsonObject member = new JsonObject();
        // The added member, with role_type 2, raises the total to 4. The empty subs array removes
        // the sub-team rows, so after the refresh the container has two children, with the empty
        // view at index 1.
        member.addProperty("role_type", 2);
        backend.data.getAsJsonArray("team_members").add(member);
        backend.data.getAsJsonObject("team").add("subs", new JsonArray());
        ((SmartRefreshLayout) team.findViewById(R.id.refreshLayout)).autoRefresh();
        idleUntil(() -> texts(team.findViewById(R.id.userSum)).equals("4\n"));
        assertEquals(2, rows.getChildCount());
        assertEquals("暂无成员\n", texts(rows.getChildAt(1)));
        // Started with an empty TeamSummaryInfo, the screen shows the empty view right after
        // setup, with no wait for a load.
        MyTeamActivity.start(team, new TeamSummaryInfo());
        ViewGroup none = Robolectric.buildActivity(MyTeamActivity.class, next(team)).setup().get().findViewById(R.id.ll_container);
        assertEquals("暂无成员\n", texts(none.getChildAt(1)));
    }
}
