package com.renrovex.feature.activation;

/**
 * Injection entry point of the activation start screen.
 */
public interface ActivationInitComponent {
    void inject(ActivationInitFragment fragment);
}
