/*
 * Shows an invite screen that combines three things: native counts of invited friends and diamonds
 * fetched through UserPresenter, an embedded web page loaded with device and token headers, and a
 * dialog that shares an invite image to several apps. In onCreate the presenter is injected, this
 * fragment is set as its InviteInfoView and it subscribes to EventBus. onViewCreated wires up the
 * web view and buttons, then applies either the logged-in or the logged-out state. The presenter
 * answers through onInviteInfoLoad or onError, and both end a pull-to-refresh. Login and logout
 * events switch which views are visible and reload the page.
 */
package com.beltalio.ui.main

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.widget.LinearLayout
import android.widget.TextView
import com.beltalio.R
import com.beltalio.di.component.DaggerAccountComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.event.LoginEvent
import com.beltalio.event.LogoutEvent
import com.beltalio.exception.ExpiredException
import com.beltalio.mvp.p.UserPresenter
import com.beltalio.mvp.v.InviteInfoView
import com.beltalio.mvvm.model.entity.main.InviteInfo
import com.beltalio.ui.BaseFragment
import com.beltalio.ui.FragmentChangeListener
import com.beltalio.ui.LoginActivity
import com.beltalio.util.ShareHelper
import com.beltalio.util.ShareUtil
import com.beltalio.util.Toasty
import com.beltalio.util.TokenManager
import com.beltalio.widget.MasterWebView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import javax.inject.Inject

class FriendFragment : BaseFragment(),InviteInfoView {


    private var statusBarHandler: FragmentChangeListener? = null

    /**
     * Set by the Dagger inject call in onCreate, so it is ready before onViewCreated or any event
     * handler uses it.
     */
    @Inject
    lateinit var userPresenter: UserPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host context is cast to AppCompatActivity here, so the fragment needs such an
        // activity as its host or the cast throws.
        DaggerAccountComponent.builder()
            .accountModule(AccountModule(context as AppCompatActivity))
            .appComponent(appComponent)
            .build().inject(this)
        // The presenter delivers its results through this view, so this line must run before the
        // fragment makes any request.
        userPresenter.inviteInfoView = this

        // Both handlers below call requireView, so events need to arrive while the fragment's view
        // exists.
        EventBus.getDefault().register(this)

    }


    /**
     * count and num are set as the text as they are. finishRefresh ends the spinner that the pull
     * listener in initWebView started.
     */
    override fun onInviteInfoLoad(inviteInfo: InviteInfo) {

        requireView().findViewById<TextView>(R.id.friendNumber).text = inviteInfo.count
        requireView().findViewById<TextView>(R.id.diamondNumber).text = inviteInfo.num
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_friend, container, false)
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        requireView().findViewById<MasterWebView>(R.id.friendWebView).webView.settings.run {
            javaScriptEnabled = true
            useWideViewPort = true
        }
        // On retry the same URL is loaded again, with headers built afresh by loadUrl.
        requireView().findViewById<MasterWebView>(R.id.friendWebView).setRetryListener { loadUrl() }

        requireView().findViewById<MasterWebView>(R.id.friendWebView).webView.webChromeClient =
            WebChromeClient()
        // Exposes this fragment to the page's JavaScript under the name "android". Only methods
        // marked @JavascriptInterface, here requestLogin, can be called from the page.
        requireView().findViewById<MasterWebView>(R.id.friendWebView).webView.addJavascriptInterface(
            this,
            "android"
        )


        loadUrl()
        // initWebView runs again on every login or logout event. Each setter replaces the earlier
        // listener, so the listeners never pile up.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener {
            userPresenter.getInviteInfo()
            loadUrl()
        }
    }

    /**
     * TokenManager is read on each call, so a reload after login sends the current token in the
     * apptoken header.
     */
    fun loadUrl() {
        requireView().findViewById<MasterWebView>(R.id.friendWebView).webView.loadUrl(
            "https://invite.example/invite/index",
            mapOf("appdevice" to "android", "apptoken" to TokenManager.webviewHeaderToken())
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initWebView()
        // When a valid login already exists, a tap on this view does nothing.
        requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener {
            if (!TokenManager.isLoginValid()) {
                LoginActivity.start(requireContext())
            }
        }
        requireView().findViewById<TextView>(R.id.inviteImmediately).setOnClickListener {
            // A new layout and dialog are built on every tap. No parent is passed, so the layout
            // takes its size from the dialog.
            val shareLayout =
                layoutInflater.inflate(R.layout.invite_dialog_layout, null)
            val shareDialog =
                AlertDialog.Builder(requireActivity()).setView(shareLayout).create()
            shareLayout.findViewById<View>(com.zhiwang.planet.R.id.closeBtn).setOnClickListener {
                shareDialog.dismiss()
            }
            // If the presenter has no share info yet, the click returns before show and no dialog
            // appears. setShareInfo, called on login, prepares that info.
            val inviteInfo = userPresenter.getShareInfo() ?: return@setOnClickListener
            shareLayout.findViewById<View>(R.id.share_wechat).setOnClickListener {
                val shareHelper = ShareHelper.create(requireContext())
                shareHelper.shareImageToWxFriend(inviteInfo.localPath)
                shareDialog.dismiss()
            }
            shareLayout.findViewById<View>(R.id.share_timeline).setOnClickListener {
                val shareHelper = ShareHelper.create(requireContext())
                shareHelper.shareImageToWxTimeLine(inviteInfo.localPath)
                shareDialog.dismiss()
            }

            // QQ and Qzone get sharePicPath plus the link. The WeChat buttons send only localPath.
            shareLayout.findViewById<View>(R.id.share_qq).setOnClickListener {
                val shareHelper = ShareHelper.create(requireContext())
                shareHelper.shareImageToQQFriend(
                    requireActivity(), inviteInfo.sharePicPath, inviteInfo.link
                )
                shareDialog.dismiss()
            }
            // Weibo, like both WeChat buttons, shares the saved image at localPath.
            shareLayout.findViewById<View>(R.id.share_SB).setOnClickListener { v: View? ->
                ShareUtil.shareToWeibo(
                    this.requireContext(),
                    File(inviteInfo.localPath)
                )
                shareDialog.dismiss()
            }
            shareLayout.findViewById<View>(R.id.share_qqzone).setOnClickListener { v: View? ->
                val shareHelper = ShareHelper.create(requireContext())
                shareHelper.shareImageToQQZone(
                    requireActivity(), inviteInfo.sharePicPath, inviteInfo.link
                )
                shareDialog.dismiss()
            }
            shareDialog.show()
        }


        // When the user is logged in, onLogin is called directly so the same visibility and reload
        // steps run as for a posted LoginEvent.
        if (TokenManager.isLoginValid()) {
            userPresenter.getInviteInfo()
            userPresenter.setShareInfo()
            onLogin(LoginEvent())
        } else {
            onLogout(LogoutEvent())
        }

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host has to implement FragmentChangeListener, or this cast throws.
        statusBarHandler = context as FragmentChangeListener
    }

    @JavascriptInterface
    fun requestLogin() {
        LoginActivity.start(requireContext())
    }

    @Subscribe
    fun onLogin(event: LoginEvent) {
        requireView().findViewById<TextView>(R.id.tv_login).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_friendinfo).visibility = View.VISIBLE
        userPresenter.getInviteInfo()
        userPresenter.setShareInfo()
        // Removes the pages visited before this login from the web view's back history, then
        // initWebView loads the page again with the new token.
        requireView().findViewById<MasterWebView>(R.id.friendWebView).webView.clearHistory()
        initWebView()
    }

    @Subscribe
    fun onLogout(event: LogoutEvent) {
        requireView().findViewById<TextView>(R.id.tv_login).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_friendinfo).visibility = View.GONE
        requireView().findViewById<MasterWebView>(R.id.friendWebView).webView.clearHistory()
        initWebView()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the bus keeps no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onError(t: Throwable) {
        // A failed request ends a pull as well. ExpiredException is not shown to the user, nor
        // an error without a message.
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh)?.finishRefresh()
        if (t !is ExpiredException) {
            t.message?.let { Toasty.message(it) }
        }
    }

}
