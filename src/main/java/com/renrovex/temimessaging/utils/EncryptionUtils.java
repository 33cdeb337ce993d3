/*
 * Static RSA helpers for signing and checking messages. A 2048-bit key pair can be made and its
 * public half exported as PEM. A base64 PKCS#8 private key signs a UTF-8 payload with
 * SHA256withRSA, and a PEM or bare base64 X.509 public key checks such signatures.
 * validateMqttMessage ties the checking side together by pulling a request string and its
 * signature out of a JSON envelope and handing them to verify. Key and signature failures are
 * logged and turned into null or false rather than thrown; the PEM export is the exception and
 * throws IOException.
 */
package com.renrovex.temimessaging.utils;

import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;

import timber.log.Timber;

public class EncryptionUtils {
    private static final String TAG = "EncryptionUtils";

    /**
     * Throwing here stops instances being made, even through reflection.
     */
    private EncryptionUtils() {
        throw new AssertionError();
    }

    public static KeyPair createKeyPair() {
        KeyPairGenerator keyGen = null;
        try {
            keyGen = KeyPairGenerator.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage());
        }
        KeyPair kp = null;
        // Returns null when the RSA generator is unavailable, so callers must check the result.
        if (keyGen != null) {
            keyGen.initialize(2048);
            kp = keyGen.generateKeyPair();
        }
        return kp;
    }

    /**
     * Writes the key's X.509 encoding, base64 encoded by PemWriter, between PUBLIC KEY header
     * lines.
     */
    public static String createPemForPublicKey(PublicKey pbKey) throws IOException {
        StringWriter publicKeyPEM = new StringWriter();
        PemWriter pemWriter = new PemWriter(publicKeyPEM);
        pemWriter.writeObject(new PemObject("PUBLIC KEY", pbKey.getEncoded()));
        pemWriter.flush();
        pemWriter.close();
        Log.d(TAG, "Public key PEM - %s" + publicKeyPEM.toString());
        return publicKeyPEM.toString();
    }

    /**
     * Expects base64 of PKCS#8 DER with no header lines and returns null on a bad spec; that null
     * makes signing fail, so signWithPrivateKey returns null.
     */
    private static PrivateKey getPrivateKeyFromBase64(String base64PrivateKey) {
        byte[] data = Base64.decode(base64PrivateKey, Base64.NO_WRAP);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(data);
        KeyFactory fact = null;
        try {
            fact = KeyFactory.getInstance("RSA");
            if(fact != null) return fact.generatePrivate(keySpec);
        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            Timber.e(e, TAG + ":getPrivateKeyFromBase64: Couldn't convert string to private key");
        }
        return null;
    }

    /**
     * Accepts a PEM block or bare base64, because removePem strips the header lines before the
     * X.509 bytes are decoded and parsed.
     */
    public static PublicKey getPublicKeyFromBase64(String pbKey) {
        byte[] data = Base64.decode(removePem(pbKey), Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(data);
        KeyFactory fact = null;
        try {
            fact = KeyFactory.getInstance("RSA");
            return fact.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            Timber.e(e, TAG + ":getPublicKeyFromBase64: Couldn't convert string to public key");
            return null;
        }
    }

    /**
     * Removes only the begin header together with its newline, and the end header; any other text
     * is passed on to the decoder.
     */
    private static String removePem(String pemKey) {
        return pemKey.replace("-----BEGIN PUBLIC KEY-----\n", "")
                .replace("-----END PUBLIC KEY-----", "");
    }

    /**
     * Returns the signature as base64 with no line breaks, or null if any step fails, including an
     * unreadable key.
     */
    public static String signWithPrivateKey(String payload, String privateKeyStr) {
        String base64Signature = null;
        try {
 /* Create a Signature object */
            Signature signature = Signature.getInstance("SHA256withRSA");

 /* load the private key and initialize the Signature object with it */
            PrivateKey privateKey = getPrivateKeyFromBase64(privateKeyStr);
            signature.initSign(privateKey);

 /* Update the Signature object with the data to sign */
            byte[] strByte = payload.getBytes("UTF8");
            signature.update(strByte);

 /* Now calculate the signature */
            byte[] signatureBytes = signature.sign();

 /* Base64 encode the signature */
            base64Signature = Base64.encodeToString(signatureBytes, Base64.NO_WRAP);

        } catch (Exception e) {
            Timber.e(e, TAG + ":signWithPrivateKey failed");
            Log.e(TAG, "Couldn't sign payload");
        }
        return base64Signature;
    }

    /**
     * Expects a JSON object with string fields request and signature. Returns the request text
     * only when the signature matches it under the peer key, otherwise null. Non-JSON input or a
     * missing field throws instead of returning null.
     */
    public static String validateMqttMessage(String message, PublicKey peerPublicKey){
        JsonObject jobj = JsonParser.parseString(message).getAsJsonObject();
        String request = jobj.get("request").getAsString();
        String signature = jobj.get("signature").getAsString();
        if(EncryptionUtils.verify(peerPublicKey,signature,request)) return request;
        else return null;
    }

    /**
     * sign must be base64 text; any exception, such as an unusable key or bad base64, is logged
     * and gives false.
     */
    public static boolean verify(PublicKey key, String sign, String message) {

        try {
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(key);
            sig.update(message.getBytes(StandardCharsets.UTF_8));
            byte[] result = Base64.decode(sign, Base64.DEFAULT);
            return sig.verify(result);
        } catch (Exception ex) {
            Timber.e(ex, TAG + ":verify: failed to verify message");
        }

        return false;
    }
}
