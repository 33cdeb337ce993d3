/*
 * Callback pair with two hooks, one for when an animation starts and one for when it ends.
 */
package com.renrovex.common.ui.notification;

public interface NotificationAnimationListener {
    void onAnimationStart();
    void onAnimationEnd();
}
