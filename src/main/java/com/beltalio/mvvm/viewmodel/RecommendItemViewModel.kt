/*
 * Holds one recommendation card and routes its click: type 3 opens a fixed web page with no login
 * check, otherwise a logged-out user is sent to login, a non-empty link opens in immersive mode,
 * and some types switch tabs through an EventBus TabChangeEvent.
 */
package com.beltalio.mvvm.viewmodel

import android.view.View

import com.beltalio.event.TabChangeEvent
import com.beltalio.ui.LoginActivity
import com.beltalio.ui.WebViewActivity
import com.beltalio.util.TokenManager

import org.greenrobot.eventbus.EventBus

class RecommendItemViewModel(
        val type:Int,
        val title: String,
        val description: String,
        val iconRes: Int,
        val isRecomm: Boolean,
        val link: String? = null
) {
    fun onItemClick(v: View) {
        if (type == 3) {
            WebViewActivity.load(v.context, "http://app.example/activity")
            return
        }
        if (!TokenManager.isLoginValid()) {
            LoginActivity.start(v.context)
            return
        }
        if (link != null && link.isNotEmpty()) {
            WebViewActivity.loadImmersive(v.context, link)
            return
        }
        // Reached only when logged in and the link is null or empty; for example, type 4 posts
        // TabChangeEvent(1), and types not listed do nothing.
        when (type) {
            2,3 -> EventBus.getDefault().post(TabChangeEvent(2))
            4 -> EventBus.getDefault().post(TabChangeEvent(1))
        }
    }
}
