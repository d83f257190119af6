/*
 * Builds many different objects for the ads signal pipeline behind one InstanceFactory, with the
 * integer kind fixed at construction deciding what get() constructs. Each instance holds three
 * InstanceSource references. Depending on kind, get() either calls get() on them or casts the
 * source itself to a more specific factory type and calls that. Several kinds choose between two
 * candidates on each call, using a flag from AdsContext's flag store, whether a JSON value is
 * null, a request config's payload or format, or a feature switch. Kind 0 assembles a timed
 * signal-generation task chain that runs a SignalRequestAdapter, and kind 11 draws a fresh request
 * number from a counter shared through the request session.
 */
package app.signals;

import android.content.Context;

import com.google.android.gms.internal.ads.b4_2;
import com.google.android.gms.internal.ads.e1_2;
import com.google.android.gms.internal.ads.i0_2;
import com.google.android.gms.internal.ads.l0_2;
import com.google.android.gms.internal.ads.m1_2;
import com.google.android.gms.internal.ads.o0_2;

import java.math.BigInteger;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import ads.parse.AdExecutors;
import ads.parse.AdsContext;
import ads.parse.AlternateChoiceFactory;
import ads.parse.AppDescriptor;
import ads.parse.Choice;
import ads.parse.ChoiceFactory;
import ads.parse.ClientRequestHelper;
import ads.parse.ClientSettingsFactory;
import ads.parse.ConfiguredEventListener;
import ads.parse.ContextReporter;
import ads.parse.ContextSignalSource;
import ads.parse.DefaultChoiceFactory;
import ads.parse.DefaultTaskFactory;
import ads.parse.DispatchListener;
import ads.parse.Dispatcher;
import ads.parse.EventHandler;
import ads.parse.EventMetadataFactory;
import ads.parse.EventRecorder;
import ads.parse.ExecutorBinding;
import ads.parse.FallbackChoice;
import ads.parse.FallbackChoiceFactory;
import ads.parse.FeatureSwitchFactory;
import ads.parse.Flags;
import ads.parse.IdentifierFactory;
import ads.parse.InfoCollector;
import ads.parse.InfoRequest;
import ads.parse.InstanceFactory;
import ads.parse.InstanceSource;
import ads.parse.ListenerDispatcher;
import ads.parse.ListenerSet;
import ads.parse.PrimaryEventListener;
import ads.parse.PrimaryListener;
import ads.parse.RenderEventLogger;
import ads.parse.ReportSettings;
import ads.parse.ReportSink;
import ads.parse.ReportingClient;
import ads.parse.RequestConfig;
import ads.parse.RequestConfigFactory;
import ads.parse.RequestContextFactory;
import ads.parse.RequestEventLogger;
import ads.parse.RequestSession;
import ads.parse.RequestSessionFactory;
import ads.parse.ResponseEventLogger;
import ads.parse.SecondaryEventListener;
import ads.parse.SecondaryListener;
import ads.parse.SetFactory;
import ads.parse.SetSourceHolder;
import ads.parse.SignalLoaderFactory;
import ads.parse.SignalParams;
import ads.parse.SignalParamsFactory;
import ads.parse.TaskExecutor;
import ads.parse.TaskFactory;
import ads.parse.TimedSignalSource;
import ads.parse.UtilTaskRunner;

import checks.Checks;
import environment.Environment;
import settings.LevelSetting;
import tasks.TaskChain;
import threading.ThreadPools;
import timing.TimeSource;

/**
 * No field caches a result, so every get() call builds its objects anew and rereads any flag it
 * depends on.
 */
public final class SignalFactory implements InstanceFactory {
    /**
     * Selects the branch in get(): values 0 to 28 each have their own case, and any other int,
     * such as 29 or a negative value, falls to the default branch, which builds a flag-selected
     * event listener binding.
     */
    public final int kind;
    /**
     * How each source is used depends on kind: some branches call get() on it, others cast the
     * source object itself to a factory type such as RequestConfigFactory, so the concrete source
     * passed in must match what that kind expects or a ClassCastException follows.
     */
    public final InstanceSource firstProvider;
    public final InstanceSource secondProvider;
    public final InstanceSource thirdProvider;

    /**
     * Every branch of this switch stores the three sources unchanged and returns, so kind changes
     * behaviour only in get(); the sources are only stored here, never called.
     */
    public SignalFactory(InstanceSource first, InstanceSource second, InstanceSource third, int kind) {
        this.kind = kind;
        switch (kind) {
            case 29:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 28:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 27:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 26:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 25:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 24:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 23:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 22:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 21:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 20:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 19:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 18:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 17:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 16:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 15:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 14:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 13:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 12:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 11:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 10:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 9:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 8:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 7:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 6:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 5:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 4:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 3:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 2:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            case 1:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
            default:
                this.firstProvider = first;
                this.secondProvider = second;
                this.thirdProvider = third;
                return;
        }
    }

    @Override
    public final Object get() {
        // Each branch fetches its dependencies at call time; several of them obtain both
        // candidates before choosing one, so building the unused candidate still happens on those
        // paths.
        switch (this.kind) {
            case 0: {
                TaskFactory taskFactory = (DefaultTaskFactory) this.firstProvider.get();
                SignalDependencies dependencies = (SignalDependencies) this.secondProvider;
                // The second source is cast rather than fetched, and getClass() throws
                // NullPointerException here if it is null, before its loaderFactory field is read.
                dependencies.getClass();
                TaskExecutor executor = AdExecutors.defaultExecutor;
                Checks.checkNotNull(executor);
                // The adapter is built in its kind-0 form, pairing the default executor with a
                // loader obtained from the dependencies' loaderFactory.
                SignalRequestAdapter adapter = new SignalRequestAdapter(executor, ((SignalLoaderFactory) dependencies.loaderFactory).get());
                SignalParams params = ((SignalParamsFactory) this.thirdProvider).get();
                // The new task is labelled GENERATE_SIGNALS and seeded with the input from the
                // signal parameters; the adapter step is attached with the executor of the chain's
                // own TaskFactory, which is separate from the default executor given to the
                // adapter.
                TaskChain chain = taskFactory.newTask(b4_2.GENERATE_SIGNALS, params.getInput());
                // SIGNALS_TIMEOUT_SECONDS is read from the flag store on every call, so a changed
                // value applies to the next chain built; a flag value of 5 becomes withTimeout(5,
                // TimeUnit.SECONDS).
                return chain.then(adapter, ((TaskFactory) chain.factory).executor).withTimeout(AdsContext.instance.flagStore.read(Flags.SIGNALS_TIMEOUT_SECONDS).intValue(), TimeUnit.SECONDS).build();
            }
            case 1:
                // Kinds 1 and 2 differ only in their first dependency: a Context here and a
                // TimeSource in kind 2, with the Environment and the third value fetched the same
                // way in both.
                return new ContextSignalSource((Context) this.firstProvider.get(), (Environment) this.secondProvider.get(), (i0_2) this.thirdProvider.get());
            case 2:
                return new TimedSignalSource((TimeSource) this.firstProvider.get(), (Environment) this.secondProvider.get(), (i0_2) this.thirdProvider.get());
            case 3: {
                AppDescriptor appDescriptor = (AppDescriptor) this.firstProvider.get();
                InfoCollector collector = (InfoCollector) this.secondProvider.get();
                // Unlike the other branches that need an executor, this one takes it from
                // ThreadPools rather than AdExecutors.defaultExecutor, and only the name is taken
                // from the app descriptor.
                TaskExecutor executor = ThreadPools.getExecutor();
                Checks.checkNotNull(executor);
                return new InfoRequest(appDescriptor.name, collector, executor);
            }
            case 4: {
                e1_2 listener = (e1_2) this.firstProvider.get();
                TaskExecutor executor = AdExecutors.defaultExecutor;
                Checks.checkNotNull(executor);
                // Kinds 4 to 7 share this body: a null JSON value from the third source yields an
                // empty set, so nothing is bound; otherwise the listener is paired with the
                // default executor in a one-element set.
                Set set = (JSONObject) this.thirdProvider.get() == null ? Collections.emptySet() : Collections.singleton(new ExecutorBinding(listener, executor));
                Checks.checkNotNull(set);
                return set;
            }
            case 5: {
                e1_2 listener = (e1_2) this.firstProvider.get();
                TaskExecutor executor = AdExecutors.defaultExecutor;
                Checks.checkNotNull(executor);
                Set set = (JSONObject) this.thirdProvider.get() == null ? Collections.emptySet() : Collections.singleton(new ExecutorBinding(listener, executor));
                Checks.checkNotNull(set);
                return set;
            }
            case 6: {
                e1_2 listener = (e1_2) this.firstProvider.get();
                TaskExecutor executor = AdExecutors.defaultExecutor;
                Checks.checkNotNull(executor);
                Set set = (JSONObject) this.thirdProvider.get() == null ? Collections.emptySet() : Collections.singleton(new ExecutorBinding(listener, executor));
                Checks.checkNotNull(set);
                return set;
            }
            case 7: {
                e1_2 listener = (e1_2) this.firstProvider.get();
                TaskExecutor executor = AdExecutors.defaultExecutor;
                Checks.checkNotNull(executor);
                Set set = (JSONObject) this.thirdProvider.get() == null ? Collections.emptySet() : Collections.singleton(new ExecutorBinding(listener, executor));
                Checks.checkNotNull(set);
                return set;
            }
            case 8: {
                RequestConfig config = ((RequestConfigFactory) this.firstProvider).provide();
                Object choice = ((DefaultChoiceFactory) this.secondProvider).get();
                FallbackChoice fallback = ((FallbackChoiceFactory) this.thirdProvider).get();
                // both are created; the fallback is used when the config has no payload
                return config.getPayload() == null ? fallback : choice;
            }
            case 9: {
                boolean enabled = ((FeatureSwitchFactory) this.firstProvider).get();
                Object alternate = ((AlternateChoiceFactory) this.secondProvider).get();
                Choice choice = ((ChoiceFactory) this.thirdProvider).get();
                // The condition picks choice when the switch is off and alternate when it is on;
                // for example, enabled == true makes true != enabled false, so alternate is
                // returned.
                return true != enabled ? choice : alternate;
            }
            case 10:
                // The first source is cast to RequestContextFactory and called through provide(),
                // while the sink and settings come from ordinary get() calls.
                return new ReportingClient(((RequestContextFactory) this.firstProvider).provide(), (ReportSink) this.secondProvider.get(), (ReportSettings) this.thirdProvider.get());
            case 11: {
                TimeSource timeSource = (TimeSource) this.firstProvider.get();
                RequestSession session = ((RequestSessionFactory) this.secondProvider).get();
                // Only the ad unit id is taken from the request config; the counter below comes
                // from the session.
                String adUnitId = ((RequestConfigFactory) this.thirdProvider).provide().adUnitId;
                o0_2 counter = session.requestCounter;
                String requestNumber;
                // read the current number and advance the counter as one step
                synchronized (counter) {
                    // For example, with counter.a at 7, requestNumber becomes "7", a becomes 8 and
                    // b also holds "7"; doing the read, increment and store under the counter's
                    // monitor keeps two calls through this branch from receiving the same number.
                    requestNumber = counter.a.toString();
                    counter.a = counter.a.add(BigInteger.ONE);
                    counter.b = requestNumber;
                }
                return new l0_2(timeSource, session, requestNumber, adUnitId);
            }
            case 12: {
                PrimaryListener primary = (PrimaryListener) this.firstProvider.get();
                TaskExecutor executor = AdExecutors.defaultExecutor;
                Checks.checkNotNull(executor);
                SecondaryListener secondary = (SecondaryListener) this.thirdProvider.get();
                // Kinds 12 to 15 share this body: both listeners are fetched, then
                // ALTERNATE_LISTENERS_ENABLED, read on each call, decides which one is paired with
                // the default executor, true giving the secondary listener and false the primary.
                return (ExecutorBinding) (((Boolean) AdsContext.instance.flagStore.read(Flags.ALTERNATE_LISTENERS_ENABLED)).booleanValue() ? new ExecutorBinding(secondary, executor) : new ExecutorBinding(primary, executor));
            }
            case 13: {
                PrimaryListener primary = (PrimaryListener) this.firstProvider.get();
                TaskExecutor executor = AdExecutors.defaultExecutor;
                Checks.checkNotNull(executor);
                SecondaryListener secondary = (SecondaryListener) this.thirdProvider.get();
                return (ExecutorBinding) (((Boolean) AdsContext.instance.flagStore.read(Flags.ALTERNATE_LISTENERS_ENABLED)).booleanValue() ? new ExecutorBinding(secondary, executor) : new ExecutorBinding(primary, executor));
            }
            case 14: {
                PrimaryListener primary = (PrimaryListener) this.firstProvider.get();
                TaskExecutor executor = AdExecutors.defaultExecutor;
                Checks.checkNotNull(executor);
                SecondaryListener secondary = (SecondaryListener) this.thirdProvider.get();
                return (ExecutorBinding) (((Boolean) AdsContext.instance.flagStore.read(Flags.ALTERNATE_LISTENERS_ENABLED)).booleanValue() ? new ExecutorBinding(secondary, executor) : new ExecutorBinding(primary, executor));
            }
            case 15: {
                PrimaryListener primary = (PrimaryListener) this.firstProvider.get();
                TaskExecutor executor = AdExecutors.defaultExecutor;
                Checks.checkNotNull(executor);
                SecondaryListener secondary = (SecondaryListener) this.thirdProvider.get();
                return (ExecutorBinding) (((Boolean) AdsContext.instance.flagStore.read(Flags.ALTERNATE_LISTENERS_ENABLED)).booleanValue() ? new ExecutorBinding(secondary, executor) : new ExecutorBinding(primary, executor));
            }
            case 16:
                // Two of the three dependencies come from factories called through provide(), so
                // only the Context is fetched with InstanceSource.get().
                return new ClientRequestHelper((Context) this.firstProvider.get(), ((ClientSettingsFactory) this.secondProvider).provide(), ((RequestConfigFactory) this.thirdProvider).provide());
            case 17:
                return new ContextReporter((Context) this.firstProvider.get(), ((RequestContextFactory) this.secondProvider).provide(), new LevelSetting(3));
            case 18: {
                // The first source is not called; its holder's source field is cast to SetFactory
                // and that set is wrapped in a ListenerSet, while the second source supplies the
                // plain set passed alongside it.
                ListenerSet listenerSet = new ListenerSet(((SetFactory) ((SetSourceHolder) this.firstProvider).source).get());
                Set listeners = ((SetFactory) this.secondProvider).get();
                TaskExecutor executor = AdExecutors.defaultExecutor;
                Checks.checkNotNull(executor);
                return new ListenerDispatcher(listenerSet, listeners, executor);
            }
            case 19:
                return new m1_2((Context) this.firstProvider.get(), ((SetFactory) this.secondProvider).get(), ((RequestContextFactory) this.thirdProvider).provide());
            case 20: {
                com.google.android.gms.ads.internal.util.c_2 utilHelper = (com.google.android.gms.ads.internal.util.c_2) this.firstProvider.get();
                TimeSource timeSource = (TimeSource) this.secondProvider.get();
                TaskExecutor executor = AdExecutors.defaultExecutor;
                Checks.checkNotNull(executor);
                return new UtilTaskRunner(utilHelper, timeSource, executor);
            }
            case 21:
                // Kinds 21 and 22 take their Executor from a source instead of
                // AdExecutors.defaultExecutor, so the executor used is whatever that source
                // supplies.
                return new DispatchListener((Executor) this.firstProvider.get(), (Dispatcher) this.secondProvider.get(), (m1_2) this.thirdProvider.get());
            case 22:
                return new ConfiguredEventListener(((RequestConfigFactory) this.firstProvider).provide(), (Executor) this.secondProvider.get(), (EventHandler) this.thirdProvider.get());
            case 23:
                // Kinds 23 to 25 build request, response and render event loggers from the same
                // three inputs: an identifier from the first factory, the recorder from the second
                // source and metadata from the third factory.
                return new RequestEventLogger(((IdentifierFactory) this.firstProvider).provide(), (EventRecorder) this.secondProvider.get(), ((EventMetadataFactory) this.thirdProvider).provide());
            case 24:
                return new ResponseEventLogger(((IdentifierFactory) this.firstProvider).provide(), (EventRecorder) this.secondProvider.get(), ((EventMetadataFactory) this.thirdProvider).provide());
            case 25:
                return new RenderEventLogger(((IdentifierFactory) this.firstProvider).provide(), (EventRecorder) this.secondProvider.get(), ((EventMetadataFactory) this.thirdProvider).provide());
            case 26: {
                // The format value chooses the factory: 1 makes formatValue - 1 equal 0 and
                // returns the first factory's choice, while any other nonzero value, such as 2,
                // returns the second factory's; only the chosen factory is called.
                int formatValue = ((RequestConfigFactory) this.thirdProvider).provide().format.value;
                // zero is not a valid format value
                if (formatValue == 0) {
                    // throw null raises a NullPointerException, so a zero value ends the call
                    // before either factory runs.
                    throw null;
                }
                return formatValue - 1 != 0 ? ((ChoiceFactory) this.secondProvider).get() : ((ChoiceFactory) this.firstProvider).get();
            }
            case 27: {
                PrimaryEventListener primary = (PrimaryEventListener) this.firstProvider.get();
                TaskExecutor executor = AdExecutors.defaultExecutor;
                Checks.checkNotNull(executor);
                SecondaryEventListener secondary = (SecondaryEventListener) this.thirdProvider.get();
                // Kinds 27, 28 and the default repeat the flag-selected binding of kinds 12 to 15
                // with event listener types; with the flag false, the primary event listener is
                // bound.
                return (ExecutorBinding) (((Boolean) AdsContext.instance.flagStore.read(Flags.ALTERNATE_LISTENERS_ENABLED)).booleanValue() ? new ExecutorBinding(secondary, executor) : new ExecutorBinding(primary, executor));
            }
            case 28: {
                PrimaryEventListener primary = (PrimaryEventListener) this.firstProvider.get();
                TaskExecutor executor = AdExecutors.defaultExecutor;
                Checks.checkNotNull(executor);
                SecondaryEventListener secondary = (SecondaryEventListener) this.thirdProvider.get();
                return (ExecutorBinding) (((Boolean) AdsContext.instance.flagStore.read(Flags.ALTERNATE_LISTENERS_ENABLED)).booleanValue() ? new ExecutorBinding(secondary, executor) : new ExecutorBinding(primary, executor));
            }
            default: {
                // Reached for kind 29 and for any value outside 0 to 28, since the constructor
                // accepts any int.
                PrimaryEventListener primary = (PrimaryEventListener) this.firstProvider.get();
                TaskExecutor executor = AdExecutors.defaultExecutor;
                Checks.checkNotNull(executor);
                SecondaryEventListener secondary = (SecondaryEventListener) this.thirdProvider.get();
                return (ExecutorBinding) (((Boolean) AdsContext.instance.flagStore.read(Flags.ALTERNATE_LISTENERS_ENABLED)).booleanValue() ? new ExecutorBinding(secondary, executor) : new ExecutorBinding(primary, executor));
            }
        }
    }
}
