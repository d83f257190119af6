package models;

/**
 * One app of the more-apps lists: its package, name and icon.
 */
public class AppItem {
    /**
     * RequestLoader sets these fields, and each one must be present in the entry.
     */
    public String packageName;
    public String name;
    public String iconUrl;
}
