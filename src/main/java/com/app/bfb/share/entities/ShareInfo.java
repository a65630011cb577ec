/*
 * Copies the goods' title, main image and gallery when built. The share text and link then come
 * from whichever of three promotion results the caller passes. Each setShareInfo overwrites both
 * fields, so the last call wins, and until one is called both stay empty strings.
 */
package com.app.bfb.share.entities;

import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a goods share carries: the goods' title and images, and the platform's share text and
 * promotion link.
 */
public class ShareInfo implements Serializable {
    public String commodityName;
    public String commodityImg;
    public List<String> commodityGallery;
    public String shareText = "";
    public String shareUrl = "";

    public ShareInfo(GoodsInfo goodsInfo) {
        commodityName = goodsInfo.commodityName;
        commodityImg = goodsInfo.commodityImg;
        // The gallery is copied into a new list, so later changes to the goods' list don't reach
        // this share; the gallery must not be null.
        commodityGallery = new ArrayList<>(goodsInfo.commodityGallery);
    }

    public void setShareInfo(TaoCommandInfo info) {
        shareText = info.kl;
        shareUrl = info.url;
    }

    public void setShareInfo(JDTransferUrlInfo info) {
        shareText = info.share_text;
        shareUrl = info.url;
    }

    public void setShareInfo(PTUrlInfo info) {
        shareText = info.shareText;
        shareUrl = info.short_url;
    }
}
