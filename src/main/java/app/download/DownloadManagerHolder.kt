/*
 * Keeps one process-wide set of Media3 download parts: database provider, cache, HTTP data source
 * factory, download manager and notification helper. Each part is built lazily on first request
 * and reused after that. getDownloadManager pulls in the database, cache and factory, so a custom
 * download directory only takes effect if it is set before the first cache or manager call. The
 * manager's single listener forwards events to per-download callbacks, found by the request data
 * decoded as UTF-8. release tears down the manager, its executor and the cache so the next getter
 * rebuilds them; the provider, factory and notification helper remain.
 */
package app.download

import android.content.Context
import androidx.media3.common.util.Util
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import com.welmelix.widevine.service.WelmeLixDownloadService
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class DownloadManagerHolder {

    /**
     * Callbacks forwarded from the manager's listener to whichever entry matches a download's
     * request data.
     */
    interface DownloadListener2 {
        fun onDownloadChanged2(download: Download, finalException: Exception?)
        fun onDownloadRemoved2(download: Download)
    }


    private var databaseProvider: DatabaseProvider? = null
    private var downloadManager: DownloadManager? = null
    private var executorService: ExecutorService? = null
    private var cache: Cache? = null
    private var upstreamFactory: DefaultHttpDataSource.Factory? = null
    /**
     * Holds the notification helper built by getDownloadNotificationHelper.
     */
    private var downloadIndex: DownloadNotificationHelper? = null
    private var downloadDirectory: File? = null
    /**
     * This is read only when the notification helper is first built, so changing it afterwards
     * does not affect an existing helper.
     */
    private var channelId: String = "download_channel"
    /**
     * There is one callback per key, and adding under an existing key replaces the earlier
     * callback.
     */
    private val listeners: MutableMap<String, DownloadListener2> = mutableMapOf()
    private var serviceClass: Class<out DownloadService> = WelmeLixDownloadService::class.java
    /**
     * Once this is true, later startService calls do nothing.
     */
    private var serviceStarted: Boolean = false

    fun getCache(context: Context): Cache {
        // The first check runs without the lock; the second, inside the lock, makes concurrent
        // first callers share one SimpleCache, since a second instance on the same folder throws.
        return cache ?: synchronized(this) {
            cache ?: run {
                // Nothing is evicted, so downloaded media stays until it is removed explicitly.
                val evictor = NoOpCacheEvictor()
                val downloadDir = getDownloadDirectory(context)
                SimpleCache(downloadDir, evictor, getDatabaseProvider(context)).also {
                    cache = it

                }
            }
        }
    }

    fun setDownloadDirectory(directory: File) {
        downloadDirectory = directory
    }

    fun setServiceClass(serviceClass: Class<out DownloadService>) {
        this.serviceClass = serviceClass
    }

     fun setChannelId(id: String) {
        channelId = id
    }

    fun removeListener(id: String?,contentUrl: String) {
        // The key must be chosen the same way as in addListener, id first and then contentUrl.
        if (id != null) listeners.remove(id) else listeners.remove(contentUrl)
    }

    fun addListener(id: String?,contentUrl: String, listener: DownloadListener2) {
        // A download's callback is found only if this key equals its request data decoded as
        // UTF-8.
        if (id != null) listeners.put(id, listener) else listeners.put(contentUrl, listener)
    }


    fun getDatabaseProvider(context: Context): DatabaseProvider {
        return databaseProvider ?: synchronized(this) {
            databaseProvider ?: run {
                StandaloneDatabaseProvider(context).also {
                    databaseProvider = it
                }
            }
        }
    }

    fun getServiceClass(): Class<out DownloadService> {
        return serviceClass
    }

    fun setServiceClassOrDefault(serviceClass: Class<out DownloadService>?) {
        // Passing null restores the default service class.
        this.serviceClass = serviceClass ?: WelmeLixDownloadService::class.java
    }

    fun getHttpDataSourceFactory(): DefaultHttpDataSource.Factory {
        return upstreamFactory ?: synchronized(this) {
            upstreamFactory ?: run {
                DefaultHttpDataSource.Factory().also {
                    upstreamFactory = it
                }
            }
        }
    }

    /**
     * The directory is computed once and then kept. External app storage is used, or internal
     * storage if that is unavailable, plus a "downloads" subfolder.
     */
    fun getDownloadDirectory(context: Context): File {
        // Without a set directory, the default is used.
        if (downloadDirectory == null) {
            var directory = context.getExternalFilesDir(null)
            if (directory == null) {
                directory = context.filesDir
            }
            downloadDirectory = File(directory, "downloads")
        }
        return downloadDirectory!!
    }

    fun getDownloadManager(context: Context): DownloadManager {
        return downloadManager ?: synchronized(this) {
            downloadManager ?: run {
                // Six worker threads run download tasks. The executor is stored so that release
                // can shut it down.
                val executorService: ExecutorService = Executors.newFixedThreadPool(6)
                this@DownloadManagerHolder.executorService = executorService
                DownloadManager(
                    context,
                    getDatabaseProvider(context),
                    getCache(context),
                    getHttpDataSourceFactory(),
                    executorService
                ).apply {
                    downloadManager = this
                    addListener(object : DownloadManager.Listener {
                        override fun onDownloadChanged(
                            downloadManager: DownloadManager,
                            download: Download,
                            finalException: Exception?
                        ) {
                            super.onDownloadChanged(downloadManager, download, finalException)
                            // For example, a request whose data holds the bytes of "abc" reaches
                            // the callback registered under "abc". With no match, the event is
                            // dropped.
                            val listener = this@DownloadManagerHolder.listeners[Util.fromUtf8Bytes(download.request.data)]

                            listener?.onDownloadChanged2(download, finalException)
                        }

                        override fun onDownloadRemoved(
                            downloadManager: DownloadManager,
                            download: Download
                        ) {
                            super.onDownloadRemoved(downloadManager, download)
                            val listener = this@DownloadManagerHolder.listeners[Util.fromUtf8Bytes(download.request.data)]

                            listener?.onDownloadRemoved2(download)
                        }
                    })
                }
            }
        }
    }


    fun getChannelId(): String {
        return channelId
    }

    /**
     * The helper is built once, with whatever channel id is set at that moment.
     */
    fun getDownloadNotificationHelper(context: Context): DownloadNotificationHelper {
        return downloadIndex ?: synchronized(this) {
            downloadIndex ?: run {
                DownloadNotificationHelper(context, channelId).also {
                    downloadIndex = it
                }
            }
        }
    }

    /**
     * The manager is released before its executor and cache, because it uses both.
     */
    fun release() {
        downloadManager?.release()
        downloadManager = null
        executorService?.shutdown()
        executorService = null
        cache?.release()
        cache = null
    }

    fun startService(context: Context) {
        if (!serviceStarted) {
            // DownloadService.start throws IllegalStateException when the app may not start a
            // background service, and the fallback asks for a foreground start instead.
            try {
                DownloadService.start(context, serviceClass)
            } catch (e: IllegalStateException) {
                DownloadService.startForeground(context, serviceClass)
            }
            serviceStarted = true
        }
    }

    companion object {
        private var instance: DownloadManagerHolder? = null

        /**
         * Every caller receives the same holder, so the components and listeners are shared across
         * the process.
         */
        fun getInstance(): DownloadManagerHolder {
            return instance ?: synchronized(this) {
                instance ?: DownloadManagerHolder().also {
                    instance = it
                }
            }
        }
    }

}
