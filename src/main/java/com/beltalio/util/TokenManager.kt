/*
 * Stores the login token, device id, user id and a first-install marker in one private
 * SharedPreferences file named "DATA", all through static companion functions. init must run
 * before any other call, because every function reads the lateinit context and would throw if it
 * is unset. Login validity comes only from whether Token is non-empty. The two webview helpers
 * return the stored token or user id for request headers. Most writes use commit, which blocks
 * until saved; the first-install marker uses apply.
 */
package com.beltalio.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.beltalio.App

class TokenManager {
    companion object {
        lateinit var context: Application
        fun init(context: App) {
            Companion.context = context
        }

        /**
         * A missing key falls back to "", so both an absent and an empty token count as logged
         * out.
         */
        fun isLoginValid(): Boolean {
            val sp = context.getSharedPreferences("DATA", Context.MODE_PRIVATE)
            return !TextUtils.isEmpty(sp.getString("Token", ""))
        }

        @SuppressLint("ApplySharedPref")
        fun saveToken(it: String?) {
            val sp = context.getSharedPreferences("DATA", Context.MODE_PRIVATE)
            // Passing null removes the key, so isLoginValid then returns false; commit finishes
            // before returning, so an immediate token() call sees the new value.
            sp.edit().putString("Token", it).commit()
        }

        @SuppressLint("ApplySharedPref")
        fun clearToken() {
            val sp = context.getSharedPreferences("DATA", Context.MODE_PRIVATE)
            // clear removes every key in "DATA", not only Token, so the device id, user id and
            // install marker go too, and isFirstTimeInstall reads true again.
            sp.edit().clear().commit()
        }


        fun token(): String {
            val sp = context.getSharedPreferences("DATA", Context.MODE_PRIVATE)
            return sp.getString("Token", "")
        }

        fun saveDevice(deviceId: String) {
            val sp = context.getSharedPreferences("DATA", Context.MODE_PRIVATE)
            sp.edit().putString("deviceId", deviceId).commit()
        }

        fun getDeviceId(): String? {
            val sp = context.getSharedPreferences("DATA", Context.MODE_PRIVATE)
            return sp.getString("deviceId", "")
        }

        fun webviewHeaderToken(): String {
            val s = token()
            // With no stored token, a fixed placeholder string is sent instead of an empty header
            // value.
            if (s.isEmpty()) return "emptytoken13anerfi"
            return s
        }

        fun isFirstTimeInstall(): Boolean
        {
           // An absent or empty marker means a first install; wipeOutFirstTimeInstall writes a
           // non-empty value, which turns this to false.
           return TextUtils.isEmpty(context.getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("KEY_EVER_INSTALLED",""))
        }

        fun wipeOutFirstTimeInstall(){
            context.getSharedPreferences("DATA", Context.MODE_PRIVATE).edit().putString("KEY_EVER_INSTALLED","WELCOME").apply()
        }

        @SuppressLint("ApplySharedPref")
        fun saveUserid(userid: String) {
            val sp = context.getSharedPreferences("DATA", Context.MODE_PRIVATE)
            sp.edit().putString("Userid", userid).commit()
        }

        fun webviewHeaderUserid(): String {
            val sp = context.getSharedPreferences("DATA", Context.MODE_PRIVATE)
            return sp.getString("Userid", "")
        }
    }
}
