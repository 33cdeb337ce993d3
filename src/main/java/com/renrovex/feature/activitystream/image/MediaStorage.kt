package com.renrovex.feature.activitystream.image

import android.app.DownloadManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.renrovex.common.utils.ServerHosts
import java.io.File
import java.io.FileOutputStream

/**
 * Files of the activity stream, the chat and the selfie screens, kept in the app's external
 * pictures folder. Downloads go through the system DownloadManager into the same folder, named by
 * the caller, so a finished download is found again by its name.
 */
class MediaStorage(private val context: Context) {

    /**
     * Enqueues a download of url into the media folder under name. A url that is not remote is a
     * media id and is fetched through the media service with the session token. Returns the
     * DownloadManager id that ACTION_DOWNLOAD_COMPLETE later reports.
     */
    fun downloadMedia(url: String, name: String?, token: String?, isRemote: Boolean): Long {
        val target = File(mediaFolder(context), name ?: Uri.parse(url).lastPathSegment ?: url.hashCode().toString())
        if (target.exists()) target.delete()
        val source = if (isRemote || url.startsWith("file:")) Uri.parse(url) else Uri.parse(buildMediaUrl(url, token))
        val request = DownloadManager.Request(source)
            .setDestinationUri(Uri.fromFile(target))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return manager.enqueue(request)
    }

    fun deleteMedia(name: String?): Boolean = findMediaFile(name, context)?.delete() ?: false

    fun hasMedia(name: String?): Boolean = findMediaFile(name, context) != null

    /** Where the media of this name is (or will be) kept. */
    fun getMediaFileFor(name: String?): File = File(mediaFolder(context), name ?: "")

    /** Copies the content behind uri into the media folder as name.jpg. */
    fun saveFromUri(uri: Uri, name: String): File {
        val file = File(mediaFolder(context), "$name.jpg")
        context.contentResolver.openInputStream(uri)!!.use { input ->
            FileOutputStream(file).use { output -> input.copyTo(output) }
        }
        return file
    }

    /** The place file has in the media folder; a file already there is returned as it is. */
    fun moveToCategory(file: File): File = File(mediaFolder(context), file.name)

    /** Copies file into the media folder, unless it is there already. */
    fun copyFile(file: File): File {
        val target = moveToCategory(file)
        if (target.absolutePath != file.absolutePath) {
            file.copyTo(target, overwrite = true)
        }
        return target
    }

    companion object {
        private val MEDIA_URL = "${ServerHosts.globalRestUrl}activity/media/get?media=%s&authorization=%s"
        private const val AVATAR_FOLDER = "avatars"

        private fun mediaFolder(context: Context): File {
            val folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, Environment.DIRECTORY_PICTURES)
            if (!folder.exists()) folder.mkdirs()
            return folder
        }

        /** The media service URL of a stored media id, signed with the session token. */
        @JvmStatic
        fun buildMediaUrl(uri: String?, token: String?): String = MEDIA_URL.format(uri, token)

        @JvmStatic
        fun findMediaFile(name: String?, context: Context?): File? {
            if (name.isNullOrBlank() || context == null) return null
            val file = File(mediaFolder(context), name)
            return if (file.exists() && file.length() > 0) file else null
        }

        @JvmStatic
        fun saveBitmap(bitmap: Bitmap, name: String, context: Context): File {
            val file = File(mediaFolder(context), name)
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            return file
        }

        /** The avatar picture stored for a chat nick, or null when there is none. */
        @JvmStatic
        fun getImageFile(nick: String?, context: Context): File? {
            if (nick.isNullOrBlank()) return null
            val file = File(File(mediaFolder(context), AVATAR_FOLDER), "$nick.jpg")
            return if (file.exists()) file else null
        }

        @JvmStatic
        fun isPdf(url: String?): Boolean = url?.substringBefore('?')?.lowercase()?.endsWith(".pdf") == true
    }
}
