/*
 * Adapts an ExecutorService to the plain Executor interface and adds a way to post work onto the
 * Android main thread.
 */
package com.beltalio.executor

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

class AppExecutor(private var executor: ExecutorService) : Executor {
    /**
     * Bound to the main Looper, so posted commands run on the UI thread whichever thread calls
     * runOnUiThread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        executor.execute(command)
    }

    /**
     *  run task on main thread
     * */
    fun runOnUiThread(command: Runnable) {
        mainHandler.post(command)
    }
}
