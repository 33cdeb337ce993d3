/*
 * Converts RSA keys to and from Base64 text, checks signatures and encrypts with RSA, using
 * Android's Base64 and the standard Java security providers. decodePublicKey reads what encodeKey
 * writes for a public key. The other helpers return false or null instead of throwing.
 */
package qrom.component.wup.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCodec {
    /**
     * A null key yields null rather than an exception; otherwise the key's default encoding, X.509
     * for an RSA public key, is Base64-encoded.
     */
    public static String encodeKey(Key key) throws Exception {
        return key == null ? null : encodeBase64(key.getEncoded());
    }

    /**
     * The Base64 text must hold an X.509 SubjectPublicKeyInfo; malformed text or key bytes surface
     * as exceptions to the caller.
     */
    public static PublicKey decodePublicKey(String keyStr) throws Exception {
        if (keyStr == null) {
            return null;
        }

        byte[] keyBytes = decodeBase64(keyStr);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(x509KeySpec);
    }

    /**
     * Returns false on any null argument, an empty algorithm name, an unknown algorithm, an
     * unusable key or a malformed signature, so false does not tell a mismatch from an error.
     */
    public static boolean verifySignature(byte[] content, PublicKey publicKey, String sigAlgorithm,
            byte[] signature) {
        if (content == null) {
            return false;
        }
        if (publicKey == null) {
            return false;
        }
        if (TextUtils.isEmpty(sigAlgorithm)) {
            return false;
        }
        if (signature == null) {
            return false;
        }

        try {
            Signature signatureChecker = Signature.getInstance(sigAlgorithm);
            signatureChecker.initVerify(publicKey);
            signatureChecker.update(content);
            return signatureChecker.verify(signature);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return false;
        } catch (SignatureException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * With PKCS#1 v1.5 padding one block holds at most the key length in bytes minus 11, e.g. 245
     * bytes for a 2048-bit key; longer data or any crypto failure gives null.
     */
    public static byte[] encryptRsa(byte[] data, Key key) {
        if (data == null || key == null) {
            return null;
        }

        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64.DEFAULT wraps long output into lines and ends it with a newline.
     */
    public static String encodeBase64(byte[] input) {
        return new String(Base64.encode(input, Base64.DEFAULT));
    }

    public static byte[] decodeBase64(String input) {
        return Base64.decode(input.getBytes(), Base64.DEFAULT);
    }
}
