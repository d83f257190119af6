/*
 * Binder interface exposing one callback that reports a result without arguments.
 */
package ads.parse;

import android.os.IInterface;

public interface ServiceCallback extends IInterface {
    void onResult();
}
