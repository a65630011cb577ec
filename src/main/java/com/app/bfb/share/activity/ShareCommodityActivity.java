package com.app.bfb.share.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.share.entities.ShareInfo;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import unnamed.ImageHelper;

/**
 * The goods share screen: the goods' title, its share text and link, and its images. Its static
 * helpers load, save and hand on share images; each works when the returned source is subscribed
 * to, off the main thread where the caller subscribes there.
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
        // Must come from start(); without the DATA extra, shareInfo is null and the next lines
        // throw.
        ShareInfo shareInfo = (ShareInfo) getIntent().getSerializableExtra("DATA");
        LinearLayout content = findViewById(R.id.ll_content);
        for (String text : new String[]{shareInfo.commodityName, shareInfo.shareText, shareInfo.shareUrl}) {
            TextView textView = new TextView(this);
            textView.setText(text);
            // Selectable, so the user can copy the share text and link by hand.
            textView.setTextIsSelectable(true);
            content.addView(textView);
        }
        // Never null when built by ShareInfo's constructor, which copies the gallery into a new
        // list.
        for (String img : shareInfo.commodityGallery) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            content.addView(imageView);
            // Glide.with(imageView) ties each load to the view, so it stops with the screen.
            Glide.with(imageView).load(img).into(imageView);
        }
    }

    public static Observable<Bitmap> loadBitmap(final String url) {
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // Uses the application context, so the load outlives any one screen. get() blocks
                // until the load ends, and Glide rejects it on the main thread.
                return Glide.with(MainApplication.instance).asBitmap().load(url).submit().get();
            }
        });
    }

    /**
     * Saves the bitmap as the JPEG file dir/name of at most maxKb kilobytes.
     */
    public static ObservableSource<File> saveBitmap(final Bitmap bitmap, final String dir, final String name, final int maxKb) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() {
                return ImageHelper.saveBitmapCompressed(bitmap, dir, name, maxKb);
            }
        });
    }

    /**
     * The file of the image at the URL, downloaded or from Glide's cache.
     */
    public static Observable<File> downloadImage(final String url) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return Glide.with(MainApplication.instance).downloadOnly().load(url).submit().get();
            }
        });
    }

    /**
     * The content URIs through which other apps may read the files (the app's file provider).
     */
    public static Observable<ArrayList<Uri>> toUris(final List<File> files) {
        return Observable.fromCallable(new Callable<ArrayList<Uri>>() {
            @Override
            public ArrayList<Uri> call() {
                ArrayList<Uri> uris = new ArrayList<>();
                for (File file : files) {
                    // The authority must match the file provider declared for the app. A file
                    // outside that provider's configured paths makes getUriForFile throw
                    // IllegalArgumentException.
                    uris.add(FileProvider.getUriForFile(MainApplication.instance, MainApplication.instance.getPackageName() + ".fileprovider", file));
                }
                return uris;
            }
        });
    }

    /**
     * Copies the files into the directory as JPEG images named by the time; the copies.
     */
    public static Observable<List<File>> copyToDir(final List<File> files, final String dir) {
        return Observable.fromCallable(new Callable<List<File>>() {
            @Override
            public List<File> call() throws Exception {
                // The result of mkdirs is ignored; if the directory cannot be made, opening the
                // first sink throws instead.
                new File(dir).mkdirs();
                List<File> copies = new ArrayList<>();
                for (File file : files) {
                    // The index keeps names distinct within one call made in the same millisecond,
                    // e.g. <millis>_0.jpg and <millis>_1.jpg. The bytes are copied unchanged,
                    // whatever their format.
                    File copy = new File(dir, System.currentTimeMillis() + "_" + copies.size() + ".jpg");
                    // Both streams close even when the copy throws. A failure ends the whole call,
                    // and copies already written stay on disk.
                    try (Source source = Okio.source(file); BufferedSink sink = Okio.buffer(Okio.sink(copy))) {
                        sink.writeAll(source);
                    }
                    copies.add(copy);
                }
                return copies;
            }
        });
    }
}
