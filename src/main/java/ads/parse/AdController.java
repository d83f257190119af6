/*
 * Adapts one wrapped target to many callback interfaces: each constructor fixes kind and stores
 * target, and each callback method casts target to the type it needs and forwards the call. Only b
 * and h branch on kind; the other methods assume the matching constructor was used, and a
 * mismatched target fails with ClassCastException. Methods h, j and zza_2 lock the target object
 * itself, so their updates to its fields never interleave.
 */
package ads.parse;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import ads.task.CallbackTask;
import ads.task.TaskRunnable;

import com.google.android.gms.internal.ads.a4_2;
import com.google.android.gms.internal.ads.a6_2;
import com.google.android.gms.internal.ads.b4_2;
import com.google.android.gms.internal.ads.b6_2;
import com.google.android.gms.internal.ads.c6_2;
import com.google.android.gms.internal.ads.q0_2;
import com.google.android.gms.internal.ads.s3_2;
import com.google.android.gms.internal.ads.w0_2;
import com.google.android.gms.internal.ads.x3_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdController implements a6_2, qh, dv, dl, n40, x71, pq, el, uc0, zk0, f90, wi0 {
    public static AdController instance;
    // Selects which callback behaviour applies and what type target holds.
    public final int kind;
    /**
     * Wrapped object whose runtime type follows kind, such as an AtomicBoolean for kind 3, a
     * Context for kind 5 or a Pair for kind 13.
     */
    public final Object target;

    public AdController() {
        this.kind = 3;
        this.target = new AtomicBoolean(false);
    }

    /**
     * Forwards obj by kind: 2 gets a new session from the engine and passes it to the holder's g
     * future, 5 passes the Context, 6 the params, 13 the pair's two strings, and any other kind
     * reads f and g from a qf0 target, as built by the kind 16 constructor.
     */
    @Override
    public final void b(Object obj) {
        switch (this.kind) {
            case 2:
                c9_2 engine = (c9_2) obj;
                c.j_2.a("Getting a new session for JS Engine.");
                rh holder = (m9) this.target;
                p9 session = engine.i();
                ((q0_2) holder.g).a(session);
                return;
            case 5:
                ((ws) obj).r((Context) this.target);
                return;
            case 6:
                ((cu) obj).Q((com.google.android.gms.internal.ads.f0_2) this.target);
                return;
            case 13:
                Pair pair = (Pair) this.target;
                ((y_2) obj).H((String) pair.first, (String) pair.second);
                return;
            default:
                qf0 request = (qf0) this.target;
                ((zf0) obj).u((b4_2) request.f, request.g);
                return;
        }
    }

    /**
     * Reports code, elapsed milliseconds and message to the fi0 target; a start time j taken 250
     * ms ago reports 250.
     */
    @Override
    public final void d(int i, long j, String str) {
        ((fi0) this.target).f(i, System.currentTimeMillis() - j, null, null, null, str);
    }

    /**
     * When the cj target has no p callback the state is dropped.
     */
    public final void notifyState(boolean z, long j) {
        bj callback = ((cj) this.target).p;
        if (callback != null) {
            callback.c(z, j);
        }
    }

    /**
     * Starts the loader at most once and returns its shared future. A first call in state 1 moves
     * it to 3, sets c_4, stores params.o and hands a TaskRunnable with executor mh.f to
     * future.f.b; a repeat call in state 1 or 3 just returns the same future, and any other state
     * gets a new c6_2 around j40(2).
     */
    @Override
    public final il0 g(com.google.android.gms.internal.ads.f0_2 params) {
        il0 result;
        d40 loader = (d40) ((AdResponse) this.target).context;
        String str = params.o;
        Object obj = loader.b;
        // Locking loader.b makes the state check and update one step for callers that lock the
        // same object.
        synchronized (obj) {
            int i = loader.h;
            if (i == 1 || i == 3) {
                if (!loader.c_4) {
                    loader.h = 3;
                    loader.c_4 = true;
                    loader.g = str;
                    loader.f.a();
                    q0_2 future = loader.a;
                    TaskRunnable task = new TaskRunnable(loader);
                    jl0 executor = mh.f;
                    future.f.b(task, executor);
                }
                result = loader.a;
            } else {
                result = new c6_2<>(new j40(2));
            }
        }
        return result;
    }

    /**
     * Kind 1, under the target's lock, stamps event.a, passes a snapshot and the event to d unless
     * h is 2, calls a(a) when h is 1, then sets h to 1 and hands the event to b.l. Other kinds
     * store the task in the s3_2 target's k and call its a().
     */
    @Override
    public final void h(Object obj) {
        switch (this.kind) {
            case 1:
                te0 event = (te0) obj;
                synchronized ((a4_2) this.target) {
                    event.a = ((rc0) (ad0) ((a4_2) this.target).e.g).f.d();
                    if (((a4_2) this.target).h != 2) {
                        pe0 sink = ((a4_2) this.target).d;
                        ue0 snapshot = ((a4_2) this.target).a.a();
                        ((x3_2) sink).a(snapshot, event);
                    }
                    // This check reads h before the assignment below overwrites it with 1; in
                    // reverse order it would always pass.
                    a4_2 tracker = (a4_2) this.target;
                    if (tracker.h == 1) {
                        tracker.a(tracker.a);
                    }
                    a4_2 current = (a4_2) this.target;
                    current.h = 1;
                    current.b.l(event);
                }
                return;
            default:
                t00 task = (t00) obj;
                // The lock matches zza_2, so k cannot be cleared between storing the task and
                // calling a() on it.
                synchronized ((s3_2) this.target) {
                    s3_2 holder = (s3_2) this.target;
                    holder.k = task;
                    holder.k.a();
                }
                return;
        }
    }

    /**
     * Uses the same lock as the kind 1 path of h, so a failure never interleaves with an event
     * update.
     */
    @Override
    public final void j(Throwable th) {
        synchronized ((a4_2) this.target) {
            ((a4_2) this.target).b.m(th);
        }
    }

    /**
     * f() runs only while builder.h is set, and the flag is cleared before value is written into
     * builder.g.
     */
    @Override
    public final void k(z81 builder) {
        o91 value = (o91) this.target;
        if (builder.h) {
            builder.f();
            builder.h = false;
        }
        b91.F(builder.g, value);
    }

    /**
     * Any Throwable from client.a.x(), Errors included, reaches callers wrapped in be0.
     */
    @Override
    public final a1_2 zza_3() throws be0 {
        he0 client = (he0) this.target;
        try {
            return client.a.x();
        } catch (Throwable e) {
            throw new be0(e);
        }
    }

    public AdController(Context context) {
        this.kind = 5;
        this.target = context;
    }

    /**
     * Groups the w80 entries found under outer key source.g and inner key source.e.f by name, then
     * starts one wg0 task per name on source.a, each bounded by a timeout in milliseconds from
     * flag R0 on source.b, with Throwable failures handled by i00(key); ug combines the list. An
     * empty key or a miss at either level leaves the map and list empty.
     */
    @Override
    public final il0 zza() {
        cb0 source = (cb0) this.target;
        v80 registry = source.c;
        String outerKey = source.g;
        String innerKey = source.e.f;
        Map map;
        if (!TextUtils.isEmpty(outerKey) && !TextUtils.isEmpty(innerKey)) {
            Map<String, List<w80>> byInnerKey = registry.b.get(outerKey);
            if (byInnerKey != null) {
                List<w80> entries = byInnerKey.get(innerKey);
                if (entries == null) {
                    // Fall back to the derived lookup key.
                    entries = byInnerKey.get(y3.h_2.e(registry.d, innerKey, outerKey));
                }
                if (entries != null) {
                    // Entries (x,1), (y,2), (x,3) group to x: [1, 3] and y: [2], keeping order
                    // within each name.
                    HashMap grouped = new HashMap<>();
                    map = grouped;
                    for (w80 item : entries) {
                        String name = item.a;
                        if (!grouped.containsKey(name)) {
                            grouped.put(name, new ArrayList<>());
                        }
                        ((List) grouped.get(name)).add(item.b);
                    }
                } else {
                    map = Collections.emptyMap();
                }
            } else {
                map = Collections.emptyMap();
            }
        } else {
            map = Collections.emptyMap();
        }
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String key = (String) entry.getKey();
            List values = (List) entry.getValue();
            Bundle extras = source.e.d.r;
            // Null when the request's r bundle is absent or has no entry for the name.
            Bundle bundle = extras != null ? extras.getBundle(key) : null;
            dl0 future = dl0.s(b6_2.z(new wg0(source, key, values, bundle), source.a));
            j2_2 timeoutFlag = o2_2.R0;
            arrayList.add(b6_2.A((dl0) b6_2.C(future, ((Long) ob1.j.f.a(timeoutFlag)).longValue(), TimeUnit.MILLISECONDS, source.b), Throwable.class, new i00(key), source.a));
        }
        return b6_2.G(arrayList).a(new ug(arrayList), source.a);
    }

    public AdController(Pair pair) {
        this.kind = 13;
        this.target = pair;
    }

    public AdController(ViewGroup viewGroup) {
        this.kind = 0;
        this.target = viewGroup;
    }

    public AdController(com.google.android.gms.internal.ads.f0_2 params) {
        this.kind = 6;
        this.target = params;
    }

    public AdController(q0_2 future) {
        this.kind = 8;
        this.target = future;
    }

    public AdController(w0_2 view) {
        this.kind = 12;
        this.target = view;
    }

    @Override
    public final void a() {
        ((w0_2) this.target).z();
    }

    /**
     * Clears the task stored by the default path of h, under the same lock.
     */
    @Override
    public final void zza_2() {
        synchronized ((s3_2) this.target) {
            ((s3_2) this.target).k = null;
        }
    }

    /**
     * Success calls a(null) on the q0_2 future; failure passes d an exception.
     */
    @Override
    public final void c(boolean z) {
        q0_2 future = (q0_2) this.target;
        if (z) {
            future.a(null);
        } else {
            future.d(new Exception("Ad Web View failed to load."));
        }
    }

    @Override
    public final void f(int i, long j) {
        ((fi0) this.target).b(i, System.currentTimeMillis() - j);
    }

    public AdController(s3_2 target) {
        this.kind = 15;
        this.target = target;
    }

    public AdController(a4_2 target) {
        this.kind = 1;
        this.target = target;
    }

    public AdController(m9 target) {
        this.kind = 2;
        this.target = target;
    }

    public AdController(cj target) {
        this.kind = 4;
        this.target = target;
    }

    public AdController(AdResponse target) {
        this.kind = 9;
        this.target = target;
    }

    public AdController(gy target) {
        this.kind = 7;
        this.target = target;
    }

    public AdController(cb0 target) {
        this.kind = 14;
        this.target = target;
    }

    public AdController(he0 target) {
        this.kind = 11;
        this.target = target;
    }

    public AdController(qf0 target) {
        this.kind = 16;
        this.target = target;
    }

    public AdController(fi0 target) {
        this.kind = 17;
        this.target = target;
    }

    /**
     * Only the first call wins compareAndSet and starts a thread running CallbackTask; later
     * calls, concurrent ones included, return null. Needs an instance from the no-argument
     * constructor.
     */
    public final Thread startLoading(Context context, String str) {
        if (!((AtomicBoolean) this.target).compareAndSet(false, true)) {
            return null;
        }
        Thread thread = new Thread(new CallbackTask(this, context, str));
        thread.start();
        return thread;
    }
}
