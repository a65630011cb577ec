package com.alibaba.baichuan.android.trade.model;

/**
 * Plain stand-in for the Alibaba Baichuan SDK: how a trade page is opened.
 */
public enum OpenType {
    Native
}
