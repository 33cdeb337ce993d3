/*
 * Declares the push-device binding operations (bind, unbind and bound-account lookup), each
 * reporting its outcome through a callback instead of a return value.
 */
package com.tencent.ai.tvs.core.binding.api;

import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;

public interface BindingApi {

    void bindPushDevice(TVSDevice device, TVSCallback callback);

    void unbindPushDevice(TVSDevice device, TVSCallback callback);

    void getBoundAccount(TVSDevice device, TVSCallback1<TVSAccountInfo> callback);
}
