/*
 * Both overloads end on one path. The string overload posts a short toast to the main-thread
 * handler; the resource overload resolves its text first, on the caller's thread.
 */
package com.beltalio.util

import android.os.Handler
import android.os.Looper
import android.support.annotation.StringRes
import android.widget.Toast

/**
 * Short toasts on the main thread, from any thread.
 */
object Toasty {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun message(text: String) {
        mainHandler.post { Toast.makeText(AppHelper.context, text, Toast.LENGTH_SHORT).show() }
    }

    fun message(@StringRes res: Int) {
        message(AppHelper.context.getString(res))
    }
}
