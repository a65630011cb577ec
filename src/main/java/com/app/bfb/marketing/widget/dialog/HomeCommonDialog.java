/*
 * Non-cancelable dialog that shows the image of the first slide in the given list, sized to the
 * screen from the slide's dimensions. Tapping the image hands this dialog and the slide to the
 * listener without dismissing; tapping the close icon dismisses it, and setCancelable(false) also
 * blocks the back key, so within this class the close icon is the only way to dismiss.
 */
package com.app.bfb.marketing.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.start_up.entities.SlidesInfoV2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import unnamed.BaseDialog;
import unnamed.DensityUtils;

/**
 * 首页通用弹窗
 */
public class HomeCommonDialog extends BaseDialog {
    /**
     * Must hold at least one slide; only the first one is shown and reported.
     */
    private List<SlidesInfoV2.Slide> slides;
    private OnSlideClickListener listener;
    private String imageUrl;
    
    public HomeCommonDialog(Context context, List<SlidesInfoV2.Slide> slides, OnSlideClickListener listener) {
        super(context);
        this.slides = slides;
        this.listener = listener;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_home_common, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        //设置点击其它区域dialog不会消失
        setCancelable(false);
        ImageView ivImg = findViewById(R.id.iv_img);
        ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
        SlidesInfoV2.Slide slide = slides.get(0);
        if (slide.window != 0) {
            // Float math scales the screen width by image_width / window, and the height keeps the
            // image's aspect ratio; e.g. screen 1080, image_width 600 and window 750 give width
            // 864, and image_height 800 then gives height 1152. With window 0 the layout's own
            // size is kept.
            layoutParams.width = (int) (1.0F * DensityUtils.getScreenWidth(getContext()) * slide.image_width / slide.window);
            layoutParams.height = (int) (1.0F * layoutParams.width * slide.image_height / slide.image_width);
            ivImg.setLayoutParams(layoutParams);
        }
        //显示新图片
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.img_holder_promotion_big)
                .error(R.mipmap.img_holder_promotion_big);
        // The same placeholder shows while loading and if loading fails.
        Glide.with(getContext())
                .load(slide.img)
                .apply(options)
                .into(ivImg);
    }
    
    @OnClick({R.id.iv_img, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_img:
                if (listener != null) {
                    // The dialog stays open; the listener receives it and decides whether to
                    // dismiss.
                    listener.onSlideClick(this, slides.get(0));
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
    
    public interface OnSlideClickListener {
        void onSlideClick(Dialog dialog, SlidesInfoV2.Slide slide);
    }
}
