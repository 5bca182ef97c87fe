/*
 * Process-wide singleton that encrypts and decrypts strings with a Keyczar Crypter whose keys come
 * from the "keys" location in app resources. The static block runs
 * FixBrokenCipherSpiProvider.insertIfNeeded before any instance exists, and both crypto methods
 * report every failure as IllegalArgumentException.
 */
package com.valrenex.library.security;

import android.content.Context;
import android.util.Log;

import org.keyczar.Crypter;
import org.keyczar.exceptions.KeyczarException;

public class SecurityUtils {

    static {
        FixBrokenCipherSpiProvider.insertIfNeeded();
    }

    private static final String TAG = SecurityUtils.class.getSimpleName();

    private static SecurityUtils instance;

    private Crypter mCrypter;

    private SecurityUtils(Context context) {
        try {
            // A keyczar failure is only logged, and construction still completes; encrypting and
            // decrypting then throw IllegalArgumentException.
            mCrypter = new Crypter(new AndroidKeyczarReader(context.getResources(), "keys"));
        } catch (KeyczarException e) {
            Log.d(TAG, "Couldn't load keyczar keys", e);
        }
    }

    /**
     * Synchronized so concurrent first calls create one instance; only the first call's context is
     * used to load keys.
     */
    public synchronized static SecurityUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityUtils(context);
        }
        return instance;
    }

    public final String encryptMessage(String message) throws IllegalArgumentException {
        try {
            if (mCrypter == null) throw new KeyczarException("No keys loaded");
            return mCrypter.encrypt(message);
        } catch (KeyczarException e) {
            Log.d(TAG, "Couldn't encrypt message", e);
            throw new IllegalArgumentException("Couldn't encrypt message");
        }
    }

    public String decryptMessage(String ciphertext) throws IllegalArgumentException {
        try {
            if (mCrypter == null) throw new KeyczarException("No keys loaded");
            return mCrypter.decrypt(ciphertext);
        } catch (KeyczarException e) {
            Log.d(TAG, "Couldn't decrypt message", e);
            throw new IllegalArgumentException("Couldn't decrypt message");
        }
    }
}
