/*
 * A lazily created shared dispatcher. Its load method passes the request to the loader stored in
 * that request, so the loader is chosen when the request is built.
 */
package unnamed;

/**
 * Delegates loading to the image loader carried by each request.
 */

public class ImageLoadDispatcher {

    private static volatile ImageLoadDispatcher INSTANCE;

    private ImageLoadDispatcher() {
    }

    public static ImageLoadDispatcher getInstance() {
        if (INSTANCE == null) {
            synchronized (ImageLoadDispatcher.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ImageLoadDispatcher();
                }
            }
        }
        return INSTANCE;
    }

    public void load(ImageRequest request) {
        request.getImageLoader().load(request);
    }
}
