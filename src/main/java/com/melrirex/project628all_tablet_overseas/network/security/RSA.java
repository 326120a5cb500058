package com.melrirex.project628all_tablet_overseas.network.security;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Builds RSA keys from their encoded bytes: X.509 for a public key, PKCS#8 for a private key. As in
 * Sign, a bad key is rethrown as RuntimeException.
 */
public class RSA {

    private RSA() {
    }

    public static PublicKey publicKey(byte[] key) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public static PrivateKey privateKey(byte[] key) {
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }
}
