/*
 * Static helpers that turn a null value or an uninitialized property into an immediate exception
 * with a descriptive message, plus an equality test that tolerates nulls.
 */
package checks;

/**
 * Null checks with the semantics of Kotlin's Intrinsics.
 */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    public static void throwUninitialized(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal, a null and a non-null are not, and otherwise the first value's
        // equals decides. For example, areEqual(null, null) is true and areEqual(null, "a") is
        // false.
        return first == null ? second == null : first.equals(second);
    }
}
