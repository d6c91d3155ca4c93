/*
 * Round-trips one string: EncryptString's output, as UTF-8 bytes, goes with the key's bytes to
 * decryptString.
 */
package com.galtevel.playersub.util;

import com.galtevel.playersub.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** util/AesUtils' key-and-IV cipher: what EncryptString makes, decryptString reads back. */
public class AesUtilsTest extends AppTest {

    @Test
    public void encryptStringGivesTextThatDecryptsToThePlaintext() throws Exception {
        // Sixteen ASCII characters give 16 bytes in UTF-8, a valid AES key length.
        String key = "0123456789abcdef";
        String sealed = AesUtils.EncryptString("Harbour News", key);
        assertEquals("Harbour News", AesUtils.decryptString(sealed.getBytes("utf-8"), key.getBytes("utf-8")).trim());
    }
}
