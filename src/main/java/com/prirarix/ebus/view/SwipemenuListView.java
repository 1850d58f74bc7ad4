/*
 * A PullToRefreshListView subclass with no behaviour of its own. Each of its four constructors
 * passes its arguments, including pull mode and animation style, unchanged to the pull-to-refresh
 * library's list view.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SwipemenuListView extends PullToRefreshListView{

    public SwipemenuListView(Context context) {
        super(context);
    }

    public SwipemenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipemenuListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public SwipemenuListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }
}
