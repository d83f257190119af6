/*
 * Protocol Buffers lite message with an int flags_ field and a ByteString payload_. A single
 * default instance is created and registered with GeneratedMessageLite at class load; parseFrom
 * and newBuilder both start from it, and u answers the library's per-operation requests.
 */
package ads.parse;

public final class PayloadMessage extends GeneratedMessageLite<PayloadMessage, kp0> implements MessageLiteOrBuilder {
    private static final PayloadMessage defaultInstance;
    private int flags_;
    private ByteString payload_;

    static {
        PayloadMessage payloadMessage = new PayloadMessage();
        defaultInstance = payloadMessage;
        GeneratedMessageLite.t(PayloadMessage.class, payloadMessage);
    }

    public PayloadMessage() {
        ByteString empty = ByteString.g;
        this.payload_ = empty;
    }

    /**
     * Writes straight into the given message; passing the default instance would change what every
     * getDefaultInstance() caller sees.
     */
    public static void clearFlags(PayloadMessage payloadMessage) {
        payloadMessage.flags_ = 0;
    }

    /**
     * Stores the reference without a null check, so getPayload returns whatever was passed.
     */
    public static void setPayload(PayloadMessage payloadMessage, ByteString payload) {
        payloadMessage.payload_ = payload;
    }

    @Override
    public final Object u(int i, Object arg0, Object arg1) {
        // i of 1 returns byte 1, 3 message info, 4 a new PayloadMessage, 5 a new kp0, 6 the
        // default instance; other values, such as 2 or 7, return null.
        int method = i - 1;
        if (method == 0) {
            return (byte) 1;
        }
        if (method != 2) {
            if (method != 3) {
                if (method != 4) {
                    if (method != 5) {
                        return null;
                    }
                    return defaultInstance;
                }
                return new kp0(null);
            }
            return new PayloadMessage();
        }
        return new RawMessageInfo(defaultInstance, "", new Object[]{"", ""});
    }

    public static PayloadMessage getDefaultInstance() {
        return defaultInstance;
    }

    public final int getFlags() {
        return this.flags_;
    }

    public final ByteString getPayload() {
        return this.payload_;
    }

    public static PayloadMessage parseFrom(ByteString data, ExtensionRegistryLite registry) {
        return GeneratedMessageLite.n(defaultInstance, data, registry);
    }

    public static kp0 newBuilder() {
        return (kp0) defaultInstance.o();
    }
}
