/*
 * Wraps a WebView in a frame that hides the page and shows an optional centered error view when
 * the main frame fails with a host lookup, connect or timeout error. The init block creates the
 * WebView first. Then, if the mwvErrorLayout attribute is set, it inflates the error view on top
 * and wires that view's reload button to the retry function. InnerWebViewClient sets the shared
 * loadingError flag on those errors and clears it in onPageStarted, and onPageFinished reads the
 * flag to decide whether to restore the page. Client callbacks are passed on to
 * webViewClientCallBack when it is set, so callers can customise behaviour without replacing the
 * client.
 */
package com.beltalio.widget

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

import com.beltalio.R
import com.beltalio.util.AppHelper

/**
 * A WebView that fills this frame, plus an optional centered error view taken from the
 * mwvErrorLayout attribute.
 */
class MasterWebView(context : Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {


    /**
     * True from a qualifying main-frame error until the next onPageStarted or reload click.
     * onPageFinished reads it to decide whether the error view stays up.
     */
    var loadingError = false
    /**
     * Assigned by addWebView during init, so it is set before any other member can touch it.
     */
    lateinit var webView : WebViewEx
    /**
     * Only initialized when mwvErrorLayout is present, which is why showErrorView and
     * hideErrorView check isInitialized first.
     */
    lateinit var errorView : View
    /**
     * Records the last URL seen by either shouldOverrideUrlLoading overload, whether or not that
     * load was then overridden.
     */
    var currUrl: String?  = null

    /**
     * The reload click invokes this, so setRetryListener must be called before the button can be
     * pressed, or the lateinit access throws.
     */
    private lateinit var retryFunc: () -> Unit

    /**
     * The error layout must contain a TextView (or subclass) with id reload_btn. The click only
     * clears the flag and retries; the error view is hidden later, when onPageFinished runs with
     * the flag still false.
     */
    private fun setUpRetryListener(){
        errorView.findViewById<TextView>(R.id.reload_btn).setOnClickListener {
            loadingError = false
            retryFunc.invoke()
        }
    }

    fun setRetryListener(func: () -> Unit){
        retryFunc = func
    }

    init {
        // Must be recycled once all attribute reads are done, which the end of this block does.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MasterWebView)
        // Added before the error view, so the FrameLayout draws the error view above the page.
        addWebView()

        if(typedArray.hasValue(R.styleable.MasterWebView_mwvErrorLayout)){
            // Inflated with no parent, so the layout params are set by hand below. The default 0
            // is never used because hasValue was checked first.
            errorView = LayoutInflater.from(context).inflate(typedArray.getResourceId(R.styleable.MasterWebView_mwvErrorLayout, 0),null)
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER
            errorView.visibility = View.GONE
            errorView.layoutParams = layoutParams
            addView(errorView)

            setUpRetryListener()
        }
        typedArray.recycle()
    }

    /**
     * Initialized after the init block, but only read from client callbacks that run once
     * construction is complete.
     */
    val TAG = "MasterWebView"

    private fun addWebView(){
        webView = WebViewEx(context)
        webView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        this.addView(webView)

        // The inner client reaches this view's flag and error view, so it only exists bound to
        // this instance.
        webView.webViewClient = InnerWebViewClient()
    }

    /**
     * When non-null, this receives client callbacks in place of the WebViewClient defaults. The
     * error-view handling in the error callbacks still runs before it is called.
     */
    var webViewClientCallBack : WebViewClientCallBack? = null

    /**
     * Every callback forwards to webViewClientCallBack when it is set. Otherwise most fall back to
     * the WebViewClient default, while onPageStarted, onPageFinished, onLoadResource and
     * onPageCommitVisible then do nothing extra, and a page link off the current page's host goes
     * to the browser (AppHelper.openOutside). The error callbacks also drive the error view.
     */
    inner class InnerWebViewClient : WebViewClient(){
        @Suppress("OverridingDeprecatedMember", "DEPRECATION")
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            this@MasterWebView.currUrl = url
            // With a callback set, its return value alone decides whether the load is overridden.
            // Otherwise a true from AppHelper.openOutside stops the WebView loading the URL.
            return if(webViewClientCallBack != null) {
                webViewClientCallBack!!.shouldOverrideUrlLoading(view,url)
            }else
                AppHelper.openOutside(context, view?.url, url) || super.shouldOverrideUrlLoading(view, url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // WebResourceRequest.url needs API 21.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                this@MasterWebView.currUrl = request?.url?.toString()
            return if(webViewClientCallBack!=null)
                webViewClientCallBack!!.shouldOverrideUrlLoading(view,request)
            else
                request?.isForMainFrame == true && AppHelper.openOutside(context, view?.url, request.url?.toString())
                        || super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageStarted(
            view: WebView?,
            url: String?,
            favicon: Bitmap?
        ) {
            // Clearing the flag at each load start lets a successful reload bring the page back in
            // onPageFinished.
            loadingError = false
            if(webViewClientCallBack!=null)
                webViewClientCallBack!!.onPageStarted(view,url,favicon)
        }

        override fun onPageFinished(
            view: WebView?,
            url: String?
        ) {
            // onPageFinished also fires after a failed load. For example, a host lookup failure
            // sets the flag and shows the error view, then this check leaves it showing.
            if(!loadingError)
                hideErrorView()

            if(webViewClientCallBack!=null)
                webViewClientCallBack!!.onPageFinished(view, url)
        }

        override fun onLoadResource(view: WebView?, url: String?) {

            if(webViewClientCallBack!=null)
                webViewClientCallBack!!.onLoadResource(view, url)
        }

        /**
         * 在页面第一次渲染显示出来之后，后一刻回触发
         */
        override fun onPageCommitVisible(view: WebView?, url: String?) {

            if(webViewClientCallBack!=null)
                webViewClientCallBack!!.onPageCommitVisible(view, url)
        }

        /**
         * Pure delegation: this and the following callbacks only choose between
         * webViewClientCallBack and the default behaviour.
         */
        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            return if(webViewClientCallBack!=null)
                webViewClientCallBack!!.shouldInterceptRequest(view,url)
            else
                super.shouldInterceptRequest(view, url)
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            return if(webViewClientCallBack!=null)
                webViewClientCallBack!!.shouldInterceptRequest(view,request)
            else
                super.shouldInterceptRequest(view, request)
        }

        @Suppress("DEPRECATION")
        override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
            if(webViewClientCallBack!=null)
                webViewClientCallBack!!.onTooManyRedirects(view,cancelMsg,continueMsg)
            else
                super.onTooManyRedirects(view, cancelMsg, continueMsg)
        }

        @Suppress("DEPRECATION")
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            /**
             *  由于这个方法标记为过时,
             *  但是Android M 以上还是为super.onReceivedError(view, request, error)
             *  需要在这里过滤一下
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23+ this overload returns before forwarding, so neither the callback nor
                // super receives it. Those errors are handled by the request-based overload below.
                return
            } else {
                // Only these three connectivity codes switch to the error view. Any other code is
                // just forwarded.
                if(errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT){
                    loadingError = true
                    showErrorView()
                }
            }
            if(webViewClientCallBack!=null)
                webViewClientCallBack!!.onReceivedError(view,errorCode,description,failingUrl)
            else
                super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // Below API 23 this overload changes no state and only forwards.
            if(error!=null)
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    // Subresource failures such as a missing image leave the page visible. Only a
                    // main-frame failure can raise the error view.
                    if(request?.isForMainFrame == true){
                        Log.i(TAG, "onReceivedError: ${error.errorCode}")
                        if(error.errorCode == ERROR_HOST_LOOKUP || error.errorCode == ERROR_CONNECT || error.errorCode == ERROR_TIMEOUT){
                            loadingError = true
                            showErrorView()
                        }
                    }
                }
            if(webViewClientCallBack!=null)
                webViewClientCallBack!!.onReceivedError(view,request,error)
            else
                super.onReceivedError(view, request, error)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            if(webViewClientCallBack!=null)
                webViewClientCallBack!!.onReceivedHttpError(view,request,errorResponse)
            else
                super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onFormResubmission(
            view: WebView?,
            dontResend: Message?,
            resend: Message?
        ) {
            if(webViewClientCallBack!=null)
                webViewClientCallBack!!.onFormResubmission(view,dontResend,resend)
            else
                super.onFormResubmission(view, dontResend, resend)
        }

        override fun doUpdateVisitedHistory(
            view: WebView?,
            url: String,
            isReload: Boolean
        ) {
            if(webViewClientCallBack!=null)
                webViewClientCallBack!!.doUpdateVisitedHistory(view,url,isReload)
            else
                super.doUpdateVisitedHistory(view, url, isReload)
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // Without a callback, the default WebViewClient behaviour cancels the load on any SSL
            // error.
            if(webViewClientCallBack!=null)
                webViewClientCallBack!!.onReceivedSslError(view,handler,error)
            else
                super.onReceivedSslError(view, handler, error)
        }

        override fun onReceivedClientCertRequest(
            view: WebView?,
            request: ClientCertRequest?
        ) {
            if (webViewClientCallBack != null)
                webViewClientCallBack!!.onReceivedClientCertRequest(view, request)
            else
                super.onReceivedClientCertRequest(view, request)
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler?,
            host: String?,
            realm: String?
        ) {
            if (webViewClientCallBack != null)
                webViewClientCallBack!!.onReceivedHttpAuthRequest(view, handler, host, realm)
            else
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }

        override fun shouldOverrideKeyEvent(
            view: WebView?,
            event: KeyEvent?
        ): Boolean {
            return if(webViewClientCallBack!=null)
                webViewClientCallBack!!.shouldOverrideKeyEvent(view,event)
            else
                super.shouldOverrideKeyEvent(view, event)
        }

        override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
            if(webViewClientCallBack!=null)
                webViewClientCallBack!!.onUnhandledKeyEvent(view,event)
            else
                super.onUnhandledKeyEvent(view, event)
        }

        override fun onScaleChanged(
            view: WebView?,
            oldScale: Float,
            newScale: Float
        ) {
            if(webViewClientCallBack!=null)
                webViewClientCallBack!!.onScaleChanged(view,oldScale,newScale)
            else
                super.onScaleChanged(view, oldScale, newScale)
        }

        override fun onReceivedLoginRequest(
            view: WebView,
            realm: String?,
            account: String?,
            args: String?
        ) {
            if(webViewClientCallBack!=null)
                webViewClientCallBack!!.onReceivedLoginRequest(view,realm,account,args)
            else
                super.onReceivedLoginRequest(view, realm, account, args)
        }

        override fun onRenderProcessGone(
            view: WebView?,
            detail: RenderProcessGoneDetail?
        ): Boolean {
            // The returned Boolean tells WebView whether the crash of its render process was
            // handled.
            return if(webViewClientCallBack!=null)
                webViewClientCallBack!!.onRenderProcessGone(view,detail)
            else
                super.onRenderProcessGone(view, detail)
        }

        override fun onSafeBrowsingHit(
            view: WebView?,
            request: WebResourceRequest?,
            threatType: Int,
            callback: SafeBrowsingResponse?
        ) {
            if(webViewClientCallBack !=null)
                webViewClientCallBack !!.onSafeBrowsingHit(view,request,threatType,callback)
            else
                super.onSafeBrowsingHit(view, request, threatType, callback)
        }
    }

    /**
     * INVISIBLE keeps the WebView's layout space. Without an error layout, the page is simply
     * hidden.
     */
    fun showErrorView(){
        webView.visibility = View.INVISIBLE
        if (this::errorView.isInitialized)
            errorView.visibility = View.VISIBLE
    }

    /**
     * Called by onPageFinished when no error was flagged. It is also safe to call when no error
     * view was inflated.
     */
    fun hideErrorView(){
        webView.visibility = View.VISIBLE
        if (this::errorView.isInitialized)
            errorView.visibility = GONE
    }
    /**
     * Reflects only the three connectivity errors on the main frame, and is reset at the next page
     * start or reload click.
     */
    fun isFailed() = loadingError
}
