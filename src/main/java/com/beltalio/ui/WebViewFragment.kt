/*
 * Hosts a WebView that loads a URL passed in the fragment arguments, sending "appdevice" and
 * "apptoken" headers, and keeps all in-page navigation inside the WebView so those headers go out
 * again on each load. It tracks the last navigated address in currUrl so the retry action can
 * reopen it. Page scripts call back into the app through the methods exposed under the name
 * "android", which open links, start login or post an event. Login and logout events from EventBus
 * reload the starting URL; the fragment registers in onCreate and unregisters in onDestroy.
 * Pull-to-refresh reloads the page, and a finished page load ends the refresh indicator.
 */
package com.beltalio.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.beltalio.R
import com.beltalio.event.DiamondCaratChangeEvent
import com.beltalio.event.LoginEvent
import com.beltalio.event.LogoutEvent
import com.beltalio.util.AppHelper
import com.beltalio.util.Toasty
import com.beltalio.util.TokenManager
import com.beltalio.widget.WebViewClientCallBack

import kotlinx.android.synthetic.main.layout_webview.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebViewFragment : BaseFragment() {


    private lateinit var url: String

    private var setStatusBar = true

    private lateinit var currUrl:String

    val TAG = "WebViewFragment"

    /**
     * Handed to the custom web view in configWebView. Both navigation overloads return true after
     * loading the target themselves, so the WebView never navigates on its own and every followed
     * link gets the app headers.
     */
    private val webViewClientCallBack = object : WebViewClientCallBack {


        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // On Lollipop and later the request form is handled here. Below that it returns the
            // superclass result, leaving the String overload to do the work.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // AppHelper.openOutside gets the fragment's starting url and the target address.
                // When it returns true, the target is not loaded in this WebView.
                if (AppHelper.openOutside(requireContext(), url, request?.url?.toString()))
                    return true
                request?.let {
                    // Recorded before loading so that loadCurrUrl, the retry listener, reopens
                    // this page if it fails.
                    currUrl = it.url.toString()
                }
                view?.loadUrl(request?.url.toString(),
                    mapOf<String,String>("appdevice" to "android", "apptoken" to TokenManager.webviewHeaderToken())
                )

                true

            } else {
                super.shouldOverrideUrlLoading(view, request)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The qualified name is needed because the parameter url shadows the fragment's
            // starting url.
            if (AppHelper.openOutside(requireContext(), this@WebViewFragment.url, url))
                return true
            url?.let {
                currUrl = it
            }
            view?.loadUrl(url,
                mapOf<String,String>("appdevice" to "android", "apptoken" to TokenManager.webviewHeaderToken())
            )
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Ends the pull-to-refresh set up in onViewCreated. requireView throws if the
            // fragment's view is already gone.
            requireView().smartRefresh.finishRefresh()
        }

    }


    /**
     * 直接加载原始的URL
     */
    private fun loadOriginUrl() {
        // This uses TokenManager.token(), while in-page navigation uses webviewHeaderToken().
        requireView().masterWebView.webView.loadUrl(url,
            mapOf<String,String>("appdevice" to "android", "apptoken" to TokenManager.token())
        )
    }

    /**
     * 加载上次加载的URL
     */
    private fun loadCurrUrl() {
        requireView().masterWebView.webView.loadUrl(currUrl,
            mapOf<String,String>("appdevice" to "android", "apptoken" to TokenManager.token())
        )
    }


    @JavascriptInterface
    fun openLink(url: String, isExternal: String) {
        // isExternal arrives as a string. Only "true" (a system ACTION_VIEW intent) and "false" (a
        // new WebViewActivity) do anything, and any other value is ignored.
        when(isExternal) {
            "true" -> {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context!!.startActivity(intent)
            }

            "false" -> WebViewActivity.load(context!!, url)
        }

    }

    @JavascriptInterface
    fun openLinkWithoutTitle(url:String) {
        Log.i(TAG,"openLink: ${url}")
        // Unlike openLink's "false" branch, this passes false as a third argument to
        // WebViewActivity.load.
        WebViewActivity.load(context!!, url, false)
    }


    @JavascriptInterface
    @Suppress("UNUSED")
    fun showPhotoView(url:String) {
        Toasty.message(url)
    }

    @JavascriptInterface
    fun onDiamondCaratChange() {
        // Other subscribers learn of the change through EventBus. This fragment subscribes only to
        // login and logout events.
        EventBus.getDefault().post(DiamondCaratChangeEvent())
    }

    @JavascriptInterface
    fun requestLogin() {
        LoginActivity.start(context!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        // Both login and logout reload the starting url rather than currUrl, with the token read
        // at that moment.
        loadOriginUrl()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LogoutEvent) {
        loadOriginUrl()
    }

    lateinit var fragmentListener: FragmentChangeListener

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The hosting activity must implement FragmentChangeListener, or this cast throws
        // ClassCastException on attach.
        fragmentListener = context as FragmentChangeListener
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // The status bar is recolored only when the fragment becomes visible again and the
        // STATUS_BAR_DARK argument was true.
        if (hidden.not() && setStatusBar)
            fragmentListener.setStatusBarColor(R.color.colorPrimary)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing URL falls back to an empty string. currUrl starts equal to it, so a retry
        // before any navigation reloads the start page.
        url = arguments?.getString(URL_KEY)?:""
        currUrl = url

        // arguments!! throws if the fragment was created without newInstance.
        setStatusBar = arguments!!.getBoolean(STATUS_BAR_DARK)

        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_webview,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Retry reloads currUrl, the last page navigated to, not the starting url.
        requireView().masterWebView.setRetryListener(this::loadCurrUrl)
        // The client callback and the JavaScript bridge are installed before the first load, so
        // the initial page can already use them.
        configWebView()
        loadOriginUrl()
        requireView().smartRefresh.setOnRefreshListener {
            // reload() repeats the current page, and onPageFinished then stops the refresh
            // indicator.
            requireView().masterWebView.webView.reload()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configWebView() {
        with(requireView().masterWebView.webView.settings) {
            javaScriptEnabled = true
            useWideViewPort = true
            setAppCacheEnabled(true)
            setAppCachePath(context!!.cacheDir.toString())
        }

        requireView().masterWebView.webViewClientCallBack = webViewClientCallBack
        requireView().masterWebView.webView.setWebChromeClient(WebChromeClient())
        // Exposes this fragment's @JavascriptInterface methods to page scripts as the global
        // object android.
        requireView().masterWebView.webView.addJavascriptInterface(this, "android")
    }

    companion object {


        const val URL_KEY = "URL_KEY"

        const val STATUS_BAR_DARK ="STATUS_BAR_DARK"


        /**
         * statusBarDark is stored under STATUS_BAR_DARK and read back into setStatusBar in
         * onCreate.
         */
        fun newInstance(url: String,statusBarDark:Boolean): WebViewFragment {
            val arguments = Bundle()
            arguments.putString(URL_KEY, url)
            arguments.putBoolean(STATUS_BAR_DARK,statusBarDark)
            return WebViewFragment().apply {
                this.arguments = arguments
            }
        }
    }


}
