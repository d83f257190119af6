/*
 * Lite protobuf-style message with a bit field, an entries list and a level. One default instance
 * is built and registered statically, and dispatch returns it, fresh instances, builders or schema
 * info to the base class.
 */
package ads.parse;

public final class BatteryInfo extends LiteMessage<BatteryInfo, BatteryInfoBuilder> implements LiteMessageView {
    private static final BatteryInfo DEFAULT_INSTANCE;
    private int bitField0_;
    private ProtoList entries_ = ProtoArrayList.EMPTY;
    private int level_;

    // Answers the base class by request index: initialization check, schema info, new instance, new builder, default instance.
    @Override
    public final Object dispatch(int visitor, Object changedListener, Object other) {
        Object[] objArr;
        // Indices are shifted by one, so request 1 reaches case 0 and returns byte 1, while
        // request 2 matches no case and gets null.
        switch (visitor - 1) {
            case 0:
                break;
            case 2:
                objArr = new Object[]{"", "", EntryVerifier.INSTANCE, ""};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new BatteryInfo();
            case 4:
                return new BatteryInfoBuilder(5);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
        return (byte) 1;
    }

    static {
        BatteryInfo instance = new BatteryInfo();
        DEFAULT_INSTANCE = instance;
        LiteMessage.registerDefault(BatteryInfo.class, instance);
    }

    public static BatteryInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
