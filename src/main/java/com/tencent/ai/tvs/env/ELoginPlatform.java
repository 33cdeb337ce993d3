/*
 * Account platforms; WupBindingApi accepts only the three deprecated ones for binding.
 */
package com.tencent.ai.tvs.env;

@SuppressWarnings("unused")
public enum ELoginPlatform {
    @Deprecated WX,
    @Deprecated QQOpen,
    @Deprecated ThirdParty,
    Unknown,
    Vendor
}
