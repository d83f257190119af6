/*
 * Lite protobuf-style message with a bit field, a charging flag, a count, a duration and a
 * timestamp in milliseconds, and an item list. One default instance is built and registered
 * statically, and dispatch hands it, new instances, builders or schema info to the base class.
 */
package ads.parse;

public final class DeviceInfo extends LiteMessage<DeviceInfo, Builder> implements LiteMessageView {
    private static final DeviceInfo DEFAULT_INSTANCE;
    private int bitField0_;
    private boolean charging_;
    private int count_;
    private long durationMillis_;

    private long timestampMillis_;
    private ProtoList items_ = ProtoArrayList.EMPTY;

    // Answers the base class by request index: initialization check, schema info, new instance, new builder, default instance.
    @Override
    public final Object dispatch(int visitor, Object changedListener, Object other) {
        Object[] objArr;
        // Request 1 maps to case 0 and answers byte 1, while request 2 or any index below 1 or
        // above 6 returns null.
        switch (visitor - 1) {
            case 0:
                break;
            case 2:
                objArr = new Object[]{"", "", "", "", "", ""};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new DeviceInfo();
            case 4:
                return new Builder(1);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
        return (byte) 1;
    }

    static {
        DeviceInfo instance = new DeviceInfo();
        DEFAULT_INSTANCE = instance;
        LiteMessage.registerDefault(DeviceInfo.class, instance);
    }

    public static DeviceInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
