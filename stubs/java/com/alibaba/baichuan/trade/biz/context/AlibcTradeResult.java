package com.alibaba.baichuan.trade.biz.context;

/**
 * Plain stand-in for the Alibaba Baichuan SDK: the trade result handed to onTradeSuccess (never
 * produced here, as no trade can open).
 */
public class AlibcTradeResult {
}
