/*
 * Lets the Unicorn SDK load images through Glide. Asynchronous loads are decoded as bitmaps and
 * reported to the supplied listener as success or failure, while the synchronous path returns
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.bfb.base.MainApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideUnicornImageLoader implements UnicornImageLoader {

    private Context context;

    public GlideUnicornImageLoader(Context context) {
        // Keeps the application context rather than the caller's, so the loader holds no Activity.
        this.context = context.getApplicationContext();
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        // Always null, so images reach the SDK only through loadImage.
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener imageLoaderListener) {
        // Loads through MainApplication.instance, not the stored context. Width and height are not
        // passed on, and the size-less SimpleTarget receives the full decoded bitmap.
        Glide.with(MainApplication.instance)
                .asBitmap()
                .load(uri)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        // The raw target receives an Object; the cast holds because asBitmap was
                        // requested.
                        onBitmapReady((Bitmap) resource,transition);
                    }
                    public void onBitmapReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if(imageLoaderListener!=null){
                            imageLoaderListener.onLoadComplete(resource);
                        }
                    }
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if(imageLoaderListener!=null){
                            // Glide's failure callback gives only an error drawable, so the
                            // listener gets a bare Throwable with no message.
                            imageLoaderListener.onLoadFailed(new Throwable());
                        }
                    }
                });
    }

}
