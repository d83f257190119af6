package models;

/**
 * One online background: the thumbnail shown in the grid and the full image set on a pick.
 */
public class BgItem {
    /**
     * BgListParser sets both fields, and each entry must have both.
     */
    public String imageUrl;
    public String path;
}
