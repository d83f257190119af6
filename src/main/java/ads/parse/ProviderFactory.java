/*
 * Supplies one object per call to a(), chosen by kind: most kinds wrap a value read from source in
 * a new instance, kinds 3, 6, 16 and 17 cast source itself to another provider type, and kinds 19,
 * 23 and default ignore source and build on executor mh.a. Every constructor branch stores source
 * the same way, so kind matters only in a().
 */
package ads.parse;

import android.content.Context;

import com.google.android.gms.internal.ads.c2_2;
import com.google.android.gms.internal.ads.h3_2;
import com.google.android.gms.internal.ads.p2_2;
import com.google.android.gms.internal.ads.t_2;
import com.google.android.gms.internal.ads.u3_2;

import java.util.Collections;
import java.util.Set;

public final class ProviderFactory implements lx0 {
    // Selects which object a() builds from the source provider.
    public final int kind;
    /**
     * Typed as a Context provider, yet a() reads different types from it per kind, so callers must
     * pass a provider that matches kind.
     */
    public final rx0<Context> source;

    public ProviderFactory(rx0 source, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
            default:
                this.source = source;
                return;
            case 2:
                this.source = source;
                return;
            case 3:
                this.source = source;
                return;
            case 4:
                this.source = source;
                return;
            case 5:
                this.source = source;
                return;
            case 6:
                this.source = source;
                return;
            case 7:
                this.source = source;
                return;
            case 8:
                this.source = source;
                return;
            case 9:
                this.source = source;
                return;
            case 10:
                this.source = source;
                return;
            case 11:
                this.source = source;
                return;
            case 12:
                this.source = source;
                return;
            case 13:
                this.source = source;
                return;
            case 14:
                this.source = source;
                return;
            case 15:
                this.source = source;
                return;
            case 16:
                this.source = source;
                return;
            case 17:
                this.source = source;
                return;
            case 18:
                this.source = source;
                return;
            case 19:
                this.source = source;
                return;
            case 20:
                this.source = source;
                return;
            case 21:
                this.source = source;
                return;
            case 22:
                this.source = source;
                return;
            case 23:
                this.source = source;
                return;
            case 24:
                this.source = source;
                return;
            case 25:
                this.source = source;
                return;
            case 26:
                this.source = source;
                return;
        }
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                // Kind 0 combines pl.b() from source with x4.n_2.B.q.b().
                return new ki0(((pl) source).b(), x4.n_2.B.q.b());
            case 1:
                return new fh((String) source.a());
            case 2:
                return new y9(((t_2) source.a()).a);
            case 3:
                // Casting through Object lets source be treated as a provider type unrelated to
                // rx0.
                return new nq(((xp) (Object) source).a());
            case 4:
                return new sq<>(((ox0) source).a());
            case 5:
                return new cr((ft) source.a());
            case 6:
                // Kind 6 returns whatever jp_2.a() returns, without wrapping it.
                return ((jp_2) (Object) source).a();
            case 7:
                return new us(((px0) source).a());
            case 8:
                return new xs(((px0) source).a());
            case 9:
                return new it(((px0) source).a());
            case 10:
                return new ot(((px0) source).a());
            case 11:
                return new wt(((px0) source).a());
            case 12:
                return new vu(((px0) source).a());
            // Kind 13 wraps the source value in a bw on executor mh.f, puts it in a one-element
            // set and passes the set to c.f_2.f before returning it.
            case 13: {
                Set set = Collections.singleton(new bw<>((gx) source.a(), mh.f));
                c.f_2.f(set);
                return set;
            }
            case 14:
                return new bw<>((wv) source.a(), mh.f);
            case 15: {
                // Kind 15 yields the set {"banner"} when b().d is non-null and an empty set
                // otherwise.
                Set set = ((mx) (Object) source).b().d != null ? Collections.singleton("banner") : Collections.emptySet();
                c.f_2.f(set);
                return set;
            }
            case 16:
                return new ly(((yq) (Object) source).b());
            case 17:
                // Only g equal to 3 selects REWARDED_INTERSTITIAL; any other value, 0 or 4
                // included, selects REWARD_BASED_VIDEO_AD.
                return ((zr) (Object) source).b().o.g == 3 ? com.google.android.gms.internal.ads.z7_2.REWARDED_INTERSTITIAL : com.google.android.gms.internal.ads.z7_2.REWARD_BASED_VIDEO_AD;
            case 18:
                return new l10((com.google.android.gms.internal.ads.y1_2) source.a());
            case 19: {
                // Kinds 19, 23 and default use executor mh.a, passed to c.f_2.f before the new
                // object is built on it.
                jl0 executor = mh.a;
                c.f_2.f(executor);
                return new n10(executor);
            }
            case 20:
                return new c2_2(((pl) source).b());
            case 21: {
                String requestId = (String) source.a();
                dg0 extras = new dg0();
                // Kind 21 builds a fresh dg0 whose a map holds the source value under the key
                // "request_id".
                extras.a.put("request_id", requestId);
                return extras;
            }
            case 22:
                return new p2_2((l10) source.a());
            case 23: {
                jl0 executor = mh.a;
                c.f_2.f(executor);
                return new v80(executor);
            }
            case 24:
                return new ga0((h3_2) source.a());
            case 25:
                return new u3_2((o5.a_2) source.a());
            // Reached for kind 26 and for any number not matched above, including negatives.
            default: {
                jl0 executor = mh.a;
                c.f_2.f(executor);
                return new ec0(executor);
            }
        }
    }
}
