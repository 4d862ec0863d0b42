/*
 * Groups a download's size with the optional Media3 cache and directory tied to it.
 */
package com.welmelix.widevine.model

import androidx.media3.datasource.cache.Cache
import java.io.File

data class WelmeLixFileInformation(
    val downloadedFileSize: Long,
    val downloadedFileCache: Cache?,
    val downloadedFileDirectory: File?,
)
