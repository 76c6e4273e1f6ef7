/*
 * Runs a started, unbound service that posts two notifications each time it is started. onCreate
 * registers the channel that getNotification uses, and it does so before onStartCommand, so on API
 * 26+ the brief foreground notification has a channel to post on. onStartCommand enters the
 * foreground with that notification and leaves at once, which removes it. It then registers a
 * second, high-importance channel and posts a tappable notification that opens afterNotification.
 * onDestroy and onTaskRemoved only log and set the stopService flag.
 */
package com.dalretra.breastfeedinglite

import android.app.ActivityManager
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
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat

class SampleService : Service() {

    /**
     * Becomes true when the service is destroyed or its task is removed; nothing in this class
     * resets it to false.
     */
    var stopService: Boolean = false

    /**
     * Rebuilt on every onStartCommand; as a lateinit, reading it before the first start throws
     * UninitializedPropertyAccessException.
     */
    lateinit var builder: Notification.Builder

    /**
     * Assigned only on the API 26+ branch, so on older versions it stays uninitialized.
     */
    lateinit var notificationChannel: NotificationChannel

    lateinit var notificationManager: NotificationManager

    private val description = "Test notification"

    private val channelId = "i.apps.notifications"

    /**
     * Returning null means clients cannot bind, so the service only runs through startService.
     */
    override fun onBind(intent: Intent): IBinder? {

        return null
    }

    /**
     * On API 26+ this creates the channel with the default notification sound. Once a channel
     * exists, later calls with the same id do not change its sound or importance, so a change here
     * needs a new id or a reinstall. Below API 26 it does nothing.
     */
    private fun createNotificationChannel() {
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, "Sample Notification", importance)
            val audioAttrs = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
            notificationChannel.setSound(soundUri, audioAttrs)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private var mManager: NotificationManager? = null
    private var mNotificationManager: NotificationManager? = null
    override fun onCreate() {
        super.onCreate()
        Log.d("Service", "onCreate")
        createNotificationChannel()
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.d("Service", "onStartCommand")
        // The notification with NOTIFICATION_ID appears and is removed by stopForeground(true).
        // The service then keeps running as an ordinary started service.
        startForeground(NOTIFICATION_ID, getNotification("Service in progress..."))
        stopForeground(true)
        val intn = Intent(this@SampleService, afterNotification::class.java)

        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Creating Pending Intent
        val contentIntent = PendingIntent.getActivity(this, 0, intn, PendingIntent.FLAG_UPDATE_CURRENT)

        // Built but never attached to the notification
        val remoteViews = RemoteViews(
                packageName,
                R.layout.activity_after_notification
        )
        val soundUri1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()


        // Creating Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Importance HIGH lets this notification pop up, unlike the DEFAULT channel from
            // createNotificationChannel.
            notificationChannel = NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.GREEN
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)

            builder = Notification.Builder(this@SampleService, channelId).setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                    .setContentIntent(contentIntent)
                    .setContentTitle("Title")
                    .setContentText("Message")
                    .setShowWhen(true)
                    .setOngoing(false)
                    .setAutoCancel(true)
        } else {
            // Before API 26 there are no channels, so the builder takes no channel id.
            builder = Notification.Builder(this@SampleService).setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                    .setContentIntent(contentIntent)
                    .setContentTitle("Title")
                    .setContentText("Message")
                    .setShowWhen(true)
                    .setOngoing(false)
                    .setAutoCancel(true)
        }
        // Because the id is fixed at 1234, a repeated start replaces the earlier notification
        // instead of stacking. Auto-cancel dismisses it when tapped.
        notificationManager.notify(1234,builder.build())
        // The system will not recreate the service after killing it unless there is a new start
        // request.
        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("Service", "Service Destroyed")
        stopService = true
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        Log.e("Service", "onTaskRemoved")
        super.onTaskRemoved(rootIntent)
        stopService = true
    }

    /**
     * The priority set here only affects devices below API 26; on newer ones the channel's
     * importance decides.
     */
    private fun getNotification(contentMessage: String): Notification {
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(
                this, NOTIFICATION_CHANNEL_ID)
        return builder.setContentTitle("Service")
                .setContentText(contentMessage)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(false)
                .setPriority(android.app.Notification.PRIORITY_DEFAULT)
                .setTicker(contentMessage)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .build()
    }

    /**
     * Matches by this class's name and the foreground flag. Since onStartCommand leaves the
     * foreground right after entering it, a started instance normally yields false.
     */
    fun serviceIsRunningInForeground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (javaClass.name == service.service.className && service.foreground) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Kept different from 1234 so the foreground notification and the tap notification never
         * replace each other.
         */
        private const val NOTIFICATION_ID = 1231234
        private const val NOTIFICATION_CHANNEL_ID = "1231234"
    }
}
