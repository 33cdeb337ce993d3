package com.tencent.ai.tvs.web.dmsdk;

import com.tencent.ai.tvs.core.common.TVSDevice;

/**
 * Skill authorisation, asked for by the web page (reqCloudDDAuth).
 */
public interface ITskm {
    void requestCloudDDAuth(TVSDevice device, String actFullName, String ddAuthRedirectUrl);
}
