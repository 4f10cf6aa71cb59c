/*
 * Turns plain text into Base64 cipher text for requests; a lazily created shared instance does the
 * work, using the same key and IV on every call.
 */
package com.brileno.app.net;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the request parameters sent as "parameter" (AES/CBC/PKCS5Padding, Base64 text).
 */
public class AESCrypt {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "brileno-app-key!".getBytes(UTF8);
    private static final byte[] IV = "brileno-app-iv!!".getBytes(UTF8);
    private static AESCrypt sInstance;

    public static synchronized AESCrypt getInstance() {
        if (sInstance == null) {
            sInstance = new AESCrypt();
        }
        return sInstance;
    }

    public String encrypt(String plain) throws Exception {
        // A new Cipher per call, since Cipher objects keep state between calls; NO_WRAP keeps the
        // Base64 output on one line.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
    }
}
