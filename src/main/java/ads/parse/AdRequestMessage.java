/*
 * Holds an ad request as a protocol-buffer-style message with a repeated list of signals, a single
 * signal, a format value and an SDK version. Static setters change a given instance and record
 * which fields are set in bitField. One default instance is registered with the message runtime
 * when the class loads, and it serves both builder creation and the dynamicMethod lookups.
 */
package ads.parse;

import com.google.android.gms.internal.ads.y2_2;

public final class AdRequestMessage extends ProtoMessage<AdRequestMessage, AdRequestBuilder> implements ProtoMessageType {

    private static final AdRequestMessage DEFAULT_INSTANCE = new AdRequestMessage();

    private int bitField;
    /**
     * Starts as the shared empty list, and addSignals swaps in a mutable copy on the first add.
     */
    private ProtoList<AdSignal> signals = (ProtoList<AdSignal>) (ProtoList) ProtoArrayList.EMPTY;
    private AdSignal signal;
    private int signalFormat;
    private int sdkVersion;

    static {
        ProtoMessage.registerDefaultInstance(AdRequestMessage.class, DEFAULT_INSTANCE);
    }

    public AdRequestMessage() {
        this.signal = AdSignal.EMPTY;
        this.signalFormat = 1;
        this.sdkVersion = 1;
    }

    public static void addSignals(AdRequestMessage adRequestMessage, AdSignal adSignal) {
        ProtoList<AdSignal> signals = adRequestMessage.signals;
        // The shared list is read-only, so copy it before the first add.
        if (!signals.isMutable()) {
            adRequestMessage.signals = ProtoMessage.mutableCopy(signals);
        }
        adRequestMessage.signals.add(adSignal);
    }

    public static void setSignal(AdRequestMessage adRequestMessage, AdSignal adSignal) {
        adRequestMessage.signal = adSignal;
        // Bit 1 marks the single signal as set, and setSdkVersion uses bit 4.
        adRequestMessage.bitField |= 1;
    }

    public static void setSdkVersion(AdRequestMessage adRequestMessage, y2_2 version) {
        // Only the f field of the given value is stored, not the value object itself.
        adRequestMessage.sdkVersion = version.f;
        adRequestMessage.bitField |= 4;
    }

    public static AdRequestBuilder newBuilder() {
        return (AdRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static AdRequestMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Answers the message runtime's requests, selected by operation index.
    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        // Subtracting one maps operation index 1 to case 0, and any index without a case returns
        // null.
        switch (methodToInvoke - 1) {

            case 0:
                return (byte) 1;
            case 2:
                // Pairs the default instance with a layout string and an object table that carries
                // the SignalFormat and SignalDefaults verifiers.
                return new ProtoSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", SignalFormat.VERIFIER, "", SignalDefaults.VERIFIER});
            case 3:
                return new AdRequestMessage();
            case 4:
                return new AdRequestBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
