/*
 * One operation: load the image that an ImageRequest describes.
 */
package unnamed;

public interface ImageLoader {
    void load(ImageRequest request);
}
