/*
 * Static helpers in a companion object that keep the App context handed to init. They copy an
 * invitation code from the installed package file into shared preferences and build file Uris.
 * They also decide whether a link stays on a trusted host or goes to another app, style the status
 * bar by API level, and read the telephony device id. init must run before anything that touches
 * the stored context, namely the inviteCode delegate and fileUri. The other helpers take a Context
 * argument instead.
 */
package com.beltalio.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManager

import com.beltalio.App
import com.beltalio.BuildConfig
import com.beltalio.R

import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppHelper
{
    companion object Helper
    {
        private const val TAG = "AppHelper"

        // Serves both as the marker searched for in package entry names and as the
        // shared-preferences key of the stored code.
        private const val INVITATION_TAG = "invitecode"

        // Reading this before init throws UninitializedPropertyAccessException, which the
        // inviteCode delegate and fileUri would hit.
        lateinit var context: App

        fun init(context: App)
        {
            this.context = context
        }

        // Every read and write goes straight to shared preferences through the delegate below;
        // nothing is cached here.
        private var inviteCode by sharePreference()

        @Throws(IOException::class)
        fun persistInvitationCode(context: Context): String?
        {

            // Opens the installed package file found through the caller's context and checks every
            // entry name; if several contain the tag, the last one seen wins because each
            // overwrites inviteCode.
            val zipFile = ZipFile(context.applicationInfo.sourceDir)
            for (entry in zipFile.entries())
            {
                // A matching name of 25 characters stores its last 5, while a name shorter than 20
                // throws StringIndexOutOfBoundsException.
                if (entry.name != null && entry.name.contains(INVITATION_TAG))
                {
                    // the code follows a fixed 20-character prefix in the entry name
                    inviteCode = entry.name.substring(20)
                }
            }
            zipFile.close()

            // With no matching entry this returns whatever was stored earlier, or the getter's
            // default text if nothing ever was.
            return inviteCode
        }

        private fun sharePreference(): ReadWriteProperty<Helper, String>
        {
            return object : ReadWriteProperty<Helper, String>
            {
                override fun getValue(thisRef: Helper, property: KProperty<*>): String
                {
                    // The default text is returned only when the key is absent from the private
                    // preferences file.
                    return context.getSharedPreferences(BuildConfig.SHARE_FILE_NAME, Context.MODE_PRIVATE)
                            .getString(INVITATION_TAG, "nullcode app is not installed by sharing")
                }

                override fun setValue(thisRef: Helper, property: KProperty<*>, value: String)
                {
                    // apply writes to disk in the background, but the in-memory preferences hold
                    // the new value at once, so an immediate read sees it.
                    context.getSharedPreferences(BuildConfig.SHARE_FILE_NAME, Context.MODE_PRIVATE)
                            .edit().putString(INVITATION_TAG, value).apply()
                }
            }
        }


        fun fileUri(f: File): Uri
        {
            // From Nougat on, file Uris given to other apps throw FileUriExposedException, so a
            // content Uri from the FileProvider with this authority is used; a file outside the
            // provider's shared paths makes getUriForFile throw IllegalArgumentException.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                FileProvider.getUriForFile(context, "com.zhiwang.planet", f)
            else
                Uri.fromFile(f)
        }


        // True when target is on the host of the trusted page, ignoring case.
        fun isSameHost(trusted: String?, target: String?) = target != null
                && Uri.parse(trusted ?: "").host?.equals(Uri.parse(target).host, ignoreCase = true) == true

        // A link off the host of the page that a screen trusts goes to the app that opens it (a
        // browser), so neither the token nor the page bridge goes with it; true when handed on.
        // With no such app the link is dropped.
        fun openOutside(context: Context, trusted: String?, target: String?): Boolean
        {
            if (target == null || isSameHost(trusted, target))
                return false
            try
            {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
            } catch (e: ActivityNotFoundException)
            {
            }
            // The caller gets true whether or not an app took the intent, so it must not load the
            // link itself afterwards.
            return true
        }

        // From Lollipop the window draws under a status bar coloured colorPrimary or transparent,
        // while KitKat gets the translucent-status flag. From Marshmallow, unless
        // withoutUseStatusBarColor is set, the visibility is assigned rather than combined, so
        // LAYOUT_STABLE is replaced by FULLSCREEN plus LIGHT_STATUS_BAR's dark icons.
        fun setStatusBar(activity: Activity, useThemestatusBarColor: Boolean, withoutUseStatusBarColor: Boolean)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                val decorView = activity.window.decorView
                // statusBarColor has no effect unless this flag is set.
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

                if (useThemestatusBarColor) activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.colorPrimary) //设置状态栏颜色
                else
                    activity.window.statusBarColor = Color.TRANSPARENT//设置透明
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {//透明状态栏

                val attributes = activity.window.attributes
                attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                if (!withoutUseStatusBarColor)
                    activity.window.decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }


        // Follows the same steps as setStatusBar, but skips FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and
        // uses R.color.white for the themed colour, read with resources.getColor instead of
        // ContextCompat.
        fun setStatusBarEx(activity: Activity, useThemestatusBarColor: Boolean, withoutUseStatusBarColor: Boolean)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                val decorView = activity.window.decorView
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

                if (useThemestatusBarColor) activity.window.statusBarColor = activity.resources.getColor(R.color.white)
                else
                    activity.window.statusBarColor = Color.TRANSPARENT
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                val attributes = activity.window.attributes
                attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                if (!withoutUseStatusBarColor)
                    activity.window.decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }


        // From O, imei is read instead of deviceId. Both need READ_PHONE_STATE, and the lint
        // check for it is suppressed. A device that refuses it (Android 10 on) or has none gives
        // null, and only an id that was read is saved.
        @SuppressLint("MissingPermission", "HardwareIds")
        fun readDeviceId(context: Context): String?
        {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Only SecurityException is caught; any other failure reaches the caller.
            val deviceId = try
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    telephonyManager.imei
                else
                    telephonyManager.deviceId
            } catch (e: SecurityException)
            {
                null
            }
            deviceId?.let { TokenManager.saveDevice(it) }
            return deviceId
        }

        // An empty id when the device gives none.
        fun getDeviceIdWithoutGuarantee(context: Context): String
        {
            return readDeviceId(context) ?: ""
        }
    }
}
