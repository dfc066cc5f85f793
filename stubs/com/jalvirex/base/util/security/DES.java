/* Replaces the missing framework class com.jalvirex.base.util.security.DES: DES/CBC/PKCS5Padding with a key derived
   from any string; text in and Base64 text (random IV + ciphertext) out. */
package com.jalvirex.base.util.security;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;

public class DES extends IvCipher {

    // The 8 key bytes are the first 8 bytes of the SHA-256 of the key text (UTF-8).
    public DES(String keyText) {
        super(keyText, "DES", "DES/CBC/PKCS5Padding", 8, 8);
    }

    @Override
    AlgorithmParameterSpec parameters(byte[] iv) {
        return new IvParameterSpec(iv);
    }
}
