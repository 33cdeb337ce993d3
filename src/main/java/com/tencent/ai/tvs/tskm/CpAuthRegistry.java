/*
 * Keeps, per third-party CP, the auth agents registered for each auth type, and remembers which
 * agent was last chosen for each CP. setupWithWeb connects third-party auth to the web layer by
 * giving DmSdkProvider a bridge object and adding a JS handler to TVSWeb's shared configuration.
 * selectAgent reads agentsByCp and writes its pick into currentAgents, which getCurrentAgent then
 * reads back. Both maps are public static and shared by every caller, so agentsByCp must hold an
 * entry before selectAgent can return anything.
 */
package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.tskm.internal.AbstractTskm;
import com.tencent.ai.tvs.tskm.internal.TskmThirdPartyAuthBridge;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CPAuthType;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpAuthAgent;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;
import com.tencent.ai.tvs.tskm.thirdpartyauth.internal.ThirdPartyAuthJsHandle;
import com.tencent.ai.tvs.web.TVSWeb;
import com.tencent.ai.tvs.web.dmsdk.DmSdkProvider;

import java.util.EnumMap;
import java.util.Map;

class CpAuthRegistry extends AbstractTskm {

    private static final String TAG = "TVSCPAuth";

    /**
     * Two-level lookup, CP first and then auth type; only CPs present here can be selected.
     */
    public static final EnumMap<ThirdPartyCp, Map<CPAuthType, CpAuthAgent>> agentsByCp = new EnumMap<ThirdPartyCp, Map<CPAuthType, CpAuthAgent>>(
            ThirdPartyCp.class);

    /**
     * Last agent picked by selectAgent for each CP; a later pick for the same CP replaces it.
     */
    public static final EnumMap<ThirdPartyCp, CpAuthAgent> currentAgents = new EnumMap<>(ThirdPartyCp.class);


    /**
     * Each call appends another ThirdPartyAuthJsHandle to the shared handler list, so two calls
     * register two handlers.
     */
    public static void setupWithWeb() {
        DMLog.logDebug(TAG, "setupWithWeb");
        DmSdkProvider.setTskm(new TskmThirdPartyAuthBridge());
        TVSWeb.getConfiguration().addHandler(new ThirdPartyAuthJsHandle());
    }

    public static CpAuthAgent getCurrentAgent(ThirdPartyCp thirdPartyCp) {
        CpAuthAgent cpAuthAgent = currentAgents.get(thirdPartyCp);

        if (null != cpAuthAgent) {
            DMLog.logDebug(TAG, "[AUTHTYPE]get current cp auth type " + cpAuthAgent.getAuthType());
        } else {
            DMLog.logDebug(TAG, "[AUTHTYPE]current cp agent is null");
        }

        return cpAuthAgent;

    }

    /**
     * Returns null and leaves currentAgents unchanged when the CP or the type is missing; a null
     * CP also ends here, because EnumMap.containsKey(null) is false.
     */
    public static CpAuthAgent selectAgent(ThirdPartyCp thirdPartyCp, CPAuthType cpAuthType) {
        if (!agentsByCp.containsKey(thirdPartyCp)) {
            return null;
        }

        Map<CPAuthType, CpAuthAgent> cpAuthAgentMap = agentsByCp.get(thirdPartyCp);
        if (!cpAuthAgentMap.containsKey(cpAuthType)) {
            return null;
        }

        CpAuthAgent cpAuthAgent = cpAuthAgentMap.get(cpAuthType);
        currentAgents.put(thirdPartyCp, cpAuthAgent);

        DMLog.logDebug(TAG, "[AUTHTYPE]set current cp auth type " + cpAuthType);

        return cpAuthAgent;
    }
}
