/*
 * Wraps AES/CBC with Base64 or hex text. EncryptString, encrypt, encryptByte and decryptString go
 * through crypt with a fixed IV and zero-filled 16-byte blocks; they take the key as raw UTF-8
 * bytes or derive it with getRawKey. DecryptString and encryptString take key and IV strings,
 * check them, and return an empty string on any failure.
 */
package com.galtevel.playersub.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    /** AES加密 start **/
    public static String EncryptString(String input,String key) throws Exception {
        // The key bytes go to AES unchanged, so a key whose UTF-8 form is not a valid AES length
        // makes cipher init throw to the caller.
        byte[] crypted = null;

        byte[] inputByte = input.getBytes("utf-8");
        byte[] keyByte = key.getBytes("utf-8");
        crypted = AesUtils.encrypt(inputByte, keyByte);

        // Base64.DEFAULT inserts line breaks, so the result can contain newlines.
        return new String(Base64.encode(crypted, Base64.DEFAULT), "utf-8");
    }

    private static byte[] encrypt(byte[] content, byte[] keyBytes) throws Exception {
        return crypt(content, keyBytes, Cipher.ENCRYPT_MODE);
    }

    private static byte[] decrypt(byte[] content, byte[] keyBytes) throws Exception {
        return crypt(content, keyBytes, Cipher.DECRYPT_MODE);
    }

    private static byte[] crypt(byte[] content, byte[] keyBytes, int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        // The IV is the same fixed string on every call. Paired encrypt and decrypt calls
        // therefore need no IV argument, and equal key and input give equal output.
        IvParameterSpec iv = new IvParameterSpec("DWd=v5%x3DrkQWC%".getBytes());
        cipher.init(mode, skeySpec, iv);
        // For encryption, a 20-byte input is zero-filled to (20 + 15) / 16 * 16 = 32 bytes. In
        // decrypt mode the content is Base64 text, and the result keeps that fill.
        if (mode == Cipher.DECRYPT_MODE) {
            return cipher.doFinal(Base64.decode(content,Base64.DEFAULT));
        }
        // NoPadding: the plaintext is zero-filled to a whole block.
        return cipher.doFinal(Arrays.copyOf(content, (content.length + 15) / 16 * 16));
    }

    /**
     * Turns seed into a 16-byte key by seeding a SHA1PRNG SecureRandom for a 128-bit KeyGenerator.
     * Above SDK 23 the nested CryptoProvider supplies the SecureRandom, from 17 to 23 the provider
     * named Crypto does, and below 17 the default lookup does.
     */
    private static byte[] getRawKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = null;
        // 在4.2以上版本中，SecureRandom获取方式发生了改变
        if (Build.VERSION.SDK_INT > 23) {
            sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
        } else if (Build.VERSION.SDK_INT >= 17) {
            sr = SecureRandom.getInstance("SHA1PRNG",
                    "Crypto");
        } else {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    /**
     * Writes two uppercase hex digits per byte, high nibble first. The & 0x0f mask undoes sign
     * extension, so byte -91 (0xA5) gives A5. A null array gives an empty string.
     */
    private static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (byte aBuf : buf) {
            appendHex(result, aBuf);
        }
        return result.toString();
    }

    private static final String HEX = "0123456789ABCDEF";

    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    private static byte[] toByte(String hexString) {
        // Reverses toHex: A5 parses to 165, and byteValue() wraps it to -91. An odd last character
        // is dropped, and a non-hex pair throws NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }
    /** AES加密end **/

    /**
     * 重写寻找合适随机数的方法.
     */
    public static class CryptoProvider extends Provider {
        /**
         * Creates a Provider and puts parameters
         */
        public CryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }


    public static String DecryptString(String SrcString, String Key,String ivKey){
        try {
            // Bad input returns an empty string instead of throwing. The check counts characters,
            // so a 16-character key that is longer than 16 bytes in UTF-8 fails at cipher init and
            // reaches the catch.
            if (Key == null) {
                L.i("Key is null");
                return "";
            }
            if (Key.length() != 16) {
                L.i("Key lenth on 16");
                return "";
            }

            if (SrcString == null || TextUtils.isEmpty(SrcString)) {
                L.i("src is empty");
                return "";
            }

            byte[] raw = Key.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

            // A null ivKey, or one that is not 16 bytes in UTF-8, throws here, and the method
            // returns an empty string.
            IvParameterSpec iv = new IvParameterSpec(ivKey.getBytes("utf-8"));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] b = cipher.doFinal(Base64.decode(SrcString, Base64.DEFAULT));
            // trim() removes characters up to U+0020 at both ends, including the zero bytes that
            // fill the last block.
            return new String(b,"utf-8").trim();
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return "";
    }

    public static String encryptString(String SrcString, String Key, String ivKey) {
        try {
            if (Key == null) {
                L.i("Key is null");
                return "";
            }
            if (Key.length() != 16) {
                L.i("Key lenth on 16");
                return "";
            }
            if (SrcString == null || TextUtils.isEmpty(SrcString)) {
                L.i("src is empty");
                return "";
            }
            byte[] raw = Key.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // If the runtime offers no AES/CBC/ZeroBytePadding transformation, getInstance throws
            // and the catch returns an empty string.
            Cipher cipher = Cipher.getInstance("AES/CBC/ZeroBytePadding");
            IvParameterSpec iv = new IvParameterSpec(ivKey.getBytes("utf-8"));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            byte[] encrypted = cipher.doFinal(SrcString.getBytes("utf-8"));

            return new String(Base64.encode(encrypted, Base64.DEFAULT), "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }


    public static String encrypt(String content, String key) throws Exception {
        // A 5-byte input fills one 16-byte block, so the hex result is 32 characters.
        byte[] keyBytes = getRawKey(key.getBytes());

        byte[] encryptResult = encrypt(content.getBytes("utf-8"), keyBytes);
        return toHex(encryptResult);
    }

    public static byte[] encryptByte(String content, String key) throws Exception {
        byte[] keyBytes = getRawKey( key.getBytes());
        return encrypt(content.getBytes("utf-8"), keyBytes);
    }


    /**
     * content must be Base64 text as bytes, since crypt decodes it in decrypt mode.
     */
    public static String decryptString(byte[] content, byte[] keyBytes) throws Exception{
        byte[] decryptResult = decrypt(content, keyBytes);
        return new String(decryptResult,"UTF-8");
    }

    /**
     * Only Base64-decodes and trims; no cipher is used. Malformed Base64 throws
     * IllegalArgumentException out of this method, since only UnsupportedEncodingException is
     * caught.
     */
    public static String DecryptBase64(String src) {

        if (src == null || TextUtils.isEmpty(src)) {
            L.i("src is empty");
            return "";
        }

        byte[] b = Base64.decode(src, Base64.DEFAULT);
        try {
            return new String(b,"UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return src;
        }
    }

}
