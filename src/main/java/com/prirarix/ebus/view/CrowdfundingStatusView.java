/*
 * Status row for a crowdfunding order. It inflates crowdfunding_success_item as a full-width child
 * and draws a grey vertical connector beside the row's two items. The string constants are the
 * status codes callers compare against. Every constructor reaches init, because onDraw needs the
 * paint and item views that init sets up.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirarix.ebus.R;

public class CrowdfundingStatusView extends LinearLayout {

    private TextView item1;
    private TextView item2;
    private Paint paint;
    public BaseAdapter adapter;
    private int grayColor;
    private int yellowColor;

    private Context context;

    public CrowdfundingStatusView(Context context) {
        super(context);
        init(context);
        this.context = context;
    }

    public CrowdfundingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CrowdfundingStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



    public CrowdfundingStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes is not passed on, and construction goes through the three-argument form.
        this(context,attrs,defStyleAttr);
    }
    private View view;

    private String TAG = "CrowdfundingStatusView";
    //创建众筹状态
    public final static String Crowdfunding = "0";

    //订单座位状态

    /** 未支付 **/
    public final static String ORDER_ORDER_CROWDFUNDING_UNPAY = "6";
    /** 进行中 **/
    public final static String ORDER_CROWDFUNDING = "2";
    /** 退款中 **/
    public final static String ORDER_ORDER_CROWDFUNDING_REFUND = "5";
    /** 失败 **/
    public final static String ORDER_CROWDFUNDING_FIAL = "4";

    //创建众筹状态
    public final static String Crowdfunding_SUCCESS = "1";
    /** 成功 **/
    public final static String ORDER_CROWDFUNDING_SUCCESS = "3";

    /**
     * Layout inflated by init, which inflates and wires the views only while this id is non-zero.
     */
    private int id = R.layout.crowdfunding_success_item;

    private void init(Context context) {
        this.context = context;
        Log.d("dddddd", "init");
        setWillNotDraw(false);//需要加载这句代码
        // The 25 is raw pixels of left padding, not dp, and onDraw adds it to the connector's x.
        setPadding(25, 0, 0, 0);

        if (id != 0) {
            view = inflate(context, id, null);
            LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(view, p);
            item1 = (TextView) view.findViewById(R.id.item1);
            item2 = (TextView) view.findViewById(R.id.item2);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            yellowColor = getResources().getColor(R.color.font_orange);
            grayColor = getResources().getColor(R.color.grey3);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("dddddd", "onDraw");

        super.onDraw(canvas);
        Drawable[] drawable1 = item1.getCompoundDrawables();
        // x is the center of item1's left compound drawable plus this view's left padding. item1
        // must have a left drawable, or this array slot is null.
        int x = getPaddingLeft() + drawable1[0].getBounds().centerX();
        int y1 = item1.getTop() + item1.getHeight() / 2;
        // The line ends half a drawable height plus 2px above item2's bottom. Example: top 100,
        // height 40 and drawable 20 give 100 + 40 - 10 - 2 = 128.
        int y2 = item2.getTop() + item2.getHeight() - drawable1[0].getIntrinsicHeight() / 2 - 2;
        int color = grayColor;
        paint.setColor(color);
        canvas.drawLine(x, y1, x, y2, paint);
    }
}
