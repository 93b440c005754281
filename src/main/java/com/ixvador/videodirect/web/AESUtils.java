/*
 * Encrypts a string with AES and returns Base64 text; any crypto failure, such as a key whose
 * UTF-8 form is not 16, 24 or 32 bytes, surfaces as IllegalStateException.
 */
package com.ixvador.videodirect.web;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密：AES/ECB/PKCS5Padding，密钥为 key 的 UTF-8 字节（ParamUtils 传入 32 位 MD5，即 AES-256），
 * 密文以 Base64 输出（每 76 个字符换行）。
 */
public class AESUtils {

    public static String encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // Padding always yields whole 16-byte blocks: 5 bytes of content give one block, 24
            // Base64 characters, and DEFAULT also appends a newline.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
