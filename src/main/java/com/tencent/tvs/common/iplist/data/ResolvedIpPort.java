/*
 * Immutable record of one usable endpoint: the domain, the IP and port it resolved to, its isp tag
 * and the name of the resolver that produced it. fromJson and toJson use the same five keys, so a
 * value written by toJson can be read back by fromJson.
 */
package com.tencent.tvs.common.iplist.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ResolvedIpPort is produced by an {@link com.tencent.tvs.common.iplist.resolver.IpPortProvider},
 * to indicate that a valid IP and port combination is ready to use.
 */
public class ResolvedIpPort {

    public final String domain;

    public final String isp;

    public final String source;

    public final String ip;

    public final int port;

    public ResolvedIpPort(String domain, String ip,
                          int port, String isp, String source) {
        this.domain = domain;
        this.isp = isp;
        this.source = source;
        this.ip = ip;
        this.port = port;
    }

    /**
     * getString and getInt throw JSONException when a key is missing or cannot be read as that
     * type, so a partial record never produces an object.
     */
    public static ResolvedIpPort fromJson(String json) throws JSONException {
        final JSONObject jsonObject = new JSONObject(json);
        return new ResolvedIpPort(
                jsonObject.getString("domain"),
                jsonObject.getString("ip"),
                jsonObject.getInt("port"),
                jsonObject.getString("isp"),
                jsonObject.getString("source"));
    }

    /**
     * Static rather than an instance method; the argument must not be null because its fields are
     * read directly.
     */
    public static String toJson(ResolvedIpPort resolved) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("domain", resolved.domain);
        jsonObject.put("ip", resolved.ip);
        jsonObject.put("port", resolved.port);
        jsonObject.put("isp", resolved.isp);
        jsonObject.put("source", resolved.source);
        return jsonObject.toString();
    }

    public String getDomain() {
        return domain;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    /**
     * Returns the name of the resolver this IP/port comes from, e.g. "dns".
     */
    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "ResolvedIpPort[" + ip + ":" + port + ":" + isp + ",domain=" + domain + ",source=" + source + "]";
    }
}
