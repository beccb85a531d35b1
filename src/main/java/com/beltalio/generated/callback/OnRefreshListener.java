/*
 * Bridges the SmartRefresh OnRefreshListener to a shared Listener, adding the fixed sourceId so
 * the receiver can tell which binding fired.
 */
package com.beltalio.generated.callback;

public final class OnRefreshListener implements com.scwang.smartrefresh.layout.listener.OnRefreshListener {
  final Listener mListener;


  /**
   * Copied unchanged into every callback.
   */
  final int mSourceId;


  public OnRefreshListener(Listener listener, int sourceId) {
    mListener = listener;
    mSourceId = sourceId;
  }


  @Override
  public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
    mListener._internalCallbackOnRefresh(mSourceId, layout);
  }


  public interface Listener {

    void _internalCallbackOnRefresh(int sourceId, com.scwang.smartrefresh.layout.api.RefreshLayout layout);
  }
}
