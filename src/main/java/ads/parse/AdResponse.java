/*
 * Packs many unrelated roles into one class. Each constructor sets variant to a fixed number and
 * fills the untyped fields primary, secondary and tertiary with that role's collaborators, and the
 * other methods cast those fields back to the types their role expects. The roles include parsing
 * a JSON ad response, forwarding mediation adapter callbacks, building a cache-backed load future,
 * finishing instream, rewarded and app-open loads, reporting ad-closed events and picking a stream
 * extractor by sniffing input. Only onSuccess, onFailure and clear read variant; the other methods
 * rely on being called on an instance built by the matching constructor, and a mismatch fails at
 * the cast. reportAdClosed reads the CommonConfig that the JSON constructor stores in secondary.
 */
package ads.parse;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.util.JsonReader;

import com.google.android.gms.ads.internal.util.g_2;
import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.internal.ads.a0_2;
import com.google.android.gms.internal.ads.a6_2;
import com.google.android.gms.internal.ads.b4_2;
import com.google.android.gms.internal.ads.b6_2;
import com.google.android.gms.internal.ads.c3_2;
import com.google.android.gms.internal.ads.c6_2;
import com.google.android.gms.internal.ads.f0_2;
import com.google.android.gms.internal.ads.h3_2;
import com.google.android.gms.internal.ads.i3_2;
import com.google.android.gms.internal.ads.j1_2;
import com.google.android.gms.internal.ads.k0_2;
import com.google.android.gms.internal.ads.l3_2;
import com.google.android.gms.internal.ads.m3_2;
import com.google.android.gms.internal.ads.n3_2;
import com.google.android.gms.internal.ads.o3_2;
import com.google.android.gms.internal.ads.r3_2;
import com.google.android.gms.internal.ads.r_2;
import com.google.android.gms.internal.ads.u5_2;
import com.google.android.gms.internal.ads.w0_2;
import com.google.android.gms.internal.ads.x3_2;
import com.google.android.gms.internal.ads.z3_2;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import app.signals.CacheResultTransform;
import core.AdLog;
import core.Diagnostics;
import core.ErrorMapper;
import core.Strings;
import errors.LoadError;
import helpers.JsonHelper;
import helpers.RewardedFailureTask;
import listeners.BannerCallback;
import listeners.InterstitialCallback;
import listeners.NativeCallback;
import reporting.EventBuilder;
import runtime.Services;
import runtime.TaskStep;

/**
 * The fields are public and mutable: sniff and clear rewrite tertiary after construction, and
 * buildResult needs primary and secondary assigned from outside on a variant 5 instance.
 */
public final class AdResponse
        implements a6_2,
        BannerCallback,
        InterstitialCallback,
        NativeCallback,
        com.google.android.gms.ads.mediation.b_2,
        LoadStatusListener,
        FutureListener {

    /**
     * For the JSON parser this is the CommonConfig; for variant 4 the AdapterListener; for variant
     * 11 the Executor used by the outer stages; for variant 14 the output sink given to the
     * selected extractor.
     */
    public Object secondary;
    /**
     * For the JSON parser this is the list of AdConfig entries; for variants 1 and 10 the
     * LoadCallback told of success or failure; for variant 3 the AdapterListener that the
     * mediation callbacks forward to; for variant 4 the LoadListener used by g.
     */
    public Object primary;
    /**
     * For the JSON parser this is the list of AdAction entries; for variants 1 and 10 the loader
     * whose monitor guards success and failure handling; for variant 14 the extractor chosen by
     * sniff, null until one matches.
     */
    public Object tertiary;
    /**
     * Set once per constructor, one number per role from 0 to 14. onSuccess and onFailure treat 1
     * as rewarded and any other value as app-open, and clear treats 2 as the delayed-queue role.
     */
    public final int variant;

    /**
     * Expects a top-level object with optional responses and actions arrays, such as
     * {"responses":[{"ad_configs":[...],"common":{...}}],"actions":[{"name":"n","info":{...}}]}.
     * Each ad_configs element is handed to AdConfig, which must leave the reader just past that
     * element.
     */
    public AdResponse(JsonReader reader) throws IOException, JSONException {
        variant = 12;
        // Stays empty when no ad_configs key is present, so primary is never null after parsing.
        List responses = Collections.emptyList();
        ArrayList actions = new ArrayList<>();
        reader.beginObject();
        // Null until a common object is seen; the fallback at the end covers a response without
        // one.
        CommonConfig commonResponse = null;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("responses".equals(name)) {
                // only the first entry of the responses array is read
                reader.beginArray();
                reader.beginObject();
                while (reader.hasNext()) {
                    String responseField = reader.nextName();
                    if ("ad_configs".equals(responseField)) {
                        ArrayList ads = new ArrayList<>();
                        // The list is stored before it is filled, and a repeated ad_configs key
                        // replaces the earlier list.
                        responses = ads;
                        reader.beginArray();
                        while (reader.hasNext()) {
                            ads.add(new AdConfig(reader));
                        }
                        reader.endArray();
                    } else if (responseField.equals("common")) {
                        commonResponse = new CommonConfig(reader);
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else if (name.equals("actions")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginObject();
                    // Reset for each action object so that values from one action do not carry
                    // over to the next.
                    String actionName = null;
                    JSONObject actionInfo = null;
                    while (reader.hasNext()) {
                        String actionFieldName = reader.nextName();
                        if ("name".equals(actionFieldName)) {
                            actionName = reader.nextString();
                        } else if ("info".equals(actionFieldName)) {
                            actionInfo = JsonHelper.readObject(reader);
                        } else {
                            reader.skipValue();
                        }
                    }
                    // An action without a name is dropped, while a missing info still yields an
                    // AdAction with null info.
                    if (actionName != null) {
                        actions.add(new AdAction(actionName, actionInfo));
                    }
                    reader.endObject();
                }
            } else {
                // Any other top-level key has its value skipped, and the continue keeps endArray
                // below for a responses or actions array.
                reader.skipValue();
                continue;
            }
            // Closes whichever array the branch above opened: the responses array after its first
            // object, or the actions array once its inner loop runs out of objects.
            reader.endArray();
        }
        this.tertiary = actions;
        this.primary = responses;
        // A missing common object becomes a CommonConfig parsed from an empty JSON object, so
        // secondary holds a CommonConfig even when the response has none.
        this.secondary = commonResponse != null ? commonResponse : new CommonConfig(new JsonReader(new StringReader("{}")));
    }

    /**
     * Turns the listed exception types from the constructor into ResponseParseException; any other
     * runtime exception passes through unchanged. The reader is closed in every case, and an
     * IOException from closing is dropped so it cannot hide the parse result or exception.
     */
    public static AdResponse parse(Reader reader) throws ResponseParseException {
        try {
            return new AdResponse(new JsonReader(reader));
        } catch (IOException | IllegalStateException | JSONException | AssertionError | NumberFormatException e) {
            throw new ResponseParseException(e);
        } finally {
            try {
                reader.close();
            } catch (IOException e2) {
                // a failure while closing is ignored
            }
        }
    }

    /**
     * Maps a close reason to a short code through its value minus one: 1 gives h, 2 bb, 3 cc, 4
     * cb, 5 ac, and every other value, including 0 and negatives, gives u. For example, 4 becomes
     * case 3 and returns cb.
     */
    public static String toAcrCode(int i) {
        switch (i - 1) {
            case 0:
                return "h";
            case 1:
                return "bb";
            case 2:
                return "cc";
            case 3:
                return "cb";
            case 4:
                return "ac";
            default:
                return "u";
        }
    }

    /**
     * Variant 4: g casts primary to LoadListener, so failures reported through g go to the
     * listener given here.
     */
    public AdResponse(AdapterWrapper adapter, LoadListener listener, AdapterListener adapterListener) {
        this.variant = 4;
        this.tertiary = adapter;
        this.primary = listener;
        this.secondary = adapterListener;
    }

    /**
     * Variant 5: only tertiary is set here. buildResult also needs primary as a Long and secondary
     * as a String, and both must be assigned to the public fields before it is called.
     */
    public AdResponse(SessionComponent session) {
        this.variant = 5;
        this.tertiary = session;
    }

    /**
     * Variant 9: the TimedReporter wraps the same LoggingSink kept in secondary. The time source
     * is read back through primary right after primary is assigned.
     */
    public AdResponse(ReportingModule module, EventLogger logger) {
        this.variant = 9;
        this.primary = module;
        LoggingSink sink = new LoggingSink(logger);
        this.secondary = sink;
        TimeSource timeSource = ((ReportingModule) this.primary).timeSource;
        this.tertiary = new TimedReporter(sink, timeSource);
    }

    /**
     * Logs the error's code, message and domain, then hands error.toInternal() to the
     * AdapterListener in primary, as set by the variant 3 constructor. A RemoteException from that
     * call is logged as a warning and not rethrown.
     */
    public final void onBannerFailedToLoad(MediationBannerAdapter mediationBannerAdapter, LoadError error) {
        com.google.android.gms.common.internal.b_2.b("#008 Must be called on the main UI thread.");
        int code = error.code;
        String message = error.message;
        String domain = error.domain;
        // The capacity is only a size hint: 97 is the 86 fixed characters plus 11 for the longest
        // int, and String.valueOf turns a null message or domain into the text null. A 5-character
        // message and a 3-character domain reserve 105.
        AdLog.debug(new StringBuilder(String.valueOf(message).length() + 97 + String.valueOf(domain).length()).append("Adapter called onAdFailedToLoad with error. ErrorCode: ").append(code).append(". ErrorMessage: ").append(message).append(". ErrorDomain: ").append(domain).toString());
        try {
            if (false) {
                throw new RemoteException();
            }
            ((AdapterListener) this.primary).onAdFailedToLoadWithError(error.toInternal());
        } catch (RemoteException e) {
            AdLog.warn("#007 Could not call remote method.", e);
        }
    }

    /**
     * Forwards the close to the AdapterListener in primary; the log entry is written before
     * forwarding, so it appears even if forwarding fails.
     */
    public final void onInterstitialClosed(MediationInterstitialAdapter mediationInterstitialAdapter) {
        com.google.android.gms.common.internal.b_2.b("#008 Must be called on the main UI thread.");
        AdLog.debug("Adapter called onAdClosed.");
        try {
            if (false) {
                throw new RemoteException();
            }
            ((AdapterListener) this.primary).onAdClosed();
        } catch (RemoteException e) {
            AdLog.warn("#007 Could not call remote method.", e);
        }
    }

    /**
     * Same forwarding as the banner failure callback, for interstitial adapters.
     */
    public final void onInterstitialFailedToLoad(MediationInterstitialAdapter mediationInterstitialAdapter, LoadError error) {
        com.google.android.gms.common.internal.b_2.b("#008 Must be called on the main UI thread.");
        int code = error.code;
        String message = error.message;
        String domain = error.domain;
        AdLog.debug(new StringBuilder(String.valueOf(message).length() + 97 + String.valueOf(domain).length()).append("Adapter called onAdFailedToLoad with error. ErrorCode: ").append(code).append(". ErrorMessage: ").append(message).append(". ErrorDomain: ").append(domain).toString());
        try {
            if (false) {
                throw new RemoteException();
            }
            ((AdapterListener) this.primary).onAdFailedToLoadWithError(error.toInternal());
        } catch (RemoteException e) {
            AdLog.warn("#007 Could not call remote method.", e);
        }
    }

    /**
     * The raw integer code goes to onAdFailedToLoad(int) without conversion. The capacity 55 is
     * the 44 fixed characters plus 11 for the longest int.
     */
    public final void onInterstitialFailedWithCode(MediationInterstitialAdapter mediationInterstitialAdapter, int i) {
        com.google.android.gms.common.internal.b_2.b("#008 Must be called on the main UI thread.");
        AdLog.debug(new StringBuilder(55).append("Adapter called onAdFailedToLoad with error ").append(i).append(".").toString());
        try {
            if (false) {
                throw new RemoteException();
            }
            ((AdapterListener) this.primary).onAdFailedToLoad(i);
        } catch (RemoteException e) {
            AdLog.warn("#007 Could not call remote method.", e);
        }
    }

    /**
     * Forwards the load to the AdapterListener in primary; a RemoteException is logged, not
     * rethrown.
     */
    public final void onInterstitialLoaded(MediationInterstitialAdapter mediationInterstitialAdapter) {
        com.google.android.gms.common.internal.b_2.b("#008 Must be called on the main UI thread.");
        AdLog.debug("Adapter called onAdLoaded.");
        try {
            if (false) {
                throw new RemoteException();
            }
            ((AdapterListener) this.primary).onAdLoaded();
        } catch (RemoteException e) {
            AdLog.warn("#007 Could not call remote method.", e);
        }
    }

    /**
     * Forwards the opening to onAdOpened on the AdapterListener in primary.
     */
    public final void onInterstitialOpened(MediationInterstitialAdapter mediationInterstitialAdapter) {
        com.google.android.gms.common.internal.b_2.b("#008 Must be called on the main UI thread.");
        AdLog.debug("Adapter called onAdOpened.");
        try {
            if (false) {
                throw new RemoteException();
            }
            ((AdapterListener) this.primary).onAdOpened();
        } catch (RemoteException e) {
            AdLog.warn("#007 Could not call remote method.", e);
        }
    }

    /**
     * Native counterpart of the banner failure callback, converting the error with toInternal
     * before forwarding it.
     */
    public final void onNativeFailedToLoad(MediationNativeAdapter mediationNativeAdapter, LoadError error) {
        com.google.android.gms.common.internal.b_2.b("#008 Must be called on the main UI thread.");
        int code = error.code;
        String message = error.message;
        String domain = error.domain;
        AdLog.debug(new StringBuilder(String.valueOf(message).length() + 97 + String.valueOf(domain).length()).append("Adapter called onAdFailedToLoad with error. ErrorCode: ").append(code).append(". ErrorMessage: ").append(message).append(". ErrorDomain: ").append(domain).toString());
        try {
            if (false) {
                throw new RemoteException();
            }
            ((AdapterListener) this.primary).onAdFailedToLoadWithError(error.toInternal());
        } catch (RemoteException e) {
            AdLog.warn("#007 Could not call remote method.", e);
        }
    }

    /**
     * Variant 11 path. A CacheLookup is built from the CacheSource in primary and the Executor in
     * secondary. If it already holds a result, that result is wrapped directly and no cache work
     * runs. Otherwise the cache stage produces the value and it is passed through
     * ResultMapper.INSTANCE. The final stage hands it to a CacheResultTransform built from this
     * instance, the request and the components, with any Exception paired with an i3_2 handler.
     */
    @Override
    public final AdFuture a(o3_2 request, RequestComponents components) {
        CacheLookup lookup = new CacheLookup<>((CacheSource) this.primary, request.b, components, (Executor) this.secondary);
        n3_2 cached = (n3_2) lookup.cachedResult;
        AdFuture result;
        if (cached == null) {
            AdFuture pending;
            // With the cache flag off, a result built from null and the lookup's request data is
            // stored into lookup.cachedResult and used at once, which skips key computation.
            if (!(Boolean) CacheFlags.ENABLED.get()) {
                pending = b6_2.x(lookup.cachedResult = new n3_2(null, lookup.requestData()));
            } else {
                // Builds a cache component for this request, with an h3_2 module made from the
                // source's b.l, to get the CacheHelper whose runner, key source and executor drive
                // the key step.
                ComponentBuilder builder = ((RequestComponents) lookup.components).builderFor((RequestParams) lookup.request);
                builder.withCacheModule(new h3_2(((x3_2) lookup.source).b.l));
                CacheHelper helper = ((CacheComponent) builder.build()).cacheHelper();
                z3_2 cacheRequest = ((x3_2) lookup.source).b;
                TaskStep step = helper.taskRunner.start(b4_2.GET_CACHE_KEY, helper.keySource.current());
                // The key task runs on the executor carried by the started step's context, not on
                // the lookup's executor.
                TaskFuture keyFuture = step.then(new CacheKeyTask(helper, cacheRequest), ((TaskContext) step.context).executor).submit();
                CacheReleaseTask release = new CacheReleaseTask(helper);
                Executor executor = helper.executor;
                // The release task is registered on keyFuture through a CallbackTask and runs on
                // the helper's executor.
                keyFuture.addListener(new CallbackTask(keyFuture, release), executor);
                // The key result goes to an m3_2 built from the lookup, and a LoadFailedException
                // from that chain is paired with an l3_2, both on the lookup's executor.
                pending = b6_2.A(b6_2.E(ChainedFuture.from(keyFuture), new m3_2(lookup), (Executor) lookup.executor), LoadFailedException.class, new l3_2(lookup), (Executor) lookup.executor);
            }
            result = b6_2.E(pending, ResultMapper.INSTANCE, (Executor) lookup.executor);
        } else {
            result = b6_2.x(cached);
        }
        return b6_2.A(b6_2.D(ChainedFuture.from(result), new CacheResultTransform(this, request, components), (Executor) this.secondary), Exception.class, new i3_2(), (Executor) this.secondary);
    }

    /**
     * Variant 7. On success, the video listener from the state's config is handed to N3 on the web
     * view holder's target when both exist, and the result is then resolved with its own current
     * value. On failure, the result is rejected with an InstreamLoadException of code 1.
     */
    @Override
    public final void onLoadFinished(boolean loaded) {
        InstreamAdState state = (InstreamAdState) this.primary;
        w0_2 webViewHolder = (w0_2) this.secondary;
        InstreamResult result = (InstreamResult) this.tertiary;
        if (loaded) {
            if (state.config.videoListener != null && webViewHolder.e() != null) {
                webViewHolder.e().N3(state.config.videoListener);
            }
            result.resolve(result.value);
            return;
        }
        result.reject(new InstreamLoadException(1, "Instream video Web View failed to load."));
    }

    /**
     * Callers must use an instance from the variant 1 or variant 10 constructor: variant 1 takes
     * the rewarded branch, and every other value takes the app-open branch, which casts tertiary
     * to c3_2. Each branch runs inside the loader's monitor, the same one onFailure locks, so
     * success and failure handling for one loader do not interleave.
     */
    @Override
    public final void onSuccess(Object obj) {
        switch (this.variant) {
            case 1: {
                AdLoadResult loadResult = (RewardedLoadResult) obj;
                synchronized ((r3_2) this.tertiary) {
                    EventHub hub = loadResult.components.eventHub;
                    RewardedListener listener = ((r3_2) this.tertiary).d;
                    ((j1_2) hub.sink).j = listener;
                    ((LoadCallback) this.primary).onLoaded(loadResult);
                    // After onLoaded, a LoadedNotification for the loader's d is queued on its
                    // executor b, and d.onAdLoaded is also called directly on the current thread.
                    Executor executor = ((r3_2) this.tertiary).b;
                    RewardedListener notified = ((r3_2) this.tertiary).d;
                    executor.execute(new LoadedNotification(notified));
                    ((r3_2) this.tertiary).d.onAdLoaded();
                    return;
                }
            }
            default: {
                AdLoadResult loadResult = (AdLoadResult) obj;
                synchronized ((c3_2) this.tertiary) {
                    ((c3_2) this.tertiary).h = null;
                    // The listener is attached to the hub's sink only when this flag is on; h is
                    // cleared and onLoaded is called either way.
                    Flag<Boolean> flag = Flags.APP_OPEN_FORWARD_EVENTS;
                    if (RuntimeConfig.instance.flags.get(flag).booleanValue()) {
                        EventHub hub = loadResult.components.eventHub;
                        AppOpenListener listener = ((c3_2) this.tertiary).d;
                        ((j1_2) hub.sink).i = listener;
                    }
                    ((LoadCallback) this.primary).onLoaded(loadResult);
                    return;
                }
            }
        }
    }

    /**
     * Always returns null.
     */
    @Override
    public final Object get() {
        return null;
    }

    /**
     * Variant 5: checks primary as a Long and secondary as a String through
     * Diagnostics.requireSet, then builds an a0_2 from the stored SessionComponent and those two
     * values.
     */
    public final a0_2 buildResult() {
        Diagnostics.requireSet((Long) this.primary, Long.class);
        Diagnostics.requireSet(
                (String) this.secondary, String.class);
        return new a0_2((SessionComponent) this.tertiary, (Long) this.primary,
                (String) this.secondary);
    }

    /**
     * Variant 13: primary starts as an empty ConcurrentHashMap and tertiary holds the given class.
     */
    public AdResponse(Class type) {
        this.variant = 13;
        this.primary = new ConcurrentHashMap<>();
        this.tertiary = type;
    }

    /**
     * Variant 14: tertiary stays null until sniff picks an extractor from the array, and the array
     * is tried in its given order.
     */
    public AdResponse(StreamExtractor[] extractors, ExtractorOutputSink output) {
        this.variant = 14;
        this.secondary = output;
        this.primary = extractors;
    }

    /**
     * Variant 7, used by onLoadFinished.
     */
    public AdResponse(InstreamAdState state, w0_2 webViewHolder, InstreamResult result) {
        this.variant = 7;
        this.primary = state;
        this.secondary = webViewHolder;
        this.tertiary = result;
    }

    /**
     * Variant 6, used by reportAdClosed: the logger serves the flag-on path and the reporter
     * serves the flag-off path.
     */
    public AdResponse(EventReporter reporter, LoadedResponse response, EventLogger logger) {
        this.variant = 6;
        this.primary = logger;
        this.secondary = reporter;
        this.tertiary = response;
    }

    /**
     * Variant 11, used by a: the source seeds each CacheLookup and the executor runs its outer
     * stages.
     */
    public AdResponse(CacheSource source, Executor executor) {
        this.variant = 11;
        this.tertiary = new k0_2(1);
        this.primary = source;
        this.secondary = executor;
    }

    /**
     * Variant 3: the mediation adapter callbacks forward to this listener.
     */
    public AdResponse(AdapterListener listener) {
        this.variant = 3;
        this.primary = listener;
    }

    /**
     * Variant 8: loadAndTransform runs every stage on the executor in primary.
     */
    public AdResponse(TaskExecutor executor, SignalLoader loader, SignalTracker tracker) {
        this.variant = 8;
        this.primary = executor;
        this.secondary = loader;
        this.tertiary = tracker;
    }

    /**
     * Variant 10: the app-open branch of onSuccess and onFailure. On failure, the request is used
     * to reach the ad whose failure listeners are told.
     */
    public AdResponse(c3_2 loader, LoadCallback callback, AppOpenRequest request) {
        this.variant = 10;
        this.tertiary = loader;
        this.primary = callback;
        this.secondary = request;
    }

    /**
     * Variant 1: the rewarded branch of onSuccess and onFailure. On failure, the request is used
     * to reach the ad whose failure listeners are told.
     */
    public AdResponse(r3_2 loader, LoadCallback callback, RewardedRequest request) {
        this.variant = 1;
        this.tertiary = loader;
        this.primary = callback;
        this.secondary = request;
    }

    /**
     * Variant 2: clear posts the queue, envelope and callback together in a delayed task.
     */
    public AdResponse(r_2 queue, ResponseEnvelope envelope, ResponseCallback callback) {
        this.variant = 2;
        this.primary = queue;
        this.secondary = envelope;
        this.tertiary = callback;
    }

    /**
     * Variant 0: copies three fields of the given a0_2, casting them to the host, context and weak
     * reference types.
     */
    public AdResponse(a0_2 session) {
        this.variant = 0;
        this.primary = (AdHost) session.h;
        this.secondary = (Context) session.g;
        this.tertiary = (WeakReference) session.i;
    }

    /**
     * Variant 4: forwards the converted error to the LoadListener in primary; a RemoteException is
     * logged as an error with an empty message.
     */
    @Override
    public final void g(LoadError error) {
        try {
            if (false) {
                throw new RemoteException();
            }
            ((LoadListener) this.primary).onLoadFailed(error.toInternal());
        } catch (RemoteException e) {
            AdLog.error("", e);
        }
    }

    /**
     * Variant 2 schedules a DelayedResponseTask with a 10000 ms delay and clears nothing. Every
     * other variant drops the extractor cached by sniff, so the next sniff call runs detection
     * again and calls init on whatever it selects; the cast expects tertiary to be null or a
     * StreamExtractor.
     */
    public final void clear() {
        switch (this.variant) {
            case 2:
                r_2 queue = (r_2) this.primary;
                ResponseEnvelope envelope = (ResponseEnvelope) this.secondary;
                ResponseCallback callback = (ResponseCallback) this.tertiary;
                g_2.i.postDelayed(new DelayedResponseTask(queue, envelope, callback, 0), 10000L);
                return;
            default:
                if (((StreamExtractor) this.tertiary) != null) {
                    this.tertiary = null;
                }
        }
    }

    /**
     * Same variant split and locking as onSuccess. The error info is built before locking, using
     * the current ad's adapter config when the loader has an ad and null otherwise. With an ad, a
     * FailureEvent is dispatched on it and a task is queued on the loader's executor. Without one,
     * the loader's d is told directly and the failure listeners of the ad obtained for the
     * original request are invoked. The failure is then reported to Diagnostics with the error
     * code and a tag, and the LoadCallback in primary is told last.
     */
    @Override
    public final void onFailure(Throwable e) {
        switch (this.variant) {
            case 1: {
                RewardedAdResult ad = ((r3_2) this.tertiary).e.d();
                AdErrorInfo error;
                if (ad == null) {
                    error = ErrorMapper.toErrorInfo(e, null);
                } else {
                    error = ErrorMapper.toErrorInfo(e, ad.state().adapterConfig);
                }
                synchronized ((r3_2) this.tertiary) {
                    if (ad != null) {
                        ad.events().dispatch(new FailureEvent(error, 0));
                        ((r3_2) this.tertiary).b.execute(new RewardedFailureTask(this, error));
                    } else {
                        ((r3_2) this.tertiary).d.onAdFailedToLoad(error);
                        ((r3_2) this.tertiary).c((RewardedRequest) this.secondary).e().state().failureEvents.dispatch(LoadFailureListener::onLoadFailed);
                    }
                    Diagnostics.reportFailure(error.code, e, "RewardedAdLoader.onFailure");
                    ((LoadCallback) this.primary).onFailed();
                    return;
                }
            }
            default: {
                AppOpenAdResult ad = (AppOpenAdResult) ((c3_2) this.tertiary).e.d();
                AdErrorInfo error;
                if (ad == null) {
                    error = ErrorMapper.toErrorInfo(e, null);
                } else {
                    error = ErrorMapper.toErrorInfo(e, ad.state().adapterConfig);
                }
                synchronized ((c3_2) this.tertiary) {
                    ((c3_2) this.tertiary).h = null;
                    if (ad != null) {
                        ad.events().dispatch(new FailureEvent(error, 0));
                        // The forwarding task is queued only when this flag is on, while the
                        // FailureEvent is dispatched either way.
                        Flag<Boolean> flag = Flags.APP_OPEN_FORWARD_EVENTS;
                        if (RuntimeConfig.instance.flags.get(flag).booleanValue()) {
                            ((c3_2) this.tertiary).b.execute(new CallbackTask(this, error));
                        }
                    } else {
                        ((c3_2) this.tertiary).d.onAdFailedToLoad(error);
                        ((AppOpenAdResult) ((c3_2) this.tertiary).d((AppOpenRequest) this.secondary).c()).state().failureEvents.dispatch(LoadFailureListener::onLoadFailed);
                    }
                    Diagnostics.reportFailure(error.code, e, "AppOpenAdLoader.onFailure");
                    ((LoadCallback) this.primary).onFailed();
                    return;
                }
            }
        }
    }

    /**
     * Variant 8. When g_2.d returns true for the request's key, the source is not consulted and
     * the future is built around a LoadFailedException with code 1. Otherwise source.load runs,
     * and an ExecutionException is paired with SignalErrorFallback. Either future then goes
     * through transform, and a LoadFailedException at that stage is paired with a
     * FallbackTransform holding fallbackSource, the request and transform.
     */
    public final <RetT> AdFuture<RetT> loadAndTransform(
            f0_2 request, SignalSource<InputStream> source, SignalSource<InputStream> fallbackSource, u5_2<InputStream, RetT> transform) {
        String key = request.i;
        g_2 util = Services.instance.util;
        AdFuture future;
        if (g_2.d(key)) {
            future = new c6_2<>(new LoadFailedException(1));
        } else {
            future = b6_2.B(source.load(request), ExecutionException.class, SignalErrorFallback.INSTANCE, (TaskExecutor) this.primary);
        }
        return b6_2.B(b6_2.D(ChainedFuture.from(future), transform, (TaskExecutor) this.primary), LoadFailedException.class, new FallbackTransform<>(this, fallbackSource, request, transform), (TaskExecutor) this.primary);
    }

    /**
     * Variant 6. Both paths send an ad_closed event with show_time, ad_format app_open_ad, the acr
     * code from toAcrCode and the CommonConfig that the JSON constructor stored in the loaded
     * response's secondary. The flag picks the EventLogger in primary or the EventReporter in
     * secondary, and the reporter path adds the name as an action param. For example, showTime
     * 1500 and closeReason 2 give show_time 1500 and acr bb.
     */
    public final void reportAdClosed(long showTime, int closeReason) {
        Flag<Boolean> flag = Flags.USE_EVENT_LOGGER;
        if (RuntimeConfig.instance.flags.get(flag).booleanValue()) {
            EventLogger logger = (EventLogger) this.primary;
            LoggedEvent event = LoggedEvent.create("ad_closed");
            event.withCommon((CommonConfig) ((LoadedResponse) this.tertiary).response.secondary);
            event.params.put("show_time", String.valueOf(showTime));
            event.params.put("ad_format", "app_open_ad");
            event.params.put("acr", toAcrCode(closeReason));
            logger.log(event);
            return;
        }
        EventBuilder builder = ((EventReporter) this.secondary).newEvent();
        builder.withCommon((CommonConfig) ((LoadedResponse) this.tertiary).response.secondary);
        ((Map) builder.params).put("action", "ad_closed");
        ((Map) builder.params).put("show_time", String.valueOf(showTime));
        ((Map) builder.params).put("ad_format", "app_open_ad");
        ((Map) builder.params).put("acr", toAcrCode(closeReason));
        builder.send();
    }

    /**
     * Variant 14. Returns the extractor chosen earlier without reading any input. Otherwise it
     * tries each extractor in array order, keeps the first whose sniff returns true, and calls
     * init with the output sink only on that first selection.
     */
    public final StreamExtractor sniff(ExtractorInput inputObject, Uri inputUri) throws InterruptedException, IOException {
        StreamExtractor extractor = (StreamExtractor) this.tertiary;
        if (extractor != null) {
            return extractor;
        }
        for (StreamExtractor sniffExtractor : ((StreamExtractor[]) this.primary)) {
            try {
                if (sniffExtractor.sniff(inputObject)) {
                    this.tertiary = sniffExtractor;
                    break;
                }
            } catch (EOFException e) {
                // input ended early; try the next extractor
            } finally {
                // Runs after every attempt, whether it matched, returned false or threw, so each
                // sniff starts at peek position 0 and so does the chosen extractor.
                inputObject.peekPosition = 0;
            }
        }
        StreamExtractor selected = (StreamExtractor) this.tertiary;
        // With no match, the message lists the simple class names joined by a comma and space:
        // extractors A and B give (A, B), and an empty array gives ().
        if (selected == null) {
            StreamExtractor[] extractors = (StreamExtractor[]) this.primary;
            int sdkInt = DeviceInfo.sdkInt;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < extractors.length; i++) {
                builder.append(extractors[i].getClass().getSimpleName());
                if (i < extractors.length - 1) {
                    builder.append(", ");
                }
            }
            String extractorNames = builder.toString();
            String message = Strings.concat(new StringBuilder(String.valueOf(extractorNames).length() + 58), "None of the available extractors (", extractorNames, ") could read the stream.");
            throw new UnrecognizedStreamException(message, inputUri);
        }
        selected.init((ExtractorOutputSink) this.secondary);
        return (StreamExtractor) this.tertiary;
    }
}
