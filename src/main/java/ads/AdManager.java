/*
 * Holds a single static call that starts the Mobile Ads SDK with a context.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public final class AdManager {
    private AdManager() {
    }

    public static void init(Context context) {
        MobileAds.initialize(context);
    }
}
