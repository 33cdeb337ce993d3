package com.tencent.ai.tvs.web.dmsdk;

/**
 * Hands the web pages the account core (set by LoginProxy at registration) and the skill
 * authorisation manager (set by TVSThirdPartyAuth.setup). Both stay null until set.
 */
public final class DmSdkProvider {

    private static volatile ICore core;
    private static volatile ITskm tskm;

    private DmSdkProvider() {
    }

    public static void setCore(ICore dmCore) {
        core = dmCore;
    }

    public static ICore getCore() {
        return core;
    }

    public static void setTskm(ITskm skillAuthManager) {
        tskm = skillAuthManager;
    }

    public static ITskm getTskm() {
        return tskm;
    }
}
