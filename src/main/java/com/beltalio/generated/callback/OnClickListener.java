/*
 * Adapts View.OnClickListener to a shared Listener, tagging each click with the sourceId fixed at
 * construction. This lets one Listener serve many views.
 */
package com.beltalio.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {
  final Listener mListener;


  final int mSourceId;


  public OnClickListener(Listener listener, int sourceId) {
    mListener = listener;
    mSourceId = sourceId;
  }


  @Override
  public void onClick(android.view.View view) {
    mListener._internalCallbackOnClick(mSourceId, view);
  }


  public interface Listener {

    void _internalCallbackOnClick(int sourceId, android.view.View view);
  }
}
