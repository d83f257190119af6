/*
 * Produces ad futures in two steps: fetch or fetchSignals yields the server response as the
 * loader's SERVER_TRANSACTION stage, and render runs a response through the RENDERER stage and the
 * adapter. The response comes from the preset slot, from request.zza() when config.d.x is set, or
 * otherwise from the signals future through the loader. Flags read from ob1.j set the render
 * timeout and decide whether a monitor is rescheduled.
 */
package ads.parse;

import android.os.Handler;

import com.google.android.gms.internal.ads.b4_2;
import com.google.android.gms.internal.ads.b6_2;
import com.google.android.gms.internal.ads.u7_2;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class AdPipeline<T> {
    public final t70<T> adapter;
    public final bv cache;
    public final zd0 config;
    public final Executor executor;
    public final sf immediate;
    public final AdResponse injector;
    public final h40 listener;
    public final yf0 loader;
    public final wg0 request;
    public final c60 reporter;
    // Ready response; when set, no server request is made.
    public final vd0 slot;
    public final z1.s_2 timer;

    public AdPipeline(wg0 request, zd0 config, yf0 loader, z1.s_2 timer, t70<T> adapter, bv cache, vd0 slot, AdResponse injector, sf immediate, Executor executor, h40 listener, c60 reporter) {
        this.request = request;
        this.config = config;
        this.loader = loader;
        this.timer = timer;
        this.adapter = adapter;
        this.cache = cache;
        this.slot = slot;
        this.injector = injector;
        this.immediate = immediate;
        this.executor = executor;
        this.listener = listener;
        this.reporter = reporter;
    }

    /**
     * No timeout when flag e3 is true; otherwise flag f3 is in seconds, so a value of 30 bounds
     * rendering at 30 seconds.
     */
    public final il0<T> render(il0<vd0> response) {
        x4.a_2 e = this.loader.a(b4_2.RENDERER, response).e(new n80(this)).f(this.adapter);
        j2_2<Boolean> skipTimeout = o2_2.e3;
        ob1 settings = ob1.j;
        if (!settings.f.a(skipTimeout).booleanValue()) {
            j2_2<Integer> timeoutSeconds = o2_2.f3;
            e = e.j(settings.f.a(timeoutSeconds).intValue(), TimeUnit.SECONDS);
        }
        return e.k();
    }

    /**
     * Uses immediate.c() as the signals future.
     */
    public final il0<vd0> fetch() {
        return fetchSignals(this.immediate.c());
    }

    public final il0<vd0> fetchSignals(il0<com.google.android.gms.internal.ads.f0_2> signals) {
        b4_2 stage = b4_2.SERVER_TRANSACTION;
        vd0 response = this.slot;
        // The slot response still goes through c.e_2.b with the stage and loader, and the monitor
        // step below is skipped.
        if (response != null) {
            yf0 stageLoader = this.loader;
            return c.e_2.b(b6_2.x(response), stage, stageLoader).k();
        }
        u7_2 monitor = x4.n_2.B.i;
        j2_2<Boolean> monitorEnabled = o2_2.c2;
        ob1 settings = ob1.j;
        // With flag c2 on, d() runs and the pending runnable is removed before being reposted
        // after d2 ms, so repeated fetches push it back instead of queuing copies.
        if (settings.f.a(monitorEnabled).booleanValue()) {
            synchronized (monitor.b) {
                monitor.d();
                Handler handler = com.google.android.gms.ads.internal.util.g_2.i;
                handler.removeCallbacks(monitor.a);
                Runnable runnable = monitor.a;
                j2_2<Long> delay = o2_2.d2;
                handler.postDelayed(runnable, settings.f.a(delay).longValue());
            }
        }
        // Without x, signals go through the loader stage with errors routed to x30 on the stage's
        // executor; otherwise the signals argument is ignored and request.zza() is used.
        if (this.config.d.x == null) {
            x4.a_2 stageResult = this.loader.a(stage, signals);
            h40 errorHandler = this.listener;
            return stageResult.g(new x30(errorHandler), ((uf0) stageResult.k).a).k();
        }
        yf0 stageLoader = this.loader;
        il0 pending = this.request.zza();
        return c.e_2.b(pending, stage, stageLoader).k();
    }
}
