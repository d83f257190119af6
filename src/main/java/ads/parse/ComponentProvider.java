/*
 * Builds one of many kinds of objects on demand: a() picks a branch by caseIndex, pulls inputs
 * from the stored providers (primary, secondary, tertiary, source), casts them to the types that
 * branch expects and passes them to a constructor. caseIndex is fixed at construction, so one
 * instance always takes the same branch, and the providers a branch uses are called again on every
 * a() call. Most branches return a new object each time, while the default branch caches its
 * result on the fv held in source. Several branches take their executor from the shared static
 * mh.a instead of a provider.
 */
package ads.parse;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * Each branch assumes the fields hold specific concrete types, so a caseIndex that does not match
 * how the providers were wired surfaces as a ClassCastException from a(), not from the
 * constructor.
 */
public final class ComponentProvider implements lx0 {
    /**
     * Values 0 to 27 have their own case; any other value, including the 28 set by the
     * four-argument constructor, falls to default.
     */
    public final int caseIndex;
    /**
     * Declared as Object because the four-argument constructor stores an fv here for the default
     * branch, while the indexed constructor stores a provider that other branches cast to rx0 or
     * to a concrete provider type.
     */
    public final Object source;
    public final rx0<pd0> primary;
    public final rx0<gh> secondary;
    public final rx0<JSONObject> tertiary;

    /**
     * Fixes caseIndex at 28 so a() always takes the default branch, which needs source to be an fv
     * to cache its result on.
     */
    public ComponentProvider(fv source, rx0 primary, rx0 secondary, rx0 tertiary) {
        this.caseIndex = 28;
        this.source = source;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final Object a() {
        // Every branch reads its inputs at call time, so a provider that yields a new value on
        // each call gives a differently built object on each call.
        switch (this.caseIndex) {
            case 0: {
                ((yq) this.primary).b();
                gh clientInfo = ((wl) this.secondary).b();
                JSONObject json = this.tertiary.a();
                String format = (String) ((rx0) this.source).a();
                // Exact, case-sensitive match: "native" gives true, while "Native" or a null
                // format gives false, since equals on a literal never throws.
                boolean isNative = "native".equals(format);
                com.google.android.gms.ads.internal.util.g_2 util = x4.n_2.B.c;
                // A fresh random UUID is drawn on every call, so in practice each call yields a
                // different requestId even with identical inputs.
                String requestId = UUID.randomUUID().toString();
                return new m61(requestId, clientInfo, format, json, isNative);
            }
            // Cases 1, 5 and 9 differ only in the provider type the tertiary field is cast to; all
            // three pass the listener before the loader to m60.
            case 1: {
                yf0 scheduler = (yf0) this.primary.a();
                jl0 executorService = (jl0) this.secondary.a();
                // The field itself, not its a() result, is cast to t60, so tertiary must be a t60
                // instance for this branch to run.
                s60 loader = ((t60) (Object) this.tertiary).a();
                e80 listener = ((f80) (rx0) this.source).a();
                return new m60(scheduler, executorService, listener, loader);
            }
            case 2: {
                fm renderer = ((kr) (Object) this.primary).a();
                // Reads field g from the object behind the iq provider instead of calling a
                // provider method, so the target is whatever that object holds at this moment.
                y5_2 target = (y5_2) ((iq) (Object) this.secondary).a.g;
                c.f_2.f(target);
                Runnable callback = (Runnable) ((hq) (Object) this.tertiary).a.h;
                Executor executor = (Executor) ((rx0) this.source).a();
                return new gq(renderer, target, callback, executor);
            }
            case 3: {
                Context context = ((je0) (Object) this.primary).b();
                com.google.android.gms.internal.ads.w0_2 settings = (com.google.android.gms.internal.ads.w0_2) ((zp) (Object) this.secondary).a.j;
                pd0 requestConfig = ((yq) (Object) this.tertiary).b();
                gh clientInfo = ((wl) (rx0) this.source).b();
                return new com.google.android.gms.internal.ads.g1_2(context, settings, requestConfig, clientInfo);
            }
            case 4: {
                us session = (us) this.primary.a();
                pd0 requestConfig = ((yq) (Object) this.secondary).b();
                ScheduledExecutorService scheduledExecutor = (ScheduledExecutorService) this.tertiary.a();
                // The executor comes from the static mh.a, so every object built here shares one
                // executor no matter which providers were injected.
                jl0 executorService = mh.a;
                c.f_2.f(executorService);
                return new pr(session, requestConfig, scheduledExecutor, executorService);
            }
            case 5: {
                yf0 scheduler = (yf0) this.primary.a();
                jl0 executorService = (jl0) this.secondary.a();
                a70 loader = ((b70) (Object) this.tertiary).a();
                e80 listener = ((f80) (rx0) this.source).a();
                return new m60(scheduler, executorService, listener, loader);
            }
            case 6: {
                m61 signals = (m61) this.primary.a();
                Executor executor = (Executor) this.secondary.a();
                Context context = (Context) this.tertiary.a();
                o5.a_2 clock = (o5.a_2) ((rx0) this.source).a();
                // The jo is built here from context and signals rather than injected, so each mo
                // gets its own jo.
                return new mo(executor, new jo(context, signals), clock);
            }
            case 7: {
                d10 eventSource = (d10) this.primary.a();
                p00 state = ((xx) (Object) this.secondary).b();
                mo loader = (mo) this.tertiary.a();
                com.google.android.gms.internal.ads.q1_2 config = ((wx) (rx0) this.source).a.a();
                c.f_2.f(config);
                return new yy(eventSource, state, loader, config);
            }
            case 8: {
                Context context = ((je0) (Object) this.primary).b();
                gy parser = ((ry) (Object) this.secondary).b();
                sy factory = ((ty) (Object) this.tertiary).a();
                dy delegate = (dy) ((rx0) this.source).a();
                return new g00(context, parser, factory, delegate);
            }
            case 9: {
                yf0 scheduler = (yf0) this.primary.a();
                jl0 executorService = (jl0) this.secondary.a();
                a70 loader = ((w70) (Object) this.tertiary).a();
                e80 listener = ((f80) (rx0) this.source).a();
                return new m60(scheduler, executorService, listener, loader);
            }
            case 10: {
                // appId is read through the field chain a.f.m of the ac0 provider and is the value
                // later written into the logger's builder.
                String appId = ((com.google.android.gms.internal.ads.f0_2) ((ac0) (Object) this.primary).a.f).m;
                c.f_2.f(appId);
                Context context = ((pl) (Object) this.secondary).b();
                jl0 executorService = mh.a;
                c.f_2.f(executorService);
                Map params = ((ox0) (rx0) this.source).a();
                Set handlers = Collections.emptySet();
                // The logger and its handler are built only when this flag check returns true;
                // otherwise the empty set is returned, so callers get no handler rather than null.
                if (ob1.j.f.a(o2_2.I2).booleanValue()) {
                    y71 client = new y71(context);
                    com.google.android.gms.internal.ads.x7_2 logger = new com.google.android.gms.internal.ads.x7_2(client);
                    // Holding the logger's monitor keeps the c_4 check and the builder update
                    // together against any other code that also locks this logger.
                    synchronized (logger) {
                        if (logger.c_4) {
                            try {
                                it0 builder = logger.b;
                                // When h is set, f() is called and h cleared before the write, so
                                // f() runs at most once until something sets h again.
                                if (builder.h) {
                                    builder.f();
                                    builder.h = false;
                                }
                                b91.A((b91) builder.g, appId);
                            } catch (NullPointerException e) {
                                // A NullPointerException from the update is passed, with a fixed
                                // label, to the object from c0_2.c(state.e, state.f) and not
                                // rethrown, so the handler set is still built.
                                com.google.android.gms.internal.ads.m0_2 state = x4.n_2.B.g;
                                com.google.android.gms.internal.ads.c0_2.c(state.e, state.f).a(e, "AdMobClearcutLogger.modify");
                            }
                        }
                    }
                    // Wraps the x10 together with the shared executor in a single-element
                    // immutable set.
                    handlers = Collections.singleton(new bw<>(new x10(logger, params), executorService));
                }
                c.f_2.f(handlers);
                return handlers;
            }
            case 11: {
                jl0 executorService = mh.a;
                c.f_2.f(executorService);
                fh timer = (fh) this.secondary.a();
                jg0 tracker = ((kg0) (Object) this.tertiary).a();
                // A fresh lg0 is created on every call and passed alongside the shared executor.
                return new i20(executorService, timer, tracker, new lg0());
            }
            case 12: {
                so requester = (so) this.primary.a();
                Context context = (Context) this.secondary.a();
                Executor executor = (Executor) this.tertiary.a();
                d10 eventSource = (d10) ((rx0) this.source).a();
                // Same m60 type as cases 1, 5 and 9 but a different constructor overload, chosen
                // by the static types of the arguments.
                return new m60(requester, context, executor, eventSource);
            }
            case 13: {
                Context context = (Context) this.primary.a();
                Executor executor = (Executor) this.secondary.a();
                yw monitor = (yw) this.tertiary.a();
                com.google.android.gms.internal.ads.u3_2 service = (com.google.android.gms.internal.ads.u3_2) ((rx0) this.source).a();
                return new u60(context, executor, monitor, service);
            }
            case 14: {
                Context context = (Context) this.primary.a();
                gh clientInfo = ((wl) this.secondary).b();
                yw monitor = (yw) this.tertiary.a();
                jl0 executorService = mh.a;
                c.f_2.f(executorService);
                return new s60(context, clientInfo, monitor, executorService);
            }
            case 15: {
                nx adapter = (nx) this.primary.a();
                jl0 executorService = mh.a;
                c.f_2.f(executorService);
                com.google.android.gms.internal.ads.a0_2 config = ((pz) (Object) this.tertiary).a();
                com.google.android.gms.internal.ads.v3_2 service = (com.google.android.gms.internal.ads.v3_2) ((rx0) this.source).a();
                return new com.google.android.gms.internal.ads.l2_2(adapter, executorService, config, service);
            }
            case 16: {
                com.google.android.gms.internal.ads.b1_2 view = (com.google.android.gms.internal.ads.b1_2) this.primary.a();
                ix loader = ((kx) (Object) this.secondary).a;
                vr renderer = ((as) (Object) this.tertiary).b();
                fv component = ((iv) (rx0) this.source).a;
                return new j70(view, loader, renderer, component);
            }
            // Cases 16 and 17 both build j70; renderer and loader swap positions because they
            // match different constructor overloads.
            case 17: {
                com.google.android.gms.internal.ads.b1_2 view = (com.google.android.gms.internal.ads.b1_2) this.primary.a();
                vr renderer = ((as) (Object) this.secondary).b();
                n80 loader = ((q80) (Object) this.tertiary).a;
                fv component = ((iv) (rx0) this.source).a;
                return new j70(view, renderer, loader, component);
            }
            case 18: {
                yf0 scheduler = (yf0) this.primary.a();
                jl0 executorService = (jl0) this.secondary.a();
                z2_2 config = (z2_2) ((p80) (Object) this.tertiary).a.g;
                ix loader = ((t80) (rx0) this.source).a();
                return new m60(scheduler, executorService, config, loader);
            }
            case 19: {
                Context context = (Context) this.primary.a();
                g_2 options = (g_2) ((jx) (Object) this.secondary).a.h;
                zd0 requestInfo = ((zr) (Object) this.tertiary).b();
                mp mediator = ((np) ((up) (rx0) this.source).a).a();
                return new x80(context, options, requestInfo, mediator);
            }
            // Cases 20 to 23 and 25 all build i90, each through the overload picked by the static
            // types of its four arguments.
            case 20: {
                jl0 executorService = (jl0) this.primary.a();
                Context context = ((je0) (Object) this.secondary).b();
                zd0 requestInfo = ((zr) (Object) this.tertiary).b();
                ViewGroup container = ((ip) (rx0) this.source).b();
                return new i90(executorService, context, requestInfo, container);
            }
            case 21: {
                ia0 cache = (ia0) this.primary.a();
                zd0 requestInfo = ((zr) (Object) this.secondary).b();
                Context context = ((je0) (Object) this.tertiary).b();
                com.google.android.gms.internal.ads.m0_2 state = (com.google.android.gms.internal.ads.m0_2) ((rx0) this.source).a();
                return new i90(cache, requestInfo, context, state);
            }
            case 22: {
                jl0 executorService = (jl0) this.primary.a();
                l10 producer = (l10) this.secondary.a();
                z20 consumer = (z20) this.tertiary.a();
                u90 handler = (u90) ((rx0) this.source).a();
                return new i90(executorService, producer, consumer, handler);
            }
            case 23: {
                jl0 executorService = mh.a;
                c.f_2.f(executorService);
                n10 collector = (n10) this.secondary.a();
                zd0 requestInfo = ((zr) (Object) this.tertiary).b();
                String value = (String) ((rx0) this.source).a();
                return new i90(executorService, collector, requestInfo, value);
            }
            case 24: {
                jl0 executorService = (jl0) this.primary.a();
                ViewGroup container = ((ip) (Object) this.secondary).b();
                Context context = (Context) this.tertiary.a();
                Set handlers = ((px0) (rx0) this.source).a();
                return new na0(executorService, container, context, handlers);
            }
            case 25: {
                jl0 executorService = mh.a;
                c.f_2.f(executorService);
                zd0 requestInfo = ((zr) (Object) this.secondary).b();
                PackageInfo packageInfo = (PackageInfo) this.tertiary.a();
                z4.m0_2 state = ((ie0) (rx0) this.source).a();
                return new i90(executorService, requestInfo, packageInfo, state);
            }
            case 26: {
                Context context = ((pl) (Object) this.secondary).b();
                String value = ((yb0) (Object) this.tertiary).a.j();
                c.f_2.f(value);
                jl0 executorService = mh.a;
                c.f_2.f(executorService);
                return new w90(context, value, executorService);
            }
            case 27: {
                p50 pipeline = (p50) this.primary.a();
                pg0 monitor = (pg0) this.secondary.a();
                pd0 requestConfig = ((yq) (Object) this.tertiary).b();
                // Walks the field chain a.g, then b.h, to reach the response; a null link anywhere
                // throws NullPointerException here.
                rd0 response = (rd0) ((vd0) ((ar) (rx0) this.source).a.g).b.h;
                return new ee0(pipeline, monitor, requestConfig, response);
            }
            default: {
                // Valid only when source holds an fv, which the four-argument constructor
                // guarantees.
                fv component = (fv) this.source;
                // These three providers are called on every pass, even after the cached p70
                // exists; only the values from the first call reach p70.
                o5.a_2 clock = (o5.a_2) this.primary.a();
                com.google.android.gms.internal.ads.m2_2 config = ((r70) (Object) this.secondary).a();
                c60 cache = (c60) this.tertiary.a();
                // Created once and cached on the component
                if (component.p == null) {
                    component.p = new p70(clock, config, cache);
                }
                p70 result = component.p;
                c.f_2.f(result);
                return result;
            }
        }
    }

    /**
     * Stores the index and providers the same way for every i, so the index alone decides which
     * branch of a() runs; source comes last here but first in the other constructor.
     */
    public ComponentProvider(rx0 primary, rx0 secondary, rx0 tertiary, rx0 source, int i) {
        this.caseIndex = i;
        switch (i) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                this.primary = primary;
                this.secondary = secondary;
                this.tertiary = tertiary;
                this.source = source;
                return;
            default:
                this.primary = primary;
                this.secondary = secondary;
                this.tertiary = tertiary;
                this.source = source;
                return;
        }
    }
}
