/*
 * Immutable value that writes a battery level and a charging flag into a Bundle, nested under
 * device and then battery.
 */
package ads.parse;

import android.os.Bundle;
import c.BundleUtil;

public final class BatteryState implements BundleWriter {
    public final double batteryLevel;
    public final boolean charging;

    public BatteryState(double batteryLevel, boolean charging) {
        this.batteryLevel = batteryLevel;
        this.charging = charging;
    }

    @Override
    public final void writeTo(Object bundle) {
        // Throws ClassCastException unless given a Bundle.
        Bundle deviceBundle = (Bundle) bundle;
        Bundle bundleCopy = BundleUtil.getChildBundle(deviceBundle, "device");
        // Storing the child back under device keeps it attached to the parent even if the helper
        // returned a new bundle.
        deviceBundle.putBundle("device", bundleCopy);
        Bundle batteryBundle = bundleCopy.getBundle("battery");
        if (batteryBundle == null) {
            batteryBundle = new Bundle();
        }
        bundleCopy.putBundle("battery", batteryBundle);
        batteryBundle.putBoolean("is_charging", charging);
        batteryBundle.putDouble("battery_level", batteryLevel);
    }
}
