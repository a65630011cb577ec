package com.mob.secverify;

import android.view.View;

import java.util.List;

/**
 * Plain stand-in for the Mob SecVerify SDK: registers custom views for the sign-in page; it only
 * keeps them, as the page never opens here.
 */
public class CustomUIRegister {

    private static List<View> customViews;
    private static CustomViewClickListener customViewClickListener;

    public static void addCustomizedUi(List<View> views, CustomViewClickListener listener) {
        customViews = views;
        customViewClickListener = listener;
    }
}
