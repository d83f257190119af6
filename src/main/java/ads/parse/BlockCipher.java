/*
 * Declares one byte-array transform selected by an int mode; implementations may pass the standard
 * JCA key, algorithm, padding and block-size exceptions straight to callers.
 */
package ads.parse;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface BlockCipher {
    byte[] transform(byte[] cipherText, int mode) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
