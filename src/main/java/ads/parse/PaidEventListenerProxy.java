/*
 * Binder proxy for IOnPaidEventListener. onPaidEvent writes the ad value as a parcelable into a
 * fresh parcel and sends it as transaction 1.
 */
package ads.parse;

import android.os.IBinder;
import android.os.Parcel;

public final class PaidEventListenerProxy extends BinderProxyBase implements PaidEventListener {
    public PaidEventListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IOnPaidEventListener");
    }

    @Override
    public final void onPaidEvent(com.google.android.gms.internal.ads.i8_2 adValue) {
        Parcel data = obtainParcel();
        ParcelUtil.writeParcelable(data, adValue);
        send(1, data);
    }
}
