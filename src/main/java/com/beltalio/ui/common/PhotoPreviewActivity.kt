/*
 * Shows one image from a list of URLs and can save that image to the device gallery. Callers start
 * the activity through the companion load functions, which pack the URL list, the chosen index and
 * a NodeCoordinate into the Intent. onCreate reads those extras back under the same keys and hands
 * the URL at the index to Glide. Saving goes through the injected UtilPresenter, which
 * initInjection fills; its callback returns either the downloaded File or an error.
 */
package com.beltalio.ui.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.design.widget.Snackbar
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.beltalio.R
import com.beltalio.di.component.DaggerUserComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.mvp.p.UtilPresenter
import com.beltalio.ui.BaseActivity

import java.io.File
import java.io.FileNotFoundException

import javax.inject.Inject

class PhotoPreviewActivity : BaseActivity() {

    val TAG = "PhotoPreviewActivity"

    var index: Int = 0
    lateinit var coordinate: NodeCoordinate
    lateinit var urls: ArrayList<String>

    @Inject
    lateinit var presenter: UtilPresenter


    override fun initInjection() {
        super.initInjection()
        DaggerUserComponent.builder()
                .accountModule(AccountModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_preview)
        // Defaults to 0 when the extra is missing; the index must lie within urls, or urls[index]
        // below throws.
        index = intent.getIntExtra("Index", 0)
        coordinate = intent.getParcelableExtra("Coordinate")
        // The key "ULRS" must be spelled exactly as in load, or the list comes back null.
        urls = intent.getStringArrayListExtra("ULRS")
        Glide.with(this)
                .load(urls[index])
                .into(findViewById<ImageView>(R.id.previewImageView))
    }

    /**
     * Downloads the URL shown; nothing is saved or shown unless the downloaded file exists.
     */
    fun saveLocal(v: View) {
        presenter.downLoadFile(urls[index], object : UtilPresenter.CallBack {
            @Throws(FileNotFoundException::class)
            override fun onDownLoadComplete(f: File) {
                if (f.exists()) {
                    // Adds the file to the MediaStore images collection, using the file name as
                    // its title.
                    MediaStore.Images.Media.insertImage(
                            contentResolver
                            , f.absolutePath, f.name, null)
                    // The scanner broadcast asks the system to index the file at its own path as
                    // well.
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = Uri.fromFile(f)
                    sendBroadcast(intent)

                    // The "查看" action builds a content URI through FileProvider and grants read
                    // permission, so the viewing app can open the file without access to its path.
                    Snackbar.make(findViewById<FrameLayout>(R.id.rootView), "保存成功", Snackbar.LENGTH_LONG)
                            .setAction("查看") { v1 ->
                                val contentUri = FileProvider.getUriForFile(this@PhotoPreviewActivity, "com.zhiwang.planet", f)
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.setDataAndType(contentUri, "image/*")
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                startActivity(intent)
                            }
                            .show()
                }
            }

            override fun onDownLoadFailed(t: Throwable) {
                // Download errors go to the base activity's onError.
                onError(t)
            }
        })
    }

    companion object {
        fun load(context: Context,
                 url: String,
                 coordinate: NodeCoordinate) {
            // The single-URL form wraps the URL in a one-item list and opens it at index 0.
            return load(context, arrayListOf(url), 0, coordinate)
        }

        fun load(context: Context,
                 urls: ArrayList<String>,
                 index: Int,
                 coordinate: NodeCoordinate) {
            val intent = Intent(context, PhotoPreviewActivity::class.java).apply {
                putStringArrayListExtra("ULRS", urls)
                putExtra("Index", index)
                putExtra("Coordinate", coordinate)
            }
            context.startActivity(intent)
        }
    }

}
