/*
 * Shows a web page in a WebView and times reading on chapter pages with a draggable progress
 * widget. When a finished page's URL contains BOOK_TAG, the progress bar starts and an idle timer
 * is armed. Each later scroll restarts both, and if the timer fires the bar pauses. When the bar
 * completes, the presenter is asked to post 180 of reading time; the success callback resets the
 * bar, shows the message and posts an energy refresh event. Payment links go to outside apps, and
 * back navigation either closes the screen or steps back in history.
 */
package com.beltalio.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.bumptech.glide.Glide
import com.beltalio.BuildConfig
import com.beltalio.R
import com.beltalio.di.component.DaggerEntertainComponent
import com.beltalio.di.module.AutoDisposeModule
import com.beltalio.event.RefreshEnergyEvent
import com.beltalio.mvp.p.EntertainPresenter
import com.beltalio.mvp.v.FictionCompleteView
import com.beltalio.util.Toasty
import com.beltalio.util.centerX
import com.beltalio.util.dp
import com.beltalio.util.setInvisible
import com.beltalio.util.setVisible
import com.beltalio.util.suicideAfterTransition
import com.beltalio.widget.InertiaProgressBar
import com.beltalio.widget.WebViewClientCallBack
import com.beltalio.widget.WebViewEx

import java.net.URL

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_fiction_web_view.*

import org.greenrobot.eventbus.EventBus

class FictionWebViewActivity : BaseActivity(), WebViewEx.OnScrollChangeListener,
    FictionCompleteView,
    View.OnTouchListener {

    val TAG = FictionWebViewActivity::class.java.simpleName

    /**
     * Starting address read from the "KEY_URL" extra; onBack also checks whether it contains the
     * current page's host.
     */
    private lateinit var url: String

    @Inject lateinit var entertainPresenter: EntertainPresenter

    /**
     * Last URL seen by the client callbacks; while it is still empty, onBack closes the screen
     * directly.
     */
    private var currUrl = ""
    var lastX = 0f
    var lastY = 0f
    /**
     * Distance from the finger to the widget's drawn left and top edges, taken at ACTION_DOWN so a
     * drag keeps the grab point under the finger.
     */
    private var leftSpace = 0f
    private var topSpace = 0f

    val BOOK_TAG = "chapterid="
    /**
     * True only while the last finished page was a chapter; it gates the scroll handling.
     */
    var shouldCount = false

    private val delayCountRunnable = Runnable {
        readProgressBar.pause()
    }

    companion object {
        /**
         * Passes the URL under "KEY_URL", the key onCreate reads back.
         */
        fun load(context: Context, url: String) {
            val intent = Intent(context, FictionWebViewActivity::class.java)
            intent.putExtra("KEY_URL", url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fiction_web_view)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        url = intent.getStringExtra("KEY_URL")
        initWebView()
        loadCurrUrl()
        initTimeCounter()

        timeCounterLayout.setOnTouchListener(this)

        // Injection fills entertainPresenter, and the next line registers this activity as the
        // view that receives the reading-time result.
        DaggerEntertainComponent.builder()
            .appComponent(appComponent)
            .autoDisposeModule(AutoDisposeModule(this))
            .build()
            .inject(this)
        entertainPresenter.fictionReadingCompleteView = this
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val webSettings = masterWebView.webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.domStorageEnabled = true

        // Routes page events, scrolls and console messages from the wrapped WebView back to this
        // activity's handlers.
        masterWebView.webViewClientCallBack = webViewClient
        masterWebView.webView.onScrollChangeListener = this
        masterWebView.webView.webChromeClient = chromeClient
    }

    private fun initTimeCounter() {
        Glide.with(this).load(R.drawable.yuedujindu).into(gifAnimView)

        // On completion the pending idle pause is cancelled so it cannot fire afterwards, and the
        // bar stays paused until onFictionTimePostSuccess restores it.
        readProgressBar.setOnCompleteListener(object : InertiaProgressBar.OnCompleteListener {
            override fun onComplete() {
                readProgressBar.pause()
                masterWebView.removeCallbacks(delayCountRunnable)
                entertainPresenter.postFictionReadingTime(180)
            }
        })
    }

    private fun loadCurrUrl() {
        masterWebView.webView.loadUrl(url)
    }

    private val webViewClient = object : WebViewClientCallBack {

        override fun onPageFinished(webView: WebView?, url: String?) {
            if (url != null) {
                currUrl = url
            }
            // When the WebView is present, its own url replaces the argument that was stored just
            // above.
            if (webView != null) {
                currUrl = webView.url.toString()
            }
            toolbar.title = webView?.title.toString()

            // For example, "…/read?chapterid=12" counts as a chapter and starts timing; any other
            // page pauses the bar and hides the widget.
            val currChapter = webView?.url.toString().contains(BOOK_TAG)
            if (currChapter) {
                readProgressBar.start()
                timeCounterLayout.setVisible()
                // Arms the idle timer, so the bar pauses if the reader never scrolls.
                stopCountDelay()
            } else {
                readProgressBar.pause()
                timeCounterLayout.setInvisible()
            }
            shouldCount = currChapter
        }

        override fun shouldOverrideUrlLoading(
            webView: WebView?,
            webResourceRequest: WebResourceRequest?
        ): Boolean {
            // On API 21+ payment URLs are handed to an ACTION_VIEW intent; if no app can take it,
            // the exception is swallowed and true is still returned, so the WebView never loads
            // the payment URL itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val url = webResourceRequest!!.url!!.toString()
                if (url.startsWith("alipays://") ||
                    url.startsWith("weixin://wap/pay?") ||
                    url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?") // 微信 H5 支付
                ) {
                    val intent = Intent()
                    intent.data = Uri.parse(webResourceRequest.url.toString())
                    intent.action = Intent.ACTION_VIEW
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                    return true
                }
                currUrl = webResourceRequest.url.toString()
            }
            return super.shouldOverrideUrlLoading(webView, webResourceRequest)
        }

        // This older string variant checks only the two scheme prefixes, not the tenpay URL.
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            if (url!!.startsWith("alipays://") || url.startsWith("weixin://wap/pay?")) {
                val intent = Intent()
                intent.data = Uri.parse(url)
                intent.action = Intent.ACTION_VIEW
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
                return true
            }
            currUrl = url
            return super.shouldOverrideUrlLoading(webView, url)
        }
    }

    private val chromeClient = object : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            return super.onConsoleMessage(consoleMessage)
        }
    }

    /**
     * Scrolling a chapter resumes the bar and restarts the idle timer; scrolls on other pages are
     * ignored.
     */
    override fun onScrollChange(l: Int, t: Int, oldl: Int, oldt: Int) {
        if (shouldCount) {
            readProgressBar.start()
            stopCountDelay()
        }
    }

    /**
     * Restarts the idle timer. If no scroll or chapter load happens within READING_STOP_DELAY,
     * delayCountRunnable pauses the reading progress.
     */
    fun stopCountDelay() {
        // Removing first leaves at most one pending runnable, so the pause comes
        // READING_STOP_DELAY after the latest activity.
        masterWebView.removeCallbacks(delayCountRunnable)
        masterWebView.postDelayed(delayCountRunnable, BuildConfig.READING_STOP_DELAY.toLong())
    }

    override fun onFictionTimePostSuccess(gainMessage: String) {
        readProgressBar.restore()
        Toasty.message(gainMessage)
        EventBus.getDefault().post(RefreshEnergyEvent())
    }

    /**
     * Returns true for every event, so the widget consumes all touches it receives.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY

                // Example: left 500, translationX -100, rawX 450 gives leftSpace 50; a move to
                // rawX 300 gives left -250, so the drawn left edge sits at 250, still 50 left of
                // the finger.
                leftSpace = lastX - timeCounterLayout.left - timeCounterLayout.translationX
                topSpace = lastY - timeCounterLayout.top - timeCounterLayout.translationY
            }
            MotionEvent.ACTION_MOVE -> {
                val left = event.rawX - leftSpace - timeCounterLayout.left
                val top = event.rawY - topSpace - timeCounterLayout.top
                onProgressBarMove(left, top)
            }
            MotionEvent.ACTION_UP -> {
                leftSpace = 0f
                topSpace = 0f
                animateToSide()
            }
        }
        return true
    }

    /**
     * If the widget's centre lies past half the WebView width, it returns to its laid-out
     * position; otherwise it slides until its left edge is 12dp from the left.
     */
    private fun animateToSide() {
        val centerX = timeCounterLayout.centerX
        val targetX = if (centerX > masterWebView.width / 2) {
            0f
        } else {
            -(timeCounterLayout.left).toFloat() + 12.dp
        }
        timeCounterLayout.animate()
            .translationX(targetX)
            .setDuration(200)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
    }

    private fun onProgressBarMove(left: Float, top: Float) {
        // Clamps so the drawn left edge stays at or right of 0 and the right edge at or left of
        // the WebView width; with left 600, right 700 and width 1080 the range is -600 to 380.
        // Vertical movement is not clamped.
        timeCounterLayout.translationX =
            maxOf(
                -(timeCounterLayout.left).toFloat(),
                minOf(
                    (masterWebView.width - timeCounterLayout.right).toFloat(),
                    left
                )
            )
        timeCounterLayout.translationY = top
    }

    /**
     * Toolbar up and the system back button both go through onBack.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBack()
        return true
    }

    override fun onBackPressed() {
        onBack()
    }

    private fun onBack() {
        if (currUrl.isNotEmpty()) {
            if (currUrl.contains("http") &&
                url.contains(URL(currUrl).host) &&
                !currUrl.contains("?")
            ) {
                suicideAfterTransition(this)
            } else {
                if (masterWebView.webView.canGoBack()) {
                    masterWebView.webView.goBack()
                } else {
                    suicideAfterTransition(this)
                }
            }
        } else {
            suicideAfterTransition(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending idle pause and cancels the bar so neither acts after the screen is gone.
        masterWebView.removeCallbacks(delayCountRunnable)
        readProgressBar.cancel()
    }
}
