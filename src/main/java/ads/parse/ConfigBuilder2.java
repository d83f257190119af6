/*
 * Builder for ConfigMessage that starts from its default instance. The Marker constructor ignores
 * its argument.
 */
package ads.parse;

import common.Marker;

public final class ConfigBuilder2 extends MessageBuilder<ConfigMessage, ConfigBuilder2> {
    public ConfigBuilder2() {
        super(ConfigMessage.getDefaultInstance());
    }

    public ConfigBuilder2(Marker options) {
        super(ConfigMessage.getDefaultInstance());
    }

}
