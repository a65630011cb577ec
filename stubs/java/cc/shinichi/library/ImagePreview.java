/*
 * Keeps the preview's settings in one shared instance; unlike the library, whose reset() restores
 * every setting to its default, reset() here clears only the context and listener, so an earlier
 * preview's index, list and switches stay in effect for the next start() unless set again.
 */
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.view.ImagePreviewActivity;
import cc.shinichi.library.view.listener.OnBigImageDownloadListener;

/**
 * Replacement for the BigImageViewPager library (not served): a singleton that keeps the preview's
 * settings from the chained setters, and {@link #start()} opens {@link ImagePreviewActivity}, which
 * reads them from here. Images are always loaded from the given URLs; the zoom duration and the
 * drag-to-close switch are kept but not acted on (the preview has no zoom or drag gestures).
 */
public class ImagePreview {

    /**
     * Only AlwaysOrigin exists here, while the library also offers thumbnail and network-dependent
     * strategies; the strategy set is kept but never read.
     */
    public enum LoadStrategy {
        AlwaysOrigin
    }

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private int index;
    private List<String> imageList = new ArrayList<>();
    private LoadStrategy loadStrategy = LoadStrategy.AlwaysOrigin;
    private String folderName = "";
    private int zoomTransitionDuration;
    private boolean enableClickClose;
    private boolean enableDragClose;
    private boolean showCloseButton;
    private boolean showDownButton;
    private boolean showIndicator;
    private int errorPlaceHolder;
    private OnBigImageDownloadListener bigImageDownloadListener;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        this.loadStrategy = loadStrategy;
        return this;
    }

    public ImagePreview setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public ImagePreview setZoomTransitionDuration(int zoomTransitionDuration) {
        this.zoomTransitionDuration = zoomTransitionDuration;
        return this;
    }

    public ImagePreview setEnableClickClose(boolean enableClickClose) {
        this.enableClickClose = enableClickClose;
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        this.enableDragClose = enableDragClose;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public ImagePreview setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    public ImagePreview setErrorPlaceHolder(int errorPlaceHolder) {
        this.errorPlaceHolder = errorPlaceHolder;
        return this;
    }

    public ImagePreview setBigImageDownloadListener(OnBigImageDownloadListener bigImageDownloadListener) {
        this.bigImageDownloadListener = bigImageDownloadListener;
        return this;
    }

    public void start() {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Read by ImagePreviewActivity.

    public int getIndex() {
        return index;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean isEnableClickClose() {
        return enableClickClose;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public boolean isShowDownButton() {
        return showDownButton;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public int getErrorPlaceHolder() {
        return errorPlaceHolder;
    }

    public OnBigImageDownloadListener getBigImageDownloadListener() {
        return bigImageDownloadListener;
    }

    /** Called when the preview closes, so the caller's context and listener aren't kept. */
    public void reset() {
        context = null;
        bigImageDownloadListener = null;
    }
}
