package com.android.bhoomi.etemaad.alarmEtemad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Receives a prayer's alarm from AlarmManager and starts AlarmService, which sounds the azan,
 * handing on the prayer's "azan_time".
 */
public class AlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, AlarmService.class);
        serviceIntent.putExtra("azan_time", intent.getStringExtra("azan_time"));
        ContextCompat.startForegroundService(context, serviceIntent);
    }
}
