/*
 * Foreground service that the demo recording runs inside. On each start it creates a
 * low-importance notification channel and enters the foreground with the media-projection type. It
 * then hands the consent result in its "code" and "data" extras to DemoController.record.
 */
package com.dortatra.tv.demo

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.IntentCompat
import com.dortatra.tv.R

/** The mediaProjection foreground service the demo recording runs under; DemoController stops it on release. */
class DemoRecordingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * startForeground must come before record, because the projection is only granted while this
     * service is in the foreground with this type. START_NOT_STICKY keeps the system from
     * restarting it without the consent Intent.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder("demo", NotificationManagerCompat.IMPORTANCE_LOW).setName("Screen recording").build())
        val note = NotificationCompat.Builder(this, "demo").setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("Recording the screen").build()
        ServiceCompat.startForeground(this, 1, note, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        DemoController.record(this, intent.getIntExtra("code", 0), IntentCompat.getParcelableExtra(intent, "data", Intent::class.java)!!)
        return START_NOT_STICKY
    }
}
