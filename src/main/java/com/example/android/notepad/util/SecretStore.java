/*
 * Derives a root key from three stored components and uses it, with a stored IV, to decrypt data
 * with AES/CBC/PKCS5Padding. getRootKey must run first: it reads the components and the IV through
 * KeyUtil and stores the derived key and the IV in static fields that decryptAES and unwrap read.
 * deriveRootKey mixes the components with shifts, XORs and two SHA-256 digests.
 */
package com.example.android.notepad.util;

import android.content.Context;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.reminder.EncryptUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class SecretStore {
    /**
     * Shared by all calls. It stays null until getRootKey runs, and it becomes an empty array when
     * any component fails the length check or no digest is available.
     */
    private static byte[] rootKey = null;

    private static byte[] iv = null;


    /**
     * 获取root key
     *
     * @param context 上下文
     */
    public static void getRootKey(Context context) {

        // 第一部分：读取字符串读取key
        byte[] cmpt1 = KeyUtil.getKeyFromResource(context, R.string.notepad_rk1);
        byte[] cmpt2 = KeyUtil.getKeyFromXml(context);
        byte[] cmpt3 = KeyUtil.getKeyFromAssets(context, "note_rk3.dat");
        // An invalid component leaves rootKey as an empty array rather than null.
        rootKey = deriveRootKey(cmpt1, cmpt2, cmpt3);
        iv = KeyUtil.getKeyFromResource(context, R.string.notepad_iv_conf);
    }

    /**
     * 解密aes
     *
     * @param clearData 待解密数据
     * @return byte[]
     */
    public static byte[] decryptAES(byte[] clearData) {
        // Starts as an empty array, so a logged checked exception returns zero bytes instead of
        // null.
        byte[] sourceBytes = new byte[0];
        KeyGenerator kgen;
        try {
            kgen = EncryptUtil.createKgen(rootKey);
            // If getRootKey has not yet set iv, the null array makes this throw an unchecked
            // exception, which is rethrown below.
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            // 生成密钥
            SecretKey key = kgen.generateKey();

            // 创建密码器
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // 初始化解密器
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            // 解密
            sourceBytes = cipher.doFinal(clearData);
        } catch (NumberFormatException e) {
            // NumberFormatException is a RuntimeException, so this clause must stay ahead of the
            // RuntimeException clause for it to be logged rather than rethrown.
            AppLog.error("RootKey", "decryptAES, NameNotFoundException.");
        } catch (RuntimeException e) {
            // Other unchecked exceptions reach the caller. Only checked ones, such as bad padding
            // or a missing algorithm, fall through to the log below.
            throw e;
        } catch (Exception e) {
            AppLog.error("RootKey", "decryptAES, Exception.");
        }
        return sourceBytes;
    }


    /**
     * 根据三级子密钥衍生主密钥.
     *
     * @param cmpt1 第一部分密钥
     * @param cmpt2 第二部分密钥
     * @param cmpt3 第三部分密钥
     * @return 主密钥
     */
    private static byte[] deriveRootKey(byte[] cmpt1, byte[] cmpt2, byte[] cmpt3) {
        // Each component must be exactly 32 bytes. Otherwise their lengths are logged, with 0 for
        // null, and an empty key is returned.
        if (cmpt1 == null || cmpt1.length != 32 || cmpt2 == null || cmpt2.length != 32 || cmpt3 == null
            || cmpt3.length != 32) {
            AppLog.info("RootKey", "cmpt1 len:" + ((cmpt1 == null) ? 0 : cmpt1.length));
            AppLog.info("RootKey", "cmpt2 len:" + ((cmpt2 == null) ? 0 : cmpt2.length));
            AppLog.info("RootKey", "cmpt3 len:" + ((cmpt3 == null) ? 0 : cmpt3.length));
            AppLog.error("RootKey", "one or more is invalid");
            return new byte[0];
        }
        // Signum 1 reads each array as an unsigned big-endian number, so a first byte of 0x80 or
        // more does not make the value negative.
        BigInteger value1 = new BigInteger(1, cmpt1);
        BigInteger value2 = new BigInteger(1, cmpt2);
        BigInteger value3 = new BigInteger(1, cmpt3);

        // Example: value1 = 1 and value2 = 3 give 16 XOR 3 = 19. A 256-bit value shifted by 4 can
        // reach 260 bits, so u's two's-complement bytes can be 33 long.
        BigInteger u = value1.shiftLeft(4).xor(value2);

        MessageDigest sha512 = null;
        try {
            // The algorithm requested is SHA-256, so both digests below are 32 bytes.
            sha512 = MessageDigest.getInstance("sha-256");
        } catch (NoSuchAlgorithmException e) {
            AppLog.error("RootKey", "Exception1");
        }
        if (sha512 == null) {
            AppLog.error("RootKey", "MessageDigest is null");
            return new byte[0];
        }
        sha512.update(u.toByteArray());

        byte[] sha512Bytes = sha512.digest();

        // Unlike the components, the first digest is read as a signed number. A first byte of 0x80
        // or more makes r negative, and shiftRight then keeps the sign.
        BigInteger r = new BigInteger(sha512Bytes);

        // digest() above reset the MessageDigest, so this call hashes only the bytes of (r >> 6)
        // XOR value3. Its 32-byte result is the root key.
        byte[] finalSha512Bytes = sha512.digest(r.shiftRight(6).xor(value3).toByteArray());

        return finalSha512Bytes;
    }


    /**
     * The text of a value wrapped with the root key.
     */
    public static String unwrap(byte[] wrapped) {
        // Decodes the decrypted bytes as UTF-8, so a failed decryption that returned zero bytes
        // gives an empty string.
        return new String(decryptAES(wrapped), java.nio.charset.StandardCharsets.UTF_8);
    }
}
