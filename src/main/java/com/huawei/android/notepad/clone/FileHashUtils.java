/*
 * Computes a SHA-256 digest of a file's bytes as an uppercase hex string, and recovers text from a
 * Base-64 RSA block using a public key built into the class. The two public static methods share
 * nothing but the hex table used by toHex, and neither throws. Failures are logged under the tag
 * "MD5Utils" and become a null digest or an empty string. The digest reads the stream in chunks
 * sized by what the stream reports as available.
 */
package com.huawei.android.notepad.clone;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class FileHashUtils {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Emits two characters per byte, high nibble first, so a 32-byte SHA-256 digest becomes 64
     * characters. The masks matter for negative bytes: 0xA5 is -91 and widens to 0xFFFFFFA5. Then
     * >>> 4 gives 0x0FFFFFFA, & 0x0F gives 10 for 'A', and the low nibble gives '5', so the pair
     * is "A5".
     */
    private static String toHex(byte[] data) {
        final StringBuilder r = new StringBuilder();
        for (byte b : data) {
            r.append(HEX_DIGITS[(b >>> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return r.toString();
    }


    /**
     * Returns the hex SHA-256 digest, or null when the file cannot be opened or read or the
     * algorithm is unavailable; once the stream is opened, the finally block closes it on every
     * path.
     */
    public static String computeFileMd5(File md5File) {
        byte[] buffer;
        String md5Valued = null;
        int lenRead = 0;
        FileInputStream in = null;
        try {
            in = new FileInputStream(md5File);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // available() sets both the loop condition and the chunk size, so the loop ends once
            // it reports 0; an empty file skips the loop and yields the digest of no input.
            int size = in.available();
            // Digest the file in chunks of at most 128 KB
            while(size > 0) {
                // Chunks are capped at 131072 bytes: if available() tracks the remaining bytes,
                // 300000 bytes are taken as 131072, 131072, then 37856.
                if (size > 128*1024){
                    buffer = new byte[128*1024];
                    lenRead = in.read(buffer);
                    messageDigest.update(buffer);
                }else {
                    buffer = new byte[size];
                    lenRead = in.read(buffer);
                    messageDigest.update(buffer);
                }
                size = in.available();
            }
            // lenRead holds only the count from the last read, so this check looks at the final
            // chunk alone; it only logs, and the digest is still returned.
            if ( -1 == lenRead) {
                Log.e("MD5Utils", " lenRead is -1.");
            }
            md5Valued = toHex(messageDigest.digest());
        } catch (IOException e) {
            Log.e("MD5Utils", "md5File is error.");
        } catch (GeneralSecurityException e) {
            Log.e("MD5Utils", "get md5 Algorithm error.");
        } finally {
            if (in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("MD5Utils", "md5File is error.");
                }
            }
        }
        return md5Valued;
    }

    // Decrypts data that was encrypted with the matching private key; returns "" on any failure
    public static String decryptWithPublicKey(final String encryptedData) {
        String result = "";
        try {
            // The key is an X.509-encoded public key given as Base-64 text and rebuilt on every
            // call.
            final X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArD2Der9Hq4TIaem01be5cQ0fa4eo3cyWLDxMSJ0I9bS+LNvWwBgpN/hR+Cf1mZz+7/FCoFyeHj015+ZeAN24Jyj56RUwGf+H73T/qOFfeWOz2BfHryAY6FZQKQHAu33P1wcSRNCW9CwLJ4nzkSFPetVFKE+2iuiOJvtmrv3K3YW0aMYWKWocqnqkbnFVKwEHiLn8qa5rZ2PMIsdv0bV5yZqXGTBPgUtEXLssNeu3aa6BR/eH7XOuZ6izHG+m5RwrWerAi4TVGCiyma00sPZQjpKY3RVgY0sPbUmGZMcyTuGJq3YwAV0s7bm4+m3j0GoHoKv1/RQuISus8FSesJtBrwIDAQAB",Base64.DEFAULT));
            final KeyFactory fact = KeyFactory.getInstance("RSA");
            final PublicKey pubKey = fact.generatePublic(spec);
            final Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");

            // Decrypting with a public key recovers what the private key produced; input made with
            // any other key normally fails the PKCS#1 padding check and ends in an empty result.
            cipher.init(Cipher.DECRYPT_MODE, pubKey);
            // Base64.decode throws IllegalArgumentException on malformed input; it ends in an
            // empty result like the other failures.
            final byte[] cipherData = cipher.doFinal(Base64.decode(encryptedData,Base64.DEFAULT));
            // The recovered bytes are read as UTF-8 text.
            result = new String(cipherData, "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5Utils", "getFileHashByPublicKey NoSuchAlgorithmException.");
        } catch (InvalidKeySpecException e) {
            Log.e("MD5Utils", "getFileHashByPublicKey InvalidKeySpecException.");
        } catch (InvalidKeyException e) {
            Log.e("MD5Utils", "getFileHashByPublicKey InvalidKeyException.");
        } catch (IllegalBlockSizeException e) {
            Log.e("MD5Utils", "getFileHashByPublicKey IllegalBlockSizeException.");
        } catch (NoSuchPaddingException e) {
            Log.e("MD5Utils", "getFileHashByPublicKey NoSuchPaddingException.");
        } catch (BadPaddingException e) {
            Log.e("MD5Utils", "getFileHashByPublicKey BadPaddingException.");
        } catch (UnsupportedEncodingException e) {
            Log.e("MD5Utils", "getFileHashByPublicKey UnsupportedEncodingException.");
        } catch (IllegalArgumentException e) {
            // A hash that is not base-64 is refused like any other that fails the check.
            Log.e("MD5Utils", "getFileHashByPublicKey IllegalArgumentException.");
        }
        return result;
    }
}
