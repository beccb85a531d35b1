/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which no registry here serves: only
 * the members this app calls, written from its callers.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows a picture and crops the largest centred square of it, scaled to the output size, then
 * saves it in the compress format.
 */
public class CropImageView extends ImageView {
    private Bitmap source;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private int outputWidth;
    private int outputHeight;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Decoding runs on the calling thread before the callback, unlike the library, which loads in
     * the background.
     */
    public void startLoad(Uri uri, LoadCallback callback) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
            if (source == null) {
                throw new IllegalArgumentException("not a picture: " + uri);
            }
            setImageBitmap(source);
            callback.onSuccess();
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    public void startCrop(Uri saveUri, CropCallback cropCallback, SaveCallback saveCallback) {
        Bitmap cropped;
        try {
            // The crop is always the centred square of the whole picture; the library instead
            // crops the frame the user set, in its chosen crop mode.
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                    (source.getHeight() - side) / 2, side, side);
            int width = outputWidth > 0 ? outputWidth : side;
            int height = outputHeight > 0 ? outputHeight : side;
            cropped = Bitmap.createScaledBitmap(square, width, height, true);
            cropCallback.onSuccess(cropped);
        } catch (Exception e) {
            cropCallback.onError(e);
            return;
        }
        try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
            cropped.compress(compressFormat, 100, out);
            saveCallback.onSuccess(saveUri);
        } catch (Exception e) {
            saveCallback.onError(e);
        }
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public void setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }
}
