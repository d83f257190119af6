/*
 * Event handler that holds its q1_2 through a WeakReference, so the handler does not keep it
 * reachable; once it has been collected, events are ignored. With kind 0, it acts only when the
 * map's eventName entry matches the expected name, passing EventCallbacks::notifyEvent to R on
 * field h. Any other kind calls zza on field g.
 */
package ads.parse;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class WeakEventListener implements AdEventHandler<Object> {

    public final WeakReference<com.google.android.gms.internal.ads.q1_2> adRef;
    public final int kind;

    public WeakEventListener(com.google.android.gms.internal.ads.q1_2 ad, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.adRef = new WeakReference<>(ad);
            return;
        }
        this.adRef = new WeakReference<>(ad);
    }

    @Override
    public final void onEvent(Object obj, Map map) {
        switch (this.kind) {
            case 0:
                com.google.android.gms.internal.ads.q1_2 eventAd = this.adRef.get();
                // A missing eventName is read as null, and equals then returns false.
                if (eventAd != null && "".equals((String) map.get("eventName"))) {
                    eventAd.h.R(EventCallbacks::notifyEvent);
                    return;
                }
                return;
            default:
                com.google.android.gms.internal.ads.q1_2 ad = this.adRef.get();
                if (ad != null) {
                    ad.g.zza();
                    return;
                }
                return;
        }
    }
}
