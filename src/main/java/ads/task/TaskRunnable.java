/*
 * Wraps thirty kinds of work behind a single Runnable so that any executor can run them. Each
 * constructor stores a fixed kind code in taskType and its argument in payload. run() switches on
 * that code, casts payload back to the type that constructor took, and performs one action. The
 * actions include ad-load success and failure callbacks, in-app preview linking, inspector data
 * injection, spinner frame timing, init timeout marking, one-shot runnables and plain delegations.
 * A constructor and its switch case must use the same code, because that pairing is what keeps
 * each cast in run() valid.
 */
package ads.task;

import android.content.Context;
import android.os.Binder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.b3_2;
import com.google.android.gms.internal.ads.d3_2;
import com.google.android.gms.internal.ads.e1_2;
import com.google.android.gms.internal.ads.i1_2;
import com.google.android.gms.internal.ads.k1_2;
import com.google.android.gms.internal.ads.s0_2;
import com.google.android.gms.internal.ads.t0_2;
import com.google.android.gms.internal.ads.w2_2;
import com.google.android.gms.internal.ads.x0_2;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import ads.client.ClientTask;
import ads.core.AdServices;
import ads.event.MapEvent;
import ads.inapp.BackgroundTask;
import ads.inapp.PreviewRequest;
import ads.parse.AdLoadNotifier;
import ads.parse.AdObserver;
import ads.parse.AdRegistry;
import ads.parse.BinderHolder;
import ads.parse.Cleaner;
import ads.parse.ConfigFlag;
import ads.parse.ConfigFlags;
import ads.parse.DelayedSender;
import ads.parse.ErrorSink;
import ads.parse.EventDispatcher;
import ads.parse.FlagPersister;
import ads.parse.InitStatus;
import ads.parse.InitTracker;
import ads.parse.InspectorInfo;
import ads.parse.InspectorSession;
import ads.parse.LoadCallbackHolder;
import ads.parse.ParamHandler;
import ads.parse.PeriodicPoller;
import ads.parse.ProgressAnimator;
import ads.parse.ReadySignal;
import ads.parse.Refresher;
import ads.parse.RemoteLoadListener;
import ads.parse.RemoteNotifier;
import ads.parse.ScriptBridge;
import ads.parse.ThreadUtil;
import ads.parse.ViewPinger;
import ads.parse.Visitor;
import ads.tag.Tag;
import ads.util.AdErrors;
import ads.util.AdLog;
import ads.util.FutureLogger;
import ads.work.LoadRunnable;
import ads.wrapper.ValueWrapper;
import ads.wrapper.Wrapped;

/**
 * Both fields are final and each constructor sets them once, so the kind of work and its target
 * cannot change between construction and run().
 */
public final class TaskRunnable implements Runnable {
    // Selects which action run() performs on the payload.
    public final int taskType;
    /**
     * Holds the argument of whichever constructor was used and is cast back according to taskType;
     * for code 16 it holds a WeakReference instead of the object itself.
     */
    public final Object payload;

    public TaskRunnable(ControllerHolder task) {
        this.taskType = 0;
        this.payload = task;
    }

    public TaskRunnable(ClientTask task) {
        this.taskType = 1;
        this.payload = task;
    }

    public TaskRunnable(BackgroundTask task) {
        this.taskType = 2;
        this.payload = task;
    }

    public TaskRunnable(PreviewRequest task) {
        this.taskType = 3;
        this.payload = task;
    }

    public TaskRunnable(LoadCallbackHolder task) {
        this.taskType = 4;
        this.payload = task;
    }

    public TaskRunnable(BinderHolder task) {
        this.taskType = 5;
        this.payload = task;
    }

    public TaskRunnable(Refresher task) {
        this.taskType = 6;
        this.payload = task;
    }

    public TaskRunnable(t0_2 objectified) {
        this.taskType = 7;
        this.payload = objectified;
    }

    public TaskRunnable(s0_2 objectified) {
        this.taskType = 8;
        this.payload = objectified;
    }

    public TaskRunnable(String string) {
        this.taskType = 9;
        this.payload = string;
    }

    public TaskRunnable(Wrapped ex) {
        this.taskType = 10;
        this.payload = ex;
    }

    public TaskRunnable(EventDispatcher dispatcher) {
        this.taskType = 11;
        this.payload = dispatcher;
    }

    /**
     * Keeps the same dispatcher payload as the one-argument constructor, and only the code, 12
     * instead of 11, tells them apart; the tag argument is not stored.
     */
    public TaskRunnable(EventDispatcher dispatcher, Tag tag) {
        this.taskType = 12;
        this.payload = dispatcher;
    }

    public TaskRunnable(AdLoadNotifier task) {
        this.taskType = 13;
        this.payload = task;
    }

    public TaskRunnable(AtomicReference atomicReference) {
        this.taskType = 14;
        this.payload = atomicReference;
    }

    public TaskRunnable(ReadySignal trigger) {
        this.taskType = 15;
        this.payload = trigger;
    }

    /**
     * Refers to the target only weakly, so a queued task does not keep it reachable; case 16 does
     * nothing if it has been collected by then.
     */
    public TaskRunnable(i1_2 objectified) {
        this.taskType = 16;
        this.payload = new WeakReference(objectified);
    }

    public TaskRunnable(RemoteNotifier eventManager) {
        this.taskType = 17;
        this.payload = eventManager;
    }

    public TaskRunnable(ProgressAnimator eventManager) {
        this.taskType = 18;
        this.payload = eventManager;
    }

    public TaskRunnable(MapEvent event) {
        this.taskType = 19;
        this.payload = event;
    }

    public TaskRunnable(InitTracker injectionHelper) {
        this.taskType = 20;
        this.payload = injectionHelper;
    }

    public TaskRunnable(InspectorSession inspector) {
        this.taskType = 21;
        this.payload = inspector;
    }

    public TaskRunnable(PeriodicPoller runnable) {
        this.taskType = 22;
        this.payload = runnable;
    }

    public TaskRunnable(DelayedSender interestManager) {
        this.taskType = 23;
        this.payload = interestManager;
    }

    public TaskRunnable(FlagPersister interaction) {
        this.taskType = 24;
        this.payload = interaction;
    }

    public TaskRunnable(ViewPinger eventDispatcher) {
        this.taskType = 25;
        this.payload = eventDispatcher;
    }

    public TaskRunnable(w2_2 task) {
        this.taskType = 26;
        this.payload = task;
    }

    public TaskRunnable(b3_2 task) {
        this.taskType = 27;
        this.payload = task;
    }

    public TaskRunnable(d3_2 task) {
        this.taskType = 28;
        this.payload = task;
    }

    public TaskRunnable(Cleaner databaseCleaner) {
        this.taskType = 29;
        this.payload = databaseCleaner;
    }

    @Override
    public void run() {
        // Each case casts payload to the type its constructor accepted, so a code paired with the
        // wrong payload type would throw ClassCastException here.
        switch (taskType) {
            case 0:
                ((Controller) ((ControllerHolder) payload).controller).setEnabled(true);
                return;
            case 1:
                ((ClientTask) payload).perform();
                return;
            case 2:
                BackgroundTask task = (BackgroundTask) payload;
                Thread.currentThread();
                task.execute();
                return;
            case 3:
                PreviewRequest request = (PreviewRequest) payload;
                // previewLinker is the shared notifier whose status e and stored value c_4 this
                // case updates, and which also shows the result dialogs.
                com.google.android.gms.ads.internal.util.b_2 notifier = AdServices.instance.previewLinker;
                Context context = request.context;
                String clientId = request.clientId;
                String deviceKey = request.deviceKey;
                ConfigFlag<String> urlFlag = ConfigFlags.previewLinkUrl;
                // Builds the link URL from the configured preview URL flag, the client id and the
                // device key, fetches it with the same device key, and keeps the raw response
                // text.
                String response = com.google.android.gms.ads.internal.util.b_2.e(context,
                        notifier.g(context, AdRegistry.instance.flagReader.get(urlFlag), clientId, deviceKey).toString(),
                        deviceKey);
                // TextUtils.isEmpty treats null and an empty string alike, so both take the
                // system-error dialog path.
                if (TextUtils.isEmpty(response)) {
                    AdLog.debug("Not linked for in app preview.");
                    notifier.d(context, "In-app preview failed to load because of a system error. Please try again later.", true, true);
                    return;
                }
                try {
                    // Trimming first keeps surrounding whitespace from breaking the parse;
                    // optString yields an empty string for missing keys, so an absent status
                    // matches none of the branches below.
                    JSONObject gct = new JSONObject(response.trim());
                    String gctValue = gct.optString("gct");
                    notifier.e = gct.optString("status");
                    // Stores the gct value only while holding the notifier's lock a.
                    synchronized (notifier.a) {
                        notifier.c_4 = gctValue;
                    }
                    // Status "2" reports that no creative was pushed, "1" starts linking through f
                    // with the same client id and device key, and "0" confirms the link; any other
                    // status, including an empty one, shows nothing.
                    if ("2".equals(notifier.e)) {
                        AdLog.debug("Creative is not pushed for this device.");
                        notifier.d(context, "There was no creative pushed from DFP to the device.", false, false);
                    } else if ("1".equals(notifier.e)) {
                        AdLog.debug("The app is not linked for creative preview.");
                        notifier.f(context, clientId, deviceKey);
                    } else if ("0".equals(notifier.e)) {
                        AdLog.debug("Device is linked for in app preview.");
                        notifier.d(context, "The device is successfully linked for creative preview.", false, true);
                    }
                } catch (JSONException e) {
                    // Malformed JSON gets the same system-error dialog as an empty response.
                    AdLog.warnWithCause("Fail to get in app preview response json.", e);
                    notifier.d(context, "In-app preview failed to load because of a system error. Please try again later.", true, true);
                }
                return;
            case 4:
                LoadCallbackHolder callbackHolder = (LoadCallbackHolder) payload;
                // Nothing happens when no listener is registered; a RemoteException from the
                // remote call is logged instead of thrown, so the executor thread keeps going.
                if (callbackHolder.owner.listener != null) {
                    try {
                        callbackHolder.owner.listener.onAdFailedToLoad(1);
                    } catch (RemoteException e) {
                        AdLog.warnWithCause("Could not notify onAdFailedToLoad event.", e);
                    }
                }
                return;
            case 5:
                BinderHolder binderHolder = (BinderHolder) payload;
                // Releases the connection and then flushes this thread's pending binder commands,
                // so the release is sent to the driver now rather than with the next binder call.
                if (binderHolder.connection != null) {
                    binderHolder.connection.release();
                    Binder.flushPendingCommands();
                }
                return;
            case 6:
                ((Refresher) payload).refresh();
                return;
            case 7:
                t0_2 createdView = (t0_2) payload;
                int w = t0_2.w;
                createdView.c("surfaceCreated", new String[0]);
                return;
            case 8:
                t0_2 spinnerView = (t0_2) payload;
                // Removes the spinner view from its container only when flag l is set and the view
                // still has a parent.
                if (spinnerView.l && spinnerView.u.getParent() != null) {
                    spinnerView.g.removeView(spinnerView.u);
                }
                if (spinnerView.t != null) {
                    AdServices services = AdServices.instance;
                    // Times the bitmap grab of t with the shared clock; v becomes true only when a
                    // bitmap is returned.
                    long currentTimeMillis = services.clock.currentTimeMillis();
                    if (spinnerView.k.getBitmap(spinnerView.t) != null) {
                        spinnerView.v = true;
                    }
                    long grabDuration = services.clock.currentTimeMillis() - currentTimeMillis;
                    if (AdLog.isVerboseEnabled()) {
                        // The capacity of 46 only presizes the builder, which grows if the message
                        // is longer.
                        StringBuilder sb = new StringBuilder(46);
                        sb.append("Spinner frame grab took ");
                        sb.append(grabDuration);
                        sb.append("ms");
                        AdLog.verbose(sb.toString());
                    }
                    // A grab slower than threshold j turns the spinner off by clearing o and t,
                    // and later runs skip the grab because t is null; for example, with j = 16 and
                    // a 20 ms grab, the spinner is suspended and "20" is reported as spinner_jank.
                    if (grabDuration > spinnerView.j) {
                        AdLog.warn("Spinner frame grab crossed jank threshold! Suspending spinner.");
                        spinnerView.o = false;
                        spinnerView.t = null;
                        com.google.android.gms.internal.ads.i_2 jankReporter = spinnerView.h;
                        // Reporter h is optional; without it the spinner is still suspended but
                        // nothing is reported.
                        if (jankReporter != null) {
                            jankReporter.c("spinner_jank", Long.toString(grabDuration));
                        }
                    }
                }
                return;
            case 9:
                String eventName = (String) payload;
                int ignored = x0_2.F;
                com.google.android.gms.internal.ads.e_2 eventReporter = AdServices.instance.adState.getReporter();
                // Names already in set g are skipped; otherwise a map holding sdkVersion and then
                // the name under key ue, in that insertion order, is combined with base b by a()
                // and sent by b().
                if (!eventReporter.g.contains(eventName)) {
                    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                    linkedHashMap.put("sdkVersion", eventReporter.f);
                    linkedHashMap.put("ue", eventName);
                    eventReporter.b(eventReporter.a(eventReporter.b, linkedHashMap), null);
                    return;
                }
                return;
            case 10:
                Wrapped enrollment = (Wrapped) payload;
                AdServices wrapperServices = AdServices.instance;
                // Hands the wrapped value to the shared wrapper handler.
                wrapperServices.wrapperHandler.handle(enrollment);
                return;
            case 11:
                EventDispatcher eventDispatcher = (EventDispatcher) payload;
                eventDispatcher.host.player.a();
                return;
            case 12:
                e1_2 player = ((EventDispatcher) payload).host.player;
                // Calls b() and sets n while holding the player's monitor, so code that
                // synchronizes on the player sees both changes together.
                synchronized (player) {
                    player.b();
                    player.n = true;
                }
                return;
            case 13:
                AdLoadNotifier loadNotifier = (AdLoadNotifier) payload;
                RemoteLoadListener loadListener = loadNotifier.config.loadListener;
                // The ad info is read from adInfoSource only when this runs, and the context is
                // wrapped in a ValueWrapper for the remote call; with no listener nothing happens.
                if (loadListener != null) {
                    try {
                        loadListener.onAdLoaded(loadNotifier.adInfoSource.get(), new ValueWrapper<>(loadNotifier.context));
                    } catch (RemoteException e) {
                        AdLog.errorWithCause("RemoteException when notifyAdLoad is called", e);
                    }
                    return;
                }
                return;
            case 14:
                // getAndSet(null) takes the runnable out atomically, so when several tasks share
                // one reference, only the first to run executes it and the others find null.
                Runnable runnable = (Runnable) ((AtomicReference) payload).getAndSet(null);
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 15:
                ReadySignal signal = (ReadySignal) payload;
                // The isDone check and complete run under the signal's monitor, so this task never
                // replaces a value that was already set.
                synchronized (signal) {
                    if (!signal.future.isDone()) {
                        signal.future.complete(true);
                    }
                }
                return;
            case 16:
                k1_2 target = (i1_2) ((WeakReference) payload).get();
                if (target != null) {
                    // Passes onEvent as the visitor that R applies.
                    target.R((Visitor<AdObserver>) AdObserver::onEvent);
                    return;
                }
                return;
            case 17:
                RemoteNotifier remoteNotifier = (RemoteNotifier) payload;
                // A RemoteException is logged through logRemoteError and not rethrown.
                try {
                    remoteNotifier.notifyRemote();
                    return;
                } catch (RemoteException e) {
                    AdLog.logRemoteError("#007 Could not call remote method.", e);
                    return;
                }
            case 18:
                ((ProgressAnimator) payload).animate();
                return;
            case 19:
                MapEvent event = (MapEvent) payload;
                ((ParamHandler) event.handler).target.accept((Map) event.params);
                return;
            case 20:
                InitTracker tracker = (InitTracker) payload;
                // Acts as a timeout. If the tracker has not completed, it records a failed
                // MobileAds status with the elapsed time and fails result; for example, a start at
                // 1000 ms and a run at 31000 ms give elapsedMillis 30000.
                synchronized (tracker) {
                    if (!tracker.completed) {
                        int elapsedMillis = (int) (AdServices.instance.clock.currentTimeMillis() - tracker.startTime);
                        tracker.statuses.put("com.google.android.gms.ads.MobileAds", new InitStatus("com.google.android.gms.ads.MobileAds", false, elapsedMillis, "Timeout."));
                        tracker.result.setException(new Exception());
                    }
                }
                return;
            case 21:
                InspectorSession inspector = (InspectorSession) payload;
                ScriptBridge bridge = inspector.bridge;
                InspectorInfo info = inspector.info;
                // Fields are added in order; a JSONException stops filling at that field, and
                // whatever was already added is still injected below.
                JSONObject json = new JSONObject();
                try {
                    json.put("platform", "ANDROID");
                    json.put("internalSdkVersion", info.sdkVersion);
                    json.put("adapters", info.adapters.toJson());
                    AdServices inspectorServices = AdServices.instance;
                    // The expiry is compared in seconds because wall-clock milliseconds are
                    // divided by 1000; for example, expiry 1700 and a clock at 1,800,000 ms give
                    // 1800 > 1700, which resets networkExtras to an empty object on info itself,
                    // so later sessions see the reset too.
                    if (info.extrasExpiry < inspectorServices.clock.wallClockMillis() / 1000) {
                        info.networkExtras = "{}";
                    }
                    json.put("networkExtras", info.networkExtras);
                    json.put("adSlots", info.getAdSlots());
                    json.put("appInfo", info.appInfo.toJson());
                    json.put("cld", new JSONObject(((com.google.android.gms.ads.internal.util.f_2) inspectorServices.adState.getSettings()).o().e));
                } catch (JSONException ignoredException) {
                }
                // Injection runs even when building failed, so the page receives the object in
                // whatever state it reached, possibly partial.
                bridge.injectVariable("window.inspectorInfo", json.toString());
                return;
            // Codes 22, 23 and 25 each delegate a single step to their payload with no extra
            // handling.
            case 22:
                ((PeriodicPoller) payload).poll();
                return;
            case 23:
                ((DelayedSender) payload).sendNext();
                return;
            case 24:
                FlagPersister persister = (FlagPersister) payload;
                // The save is not waited on; its future is handed to FutureLogger.watch under the
                // tag persistFlags.
                FutureLogger.watch(persister.storage.save(), "persistFlags");
                return;
            case 25:
                ((ViewPinger) payload).ping();
                return;
            case 26:
                ((ErrorSink) ((w2_2) payload).d.i).report(AdErrors.create(6, null, null));
                return;
            case 27:
                b3_2 loader = (b3_2) payload;
                ThreadUtil threadUtil = AdRegistry.instance.threadUtil;
                // When the current thread may run the load directly, N3(5) is called now;
                // otherwise a LoadRunnable for the same loader is queued on the executor returned
                // by f.f().
                if (ThreadUtil.canRunInline()) {
                    loader.N3(5);
                } else {
                    loader.f.f().execute(new LoadRunnable(loader));
                }
                return;
            // Calls M3 with the same argument 5 as the inline path of code 27, but always on the
            // current thread.
            case 28:
                ((d3_2) payload).M3(5);
                return;
            // Reached for code 29, which the Cleaner constructor sets; since the constructors only
            // set codes 0 to 29, no other value arrives here.
            default:
                ((Cleaner) payload).clean();
                return;
        }
    }
}
