package unnamed;

import android.widget.ImageView;

/**
 * Carries one image load: the loader to use, the URL, the target ImageView, and optional
 * placeholder and error resource ids. Requests are made through Builder; there are no setters
 * afterwards. Loaders such as GlideImageLoader read the getters and treat a resource id of 0 as
 * "none".
 */
public class ImageRequest {
    private ImageLoader imageLoader;
    private String url;
    private ImageView imageView;
    private int placeholderRes;
    private int errorRes;

    /**
     * Copies the builder's current values without checking them, so a null URL or view passes
     * through to the loader.
     */
    public ImageRequest(Builder builder) {
        imageLoader = builder.imageLoader;
        url = builder.url;
        imageView = builder.imageView;
        placeholderRes = builder.placeholderRes;
        errorRes = builder.errorRes;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private ImageLoader imageLoader;
        private String url;
        private ImageView imageView;
        private int placeholderRes;
        private int errorRes;

        private Builder() {
            // Requests that never call setImageLoader are loaded by the shared GlideImageLoader.
            imageLoader = GlideImageLoader.getInstance();
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setPlaceholderRes(int placeholderRes) {
            this.placeholderRes = placeholderRes;
            return this;
        }

        public Builder setErrorRes(int errorRes) {
            this.errorRes = errorRes;
            return this;
        }


        /**
         * Each call makes a new request from the builder's current values. Later setter calls on
         * the builder do not change requests already built.
         */
        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }

    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public int getErrorRes() {
        return errorRes;
    }
}
