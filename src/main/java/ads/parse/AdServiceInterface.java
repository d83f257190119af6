/*
 * Binder interface for a remote ad service. Lifecycle calls take RemoteObject handles, while the
 * readiness and version queries return plain values. Three signal calls each take a leading
 * string, a RemoteObject handle and several more strings, and each returns a RemoteObject.
 */
package ads.parse;

import android.os.IInterface;
import remote.RemoteObject;

public interface AdServiceInterface extends IInterface {
    void onAttach(RemoteObject first, RemoteObject second);
    RemoteObject getSignalsWithContext(String adRequest, RemoteObject context, String signal1, String signal2, String signal3, String signal4, String signal5, String signal6, String signal7);
    RemoteObject getSignalsForInterstitial(String name, RemoteObject target, String signal1, String signal2, String signal3, String signal4);
    RemoteObject getSignalsForBanner(String adMsg, RemoteObject target, String impression, String adUnitId, String bid, String widgetType, String placement, String width, String height);
    boolean isReady(RemoteObject target);
    void onPause(RemoteObject target);
    void onDestroy(RemoteObject target);
    String getVersion();
    void onDetach(RemoteObject first, RemoteObject second);
}
