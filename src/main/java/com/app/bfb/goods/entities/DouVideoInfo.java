package com.app.bfb.goods.entities;

public class DouVideoInfo {
}
