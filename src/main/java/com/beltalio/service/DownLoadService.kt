/*
 * Downloads an APK with the system DownloadManager and installs it if its MD5 matches. The
 * companion start functions pass the URL and expected MD5 as intent extras. onStartCommand then
 * registers a completion receiver and enqueues the download into the public Downloads folder. A
 * content observer pushes progress into the shared materialDialog. When the broadcast for the
 * stored download id arrives, the file is hashed and, on a match, the installer is launched and
 * the optional callback runs; the service then stops. The manager, id, dialog and listener live in
 * the companion, so every instance shares them.
 */
package com.beltalio.service

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.support.v4.content.FileProvider

import com.afollestad.materialdialogs.MaterialDialog
import com.beltalio.util.MD5

import java.io.File

class DownLoadService : Service() {

    private lateinit var receiver: BroadcastReceiver
    private lateinit var md5: String

    /**
     * The observer is registered on this URI with descendants included, so a change to any
     * download row under it triggers onChange.
     */
    val CONTENT_URI = Uri.parse("content://downloads/my_downloads")
    private lateinit var downloadObserver: DownloadChangeObserver
    /**
     * Must name the same folder and file name passed to setDestinationInExternalPublicDir, since
     * the checksum and install steps read this path.
     */
    var file: File = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ji7app.apk")

    companion object {
        private var dm: DownloadManager? = null

        // Stays 0 until the first enqueue; the receiver, the observer and stopDownload all compare
        // against or use it.
        private var downloadId: Long = 0
        @SuppressLint("StaticFieldLeak")
        var materialDialog: MaterialDialog? = null
        // Only the four-argument start assigns this, so the three-argument start leaves any
        // earlier listener in place.
        var downloadCompleteListener: CallBack? = null

        val URL_KEY = "URL"
        val MD5_KEY = "MD5"

        fun start(context: Context, url: String, md5: String) {
            val intent = Intent(context, DownLoadService::class.java)
            intent.putExtra(URL_KEY, url)
            intent.putExtra(MD5_KEY, md5)

            context.startService(intent)
        }

        fun start(context: Context, url: String, md5: String, downloadCompleteCallBack: CallBack) {
            downloadCompleteListener = downloadCompleteCallBack
            val intent = Intent(context, DownLoadService::class.java)
            intent.putExtra(URL_KEY, url)
            intent.putExtra(MD5_KEY, md5)
            context.startService(intent)
        }

        // Precondition: a download must already have been enqueued, since dm is asserted non-null.
        fun stopDownload() {
            dm!!.remove(downloadId)
        }

    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A restart after the process was killed brings no intent, and nothing to download.
        if (intent == null) {
            stopSelf()
            return Service.START_NOT_STICKY
        }
        // Every completed download on the device is broadcast here, so the id check below filters
        // to ours.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                val completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (completedId == downloadId) {
                    // The expected value is uppercased before comparing, so a lowercase digest
                    // passed to start still matches an uppercase computed one.
                    val md5 = MD5.getMD5(file)
                    // Only install the APK when its checksum matches the expected one
                    if (this@DownLoadService.md5.toUpperCase() == md5) {
                        val install = Intent(Intent.ACTION_VIEW)
                        install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // Below Android N a file URI is used. From N on, the installer gets a
                        // FileProvider content URI plus a grant, and the authority must match a
                        // provider declared in the manifest.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            install.setDataAndType(Uri.fromFile(file.absoluteFile), "application/vnd.android.package-archive")
                        } else {
                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            val apkUri: Uri = FileProvider.getUriForFile(context, "com.zhiwang.planet", file)
                            install.setDataAndType(apkUri, "application/vnd.android.package-archive")
                        }
                        startActivity(install)
                        downloadCompleteListener?.run { onCallBack() }
                    }
                    // Runs whether or not the checksum matched, and onDestroy then unregisters the
                    // receiver and observer.
                    stopSelf()
                }
            }
        }
        // Registered before the download is enqueued, so an early completion broadcast is still
        // seen.
        registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        val url = intent.getStringExtra(URL_KEY)
        val md5 = intent.getStringExtra(MD5_KEY)
        // Kept in a field because the receiver reads it only later, on completion.
        this.md5 = md5
        startDownload(url)
        // If the process is killed, the system may restart the service with a null intent, which
        // the check at the top handles.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        // The guards are needed because the null-intent path stops the service before either field
        // is assigned.
        if (this::receiver.isInitialized)
            unregisterReceiver(receiver)
        if (this::downloadObserver.isInitialized)
            contentResolver.unregisterContentObserver(downloadObserver)
        super.onDestroy()
    }

    private fun startDownload(url: String) {
        // Removing the old file lets the new download be written at exactly the path that file
        // points to.
        if (file.exists()) {
            file.delete()
        }
        dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(url))
        request.setMimeType("application/vnd.android.package-archive")
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ji7app.apk")
        downloadId = dm!!.enqueue(request)
        // one observer at a time, for the download in progress
        if (this::downloadObserver.isInitialized)
            contentResolver.unregisterContentObserver(downloadObserver)
        // Replaces any observer from an earlier start, keeping one registered at a time.
        downloadObserver = DownloadChangeObserver(null)
        this.contentResolver.registerContentObserver(CONTENT_URI, true, downloadObserver)
    }

    // Updates the progress dialog as the download advances
    private inner class DownloadChangeObserver
    (handler: Handler?) : ContentObserver(handler) {

        override fun onChange(selfChange: Boolean) {
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            val manager =  getSystemService(Context.DOWNLOAD_SERVICE)
            val cursor = (manager as DownloadManager).query(query)
            if (cursor != null && cursor.moveToFirst()) {
                val totalColumn = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                val currentBytesColumn = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                val totalSize = cursor.getInt(totalColumn)
                val currentSize = cursor.getInt(currentBytesColumn)
                // Float division avoids truncation: 5242880 of 10485760 bytes gives 0.5 * 100,
                // which rounds to 50.
                val progress = Math.round(currentSize.toFloat() / totalSize * 100)
                materialDialog!!.setProgress(progress)
                if (progress == 100) {
                    materialDialog!!.dismiss()
                }
            }
            // Closed even when no row matched, so a cursor is never left open.
            cursor?.close()
        }
    }
}
