/*
 * Signs and checks data with RSA key pairs through java.security.Signature, turning strings into
 * bytes with Enc and keys into key objects with RSA before handing them to the two byte-level
 * methods. Each string overload fills in one more step and delegates to the next, ending at
 * verify(Signature, ...) or signature(Signature, ...). Checked JCA exceptions are rethrown as
 * RuntimeException, so callers never handle checked exceptions from these methods.
 */
package com.melrirex.project628all_tablet_overseas.network.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

public class Sign {

    public static final String SHA1withRSA = "SHA1withRSA";
    public static final String SHA256withRSA = "SHA256withRSA";
    /**
     * Used by the overloads that take no algorithm name.
     */
    public static final String DEFAULT_SIGNATURE_ALGORITHM = SHA1withRSA;

    private Sign() {
    }

    /**
     * An algorithm name that no installed provider supports ends as a RuntimeException wrapping
     * NoSuchAlgorithmException.
     */
    public static Signature getSignature(String algorithm) {
        try {
            return Signature.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean verify(Signature sgr, PublicKey key, byte[] data, byte[] sig) {
        try {
            // initVerify resets the object's state, so the same Signature can be passed in again
            // for later calls.
            sgr.initVerify(key);
            sgr.update(data);
            return sgr.verify(sig);
        } catch (InvalidKeyException | SignatureException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean verify(String algorithm, PublicKey key, String data, String sig) {
        // sig is passed through Enc.decode64 while data goes through Enc.getBytes, so the two
        // strings are expected in different forms.
        return verify(getSignature(algorithm), key, Enc.getBytes(data), Enc.decode64(sig));
    }

    public static boolean verify(String algorithm, String publicKey, String data, String sig) {
        return verify(algorithm, RSA.publicKey(Enc.decode64(publicKey)), data, sig);
    }

    public static boolean verify(String publicKey, String data, String sig) {
        return verify(DEFAULT_SIGNATURE_ALGORITHM, publicKey, data, sig);
    }


    //RSA private key sign

    public static byte[] signature(Signature sgr, PrivateKey key, byte[] data) {
        try {
            sgr.initSign(key);
            sgr.update(data);
            return sgr.sign();
        } catch (InvalidKeyException | SignatureException e) {
            throw new RuntimeException(e);
        }
    }

    public static String signature(String algorithm, String privateKey, String data) {
        // The signed bytes are turned back into a string with Enc.encode64, the same form verify
        // decodes for sig.
        return Enc.encode64(signature(getSignature(algorithm), RSA.privateKey(Enc.decode64(privateKey)), Enc.getBytes(data)));
    }

    public static String signature(String privateKey, String data) {
        return signature(DEFAULT_SIGNATURE_ALGORITHM, privateKey, data);
    }
}
