package models;

/**
 * One sticker or overlay of a set: the thumbnail shown in the grid and the full image added to
 * the picture.
 */
public class OverlayItem {
    /**
     * This is the full image added to the picture, while imageUrl is only the grid thumbnail.
     */
    public String path;
    public String imageUrl;
}
