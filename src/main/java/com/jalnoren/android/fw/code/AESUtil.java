/*
 * Encrypts and decrypts bytes, strings, files and streams with AES in CBC mode, using a 16-byte
 * key and IV cut or zero-padded from the caller's strings. Every public entry point ends in crypt
 * or decrypt, which build a fresh Cipher through getCipher and stream the data through
 * CipherOutputStream or CipherInputStream. The padding scheme comes from the public static MODE
 * each time a cipher is built, so changing MODE affects every later call on every thread, and data
 * must be decrypted under the MODE it was encrypted with. Failures are printed, not thrown, and
 * show up as short or empty output.
 */
package com.jalnoren.android.fw.code;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具
 */
public class AESUtil {
    /**
     * Both suffixes are appended to "AES" in getCipher, giving for example "AES/CBC/NoPadding".
     */
    public static final String MODE_NOPADDING = "/CBC/NoPadding";
    public static final String MODE_PKCS5PADDING = "/CBC/PKCS5Padding";
    /**
     * 当前加密解密使用模式
     */
    public static String MODE = MODE_NOPADDING;

    //加密解密的算法
    private static final String TYPE = "AES";
    //AES16位key
    private static final int KeySizeAES128 = 16;
    /**
     * Size of each plaintext chunk crypt reads; 32 is two AES blocks, so a zero-filled chunk
     * always fits whole blocks, as NoPadding requires.
     */
    private static final int BUFFER_SIZE = 32;

    /**
     * Returns null when any of the four caught exceptions occurs; crypt and decrypt then write
     * nothing and close no streams.
     */
    private static Cipher getCipher(int mode, String keyString, String code) {
        Cipher mCipher = null;
        byte[] keyPtr = create16Byte(keyString);
        byte[] iv = create16Byte(code);
        IvParameterSpec iivSpec = new IvParameterSpec(iv);
        try {
            mCipher = Cipher.getInstance(TYPE + MODE);
            SecretKeySpec skey = new SecretKeySpec(keyPtr, TYPE);
            mCipher.init(mode, skey, iivSpec);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            mCipher = null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            mCipher = null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            mCipher = null;
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            mCipher = null;
        }
        return mCipher;
    }

    /**
     * key生成16byte
     */
    private static byte[] create16Byte(String code) {
        // Copies at most the first 16 bytes of the string's encoding; for "abc" the result is the
        // 3 bytes of "abc" followed by 13 zero bytes, and a 20-character ASCII string loses its
        // last 4 characters.
        byte[] keyPtr = new byte[KeySizeAES128];
        if (code != null) {
            // getBytes uses the platform default charset, so a non-ASCII character can take
            // several of the 16 bytes.
            byte[] data = code.getBytes();
            for (int i = 0; i < keyPtr.length; i++) {
                if (i < data.length) {
                    keyPtr[i] = data[i];
                } else {
                    keyPtr[i] = 0;
                }
            }
        }
        return keyPtr;
    }

    /**
     * If the file cannot be opened, decrypt never runs and an empty array is returned.
     */
    public static byte[] decryptFile(String fileName, String keyString, String code) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileInputStream fis;
        try {
            fis = new FileInputStream(fileName);
            AESUtil.decrypt(fis, baos, keyString, code);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }


    /**
     * 解密
     */
    public static byte[] decryptBytes(byte[] data, String keyString, String code) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        AESUtil.decrypt(bais, baos, keyString, code);
        return baos.toByteArray();
    }

    public static byte[] decryptBytes(String data, String keyString, String code) {
        // The string is turned into bytes with the default charset before decryption.
        return decryptBytes(data.getBytes(), keyString, code);
    }

    /**
     * @param keyString 本地AES key
     * @param code      iv，不足16位以0填充
     */
    public static final byte[] decrypt(InputStream in, String keyString, String code) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        AESUtil.decrypt(in, baos, keyString, code);
        return baos.toByteArray();
    }

    /**
     * @param keyString 本地AES key
     * @param code      iv，不足16位以0填充
     */
    public static void decrypt(InputStream in, OutputStream out, String keyString, String code) {
        // A null cipher leaves both streams open and out untouched.
        Cipher deCipher = AESUtil.getCipher(Cipher.DECRYPT_MODE, keyString, code);
        if (deCipher != null) {
            CipherInputStream cipIn = null;
            try {
                cipIn = new CipherInputStream(in, deCipher);
                IOUtil.in2out(cipIn, out);
                out.flush();
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                // Both streams are closed here even after an error, so a caller must not reuse in
                // or out after this call.
                try {
                    if (out != null) {
                        // The output holds every decrypted byte, including the zeros that crypt
                        // added to fill its last 32-byte chunk, so callers must strip them if they
                        // need the exact original length.
                        out.flush();
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 加密
     */
    public static byte[] cryptFile(String fileName, String keyString, String code) {
        // A missing file yields an empty array, the same result as empty output.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileInputStream fis;
        try {
            fis = new FileInputStream(fileName);
            AESUtil.crypt(fis, baos, keyString, code);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    public static byte[] cryptString(String data, String keyString, String code) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        AESUtil.cryptString(data, baos, keyString, code);
        return baos.toByteArray();
    }

    public static void cryptString(String data, OutputStream out, String keyString, String code) {
        // The string is encoded with the default charset, so the decrypting side must decode with
        // the same charset.
        ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes());
        AESUtil.crypt(bais, out, keyString, code);
    }

    public static byte[] crypt(InputStream in, String keyString, String code) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        AESUtil.crypt(in, baos, keyString, code);
        return baos.toByteArray();
    }

    /**
     * @param keyString 本地AES key
     * @param code      iv，不足16位以0填充
     */
    public static void crypt(InputStream in, OutputStream out, String keyString, String code) {
        // Each chunk is zero-filled to 32 bytes before encryption; for example, 40 input bytes
        // become two 32-byte chunks, giving 64 output bytes under NoPadding or 80 under
        // PKCS5Padding, which adds one more 16-byte block.
        byte[] readBuffer = new byte[BUFFER_SIZE];
        Cipher enCipher = AESUtil.getCipher(Cipher.ENCRYPT_MODE, keyString, code);
        if (enCipher != null) {
            CipherOutputStream cOut = null;
            BufferedInputStream bin = null;
            try {
                cOut = new CipherOutputStream(out, enCipher);
                bin = new BufferedInputStream(in);
                int count;
                // The loop ends when read returns -1; empty input writes no chunk, so the output
                // is empty under NoPadding and one 16-byte padding block under PKCS5Padding.
                while ((count = bin.read(readBuffer, 0, BUFFER_SIZE)) >= 0) {
                    //最后一个分组数据填充0
                    for (int i = count; i < BUFFER_SIZE; i++) {
                        readBuffer[i] = 0;
                    }
                    cOut.write(readBuffer, 0, BUFFER_SIZE);
                }
                cOut.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing cOut finishes the cipher and closes the caller's out, and closing
                    // bin closes the caller's in.
                    if (cOut != null) {
                        cOut.flush();
                        cOut.close();
                    }
                    if (bin != null) {
                        bin.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
