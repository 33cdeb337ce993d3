package com.renrovex.feature.activation.scanqr;

import android.content.Intent;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.feature.telepresence.network.TeleApi;

/**
 * Contract between the QR scanner and its presenter.
 */
public interface ScanQRContract {

  interface View extends MvpView {

    /**
     * Shows the banner of a store QR code that was accepted.
     */
    void showPermissionDenied();

    /**
     * A robot was activated.
     */
    void showToast(String robotName);

    /**
     * Stops the camera while a request runs.
     */
    void showProgress();

    void hideProgress();

    /**
     * Shows a message dialog.
     */
    void showScanProgress(int title, int description);

    void showCallLinkInfo(TeleApi.CallLinkInfo linkInfo);

    /**
     * Opens the meeting of a scanned link.
     */
    void openIntent(Intent intentRequest);

    /**
     * Syncs contacts to the activated robot.
     */
    void showError(String robotId);
  }

  interface Presenter extends MvpPresenter<View> {

    /**
     * Returns false when the code was ignored.
     */
    boolean processQrCode(String qrResult, boolean activationOnly);

    void stopScanning();
  }
}
