/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which no registry here serves: only
 * the members this app calls, written from its callers.
 */
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}
