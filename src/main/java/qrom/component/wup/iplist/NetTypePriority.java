/*
 * Turns the current connection into a numeric priority and translates priority codes into the
 * values the server expects.
 */
package qrom.component.wup.iplist;

import qrom.component.wup.base.net.ConnectInfo;
import qrom.component.wup.base.net.NetType;

public class NetTypePriority {

    /**
     * Wi-Fi and 4G get the fixed codes 99 and 90; any other type uses the quality mapper's value,
     * and a null connection throws.
     */
    public static int getNetPriority(ConnectInfo currentConnectInfo) {
        if (currentConnectInfo.getNetType() == NetType.NET_WIFI) {
            return 99;
        } else if (currentConnectInfo.getNetType() == NetType.NET_4G) {
            return 90;
        }
        return NetQualityMapper.map(currentConnectInfo).value();
    }

    /**
     * 网络类型的一路变更，统一map到服务端所识别的值
     */
    public static int mapPriorityCode(int priorityCode) {
        // Codes 7 and 8 pass through, 1 to 6 drop by one (e.g. 3 becomes 2), Wi-Fi's 99 becomes 6,
        // 4G's 90 becomes 9, and anything else becomes 99.
        if (priorityCode == 8) {
            return 8;
        } else if (priorityCode == 7) {
            return 7;
        } else if (priorityCode == 2) {
            return 1;
        } else if (priorityCode == 1) {
            return 0;
        } else if (priorityCode == 6) {
            return 5;
        } else if (priorityCode == 5) {
            return 4;
        } else if (priorityCode == 4) {
            return 3;
        } else if (priorityCode == 3) {
            return 2;
        } else if (priorityCode == 90) {
            return 9;
        } else if (priorityCode == 99) {
            return 6;
        }
        return 99;
    }

}
