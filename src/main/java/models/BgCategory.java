package models;

/**
 * One tab of online backgrounds: its title and the content id (a decimal string) of its
 * background list.
 */
public class BgCategory {
    public String title;
    /**
     * JsonParser sets this from refCode, which every entry must have.
     */
    public String refCode;
}
