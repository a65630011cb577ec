package cc.shinichi.library.view.listener;

import android.view.View;

/**
 * Replacement for the BigImageViewPager library (not served): told when the preview's download
 * button is tapped, with the position of the image shown.
 */
public interface OnBigImageDownloadListener {

    void onClick(View view, int position);
}
