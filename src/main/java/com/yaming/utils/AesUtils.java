/*
 * encrypt and decrypt share one key derivation and one layout: Base64 of a 16-byte IV followed by
 * the cipher text. decrypt turns every failure into "", while encrypt wraps security exceptions as
 * IllegalStateException.
 */
package com.yaming.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with a 128-bit key derived from a seed by SHA-256; the text is Base64 of
 * a random IV followed by the cipher text.
 */
public final class AesUtils {

    private AesUtils() {
    }

    public static String encrypt(String seed, String clearText) {
        try {
            // A fresh random IV on each call, so the same text and seed give different output each
            // time.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, seed, iv);
            byte[] encrypted = cipher.doFinal(clearText.getBytes(StandardCharsets.UTF_8));
            // out holds the IV in bytes 0 to 15 and the cipher text after it. For example, a
            // 5-byte text pads to one 16-byte block, so out is 32 bytes and 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives "" for text that is missing or was not encrypted with this seed.
     */
    public static String decrypt(String seed, String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return "";
        }
        try {
            byte[] in = Base64.getDecoder().decode(encrypted);
            // The first 16 bytes are read as the IV, and the cipher text starts at offset 16,
            // mirroring encrypt.
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, seed, Arrays.copyOf(in, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String seed, byte[] iv) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest(String.valueOf(seed).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Only the first 16 of the 32 digest bytes are used, which makes an AES-128 key.
        cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
