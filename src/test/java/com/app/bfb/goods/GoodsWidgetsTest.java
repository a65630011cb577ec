/*
 * Checks two goods widgets with Robolectric. The compare dialog closes on either button but
 * reports only the confirm tap to its listener, as position 0. The recommend row is built and
 * bound by hand from goods parsed out of JSON, and a tap on its root hands that goods to the
 * listener. Both tests first set up the main screen so the widgets have a live activity.
 */
package com.app.bfb.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.goods.adapter.RecommendGoodsAdapter;
import com.app.bfb.goods.entities.CompareInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.widget.dialog.CompareDialog;
import com.app.bfb.start_up.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppPrefs;

public class GoodsWidgetsTest extends AppTest {

    @Test
    public void compareDialogReportsOnlyTheConfirmButton() {
        // A fully set-up main activity is the host the dialog is shown in.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CompareInfo info = new CompareInfo();
        info.title = "比价提示";
        info.button1 = "取消";
        info.button2 = "去比价";
        List<Object> results = new ArrayList<>();
        // The listener records only the position, so results shows which button reached it and how
        // many times.
        CompareDialog dialog = new CompareDialog(activity, info, (position, data) -> results.add(position));
        dialog.show();
        assertEquals("去比价", ((TextView) dialog.findViewById(R.id.confirmBtn)).getText().toString());
        // Cancel closes the dialog without calling the listener, so results must still be empty.
        click(dialog.findViewById(R.id.cancelBtn));
        assertFalse(dialog.isShowing());
        assertTrue(results.isEmpty());

        dialog.show();
        click(dialog.findViewById(R.id.confirmBtn));
        assertFalse(dialog.isShowing());
        // Confirm reports position 0 exactly once across both showings.
        assertEquals(Arrays.asList(0), results);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recommendRowShowsItsGoodsAndReportsATap() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppPrefs.saveAccount("nick", "10086", "token-1");
        // The title carries markup; the name check needs only the shown text to end in the plain
        // words. With coupon_price 0 the coupon block goes invisible, price 59 reads ¥59 and
        // commission 4.2 reads as the share gain ¥4.2.
        GoodsInfo goods = new Gson().fromJson("{\"data_id\":\"620002\",\"item_source\":2,\"title\":\"<span class=H>蓝牙</span>音箱\","
                + "\"shop_name\":\"音频馆\",\"price\":59,\"coupon_price\":0,\"commission\":4.2,\"sale_volume\":\"12800\"}", GoodsInfo.class);
        RecommendGoodsAdapter adapter = new RecommendGoodsAdapter(activity, Arrays.asList(goods));
        List<GoodsInfo> tapped = new ArrayList<>();
        adapter.setOnItemClickListener((position, data) -> tapped.add((GoodsInfo) data));
        // The raw cast lets createViewHolder and bindViewHolder take a plain ViewHolder, whatever
        // holder type the adapter declares.
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter) adapter;
        // The FrameLayout serves only as the parent for inflation, and 0 is the view type asked
        // for.
        RecyclerView.ViewHolder row = rows.createViewHolder(new FrameLayout(activity), 0);
        rows.bindViewHolder(row, 0);

        assertTrue(((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString().endsWith("蓝牙音箱"));
        assertEquals("¥59", ((TextView) row.itemView.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.ll_coupon).getVisibility());
        assertEquals("分享赚¥4.2", ((TextView) row.itemView.findViewById(R.id.tv_share_gain)).getText().toString());
        // Tapping the root passes the bound goods to the listener, so tapped holds that same
        // object.
        click(row.itemView.findViewById(R.id.root));
        assertEquals(Arrays.asList(goods), tapped);
    }
}
