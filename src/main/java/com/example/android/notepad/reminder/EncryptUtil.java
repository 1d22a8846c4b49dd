/*
 * Turns strings into lowercase hex AES/CBC/PKCS5Padding ciphertext and back, using a 128-bit key
 * that createKgen generates from a seed fed into a SHA1PRNG SecureRandom. The one-argument
 * encryptAES and decryptAES read the static IV and SEED, which only getSecretKeyFromFile fills, so
 * it must run first; decryption rebuilds the key from SEED rather than storing it. asHex and asBin
 * convert between bytes and hex text. getSecretKey and its helpers build a byte array from three
 * hex parts by rotating and XORing them.
 */
package com.example.android.notepad.reminder;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.SecretStore;

import java.lang.reflect.Constructor;
import java.nio.charset.Charset;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * encrypt util.
 *
 */
public final class EncryptUtil {
    private static final String TAG = "EncryptUtil";
    /**
     * Shared by every caller of the one-argument methods and null until getSecretKeyFromFile runs;
     * before that, encryptAES rethrows the resulting NullPointerException, while decryptAES logs
     * it and returns an empty string.
     */
    private static byte[] IV = null;
    private static byte[] SEED = null;

    private EncryptUtil() {
    }

    /**
     * select key from keystore.
     *
     * @param mContext mContext
     */
    public static void getSecretKeyFromFile(Context mContext) {

        // loading the root key from key store.
        SecretStore.getRootKey(mContext);

        // Each resource string is hex text: asBin turns it into bytes, SecretStore.unwrap returns
        // a string, and that string is Base64-decoded into the raw IV or seed.
        String workIV = mContext.getString(R.string.notepad_workiv_conf);
        workIV = SecretStore.unwrap(asBin(workIV));
        IV = Base64.decode(workIV, Base64.DEFAULT);

        workIV = mContext.getString(R.string.notepad_workseed_conf); // seed
        workIV = SecretStore.unwrap(asBin(workIV));
        SEED = Base64.decode(workIV, Base64.DEFAULT);
    }

    /**
     * AES encrypted function.
     *
     * @param message message
     * @return encrypted String message.
     */
    public static String encryptAES(String message) {
        String encryptedString = "";

        // Null or empty input is logged and gives an empty string rather than an exception.
        if (message != null && message.length() != 0) {
            try {
                KeyGenerator kgen = createKgen(SEED);
                IvParameterSpec iv = new IvParameterSpec(IV);

                SecretKey key = kgen.generateKey();

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);
                byte[] bytes = message.getBytes(Charset.defaultCharset());
                bytes = cipher.doFinal(bytes);
                encryptedString = asHex(bytes);
            } catch (NumberFormatException e) {
                // NumberFormatException is caught ahead of RuntimeException, its superclass; the
                // reverse order would not compile.
                encryptedString = "";
            } catch (RuntimeException e){
                // Other unchecked exceptions reach the caller, while checked ones, including those
                // createKgen rethrows undeclared, land in the next catch.
                throw e;
            } catch (Exception e) {
                encryptedString = message;
            }
        } else {
            AppLog.error(TAG, "encrypted input String is null or zero length String!!");
        }

        return encryptedString;
    }

    /**
     * AES encrypted function.
     *
     * @param message message
     * @param seed    seed
     * @param IV      iv
     * @return encrypted String message.
     */
    public static String encryptAES(String message, byte[] seed, byte[] IV) {
        String encryptedString = "";

        if (message != null && message.length() != 0) {
            try {
                // Same flow as the one-argument version, but with a caller-supplied seed and IV,
                // so getSecretKeyFromFile is not needed.
                KeyGenerator kgen = createKgen(seed);
                IvParameterSpec iv = new IvParameterSpec(IV);

                SecretKey key = kgen.generateKey();

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);
                byte[] bytes = message.getBytes("utf-8");
                bytes = cipher.doFinal(bytes);
                encryptedString = asHex(bytes);
            } catch (NumberFormatException e) {
                encryptedString = "";
            } catch (RuntimeException e){
                throw e;
            }catch (Exception e) {
                encryptedString = message;
            }
        } else {
            AppLog.error(TAG, "encrypted input String is null or zero length String!!");
        }

        return encryptedString;
    }

    /**
     * Called on every encrypt and decrypt; decryptAES can only reverse encryptAES if the same seed
     * yields the same key.
     */
    public static KeyGenerator createKgen(byte[] seed) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");

            SecureRandom sr = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // From API 17 on, reflection opens the protected SecureRandom(SecureRandomSpi,
                // Provider) constructor to wrap a SHA1PRNG_SecureRandomImpl with a null provider;
                // older releases look up SHA1PRNG by name.
                Constructor<SecureRandom> mConstructor = SecureRandom.class.getDeclaredConstructor(SecureRandomSpi.class,
                    Provider.class);
                mConstructor.setAccessible(true);
                sr = mConstructor.newInstance(new SHA1PRNG_SecureRandomImpl(), null);
            } else {
                sr = SecureRandom.getInstance("SHA1PRNG");
            }

            // The seed bytes pass through a String in the default charset, and setSeed runs on the
            // fresh instance before any bytes are drawn; init(128, sr) sets the key length.
            sr.setSeed(new String(seed, Charset.defaultCharset()).getBytes(Charset.defaultCharset()));
            kgen.init(128, sr);

            return kgen;
        } catch (Throwable tr) {
            // Any Throwable, checked or not, leaves unchanged through rethrow.
            throw rethrow(tr);
        }
    }

    /**
     * AES decrypted function.
     *
     * @param message message
     * @return decrypted String message.
     */
    public static String decryptAES(String message) {
        String decryptedString = "";

        if (message != null && message.length() != 0) {
            try {
                KeyGenerator kgen = createKgen(SEED);
                IvParameterSpec iv = new IvParameterSpec(IV);

                SecretKey key = kgen.generateKey();

                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key, iv);

                // Input must be hex like encryptAES output; a non-hex digit raises
                // NumberFormatException and yields an empty string.
                byte[] bytes = asBin(message);
                bytes = cipher.doFinal(bytes);
                decryptedString = new String(bytes, Charset.defaultCharset());
            } catch (NumberFormatException e) {
                decryptedString = "";
            } catch (RuntimeException e){
                // Every failure here, including a null IV or SEED and bad padding, is logged and
                // turned into an empty string.
                AppLog.error(TAG, "got runtime exception");
                decryptedString = "";
            } catch (Exception e) {
                AppLog.error(TAG, "failed to decrypt text");
                decryptedString = "";
            }
        } else {
            AppLog.error(TAG, "encrypted input String is null or zero length String!!");
        }

        return decryptedString;
    }

    /**
     * Reads two hex digits per byte, high nibble first: "0aff" gives {0x0A, (byte) 0xFF}. An odd
     * trailing character is dropped, empty text gives an empty array, and null throws.
     */
    public static byte[] asBin(String src) {
        byte[] ret;
        if (src.length() <= 0) {
            ret = new byte[0];
        } else {
            ret = new byte[src.length() / 2];
            int len = src.length();
            int idx = 0;
            while (idx < len / 2) {
                ret[idx] = (byte) (Integer.parseInt(src.substring(2 * idx, 2 * idx + 1), 16) * 16
                    + Integer.parseInt(src.substring(2 * idx + 1, 2 * idx + 2), 16));
                idx++;
            }
        }

        return ret;
    }


    /**
     * Writes two lowercase hex digits per byte and pads values below 16 with a leading 0: {0x0A,
     * (byte) 0xFF} gives "0aff", which asBin reads back.
     */
    public static String asHex(byte[] buf) {
        long mask = 0xFF;
        StringBuffer strbuf = new StringBuffer(buf.length * 2);
        String tempstr = "0";

        int i = 0;
        while (i < buf.length) {
            if (((int) buf[i] & mask) < 16) {
                strbuf.append(new StringBuffer().append(tempstr));
            }

            // Masking with 0xFF turns byte -1 into 255, so the output is "ff" and not "-1".
            strbuf.append(new StringBuffer().append(Long.toString((int) buf[i] & 0xFF, 16)));
            i++;
        }

        return strbuf.toString();
    }

    /**
     * get real key.
     *
     * @param p1 part1
     * @param p2 part2
     * @param p3 part3
     * @return real key
     */
    public static byte[] getSecretKey(String p1, String p2, String p3) {
        // The result is p2 rotated left 2 bits, XOR p3, rotated left 6, XOR p1, rotated right 4.
        // All three parts must decode to the same length; otherwise byteXOR returns an empty array
        // and the result is empty.
        int a = 4;
        int b = 2;
        int c = 6;
        byte[] keyT1 = toByte(p1);
        byte[] keyT2 = toByte(p2);
        byte[] keyT3 = toByte(p3);
        byte[] keyT = null;
        keyT2 = leftShift(keyT2, b);
        keyT = byteXOR(keyT2, keyT3);
        keyT = leftShift(keyT, c);
        keyT = byteXOR(keyT, keyT1);
        keyT = rightShift(keyT, a);
        return keyT;
    }

    /**
     * get byte array XOR.
     *
     * @param str1 str1
     * @param str2 str2
     * @return str
     */
    public static byte[] byteXOR(byte[] str1, byte[] str2) {
        byte[] str = new byte[0]; // before return, the compare the length of s1 and s2, if they are not same
        // the length of return.length is 0
        if (str1.length == str2.length) {
            str = new byte[str1.length];
            for (int i = 0; i < str1.length; i++) {
                str[i] = (byte) (str1[i] ^ str2[i]);
            }
        }

        return str;
    }

    /**
     * left shift for byte array.
     *
     * @param srcArr srcArr
     * @param num    num
     * @return shifted array
     */
    public static byte[] leftShift(byte[] srcArr, int num) {
        byte[] resultArr = new byte[0];

        if (srcArr != null && srcArr.length != 0) {
            resultArr = new byte[srcArr.length];
            // The top num bits of the first byte wrap into the last byte, so the whole array
            // rotates: {0x80, 0x01} rotated by 1 gives {0x00, 0x03}.
            byte bit1 = (byte) (((int) srcArr[0] & 0xFF) >> (8 - num));

            for (int i = 0; i < srcArr.length - 1; i++) {
                // for first left shift
                resultArr[i] = (byte) (((int) srcArr[i] & 0xFF) << num);
                // Each byte keeps its own bits moved up plus the high bits of the next byte; &
                // 0xFF stops sign extension from adding ones.
                resultArr[i] = (byte) (resultArr[i] | (byte) (((int) srcArr[i + 1] & 0xFF) >> (8 - num)));
            }

            resultArr[srcArr.length - 1] = (byte) (((int) srcArr[srcArr.length - 1] & 0xFF) << num);
            resultArr[srcArr.length - 1] = (byte) (resultArr[srcArr.length - 1] | bit1);
        }
        return resultArr;
    }

    /**
     * rightShift for byte array.
     *
     * @param srcArr srcArr
     * @param num    num
     * @return resultArr.
     */
    public static byte[] rightShift(byte[] srcArr, int num) {
        byte[] resultArr = new byte[0];

        if (srcArr != null && srcArr.length != 0) {
            resultArr = new byte[srcArr.length];
            resultArr[0] = (byte) (((int) srcArr[0] & 0xFF) >> num);
            for (int i = 0, j = 1; i < srcArr.length - 1; i++, j++) {
                // Byte j takes the low bits of the previous byte moved to the top, plus its own
                // bits shifted down.
                resultArr[j] = (byte) ((byte) (((int) srcArr[i] & 0xFF) << (8 - num)) | (byte) (
                    ((int) srcArr[i + 1] & 0xFF) >> num));
            }

            // Bits pushed out of the last byte wrap into the top of the first byte, which
            // completes a right rotation: {0x01, 0x80} by 1 gives {0x00, 0xC0}.
            resultArr[0] = (byte) ((byte) (((int) srcArr[srcArr.length - 1] & 0xFF) << (8 - num)) | resultArr[0]);
        }
        return resultArr;
    }

    public static byte[] toByte(String pkS) {
        // Parses each two-digit pair at once; Integer.valueOf("ff", 16) is 255, and byteValue
        // keeps the low 8 bits, giving -1. An odd trailing character is ignored.
        byte[] pk = new byte[pkS.length() / 2];

        for (int i = 0; i < pk.length; i++) {
            pk[i] = Integer.valueOf(pkS.substring(2 * i, 2 * i + 2), 16).byteValue();
        }

        return pk;
    }

    /**
     * The cast to T is erased, so tr is thrown as it is and checked exceptions escape without a
     * throws clause; the return type lets callers write throw rethrow(tr) so the compiler sees
     * that the path ends.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable tr) throws T {
        throw (T) tr;
    }
}
