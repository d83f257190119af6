package callbacks;

/**
 * Host of the background grids: takes the URL of the background the user picked.
 */
public interface ImagePicker {
    void setImageUrl(String url);
}
