/*
 * Full-screen ticket menu with two options over a dimmed background. Both options share one click
 * listener. A touch listener on the root dismisses the popup when a finger lifts outside the
 * pop_layout box.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prirarix.ebus.R;

public class MenuPopWin extends PopupWindow {

    private View view;
    private Context mContext;

    public MenuPopWin(Context context, View.OnClickListener onClick) {
        view = LayoutInflater.from(context).inflate(R.layout.ticket_menu, null);
        View mRefundTicket = view.findViewById(R.id.refundTicket);
        View mRefundRule = view.findViewById(R.id.refundRule);

        // Both options report to the same listener, so callers tell them apart by view id.
        mRefundTicket.setOnClickListener(onClick);
        mRefundRule.setOnClickListener(onClick);
        setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view1 = view.findViewById(R.id.pop_layout);

                int top = view1.getTop();
                int left = view1.getLeft();
                int bottom = view1.getBottom();
                int right = view1.getRight();

                int x = (int) event.getX();
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only an ACTION_UP outside the box dismisses. The listener returns true for
                    // every event, so it consumes all touches on the root.
                    if (y < top || x < left || y > bottom || x > right) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Black at alpha 0xb0, about 69 percent opaque, fills the screen behind the menu.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        //动画
        this.setAnimationStyle(R.style.take_photo_anim);
    }
}
