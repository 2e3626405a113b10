// Stand-in for the pull-to-refresh library's layout: pulling its one child down from the top calls onRefresh once, then it stays lowered until refreshFinish.
package com.binze.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {
    private final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    // the child's offset while refreshing; a pull refreshes once half its length reaches it
    private final float header = 40 * getResources().getDisplayMetrics().density;
    private OnRefreshListener listener;
    private float downY;
    private boolean pulling, refreshing;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The result is ignored and the child snaps back at once, while the library shows the outcome
     * before hiding its header.
     */
    public void refreshFinish(int result) {
        refreshing = false;
        getChildAt(0).setTranslationY(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View child = getChildAt(0);
        float pull = (e.getY() - downY) / 2;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && !refreshing && pull * 2 > slop && !child.canScrollVertically(-1)) {
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    child.setTranslationY(Math.max(pull, 0));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    refreshing = pull >= header;
                    child.setTranslationY(refreshing ? header : 0);
                    if (refreshing && listener != null) listener.onRefresh(this);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * Never called here, because this layout only handles pulling down, unlike the library,
         * which also loads more on a pull up.
         */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
