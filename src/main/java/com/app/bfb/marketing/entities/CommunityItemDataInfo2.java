package com.app.bfb.marketing.entities;

import com.app.bfb.goods.entities.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A community post: its id and text, its goods and its images (with several goods, image j
 * belongs to goods j).
 */
public class CommunityItemDataInfo2 {
    /**
     * Every field starts as an empty string or an empty list, never null.
     */
    public String id = "";
    public String content = "";
    public List<Goods> goods = new ArrayList<>();
    public List<Image> image = new ArrayList<>();

    public static class Goods extends GoodsInfo {
        /**
         * Only goods with goods_status true are considered by CommunityItemFragment.authSource.
         */
        public boolean goods_status;
    }

    public static class Image {
        public String img = "";
    }
}
