/* Replaces part of the missing framework: what its classes com.jalvirex.base.util.security.AES and DES share, a key
   derived from any string; text in and Base64 text (random IV + ciphertext) out. */
package com.jalvirex.base.util.security;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

abstract class IvCipher {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final String algorithm;

    private final String transformation;

    private final int ivLength;

    private final SecretKeySpec key;

    // The key bytes are the first keyLength bytes of the SHA-256 of the key text (UTF-8).
    IvCipher(String keyText, String algorithm, String transformation, int keyLength, int ivLength) {
        this.algorithm = algorithm;
        this.transformation = transformation;
        this.ivLength = ivLength;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((keyText == null ? "" : keyText).getBytes(Charset.forName("UTF-8")));
            this.key = new SecretKeySpec(Arrays.copyOf(digest, keyLength), algorithm);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // the cipher parameters for an IV
    abstract AlgorithmParameterSpec parameters(byte[] iv);

    public String encrypt(String plain, String charsetName) {
        try {
            byte[] iv = new byte[ivLength];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key, parameters(iv));
            byte[] data = cipher.doFinal(plain.getBytes(Charset.forName(charsetName)));
            byte[] out = new byte[ivLength + data.length];
            System.arraycopy(iv, 0, out, 0, ivLength);
            System.arraycopy(data, 0, out, ivLength, data.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(algorithm + " encryption failed", e);
        }
    }

    public String decrypt(String cipherText, String charsetName) {
        try {
            byte[] in = Base64.getDecoder().decode(cipherText.trim());
            if (in.length <= ivLength) {
                throw new IllegalArgumentException(algorithm + " ciphertext too short");
            }
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key, parameters(Arrays.copyOf(in, ivLength)));
            byte[] data = cipher.doFinal(in, ivLength, in.length - ivLength);
            return new String(data, Charset.forName(charsetName));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(algorithm + " decryption failed", e);
        }
    }
}
