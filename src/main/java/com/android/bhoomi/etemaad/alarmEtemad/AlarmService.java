/*
 * Sounds the azan for one alarm as a foreground service, started by AlertReceiver with the
 * prayer's shown time in "azan_time". Each start command posts the notification first, then
 * creates and starts the player only if none is playing. The player's completion and onDestroy
 * both lead to the player being stopped and released, so the field is null again between runs.
 */
package com.android.bhoomi.etemaad.alarmEtemad;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.brightstar.bhoomi.etemaad.R;

/**
 * Plays the azan in the foreground with a notification that opens RingActivity, whose dismiss
 * stops this service. Playing stops when the service stops, or ends it when the azan is over.
 */
public class AlarmService extends Service {

    /**
     * The channel is created under this id and the builder posts to it, so the two must stay
     * equal.
     */
    static final String CHANNEL_ID = "azan";
    /**
     * Null while nothing plays: set on the first start command, cleared in onDestroy.
     */
    MediaPlayer mediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null on a restart by the system; the notification then has no content
        // text.
        String azan_time = intent != null ? intent.getStringExtra("azan_time") : null;

        Intent ringIntent = new Intent(this, RingActivity.class);
        ringIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every start reuse one PendingIntent rather
        // than add another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, ringIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification channels exist from API 26 on; creating one whose id already exists does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.azan_channel_name), NotificationManager.IMPORTANCE_HIGH);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_azan_notification)
                .setContentTitle(getString(R.string.azan_notification_title))
                .setContentText(azan_time)
                .setContentIntent(pendingIntent)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();
        // Must come soon after startForegroundService, before the player is set up; id 1 means a
        // repeated start replaces the same notification.
        startForeground(1, notification);

        // A second start while playing only refreshes the notification; it neither restarts the
        // azan nor adds a second player.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.azan);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Stopping the service runs onDestroy, which releases this player.
                    stopSelf();
                }
            });
            mediaPlayer.start();
        }
        // Once killed, the service is not recreated; the next alarm starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Guards a destroy that comes after the player was already released.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
