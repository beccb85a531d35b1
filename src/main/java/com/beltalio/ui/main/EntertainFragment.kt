/*
 * Shows an entertainment web page inside masterWebView and lets that page call back into the app.
 * When the view is created, the WebView is configured, the page is loaded with the current token
 * sent as request headers, and this fragment is exposed to page scripts as "android". Login and
 * energy-refresh events from EventBus reload the page so that it carries a freshly read token. The
 * page calls the @JavascriptInterface methods to open links, reading screens or the game base
 * screen.
 */
package com.beltalio.ui.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import com.beltalio.R
import com.beltalio.event.LoginEvent
import com.beltalio.event.RefreshEnergyEvent
import com.beltalio.ui.BaseFragment
import com.beltalio.ui.FictionWebViewActivity
import com.beltalio.ui.FragmentChangeListener
import com.beltalio.ui.HeadlineWebViewActivity
import com.beltalio.ui.WebViewActivity
import com.beltalio.ui.gamebase.GameBaseActivity
import com.beltalio.util.TokenManager
import com.beltalio.util.quickStartActivity
import kotlinx.android.synthetic.main.fragment_entertain.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EntertainFragment : BaseFragment() {
    private val TAG = "EntertainFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so the @Subscribe handlers below only receive
        // events between these two calls.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_entertain, container, false)
    }

    private var statusBarHandler: FragmentChangeListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The hosting activity must implement FragmentChangeListener, or this cast throws
        // ClassCastException when the fragment attaches.
        statusBarHandler = context as FragmentChangeListener
    }

    // Hidden or Visible
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
        loadUrl()
        // Page scripts can reach this fragment's @JavascriptInterface methods through the global
        // object android.
        masterWebView.webView.addJavascriptInterface(this, "android")
    }

    fun loadUrl() {
        // The token and device are sent as extra HTTP headers on this request only, so each reload
        // calls TokenManager.token() again.
        masterWebView.webView.loadUrl("https://xq.example/yule/index",
            mapOf("apptoken" to TokenManager.token(), "appdevice" to "android"))
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        masterWebView.webView.settings.run {
            javaScriptEnabled = true
            useWideViewPort = true
        }

        // A retry simply repeats loadUrl, so it also picks up the current token.
        masterWebView.setRetryListener {
            loadUrl()
        }

        masterWebView.webView.webChromeClient = WebChromeClient()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(e: LoginEvent) {
        masterWebView.webView.loadUrl("https://xq.example/yule/index",
            mapOf("apptoken" to TokenManager.token(), "appdevice" to "android"))
        masterWebView.webView.addJavascriptInterface(this, "android")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEnergyEvent(event: RefreshEnergyEvent) {
        loadUrl()
    }

    /**
     * WebView calls these methods on a background thread rather than the main thread.
     */
    @JavascriptInterface
    fun openLink(url: String, isExternal: String) {
        // isExternal arrives from JavaScript as a string. "true" hands the URL to another app
        // through ACTION_VIEW, "false" opens it in WebViewActivity, and any other value is
        // ignored.
        when (isExternal) {
            "true" -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context!!.startActivity(intent)
            }
            "false" -> WebViewActivity.load(context!!, url)
        }
    }

    @JavascriptInterface
    fun readFiction(url: String) {
        // activity!! needs the fragment to be attached at the moment the page calls in.
        FictionWebViewActivity.load(activity!!, url)
    }

    @JavascriptInterface
    fun readHeadline(url: String) {
        HeadlineWebViewActivity.load(activity!!, url)
    }

    @JavascriptInterface
    fun openLinkWithoutTitle(url: String) {
        WebViewActivity.load(context!!, url, false)
    }

    @JavascriptInterface
    fun navigateToGameBase() {
        quickStartActivity(GameBaseActivity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
