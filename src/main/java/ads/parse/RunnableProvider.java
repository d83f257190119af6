/*
 * Returns the delegate's h field cast to Runnable, read again on every a() call.
 */
package ads.parse;

public final class RunnableProvider implements lx0 {
    public final rh delegate;

    public RunnableProvider(rh delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object a() {
        return (Runnable) this.delegate.h;
    }
}
