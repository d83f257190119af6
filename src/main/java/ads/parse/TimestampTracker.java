/*
 * Pairs an l0_2 source with start and end timestamps, which both start at -1 rather than 0.
 */
package ads.parse;

import com.google.android.gms.internal.ads.l0_2;

public final class TimestampTracker {

    public final l0_2 source;
    public long startTimestamp;
    public long endTimestamp;

    public TimestampTracker(l0_2 source) {
        this.source = source;
        startTimestamp = -1L;
        endTimestamp = -1L;
    }
}
