package com.renrovex.feature.account.selfie.takeselfie;

/**
 * Exposes the take-selfie presenter.
 */
public interface TakeSelfieComponent {
    TakeSelfiePresenter getPresenter();
}
