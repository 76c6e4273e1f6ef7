/*
 * Android service that, on each start, posts a high-importance notification titled "Mommy" with
 * fixed text and the launcher icon. Tapping it opens afterNotification. On Android O and later it
 * first registers a channel with green lights and vibration off. It then builds the notification
 * with the builder constructor for that platform level and posts it under the fixed id 1234.
 * onStartCommand_Ex is a separate path that builds a NotificationCompat notification opening
 * MainActivity under id 1. onBind returns null, so the service is only started and never bound.
 */
package com.dalretra.breastfeedinglite

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat

class MyAlarmService_O() : Service() {

    /**
     * Used only by onStartCommand_Ex, which assigns it before calling notify.
     */
    private var mManager: NotificationManager? = null
    /**
     * Same channel id as MyAlarmService_Ex2, so both services post into one channel, and whichever
     * creates it first fixes its importance.
     */
    private val channelId = "i.apps.notifications"
    private val description = "Test notification"
    lateinit var builder : Notification.Builder
    lateinit var notificationManager : NotificationManager
    lateinit var notificationChannel : NotificationChannel

    override fun onCreate() {
        super.onCreate()

    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // The tap target; the PendingIntent below wraps it so the system can launch it later.
        val resultIntent = Intent(this, afterNotification::class.java)

        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // FLAG_UPDATE_CURRENT with request code 0 reuses and updates any PendingIntent already
        // made for this target.
        val pendingIntent = PendingIntent.getActivity(this,
            0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Built but not attached to the notification
        val notificationLayout = RemoteViews(packageName, R.layout.activity_after_notification)
        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ALARM)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()

        //if Android version is Oreo or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-registering an existing channel id only updates its name, so the lights and
            // vibration settings here count only on the first creation.
            notificationChannel = NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.GREEN
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)

            // The channel-id constructor is required on O and later; without the channel the
            // system would not show the notification there.
            builder = Notification.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this@MyAlarmService_O.resources, R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .setContentTitle("Mommy")
                .setContentText("Your bebè has eated 2 hours ago")
                .setShowWhen(true)
        } else {
            // Older platforms have no channels, so this constructor takes only the context; the
            // title, text and icons match the branch above.
            builder = Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this@MyAlarmService_O.resources, R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .setContentTitle("Mommy")
                .setContentText("Your bebè has eated 2 hours ago")
                .setShowWhen(true)
        }
        // Id 1234 makes repeated starts overwrite one notification instead of stacking new ones,
        // and it matches the id MyAlarmService_Ex2 uses.
        notificationManager.notify(1234, builder.build())

        // No restart after the process is killed, because the notification is already posted by
        // the time this returns.
        return START_NOT_STICKY
    }

    /**
     * The system calls only the overridden onStartCommand, so this method runs only when code
     * invokes it directly.
     */
    fun onStartCommand_Ex(intent: Intent, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val CHANNEL_ID = "channel_id"

        mManager = applicationContext .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Builds a second, separate Intent that targets MainActivity rather than
        // afterNotification.
        val intent = Intent(applicationContext, MainActivity::class.java)
        val pendingNotificationIntent = PendingIntent.getActivity( applicationContext,0, intent,PendingIntent.FLAG_UPDATE_CURRENT)
        val mBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
        mBuilder.setContentIntent(pendingNotificationIntent)
        mBuilder.setContentTitle("Breastfeeding")
        mBuilder.setContentText("Your bebè has eated 2 hours ago")
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
        mBuilder.setWhen(System.currentTimeMillis())

        val notification = mBuilder.build()
        // Posts under id 1, apart from the 1234 used above, so the two notifications do not
        // replace each other.
        mManager!!.notify(1, notification)
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL

        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    //Return the communication channel to the service.
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
