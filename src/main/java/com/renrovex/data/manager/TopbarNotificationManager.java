package com.renrovex.data.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.renrovex.R;
import com.renrovex.feature.main.MainActivity;
import com.renrovex.feature.main.MainTabsEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts two notifications: an ongoing telepresence one (ID 1, minimum-importance channel) and a
 * missed-call summary (ID 2, default-importance channel).
 */
public class TopbarNotificationManager {
    private static final String TEMI_NOTIFICATION_CHANNEL = "temi_channel";
    private static final String TEMI_MISSED_NOTIFICATION_CHANNEL = "temi_missed_channel";
    private static final int TOPBAR_TELE_NOTIFICATION_ID = 1;
    private static final int TOPBAR_MISSED_CALL_ID = 2;
    private static final int TEMI_NOTIFICATION_ICON = R.drawable.ic_notification;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder topbarTeleNotificationBuilder;
    private Context context;
    private SharedPreferencesManager sharedPreferencesManager;
    /**
     * Names are held only in memory, but the unread count is persisted, so after a restart the
     * count can exceed the names listed.
     */
    private List<String> missedCalls = new ArrayList<>();
    /**
     * Set by removeTeleTopbarNotification so that addPendingIntentToTeleNotification does not
     * re-post a notification the user was meant to lose.
     */
    private boolean notificationCanceled = false;

    public TopbarNotificationManager(Context context, SharedPreferencesManager sharedPreferencesManager) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.sharedPreferencesManager = sharedPreferencesManager;
    }

    /**
     * Runs before every notify; on API 26+ the notification is not shown without its channel.
     */
    private void createNotificationChannel(int notificationID) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel;
            String description;
            if (notificationID == TOPBAR_TELE_NOTIFICATION_ID) {
                String name = context.getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_MIN;
                channel = new NotificationChannel(TEMI_NOTIFICATION_CHANNEL, name, importance);
                description = "temi channel";
            } else {
                String name = "temi missed";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                channel = new NotificationChannel(TEMI_MISSED_NOTIFICATION_CHANNEL, name, importance);
                description = "temi missed channel";
            }
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void showNotification(int notificationID, NotificationCompat.Builder builder, String builderContent, String builderExpandedContent) {
        builder.setContentTitle(builderContent);
        builder.setContentText(builderExpandedContent);
        // The channel must exist before notify, or the post is dropped on API 26+.
        createNotificationChannel(notificationID);
        notificationManager.notify(notificationID, builder.build());
    }

    /**
     * Does nothing until showTopbarTeleNotification has built the builder, or after the
     * notification was cancelled.
     */
    public void addPendingIntentToTeleNotification(Class pendingIntentActivity) {
        if (!notificationCanceled && topbarTeleNotificationBuilder != null) {
            // The truncated timestamp gives each call its own request code, so it does not update
            // a PendingIntent left from an earlier call.
            final int requestCode = (int) System.currentTimeMillis();
            Intent pendingIntent = new Intent(context, pendingIntentActivity);
            pendingIntent.setAction(Intent.ACTION_MAIN);
            pendingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final PendingIntent pending = PendingIntent.getActivity(context,
                    requestCode,
                    pendingIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            topbarTeleNotificationBuilder.setContentIntent(pending);
            // Re-posting under the same ID replaces the visible notification rather than adding a
            // second one.
            notificationManager.notify(TOPBAR_TELE_NOTIFICATION_ID, topbarTeleNotificationBuilder.build());
        }
    }

    public void clearMissedCalls() {
        missedCalls.clear();
        // Resets the persisted counter too, so getMissedCallsCount returns 0 afterwards.
        sharedPreferencesManager.setUnReadMissedCall(0);
        notificationManager.cancel(TOPBAR_MISSED_CALL_ID);
    }

    public void removeTelePendingIntent() {
        if (topbarTeleNotificationBuilder != null) {
            topbarTeleNotificationBuilder.setContentIntent(null);
            notificationManager.notify(TOPBAR_TELE_NOTIFICATION_ID, topbarTeleNotificationBuilder.build());
        }
    }

    public void removeTeleTopbarNotification() {
        notificationCanceled = true;
        notificationManager.cancel(TOPBAR_TELE_NOTIFICATION_ID);
    }

    public void showTopbarMissedCallNotification(String caller) {
        missedCalls.add(caller);
        // The counter is read and written back in two steps, so two calls running at once can lose
        // an increment.
        sharedPreferencesManager.setUnReadMissedCall(sharedPreferencesManager.getUnReadMissedCall() + 1);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, TEMI_MISSED_NOTIFICATION_CHANNEL);

        Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent broadcastIntent = new Intent(context, MainActivity.class)
                .putExtra("tabToShowExtra", MainTabsEnum.RECENTS.toString());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each missed call.
        PendingIntent actionIntent = PendingIntent.getActivity(context, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(actionIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(defaultRingtoneUri)
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        String contentTitle = context.getResources().getString(R.string.topbar_missed_call);
        // One call keeps the singular title; three calls give "3 " followed by the plural string.
        if (!missedCalls.isEmpty() && missedCalls.size() > 1) {
            contentTitle = String.format("%s %s", String.valueOf(missedCalls.size()), context.getResources().getString(R.string.topbar_missed_calls));
        }
        StringBuilder contentText = new StringBuilder();
        for (int i = 0; i < missedCalls.size(); i++) {
            if (i == 0) {
                contentText = new StringBuilder(missedCalls.get(i));
            } else {
                // A caller whose text already appears is not appended again, so callers "Ann",
                // "Ann", "Bob" give "Ann, Bob".
                if (!contentText.toString().contains(missedCalls.get(i))) {
                    contentText.append(", ").append(missedCalls.get(i));
                }
            }
        }
        showNotification(TOPBAR_MISSED_CALL_ID, builder, contentTitle, contentText.toString());
    }

    public void showTopbarTeleNotification(String botName, String activityInfo) {
        topbarTeleNotificationBuilder = new NotificationCompat.Builder(context, TEMI_NOTIFICATION_CHANNEL)
                .setSmallIcon(TEMI_NOTIFICATION_ICON)
                .setOngoing(true);
        // A fresh tele notification clears the cancelled state so that later pending intents can
        // attach again.
        notificationCanceled = false;
        showNotification(TOPBAR_TELE_NOTIFICATION_ID, topbarTeleNotificationBuilder, botName, activityInfo);
    }

    public int getMissedCallsCount() {
        return sharedPreferencesManager.getUnReadMissedCall();
    }
}
