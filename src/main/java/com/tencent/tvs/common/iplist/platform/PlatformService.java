package com.tencent.tvs.common.iplist.platform;

import android.content.Context;

import com.tencent.tvs.common.iplist.data.IpListResponse;

import java.io.IOException;

/**
 * PlatformService provides platform specific APIs to IP List functionalities.
 */
public interface PlatformService {

    /**
     * @return A valid operation context manipulating various resources and services.
     */
    Context context();

    /**
     * @return true if network connection is disconnected and false otherwise.
     */
    boolean isNetworkDisconnected();

    /**
     * Gets HTTP response body as string with specified URL.
     *
     * @param url HTTP URL to send GET request to.
     * @return HTTP response body.
     * @throws IOException if HTTP request fails.
     */
    String httpGet(String url) throws IOException;

    /**
     * Resolves the domain name to an IP address.
     *
     * @param domain to be resolved
     * @return the resolved IP address or null if cannot resolve the domain
     */
    String resolveHost(final String domain);

    /**
     * Queries the IP lists of the given domains from the platform service.
     *
     * @param domains The domain names which IP lists to be queried from the service.
     * @return {@link IpListResponse} with the queried IP lists.
     * @throws IOException In case when the query fails.
     */
    IpListResponse queryIpList(String[] domains) throws IOException;

    /**
     * A simple echo test of the given IP and port.
     *
     * @throws IOException In case when the "echo back" is failed.
     */
    void pingService(String domain, String ip, int port) throws IOException;

}
