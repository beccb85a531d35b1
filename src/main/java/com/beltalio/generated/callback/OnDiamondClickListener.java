/*
 * Forwards ShuffleLayout diamond clicks to a shared Listener, adding the sourceId given at
 * construction before the layout, text and view.
 */
package com.beltalio.generated.callback;

import com.beltalio.widget.ShuffleLayout;

public final class OnDiamondClickListener implements ShuffleLayout.OnDiamondClickListener {
  final Listener mListener;


  final int mSourceId;


  public OnDiamondClickListener(Listener listener, int sourceId) {
    mListener = listener;
    mSourceId = sourceId;
  }


  @Override
  public void onDiamondClick(com.beltalio.widget.ShuffleLayout layout, java.lang.String text, android.view.View view) {
    // Arguments pass through unchanged. mListener must be non-null, or this call throws
    // NullPointerException.
    mListener._internalCallbackOnDiamondClick(mSourceId, layout, text, view);
  }


  public interface Listener {

    void _internalCallbackOnDiamondClick(int sourceId, com.beltalio.widget.ShuffleLayout layout, java.lang.String text, android.view.View view);
  }
}
