/*
 * Stores messaging settings in a SharedPreferences instance under fixed string keys: the key pair,
 * client and admin IDs, the authority key, server URLs, push token state, the time offset, the
 * timezone and the role. Each setter writes one entry with apply(), which updates memory at once
 * and writes to disk in the background, so a getter called right after sees the new value. When a
 * key is absent, getters return defaults: an empty string for most text, null for the key pair,
 * the constructor's URLs for the server addresses, and INVALID_TIMESTAMP_DIFF for the time
 * difference.
 */
package com.renrovex.temimessaging;

import android.content.SharedPreferences;
import android.util.Base64;

import com.renrovex.temimessaging.utils.EncryptionUtils;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

public class MsgingSharedPreferencesManager {
    protected static final String ADMIN_ID = "adminId";
    private static final String AUTHORITY_KEY = "authorityKey";
    private static final String CLIENT_ID = "clientID";
    /**
     * Sentinel that getTimeDifference returns when no offset has been stored. Compare against it
     * before using the value as an offset.
     */
    public static final long INVALID_TIMESTAMP_DIFF = -9999;
    private static final String PRIVATE_KEY = "privateKey";
    private static final String PUBLIC_KEY = "publicKey";

    private static final String PUSH_NOTIFICATION_TOKEN = "pushNotificationToken";
    private static final String PUSH_TOKEN_SENT_TO_SERVER = "tokenSentToServer";
    private static final String SERVER_MQTT_BASE_URL = "serverMqttBaseUrl";
    private static final String SERVER_REST_BASE_URL = "serverRestBaseUrl";
    private static final String TIME_DIFF = "timeDiff";
    private static final String TIME_ZONE = "timezone";
    private static final String USER_ROLE = "userRole";

    /**
     * Fallback URLs that the URL getters return until a setter stores a value.
     */
    private final String defMqttUrl;
    private final String defRestUrl;
    protected final SharedPreferences sharedPreferences;

    public MsgingSharedPreferencesManager(final SharedPreferences sharedPreferences, final String defMqttUrl, final String defRestUrl) {
        this.sharedPreferences = sharedPreferences;
        this.defMqttUrl = defMqttUrl;
        this.defRestUrl = defRestUrl;
    }

    public void savePrivateKey(final PrivateKey privateKey) {
        // Stores the key's encoded bytes as Base64 with the DEFAULT flag, which inserts line
        // breaks. getPrivateKey returns this text as stored, not a PrivateKey.
        sharedPreferences.edit().putString(PRIVATE_KEY, Base64.encodeToString(privateKey.getEncoded(), Base64.DEFAULT)).apply();
    }

    public void savePublicKey(final PublicKey publicKey) throws IOException {
        // The public key is stored as PEM text from EncryptionUtils, unlike the plain Base64 used
        // for the private key. If that conversion throws an IOException, it propagates before
        // putString, so nothing is written.
        sharedPreferences.edit().putString(PUBLIC_KEY, EncryptionUtils.createPemForPublicKey(publicKey)).apply();
    }

    public void savePublicKey(final String publicKey) {
        // The String overloads store the given text exactly as passed, with no format check, so
        // the caller chooses its encoding.
        sharedPreferences.edit().putString(PUBLIC_KEY, publicKey).apply();
    }

    public void savePrivateKey(final String privateKey) {
        sharedPreferences.edit().putString(PRIVATE_KEY, privateKey).apply();
    }

    public String getAdminId() {
        return sharedPreferences.getString(ADMIN_ID, "");
    }

    public String getAuthorityPublicKey() {
        return sharedPreferences.getString(AUTHORITY_KEY, "");
    }

    public String getBaseMqttServerUrl() {
        return sharedPreferences.getString(SERVER_MQTT_BASE_URL, defMqttUrl);
    }

    public String getClientId() {
        return sharedPreferences.getString(CLIENT_ID, "");
    }

    public String getPrivateKey() {
        // Returns null, not an empty string, when no key has been saved, so callers can detect a
        // missing key.
        return sharedPreferences.getString(PRIVATE_KEY, null);
    }

    public String getPublicKey() {
        return sharedPreferences.getString(PUBLIC_KEY, null);
    }

    public String getPushToken() {
        return sharedPreferences.getString(PUSH_NOTIFICATION_TOKEN, "");
    }

    public String getRestServerUrl() {
        return sharedPreferences.getString(SERVER_REST_BASE_URL, defRestUrl);
    }

    public long getTimeDifference() {
        // Uses getLong with the sentinel as default, so a stored difference of exactly -9999 reads
        // the same as no value.
        return sharedPreferences.getLong(TIME_DIFF, INVALID_TIMESTAMP_DIFF);
    }

    public String getTimezone() {
        return sharedPreferences.getString(TIME_ZONE, "");
    }

    public String getUserRole() {
        return sharedPreferences.getString(USER_ROLE, "");
    }

    public boolean isPushSentToServer() {
        return sharedPreferences.getBoolean(PUSH_TOKEN_SENT_TO_SERVER, false);
    }

    public void saveClientId(final String clientId) {
        sharedPreferences.edit().putString(CLIENT_ID, clientId).apply();
    }

    public void setAuthorityPublicKey(final String key) {
        sharedPreferences.edit().putString(AUTHORITY_KEY, key).apply();
    }

    public void setBaseMqttServerUrl(final String url) {
        sharedPreferences.edit().putString(SERVER_MQTT_BASE_URL, url).apply();
    }

    public void setPushSentToServer() {
        // Only ever sets the flag to true; this class has no way to clear it.
        sharedPreferences.edit().putBoolean(PUSH_TOKEN_SENT_TO_SERVER, true).apply();
    }

    public void setPushToken(final String token) {
        sharedPreferences.edit().putString(PUSH_NOTIFICATION_TOKEN, token).apply();
    }

    public void setRestServerUrl(final String url) {
        sharedPreferences.edit().putString(SERVER_REST_BASE_URL, url).apply();
    }

    public void setTimeDifference(long diff) {
        sharedPreferences.edit().putLong(TIME_DIFF, diff).apply();
    }

    public void setTimezone(final String timezone) {
        sharedPreferences.edit().putString(TIME_ZONE, timezone).apply();
    }

    public void setUserRole(final String userRole) {
        sharedPreferences.edit().putString(USER_ROLE, userRole).apply();
    }
}
