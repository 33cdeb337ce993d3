/*
 * Builds the signed body for the access call. A Partial holding the role, the client id and a
 * clock-corrected timestamp is serialized with Gson and signed with the stored private key, and
 * the two are sent together.
 */
package com.renrovex.temimessaging.network.model.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.renrovex.temimessaging.MsgingSharedPreferencesManager;
import com.renrovex.temimessaging.utils.DateUtils;
import com.renrovex.temimessaging.utils.EncryptionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class AccessRequest {

    @SerializedName("request")
    private Partial request;

    @SerializedName("signature")
    private String signature;

    public AccessRequest(String role, MsgingSharedPreferencesManager prefs, String clientId) {

        Partial request = new Partial(role, prefs, clientId);

        // The signature covers the Gson JSON of this Partial, so changing its fields after signing
        // would leave a signature that no longer matches them.
        String signature = EncryptionUtils.signWithPrivateKey(
                new Gson().toJson(request),
                prefs.getPrivateKey()
        );

        // If signing returns null or empty, both fields stay null, and Gson by default leaves them
        // out of the JSON rather than sending an unsigned request.
        if (!TextUtils.isEmpty(signature)) {
            this.request = request;
            this.signature = signature;
        }

    }

    public AccessRequest(MsgingSharedPreferencesManager prefs) {
        this(prefs.getUserRole(), prefs,prefs.getClientId());
    }


    /**
     * Source-only constants for the two role strings; the annotation is not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public  @interface Role {
        String ROLE_REMOTE = "REMOTE";
        String ROLE_LAUNCHER = "ROBOT";
    }


    public class Partial {

        @SerializedName("role")
        private final String role;

        @SerializedName("clientId")
        private final String clientId;

        @SerializedName("timestamp")
        private String timestamp;

        public Partial(String role, MsgingSharedPreferencesManager prefs, String clientId) {
            this.clientId = clientId;
            this.role = role;
            // Shifts the device clock by the stored time difference; for example, a device at
            // 12:00:00 with a difference of 5000 ms sends 12:00:05 as an ISO 8601 string.
            this.timestamp = DateUtils.getISO8601StringForDate(new Date(System.currentTimeMillis() + prefs.getTimeDifference()));
        }

    }
}
