/*
 * Reads an update record from the launching intent, compares its version with the running build,
 * and shows either a blocking or a dismissible update dialog. Choosing update calls startUpdate,
 * which checks storage write permission and either requests it, points the user to the app's
 * settings page, or hands the record to downLoadApk. downLoadApk shows a progress dialog, shares
 * it with DownLoadService and starts the download, closing the screen when the service calls back.
 * The permitted flag links the steps: onResume reruns onUpdate until permission is known to be
 * granted, so returning from the settings screen shows the dialog again.
 */
package com.beltalio.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.view.WindowManager
import com.afollestad.materialdialogs.MaterialDialog
import com.beltalio.BuildConfig
import com.beltalio.service.CallBack
import com.beltalio.mvp.v.ApkUpdateView
import com.beltalio.mvvm.model.entity.main.UpdateCheck
import com.beltalio.service.DownLoadService
import com.beltalio.util.suicideAfterTransition

class UpdateActivity : BaseActivity(), ApkUpdateView {

    val TAG: String = "UpdateActivity"
    private lateinit var updateCheck: UpdateCheck

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // The record is taken as the first element of the list that start packs, so the extra must
        // hold at least one element.
        updateCheck = intent.getParcelableArrayListExtra<UpdateCheck>("UpdateCheck")[0]
    }

    override fun onResume() {
        super.onResume()
        // onResume runs after onCreate and again after the permission prompt or the settings
        // screen closes, so the update dialog reappears each time until permitted is set.
        if (!permitted) {
            onUpdate(updateCheck)
        }
    }

    override fun onUpdate(updateCheck: UpdateCheck) {
        // A dialog appears only when the reported version is greater than this build's version
        // code; otherwise this screen closes straight away.
        if (BuildConfig.VERSION_CODE < updateCheck.version) {
            // A forceUpdate value of 1 gives a non-cancellable dialog whose only other choice
            // kills this app's process; any other value offers an ignore button that just closes
            // the screen.
            if (updateCheck.forceUpdate == 1) {
                AlertDialog.Builder(this)
                        .setTitle("版本更新")
                        .setCancelable(false)
                        .setMessage("我们已经更新了新的版本，当前版本不可用，请及时更新哦~")
                        .setNegativeButton("退出") { di, i -> Process.killProcess(Process.myPid()) }
                        .setPositiveButton("更新") { di, i -> startUpdate(updateCheck) }
                        .create()
                        .show()
            }else{
                AlertDialog.Builder(this)
                        .setTitle("版本更新")
                        .setMessage("发现新版本，要升级新版本吗？")
                        .setCancelable(false)
                        .setNegativeButton("忽略") { di, i -> suicideAfterTransition(this) }
                        .setPositiveButton("更新") { di, i ->
                            di.dismiss()
                            startUpdate(updateCheck)
                        }
                        .setOnCancelListener { }
                        .create()
                        .show()
            }
        }else{
            suicideAfterTransition(this)
        }

    }

    private fun startUpdate(updateCheck: UpdateCheck) {
        this.updateCheck=updateCheck
        val checkSelfPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // When a rationale should be shown, the dialog's single button requests the permission
        // with code 110; otherwise the dialog offers another request or the app's settings page.
        if (checkSelfPermission!=PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                AlertDialog.Builder(this)
                        .setTitle("申请权限")
                        .setMessage("请求SD卡读写权限，下载最新安装包")
                        .setNegativeButton("允许", { di, i ->
                            ActivityCompat.requestPermissions(this@UpdateActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 110)
                        })
                        .setCancelable(false)
                        .create().show()
            }else{
                AlertDialog.Builder(this)
                        .setTitle("权限不足")
                        .setMessage("没有SD卡读写权限，无法下载最新安装包，请到应用管理页面授予权限")
                        .setNegativeButton("取消") { di, i ->
                            ActivityCompat.requestPermissions(this@UpdateActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 110)
                            di.dismiss()
                        }
                        .setPositiveButton("去设置") { di, i ->

                            val intent = Intent()
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            // The package scheme with this app's package name opens its own
                            // details page in system settings.
                            intent.data = Uri.parse("package:${packageName}")
                            startActivity(intent)

                        }
                        .create().show()
            }
        }else{
            // granted already, so a later resume shows the dialog no more
            permitted = true
            downLoadApk(updateCheck)
        }
    }

    private fun downLoadApk(updateCheck: UpdateCheck) {

        // The progress bar is determinate with a maximum of 100 and cannot be dismissed except
        // through the cancel button, which also stops the download.
        val materialDialog = MaterialDialog.Builder(this)
                .title("版本升级")
                .content("正在下载安装包，请稍候")
                .progress(false, 100, false)
                .cancelable(false)
                .negativeText("取消")
                .onNegative { dialog, _ ->
                    DownLoadService.stopDownload()
                    // For a forced update, cancelling ends the whole process, matching the exit
                    // choice in onUpdate; otherwise only the dialog closes and this screen stays
                    // open.
                    if (updateCheck.forceUpdate==1){
                        Process.killProcess(Process.myPid())
                    }
                    dialog.dismiss()
                }
                .show()

        // The dialog is stored in a static field of DownLoadService before the download starts, so
        // code in the service can reach it.
        DownLoadService.materialDialog = materialDialog

        // The url and md5 come from the update record; the callback closes this activity.
        DownLoadService.start(applicationContext, updateCheck.url, updateCheck.md5, object : CallBack{
            override fun onCallBack() {
                suicideAfterTransition(this@UpdateActivity)
            }
        })
    }

    /**
     * Starts false and becomes true once storage permission is known to be granted, either in
     * startUpdate or in onRequestPermissionsResult.
     */
    var permitted:Boolean = false
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 110) {
                // A single denied result returns early and leaves permitted false, so the next
                // onResume shows the update dialog again; an empty grantResults array passes the
                // loop and counts as granted.
                for (grantResult in grantResults) {
                    if(grantResult!=PackageManager.PERMISSION_GRANTED) return
                }

                permitted = true
                startUpdate(updateCheck)
        }
    }

    companion object {

        /**
         * Wraps the record in a one-element list under the key onCreate reads.
         */
        fun start(context: Context, updateCheck: UpdateCheck ) {

            val intent = Intent(context, UpdateActivity::class.java)
            intent.putParcelableArrayListExtra("UpdateCheck", arrayListOf(updateCheck))
            context.startActivity(intent)

        }
    }
}
