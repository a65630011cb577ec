/*
 * Hosts a ClassifyInnerFragment in the fl container, under a white status bar on API 23+, with a
 * back button and a search entry. start() is the launch path and sends form and deleteOperatePath
 * as intent extras. onCreate reads form and keeps it, both for getForm() and for opening
 * SeekActivity from the search view.
 */
package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.goods.fragment.ClassifyInnerFragment;

import unnamed.StatusBarUtils;

public class CouponActivity extends BaseActivity {

    @BindView(R.id.seek)
    TextView seek;

    /**
     * Read from the intent in onCreate. It is 1 when the extra is missing.
     */
    private int form;

    /**
     * Builds the intent with both extras and starts it from the given context.
     */
    public static void start(Context context, int form,boolean deleteOperatePath){
        Intent intent=new Intent(context,CouponActivity.class);
        intent.putExtra("form",form);
        intent.putExtra("deleteOperatePath",deleteOperatePath);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        // Status bar background: white on API 23+, black below
        View decorView = getWindow().getDecorView();
        View statusBarView = StatusBarUtils.findStatusBarView(decorView);
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The getColor overload that takes a Theme exists only from API 23, so older
                // versions use the one-argument form.
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        StatusBarUtils.setLightMode(this, true);
        // Any caller that does not set the form extra gets 1.
        form=getIntent().getIntExtra("form",1);
        // After a recreation the fragment manager restores the fragment added the first time.
        if (savedInstanceState == null) {
            ClassifyInnerFragment fragment=new ClassifyInnerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl,fragment).commit();
        }
        
    }

    /**
     * Returns the value read in onCreate, so it should not be relied on before onCreate has run.
     */
    public int getForm() {
        return form;
    }

    @OnClick({R.id.seek,R.id.backBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.seek:
                // Search opens with this screen's form and an empty string.
                SeekActivity.start(this,form,"");
                break;
        }
    }
}
