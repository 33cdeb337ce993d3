/*
 * Contract for an ip/port source: choose a node for an environment, ip type and connection, report
 * a node's failure, follow environment changes, release resources.
 */
package qrom.component.wup.iplist;

import TRom.EIPType;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfo;

/**
 * IpList管理器的引擎组件
 */

interface IpListEngine {

    SelectedIpPortResult selectIpPort(RunEnvType envType, EIPType ipType, ConnectInfo connectInfo);

    void release();

    void notifyEnvChanged(RunEnvType envType);

    void reportError(SelectedIpPortResult selectedIpPortResult, int errorCode);
}
