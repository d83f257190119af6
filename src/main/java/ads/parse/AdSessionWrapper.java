/*
 * Forwards show, load and destroy to a loader that is built from a dependency component. The
 * constructor fills a LoaderComponentBuilder with the context, fresh LoaderOptions and the ad unit
 * id, then builds it. It takes the loader from the resulting provider and registers an
 * AdLoadListener bound to this session and the caller's callback. The start time is only stored.
 */
package ads.parse;

import android.content.Context;

import java.util.Objects;

import dynamic.Wrapper;

public final class AdSessionWrapper implements AdSession {

    public final com.google.android.gms.internal.ads.u2_2 loader;
    public final long startTime;

    public AdSessionWrapper(long startTime, Context context, AdLoadCallback callback, com.google.android.gms.internal.ads.b1_2 component, String adUnitId) {
        this.startTime = startTime;
        LoaderComponentBuilder builder = component.r();
        // The builder, context and ad unit id are null-checked before use, so a null argument
        // fails here with a NullPointerException.
        Objects.requireNonNull(builder);
        Objects.requireNonNull(context);
        builder.context = context;
        builder.options = new LoaderOptions();
        Objects.requireNonNull(adUnitId);
        builder.adUnitId = adUnitId;
        this.loader = (com.google.android.gms.internal.ads.u2_2) ((InstanceProvider) builder.build().loaderProvider).get();
        this.loader.r3(new AdLoadListener(this, callback));
    }

    @Override
    public final void show() {
        this.loader.h1(new Wrapper<>(null));
    }

    @Override
    public final void load(AdRequest request) {
        this.loader.Y(request);
    }

    @Override
    public final void destroy() {
        this.loader.d();
    }
}
