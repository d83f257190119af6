package models;

/**
 * One effect of the effects screen: the address of its image.
 */
public class EffectItem {
    /**
     * The image address is the only thing kept for an effect.
     */
    public String imageUrl;
}
