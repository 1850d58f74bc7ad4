/*
 * Custom row that inflates the cartype layout into itself and holds a TypeModle along with a
 * chosen flag. When the row is clicked, the type name text turns font_black only if
 * setOnClick(true) was called beforehand. The four-argument constructor delegates to the
 * three-argument one, so defStyleRes is not passed on.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirarix.ebus.R;
import com.prirarix.ebus.home.bean.TypeModle;

/**
 * 车型显示控件
 */

public class CarTypeView extends LinearLayout {
    private TypeModle modle;
    private boolean isChoose;

    public CarTypeView(Context context) {
        super(context);
        initView(context);
    }

    public CarTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CarTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CarTypeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);

    }

    private void initView(Context context) {
        View rootView = View.inflate(context, R.layout.cartype, this);
        final TextView typeView = (TextView) rootView.findViewById(R.id.type_name);
        ImageView typeIcon = (ImageView) rootView.findViewById(R.id.type_icon);
        TextView priceView = (TextView) rootView.findViewById(R.id.price);
        // Reads isChoose at click time, not at setup, so later setOnClick calls change how the
        // next click behaves.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isChoose) {
                    typeView.setTextColor(getResources().getColor(R.color.font_black));
                }
            }
        });
    }

    public void setTypeModle(TypeModle modle) {
        this.modle = modle;
    }

    public void setOnClick(boolean isChoose) {
        this.isChoose = isChoose;
    }

}
