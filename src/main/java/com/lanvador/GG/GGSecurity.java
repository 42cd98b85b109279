package com.lanvador.GG;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Security-related methods for verifying the signatures of in-app purchases
 * on the device.
 */
class GGSecurity
{
    private static final String TAG = "IABUtil/Security";

	private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    private static final String BASE_64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
   	 * Verifies that the data was signed with the given signature.
   	 *
   	 * @param signedData      The signed JSON string (signed, not encrypted)
   	 * @param signature       The signature for the data, signed with the private
   	 *                        key.
   	 */
   	public static boolean verifyPurchase(String signedData, String signature)
    {
   		// Any empty input, including an empty key constant, makes verification fail with false
   		// rather than an exception.
   		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(BASE_64_ENCODED_PUBLIC_KEY) || TextUtils.isEmpty(signature))
   		{
   			Log.w(TAG, "[Billing] Purchase verification failed: missing data.");
   			return false;
   		}

   		PublicKey key;
		try
		{
			key = generatePublicKey(BASE_64_ENCODED_PUBLIC_KEY);
	   		// verify only ever returns the literals true or false, so unboxing its Boolean here
	   		// cannot meet null.
	   		return verify(key, signedData, signature);
		}
		catch (IOException e)
		{
			Log.e(TAG, "[Billing] Error generating PublicKey from encoded key: " + e.getMessage());
		}

   		// Reached only when the key could not be parsed, so an unusable key never counts as a
   		// valid purchase.
   		return false;
   	}

   	/**
   	 * Generates a PublicKey instance from a string containing the
   	 * Base64-encoded public key.
   	 *
   	 * @param encodedPublicKey Base64-encoded public key
   	 * @throws IOException
   	 */
   	private static PublicKey generatePublicKey(String encodedPublicKey) throws IOException
    {
   		try {
   			byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
   			KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
   			// The decoded bytes must form an X.509 SubjectPublicKeyInfo structure; a malformed one
   			// is rethrown as IOException, which verifyPurchase turns into false.
   			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
   		}
        catch (NoSuchAlgorithmException e)
        {
   			// "RSA" is guaranteed to be available.
   			throw new RuntimeException(e);
   		}
        catch (InvalidKeySpecException e)
        {
   			String msg = "Invalid key specification: " + e;
   			Log.w(TAG, msg);
   			throw new IOException(msg);
   		}
   	}

   	/**
   	 * Verifies that the signature from the server matches the computed
   	 * signature on the data.  Returns true if the data is correctly signed.
   	 *
   	 * @param publicKey public key associated with the developer account
   	 * @param signedData signed data from server
   	 * @param signature server signature
   	 * @return true if the data and signature match
   	 */
   	private static Boolean verify(PublicKey publicKey, String signedData, String signature)
    {
   		Signature sig;
   		byte[] signatureBytes;
   		try
   		{
   			// A malformed signature string yields false here instead of escaping as an exception.
   			signatureBytes = Base64.decode(signature, Base64.DEFAULT);
   		}
   		catch (IllegalArgumentException e)
   		{
   			Log.w(TAG, "[Billing] Base64 decoding failed.");
   			return false;
   		}

   		try
   		{
   			sig = Signature.getInstance(SIGNATURE_ALGORITHM);
   			sig.initVerify(publicKey);
   			// These must be exactly the bytes that were signed; reformatting or re-encoding the
   			// JSON makes verification fail.
   			sig.update(signedData.getBytes());
   			if (!sig.verify(signatureBytes))
   			{
   				Log.w(TAG, "[Billing] Signature verification failed...");
   				return false;
   			}
   			return true;
   		}
   		catch (NoSuchAlgorithmException e)
   		{
   			// The algorithm name is a fixed constant, so its absence is a platform error and not a
   			// bad purchase; it is left unchecked.
   			throw new RuntimeException(e);
   		}
   		catch (InvalidKeyException e)
   		{
   			Log.e(TAG, "[Billing] Invalid key specification.");
   		}
   		catch (SignatureException e)
   		{
   			Log.e(TAG, "[Billing] Signature exception.");
   		}

   		// Invalid keys and signature errors end here, both reported as a failed verification.
   		return false;
   	}
}
