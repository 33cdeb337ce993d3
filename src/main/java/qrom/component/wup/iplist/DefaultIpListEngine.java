/*
 * Selects and scores ip/port nodes in this process by delegating every call to the IpListManager
 * singleton, tagging its results "engine_result".
 */
package qrom.component.wup.iplist;

import TRom.EIPType;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfo;
import qrom.component.wup.base.net.ConnectInfoManager;

class DefaultIpListEngine implements IpListEngine {

    @Override
    public SelectedIpPortResult selectIpPort(RunEnvType envType, EIPType ipType, ConnectInfo currentConnectInfo) {
        // The network priority (99 for Wi-Fi, 90 for 4G, else a quality value) serves as the apn
        // type both for the node lookup and in the result, so a later reportError carries the same
        // value.
        int apnType = NetTypePriority.getNetPriority(currentConnectInfo);

        IpPortNodeInfo ipPortNodeInfo = IpListManager.getInstance().selectIpPortNode(envType, ipType, apnType);
        if (ipPortNodeInfo == null) {
            return null;
        }

        return new SelectedIpPortResult(ipPortNodeInfo, ipType, envType, apnType, currentConnectInfo.getBssid())
                .setExtraData("engine_result");
    }

    @Override
    public void reportError(SelectedIpPortResult selectedIpPortResult, int errorCode) {
        // Errors raised while the current connection reports disconnected are dropped and never
        // reach the manager.
        if (! ConnectInfoManager.get().getConnectInfo().isConnected()) {
            return;
        }
        IpListManager.getInstance().reportError(selectedIpPortResult, errorCode);
    }

    public DefaultIpListEngine() {
    }

    @Override
    public void release() {
    }

    @Override
    public void notifyEnvChanged(RunEnvType envType) {
        IpListManager.getInstance().notifyEnvChanged(envType);
    }

}
