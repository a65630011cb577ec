/*
 * Lets the user pick a phone area code from a resource array. The choice goes back by setting the
 * static SmsHelper.AREA_CODE before finishing with RESULT_OK, so the caller reads that static and
 * not any result data. start needs an Activity because it starts this screen for a result.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.user_setting.entities.AreaPhoneBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AreaPhoneAdapter;
import unnamed.SmsHelper;

/**
 * The area-code list (R.array.area_phone: "initial,name,code", sorted by initial). A tap makes
 * the row's code the one that the phone screens send (SmsHelper.AREA_CODE) and returns RESULT_OK.
 */
public class AreaSelectActivity extends BaseActivity {

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AreaSelectActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_select);
        initTitleBar(true, getString(R.string.area_select), false, false);
        final List<AreaPhoneBean> areas = new ArrayList<>();
        for (String area : getResources().getStringArray(R.array.area_phone)) {
            // Each entry must have at least three comma-separated parts, passed to AreaPhoneBean
            // in order; an entry with fewer throws ArrayIndexOutOfBoundsException, and any parts
            // past the third are ignored.
            String[] parts = area.split(",");
            areas.add(new AreaPhoneBean(parts[0], parts[1], parts[2]));
        }
        ListView listView = findViewById(R.id.lv_area);
        listView.setAdapter(new AreaPhoneAdapter(this, areas));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was given this same list, so a tap's position indexes it directly;
                // no Intent data is attached to the result.
                SmsHelper.AREA_CODE = areas.get(position).code;
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
