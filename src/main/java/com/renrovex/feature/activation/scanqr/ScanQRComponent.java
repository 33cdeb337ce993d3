package com.renrovex.feature.activation.scanqr;

/**
 * Dependency component of the QR scanner.
 */
public interface ScanQRComponent {

    ScanQRPresenter getPresenter();

    void inject(ScanQRFragment fragment);
}
