/*
 * Downloads package files one at a time from URLs passed in start intents and saves each one to
 * external storage, reporting progress through a custom notification and EventBus events.
 * onStartCommand pushes new tasks onto a stack and calls trigger, which pops one task, marks the
 * service busy through isRunning and starts an OkHttp call. A successful response creates the
 * target file and the notification. An Rx stream then copies the body on an I/O thread and
 * delivers sampled progress on the main thread. On completion or failure, isRunning is cleared and
 * trigger runs again, so queued tasks run last-in, first-out. The url, name, file, notification
 * and remoteViews fields hold only the current download's values, and the next download overwrites
 * them.
 */
package com.beltalio.download

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.RemoteViews

import com.beltalio.R
import com.beltalio.event.AppDownLoadProgressEvent
import com.beltalio.util.Toasty
import com.beltalio.util.installIntent

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Stack
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

import org.greenrobot.eventbus.EventBus

/**
 * Implements ProgressListener through onProgressUpdate, which the copy stream's subscriber calls,
 * and passes itself to every ProgressResponseBody it creates.
 */
class DownLoadService : Service(), ProgressListener {


    /**
     * Set by trigger from the popped task. nameFromUrl reads it with !!, so it must be set before
     * createFile runs.
     */
    private var url: String? = null
    private var name: String? = null
    private val TAG = "DownLoadService"
    /**
     * Stack order: if A starts while idle and B then C are queued during it, C runs before B.
     */
    private val taskStack = Stack<Task>()
    private lateinit var notificationManagerCompat: NotificationManagerCompat
    /**
     * Starts at -1 and is incremented before each notify, so the first download gets id 0 and the
     * second id 1, each with its own notification.
     */
    private var notificationId = -1
    private lateinit var notification: Notification
    private lateinit var remoteViews: RemoteViews
    /**
     * Written from the main thread, OkHttp's callback thread and the Rx I/O thread. Volatile makes
     * each write visible to the others, while trigger's lock keeps its check-and-set together.
     */
    @Volatile
    private var isRunning = false
    private var downloadingTitle = "下载中..."
    private var downloadCompleteTitle = "下载完成"
    /**
     * Assigned in createFile. The copy, the notification and the install intents all read it, so
     * they must run after createFile for the same download.
     */
    lateinit var file: File

    private var disposable: Disposable? = null

    companion object {
        const val URL_KEY = "FILE_DownLoad_URL"
        const val NAME_KEY = "NAME_DownLoad_URL"
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }


    /**
     * A null intent is ignored. A task equal to one still queued (same url and name) is dropped,
     * while one already popped is off the stack and can be queued again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            val downLoadUrl = intent.getStringExtra(URL_KEY)
            val name = intent.getStringExtra(NAME_KEY)
            val task = Task(downLoadUrl, name)
            if (taskStack.contains(task).not()) {
                addTask(task)
                if (isRunning.not()) {
                    trigger()
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    // One download at a time, from any thread: a running one triggers the next when it ends.
    @Synchronized
    private fun trigger() {
        if (taskStack.isEmpty()) {
            return
        }
        if (isRunning) {
            return
        }
        val task = taskStack.pop() ?: return
        // Set inside the lock before the call starts, so a concurrent trigger returns at the busy
        // check above.
        isRunning = true
        url = task.url
        name = task.name
        // A new client per download. Its network interceptor wraps every response body in
        // ProgressResponseBody, which counts bytes as the body is read.
        val client = OkHttpClient.Builder()
            .addNetworkInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val originalResponse = chain.proceed(chain.request())
                    return originalResponse.newBuilder()
                        .body(ProgressResponseBody(originalResponse.body(), this@DownLoadService))
                        .build()
                }
            })
            .build()
        val request = Request.Builder().url(url).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call?, e: IOException) {
                onDownloadFailed()
            }

            @SuppressLint("LogNotTimber")
            override fun onResponse(call: Call?, response: Response?) {
                if (response != null) {
                    // an error status brings no package to save
                    if (!response.isSuccessful) {
                        response.close()
                        onDownloadFailed()
                        return
                    }
                    // Order matters: the notification texts use the name set by trigger, and the
                    // copy writes into the file created first.
                    createFile()
                    createNotification()
                    saveFileToLocalStorage(response)
                }
            }
        })
    }

    private fun createFile() {
        val name = nameFromUrl()
        // Saved under the external storage root. An existing file of the same name is reused, and
        // FileOutputStream truncates it rather than appending.
        file = File(Environment.getExternalStorageDirectory(), name)
        if (file.exists().not()) {
            file.createNewFile()
        }
    }


    private fun saveFileToLocalStorage(response: Response) {
        Observable.create(object : ObservableOnSubscribe<DownLoadInfo> {
            override fun subscribe(emitter: ObservableEmitter<DownLoadInfo>) {
                try {
                    val bos = BufferedOutputStream(FileOutputStream(file))
                    // contentLength returns -1 when the server sends no length, and that value
                    // flows unchanged into the percent calculations downstream.
                    val totalByte = response.body()!!.contentLength()

                    var totalByteRead = 0L
                    val inputStream = response.body()!!.byteStream()
                    // Reads 8 KiB at a time and flushes each chunk. Every emission is the same
                    // DownLoadInfo object updated in place, so the consumer sees its latest
                    // values.
                    val bytesIn = ByteArray(1024 * 8)
                    var read:Int
                    val downLoadInfo = DownLoadInfo(totalByte, totalByteRead, false)
                    isRunning = true
                    while (inputStream.read(bytesIn).also { read = it } != -1) {
                        bos.write(bytesIn, 0, read)
                        bos.flush()
                        totalByteRead += read.toLong()
                        downLoadInfo.byteRead = totalByteRead
                        downLoadInfo.done = totalByteRead == -1L
                        emitter.onNext(downLoadInfo)
                    }
                    // A byteRead of -1 marks the end, and the consumer turns it into done=true for
                    // onProgressUpdate.
                    downLoadInfo.byteRead = -1
                    downLoadInfo.done = true
                    emitter.onNext(downLoadInfo)
                    emitter.onComplete()
                    inputStream.close()
                    bos.close()
                    // still running until notifyComplete has reported this file
                    trigger()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // tryOnError does not throw if the stream is already disposed; otherwise the
                    // error consumer reports the failure.
                    emitter.tryOnError(e)
                }
            }

        }).sample(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<DownLoadInfo> {
                // Only the latest item of each 500 ms window reaches here, so the notification is
                // redrawn about twice a second however fast the chunks arrive.
                override fun accept(downloadInfo: DownLoadInfo) {
                    onProgressUpdate(
                        downloadInfo.totalByte,
                        downloadInfo.byteRead,
                        downloadInfo.byteRead == -1L
                    )
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable?) {
                    onDownloadFailed()
                }
            }, object : Action {
                override fun run() {
                    // Reached only after the copy loop has finished without an exception.
                    notifyComplete()
                }

            })
    }

    /**
     * Example: ".../files/game.apk" gives start at the last slash and end at the dot, so the
     * substring is "/game" and the result is "/game.apk". The leading slash is kept, and File
     * treats it as a child name.
     */
    private fun nameFromUrl(): String {
        var name: String
        if (url!!.endsWith(".apk")) {
            val start = url!!.lastIndexOf('/')
            val end = url!!.lastIndexOf('.')
            name = url!!.substring(start, end)
        } else {
            val start = url!!.lastIndexOf('/')
            name = url!!.substring(start)
        }
        // A name longer than 20 characters keeps only its first 11, slash included. For example, a
        // 23-character "/abcdefghijklmnopqrstuv" becomes "/abcdefghij.apk".
        if (name.length > 20) {
            name = name.substring(0, 11)
        }
        return name + ".apk"

    }


    private fun createNotification() {
        notificationManagerCompat = NotificationManagerCompat.from(this)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        installIntent(file, this)
        // Only O and later need a channel. Apart from creating it, both branches build the same
        // notification and increment the id before notifying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val notificationChannel = NotificationChannel(
                "com.zhiwang.planet",
                "DownLoadUi",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationChannel.enableLights(true)
            notificationChannel.setShowBadge(false)
            notificationManager.createNotificationChannel(notificationChannel)
            remoteViews = RemoteViews("com.zhiwang.planet", R.layout.download_notification_layout)
            notification =
                NotificationCompat.Builder(this, "com.zhiwang.planet").setTicker("趣味星球")
                    .setSmallIcon(R.mipmap.ic_download)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_download))
                    .setContent(remoteViews)
                    .build()



            // Both texts are set up front. notifyComplete later hides the downloading layout and
            // shows the complete one.
            remoteViews.setTextViewText(R.id.download_title, name + " 下载中...")
            remoteViews.setTextViewText(R.id.download_complete_layout, "$name 下载完成点击安装...")
            notificationId++
            notificationManagerCompat.notify(notificationId, notification)
        } else {
            remoteViews = RemoteViews("com.zhiwang.planet", R.layout.download_notification_layout)
            notification =
                NotificationCompat.Builder(this, "com.zhiwang.planet").setTicker("趣味星球")
                    .setSmallIcon(R.mipmap.ic_download)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_download))
                    .setContent(remoteViews)
                    .build()
            notificationId++
            remoteViews.setTextViewText(R.id.download_title, name + " 下载中...")
            remoteViews.setTextViewText(R.id.download_complete_layout, "$name 下载完成点击安装...")
            notificationManagerCompat.notify(notificationId, notification)
        }


    }


    /**
     * Below N it installs through a file Uri and a new-task flag. From N on it uses a FileProvider
     * content Uri with read and write grants. Both versions target the package installer directly.
     */
    private fun createApkInstallIntent(): PendingIntent {
        val intent = Intent()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.action = Intent.ACTION_INSTALL_PACKAGE
            intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive"
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            val contentUri: Uri =
                FileProvider.getUriForFile(this, "com.zhiwang.planet", file)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        }
        intent.setPackage("com.android.packageinstaller")
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot, so building it
        // again replaces the extras of the previous one.
        return PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }



    /**
     * Example: 5,000,000 bytes read of 20,000,000 posts "25". This is Long division, so a
     * totalBytes of 0 throws ArithmeticException here, and the final -1 read count makes the
     * posted value negative.
     */
    override fun onProgressUpdate(totalBytes: Long, bytesRead: Long, done: Boolean) {
        if (done) {
            isRunning = false
        }
        notifyNotification(totalBytes, bytesRead, done)
        // Listeners receive the percentage as a string, with an empty name if none is set.
        EventBus.getDefault().post(AppDownLoadProgressEvent((bytesRead * 100 / totalBytes).toString(), name ?: ""))
    }

    /**
     * Runs on the main thread from the stream's completion action and turns the progress
     * notification into a tap-to-install one under the same id.
     */
    private fun notifyComplete() {
        remoteViews.setViewVisibility(R.id.downloading_state_layout,View.GONE)
        remoteViews.setViewVisibility(R.id.download_complete_layout,View.VISIBLE)
        val apkInstallIntent = installIntent(file, this)
        val installPendingIntent = PendingIntent.getActivity(
            this,
            1,
            apkInstallIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Tapping the updated notification launches the install intent for the saved file.
        notification.contentIntent = installPendingIntent
        notificationManagerCompat.notify(notificationId, notification)
        // The "100" event carries the file, so listeners can start installation themselves.
        val event = AppDownLoadProgressEvent("100",name?:"")
        event.apkFile = file
        EventBus.getDefault().post(event)
        isRunning = false
        trigger()
    }

    // The user hears of a download that failed, and the next queued one starts.
    private fun onDownloadFailed() {
        Toasty.message("$name 下载失败")
        isRunning = false
        trigger()
    }

    private fun notifyNotification(totalBytes: Long, bytesRead: Long, done: Boolean) {
        // Float division keeps a zero total from throwing: 5f/0 becomes Infinity, which converts
        // to Int.MAX_VALUE.
        val percent = (bytesRead * 100f / totalBytes).toInt()

        remoteViews.setProgressBar(R.id.progressBar, 100, percent, false)
        // Once done has cleared isRunning, the bar value is still set but not posted;
        // notifyComplete posts it together with the complete layout.
        if (isRunning) {
            notificationManagerCompat.notify(notificationId, notification)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the held subscription, if any, when the service is destroyed.
        disposable?.let {
            if (it.isDisposed.not()) {
                it.dispose()
            }
        }
    }

    /**
     * Returns true on every push. Duplicates are filtered earlier by contains in onStartCommand.
     */
    private fun addTask(task: Task): Boolean {
        return taskStack.add(task)
    }

    /**
     * Equality and hashing use both fields, so the same URL under two names counts as two tasks.
     */
    class Task(
        var url: String,
        var name: String = "planet_game.apk"
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Task
            if (url != other.url) return false
            if (name != other.name) return false
            return true
        }

        override fun hashCode(): Int {
            // Combines the two hashes as 31·h(url) + h(name), which agrees with equals.
            return 31 * url.hashCode() + name.hashCode()
        }
    }


    /**
     * Wraps a response body so that reads from it pass through a counting source. Type and length
     * come from the wrapped body, which must be non-null.
     */
    class ProgressResponseBody(responseBody: ResponseBody?, listener: ProgressListener) :
        ResponseBody() {
        var listener: ProgressListener
        var responseBody: ResponseBody?
        var bufferSource: BufferedSource? = null
        override fun contentType(): MediaType? {
            return responseBody!!.contentType()
        }

        override fun contentLength(): Long {
            return responseBody!!.contentLength()
        }

        /**
         * Built on first call and cached, so repeated calls return one shared stream instead of
         * re-wrapping the underlying source.
         */
        override fun source(): BufferedSource {
            return if (bufferSource == null) {
                bufferSource = Okio.buffer(source(responseBody!!.source()))
                bufferSource!!
            } else {
                bufferSource!!
            }
        }

        private fun source(source: Source): Source {
            return object : ForwardingSource(source) {
                var totalBytesRead = 0L
                @Throws(IOException::class)
                override fun read(sink: Buffer?, byteCount: Long): Long {
                    val bytesRead = super.read(sink!!, byteCount)
                    // The -1 end-of-stream result is not added, so the total is the exact number
                    // of bytes delivered.
                    totalBytesRead += if (bytesRead != -1L) bytesRead else 0L
                    return bytesRead
                }
            }
        }

        init {
            this.responseBody = responseBody
            this.listener = listener
        }
    }
}
