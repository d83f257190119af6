/*
 * IntVerifier singleton that accepts i exactly when i2_2.b(i) returns non-null.
 */
package ads.parse;

public final class ErrorCodeValidator implements IntVerifier {
    public static final IntVerifier INSTANCE = new ErrorCodeValidator();

    @Override
    public final boolean isValid(int i) {
        return com.google.android.gms.internal.ads.i2_2.b(i) != null;
    }
}
