/*
 * Base for the app's fragments: on attach it keeps the host's context and activity and makes a
 * progress HUD for that context, which openActivity also uses to start screens.
 */
package com.app.bfb.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.kaopiz.kprogresshud.KProgressHUD;

public class BaseFragment extends Fragment {

    public KProgressHUD progressHud;
    protected Activity activity;
    protected Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // context, activity and progressHud stay null until this runs.
        this.context = context;
        activity = getActivity();
        progressHud = KProgressHUD.create(context);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }
}
