package com.mob.secverify;

import android.view.View;

/**
 * Plain stand-in for the Mob SecVerify SDK: told when a custom view on the sign-in page is tapped
 * (never here, as the page never opens).
 */
public interface CustomViewClickListener {

    void onClick(View view);
}
