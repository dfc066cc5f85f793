/* Replaces the missing framework class com.jalvirex.base.util.security.AES: AES-128/GCM with a key derived from any
   string; text in and Base64 text (random 12-byte IV + ciphertext and tag) out. */
package com.jalvirex.base.util.security;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.GCMParameterSpec;

public class AES extends IvCipher {

    private static final int TAG_BITS = 128;

    // The 16 key bytes are the first 16 bytes of the SHA-256 of the key text (UTF-8).
    public AES(String keyText) {
        super(keyText, "AES", "AES/GCM/NoPadding", 16, 12);
    }

    @Override
    AlgorithmParameterSpec parameters(byte[] iv) {
        return new GCMParameterSpec(TAG_BITS, iv);
    }
}
