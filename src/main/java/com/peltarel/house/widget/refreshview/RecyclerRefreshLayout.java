/*
 * Wraps a RecyclerView and asks for more data when the user scrolls down to the end of the list.
 * On attach it searches its children, depth first, for the first RecyclerView and adds a scroll
 * listener to it once. The listener calls loadMore, which is gated by mIsOnLoading. The caller
 * must call onComplete after loading, or no later load-more callback is made.
 */
package com.peltarel.house.widget.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包裹RecyclerView的容器：列表向下滚动到底部时回调一次加载更多，onComplete之后才会再次回调
 */
public class RecyclerRefreshLayout extends FrameLayout {

    private RecyclerView mRecyclerView;
    private RefreshLayoutListener mListener;
    /**
     * True from a load-more callback until onComplete; it is set even if loading then fails, so
     * onComplete must still be called.
     */
    private boolean mIsOnLoading = false;

    public RecyclerRefreshLayout(Context context) {
        super(context);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface RefreshLayoutListener {
        void onLoadMore();
    }

    public void setListener(RefreshLayoutListener listener) {
        mListener = listener;
    }

    /**
     * 加载结束，可以再次加载更多
     */
    public void onComplete() {
        mIsOnLoading = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check makes a later attach, after a detach, reuse the found view instead of adding a
        // second scroll listener.
        if (mRecyclerView == null) {
            mRecyclerView = findRecyclerView(this);
            if (mRecyclerView != null) {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // 向下滚动到了底部（布局完成时的回调dy为0，不算）
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            loadMore();
                        }
                    }
                });
            }
        }
    }

    private void loadMore() {
        // Without a listener nothing happens and the flag stays false, so a listener set later
        // still gets the next callback.
        if (mListener != null && !mIsOnLoading) {
            mIsOnLoading = true;
            mListener.onLoadMore();
        }
    }

    /**
     * Searches depth first in child order and returns the first RecyclerView found, or null when
     * there is none.
     */
    private static RecyclerView findRecyclerView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView view = findRecyclerView((ViewGroup) child);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }
}
