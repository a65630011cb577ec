/*
 * Loads images with Glide behind the ImageLoader interface, through one lazily created shared
 * instance. load copies the request's placeholder and error resources into RequestOptions and
 * sends the request's URL into its ImageView.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader implements ImageLoader {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile GlideImageLoader INSTANCE;

    private GlideImageLoader() {
    }

    public static GlideImageLoader getInstance() {
        if (INSTANCE == null) {
            synchronized (GlideImageLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GlideImageLoader();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void load(ImageRequest request) {
        RequestOptions options = new RequestOptions();
        // Only positive resource ids are applied; the Builder's default of 0 means no placeholder
        // or error image.
        if (request.getPlaceholderRes() > 0) {
            options = options.placeholder(request.getPlaceholderRes());
        }
        if (request.getErrorRes() > 0) {
            options = options.error(request.getErrorRes());
        }
        // Glide is tied to the ImageView's own context, and the same view is the target.
        Glide.with(request.getImageView().getContext())
                .load(request.getUrl())
                .apply(options)
                .into(request.getImageView());
    }
}
