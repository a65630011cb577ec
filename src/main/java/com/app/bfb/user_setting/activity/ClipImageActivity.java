/*
 * Lets the user confirm and crop a picture. onCreate reads the image at the Uri it was started
 * with; if that fails, it shows a toast and closes. Otherwise it shows the picture with a confirm
 * button. On confirm, clip cuts the largest centred square, writes it as a JPEG in the cache
 * directory, returns that file's Uri with RESULT_OK and closes. If the picture can't be read or
 * written, no result is set.
 */
package com.app.bfb.user_setting.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ToastHelper;

/**
 * Crops the picture of the Uri it was started with to its middle square, which it returns as a
 * file Uri (RESULT_OK).
 */
public class ClipImageActivity extends BaseActivity {

    /**
     * Set once in onCreate and known to be non-null once the screen is shown, which clip relies
     * on.
     */
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.clip_image), false, false);
        LinearLayout content = findViewById(R.id.ll_content);
        // try-with-resources closes the stream. An error while opening or reading leaves picture
        // null, and so does data that BitmapFactory cannot decode.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            picture = null;
        }
        // The screen closes before any view is added, so clip can never run with a null picture.
        if (picture == null) {
            ToastHelper.showToast(getString(R.string.picture_unreadable));
            finish();
            return;
        }
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(picture);
        content.addView(imageView);
        Button button = new Button(this);
        button.setId(R.id.submit_btn);
        button.setText(R.string.confirm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
        content.addView(button);
    }

    private void clip() {
        // For a 1200x800 picture, side is 800 and the square starts at x 200, y 0; for an odd
        // difference such as 801x800, integer division puts the spare pixel on the right.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        // The timestamp in the name gives each crop a new file, so an earlier result is not
        // overwritten.
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 drops any transparency from the source.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastHelper.showToast(e.getMessage());
            return;
        }
        // The result carries a file Uri pointing into this app's cache directory.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
