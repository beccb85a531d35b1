package com.beltalio.widget

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * Mirrors WebViewClient callbacks with default bodies, so implementers override only what they
 * need. The defaults do not chain between overloads. onReceivedSslError leaves the handler
 * untouched, calling neither proceed() nor cancel(), so an implementation must decide the outcome
 * itself.
 */
interface WebViewClientCallBack {
    /**
    * Notify the host application that an SSL error occurred while loading a
    * resource.
    */
    fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?){
    }

    /**
    * @param view The WebView instance that is initiating a rendering process client.
    * @param detail the reason why it exited.
    * Tell the client that the render process has exited because of some unexpected
    * event.
    */
    fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?):Boolean{
        // False reports that the render-process exit was not handled. When a WebViewClient returns
        // false here, the platform ends the app process.
        return false
    }

    /**
    * Give the host application a chance to take over the control when a new url
    * is about to be loaded in the current WebView. If WebViewClient is not
    * provided, by default WebView will ask Activity Manager to choose the
    * proper handler for the url. If WebViewClient is provided, return true
    * means the host application handles the url, while return false means the
    * current WebView handles the url.
    * This method is not called for requests using the POST "method".
    * @param view The WebView that is initiating the callback.
    * @param request Object containing the details of the request.
    * @return True if the host application wants to leave the current WebView
    * and handle the url itself, otherwise return false.
    */
    fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Unlike WebViewClient, this default does not forward to the String overload. Logic placed
        // only in that overload never runs for calls routed here.
        return false
    }

    /**
    * Give the host application a chance to take over the control when a new url
    * is about to be loaded in the current WebView. If WebViewClient is not
    * provided, by default WebView will ask Activity Manager to choose the
    * proper handler for the url. If WebViewClient is provided, return true
    * means the host application handles the url, while return false means the
    * current WebView handles the url.
    * This method is not called for requests using the POST "method".

    * @param view The WebView that is initiating the callback.
    * @param url The url to be loaded.
    * @return True if the host application wants to leave the current WebView
    * and handle the url itself, otherwise return false.
    */
    fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Independent of the WebResourceRequest overload. Returning true in one does not affect
        // calls that arrive through the other.
        return false
    }

    /**
     * Give the host application a chance to handle the key event synchronously.
     * e.g. menu shortcut key events need to be filtered this way. If return true,
     * WebView will not handle the key event. If return false, WebView will always
     * handle the key event, so none of the super in the view chain will see the key event.
     * The default behavior returns false.
     *
     * @param view The WebView that is initiating the callback.
     * @param event The key event.
     * @return True if the host application wants to handle the key event itself, otherwise return false
     */
    fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        // False leaves the key event with the WebView. onUnhandledKeyEvent then receives only what
        // the WebView itself does not consume.
        return false
    }

    /**
     * Notify the host application that a key event was not handled by the WebView.
     * @param view The WebView that is initiating the callback.
     * @param event The key event.
     */
    fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {

    }
    /**
     * Notify the host application that the scale applied to the WebView has changed.
     *
     * @param view The WebView that is initiating the callback.
     * @param oldScale The old scale factor
     * @param newScale The new scale factor
     */
    fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {

    }

    /**
     * @param view The WebView that should update its visited links.
     * @param url The url being visited.
     * @param isReload True if this url is being reloaded.
     * Notify the host application to update its visited links database.
     */
    fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean?) {

    }

    /**
     * @param view The WebView that is initiating the callback.
     * @param realm The realm to look up the stored username and password for.
     * @param account An optional account. If not null, the account should be
     * checked against accounts stored on the device. If it is
     * a valid account, it is used on
     * @param args Authenticator specific arguments used to log in the user.
     * Notify the host application to handle a automatic login request.
     */
    fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {

    }

    /**
     * @param view The WebView that is initiating the callback.
     * @param dontResend The message to send if the browser should not resend
     * @param resend The message to send if the browser should resend
     * Ask the host application if the browser should resend data as the
     * requested page was a result of a POST. The default is to not resend the
     * data.
     */
    fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {

    }

    /**
     * @param view The WebView that is initiating the callback.
     * @param request The client certificate request.
     * Notify the host application to handle a SSL client certificate request.
     * The host application is responsible for showing the UI if desired.
     * Called on the UI thread. By default (if the handler is not overridden
     * in the application code), the request is cancelled.
     */
    fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {

    }

    /**
     * Notify the host application that an HTTP authentication request has been
     * received.
     *
     * @param view The WebView that is initiating the callback.
     * @param handler The handler to use to send the authentication
     *          response back to this WebView.
     * @param host The host requiring authentication.
     * @param realm The realm for which authentication is required.
     */
    fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {

    }

    /**
     * Report web resource loading error to the host application. These errors usually indicate inability to connect to the server. Note
     * that unlike the deprecated version of the callback, the new version will be called for any resource (iframe, image, etc), not just
     * for the main page. Thus, it is recommended to perform minimum required work in this callback.
     * onReceivedError 当网络请求出现错误的时候调用此方法
     * onReceivedHttpError http 请求出现异常的时候调用
     *
     * @param view The WebView that is initiating the callback.
     * @param request The originating request.
     * @param error Information about the error occured.
     */
    fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {

    }

    /**
     * http 请求出现异常的时候调用
     *
     * @param view The WebView that is initiating the callback.
     * @param request The originating request.
     * @param errorResponse Information about the error response.
     */
    fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {

    }

    /**
     * Notify the host application that a page has started loading.
     *
     * @param view The WebView that is initiating the callback.
     * @param url The url of the page to be loaded.
     * @param favicon The favicon for this page if it already exists in the database.
     */
    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

    }

    /**
     * Report an error to the host application. These errors are unrecoverable (i.e. the main resource is unavailable). The errorCode parameter
     * corresponds to one of the ERROR_* constants.
     *
     * @param view The WebView that is initiating the callback.
     * @param errorCode The error code corresponding to an ERROR_* value.
     * @param description A String describing the error.
     * @param failingUrl The url that failed to load.
     * 报告请求出错，errorCode参数 相关的错误的常量
     */
    fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {

    }

    /**
     * 请求被拦截时回调，默认返回null
     * @param view The WebView that is initiating the callback.
     * @param url The url of the resource.
     */
    fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        // Null means no substitute response, so the WebView fetches the resource itself. This
        // overload is not consulted by the WebResourceRequest one.
        return null
    }

    /**
     * 请求被拦截时回调，默认返回null
     * @param view The WebView that is initiating the callback.
     * @param request Object containing the details of the request.
     */
    fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // Returns null independently of the String overload. An override of only that overload has
        // no effect on calls routed here.
        return null
    }

    /**
     * Notify the host application that the page is about to become visible.
     * @param view The WebView that is initiating the callback.
     * @param url The url of the page.
     */
    fun onPageCommitVisible(view: WebView?, url:String?) {

    }

    /**
     * Notify the host application that a page has finished loading. This method
     * is called only for main frame. When onPageFinished() is called, the
     * rendering picture may not be updated yet.
     * @param view The WebView that is initiating the callback.
     * @param url The url of the page.
     */
    fun onPageFinished(view: WebView?, url: String?){

    }

    /**
     * Notify the host application that the WebView will load the resource
     * specified by the given url.
     * @param view The WebView that is initiating the callback.
     * @param url The url of the resource the WebView will load.
     */
    fun onLoadResource(view: WebView?, url:String?){

    }

    /**
     * threatType is one of the WebViewClient SAFE_BROWSING_THREAT_* constants. The default body
     * calls nothing on callback, so showInterstitial, proceed and backToSafety are each left to an
     * override.
     */
    fun onSafeBrowsingHit(view: WebView?, request: WebResourceRequest?, threatType: Int, callback: SafeBrowsingResponse?) {

    }

    /**
     * 当检测到有太多的请求发生重定向,此回调告诉你WebView 是否应该继续加载
     *
     * @param view The WebView.
     * @param cancelMsg 终止重定向请求的口令
     * @param continueMsg 继续进行重定向请求的口令
     */
    fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {

    }

}
