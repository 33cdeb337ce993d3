/*
 * Interface whose implementation hands out the verify-PIN presenter.
 */
package com.renrovex.feature.registration.verifypin;

public interface VerifyPinCodeComponent {
    VerifyPinCodePresenter getPresenter();
}
