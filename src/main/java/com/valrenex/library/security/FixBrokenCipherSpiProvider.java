package com.valrenex.library.security;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Checks, once, that the platform's AES/CBC/PKCS5Padding cipher (the one keyczar's AES keys use)
 * round-trips; where it works nothing is inserted.
 */
public class FixBrokenCipherSpiProvider {

    private static final String TAG = FixBrokenCipherSpiProvider.class.getSimpleName();

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static boolean sChecked = false;

    public static synchronized void insertIfNeeded() {
        if (sChecked) {
            return;
        }
        sChecked = true;
        if (!cipherWorks()) {
            // No mending provider is known for a platform whose cipher fails this check: only log it.
            Log.w(TAG, TRANSFORMATION + " does not work on this platform");
        }
    }

    private static boolean cipherWorks() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            SecretKey key = generator.generateKey();
            byte[] plain = {1, 2, 3, 4, 5};
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(plain);
            byte[] iv = cipher.getIV();
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            return Arrays.equals(plain, cipher.doFinal(encrypted));
        } catch (GeneralSecurityException | RuntimeException e) {
            Log.w(TAG, "Cipher check failed", e);
            return false;
        }
    }

    private FixBrokenCipherSpiProvider() {
    }
}
