package com.bramerel.synthesis.diy.account;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Encrypts account form values with the backend's RSA public key, kept in the setting (system property)
 * `diy.rsaPublicKey` as Base64 X.509. The backend publishes it; the app holds no key of its own.
 */
public final class RsaEncryptor {
    private RsaEncryptor() {
    }

    /** Base64 of the RSA/PKCS#1 blocks; "" when no key is set or encryption fails (the caller then drops the value). */
    public static String encrypt(String value) {
        String key = System.getProperty("diy.rsaPublicKey");
        if (key == null) {
            return "";
        }
        try {
            // The key is parsed on every call, so a changed setting applies at once.
            RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] input = value.getBytes(StandardCharsets.UTF_8);
            // PKCS#1 padding takes 11 bytes of each block. A 2048-bit key gives 256 - 11 = 245
            // input bytes per block, so longer values are split and the ciphertexts joined.
            int block = publicKey.getModulus().bitLength() / 8 - 11;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // An empty value runs no block and gives the same empty result as a failure.
            for (int i = 0; i < input.length; i += block) {
                byte[] encrypted = cipher.doFinal(input, i, Math.min(block, input.length - i));
                output.write(encrypted, 0, encrypted.length);
            }
            return Base64.getEncoder().encodeToString(output.toByteArray());
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }
}
