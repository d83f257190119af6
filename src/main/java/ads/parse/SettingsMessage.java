/*
 * Protocol Buffers lite message holding an int flags_ and a nested mo0. As with PayloadMessage, a
 * default instance is registered at class load and parseFrom uses it as the prototype.
 */
package ads.parse;

public final class SettingsMessage extends GeneratedMessageLite<SettingsMessage, ko0> implements MessageLiteOrBuilder {
    private static final SettingsMessage defaultInstance;
    private int flags_;
    private mo0 nested_;

    static {
        SettingsMessage settingsMessage = new SettingsMessage();
        defaultInstance = settingsMessage;
        GeneratedMessageLite.t(SettingsMessage.class, settingsMessage);
    }

    /**
     * Same mapping as PayloadMessage.u, except i of 5 builds a new ko0(0).
     */
    @Override
    public final Object u(int i, Object arg0, Object arg1) {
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
                return new ko0(0);
            }
            return new SettingsMessage();
        }
        return new RawMessageInfo(defaultInstance, "", new Object[]{"", ""});
    }

    public static SettingsMessage parseFrom(ByteString data, ExtensionRegistryLite registry) {
        return GeneratedMessageLite.n(defaultInstance, data, registry);
    }

    public static SettingsMessage getDefaultInstance() {
        return defaultInstance;
    }

    public final int getFlags() {
        return this.flags_;
    }

    /**
     * nested_ starts null because no constructor sets it, so an unset field reads as mo0.w()
     * instead.
     */
    public final mo0 getNested() {
        mo0 nested = this.nested_;
        return nested == null ? mo0.w() : nested;
    }
}
