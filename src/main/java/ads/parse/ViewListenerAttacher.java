/*
 * Registers layout and scroll listeners by wrapping each one together with its view. The wrapper,
 * not the raw listener, is added to the observer that the wrapper reports.
 */
package ads.parse;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewListenerAttacher {
    public static final void attachGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener) {
        GlobalLayoutListenerWrapper globalLayoutListenerWrapper = new GlobalLayoutListenerWrapper(view, globalLayoutListener);
        ViewTreeObserver viewTreeObserver = globalLayoutListenerWrapper.getObserver();
        // If the wrapper reports no observer, nothing is registered and no error is raised.
        if (viewTreeObserver != null) {
            // Because the wrapper is what gets registered, removing it later needs the wrapper and
            // not the original listener.
            viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListenerWrapper);
        }
    }

  public static final void attachScrollChangedListener(View view, ViewTreeObserver.OnScrollChangedListener scrollChangedListener) {
    ScrollChangedListenerWrapper scrollChangedListenerWrapper = new ScrollChangedListenerWrapper(view, scrollChangedListener);
    ViewTreeObserver viewTreeObserver = scrollChangedListenerWrapper.getObserver();
    if (viewTreeObserver != null) {
        viewTreeObserver.addOnScrollChangedListener(scrollChangedListenerWrapper);
    }
  }
}
