package models;

/**
 * One sticker or overlay set: its content id (a decimal string), label and thumbnail URL.
 */
public class AssetItem {
    /**
     * The id is stored as text even though it holds a decimal number.
     */
    public String id;
    public String name;
    public String path;
}
