/*
 * Posts a reminder notification each time the service is started, and tapping the notification
 * opens MainActivity.
 */
package com.dalretra.breastfeedinglite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class MyAlarmService_Ex extends Service {
    private NotificationManager mManager;

    @Override
    public void onCreate(){
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        super.onStartCommand(intent, flags, startId);

        mManager = (NotificationManager)this.getApplicationContext().getSystemService(this.getApplicationContext().NOTIFICATION_SERVICE);
        Intent intent1 = new Intent(this.getApplicationContext(),MainActivity.class);
        // FLAG_UPDATE_CURRENT keeps one pending intent for request code 0 and refreshes its extras
        // if it already exists.
        PendingIntent pendingNotificationIntent =  PendingIntent.getActivity(this.getApplicationContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        // Create the notification to be displayed.
        Notification notification = new NotificationCompat.Builder(this, "channel_id")
                .setContentIntent(pendingNotificationIntent)
                .setContentTitle("Breastfeeding")
                .setContentText("Your bebè has eated 2 hours ago")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .build();

        // FLAG_AUTO_CANCEL removes the notification from the shade once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // A fixed id of 1 means a later reminder replaces the one still showing rather than adding
        // another.
        mManager.notify(1, notification);// id è l'id della notifica

        // START_NOT_STICKY: if the system kills the service, it is not restarted until something
        // starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent){
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
}
