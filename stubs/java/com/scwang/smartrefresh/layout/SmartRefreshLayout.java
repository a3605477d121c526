/* Stand-in for SmartRefreshLayout 1.1.x (not served): SmartRefreshLayout, a plain container of its content child that starts a
 * refresh on a pull down (content at its top) or autoRefresh(), and a load-more on a pull up (content at its end) or
 * autoLoadMore(), calling the listeners; finishRefresh/finishLoadMore end them. No header or footer is drawn. */
package com.scwang.smartrefresh.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, the content is not dragged along with the finger and nothing is drawn. Any
 * pull past the touch slop at the top or bottom edge starts a refresh or load-more when the finger
 * lifts, rather than needing a pull past a header's trigger height.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    private float mDownY;
    private int mPull; // 1 pulling down, -1 pulling up, 0 none

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /**
     * success is ignored and the refresh ends at once, whereas the library shows the result in its
     * header and animates the header closed.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        mRefreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        mLoading = false;
        return this;
    }

    /**
     * The listener is called at once, before this returns, whereas the library first animates its
     * header open.
     */
    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mRefreshing || mLoading) {
            return false;
        }
        mLoading = true;
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    // ---- pull gestures ----

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private int pullDirection(float dy) {
        if (Math.abs(dy) <= mTouchSlop) {
            return 0;
        }
        View content = content();
        if (dy > 0 && mEnableRefresh && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < 0 && mEnableLoadMore && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mPull = pullDirection(ev.getY() - mDownY);
                return mPull != 0;
            default:
                break;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                return mEnableRefresh || mEnableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0) {
                    mPull = pullDirection(ev.getY() - mDownY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                int pull = mPull;
                mPull = 0;
                if (pull > 0) {
                    autoRefresh();
                } else if (pull < 0) {
                    autoLoadMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPull = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
