package com.app.bfb.wallet.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The balance ledger: what came into the balance and went out of it, newest first.
 */
public class RemainingSumDetailInfo {
    /**
     * The list starts empty, so a new object can be iterated without a null check.
     */
    public List<DetailBean> list = new ArrayList<>();

    public static class DetailBean {
        public String title = "";
        /** Signed: "-50" for money that left the balance. */
        public String money = "0";
        public String addtime = "";
    }
}
