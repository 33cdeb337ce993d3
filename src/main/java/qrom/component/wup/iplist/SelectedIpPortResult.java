/*
 * Bundles a selected node with the IP type, run environment, APN index and BSSID it was chosen
 * under. extraData is optional and is set afterwards through a chaining setter.
 */
package qrom.component.wup.iplist;

import TRom.EIPType;

import qrom.component.wup.base.RunEnvType;

public class SelectedIpPortResult {
    public IpPortNodeInfo nodeInfo;

    public RunEnvType envType;

    public EIPType ipType;

    public int apnIndex;

    public String  bssid;

    public String extraData;

    public SelectedIpPortResult(IpPortNodeInfo ipPortNodeInfo, EIPType eipType,
                                RunEnvType runEnvType, int apnIndex, String bssid)
    {
        nodeInfo = ipPortNodeInfo;
        ipType = eipType;
        envType = runEnvType;
        this.apnIndex = apnIndex;
        this.bssid = bssid;
    }

    public String toString()
    {
        // Prints every field, and nodeInfo is printed through its own toString, so a logged
        // selection shows the endpoint and its list position.
        final StringBuilder sb = new StringBuilder(64);
        sb.append("SelectedIPPortResult[");
        sb.append("mNodeInfo=").append(nodeInfo);
        sb.append(", mIPType=").append(ipType);
        sb.append(", mEnvType=").append(envType);
        sb.append(", mApnIndex=").append(apnIndex);
        sb.append(", mBssid=").append(bssid);
        sb.append(", mExtraData=").append(extraData);
        sb.append("]");

        return sb.toString();
    }

    public IpPortNodeInfo getNodeInfo() { return nodeInfo; }

    /**
     * Returns this, so the call can follow the constructor directly, e.g. new
     * SelectedIpPortResult(...).setExtraData(x).
     */
    public SelectedIpPortResult setExtraData(String extraData) {
        this.extraData = extraData;

        return this;
    }

    public EIPType getIpType() { return ipType; }
    public RunEnvType getEnvType()           { return envType; }
    public int getApnIndex()            { return apnIndex; }
    public String getBssid() { return bssid; }
}
