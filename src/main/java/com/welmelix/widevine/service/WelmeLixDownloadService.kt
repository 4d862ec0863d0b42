/*
 * Runs Media3 downloads in a foreground service that takes its download manager, notification
 * channel id and notification helper from the shared DownloadManagerHolder instance. The base
 * DownloadService calls getDownloadManager, builds the ongoing notification from
 * getForegroundNotification while downloads run, and uses getScheduler to restart work once
 * requirements are met.
 */
package com.welmelix.widevine.service

import android.app.Notification
import android.content.Context
import androidx.annotation.Keep
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.PlatformScheduler
import androidx.media3.exoplayer.scheduler.Scheduler
import app.download.DownloadManagerHolder
import com.welmelix.widevine.R

@Keep
@UnstableApi
class WelmeLixDownloadService (
    private val JOB_ID: Int = 1,
    private val FOREGROUND_NOTIFICATION_ID: Int = 1
) : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    DownloadManagerHolder.getInstance().getChannelId(),
    R.string.exo_download_notification_channel_name,
    0
) {

    class DownloadNotificationListener(context: Context, val notificationHelper: DownloadNotificationHelper, var notificationId: Int) :
        DownloadManager.Listener {
        val appContext: Context = context.applicationContext

        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: Download,
            finalException: Exception?
        ) {
            // Download state changes are not handled here.
        }
    }

    override fun getDownloadManager(): DownloadManager {
        return DownloadManagerHolder.getInstance().getDownloadManager(this)
    }

    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification {
        // Null content intent and message give a progress notification that opens nothing when
        // tapped and shows no extra text.
        return DownloadManagerHolder.getInstance().getDownloadNotificationHelper(this).buildProgressNotification(
            this,
            R.drawable.welmelix_ic_baseline_arrow_downward_24,
            null,
            null,
            downloads,
            notMetRequirements
        )
    }

    override fun getScheduler(): Scheduler? {
       // PlatformScheduler relies on JobScheduler from API 21, so older devices get no scheduler
       // to restart paused downloads.
       return if (Util.SDK_INT >= 21) PlatformScheduler(this, JOB_ID) else null
    }
}
