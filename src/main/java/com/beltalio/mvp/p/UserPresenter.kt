/*
 * Turns account actions by the user into RestApi calls and reports each result to one of the
 * lateinit view fields. The actions are avatar upload, password and pay-password changes, SMS
 * codes, feedback, record pages, nickname, device id and share data. Most methods build a request
 * object, pass the call through androidSchedule() and responseFunc() or responseVoidFunc(), and
 * subscribe with a success and an error callback aimed at a single view. The first user stored in
 * UserDao is the shared state: it supplies ids and login checks, and it is written back after
 * avatar and nickname changes. A view field must be assigned before any method that reports to it
 * runs, or Kotlin throws UninitializedPropertyAccessException when the callback fires.
 */
package com.beltalio.mvp.p

import android.annotation.SuppressLint
import android.os.Environment
import android.util.Log

import com.beltalio.di.ActivityScope
import com.beltalio.mvp.v.AvatarView
import com.beltalio.mvp.v.ChangePasswordView
import com.beltalio.mvp.v.ChangePayPasswordView
import com.beltalio.mvp.v.DiamondBeanInfoView
import com.beltalio.mvp.v.DiamondRecordView
import com.beltalio.mvp.v.FeedBackView
import com.beltalio.mvp.v.FindPasswordView
import com.beltalio.mvp.v.InviteInfoView
import com.beltalio.mvp.v.NickNameView
import com.beltalio.mvp.v.SmsCodeView
import com.beltalio.mvp.v.UserInfoView
import com.beltalio.mvp.v.VipRecordView
import com.beltalio.mvp.v.WithDrawDataView
import com.beltalio.mvp.v.WithDrawRecordView
import com.beltalio.mvp.v.WxBindCodeInfoView
import com.beltalio.mvvm.model.ResponseFunc
import com.beltalio.mvvm.model.RestApi
import com.beltalio.mvvm.model.entity.ShareInfo
import com.beltalio.mvvm.model.entity.UserDao
import com.beltalio.mvvm.model.request.ChangePasswordRequest
import com.beltalio.mvvm.model.request.ChangePayPasswordRequest
import com.beltalio.mvvm.model.request.DeviceIdRequest
import com.beltalio.mvvm.model.request.FeedBackRequest
import com.beltalio.mvvm.model.request.FindPasswordRequest
import com.beltalio.mvvm.model.request.NonsenseRequest
import com.beltalio.mvvm.model.request.PageIndexRequest
import com.beltalio.mvvm.model.request.SmsCodeRequest
import com.beltalio.util.androidSchedule
import com.beltalio.util.responseFunc
import com.beltalio.util.responseVoidFunc
import com.beltalio.util.TokenManager
import com.beltalio.util.Utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream

import javax.inject.Inject

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Built by constructor injection from the two dependencies, with its lifetime bound by the
 * ActivityScope annotation.
 */
@ActivityScope
class UserPresenter
@Inject
constructor(var restApi: RestApi,
            var userDao: UserDao
) {
    // Each screen sets only the views it uses; a method needs only the view it reports to.
    lateinit var avatarView: AvatarView
    lateinit var smsCodeView: SmsCodeView
    lateinit var findPasswordView: FindPasswordView
    lateinit var changePasswordView: ChangePasswordView
    lateinit var userInfoView: UserInfoView
    lateinit var feedbackView: FeedBackView
    lateinit var withdrawRecordView: WithDrawRecordView
    lateinit var vipRecordView: VipRecordView
    lateinit var withdrawDataView: WithDrawDataView
    lateinit var changePayPasswordView: ChangePayPasswordView
    lateinit var inviteInfoView: InviteInfoView
    lateinit var nickNameView: NickNameView
    lateinit var wxBindCodeInfoView: WxBindCodeInfoView
    lateinit var diamondBeanInfoView: DiamondBeanInfoView
    // Shared by getDiamondRecordList and getEnergyRecordList, so both kinds of record arrive
    // through the same onRecordLoad callback.
    lateinit var consumptionRecordView: DiamondRecordView



    // Sends the file's raw bytes as an octet-stream body. The DAO update sits above observeOn, so
    // it runs off the main thread, and only the view callbacks move to the main thread.
    fun uploadAvatar(f: File) {
        val requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), f)
        val updateAvatarInfo = restApi.uploadAvatarPic(requestBody)

        updateAvatarInfo
                .flatMap(ResponseFunc())
                .flatMap {
                    // The stored avatar is passed through fixAvatarUrlPrefix, but the view is
                    // given the raw file_url from the response. A user gone meanwhile has none
                    // to update.
                    userDao.getFirstUser()?.let { user ->
                        user.avatar = Utils.fixAvatarUrlPrefix(it.file_url)
                        userDao.updateUser(user)
                    }
                    // Passes the unwrapped response on unchanged so the subscriber still gets
                    // file_url.
                    Observable.just(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    avatarView.onAvatarChange(it.file_url)
                }, Consumer {
                    avatarView.onError(it)
                })
    }

    // The onNext Consumer is left empty, and the view learns of success only when the stream
    // completes.
    fun changePassword(phone: String, password: String, smscode: String) {
        val changePasswordRequest = ChangePasswordRequest(phone, password, smscode)
        val observable = restApi.changePassword(changePasswordRequest).androidSchedule()
        observable.responseVoidFunc().subscribe(Consumer {
        }, Consumer {
            changePasswordView.onError(it)
        }, Action {
            changePasswordView.onPasswordChanged()
        })
    }

    // The request takes password before smscode, the reverse of this method's parameter order.
    // Results go through changePasswordView, so that field must be set before calling.
    fun findPassword(phone: String, smscode: String, password: String) {
        val findPasswordRequest = FindPasswordRequest(phone, password, smscode)
        val observable = restApi.findPassword(findPasswordRequest).androidSchedule()
        observable.responseVoidFunc().subscribe(Consumer {
        }, Consumer {
            changePasswordView.onError(it)
        }, Action {
            changePasswordView.onPasswordChanged()
        })
    }

    // Returns the Disposable so the caller can stop listening to the DAO's user query.
    fun queryUserInfo(): Disposable? {
        val users = userDao.getUsers().androidSchedule()
        return users.subscribe(Consumer {
            // isNullOrEmpty also covers a null list. An invalid login yields null even when users
            // are stored; otherwise, with two stored users, the first one is loaded.
            if (it.isNullOrEmpty() || !TokenManager.isLoginValid()) userInfoView.onUserInfoLoad(null)
            else userInfoView.onUserInfoLoad(it.first())
        }, Consumer {
            userInfoView.onError(it)
        })
    }

    fun sendFeedBack(feedBack: String): Disposable? {
        // Only the body text comes from the caller; the other two fields are fixed strings.
        val feedBackRequest = FeedBackRequest("意见反馈", feedBack, "13800000000")
        val observable = restApi.sendFeedBack(feedBackRequest).androidSchedule()
        return observable.responseVoidFunc().subscribe(Consumer {
        }, Consumer {
            feedbackView.onError(it)
        }, Action {
            feedbackView.onFeedBackSend()
        })
    }

    fun getFindPwdSmsCode(randomStr: String, graphCode: String, phone: String) {
        val smsCodeBody = SmsCodeRequest(phone, graphCode, randomStr)
        // Marks the code as a find-password code; the graphic code and its random string are sent
        // with the phone number.
        smsCodeBody.setTypeFind()
        val observable = restApi.getSmsCode(smsCodeBody).androidSchedule()
        observable.responseVoidFunc().subscribe(Consumer {
        }, Consumer {
            smsCodeView.onError(it)
        }, Action {
            smsCodeView.onSmsSend()
        })
    }

    fun getChangePwdSmsCode(randomStr: String, graphCode: String, phone: String) {
        val smsCodeBody = SmsCodeRequest(phone, graphCode, randomStr)
        // The only difference from getFindPwdSmsCode is this type setter.
        smsCodeBody.setTypeChange()
        val observable = restApi.getSmsCode(smsCodeBody).androidSchedule()
        observable.responseVoidFunc().subscribe(Consumer {
        }, Consumer {
            smsCodeView.onError(it)
        }, Action {
            smsCodeView.onSmsSend()
        })
    }

    fun getPayPasswordSmsCode(randomStr: String, graphCode: String, phone: String) {
        val smsCodeBody = SmsCodeRequest(phone, graphCode, randomStr)
        // Sets the same type as getChangePwdSmsCode, so the two requests are identical.
        smsCodeBody.setTypeChange()
        val observable = restApi.getSmsCode(smsCodeBody).androidSchedule()
        observable.responseVoidFunc().subscribe(Consumer {
        }, Consumer {
            smsCodeView.onError(it)
        }, Action {
            smsCodeView.onSmsSend()
        })
    }

    // Whatever page is asked for, the result goes to onNextPageLoad; getFirstPageWithDrawRecord
    // requests page 1 and calls onPageRefresh instead.
    fun getWithDrawRecord(pageIndex: Int) {
        val observable = restApi.getWithDrawRecord(PageIndexRequest(pageIndex)).androidSchedule()
        observable.responseFunc()
                .subscribe(Consumer {
                    withdrawRecordView.onNextPageLoad(it)
                }, Consumer {
                    withdrawRecordView.onError(it)
                }, Action {})
    }

    fun getFirstPageWithDrawRecord() {
        val observable = restApi.getWithDrawRecord(PageIndexRequest(1)).androidSchedule()
        observable.responseFunc()
                .subscribe(Consumer {
                    withdrawRecordView.onPageRefresh(it)
                }, Consumer {
                    withdrawRecordView.onError(it)
                }, Action {})
    }

    fun getDiamondRecordList(page: Int) {
        val observable = restApi.getDiamondRecord(PageIndexRequest(page)).androidSchedule()
        observable.responseFunc()
                .subscribe(Consumer {
                    consumptionRecordView.onRecordLoad(it)
                }, Consumer {
                    consumptionRecordView.onError(it)
                }, Action {})
    }

    fun getEnergyRecordList(page: Int) {
        val observable = restApi.getEnergyRecord(PageIndexRequest(page)).androidSchedule()
        observable.responseFunc()
                .subscribe(Consumer {
                    consumptionRecordView.onRecordLoad(it)
                }, Consumer {
                    consumptionRecordView.onError(it)
                }, Action {})
    }

    fun bindPayPassword(payPassword: String, smsCode: String) {
        // Success reaches changePayPasswordView only on completion, as in the other void calls.
        val changePayPasswordRequest = ChangePayPasswordRequest(payPassword, smsCode)
        val observable = restApi.changePaypassword(changePayPasswordRequest).androidSchedule()
        observable.responseVoidFunc().subscribe(Consumer {
        }, Consumer {
            changePayPasswordView.onError(it)
        }, Action {
            changePayPasswordView.onPayPwdChanged()
        })
    }

    fun getInviteInfo() {
        // The request object carries no caller input, and the completion Action is empty, so the
        // view gets either the loaded value or the error.
        val observable = restApi.getUserInviteInfo(NonsenseRequest()).androidSchedule()
        observable.responseFunc().subscribe(Consumer {
            inviteInfoView.onInviteInfoLoad(it)
        }, Consumer {
            inviteInfoView.onError(it)
        }, Action {

        })
    }

    @SuppressLint("LogNotTimber")
    fun uploadDeviceId(deviceId: String) {

        // With no stored user there is no userId to send, so nothing is requested or logged.
        val firstUser = userDao.getFirstUser() ?: return
        val observable = restApi.uploadDeviceId(DeviceIdRequest(deviceId, firstUser.userId)).androidSchedule()
        // The outcome is only logged; no view is told.
        observable.responseVoidFunc().subscribe(Consumer {}, Consumer {
            Log.e("com.zhiwang.planet", "设备号上传失败 ${it.message}")
        }, Action {
            Log.i("com.zhiwang.planet", "设备号上传成功 $deviceId")
        })
    }

    // type selects the payout channel: getWxWithDrawList passes weixin and getAlipayWithDrawList
    // passes alipay, and both report to withdrawDataView.
    private fun getWithDrawList(type: String): Disposable {
        val observable = restApi.getWithDrawList(type).androidSchedule()
        return observable.responseFunc().subscribe(Consumer {
            withdrawDataView.onWithDrawListLoad(it)
        }, Consumer {
            withdrawDataView.onError(it)
        }, Action {})
    }

    fun getWxWithDrawList(): Disposable {
        return getWithDrawList("weixin")
    }

    fun getAlipayWithDrawList(): Disposable {
        return getWithDrawList("alipay")
    }

    fun setNickName(nickName: String) {
        val observable = restApi.setNickName(nickName).androidSchedule()
        observable.responseVoidFunc().subscribe(Consumer {

        }, Consumer {
            nickNameView.onError(it)
        }, Action {
            // The stored user is renamed before onNickNameSet runs, so a view reading the DAO in
            // that callback sees the new name; with no stored user, only the view is told.
            userDao.getFirstUser()?.let { user ->
                user.userName = nickName
                userDao.updateUser(user)
            }
            nickNameView.onNickNameSet(nickName)
        })
    }

    // Saves the downloaded share image to external storage, named after the user id
    fun setShareInfo() {
        // There is no observeOn, so the write runs on the io thread. Errors go to an empty
        // Consumer, so callers learn neither outcome.
        restApi.getShareInfo()
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    // The user is looked up when the body arrives, not at call time, and with no
                    // user the bytes are never read.
                    val user = userDao.getFirstUser() ?: return@Consumer
                    val result = it.bytes()
                    // use closes the stream even if write throws. For a user id of 42, the file is
                    // named 42 at the external storage root.
                    FileOutputStream(File(Environment.getExternalStorageDirectory(), "${user.userId}")).use { file ->
                        file.write(result)
                        file.flush()
                    }
                }, Consumer {}, Action {})
    }

    // Returns the same path setShareInfo writes to, and the file may not exist yet if that
    // download has not finished. Returns an empty string when no user is stored.
    fun getSharePath(): String {
        val user = userDao.getFirstUser() ?: return ""
        val file = File(Environment.getExternalStorageDirectory(), "${user.userId}")
        return file.absolutePath
    }

    // Null while no user is stored.
    fun getShareInfo(): ShareInfo? {
        val user = userDao.getFirstUser() ?: return null
        val file = File(Environment.getExternalStorageDirectory(), "${user.userId}")
        // Same path as getSharePath, so the image saved by setShareInfo is the one referenced.
        val sharePath = file.absolutePath
        // The invite page address ends in the user id, while the banner image address is fixed.
        val targetSite = "http://xq.site.example/invite/${user.userId}"
        val imageSite = "http://xq.site.example/static/images/download/banner_hb.jpg"
        return ShareInfo(targetSite, imageSite, sharePath)
    }

    fun getWxBindCodeInfo() {
        val observable = restApi.getWxBindCodeInfo(NonsenseRequest()).androidSchedule()
        // Unlike most calls here, no completion Action is given.
        observable.responseFunc().subscribe(Consumer {
            wxBindCodeInfoView.onLoadWxBindCodeInfo(it)
        }, Consumer {
            wxBindCodeInfoView.onError(it)
        })
    }

    fun getVipRecord(page:Int){
        val url = "http://www.site.example/vip/opening_record"
        // A full fixed URL is passed along with the page number.
        val observable = restApi.getVipRecord(url,page).androidSchedule()
        observable.responseFunc().subscribe(Consumer {
            vipRecordView.onLoadVipRecord(it)
        }, Consumer {
            vipRecordView.onError(it)
        },Action {})
    }

    // The returned Disposable lets the caller cancel; the lambdas stand in for Consumer objects.
    fun getDiamondAndBeanInfo(): Disposable {
        val observable = restApi.getDiamondAndBeanInfo(NonsenseRequest()).androidSchedule()
        return observable.responseFunc().subscribe({
            diamondBeanInfoView.onLoadDiamondBeanInfo(it)
        }, {
            diamondBeanInfoView.onError(it)
        })
    }
    fun dispose() {
    }
}
