package com.zennomex.baselibrary.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encryption helpers for what the app sends.
 */
public class EncryptionUtils {

    /**
     * RSA with PKCS#1 v1.5 padding under an X.509 public key given in Base64.
     */
    public static class RSA {
        /** The Base64 ciphertext of the UTF-8 data, or null when the key or data is unusable. */
        public static String encrypt(String data, String base64PublicKey) {
            try {
                byte[] key = Base64.decode(base64PublicKey, Base64.DEFAULT);
                PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            } catch (Exception e) {
                LogUtils.e("EncryptionUtils", String.valueOf(e));
                return null;
            }
        }
    }
}
