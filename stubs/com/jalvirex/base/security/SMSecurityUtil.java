/* Replaces the missing framework class com.jalvirex.base.security.SMSecurityUtil: SM3 digest (lower-case hex) and
   SM2 decryption (C1C3C2, hex) with BouncyCastle. */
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

    // Decrypts an SM2 ciphertext given in hex: C1 (04||x||y), then C3 (the SM3 digest), then C2, as BouncyCastle's
    // SM2Engine writes it. privateKeyHex is the private scalar d in hex. Failures throw.
    public static byte[] sm2Decrypt(String privateKeyHex, String cipherHex) {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, new ECPrivateKeyParameters(new BigInteger(privateKeyHex.trim(), 16), SM2_DOMAIN));
        byte[] cipher = ConvertUtil.hexToByte(cipherHex.trim());
        try {
            return engine.processBlock(cipher, 0, cipher.length);
        } catch (InvalidCipherTextException e) {
            throw new IllegalArgumentException("SM2 decryption failed", e);
        }
    }
}
