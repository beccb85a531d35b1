/*
 * Extension helpers for Android screens and RxJava streams. They build an install intent for an
 * APK file, convert sizes to pixels, toggle view visibility, wrap fragments in a pager adapter,
 * start or finish activities, and copy text to the clipboard. On the Rx side they pick threads,
 * unwrap ResponseWrapper replies into data or errors, and tie subscriptions to an activity
 * lifecycle. The @JvmName functions at the end give Java callers plain static entry points to the
 * same helpers.
 */
package com.beltalio.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.beltalio.exception.ExpiredException
import com.beltalio.mvvm.model.ResponseWrapper
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 结合FileProvider，构建用于安装应用的Intent
 */
fun File.installIntent(context: Context): Intent {
    // Below API N the APK is passed as a file URI in a new task. From N on, file URIs may not
    // leave the app, so a FileProvider content URI is used with read and write grants; its
    // authority must match a provider declared in the manifest. No action is set on that branch.
    val i = Intent()
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        i.action = Intent.ACTION_INSTALL_PACKAGE
        i.setDataAndType(Uri.fromFile(this),
                "application/vnd.android.package-archive")
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    } else {
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        i.setDataAndType(
                FileProvider.getUriForFile(context, "com.zhiwang.planet", this),
                "application/vnd.android.package-archive")
    }
    // Pins the intent to the platform package installer package on both branches.
    i.`package` = "com.android.packageinstaller"
    return i
}

val Number.dp: Int
    get() {
        // Uses the system display density, not a context's, and drops any fraction before scaling.
        // For example, 10.dp at density 2.75 is 27.5, which truncates to 27.
        val scale = Resources.getSystem().displayMetrics.density
        return (this.toInt() * scale).toInt()
    }

val View.centerX: Float
    get() {
        // width / 2 is integer division, so a width of 101 adds 50.
        return x + (width / 2)
    }

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setGone() {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

fun View.setInvisible() {
    // Only a VISIBLE view changes; a GONE view stays GONE.
    if (visibility == View.VISIBLE) {
        visibility = View.INVISIBLE
    }
}

/**
 * 创建一个基本的FragmentPagerAdapter
 */
fun Any.createFragmentPagerAdapter(
        titles: List<String>,
        fm: FragmentManager,
        fragments: List<Fragment>): FragmentPagerAdapter {
    // The count comes from fragments, so titles needs at least as many entries. Both lists are
    // held by reference, not copied.
    return object : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): String {
            return titles[position]
        }
    }
}

fun Fragment.quickStartActivity(clazz: Class<*>) {
    startActivity(Intent(context, clazz))
}

fun AppCompatActivity.quickStartActivity(clazz: Class<*>) {
    startActivity(Intent(this, clazz))
}

fun AppCompatActivity.suicideAfterTransition() {
    ActivityCompat.finishAfterTransition(this)
}

fun <T> Observable<T>.androidSchedule(): Observable<T> {
    return subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Flowable<T>.androidSchedule(): Flowable<T> {
    return subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}


/**
 * Replies are checked in a fixed order: ok emits data, auth expiry raises ExpiredException, and
 * anything else raises a plain Throwable carrying errMsg.
 */
fun <T : Any> Observable<ResponseWrapper<T?>>.responseFunc(): Observable<T> {
    return flatMap { t ->
        Observable.create<T> {
            if (t.isOk()) {
                it.onNext(t.data!!)
            } else if (t.isAuthExpired()) {
                it.onError(ExpiredException(t.errMsg))
            } else {
                it.onError(Throwable(t.errMsg))
            }
        }
    }
}

/**
 * On success the inner stream completes without emitting, so subscribers only see completion or an
 * error.
 */
fun Observable<ResponseWrapper<Void?>>.responseVoidFunc(): Observable<Void> {
    return flatMap { t ->
        Observable.create<Void> {
            if (t.isOk()) {
                it.onComplete()
            } else if (t.isAuthExpired()) {
                it.onError(ExpiredException(t.errMsg))
            } else {
                it.onError(Throwable(t.errMsg))
            }
        }
    }
}


fun <T> Maybe<T>.androidSchedule(): Maybe<T> {
    // Subscription still happens on io and results arrive on main, whatever order the two calls
    // are in.
    return observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
}

fun <T> AppCompatActivity.androidAutoDispose(): AutoDisposeConverter<T> {
    // Disposes each subscription at the lifecycle event that matches the one it was made in, e.g.
    // onCreate to onDestroy.
    return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))
}

fun Context.copy(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("", text)
    clipboard.primaryClip = clip
}

fun Context.sp2px(sp: Float): Int {
    // Adding 0.5 rounds to the nearest pixel: 14sp at scaledDensity 2.625 is 36.75, plus 0.5 gives
    // 37.25, so 37.
    return (sp * resources.displayMetrics.scaledDensity + 0.5f).toInt()
}

fun quickStartActivity(context: Context, clazz: Class<*>) = context.startActivity(Intent(context, clazz))

/**
 * Without the JvmName, this would compile to the same JVM signature as
 * Fragment.quickStartActivity(Class), which clashes. The same holds for copy and the later
 * wrappers.
 */
@JvmName("quickStartActivityFrom")
fun quickStartActivity(fragment: Fragment, clazz: Class<*>) = fragment.quickStartActivity(clazz)

fun suicideAfterTransition(activity: Activity) = ActivityCompat.finishAfterTransition(activity)

@JvmName("copyTo")
fun copy(context: Context, text: String) = context.copy(text)

@JvmName("installIntentOf")
fun installIntent(file: File, context: Context) = file.installIntent(context)

@JvmName("androidAutoDisposeOf")
fun <T> androidAutoDispose(activity: AppCompatActivity): AutoDisposeConverter<T> = activity.androidAutoDispose()
