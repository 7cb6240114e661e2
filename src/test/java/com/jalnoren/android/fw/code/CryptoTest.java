/*
 * Round-trips a short text through the AES and DES helpers using fixed test keys and checks the
 * shape of each encrypted form.
 */
package com.jalnoren.android.fw.code;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void aesEncryptsInZeroFilledBlocksAndDecryptsBack() {
        byte[] secret = AESUtil.cryptString("order 42", "app-key", "iv-1234");
        // The 8-byte text encrypts to 32 bytes. Decrypting gives the text followed by zero bytes
        // up to that length, so callers must strip the padding themselves.
        assertEquals(32, secret.length);
        byte[] plain = AESUtil.decryptBytes(secret, "app-key", "iv-1234");
        byte[] expected = new byte[32];
        System.arraycopy("order 42".getBytes(), 0, expected, 0, 8);
        assertArrayEquals(expected, plain);
    }

    @Test
    public void desEncryptsToBase64TextAndDecryptsBack() {
        String secret = DES.encodeWithBase64("order 42", "12345678");
        // The Base64 form uses only the standard alphabet with optional trailing equals signs, and
        // the raw encode and decode pair must round-trip as well.
        assertTrue(secret, secret.matches("[A-Za-z0-9+/]+=*"));
        assertEquals("order 42", DES.decodeWithBase64(secret.getBytes(), "12345678"));
        assertEquals("order 42", new String(DES.decode("12345678", DES.encode("12345678", "order 42".getBytes()))));
    }
}
