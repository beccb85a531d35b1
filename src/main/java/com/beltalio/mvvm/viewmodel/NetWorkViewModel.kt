/*
 * Publishes device connectivity through one static observable flag that data binding can watch.
 * Building an instance reads the current state at once, then registers a receiver that reads it
 * again on each connectivity broadcast.
 */
package com.beltalio.mvvm.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.databinding.ObservableBoolean
import android.net.ConnectivityManager

/**
 * Keeps [connected] in step with the device's connectivity.
 */
class NetWorkViewModel(context: Context) {

    companion object {
        @JvmField
        val connected = ObservableBoolean(true)
    }

    init {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network counts as disconnected, because null == true is false.
        val update = { connected.set(connectivityManager.activeNetworkInfo?.isConnected == true) }
        update()
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = update()
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }
}
