package com.app.bfb.share.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.share.entities.ShareInfo;
import com.bumptech.glide.Glide;

/**
 * The goods share screen: the goods' title, its share text and link, and its images.
 */
public class ShareCommodityActivity extends BaseActivity {

    public static void start(Context context, ShareInfo shareInfo) {
        Intent intent = new Intent(context, ShareCommodityActivity.class);
        intent.putExtra("DATA", shareInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.share_goods), false, false);
        ShareInfo shareInfo = (ShareInfo) getIntent().getSerializableExtra("DATA");
        LinearLayout content = findViewById(R.id.ll_content);
        for (String text : new String[]{shareInfo.commodityName, shareInfo.shareText, shareInfo.shareUrl}) {
            TextView textView = new TextView(this);
            textView.setText(text);
            textView.setTextIsSelectable(true);
            content.addView(textView);
        }
        for (String img : shareInfo.commodityGallery) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            content.addView(imageView);
            Glide.with(imageView).load(img).into(imageView);
        }
    }
}
