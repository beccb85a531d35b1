/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry here serves:
 * only the members this app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds one content view. Pulling down while the content is at its top refreshes; pulling up at
 * its bottom (or, with auto load-more, scrolling to the bottom) loads more. Each calls its
 * listener once and stays in that state until finished.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = false;
    private RefreshState state = RefreshState.None;
    private final int touchSlop;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View content = getContent();
                if (enableAutoLoadMore && content != null && !content.canScrollVertically(1)
                        && content.canScrollVertically(-1)) {
                    autoLoadMore();
                }
            }
        });
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = ev.getY() - downY;
            return (dy > touchSlop && !content.canScrollVertically(-1))
                    || (dy < -touchSlop && !content.canScrollVertically(1));
        }
        return false;
    }

    /**
     * Only the lifted finger is acted on here, and neither the content nor any header or footer
     * moves while the finger drags, unlike the library, which pulls them along with the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop) {
                autoRefresh();
            } else if (dy < -touchSlop) {
                autoLoadMore();
            }
        }
        return true;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        // The listener runs at once, inside this call, with no header shown, whereas the library
        // first animates its header open and calls onRefresh afterwards.
        state = RefreshState.Refreshing;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || state != RefreshState.None) {
            return false;
        }
        state = RefreshState.Loading;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The state goes back to None at once, unlike the library's finishRefresh, which closes
        // the header after a delay and an animation.
        if (state == RefreshState.Refreshing) {
            state = RefreshState.None;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }
}
