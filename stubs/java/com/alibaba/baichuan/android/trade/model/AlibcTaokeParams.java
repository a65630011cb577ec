package com.alibaba.baichuan.android.trade.model;

/**
 * Plain stand-in for the Alibaba Baichuan SDK: the rebate parameters slot of AlibcTrade.openByUrl
 * (the app always passes null).
 */
public class AlibcTaokeParams {
}
