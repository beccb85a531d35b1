/*
 * Downloads APK files through the system DownloadManager, reports their progress and opens the
 * package installer when each one finishes. start() launches the service with a URL and a name,
 * onStartCommand registers a completion receiver once, and startDownload enqueues the request and
 * records its id in the companion maps. A content observer on the downloads provider re-queries
 * every tracked id on each change, stores percentages in progressMap and posts them through
 * EventBus, where getAppDownloadProgress can read them. The maps live in the companion object, are
 * shared by all callers and are cleared in onDestroy.
 */
package com.beltalio.service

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
import com.beltalio.event.AppDownLoadProgressEvent
import java.io.File
import org.greenrobot.eventbus.EventBus

class GameApkDownLoadService : Service() {

    /**
     * The observer is registered on this URI with descendants included, so a change to any
     * download row triggers onChange.
     */
    val CONTENT_URI = Uri.parse("content://downloads/my_downloads")
    private var receiver: BroadcastReceiver? = null
    private var downloadObserver: DownloadChangeObserver? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    // Reports the progress of each tracked download to EventBus
    private inner class DownloadChangeObserver constructor(handler: Handler?) :
            ContentObserver(handler) {

        override fun onChange(selfChange: Boolean) {
            val query = DownloadManager.Query()
            // Only ids enqueued by startDownload are queried; the spread passes the map's keys as
            // the vararg filter.
            query.setFilterById(*downloadFileMap.keys.toLongArray())
            val cursor = (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).query(query)
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val totalIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                    val soFarIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                    val idIndex = cursor.getColumnIndex(DownloadManager.COLUMN_ID)
                    val total = cursor.getInt(totalIndex)
                    val soFar = cursor.getInt(soFarIndex)
                    val downloadId = cursor.getLong(idIndex)

                    // Byte counts become a rounded percentage, for example 512 of 2048 bytes gives
                    // 0.25 * 100 = 25.
                    val progress = Math.round(soFar.toFloat() / total * 100)
                    if (downloadAppNameMap.containsKey(downloadId)) {
                        val appName = downloadAppNameMap[downloadId]
                        progressMap[appName!!] = progress.toString()
                    }
                    // Posted for every returned row, with an empty name when no app name was
                    // recorded for the id.
                    EventBus.getDefault().post(AppDownLoadProgressEvent(progress.toString(),downloadAppNameMap[downloadId]?:""))
                } while (cursor.moveToNext())
                cursor.close()
            }
        }
    }

    companion object {
        /**
         * The first two maps are keyed by DownloadManager id, while progressMap is keyed by the
         * name passed to start.
         */
        var downloadFileMap = HashMap<Long,File>()
        var downloadAppNameMap = HashMap<Long,String>()
        var downUriAppNameMap = HashMap<String,String>()
        var progressMap = HashMap<String,String>()

        val URL_KEY: String = "URL"
        /**
         * Extra key for the name that start receives; that name becomes the file name and the
         * progress key.
         */
        val APPNAME_KEY: String = "MD5"
        private var dm: DownloadManager? = null
        private var downloadId: Long = 0

        /**
         * Each call delivers another intent to the same running service, so several downloads can
         * be tracked at once.
         */
        fun start(context: Context, url: String, appPackageName: String) {
            val intent = Intent(context, GameApkDownLoadService::class.java)
            intent.putExtra(URL_KEY, url)
            intent.putExtra(APPNAME_KEY, appPackageName)
            context.startService(intent)
        }

        fun stopDownload(){

        }

        /**
         * Gives an empty string for a name never started or after onDestroy cleared the map, and
         * "0" just after the download is started.
         */
        fun getAppDownloadProgress(name:String):String{
            var value = ""
            if (progressMap.containsKey(name))
                value = progressMap[name]!!
            return value
        }

    }

    private var md5: String? = null
    var file = File(Environment.getExternalStorageDirectory().toString() + "/download/ji7app.apk")
    val TAG = "GameApkDownLoadService"


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A restart after the process was killed brings no intent, and the downloads it tracked
        // are gone with the process.
        if (intent == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        // Created once per service instance, so repeated start commands do not register duplicate
        // receivers; onDestroy unregisters it.
        if (receiver == null) {
            // Opens the installer once a tracked download has completed
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // The broadcast covers all downloads on the device, so -1 and ids this service
                    // did not enqueue fail the lookup and are ignored.
                    val extraDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                    if (downloadFileMap.containsKey(extraDownloadId)){
                        val apkFile = downloadFileMap[extraDownloadId]!!
                        val install = Intent(Intent.ACTION_VIEW)
                        install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            install.setDataAndType(Uri.fromFile(apkFile.absoluteFile),
                                    "application/vnd.android.package-archive")
                        } else {
                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            val uri = FileProvider.getUriForFile(context, "com.zhiwang.planet", apkFile)
                            install.setDataAndType(uri, "application/vnd.android.package-archive")
                        }
                        startActivity(install)
                        // The id is removed before the emptiness check, so the service stops only
                        // after every tracked download has completed.
                        downloadFileMap.remove(extraDownloadId)
                        if (downloadFileMap.isEmpty()){
                            stopSelf()
                        }
                    }
                }
            }
            registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        }
        val url = intent.getStringExtra(URL_KEY)
        val appName = intent.getStringExtra(APPNAME_KEY)
        // Seeds progress so callers see "0" before the first observer callback arrives.
        progressMap[appName] = "0"
        startDownload(url,appName)

        return START_STICKY
    }

    override fun onDestroy() {
        receiver?.let { unregisterReceiver(it) }
        // Clearing the shared maps resets progress for every caller, not just this download.
        downloadAppNameMap.clear()
        downloadFileMap.clear()
        downUriAppNameMap.clear()
        progressMap.clear()
        downloadObserver?.let { contentResolver.unregisterContentObserver(it) }
        super.onDestroy()

    }

    private fun startDownload(url: String, appName: String) {
        // Any earlier file with this name is deleted so the download lands at the path that
        // downloadFileMap later hands to the installer.
        val name = appName + ".apk"
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)
        if (file.exists()) {
            file.delete()
        }

        dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
        request.setMimeType("application/vnd.android.package-archive")
        request.setVisibleInDownloadsUi(true)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                name)
        // enqueue returns the id that keys the maps and that the completion broadcast carries
        // back.
        val downloadId = dm!!.enqueue(request)
        downloadAppNameMap.put(downloadId,appName)
        downloadFileMap.put(downloadId,file)

        // One observer covers all tracked downloads
        if (downloadObserver == null) {
            downloadObserver = DownloadChangeObserver(null)
            contentResolver.registerContentObserver(CONTENT_URI,true,downloadObserver)
        }
    }

    private fun nameFromUrl(url: String): String {
        var name = if (url.endsWith(".apk")) {
            val start = url.lastIndexOf('/')
            val end = url.lastIndexOf('.')
            url.substring(start, end)
        } else {
            val start = url.lastIndexOf('/')
            url.substring(start)
        }
        if (name.length > 20) {
            name = name.substring(0, 11)
        }
        name += ".apk"
        return name
    }

}
