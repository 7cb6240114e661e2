/*
 * Encrypts and decrypts with DES in CBC mode with PKCS5 padding; the key string's bytes serve both
 * as the key material and as the IV. The byte-array encode and decode do the cipher work and
 * return null on any failure, while the String wrappers turn results into text, optionally through
 * Base64, and return an empty string instead.
 */
package com.jalnoren.android.fw.code;

import android.util.Log;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密算法
 */
public class DES {
    // DES算法名称
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";
    private static final String TAG = DES.class.getSimpleName();

    /**
     * DES算法，解密
     */
    public static String decode(byte[] data, String key) { // 用密钥解密
        // Delegates to decode(String, byte[]), so any failure or empty result becomes "".
        byte[] buffer = decode(key, data);
        return (buffer != null && buffer.length > 0) ? new String(buffer) : "";
    }

    /**
     * DES算法，加密
     */
    public static String encode(String dataSource, String key) { // 用密钥加密
        byte[] bt_encode = encode(key, dataSource.getBytes());
        // The ciphertext bytes are turned into a String with the default charset.
        return (bt_encode != null && bt_encode.length > 0) ? new String(bt_encode) : "";
    }

    /**
     * DES算法，加密
     */
    public static String encodeWithBase64(String dataSource, String key) { // 用密钥加密
        byte[] bt_encode = encode(key, dataSource.getBytes());
        // The ciphertext is passed to this package's Base64.encode before becoming a String.
        return (bt_encode != null && bt_encode.length > 0) ? new String(Base64.encode(bt_encode)) : "";
    }

    /**
     * DES算法解密
     */
    public static String decodeWithBase64(byte[] datas, String password) { // 用密钥解密
        String value = "";
        try {
            // A null from decode makes new String throw, and that exception, like any other here,
            // leaves the value "".
            byte[] bt = decode(password, Base64.decode(datas));
            value = new String(bt);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * DES算法加密
     */
    public static byte[] encode(String key, byte[] data) {
        byte[] bt_encode = null;
        try {
            // DESKeySpec needs at least 8 key bytes, and the same bytes become the IV, which DES
            // in CBC mode expects to be exactly 8 bytes, so a key that encodes to 8 bytes, such as
            // "abcdefgh", is the case that gets past init.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            Key secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            AlgorithmParameterSpec param = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, param);
            // PKCS5 padding rounds the output up to the next multiple of 8, so 5 bytes become 8
            // and 8 bytes become 16.
            bt_encode = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "DES加密 error: " + e.getMessage());
        }
        return bt_encode;
    }

    /**
     * DES算法解密
     */
    public static byte[] decode(String key, byte[] raw) {
        byte[] bt_decode = null;
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            Key secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            AlgorithmParameterSpec param = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, param);
            // A wrong key or damaged input usually fails here on padding, and the catch then
            // returns null.
            bt_decode = cipher.doFinal(raw);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "DES解密 error: " + e.getMessage());
        }
        return bt_decode;
    }
}
