/* Replaces the missing framework class com.jalvirex.base.security.SMSecurityUtil: SM3 digest (lower-case hex) and
   SM2 decryption (C1C3C2, hex, leading 04 optional) with BouncyCastle. */
package com.jalvirex.base.security;

import java.math.BigInteger;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.util.encoders.Hex;

public class SMSecurityUtil {

    private static final X9ECParameters SM2_CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters SM2_DOMAIN = new ECDomainParameters(SM2_CURVE.getCurve(),
            SM2_CURVE.getG(), SM2_CURVE.getN(), SM2_CURVE.getH());

    // SM3 digest as 64 lower-case hex characters.
    public static String sm3(byte[] data) {
        SM3Digest digest = new SM3Digest();
        byte[] bytes = data == null ? new byte[0] : data;
        digest.update(bytes, 0, bytes.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    /*
     * Decrypts an SM2 ciphertext given in hex: C1 (the point, 04||x||y, or x||y without the 04 byte), then C3
     * (the SM3 digest, 32 bytes), then C2. privateKeyHex is the private scalar d in hex. Failures throw.
     */
    public static byte[] sm2Decrypt(String privateKeyHex, String cipherHex) {
        if (privateKeyHex == null || privateKeyHex.trim().length() == 0) {
            throw new IllegalArgumentException("SM2 private key is empty");
        }
        if (cipherHex == null || cipherHex.trim().length() == 0) {
            throw new IllegalArgumentException("SM2 ciphertext is empty");
        }
        ECPrivateKeyParameters key = new ECPrivateKeyParameters(new BigInteger(privateKeyHex.trim(), 16), SM2_DOMAIN);
        byte[] cipher = ConvertUtil.hexToByte(cipherHex.trim());
        if (cipher.length > 0 && cipher[0] == 0x04) {
            try {
                return decrypt(key, cipher);
            } catch (RuntimeException | InvalidCipherTextException e) {
                // x of a C1 written without 04 may itself begin with the byte 04: try that reading below.
            }
        }
        byte[] withPrefix = new byte[cipher.length + 1];
        withPrefix[0] = 0x04;
        System.arraycopy(cipher, 0, withPrefix, 1, cipher.length);
        try {
            return decrypt(key, withPrefix);
        } catch (InvalidCipherTextException e) {
            throw new IllegalArgumentException("SM2 decryption failed", e);
        }
    }

    private static byte[] decrypt(ECPrivateKeyParameters key, byte[] cipher) throws InvalidCipherTextException {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, key);
        return engine.processBlock(cipher, 0, cipher.length);
    }
}
