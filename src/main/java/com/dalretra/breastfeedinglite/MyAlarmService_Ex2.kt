/*
 * Android service that, when started, creates a high-importance channel on Android O and later and
 * posts a notification. The notification's body is a custom RemoteViews layout, and tapping it
 * opens afterNotification. onStartCommand builds it with whichever Notification.Builder
 * constructor fits the platform version, posts it under id 1234 and returns START_NOT_STICKY.
 * onBind returns null, so clients cannot bind. onStartCommand_Ex is a separate compat-builder path
 * that opens MainActivity and posts under id 1.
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
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat

class MyAlarmService_Ex2 : Service() {

    /**
     * Assigned and used only inside onStartCommand_Ex, and set again on each call there.
     */
    private var mManager: NotificationManager? = null
    lateinit var builder : Notification.Builder
    //channel_id - you need to pass these parameters as string
    private val channelId = "i.apps.notifications"
    /**
     * Passed as the name argument of NotificationChannel, so users see this text as the channel's
     * name in system settings.
     */
    private val description = "Test notification"
    lateinit var notificationManager: NotificationManager
    lateinit var notificationChannel : NotificationChannel

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * This is not an override, so the system never calls it on startService; it runs only when
     * invoked directly. Its notification uses id 1, unlike the 1234 used by onStartCommand, so
     * both notifications can be shown at once.
     */
    fun onStartCommand_Ex(intent: Intent, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val CHANNEL_ID = "channel_id"

        mManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = Intent(applicationContext, MainActivity::class.java)
        // With request code 0 and FLAG_UPDATE_CURRENT, a later call for the same target updates
        // the existing PendingIntent instead of creating a second one.
        val pendingNotificationIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val mBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
        mBuilder.setContentIntent(pendingNotificationIntent)
        mBuilder.setContentTitle("Breastfeeding")
        mBuilder.setContentText("Your bebè has eated 2 hours ago")
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
        mBuilder.setWhen(System.currentTimeMillis())

        val notification = mBuilder.build()
        mManager!!.notify(1, notification)
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL

        return Service.START_NOT_STICKY
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // Activity launched when the notification is tapped; the PendingIntent below lets the
        // system start it on the app's behalf.
        val resultIntent = Intent(this, afterNotification::class.java)

        notificationManager= getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        var pendingIntent = PendingIntent.getActivity(this,
            0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Get the layouts to use in the custom notification
        var notificationLayout = RemoteViews(packageName, R.layout.activity_after_notification)

        //if Android version is Oreo or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance or
            // behaviour, so the light and vibration settings apply only the first time this runs
            // on a device.
            notificationChannel = NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.GREEN
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)

            // On O and later the builder must be given the channel id; the else branch uses the
            // older constructor, which takes no channel.
            builder = Notification.Builder(this, channelId)
                .setContent(notificationLayout)
                .setSmallIcon(R.drawable.ic_launcher_background)
                .setLargeIcon(BitmapFactory.decodeResource(this@MyAlarmService_Ex2.resources,R.drawable.ic_launcher_background))
                .setContentIntent(pendingIntent)
        }
        else {
            builder = Notification.Builder(this)
                .setContent(notificationLayout)
                .setSmallIcon(R.drawable.ic_launcher_background)
                .setLargeIcon(BitmapFactory.decodeResource(this@MyAlarmService_Ex2.resources,R.drawable.ic_launcher_background))
                .setContentIntent(pendingIntent)
        }
        // Because the id is fixed, each start replaces the previous notification: starting the
        // service three times leaves one notification, not three.
        notificationManager.notify(1234, builder.build())

        // The system will not recreate the service after killing it, because all the work is done
        // once the notification is posted.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
