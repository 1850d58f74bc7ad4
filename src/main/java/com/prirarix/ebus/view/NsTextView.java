/*
 * Draws its text one character at a time, wrapping when the next character would not fit inside
 * the padding and breaking at each newline. The two-argument constructor copies the text size,
 * color and padding into its own paint. onDraw then places every glyph itself instead of using
 * TextView's layout, and sets the height from the number of lines.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Description: 自定义textview,逐字绘制文字并自动换行
 */

public class NsTextView extends TextView {

    private String text;

    private float textSize;

    private int textColor;

    private float textShowWidth;

    private Paint paint = new Paint();

    private int k = 0;

    private float paddingLeft;

    private float paddingRight;

    public NsTextView(Context context) {
        super(context);
    }

    public NsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.text = getText().toString();
        this.textSize = getTextSize();
        this.textColor = getTextColors().getDefaultColor();
        this.paddingLeft = getPaddingLeft();
        this.paddingRight = getPaddingRight();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
    }

    public NsTextView(Context context, AttributeSet attrs, int defstyle) {
        this(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width for glyphs is recomputed on each draw from the measured width minus the
        // padding captured in the constructor.
        textShowWidth = getMeasuredWidth() - paddingLeft - paddingRight;
        this.text = getText().toString();
        if (text == null) {//字符串为空则跳出方法
            return;
        }
        float containWidth = 0;//单行字符所占的宽
        int enterNum = 1;//记录行数
        int startOffsetX = 0;//y方向累计的行间距
        int offsetY = 1;//当前行号
        float everyWidth = 0;//单个字符的宽度
        char[] chars = text.toCharArray();//把字符串变为字符数组
        paint.setColor(this.getCurrentTextColor());//设置画笔颜色
        for (int i = 0; i < chars.length; i++) {
            everyWidth = paint.measureText(chars, i, 1);//得到字符占的宽度
            if (chars[i] == '\n') {//判断字符是否是换行符，是则换行且不绘制
                startOffsetX = startOffsetX + 10;
                enterNum++;
                offsetY++;
                containWidth = 0;
            } else {
                // Wraps when the room left is narrower than the glyph: with 100 available, 90 used
                // and a glyph 12 wide, 10 < 12, so the glyph starts a new line at paddingLeft.
                if (textShowWidth - containWidth < everyWidth) {//判断行的宽度加上单个字符的宽度是否大于控件宽度
                    startOffsetX = startOffsetX + 10;
                    enterNum++;
                    offsetY++;
                    containWidth = 0;//保留行宽重置
                }
                canvas.drawText(chars, i, 1, paddingLeft + containWidth, (float) textSize * (offsetY) + startOffsetX, paint);
                containWidth += everyWidth;
            }

        }
        // Height grows with the line count: two lines at textSize 30 give 2 * 30 + 2 * 10 = 80.
        setHeight((offsetY) * (int) textSize + enterNum * 10);
    }
}
