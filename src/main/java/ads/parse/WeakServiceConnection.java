/*
 * Service connection that holds its k_2 client weakly. On disconnect, it sets the client's fields
 * a and b to null if the client is still reachable. The byte[] constructor argument is not used.
 */
package ads.parse;

import android.content.ComponentName;

import java.lang.ref.WeakReference;

import connection.ServiceConnectionBase;

public final class WeakServiceConnection extends ServiceConnectionBase {

    public final WeakReference<com.google.android.gms.internal.ads.k_2> serviceRef;

    public WeakServiceConnection(com.google.android.gms.internal.ads.k_2 client, byte[] unused) {
        this.serviceRef = new WeakReference<>(client);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        com.google.android.gms.internal.ads.k_2 client = this.serviceRef.get();
        if (client != null) {
            client.b = null;
            client.a = null;
        }
    }
}
