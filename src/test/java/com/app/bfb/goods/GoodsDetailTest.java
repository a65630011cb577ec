package com.app.bfb.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.app.bfb.AppTest;
import com.app.bfb.goods.activity.CommodityDetail;
import com.app.bfb.goods.activity.DouYinCommodityDetail;
import com.app.bfb.goods.activity.JDCommodityDetail;
import com.app.bfb.goods.activity.PTCommodityDetail;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.X5NoRewardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.AppNavigator;

public class GoodsDetailTest extends AppTest {

    private static GoodsInfo goods(String id, int source) {
        GoodsInfo info = new GoodsInfo();
        info.commodityID = id;
        info.itemSource = source;
        return info;
    }

    @Test
    public void navigatorOpensTheScreenOfEachPlatform() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object[][] cases = {{"610001", 1, CommodityDetail.class}, {"620001", 2, JDCommodityDetail.class},
                {"630001", 3, PTCommodityDetail.class}, {"690001", 9, DouYinCommodityDetail.class}};
        for (Object[] c : cases) {
            AppNavigator.openGoodsDetail(main, goods((String) c[0], (Integer) c[1]));
            Intent intent = next(main);
            assertEquals(((Class<?>) c[2]).getName(), intent.getComponent().getClassName());
            assertEquals(c[0], ((GoodsInfo) intent.getSerializableExtra("DATA")).commodityID);
        }

        AppNavigator.openGoodsDetailById(main, "610009", 1);
        Intent noReward = next(main);
        assertEquals(X5NoRewardActivity.class.getName(), noReward.getComponent().getClassName());
        assertEquals("https://item.taobao.example/610009", noReward.getStringExtra("url"));

        AppNavigator.openGoodsDetailById(main, "999", 1);
        idleUntil(() -> "商品不存在或已下架".equals(toastText()));

        OperationBaseBean operation = new OperationBaseBean();
        operation.goods_id = "630001";
        operation.source = 3;
        AppNavigator.openOperationGoods(main, operation);
        assertEquals(PTCommodityDetail.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
