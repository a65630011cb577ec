package com.app.bfb.goods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.app.bfb.AppTest;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.X5NoRewardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.AppNavigator;

public class GoodsDetailTest extends AppTest {

    /**
     * Goods that earn no rebate open their web page, and an error answer is toasted; DetailScreensTest
     * opens each platform's screen, MiddlePageTest the relay's goods.
     */
    @Test
    public void navigatorOpensNoRewardPagesAndToastsErrors() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoodsInfo goods = new GoodsInfo();
        goods.commodityID = "610009";
        goods.itemSource = 1;
        // Goods 610009 earns no rebate, so the navigator opens X5NoRewardActivity on its item page
        // rather than a detail screen.
        AppNavigator.openGoodsDetail(main, goods);
        Intent noReward = next(main);
        assertEquals(X5NoRewardActivity.class.getName(), noReward.getComponent().getClassName());
        assertEquals("https://item.taobao.example/610009", noReward.getStringExtra("url"));

        goods.commodityID = "999";
        AppNavigator.openGoodsDetail(main, goods);
        // The error answer arrives later, so the toast is awaited.
        idleUntil(() -> "商品不存在或已下架".equals(toastText()));
    }
}
