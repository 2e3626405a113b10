// Stand-in for the pull-to-refresh library's list: a plain ListView that PullToRefreshLayout pulls.
package com.binze.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableListView extends ListView {
    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
