package com.xiaomi.push;

import android.content.Context;

/**
 * Stand-in for the MiPush SDK class that MiPushClient$6 calls: the push service is absent here,
 * so there is nothing to notify.
 */
public class en {

    public static void a_7(Context context) {
    }
}
