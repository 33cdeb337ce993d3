/*
 * Interface whose implementation hands out the verify-phone presenter.
 */
package com.renrovex.feature.registration.verifyphone;

public interface VerifyPhoneComponent {
    VerifyPhonePresenter getPresenter();
}
