/*
 * Instances come only from create(), and each one wraps its own WeChat API handle built from the
 * context. WeChat sharing builds one image message per call and picks either the chat scene or the
 * timeline scene. QQ sharing sends plain text holding the target link and the image address to a
 * fixed package. Each failure ends in a toast, not an exception.
 */
package com.beltalio.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Shares the invite: a saved image to WeChat through its SDK, the image and link to QQ through
 * Android's share intent.
 */
class ShareHelper private constructor(private val context: Context) {

    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(context, "wx_app_id_placeholder")

    companion object {
        fun create(context: Context) = ShareHelper(context)
    }

    fun shareImageToWxFriend(path: String) = shareImageToWx(path, SendMessageToWX.Req.WXSceneSession)

    fun shareImageToWxTimeLine(path: String) = shareImageToWx(path, SendMessageToWX.Req.WXSceneTimeline)

    private fun shareImageToWx(path: String, scene: Int) {
        val image = WXImageObject()
        image.setImagePath(path)
        val req = SendMessageToWX.Req()
        // The millisecond timestamp gives each request its own transaction tag, such as
        // img1700000000000.
        req.transaction = "img" + System.currentTimeMillis()
        req.message = WXMediaMessage(image)
        req.scene = scene
        // A false return from sendReq is treated as WeChat being unavailable, and a toast is
        // posted instead.
        if (!wxApi.sendReq(req)) {
            Toasty.message("请先安装微信")
        }
    }

    fun shareImageToQQFriend(activity: FragmentActivity, imageUrl: String, targetUrl: String) =
            shareText(activity, "com.tencent.mobileqq", imageUrl, targetUrl)

    fun shareImageToQQZone(activity: FragmentActivity, imageUrl: String, targetUrl: String) =
            shareText(activity, "com.qzone", imageUrl, targetUrl)

    private fun shareText(activity: FragmentActivity, packageName: String, imageUrl: String, targetUrl: String) {
        val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(packageName)
                .putExtra(Intent.EXTRA_TEXT, "$targetUrl\n$imageUrl")
        // setPackage makes startActivity throw when that app is missing; the exception is caught
        // and turned into a toast.
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toasty.message("未安装该应用")
        }
    }
}
