/*
 * A two-option toggle built from two TextViews inflated into this LinearLayout. The first option
 * sets type "fromAirport" and the second sets "toAirport". The selected option is drawn white on a
 * green background and the other grey with no background. setType selects from code without
 * notifying anyone. A tap goes through onClick, which updates type, repaints and passes the new
 * type to the OnSwitchClickListener.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirarix.ebus.R;
import com.prirarix.ebus.listener.OnSwitchClickListener;

public class SwitchButton extends LinearLayout implements View.OnClickListener{

    private TextView first;
    private TextView second;
    private String type;
    /**
     * Starts true. The setClickable override writes only this field, so it gates the taps in
     * onClick instead of the view's own clickable state.
     */
    private boolean clickable = true;
    private OnSwitchClickListener onClickListener;

    public SwitchButton (Context context) {
        super(context);
        init(context);
    }

    public SwitchButton (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // This goes through the three-argument constructor, so init runs once here too.
        this(context, attrs, defStyleAttr);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        // Inflating with this as the root attaches the two options as children of this layout.
        View root = View.inflate(context, R.layout.switch_view, this);

        first = (TextView) root.findViewById(R.id.first);
        second = (TextView) root.findViewById(R.id.second);

        first.setOnClickListener(this);
        second.setOnClickListener(this);
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getType() {
        return type;
    }

    /**
     * Repaints but never calls the listener, so code can restore a selection without it being
     * reported as a tap.
     */
    public void setType(String type) {
        this.type = type;

        render();
    }

    private void render() {
        // Any type other than "fromAirport", including null, shows the second option as selected.
        if ("fromAirport".equals(type)) {
            firstRender();
        }else {
            secondRender();
        }
    }

    @Override
    public void onClick(View v) {
        // While disabled, a tap changes nothing: not the type, not the colours, and no callback.
        if (clickable == false) {
            return;
        }

        switch (v.getId()) {
            case R.id.first:
                type = "fromAirport";
                firstRender();

                if (onClickListener != null) {
                    // The listener receives the type string that was just set.
                    onClickListener.onClickListener(type);
                }
                break;
            case R.id.second:
                type = "toAirport";
                secondRender();

                if (onClickListener != null) {
                    onClickListener.onClickListener(type);
                }
                break;
        }
    }

    private void secondRender() {
        first.setTextColor(getResources().getColor(R.color.grey3));
        first.setBackground(null);

        second.setTextColor(getResources().getColor(R.color.white));
        second.setBackground(getResources().getDrawable(R.drawable.commen_green_cricel_bg));
    }

    private void firstRender() {
        first.setTextColor(getResources().getColor(R.color.white));
        first.setBackground(getResources().getDrawable(R.drawable.commen_green_cricel_bg));

        second.setTextColor(getResources().getColor(R.color.grey3));
        second.setBackground(null);
    }

    public void setOnSwitchClickListener(OnSwitchClickListener listener) {
        this.onClickListener = listener;
    }
}
