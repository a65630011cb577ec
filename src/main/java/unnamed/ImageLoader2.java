package unnamed;

public interface ImageLoader2 {
    void load2(ImageRequest request);
}
