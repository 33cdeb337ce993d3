package com.renrovex.feature.accountbinding.tencent;

/**
 * Fills the fragment's injected fields.
 */
public interface ConnectToTencentComponent {
    void inject(ConnectToTencentFragment fragment);
}
