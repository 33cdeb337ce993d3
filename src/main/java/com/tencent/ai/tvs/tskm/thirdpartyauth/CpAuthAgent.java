/*
 * Contract that every CP auth agent meets: install check, install prompt, starting auth, and
 * reporting its auth type.
 */
package com.tencent.ai.tvs.tskm.thirdpartyauth;

public interface CpAuthAgent {

    interface ThirdPartyAuthCallback {
    }

    void startAuth(ThirdPartyAuthCallback callback);

    boolean isInstalled();

    void promptInstall();

    CPAuthType getAuthType();
}
