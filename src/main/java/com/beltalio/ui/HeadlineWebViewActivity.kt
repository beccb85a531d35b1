/*
 * Shows a web page from a URL extra, with app headers on the first load and on each in-page
 * navigation. While the loaded page's URL contains BOOK_TAG, a reading progress bar runs as long
 * as the user keeps scrolling or touching; after READING_STOP_DELAY with no input, a delayed
 * runnable pauses it. When the bar completes, 30 is posted through the presenter, and the success
 * callback restores the bar, shows the returned message and posts RefreshEnergyEvent. The counter
 * widget can be dragged and snaps horizontally to a side on release. Back navigation walks the web
 * history before leaving.
 */
package com.beltalio.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView

import com.bumptech.glide.Glide
import com.beltalio.BuildConfig
import com.beltalio.R
import com.beltalio.di.component.DaggerEntertainComponent
import com.beltalio.di.module.AutoDisposeModule
import com.beltalio.event.RefreshEnergyEvent
import com.beltalio.mvp.p.EntertainPresenter
import com.beltalio.mvp.v.FictionCompleteView
import com.beltalio.util.AppHelper
import com.beltalio.util.Toasty
import com.beltalio.util.TokenManager
import com.beltalio.util.centerX
import com.beltalio.util.dp
import com.beltalio.util.setInvisible
import com.beltalio.util.setVisible
import com.beltalio.util.suicideAfterTransition
import com.beltalio.widget.InertiaProgressBar
import com.beltalio.widget.WebViewClientCallBack
import com.beltalio.widget.WebViewEx

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_headline_web_view.*

import org.greenrobot.eventbus.EventBus

class HeadlineWebViewActivity : BaseActivity(), WebViewEx.OnScrollChangeListener, FictionCompleteView,
    View.OnTouchListener
{
    @Inject
    lateinit var entertainPresenter: EntertainPresenter

    // Starting URL from the "KEY_URL" extra, also used as the host reference when
    // navigationHeaders decides whether to send the token.
    private lateinit var url: String
    val TAG: String = "HeadlineWebViewActivity"
    // Overwritten on every navigation request and on every finished page.
    private var currUrl = ""
    val BOOK_TAG = "news/text"
    // Set only in onPageFinished, so scrolls and touches restart the bar only on pages whose URL
    // contains BOOK_TAG.
    var shouldCount = false
    // Distance from the touch point to the widget's translated origin, taken at ACTION_DOWN so the
    // widget does not jump under the finger. Example: left 100, translationX 20, rawX 150 gives
    // 30, and a move to rawX 200 gives a translation of 200 - 30 - 100 = 70.
    private var leftSpace: Float = 0f
    private var topSpace: Float = 0f
    var lastX: Float = 0f
    var lastY: Float = 0f

    companion object
    {

        // Callers should start the activity only through here, because onCreate assigns the
        // "KEY_URL" extra to a non-null property.
        fun load(context: Context, url: String)
        {
            val intent = Intent(context, HeadlineWebViewActivity::class.java)
            intent.putExtra("KEY_URL", url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_headline_web_view)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        url = intent.getStringExtra("KEY_URL")
        // Settings and clients are set before the first load so that load already goes through
        // them.
        initWebView()
        loadCurrUrl()

        initTimeCounter()
        timeCounterLayout.setOnTouchListener(this)
        // A touch on the page counts the same as a scroll, restarting the bar and the idle timer
        // on counting pages.
        masterWebView.webView.onTouchListener = object : WebViewEx.OnTouchListener
        {
            override fun onTouch()
            {
                onScrollChange(0, 0, 0, 0)
            }
        }

        DaggerEntertainComponent.builder().appComponent(appComponent)
            .autoDisposeModule(AutoDisposeModule(this))
            .build().inject(this)
        // Registers this activity as the presenter's view so that the result of
        // postHeadlineReadingTime comes back to onFictionTimePostSuccess.
        entertainPresenter.fictionReadingCompleteView = this
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView()
    {
        val settings: WebSettings = masterWebView.webView.settings
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.domStorageEnabled = true
        settings.blockNetworkImage = false
        settings.blockNetworkLoads = false
        masterWebView.webViewClientCallBack = webViewClient
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        masterWebView.webView.onScrollChangeListener = this
        masterWebView.webView.webChromeClient = chromeClient
        readProgressBar.period = 30
    }

    private fun initTimeCounter()
    {
        Glide.with(this).load(R.drawable.yuedujindu).into(gifAnimView)
        // On completion the idle timer is cancelled and the bar stays paused until
        // onFictionTimePostSuccess restores it.
        readProgressBar.setOnCompleteListener(object : InertiaProgressBar.OnCompleteListener
        {
            override fun onComplete()
            {
                readProgressBar.pause()
                masterWebView.removeCallbacks(delayCountRunnable)
                entertainPresenter.postHeadlineReadingTime(30)
            }
        })
    }

    private fun loadCurrUrl()
    {
        // Only this first load sends userid; later navigations get their headers from
        // navigationHeaders.
        masterWebView.webView.loadUrl(
            url, mapOf(
                Pair("appdevice", "android")
                , Pair("userid", TokenManager.webviewHeaderUserid())
                , Pair("apptoken", TokenManager.webviewHeaderToken())
            )
        )
    }

    override fun onScrollChange(l: Int, t: Int, oldl: Int, oldt: Int)
    {
        // When shouldCount is false, scrolls leave the bar and the timer alone.
        if (shouldCount)
        {
            readProgressBar.start()
            stopCountDelay()
        }
    }

    private val webViewClient = object : WebViewClientCallBack
    {

        // The view's URL overrides the url argument whenever a view is given, and the counting
        // decision reads the view's URL too.
        override fun onPageFinished(view: WebView?, url: String?)
        {
            if (url != null)
            {
                currUrl = url
            }
            if (view != null)
            {
                currUrl = view.url.toString()
            }
            toolbar.setTitle(view?.title.toString())
            val containsTag = view?.url.toString().contains(BOOK_TAG)
            if (containsTag)
            {
                // Starting the bar also arms the idle timer, so it pauses unless the user scrolls
                // or touches within the delay.
                readProgressBar.start()
                timeCounterLayout.setVisible()
                stopCountDelay()
            } else
            {
                readProgressBar.pause()
                timeCounterLayout.setInvisible()
            }
            shouldCount = containsTag
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean
        {
            // On API 21 and above, every request is reloaded here with headers and true is
            // returned; lower levels fall back to the default handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                request?.let {
                    currUrl = it.url.toString()
                }
                view?.loadUrl(
                    request?.url.toString()
                    , navigationHeaders(request?.url.toString())
                )
                return true
            } else
            {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        // This overload always reloads the URL itself with headers and claims the navigation.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean
        {
            url?.let {
                currUrl = it
            }
            view?.loadUrl(
                url, navigationHeaders(url)
            )
            return true
        }
    }

    // Sends apptoken only when the target's host matches the starting URL's host; any other host
    // receives appdevice alone.
    private fun navigationHeaders(target: String?) =
        if (AppHelper.isSameHost(url, target))
        {
            mapOf(
                Pair("appdevice", "android")
                , Pair("apptoken", TokenManager.webviewHeaderToken())
            )
        } else
        {
            mapOf(Pair("appdevice", "android"))
        }

    private val chromeClient = WebChromeClient()

    // Posted on masterWebView's queue, so removeCallbacks on the same view cancels it.
    private val delayCountRunnable = object : Runnable
    {
        override fun run()
        {
            readProgressBar.pause()
        }
    }

    // Restarts the idle timer that pauses the reading progress
    fun stopCountDelay()
    {
        // Removing the pending runnable first leaves at most one queued, so each scroll pushes the
        // pause deadline further out.
        masterWebView.removeCallbacks(delayCountRunnable)
        // READING_STOP_DELAY without a scroll or touch pauses the reading progress.
        masterWebView.postDelayed(delayCountRunnable, BuildConfig.READING_STOP_DELAY.toLong())
    }

    override fun onFictionTimePostSuccess(s: String)
    {
        // The bar is restored here after a successful post; the server's message is shown and
        // other screens are told to refresh energy.
        readProgressBar.restore()
        Toasty.message(s)
        EventBus.getDefault().post(RefreshEnergyEvent())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean
    {
        // Returning true for every event keeps the MOVE and UP events coming to this layout.
        when (event!!.action)
        {
            MotionEvent.ACTION_DOWN ->
            {
                lastX = event.rawX
                lastY = event.rawY

                leftSpace = (lastX - timeCounterLayout.left) - timeCounterLayout.translationX
                topSpace = (lastY - timeCounterLayout.top) - timeCounterLayout.translationY
            }
            MotionEvent.ACTION_MOVE ->
            {
                // The arguments are the target translations, not deltas: raw position minus grab
                // offset minus layout position.
                onProgressBarMove(
                    event.rawX - leftSpace - timeCounterLayout.left,
                    event.rawY - topSpace - timeCounterLayout.top
                )
            }
            MotionEvent.ACTION_UP ->
            {
                leftSpace = 0f
                topSpace = 0f
                animateToSide()
            }
        }
        return true
    }

    private fun animateToSide()
    {
        val centerX = timeCounterLayout.centerX
        // A widget right of the middle goes back to translation 0. Otherwise it moves so its left
        // edge sits 12dp from the left: with left 600 the translation becomes -600 + 12dp.
        var transDestX = if (centerX > masterWebView.width / 2)
        {
            0f
        } else
        {
            -timeCounterLayout.left.toFloat() + 12.dp

        }
        timeCounterLayout.animate()
            .translationX(transDestX)
            .setDuration(200)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()

    }

    private fun onProgressBarMove(deltaX: Float, deltaY: Float)
    {
        // Clamps translationX between -left and width - right so the widget stays horizontally
        // inside the web view.
        timeCounterLayout.translationX = Math.max(
            -timeCounterLayout.left.toFloat(),
            Math.min((masterWebView.width - timeCounterLayout.right).toFloat(), (deltaX))
        )
        timeCounterLayout.translationY = deltaY
    }

    override fun onSupportNavigateUp(): Boolean
    {
        this.onBack()
        return true
    }

    override fun onBackPressed()
    {
        this.onBack()
    }

    private fun onBack()
    {
        // The activity is left only when the web view has no history to go back to.
        if (masterWebView.webView.canGoBack())
        {
            masterWebView.webView.goBack()
        } else
        {
            suicideAfterTransition()
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // Stops the idle timer and the progress bar so neither keeps running after the activity is gone.
        masterWebView.removeCallbacks(delayCountRunnable)
        readProgressBar.cancel()
    }


}
