/*
 * A crop screen that takes an image Uri from its caller and hands back the Uri of the saved crop.
 * A caller opens it through one of the companion start methods, which put the Uri under the
 * "ImageUri" key and use REQUEST_CROP. onCreate loads that Uri into cropImageView and sets PNG
 * output with a square size given in dp. The confirm menu item starts the crop, which writes to a
 * fixed file. On a successful save, SaveCallBackImpl returns the saved Uri with RESULT_OK and
 * closes the screen; a failed save only logs, so the screen stays open.
 */
package com.beltalio.ui.my

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem

import com.beltalio.R
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.LoadCallback
import com.isseiaoki.simplecropview.callback.SaveCallback

import kotlinx.android.synthetic.main.activity_crop_image.*

import java.io.File

class CropImageActivity : AppCompatActivity() {

    private val TAG = "CropImageActivity"

    private val DEFAULT_MAX_IMAGE_SIZE = 3 * 1024 * 1024

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_image)
        setSupportActionBar(toolbar)

        // The key must match the one both start overloads use, or this reads null.
        val imageUri = intent.getParcelableExtra<Uri>("ImageUri")
        cropImageView.startLoad(imageUri, object : LoadCallback {
            override fun onSuccess() {
            }

            override fun onError(e: Throwable?) {
            }
        })
        cropImageView.compressFormat = Bitmap.CompressFormat.PNG

        // The value converts 80dp to pixels for the device density, so a density of 3.0 gives 240
        // px; toInt truncates any fraction. Using it for both width and height makes the output
        // square.
        val size =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, resources.displayMetrics)
                .toInt()
        cropImageView.outputWidth = size
        cropImageView.outputHeight = size
    }

    private fun createSaveUri(): Uri {
        // Every crop targets the same file name in the external storage root, so each new crop
        // replaces the last one.
        return Uri.fromFile(File(Environment.getExternalStorageDirectory(), "cropped.jpg"))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.crop_image_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.cropConfirm) {
            // The result Intent is set only from SaveCallBackImpl. CropCallbackImpl only logs the
            // bitmap size.
            cropImageView.startCrop(createSaveUri(), CropCallbackImpl(), SaveCallBackImpl())
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Leaving this way sets no result, so the caller receives RESULT_CANCELED.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    inner class LoadCallBackImpl : LoadCallback {
        override fun onSuccess() {
        }

        override fun onError(e: Throwable?) {

        }
    }

    inner class CropCallbackImpl : CropCallback {
        @SuppressLint("LogNotTimber")
        override fun onSuccess(cropped: Bitmap?) {
            // Dividing twice by 1024 turns bytes into megabytes, so 230400 bytes logs as about
            // 0.22 MB.
            Log.i(TAG, "onSuccess: ---bitmap: ${cropped!!.byteCount / 1024f / 1024f} MB")
        }

        override fun onError(e: Throwable?) {

        }
    }


    inner class SaveCallBackImpl : SaveCallback {
        @SuppressLint("LogNotTimber")
        override fun onSuccess(uri: Uri) {
            val resultIntent = Intent()
            resultIntent.data = uri
            // The saved Uri goes back as the Intent data, and the caller matches the result by
            // REQUEST_CROP.
            setResult(Activity.RESULT_OK, resultIntent)
            ActivityCompat.finishAfterTransition(this@CropImageActivity)
        }

        override fun onError(e: Throwable?) {
            Log.i(TAG, "onError: 保存裁切图片失败")
        }
    }

    companion object {
        /**
         * Request code shared by both start overloads. Callers read it to match their result.
         */
        val REQUEST_CROP = 0xFF00

        fun start(activity: Activity, uri: Uri) {
            val intent = Intent(activity, CropImageActivity::class.java)
            intent.putExtra("ImageUri", uri)
            activity.startActivityForResult(intent, REQUEST_CROP)
        }

        /**
         * This overload starts the activity from the fragment, so the fragment gets the result. It
         * uses f.activity as the context.
         */
        fun start(f: Fragment, uri: Uri) {
            val intent = Intent(f.activity, CropImageActivity::class.java)
            intent.putExtra("ImageUri", uri)
            f.startActivityForResult(intent, REQUEST_CROP)
        }
    }
}
