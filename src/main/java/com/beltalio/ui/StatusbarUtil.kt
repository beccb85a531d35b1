/*
 * Static helpers for the system status bar: one paints it with a color resource on Lollipop and
 * later, and one reads its height in pixels from the platform's dimension resources.
 */
package com.beltalio.ui

import android.content.Context
import android.os.Build
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager

class StatusbarUtil {
    companion object {
        /**
         * Below Lollipop nothing happens, because Window.setStatusBarColor exists only from that
         * API level; colorRes is a resource id that ContextCompat.getColor turns into a color.
         */
        fun setStatusBarColor(activity: FragmentActivity, colorRes: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                //设置状态栏颜色
                window.statusBarColor = ContextCompat.getColor(activity, colorRes)
            }
        }

        fun getStatusbarHeight(context: Context): Int {
            // Looks up the platform's status_bar_height dimension by name and converts it to whole
            // pixels; height starts at 0 as the value returned when the branch below is skipped.
            val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            var height = 0
            if (resId != -1) {
                height = context.resources.getDimensionPixelSize(resId)
            }
            return height
        }

        fun setImmersive(activity: AppCompatActivity) {
        }
    }
}
