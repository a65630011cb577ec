package com.app.bfb.wallet.entities;

public class RemainingSumDetailInfo {
}
