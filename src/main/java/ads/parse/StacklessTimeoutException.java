/*
 * A TimeoutException that keeps only its message, because fillInStackTrace replaces the captured
 * trace with an empty one.
 */
package ads.parse;

import java.util.concurrent.TimeoutException;

public final class StacklessTimeoutException extends TimeoutException {

    public StacklessTimeoutException(String str) {
        super(str);
    }

    @Override
    public final synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
