/*
 * Holds one shared IntOption built with the value 1.
 */
package ads.parse;

public final class Defaults {

    public static final IntOption DEFAULT = new IntOption(1);
}
