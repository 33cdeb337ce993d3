/*
 * A component interface that hands out an EChatPresenter and takes an EChatFragment through
 * inject.
 */
package com.renrovex.feature.echat;

public interface EChatComponent {
    EChatPresenter getPresenter();

    void inject(EChatFragment eChatFragment);
}
