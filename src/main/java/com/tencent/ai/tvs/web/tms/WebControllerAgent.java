/*
 * Three callbacks a web controller needs from its host: a login request, a result report, and the
 * device.
 */
package com.tencent.ai.tvs.web.tms;

import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;

public interface WebControllerAgent {
  void login(ELoginPlatform platform, int reqCode);

  void reportResult(String s, int iResult, String unused, String content);

  TVSDevice getDevice();
}
