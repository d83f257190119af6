/*
 * Checked exception. For arguments (2, 6, 3) the message reads "Unhandled format: 26 channels in
 * encoding 3".
 */
package ads.parse;

public final class UnhandledFormatException extends Exception {
    public UnhandledFormatException(int i, int i2, int i3) {
        super("Unhandled format: " + i + "" + i2 + " channels in encoding " + i3);
    }
}
