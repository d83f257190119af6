/*
 * Runs one of eight deferred actions chosen by the kind number that each constructor stores, with
 * target, argument and extra carrying that action's inputs. The run method casts those inputs back
 * to the types its branch expects, so the casts only line up when a task is built through the
 * constructors here. The actions deliver a fetch result or error, refresh a result view, load
 * stored ad settings from SharedPreferences, start the measurement client and its remote manager,
 * invoke a listener action, forward a player event, flush buffered offline pings, and start an ad
 * load.
 */
package ads.task;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.security.NetworkSecurityPolicy;

import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.internal.ads.b6_2;
import com.google.android.gms.internal.ads.i0_2;
import com.google.android.gms.internal.ads.s0_2;
import com.google.android.gms.internal.ads.t0_2;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ads.parse.AdController;
import ads.parse.AdLoadCallback;
import ads.parse.AdLoadTask;
import ads.parse.AdRequestContext;
import ads.parse.AdResponseConfig;
import ads.parse.AdResponseLoader;
import ads.parse.AppSettings;
import ads.parse.BackgroundExecutor;
import ads.parse.ClientConfig;
import ads.parse.ConfigFlags;
import ads.parse.ErrorCallback;
import ads.parse.FetchError;
import ads.parse.FetchRequest;
import ads.parse.FetchResult;
import ads.parse.ListenerAction;
import ads.parse.MeasurementCallback;
import ads.parse.MeasurementManager;
import ads.parse.MeasurementManagerProxy;
import ads.parse.MeasurementManagerStub;
import ads.parse.OfflinePingStore;
import ads.parse.PendingResult;
import ads.parse.PingSender;
import ads.parse.RemoteCallException;
import ads.parse.ResultCallbackRunner;
import ads.parse.VideoPlayerView;

import dynamic.WrappedObject;
import log.AdLogger;
import measurement.MeasurementClient;

public final class CallbackTask implements Runnable {
    /**
     * Fixed by the constructor to a value from 0 to 7, and read only by run to pick a branch.
     */
    public final int kind;
    /**
     * The meaning of target, argument and extra depends on kind, and each constructor fills all
     * three in its own order.
     */
    public final Object target;
    public final Object argument;

    public final Object extra;

    @Override
    public void run() {
        // No case 7 exists, so the fetch-delivery constructor's tasks (kind 7) are handled by the
        // default branch.
        switch (kind) {
            default: {
                ((FetchRequest) target).markDelivered();
                FetchResult response = (FetchResult)argument;
                FetchError error = (FetchError) response.error;
                // A null error means success, and the result goes to deliverResult; otherwise only
                // the error listener hears about it.
                if (error == null) {
                    ((FetchRequest) target).deliverResult(response.result);
                } else {
                    FetchRequest request = (FetchRequest) target;
                    ErrorCallback listener;

                    // The listener is read under the request's lock but called after the lock is
                    // released, so the callback never runs while the lock is held; a null listener
                    // means the error is dropped.
                    synchronized (request.lock) {
                        listener = request.errorListener;
                    }

                    if (listener != null) {
                        listener.onError(error);
                    }

                }

                // An intermediate response leaves the request open with only a marker, while a
                // final one finishes it with "done".
                if (response.intermediate) {
                    ((FetchRequest) target).addMarker("intermediate-response");
                } else {
                    ((FetchRequest) target).finish("done");
                }

                // The optional follow-up runnable runs last, after the request has been marked or
                // finished.
                Runnable runnable = (Runnable) extra;
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            case 0: {
                ResultCallback callback = (ResultCallback) target;
                List results = (List) argument;
                List extraResults = (List) extra;
                ((ResultView) callback.holder.f).showResults(results, extraResults);
                // Emptiness comes from extraResults when it is given, otherwise from results; for
                // example results [a] with extraResults [] shows the empty state, while results []
                // with extraResults null also shows it.
                boolean empty = extraResults != null ? extraResults.isEmpty() : results.isEmpty();
                androidx.fragment.app.g_2 holder = callback.holder;
                if (empty) {
                    ((ResultView) holder.f).showEmpty();
                } else {
                    ((ResultView) holder.f).setLoading(false);
                }
                return;
            }
            case 1: {
                com.google.android.gms.ads.internal.util.f_2 settings = (com.google.android.gms.ads.internal.util.f_2)target;
                Context context = (Context) argument;
                String str = (String) extra;
                // The preferences file name comes from extra, which the only constructor for this
                // kind sets to "admob".
                SharedPreferences sharedPreferences = context.getSharedPreferences(str, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // Every loaded value is assigned while holding settings.a, so code that takes the
                // same lock sees either all old or all new values.
                synchronized (settings.a) {
                    settings.f = sharedPreferences;
                    settings.g=edit;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                    }

                    // Each getter falls back to the field's current value, so a key missing from
                    // the file leaves that field unchanged.
                    settings.h=settings.f.getBoolean("use_https", settings.h);
                    settings.s=settings.f.getBoolean("content_url_opted_out", settings.s);
                    settings.i = settings.f.getString("content_url_hashes", settings.i);
                    settings.k=settings.f.getBoolean("gad_idless", settings.k);
                    settings.t=settings.f.getBoolean("content_vertical_opted_out", settings.t);
                    settings.j=settings.f.getString("content_vertical_hashes", settings.j);

                    settings.p=settings.f.getInt("version_code", settings.p);
                    // The stored JSON and its update time are read with the current AppSettings
                    // values as defaults, then combined into a new AppSettings.
                    String s2 = settings.f.getString("app_settings_json", settings.l.json);
                    long longCf = settings.f.getLong("app_settings_last_update_ms", settings.l.lastUpdateMs);

                    settings.l=new AppSettings(s2, longCf);
                    settings.m = settings.f.getLong("app_last_background_time_ms", settings.m);
                    settings.o = settings.f.getInt("request_in_session_count", settings.o);
                    settings.n = settings.f.getLong("first_ad_req_time_ms", settings.n);
                    Set<String> set = settings.q;
                    settings.q=settings.f.getStringSet("never_pool_slots", set);

                    settings.u = settings.f.getString("display_cutout", settings.u);
                    settings.w=settings.f.getInt("app_measurement_npa", settings.w);
                    settings.x=settings.f.getInt("sd_app_measure_npa", settings.x);
                    settings.y=settings.f.getLong("sd_app_measure_npa_ts", settings.y);

                    settings.v=settings.f.getString("inspector_info", settings.v);
                    // A missing key parses "{}" into an empty object; malformed JSON is logged and
                    // leaves settings.r as it was.
                    try {
                        settings.r=new JSONObject(settings.f.getString("native_advanced_settings", "{}"));
                    } catch (JSONException e) {
                        AdLogger.warn("Could not convert native advanced settings to json object", e);
                    }
                    // settings.j() runs only after every field has been loaded, and still inside
                    // the lock.
                    settings.j();
                }
                return;
            }

            case 2: {
                Context context = (Context)argument;
                String str2 = (String)extra;

                // The flags must be initialized before the flag lookups below read them.
                ConfigFlags.initialize(context);
                Bundle bundle = new Bundle();

                bundle.putBoolean("measurementEnabled", ClientConfig.INSTANCE.flags.get(ConfigFlags.MEASUREMENT_ENABLED).booleanValue());
                if (ClientConfig.INSTANCE.flags.get(ConfigFlags.DENY_STORAGE).booleanValue()) {
                    bundle.putString("ad_storage", "denied");
                    bundle.putString("analytics_storage", "denied");
                }


                // Context must be non-null before the measurement client is built from it.
                if (context == null) {
                    throw new NullPointerException("null reference");
                }
                // Double-checked locking creates the client only once; on later runs the bundle
                // and str2 built here are not used.
                if (MeasurementClient.instance == null) {
                    synchronized (MeasurementClient.class) {
                        if (MeasurementClient.instance == null) {
                            MeasurementClient.instance = new MeasurementClient(context, "FA-Ads", "am", str2, bundle);
                        }
                    }
                }
                androidx.lifecycle.l_2 callbacks = MeasurementClient.instance.callbacks;
                try {
                    MeasurementManager manager;
                    try {
                        DynamiteModule module;
                        try {
                            // A failure to load the module is wrapped in RemoteCallException and
                            // ends up in the logging catch below.
                            module = DynamiteModule.d(context, DynamiteModule.b, "com.google.android.gms.ads.dynamite");
                        } catch (Exception e) {
                            throw new RemoteCallException(e);
                        }
                        IBinder binder = module.c("com.google.android.gms.ads.measurement.DynamiteMeasurementManager");
                        int stubVersion = MeasurementManagerStub.STUB_VERSION;
                        if (binder == null) {
                            manager = null;
                        } else {
                            // A local implementation is used directly when the binder lives in
                            // this process; otherwise calls go through MeasurementManagerProxy.
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.measurement.IMeasurementManager");
                            manager = localInterface instanceof MeasurementManager ? (MeasurementManager) localInterface : new MeasurementManagerProxy(binder);
                        }
                    } catch (Exception e) {
                        throw new RemoteCallException(e);
                    }
                    // The manager receives the wrapped context and a MeasurementCallback built
                    // from the client's callbacks.
                    manager.initialize(new WrappedObject<>(context), new MeasurementCallback(callbacks));
                } catch (RemoteCallException remoteError) {
                    AdLogger.error("#007 Could not call remote method.", remoteError);
                } catch (NullPointerException t) {
                    AdLogger.error("#007 Could not call remote method.", t);
                } catch (RemoteException er) {
                    AdLogger.error("#007 Could not call remote method.", er);
                }
                return;
            }
            case 3: {
                i0_2 manager = (i0_2)target;
                ListenerAction action = (ListenerAction)argument;
                String name = (String)extra;
                // The action runs only while a listener is present; if it fails, the name is
                // reported through a(name, false).
                if (manager.j.get() != null) {
                    try {
                        action.invoke(manager.j.get());
                    } catch (Exception e) {
                        manager.a(name, false);
                    }

                }
                return;
            }
            case 4: {
                // The listener is read from the view stored in extra; when it is null the two
                // strings are dropped.
                s0_2 listener = ((VideoPlayerView)extra).playerListener;
                if (listener != null) {
                    String str7 = (String)target;
                    String str8 = (String)argument;
                    ((t0_2)listener).h(str7, str8);
                }
                return;
            }
            case 5: {
                SQLiteDatabase database = (SQLiteDatabase)target;
                String queryId = (String)argument;
                PingSender pingSender = (PingSender)extra;
                int schemaVersion = OfflinePingStore.SCHEMA_VERSION;
                ContentValues contentValues = new ContentValues();
                // All rows with this gws_query_id get event_state 1 before the flush, so the flush
                // works on the updated rows.
                contentValues.put("event_state", 1);
                database.update("offline_buffered_pings", contentValues, "gws_query_id = ?", new String[]{queryId});
                OfflinePingStore.flushPings(database, pingSender);
                return;
            }
            case 6: {
                AdLoadTask loadTask = (AdLoadTask)target;
                AdRequestContext request = (AdRequestContext)argument;
                AdResponseConfig response = (AdResponseConfig)extra;
                // The loader's result for this request is passed to b6_2.C with
                // response.timeoutSeconds in seconds and the task's scheduler, and the returned
                // PendingResult then reports to an AdLoadCallback for this task on the task's
                // executor.
                PendingResult pendingResult = b6_2.C(((AdResponseLoader)loadTask.loader).load(request, response), response.timeoutSeconds, TimeUnit.SECONDS, (ScheduledExecutorService) loadTask.scheduler);
                AdLoadCallback listener = new AdLoadCallback(loadTask);
                BackgroundExecutor executor = loadTask.executor;
                pendingResult.addListener(new ResultCallbackRunner(pendingResult, listener), executor);
            }
        }
    }

    public CallbackTask(SQLiteDatabase database, String queryId, PingSender pingSender) {
        kind=5;
        target = database;
        argument = queryId;
        extra = pingSender;
    }

    /**
     * Unlike the other constructors, the view goes into extra and the two strings go into target
     * and argument, in that order.
     */
    public CallbackTask(VideoPlayerView playerView, String str, String str2) {
        kind = 4;
        extra = playerView;
        target = str;
        argument = str2;
    }

    public CallbackTask(ResultCallback callback, List list, List list2) {
        kind = 0;
        target = callback;
        argument = list;
        extra = list2;
    }


    public CallbackTask(com.google.android.gms.ads.internal.util.f_2 settings, Context context) {
        kind = 1;
        target = settings;
        argument = context;
        // The preferences file name is fixed, so every settings load of this kind reads the same
        // file.
        extra = "admob";
    }
    public CallbackTask(AdController controller, Context context, String str) {
        kind = 2;
        target = controller;
        argument = context;
        extra = str;
    }

    public CallbackTask(i0_2 manager, ListenerAction action, String str) {
        kind = 3;
        target = manager;
        argument = action;
        extra = str;
    }

    public CallbackTask(AdLoadTask loadTask, AdRequestContext request, AdResponseConfig response) {
        kind = 6;
        target = loadTask;
        argument = request;
        extra = response;
    }
    /**
     * Kind 7 has no case label and is served by the default branch of run.
     */
    public CallbackTask(FetchRequest request, FetchResult response, Runnable runnable) {
        kind = 7;
        target = request;
        argument = response;
        extra = runnable;
    }
}
