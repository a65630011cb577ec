/*
 * Loads each page with a plain Glide request into a fit-centred ImageView, so pages cannot be
 * pinch-zoomed, unlike the library's preview, and the close, save and indicator overlays appear
 * only when their switches were turned on.
 */
package cc.shinichi.library.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.tool.utility.image.DownloadPictureUtil;
import cc.shinichi.library.view.listener.OnBigImageDownloadListener;

/**
 * Replacement for the BigImageViewPager library (not served): the full-screen preview opened by
 * ImagePreview.start(). It shows the ImagePreview's image list with Glide in a ViewPager starting
 * at its index, on black; a tap on an image closes it when click-close is on. It optionally shows
 * a "1/N" indicator, a close button, and a save button that tells the download listener and saves
 * the image with DownloadPictureUtil.
 */
public class ImagePreviewActivity extends AppCompatActivity {

    private ImagePreview preview;
    private List<String> images;
    private ViewPager pager;
    private TextView indicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preview = ImagePreview.getInstance();
        images = preview.getImageList();

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new ImagePagerAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (preview.isShowIndicator()) {
            indicator = overlayText("", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, root);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateIndicator(position);
                }
            });
        }
        if (preview.isShowCloseButton()) {
            TextView close = overlayText("\u00d7", Gravity.TOP | Gravity.END, root);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (preview.isShowDownButton()) {
            TextView download = overlayText("\u4fdd\u5b58", Gravity.BOTTOM | Gravity.END, root);
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = pager.getCurrentItem();
                    OnBigImageDownloadListener listener = preview.getBigImageDownloadListener();
                    if (listener != null) {
                        listener.onClick(v, position);
                    }
                    DownloadPictureUtil.downloadPicture(ImagePreviewActivity.this, images.get(position));
                }
            });
        }
        setContentView(root);

        int start = Math.max(0, Math.min(preview.getIndex(), images.size() - 1));
        pager.setCurrentItem(start, false);
        updateIndicator(start);
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            preview.reset();
        }
        super.onDestroy();
    }

    private TextView overlayText(String text, int gravity, FrameLayout root) {
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(margin / 2, margin / 2, margin / 2, margin / 2);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        lp.setMargins(margin, margin, margin, margin);
        root.addView(view, lp);
        return view;
    }

    private void updateIndicator(int position) {
        if (indicator != null) {
            indicator.setText((position + 1) + "/" + images.size());
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (preview.isEnableClickClose()) {
                        finish();
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            RequestBuilder<Drawable> request = Glide.with(imageView).load(images.get(position));
            // A placeholder of 0 means none here, so a failed load leaves the page black, while
            // the library falls back to its own failure image.
            if (preview.getErrorPlaceHolder() != 0) {
                request = request.error(preview.getErrorPlaceHolder());
            }
            request.into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
