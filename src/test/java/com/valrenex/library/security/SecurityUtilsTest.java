/*
 * Round-trips a message through SecurityUtils, using the keys shipped with the app, under
 * Robolectric.
 */
package com.valrenex.library.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityUtilsTest {

    @Test
    public void shippedKeysEncryptAndDecrypt() {
        SecurityUtils security = SecurityUtils.getInstance(RuntimeEnvironment.getApplication());
        String secret = security.encryptMessage("Gecondoleerd, Anna");
        // The ciphertext must differ from the plain text and must decrypt back to it exactly.
        assertNotEquals("Gecondoleerd, Anna", secret);
        assertEquals("Gecondoleerd, Anna", security.decryptMessage(secret));
        // Text that is not a ciphertext is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> security.decryptMessage("geen geheim"));
    }
}
