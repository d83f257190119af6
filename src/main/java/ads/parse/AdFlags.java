/*
 * Declares three boolean feature flags, each with a string key and a default value. Only the
 * red-button flag defaults to false; the other two default to true.
 */
package ads.parse;

import flags.Flag;

public final class AdFlags {

    public static final Flag<Boolean> redButtonFlag = Flag.booleanFlag("gads:adapter_initialization:red_button", false);

    public static final Flag<Boolean> failInvalidAdSizeFlag = Flag.booleanFlag("gads:adaptive_banner:fail_invalid_ad_size", true);

    public static final Flag<Boolean> useDynamicModuleFlag = Flag.booleanFlag("gads:sdk_use_dynamic_module", true);
}
