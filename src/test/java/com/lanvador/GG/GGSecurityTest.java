/*
 * Checks purchase signature checking in GGSecurity. One test calls the public verifyPurchase with
 * empty inputs and with data signed by a newly generated RSA key. The other reaches the private
 * verify method by reflection and passes it that key's public half. Both tests share the sign
 * helper, so the true case in the second test holds only while sign uses the algorithm that verify
 * checks against.
 */
package com.lanvador.GG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class GGSecurityTest
{
    private static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"productId\":\"coins\",\"purchaseState\":0}";

    /**
     * Signs the platform-default byte encoding of data with SHA1withRSA. It returns the result as
     * Base64 with DEFAULT flags, which adds line breaks, so verify is expected to decode that
     * form.
     */
    private static String sign(KeyPair keys, String data) throws Exception
    {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes());
        return Base64.encodeToString(signer.sign(), Base64.DEFAULT);
    }

    @Test
    public void refusesEmptyInputAndEverySignedPurchaseWithThePlaceholderKey() throws Exception
    {
        // A new key pair each run means verifyPurchase never holds this key, so even a correctly
        // signed purchase is expected to be refused.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String signature = sign(keys, PURCHASE);

        // Each empty argument is expected to be refused by itself, even when the other one is well
        // formed.
        assertFalse(GGSecurity.verifyPurchase("", signature));
        assertFalse(GGSecurity.verifyPurchase(PURCHASE, ""));
        assertFalse(GGSecurity.verifyPurchase(PURCHASE, signature));
    }

    @Test
    public void verifyAcceptsOnlyTheSignedBytes() throws Exception
    {
        // verify is reached as a static method taking a PublicKey, the data and the signature.
        // getDeclaredMethod throws NoSuchMethodException if that parameter list changes.
        Method verify = GGSecurity.class.getDeclaredMethod("verify", PublicKey.class, String.class, String.class);
        verify.setAccessible(true);
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String signature = sign(keys, PURCHASE);

        assertEquals(true, verify.invoke(null, keys.getPublic(), PURCHASE, signature));
        // Swapping one product id in the data while keeping the old signature must fail, which
        // shows that the check covers the signed bytes.
        assertEquals(false, verify.invoke(null, keys.getPublic(), PURCHASE.replace("coins", "gems"), signature));
        // A signature that is not valid Base64 must give false; if verify threw instead, invoke
        // would wrap the exception and the test would fail.
        assertEquals(false, verify.invoke(null, keys.getPublic(), PURCHASE, "not=base64"));
    }
}
