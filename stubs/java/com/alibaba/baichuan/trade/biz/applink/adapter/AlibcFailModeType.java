package com.alibaba.baichuan.trade.biz.applink.adapter;

/**
 * Plain stand-in for the Alibaba Baichuan SDK: what to do when the Taobao app can't be opened.
 */
public enum AlibcFailModeType {
    AlibcNativeFailModeNONE
}
