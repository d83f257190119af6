/*
 * Builder over a message seeded by ip0.z(); the c.i_2 constructor ignores its argument.
 */
package ads.parse;

public final class ConfigBuilder extends it0<ip0, ConfigBuilder> {
    public ConfigBuilder() {
        super(ip0.z());
    }

    public ConfigBuilder(c.i_2 token) {
        super(ip0.z());
    }
}
