// Stand-in for Google Mobile Ads' AdSize (not served by any registry here).
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Holds no dimensions, unlike the library's BANNER, which is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}
