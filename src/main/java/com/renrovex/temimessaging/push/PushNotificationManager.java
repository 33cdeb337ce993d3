/*
 * Contract for storing a push token under a user id, returned as a Completable.
 */
package com.renrovex.temimessaging.push;

import io.reactivex.Completable;

public interface PushNotificationManager {

    Completable saveToken(String userId);
}
