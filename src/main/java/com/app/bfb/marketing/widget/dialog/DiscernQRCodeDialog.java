/*
 * Bottom sheet of actions for one image: share, save and, once a QR code in the image decodes to a
 * web link, open that link. onCreate finds the image in Glide's disk cache or downloads it,
 * decodes a bitmap from the file and hands it to a DecodeTask, which reads the QR code off the
 * main thread and reports back through onScanQRCodeSuccess. That method is the only place
 * scannedUrl is set and qrCodeTv is made visible. Button taps go through onViewClicked, which
 * forwards share and QR taps to the Listener and dismisses the dialog in every case except a save
 * that first has to ask for storage permission.
 */
package com.app.bfb.marketing.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.glide.FileTarget;
import cc.shinichi.library.glide.ImageLoader;
import cc.shinichi.library.tool.utility.image.DownloadPictureUtil;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.BitmapUtils;
import unnamed.CacheUtils;
import unnamed.Constants;
import unnamed.ToastHelper;

/**
 * 识别二维码对话框
 */
public class DiscernQRCodeDialog extends Dialog implements QRCodeView.Delegate {
    @BindView(R.id.qrCodeTv)
    TextView qrCodeTv;
    @BindView(R.id.saveImgTv)
    TextView saveImgTv;
    @BindView(R.id.shareTv)
    TextView shareTv;
    @BindView(R.id.cancelTv)
    TextView cancelTv;
    /**
     * Used both to find or fetch the file that is scanned and as the download source when saving.
     */
    private String imageUrl;
    private Context context;
    private Listener listener;
    /**
     * Null until a decoded http or https link arrives.
     */
    private String scannedUrl;

    public DiscernQRCodeDialog(@NonNull Context context, String imageUrl, Listener listener) {
        super(context);
        this.context = context;
        this.imageUrl = imageUrl;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discern_qr_code);
        ButterKnife.bind(this);
        Window dialogWindow = this.getWindow();
        // Removes the decor padding so the content can span the full screen width.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Bottom gravity with the MATCH_PARENT width and WRAP_CONTENT height set below makes the
        // dialog a full-width sheet pinned to the bottom edge.
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.ShareAnimBottom);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(p.width, p.height);
        // A copy already in Glide's disk cache is decoded directly, skipping a second download.
        File target = ImageLoader.getGlideCacheFile(context, imageUrl);
        if(target != null && target.exists()) {
            // The file is decoded with requested bounds of 400 by 400, and the QR scan runs on
            // this bitmap.
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(CacheUtils.getFilePathFromUri(context, Uri.fromFile(target)), 400, 400);
            DecodeTask task = new DiscernQRCodeDialog.DecodeTask(this, bitmap);
            task.execute();
        }else {
            Glide.with(context)
                    .downloadOnly()
                    .load(imageUrl)
                    .addListener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // Returning true tells Glide the failure is handled, so the target is
                            // not notified; no decode runs and the QR button stays as it was.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // downloadOnly delivers the downloaded File, hence the cast.
                            return handleResource((File) resource, model, target, dataSource, isFirstResource);
                        }

                        public boolean handleResource(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(CacheUtils.getFilePathFromUri(context, Uri.fromFile(resource)), 400, 400);
                            DecodeTask task = new DecodeTask(DiscernQRCodeDialog.this, bitmap);
                            task.execute();
                            // Returning true consumes the resource here, so the FileTarget's
                            // onResourceReady is not called.
                            return true;
                        }
                    })
                    .into(new FileTarget() {
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                        }
                    });
        }
    }

    @OnClick({R.id.shareTv, R.id.saveImgTv, R.id.qrCodeTv, R.id.cancelTv})
    public void onViewClicked(View view) {
        // cancelTv has no case and simply falls through to dismiss.
        switch (view.getId()) {
            case R.id.shareTv:
                if (listener != null) {
                    listener.onShareClick();
                }
                break;
            case R.id.saveImgTv:
                // Without the permission this only asks for it and returns before dismiss;
                // onGranted does nothing, so the picture is downloaded only by a tap made while
                // the permission is already granted.
                if (!PermissionUtils.isGranted(Constants.Permissions.WRITE_STORAGE_PERMISSIONS)) {
                    PermissionUtils.permission(Constants.Permissions.WRITE_STORAGE_PERMISSIONS).callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {

                        }

                        @Override
                        public void onDenied() {
                            ToastHelper.showToast(MainApplication.instance.getString(R.string.storage_permission_denied));
                        }
                    }).request();
                    // keep the dialog open while the permission is requested
                    return;
                } else {
                    // The application context outlives this dialog, which is dismissed right
                    // after.
                    DownloadPictureUtil.downloadPicture(view.getContext().getApplicationContext(), imageUrl);
                }
                break;
            case R.id.qrCodeTv:
                // The link opens in the in-app web view before the listener is told of the tap.
                WebViewActivity.start(view.getContext(), scannedUrl);
                if (listener != null) {
                    listener.onQrCodeClick();
                }
                break;
        }
        dismiss();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        if(result!=null && (result.startsWith("https://") || result.startsWith("http://"))) {
            scannedUrl = result;
            qrCodeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The camera callbacks of QRCodeView.Delegate are empty because the decode works on a still
     * image.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    public interface Listener {
        void onShareClick();

        void onQrCodeClick();
    }

    /**
     * A weak reference lets the dialog be collected if it closes during decoding; a result that
     * arrives late is dropped. The task holds the bitmap until it is decoded.
     */
    static class DecodeTask extends AsyncTask<Void, Void, String> {
        private Bitmap bitmap;
        private WeakReference<DiscernQRCodeDialog> dialogRef;

        DecodeTask(DiscernQRCodeDialog dialog, Bitmap bitmap) {
            this.bitmap = bitmap;
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        protected String doInBackground(Void... voids) {
            return QRCodeDecoder.syncDecodeQRCode(bitmap);
        }

        @Override
        protected void onPostExecute(String s) {
            // onPostExecute runs on the main thread, so onScanQRCodeSuccess may change qrCodeTv's
            // visibility.
            onDecoded(s);
        }

        protected void onDecoded(String url) {
            if (dialogRef.get() != null) {
                dialogRef.get().onScanQRCodeSuccess(url);
            }
        }
    }
}
