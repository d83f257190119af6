/*
 * Runs one of seventeen deferred actions chosen by the kind number each constructor stores, with
 * target and argument holding the two inputs. Four constructors (kinds 5, 12, 13 and 14) put the
 * main object in argument and its input in target, and run reads them in those positions. The
 * actions post web and player events, load HTML into a view, send a ping, report video and audio
 * track metadata, initialize rewarded-video mediation adapters from stored adapter settings, copy
 * a stream into a file descriptor, queue a fetch request, pass cancellation on to a future, and
 * complete a ResultSource with a Callable's result or error.
 */
package ads.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.a1_2;
import com.google.android.gms.internal.ads.b6_2;
import com.google.android.gms.internal.ads.c1_2;
import com.google.android.gms.internal.ads.k2_2;
import com.google.android.gms.internal.ads.q0_2;
import com.google.android.gms.internal.ads.q_2;
import com.google.android.gms.internal.ads.r4_2;
import com.google.android.gms.internal.ads.s0_2;
import com.google.android.gms.internal.ads.s5_2;
import com.google.android.gms.internal.ads.t0_2;
import com.google.android.gms.internal.ads.v3_2;
import com.google.android.gms.internal.ads.v_2;
import com.google.android.gms.internal.ads.w0_2;

import app.signals.SignalCollector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONObject;

import ads.parse.AdEventTarget;
import ads.parse.AdWebView;
import ads.parse.AdapterConfig;
import ads.parse.AdapterEntry;
import ads.parse.AdapterException;
import ads.parse.AdapterWrapper;
import ads.parse.ClientConfig;
import ads.parse.CollectedSignal;
import ads.parse.ConfigFlags;
import ads.parse.FetchDispatcher;
import ads.parse.FetchRequest;
import ads.parse.IdRequester;
import ads.parse.PendingResult;
import ads.parse.PingSender;
import ads.parse.PlayerEventRelay;
import ads.parse.ThrowableUtils;
import ads.parse.TrackFormat;
import ads.parse.VideoHost;
import ads.parse.VideoPlayerView;

import dynamic.WrappedObject;
import log.AdLogger;
import overlay.OverlayHost;
import runtime.AdRuntime;
import streams.StreamCopier;
import tasks.ResultSource;

public final class DispatchTask implements Runnable {
    /**
     * Set by the constructor to a value from 0 to 16; kind 16 has no case label and reaches the
     * default branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchTask(w0_2 ac, JSONObject jo) {
        kind=9;
        target = ac;
        argument = jo;
    }

    public DispatchTask(q_2 b, String d) {
        kind=3;
        target = b;
        argument = d;
    }

    public DispatchTask(AdWebView webView, Map map) {
        kind=6;
        target = webView;
        argument = map;
    }

    public DispatchTask(a1_2 controller, Map map) {
        kind=7;
        target = controller;
        argument = map;
    }

    public DispatchTask(PingSender pingSender, String type) {
        kind = 4;
        target = pingSender;
        argument = type;
    }

    public DispatchTask(IdRequester interstitialAd, q0_2 listener) {
        kind=10;
        target = interstitialAd;
        argument = listener;
    }

    public DispatchTask(c1_2 similap, Runnable b) {
        kind=8;
        target = similap;
        argument = b;
    }

    /**
     * The view goes into argument and the player into target, which is the order the kind 5 branch
     * reads them in.
     */
    public DispatchTask(VideoPlayerView playerView, MediaPlayer player) {
        kind=5;
        argument = playerView;
        target = player;
    }
    public DispatchTask(DisplayHolder holder, Runnable runnable) {
        kind = 0;
        target = holder;
        argument = runnable;
    }
    public DispatchTask(q0_2 future, Future end) {
        kind = 15;
        target = future;
        argument = end;
    }

    public DispatchTask(OverlayHost adComand, Drawable image) {
        kind = 1;
        target = adComand;
        argument = image;
    }
    public DispatchTask(SignalCollector telemetryData, CollectedSignal[] arr) {
        kind = 2;
        target = telemetryData;
        argument = arr;
    }


    /**
     * The relay is stored in argument and the format in target, the reverse of their parameter
     * order.
     */
    public DispatchTask(PlayerEventRelay mediaSourceEventListener, TrackFormat format) {
        kind=13;
        argument = mediaSourceEventListener;
        target = format;
    }
    public DispatchTask(InputStream inputStream, ParcelFileDescriptor fileDescriptor) {
        kind = 11;
        target = inputStream;
        argument = fileDescriptor;
    }
    /**
     * The queue owner goes into argument and the request into target.
     */
    public DispatchTask(FetchDispatcher message, FetchRequest request) {
        kind=14;
        argument = message;
        target = request;
    }

    /**
     * The s5_2 instance goes into argument and the r4_2 instance into target, matching the static
     * call in run.
     */
    public DispatchTask(s5_2 a, r4_2 c) {
        kind = 12;
        argument = a;
        target = c;
    }

    public DispatchTask(ResultSource taskCompletionSource, Callable callable) {
        kind = 16;
        target = taskCompletionSource;
        argument = callable;
    }


    @Override
    public void run() {
        switch (kind) {
            case 0: {
                DisplayHolder home = (DisplayHolder) target;
                Runnable run = (Runnable) argument;
                // The runnable runs only while home.f is non-null; otherwise it is dropped without
                // running.
                if (home.f != null) {
                    run.run();
                }
                return;
            }
            case 1: {
                OverlayHost layout = (OverlayHost) target;
                Drawable drawable = (Drawable) argument;
                layout.screen.activity.getWindow().setBackgroundDrawable(drawable);
                return;
            }
            case 2: {
                SignalCollector collector = (SignalCollector)target;
                CollectedSignal[] pointsPacket = (CollectedSignal[])argument;
                // Only the first array element is read, and a null element adds nothing.
                CollectedSignal signal = pointsPacket[0];
                if (signal != null) {
                    v3_2 pending = collector.pendingSignals;
                    PendingResult result = b6_2.x(signal);
                    // The wrapped signal is pushed to the front of pending.a while holding
                    // pending's lock, so the most recent signal sits at the head.
                    synchronized (pending) {
                        pending.a.addFirst(result);
                    }
                }
                return;
            }
            case 3: {
                q_2 b = (q_2)target;
                String weburl = (String)argument;
                b.f.loadData(weburl, "text/html", "UTF-8");
                return;
            }
            case 4: {
                PingSender application = (PingSender)target;
                String url2 = (String)argument;
                application.send(url2);
                return;
            }
            case 5: {
                MediaPlayer mp = (MediaPlayer) target;
                VideoPlayerView playerView = (VideoPlayerView) argument;
                Map<Integer, String> flagsToStrings = VideoPlayerView.CODE_NAMES;
                // Metadata is gathered only when the flag is on, the view has an event target and
                // the player is non-null; the listener call at the end runs in every case.
                if (ClientConfig.INSTANCE.flags.get(ConfigFlags.METADATA_EVENTS).booleanValue() && playerView.eventTarget != null && mp != null) {
                    MediaPlayer.TrackInfo[] trackInfo;
                    // getTrackInfo needs API level 19; below that, or when it returns null, no
                    // metadata event is sent.
                    if (Build.VERSION.SDK_INT >= 19 && (trackInfo = mp.getTrackInfo()) != null) {
                        Map<String, String> utcMetadataMap = new HashMap<>();
                        for (MediaPlayer.TrackInfo trackInfos : trackInfo) {
                            if (trackInfos != null) {
                                if (trackInfos.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                                    MediaFormat trackFormat = trackInfos.getFormat();
                                    if (trackFormat != null) {
                                        if (trackFormat.containsKey("frame-rate")) {
                                            // A frame rate may be stored as a float or an integer,
                                            // and getFloat throws ClassCastException on an
                                            // integer, so the fallback reads it as an integer; an
                                            // integer 30 becomes "30" and a float 29.97 becomes
                                            // "29.97".
                                            try {
                                                utcMetadataMap.put("frameRate", String.valueOf(trackFormat.getFloat("frame-rate")));
                                            } catch (ClassCastException e) {
                                                utcMetadataMap.put("frameRate", String.valueOf(trackFormat.getInteger("frame-rate")));
                                            }
                                        }
                                        if (trackFormat.containsKey("bitrate")) {
                                            // The bitrate is also saved into playerView.bitrate
                                            // while it is being reported.
                                            utcMetadataMap.put("bitRate", String.valueOf(playerView.bitrate = trackFormat.getInteger("bitrate")));
                                        }
                                        if (trackFormat.containsKey("width") && trackFormat.containsKey("height")) {
                                            int width = trackFormat.getInteger("width");
                                            int height = trackFormat.getInteger("height");
                                            // Width and height join as, for example, 1920 and 1080
                                            // giving "1920x1080"; 23 characters hold two int
                                            // values of up to 11 characters each plus the
                                            // separator.
                                            StringBuilder string = new StringBuilder(23);
                                            string.append(width);
                                            string.append("x");
                                            string.append(height);
                                            utcMetadataMap.put("resolution", string.toString());
                                        }
                                        if (trackFormat.containsKey("mime")) {
                                            utcMetadataMap.put("videoMime", trackFormat.getString("mime"));
                                        }
                                        // The codecs-string key is read only on API level 30 and
                                        // above.
                                        if (Build.VERSION.SDK_INT >= 30 && trackFormat.containsKey("codecs-string")) {
                                            utcMetadataMap.put("videoCodec", trackFormat.getString("codecs-string"));
                                        }
                                    }
                                } else if (trackInfos.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                                    MediaFormat trackFormat = trackInfos.getFormat();
                                    if (trackFormat != null) {
                                        if (trackFormat.containsKey("mime")) {
                                            utcMetadataMap.put("audioMime", trackFormat.getString("mime"));
                                        }
                                        if (Build.VERSION.SDK_INT >= 30 && trackFormat.containsKey("codecs-string")) {
                                            utcMetadataMap.put("audioCodec", trackFormat.getString("codecs-string"));
                                        }
                                    }
                                }
                            }
                        }
                        // An event is sent only when at least one value was found.
                        if (!utcMetadataMap.isEmpty()) {
                            playerView.eventTarget.dispatchEvent("onMetadataEvent", utcMetadataMap);
                        }
                    }
                }
                // The listener is read again from argument and its e() is called whether or not a
                // metadata event was sent.
                s0_2 glSurface = ((VideoPlayerView) argument).playerListener;
                if (glSurface != null) {
                    ((t0_2) glSurface).e();
                }
                return;
            }
            case 6: {
                AdWebView webView = (AdWebView)target;
                Map<String, String> map = (Map<String, String>)argument;
                webView.dispatchEvent("onGcacheInfoEvent", map);
                return;
            }
            case 7: {
                a1_2 controller = (a1_2)target;
                Map<String,String> map2 = (Map<String,String>)argument;
                // The map is passed on under the name "pubVideoCmd".
                controller.f.s("pubVideoCmd", map2);
                return;
            }
            case 8: {
                c1_2 similap = (c1_2) target;
                Runnable runnable = (Runnable) argument;
                com.google.android.gms.common.internal.b_2.b("Adapters must be initialized on the main thread.");
                // Adapter settings come from the runtime preferences; an empty map ends the branch
                // before the runnable or any adapter is touched.
                Map<String, AdapterConfig> map1 = ((com.google.android.gms.ads.internal.util.f_2) AdRuntime.INSTANCE.preferences.get()).o().c_4;
                if (map1.isEmpty()) {
                    break;
                }
                // The runnable runs before any adapter is initialized, and if it throws, the
                // failure is logged and no adapters are initialized.
                if (runnable != null) {
                    try {
                        runnable.run();
                    } catch (Throwable th) {
                        AdLogger.warn("Could not initialize rewarded ads.", th);
                        break;
                    }
                }
                // Initialization stops here when similap.h.b holds null.
                if (similap.h.b.get() == null) {
                    break;
                }
                // Maps each adapter class name to the server parameters of all its entries across
                // every config, so a class listed with "p1" in one config and "p2" in another ends
                // up with [p1, p2]; a null parameter still registers the class with an empty list.
                HashMap<String, List<String>> hashMap = new HashMap<String, List<String>>();
                for (AdapterConfig jsonValue : map1.values()) {
                    for (v_2 adapterInfo : jsonValue.adapters) {
                        String serverParameter = adapterInfo.g;
                        for (String adapterClassName : adapterInfo.a) {
                            if (!hashMap.containsKey(adapterClassName)) {
                                hashMap.put(adapterClassName, new ArrayList<String>());
                            }
                            if (serverParameter != null) {
                                ((Collection) hashMap.get(adapterClassName)).add(serverParameter);
                            }
                        }
                    }
                }
                // The same empty JSONObject is passed to every adapter lookup.
                JSONObject jSONObject = new JSONObject();
                for (Map.Entry entry : hashMap.entrySet()) {
                    String key = (String) entry.getKey();
                    try {
                        // Adapters with no entry, adapters already initialized, and adapters whose
                        // canInitialize is false are skipped.
                        AdapterEntry adapterEntry = similap.i.a(key, jSONObject);
                        if (adapterEntry != null) {
                            AdapterWrapper wrapper = (AdapterWrapper) adapterEntry.adapter;
                            if (!wrapper.isInitialized()) {
                                boolean canInitialize;
                                try {
                                    // Anything thrown by the adapter is wrapped in
                                    // AdapterException, so the per-key catch logs it and the loop
                                    // moves on to the next class name.
                                    canInitialize = wrapper.delegate.canInitialize();
                                } catch (Throwable th3) {
                                    throw new AdapterException(th3);
                                }
                                if (canInitialize) {
                                    k2_2 k2 = (k2_2) adapterEntry.listener;
                                    List list = (List) entry.getValue();
                                    Context context = similap.f;
                                    try {
                                        // The adapter gets the wrapped context, the entry's
                                        // listener and every server parameter collected for its
                                        // class name.
                                        wrapper.delegate.initialize(new WrappedObject<>(context), k2, list);
                                    } catch (Throwable th2) {
                                        throw new AdapterException(th2);
                                    }
                                    String valueOf = String.valueOf(key);
                                    AdLogger.info(valueOf.length() != 0 ? "Initialized rewarded video mediation adapter ".concat(valueOf) : new String("Initialized rewarded video mediation adapter "));
                                }
                            }
                        }
                    } catch (AdapterException e) {
                        AdLogger.warn("Failed to initialize rewarded video mediation adapter \"" + key + "\"", e);
                    }
                }
                return;
            }
            case 9: {
                w0_2 ac = (w0_2)target;
                JSONObject json = (JSONObject)argument;
                // The JSON is sent under the name "AFMA_updateActiveView".
                ac.B("AFMA_updateActiveView", json);
                return;
            }
            case 10: {
                q0_2 observableString = (q0_2)argument;
                // A non-empty value from the preferences completes the result through a(); a null
                // or empty value fails it through d() with a plain Exception.
                String str = ((com.google.android.gms.ads.internal.util.f_2) AdRuntime.INSTANCE.preferences.get()).o().e;
                if (!TextUtils.isEmpty(str)) {
                    observableString.a(str);
                } else {
                    observableString.d(new Exception());
                }
                return;
            }
            case 11: {
                InputStream inputStream = (InputStream) target;
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) argument;
                // I/O failures end the transfer quietly; both streams are closed either way
                try {
                    try {
                        // Closing this stream also closes the file descriptor, so each close below
                        // releases the descriptor too.
                        OutputStream outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptor);
                        try {
                            StreamCopier.copy(inputStream, outputStream, false, 1024);
                        } catch (Throwable th) {
                            try {
                                outputStream.close();
                            } catch (Throwable closeError) {
                                ThrowableUtils.INSTANCE.addSuppressed(th, closeError);
                            }
                            throw th;
                        }
                        outputStream.close();
                    } catch (Throwable th4) {
                        // When anything above fails, the input stream is still closed before the
                        // failure is rethrown, and any close error is added as suppressed.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable closeError) {
                                ThrowableUtils.INSTANCE.addSuppressed(th4, closeError);
                            }
                        }
                        throw th4;
                    }
                    // After a successful copy, the input stream is closed here.
                    inputStream.close();
                } catch (IOException ioException) {
                }
                return;
            }
            case 12:
                s5_2.s((s5_2)argument, (r4_2)target);
                return;
            case 13: {
                // The relay's listener is cast to VideoHost, and its event target may be absent,
                // in which case no event is sent.
                VideoHost mediaSourceEventListener = (VideoHost) (((PlayerEventRelay)argument).listener);
                TrackFormat baseInfo = (TrackFormat) target;
                AdEventTarget csi = (AdWebView) mediaSourceEventListener.eventTargetRef.get();
                if (ClientConfig.INSTANCE.flags.get(ConfigFlags.METADATA_EVENTS).booleanValue() && csi != null) {
                    // A null format sends nothing; null fields inside the format are still put
                    // into the map as null values.
                    if (baseInfo != null) {
                        Map<String, String> utcMetadataMap = new HashMap<String, String>();
                        utcMetadataMap.put("audioMime", baseInfo.mimeType);
                        utcMetadataMap.put("audioSampleMime", baseInfo.sampleMimeType);
                        utcMetadataMap.put("audioCodec", baseInfo.codecs);
                        csi.dispatchEvent("onMetadataEvent", utcMetadataMap);
                    }
                }
                return;
            }
            case 14:
                try {
                    FetchDispatcher dispatcher = (FetchDispatcher)argument;
                    // put waits until the queue accepts the request; if the thread is interrupted,
                    // the request is dropped and the interrupt flag is set again for the caller.
                    dispatcher.queue.put((FetchRequest) target);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return;
            case 15: {
                q0_2 observableString = (q0_2) target;
                Future future = (Future) argument;
                // Cancelling the result passes on to the future, with interruption of its running
                // work allowed.
                if (observableString.isCancelled()) {
                    future.cancel(true);
                }
                return;
            }
            default:
                // Kind 16: the Callable's return value completes the source, and any Exception it
                // throws becomes the source's error instead.
                try {
                    ((ResultSource) target).setResult(((Callable) argument).call());
                } catch (Exception e) {
                    ((ResultSource) target).setError(e);
                }
        }
    }
}
