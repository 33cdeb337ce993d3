/*
 * Exposes a CallsContactPresenter to any code holding this component.
 */
package com.renrovex.feature.callscontact;

public interface CallsContactComponent {
    CallsContactPresenter getPresenter();
}
