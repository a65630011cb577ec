/*
 * Keeps the Context passed at construction and, when onCallback runs, hands it to en.a_7; the int
 * and String go to ba.a.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.push.en;
import com.xiaomi.push.service.ba;

final class MiPushClient$6 extends ba.a
{
    final Context context;
    
    MiPushClient$6(final int n, final String s, final Context context) {
        super(n, s);
        this.context = context;
    }
    
    @Override
    public void onCallback() {
        en.a_7(this.context);
    }
}
