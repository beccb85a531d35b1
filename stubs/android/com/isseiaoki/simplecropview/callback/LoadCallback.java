/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which no registry here serves: only
 * the members this app calls, written from its callers.
 */
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
