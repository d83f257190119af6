package models;

/**
 * One promo slide on the main screen: its image and the package its Play Store page shows.
 */
public class MainItem {
    public String imageUrl;
    /**
     * Both fields are kept as plain strings, and nothing here checks their form.
     */
    public String packageName;
}
