/*
 * Shows a web page in a WebView and links it to the rest of the app in both directions. The launch
 * helpers put the URL and display flags into the intent, and onCreate reads them, sets up the
 * WebView and loads the page with app headers. The WebViewClient reloads every navigation with
 * headers and injects a jQuery ajaxSetup script into pages on the same host. Page scripts call
 * back into the activity through the methods exposed under the name "android". Download progress
 * posted over EventBus is passed into the page's downloadGame function, so the registration in
 * onCreate must be matched by the one in onDestroy.
 */
package com.beltalio.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.beltalio.R
import com.beltalio.event.AppDownLoadProgressEvent
import com.beltalio.event.TabChangeEvent
import com.beltalio.service.GameApkDownLoadService
import com.beltalio.ui.common.NodeCoordinate
import com.beltalio.ui.common.PhotoPreviewActivity
import com.beltalio.ui.my.RewardListActivity
import com.beltalio.util.AppHelper
import com.beltalio.util.Toasty
import com.beltalio.util.TokenManager
import com.beltalio.util.Utils
import com.beltalio.util.copy
import com.beltalio.util.quickStartActivity
import com.beltalio.util.setGone
import com.beltalio.util.suicideAfterTransition
import kotlinx.android.synthetic.main.activity_web_view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.support.v7.app.AppCompatActivity

class WebViewActivity : AppCompatActivity() , DownloadListener {
    val TAG: String = "WebViewActivity"

    /**
     * Set once in onCreate from the intent; refresh and the same-host check both use this starting
     * URL, not the page currently shown.
     */
    private lateinit var url: String
    private var needTitle: Boolean = true
    private var needImmersive: Boolean = false

    /**
     * The three launchers differ only in their extras; when an extra is missing, onCreate shows
     * the title and turns immersive mode off.
     */
    companion object {
        fun load(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("KEY_URL", url)
            context.startActivity(intent)
        }

        fun load(context: Context, url: String, needTitle: Boolean) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("KEY_URL", url)
            intent.putExtra("KEY_TITLE", needTitle)
            context.startActivity(intent)
        }

        fun loadImmersive(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("KEY_URL", url)
            intent.putExtra("KEY_IMMERSIVE", true)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Runs before the extras are read because it only configures the view and does not depend
        // on url.
        initWebView()
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        url = intent.getStringExtra("KEY_URL")
        needTitle = intent.getBooleanExtra("KEY_TITLE", true)
        needImmersive = intent.getBooleanExtra("KEY_IMMERSIVE", false)

        if (!needTitle) {
            toolbar.setVisibility(View.GONE)
        }

        // Immersive mode hides the toolbar whatever needTitle says.
        if (needImmersive) {
            toolbar.setGone()
            Utils.setStatusBar(this, false, false)
        }

        // The first load sends three headers, device, user id and token, all taken from
        // TokenManager.
        webView.loadUrl(
            url,
            mapOf(
                Pair("appdevice", "android"),
                Pair("userid", TokenManager.webviewHeaderUserid()),
                Pair("apptoken", TokenManager.webviewHeaderToken())))
        // Exact string comparison, so the same page with a trailing slash or a query string still
        // gets pull-to-refresh.
        if (url == "http://m.gamesite.example/pc")
            swipeRefreshLayout.setEnableRefresh(false)
        // Pull-to-refresh reloads the starting url through refresh(), not the page the user has
        // navigated to.
        swipeRefreshLayout.setOnRefreshListener {
            refresh()
        }

        EventBus.getDefault().register(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.domStorageEnabled = true

        webView.webViewClient = webViewClient
        webView.webChromeClient = webChromeClient
        // Exposes every @JavascriptInterface method of this activity to page scripts as
        // window.android.
        webView.addJavascriptInterface(this, "android")
        webView.setDownloadListener(this)
    }

    /**
     * Assigned on each navigation that the client reloads itself.
     */
    private lateinit var currUrl: String
    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            // The ajax header script is injected only when AppHelper.isSameHost accepts the
            // finished URL, but the toolbar title is updated for every page.
            if (AppHelper.isSameHost(this@WebViewActivity.url, url))
                view!!.loadUrl(ajaxString)
            toolbar.title = view!!.title.toString()
            swipeRefreshLayout.finishRefresh()

        }

        // On Lollipop and later, AppHelper.openOutside may take over the link; otherwise the link
        // is reloaded with headers, and returning true stops the WebView from loading it a second
        // time without them. These loads send appdevice and apptoken but not userid.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (AppHelper.openOutside(this@WebViewActivity, url, request?.url?.toString()))
                    return true
                if (request != null) {
                    currUrl = request.url.toString()
                }
                if (view != null) {
                    view.loadUrl(
                        "${request?.url}", mapOf(
                            Pair("appdevice", "android"),
                            Pair("apptoken", TokenManager.webviewHeaderToken())))
                }
                return true
            }
            // Below Lollipop this returns the default, and the String overload below handles
            // navigation instead.
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            if (AppHelper.openOutside(this@WebViewActivity, this@WebViewActivity.url, url))
                return true
            if (url != null) {
                currUrl = url
            }
            if (webView != null) {
                webView.loadUrl(
                    url, mapOf(
                    Pair("appdevice", "android"),
                    Pair("apptoken", TokenManager.webviewHeaderToken())))
            }
            return true
        }
    }

    private val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Finishes the refresh spinner at full progress, as onPageFinished also does,
            // whichever happens first.
            if (newProgress >= 100) {
                swipeRefreshLayout.finishRefresh()
            }
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            Log.i(TAG,"onConsoleMessage: $consoleMessage")
            return super.onConsoleMessage(consoleMessage)
        }
    }

    // Script that makes the page's jQuery ajax calls send the app headers
    val ajaxString: String
        get() = "javascript:" + "$.ajaxSetup({\n" +
                "            headers: {\n" +
                "                \"appdevice\": 'android',\n" +
                "                \"apptoken\": '" + appToken + "'\n" +
                "            }\n" +
                "        });\n"

    /**
     * Comes from TokenManager.token(), not the webviewHeaderToken used for request headers; only
     * the injected ajax script uses it.
     */
    val appToken: String
        get() = TokenManager.token()

    /**
     * The page calls bridge methods on a background thread, so the view work is posted to the UI
     * thread; when the swipe listener calls it on the UI thread, the block runs at once.
     */
    @JavascriptInterface
    fun refresh() {
        runOnUiThread {
            swipeRefreshLayout.autoRefresh()
            webView.loadUrl(url, mapOf(
                Pair("appdevice", "android"),
                Pair("userid", TokenManager.webviewHeaderUserid()),
                Pair("apptoken", TokenManager.webviewHeaderToken()))) } }

    @JavascriptInterface
    fun requestDeviceId() {
        // The id goes back to the page by calling its onDeviceLoad function, wrapped in single
        // quotes inside the script.
        val deviceId = AppHelper.getDeviceIdWithoutGuarantee(this)
        runOnUiThread { webView.loadUrl("javascript:onDeviceLoad('$deviceId')") }
    }

    @JavascriptInterface
    fun showPhotoView(url: String) {
        val coordinate = NodeCoordinate(1, 1, 2, 2)
        PhotoPreviewActivity.load(this, url, coordinate)
    }

    @JavascriptInterface
    fun download(url: String) {
        Toasty.message(url)
    }

    @JavascriptInterface
    fun copyToClipBoard(text: String) {
        copy(this, text)
        runOnUiThread {
            Toasty.message("复制成功")
        }
    }

    @JavascriptInterface
    fun launchApp(packageName: String) {
        // Returns null when the package has no launch entry, and then nothing happens; NEW_TASK is
        // set on the intent before it starts.
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    /**
     * Written by setAppName and read by downloadAPP, so the page must call setAppName first, or
     * the lateinit read throws UninitializedPropertyAccessException.
     */
    private lateinit var appName: String

    @JavascriptInterface
    fun setAppName(name: String) {
        appName = name
        val progress = GameApkDownLoadService.getAppDownloadProgress(appName)
        Log.i(TAG, "setAppName:$name  $progress")
        // An empty progress string means the service has nothing to report, so nothing is sent to
        // the page.
        if (progress.isNotEmpty()) {
            runOnUiThread { webView.loadUrl("javascript:downloadGame('$progress','$name')") }
        }
    }

    @JavascriptInterface
    fun downloadAPP(url: String) {
        runOnUiThread { GameApkDownLoadService.start(this, url, appName) }
    }

    @JavascriptInterface
    fun isAppInstalled(packageName: String): String {
        // getPackageInfo throws NameNotFoundException when the package is absent; the result goes
        // back to the page as the string "true" or "false".
        val res: String = try {
            packageManager.getPackageInfo(packageName, 0)
            "true"
        } catch (e: PackageManager.NameNotFoundException) {
            Toasty.message("未安装应用$packageName")
            "false"
        }
        Toasty.message(res)
        return res
    }

    @JavascriptInterface
    fun openLink(url: String, isExternal: String) {
        // The flag arrives as a string from the page; any value other than "true" or "false" does
        // nothing.
        when (isExternal) {
            "true" -> {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW,uri)
                startActivity(intent)
            }
            "false" ->
                load(this, url)
        }
    }

    @JavascriptInterface
    fun openLinkWithoutTitle(url: String) {
        // Opens another instance of this activity with the toolbar hidden.
        load(this, url, false)
    }

    @JavascriptInterface
    fun goMyLottery() {
        quickStartActivity(this, RewardListActivity::class.java)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppDownloadProgress(event:AppDownLoadProgressEvent){
        // Delivered on the main thread, so the page's downloadGame function can be called directly
        // with the event's progress and name.
        webView.loadUrl("javascript:downloadGame('${event.progress}','${event.name}')")
    }
    @JavascriptInterface
    fun getAppDownloadProgress(name: String): String {
        return GameApkDownLoadService.getAppDownloadProgress(name)
    }

    @JavascriptInterface
    fun requestLogin() {
        // Clears the stored token before opening LoginActivity, then finishes this screen.
        TokenManager.clearToken()
        LoginActivity.start(this)
        suicideAfterTransition(this)
    }

    @JavascriptInterface
    fun close() {
        suicideAfterTransition(this)
    }

    @JavascriptInterface
    fun vip() {
        quickStartActivity(this, MembershipActivity::class.java)
        suicideAfterTransition(this)
    }

    @JavascriptInterface
    fun navHome() {
        // Each nav method posts a TabChangeEvent with its own tab index (0, 2 or 1) for another
        // screen to handle, then closes this one.
        runOnUiThread(Runnable {
            EventBus.getDefault().post(TabChangeEvent(0))
            suicideAfterTransition(this)
        })
    }

    @JavascriptInterface
    fun navTips() {
        runOnUiThread {
            // Opens a fresh WebViewActivity on a fixed URL before finishing this one, so the back
            // stack holds only the new page.
            load(this, "http://xq.app.example/xingqiu/cheats")
            suicideAfterTransition(this)
        }
    }

    @JavascriptInterface
    fun navMoneyMaking() {
        runOnUiThread(Runnable {
            EventBus.getDefault().post(TabChangeEvent(2))
            suicideAfterTransition(this)
        })
    }

    @JavascriptInterface
    fun navEntertainment() {
        runOnUiThread(Runnable {
            EventBus.getDefault().post(TabChangeEvent(1))
            suicideAfterTransition(this)
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        onBack()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        onBack()
    }

    /**
     * Both the toolbar up button and the back key go back through web history first and close the
     * screen only when there is no history left.
     */
    private fun onBack() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            suicideAfterTransition(this)
        }
    }

    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
    }
}
