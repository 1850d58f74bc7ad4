/*
 * Wraps the number2_view layout and shows a total in its number child.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirarix.ebus.R;

public class Number2View extends LinearLayout {

    private TextView totalView;
    
    private String total;
    
    public String getTotal() {
        return total;
    }



    /**
     * The field always takes the new value, but the text changes only when that value is
     * non-empty. An empty or null total therefore leaves the old number on screen while getTotal
     * returns the new value.
     */
    public void setTotal(String total) {
        this.total = total;
        if(!TextUtils.isEmpty(total)) {
            totalView.setText(total);
        }
        invalidate();
    }



    public Number2View(Context context) {
        super(context);
        init(context);
    }

    public Number2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Number2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public Number2View(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        this(context, attrs, defStyle);
    }

    private void init(Context context) {
        // Inflated with no parent and then added, so the child gets this LinearLayout's default
        // layout params, not those of its XML root.
        View view = View.inflate(context, R.layout.number2_view, null);
        totalView = (TextView) view.findViewById(R.id.number);
        addView(view);
    }
}
