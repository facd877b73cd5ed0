/*
 * Watches touches on their way through without consuming them. ACTION_DOWN records the start Y
 * only when the list is scrolled to its top. ACTION_UP fires the listener when the finger has
 * moved down far enough. The refreshing flag blocks a second call until onRefreshComplete clears
 * it.
 */
package com.welritix.app.directory.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh: pulling down from the top of the list by more than
 * PULL_DISTANCE pixels calls the OnRefreshListener once, until onRefreshComplete.
 */
public class SearchListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Compared with the raw Y difference in pixels. A press at y=10 released at y=300 moves 290,
     * which is more than 150, so it fires.
     */
    private static final int PULL_DISTANCE = 150;

    private OnRefreshListener onRefreshListener;
    private boolean pullRefreshEnabled;
    private boolean autoFetchMore;
    private boolean refreshing;
    /**
     * A value of -1 means no pull started at the top. The ACTION_UP check tests for >= 0.
     */
    private float pullStartY = -1;

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void pullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void setAutoFetchMore(boolean autoFetchMore) {
        this.autoFetchMore = autoFetchMore;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    private boolean atTop() {
        // An empty list counts as at the top. Otherwise the first item must be visible with its
        // top not scrolled above the top padding.
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = atTop() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Every condition must hold. A disabled pull, a refresh already running, a press
                // that began below the top or a missing listener each skips the call.
                if (pullRefreshEnabled && !refreshing && pullStartY >= 0 && onRefreshListener != null
                        && event.getY() - pullStartY > PULL_DISTANCE) {
                    refreshing = true;
                    onRefreshListener.onRefresh();
                }
                // Reset after every release, so the next gesture needs its own ACTION_DOWN at the
                // top.
                pullStartY = -1;
                break;
            default:
                break;
        }
        // The event still reaches ListView, so scrolling and row taps work as usual.
        return super.dispatchTouchEvent(event);
    }
}
