/*
 * Downloads a URL and saves it under a fixed folder in the public Pictures directory. The file is
 * named by the current time plus an extension derived from its first bytes. The save runs inside
 * map, so the CallBack receives the written File.
 */
package com.beltalio.mvp.p

import android.os.Environment
import com.beltalio.di.ActivityScope
import com.beltalio.mvvm.model.RestApi
import com.beltalio.util.FormatUtil
import com.beltalio.util.androidSchedule
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

@ActivityScope
class UtilPresenter @Inject
constructor(var restApi: RestApi) {
    
    /**
     * @param url 文件链接
     * @param cb  保存结果回调
     */
    fun downLoadFile(url: String, cb: UtilPresenter.CallBack) {
        // A failed download or write reaches cb.onDownLoadFailed.
        restApi.downloadFile(url)
            .androidSchedule()
            .map { responseBody ->
                val inputStream = responseBody.byteStream()
                val bytes = ByteArray(8)
                // read may return fewer than 8 bytes, or -1 on an empty body, and the unread slots
                // stay zero when passed to getImageFormat.
                val probed = inputStream.read(bytes)
                val format = FormatUtil.getImageFormat(bytes)
                // getTimeInstance formats only the time of day, so two saves with the same
                // formatted time share a name, and FileOutputStream then overwrites the earlier
                // file.
                val fileName = SimpleDateFormat.getTimeInstance().format(Date()) + "." + format
                val destFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "趣味星球" + File.separator + fileName)
                if (!destFile.parentFile.exists()) {
                    destFile.parentFile.mkdirs()
                }
                if (!destFile.exists()) {
                    destFile.createNewFile()
                }
                val bufferedOutputStream = BufferedOutputStream(FileOutputStream(destFile))
                var size = 0
                val buffer = ByteArray(1024 * 4)
                try {
                    // The probed bytes (up to 8) are written first so the saved file starts with them.
                    bufferedOutputStream.write(bytes, 0, Math.max(probed, 0))
                    // The rest is copied in chunks of at most 4096 bytes until read returns -1,
                    // for example 8 probed bytes then 4096, 4096 and 1800 for a 10000-byte body.
                    while (true) {
                        size = inputStream.read(buffer)
                        if (size == -1)
                            break
                        bufferedOutputStream.write(buffer,0, size)
                        bufferedOutputStream.flush()
                    }
                } finally {
                    // Both streams are closed even when a write throws.
                    bufferedOutputStream.close()
                    inputStream.close()
                }
                destFile

            }
            .subscribe({ cb.onDownLoadComplete(it) }, { cb.onDownLoadFailed(it) })
    }
    
    interface CallBack {
        @Throws(FileNotFoundException::class)
        fun onDownLoadComplete(f: File)

        fun onDownLoadFailed(t: Throwable)
    }
}
