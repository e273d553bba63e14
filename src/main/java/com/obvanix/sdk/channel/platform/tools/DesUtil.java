package com.obvanix.sdk.channel.platform.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The platform's DES encoding of answers: Base64 of DES/ECB/PKCS5Padding with the key from the key request. */
public class DesUtil {
    private static String key;

    /** Set by NetworkClient when the key request succeeds. */
    public static void setKey(String desKey) {
        key = desKey;
    }

    public static String getPdxvReceiveString(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
