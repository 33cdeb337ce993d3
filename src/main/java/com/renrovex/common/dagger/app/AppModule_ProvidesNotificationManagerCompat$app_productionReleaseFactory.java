/*
 * Supplies a NotificationManagerCompat by calling AppModule.providesNotificationManagerCompat on
 * each get call. It takes no dependencies and throws a NullPointerException if the module returns
 * null.
 */
package com.renrovex.common.dagger.app;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesNotificationManagerCompat$app_productionReleaseFactory implements Factory<NotificationManagerCompat> {
    public final AppModule module;

    public AppModule_ProvidesNotificationManagerCompat$app_productionReleaseFactory(
            AppModule module) {
        this.module = module;
    }

    public static NotificationManagerCompat proxyProvideNotificationManagerCompat(
            AppModule instance) {
        // A null return becomes a NullPointerException with this message, so callers of get can
        // rely on a non-null NotificationManagerCompat.
        return Preconditions.checkNotNull(instance.providesNotificationManagerCompat(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AppModule_ProvidesNotificationManagerCompat$app_productionReleaseFactory create(
            AppModule instance) {
        return new AppModule_ProvidesNotificationManagerCompat$app_productionReleaseFactory(instance);
    }

    @Override // javax.inject.Provider
    public NotificationManagerCompat get() {
        return proxyProvideNotificationManagerCompat(this.module);
    }
}
