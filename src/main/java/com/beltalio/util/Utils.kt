package com.beltalio.util

import android.app.Activity
import android.support.annotation.DrawableRes
import com.beltalio.BuildConfig
import com.beltalio.R

object Utils {

    fun setStatusBar(activity: Activity?, useThemeColor: Boolean, withoutUseStatusBarColor: Boolean) {
        activity?.let { AppHelper.setStatusBar(it, useThemeColor, withoutUseStatusBarColor) }
    }

    /**
     * A relative avatar path gets the site's address in front.
     */
    fun fixAvatarUrlPrefix(url: String): String {
        return if (url.isEmpty() || url.startsWith("http")) url else BuildConfig.BASE_URL + url.trimStart('/')
    }

    /**
     * The badge of a VIP level: 2 is SVIP, any other the gold card.
     */
    @DrawableRes
    fun vipIcon(level: String?): Int {
        return if (level == "2") R.drawable.ic_vip_svip else R.drawable.ic_vip_gold
    }
}
