/*
 * A feedback form that sends the typed text through UserPresenter and closes once sending is
 * reported. initInjection builds the component and registers this screen as the presenter's
 * feedback view. sendFeedBack can only use userPresenter after that has run. The send button's
 * enabled state follows the feedBack field through a BaseActivity helper.
 */
package com.beltalio.ui.my

import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.beltalio.R
import com.beltalio.di.component.DaggerUserComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.mvp.p.UserPresenter
import com.beltalio.mvp.v.FeedBackView
import com.beltalio.ui.BaseActivity
import com.beltalio.util.Toasty
import com.beltalio.util.suicideAfterTransition

import kotlinx.android.synthetic.main.activity_feed_back.*

import javax.inject.Inject

class FeedBackActivity : BaseActivity(), FeedBackView {

    @Inject
    lateinit var userPresenter: UserPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        setSupportActionBar(toolbar)
        observeTextChangeWithTargetButtonEnableStatus(arrayOf<EditText>(feedBack), sendButton)
    }

    /**
     * The View parameter lets this serve as a click handler. The text is sent as typed, without
     * trimming.
     */
    fun sendFeedBack(v: View) {
        userPresenter.sendFeedBack(feedBack.text.toString())
    }

    override fun onFeedBackSend() {
        Toasty.message(R.string.feedback_message)
        // A toast and closing the screen are the only response to a successful send.
        suicideAfterTransition()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun initInjection() {
        DaggerUserComponent.builder().appComponent(appComponent)
            .accountModule(AccountModule(this@FeedBackActivity)).build().inject(this)
        // onFeedBackSend is reached through this registration.
        userPresenter.feedbackView = this
    }
}
