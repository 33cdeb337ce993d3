package com.renrovex.feature.account.selfie.selfiedone;

/**
 * Exposes the crop/confirm presenter.
 */
public interface SelfieDoneComponent {
    SelfieDonePresenter getPresenter();
}
