package com.app.bfb.wallet.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's withdrawals to Alipay, newest first, each with its state.
 */
public class ExtractRecordInfo {
    /**
     * The list starts empty and each field starts at "0" or "", so a newly built object holds no
     * nulls.
     */
    public List<RecordBean> list = new ArrayList<>();

    public static class RecordBean {
        public String money = "0";
        public String addtime = "";
        public String status = "";
    }
}
