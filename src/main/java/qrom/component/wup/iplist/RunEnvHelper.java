/*
 * Fixed tables for the four run environments: gateway host, port, environment flag bit, URL scheme
 * and a hard-coded ip list per environment. getHost and parseEnvType are inverses for those four,
 * with parseEnvType returning null where getHost throws.
 */
package qrom.component.wup.iplist;

import com.tencent.tvs.common.iplist.data.IpListEntry;

import java.util.ArrayList;
import java.util.List;

import qrom.component.wup.base.RunEnvType;

public class RunEnvHelper {

    /**
     * Any other value, including null, throws IllegalArgumentException.
     */
    public static String getHost(RunEnvType envType) {
        if (envType == RunEnvType.Gamma) {
            return "preview.gateway.example";
        } else if (envType == RunEnvType.IDC) {
            return "api.gateway.example";
        } else if (envType == RunEnvType.EX) {
            return "exp.gateway.example";
        } else if (envType == RunEnvType.INNERDEV) {
            return "test.gateway.example";
        }
        throw new IllegalArgumentException("env invalid: " + envType);
    }

    /**
     * Exact, case-sensitive match on the host; unknown or null hosts give null.
     */
    public static RunEnvType parseEnvType(String host) {
        if ("preview.gateway.example".equals(host)) {
            return RunEnvType.Gamma;
        } else if ("api.gateway.example".equals(host)) {
            return RunEnvType.IDC;
        } else if ("exp.gateway.example".equals(host)) {
            return RunEnvType.EX;
        } else if ("test.gateway.example".equals(host)) {
            return RunEnvType.INNERDEV;
        }
        return null;
    }

    /**
     * Each environment gets its own bit (0x100, 0x10, 0x2, 0x1), so flags can be combined with OR;
     * unknown hosts give 0, which matches no environment.
     */
    public static int getEnvFlag(String host) {
        final int IP_ENV_INNER_DEV = 0x00000100;
        final int IP_ENV_EXT = 0x00000010;
        final int IP_ENV_GAMMA = 0x00000002;
        final int IP_ENV_IDC = 0x00000001;

        if ("preview.gateway.example".equals(host)) {
            return IP_ENV_GAMMA;
        } else if ("api.gateway.example".equals(host)) {
            return IP_ENV_IDC;
        } else if ("exp.gateway.example".equals(host)) {
            return IP_ENV_EXT;
        } else if ("test.gateway.example".equals(host)) {
            return IP_ENV_INNER_DEV;
        }
        return 0;
    }

    /**
     * IDC uses 8080 and the other three use 80; anything else throws IllegalArgumentException, as
     * getHost does.
     */
    public static int getPort(RunEnvType envType) {
        if (envType == RunEnvType.Gamma) {
            return 80;
        } else if (envType == RunEnvType.IDC) {
            return 8080;
        } else if (envType == RunEnvType.EX) {
            return 80;
        } else if (envType == RunEnvType.INNERDEV) {
            return 80;
        }
        throw new IllegalArgumentException("env invalid: " + envType);
    }

    public static String getScheme(String host, String port) {
        return ("http://");
    }

    /**
     * Returns a new mutable list on each call: four entries on port 8080 for IDC, four for Gamma,
     * and an empty list for every other environment, including null.
     */
    public static List<IpListEntry> getIpList(RunEnvType envtype) {
        List<IpListEntry> list = new ArrayList<>();
        if (envtype == RunEnvType.IDC) {
            list.add(new IpListEntry("203.0.113.1", 8080, "联通"));
            list.add(new IpListEntry("203.0.113.2", 8080, "Unknown"));
            list.add(new IpListEntry("203.0.113.3", 8080, "Unknown"));
            list.add(new IpListEntry("203.0.113.4", 8080, "Unknown"));
        }
        if (envtype == RunEnvType.Gamma) {
            list.add(new IpListEntry("203.0.113.5", 8080, ""));
            list.add(new IpListEntry("203.0.113.6", 8080, ""));
            list.add(new IpListEntry("203.0.113.7", 8080, ""));
            list.add(new IpListEntry("203.0.113.8", 8080, ""));
        }

        return list;
    }
}
