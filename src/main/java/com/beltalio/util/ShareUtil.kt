/*
 * Builds a send intent aimed only at one package and passes the file as a URI from AppHelper, with
 * read permission granted to the receiver. If no activity handles the intent, it shows a toast and
 * throws nothing.
 */
package com.beltalio.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import java.io.File

/**
 * Shares an image file to Weibo through Android's share intent.
 */
object ShareUtil {
    fun shareToWeibo(context: Context, file: File) {
        val intent = Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .setPackage("com.sina.weibo")
                .putExtra(Intent.EXTRA_STREAM, AppHelper.fileUri(file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toasty.message("未安装该应用")
        }
    }
}
