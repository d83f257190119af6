/*
 * Declares an empty generic marker interface annotated as targeting API level 16.
 */
package ads.parse;

import android.annotation.TargetApi;

@TargetApi(16)
public interface Api16Marker<T> {
}
