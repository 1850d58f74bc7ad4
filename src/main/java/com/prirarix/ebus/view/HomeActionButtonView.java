/*
 * Icon button with a red count badge painted over its upper right area. setCountText turns a count
 * into badge text. measureData sizes that text and pads the icon's container to make room, and
 * onDraw paints the rounded badge with the text on top. While the text is empty nothing is
 * painted.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.R;
import com.prirarix.ebus.util.LogUtils;

public class HomeActionButtonView extends LinearLayout {

    private Paint mPaint;
    private float textWidth, textHeight;
    /**
     * Badge text, which stays empty until a positive count is set.
     */
    private String countText = "";
    /**
     * Inner gap around the badge text, replaced by 5dp in pixels during init.
     */
    private float padding = 10f;
    private Context context;
    private Bitmap icon;
    private Drawable iconDrawable;
    private ImageView imageView;

    public HomeActionButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        this.context = context;
    }

    public HomeActionButtonView(Context context) {
        this(context, null);
    }

    public HomeActionButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // Needed so this LinearLayout runs onDraw and paints the badge.
        this.setWillNotDraw(false);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        int size = UIUtils.sp2px(context, 12);
        mPaint.setTextSize(size);

        LayoutInflater mInflater = LayoutInflater.from(context);
        ViewGroup mParent = (ViewGroup) mInflater.inflate(R.layout.home_action_button_view, this);
        imageView = (ImageView) mParent.findViewById(R.id.image);
        iconDrawable = imageView.getDrawable();
        // The layout's image must be a BitmapDrawable, because its bitmap width positions the
        // badge.
        icon = ((BitmapDrawable) iconDrawable).getBitmap();
        padding = UIUtils.dpi2px(context, 5);

        // Runs with empty text here, so the initial padding is 0 above and below and twice the gap
        // on the right.
        measureData();
    }

    public void setCountText(int count) {

        // Zero or negative counts return without change, so any earlier badge stays. Counts above
        // 99 show 99+.
        if (count <= 0) {
            return;
        } else if (count > 99) {
            countText = "99+";
        } else {
            countText = count + "";
        }
        measureData();

        invalidate();


    }

    private void measureData() {
        Rect bounds = new Rect();
        mPaint.getTextBounds(countText, 0, countText.length(), bounds);
        textWidth = bounds.width();
        textHeight = bounds.height();
        // The badge is made at least as wide as the text is tall, so a single digit gets a badge
        // no narrower than it is high.
        if (textWidth > textHeight)
            textWidth = textWidth;
        else
            textWidth = textHeight;

        // adjust converse height
        int offseY = (int) (textHeight);
        int right = (int) (textWidth + padding + padding);

        LinearLayout mLinearLayout = (LinearLayout) imageView.getParent();
        // Pads the icon's parent by the text height above and below and by the badge width on the
        // right, reserving the room the badge draws into.
        mLinearLayout.setPadding(0, offseY, right, offseY);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(countText)) {
            return;
        }
        //circle
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.FILL);
        float textWidth2 = textWidth / 2;

        // The badge starts at three quarters of the icon width, using integer division. The text
        // center lies a further gap plus half the text width to the right.
        float startX = icon.getWidth() - icon.getWidth() / 4 + padding + textWidth2;
        // The badge's vertical center sits a quarter text height below the image's top.
        float startY = imageView.getTop() + textHeight / 4;

        RectF rectF = new RectF();
        // Example: an icon 48 wide, a gap of 10 and text 14 wide give left 36 and right 36 + 20 +
        // 14 = 70.
        rectF.left = icon.getWidth() - icon.getWidth() / 4;
        rectF.right = icon.getWidth() - icon.getWidth() / 4 + padding + padding + textWidth;
        rectF.top = startY - textHeight / 2 - padding;
        rectF.bottom = startY + textHeight / 2 + padding;

        canvas.drawRoundRect(rectF, 30, 30, mPaint);

        //text
        mPaint.setColor(Color.WHITE);
        LogUtils.info("dimen", "startX:" + startX);
        LogUtils.info("dimen", "textWidth:" + textWidth2);
        // The text's left edge works out to badge left + gap + 1, and its baseline sits half a
        // text height below the center, less 1px.
        canvas.drawText(countText, startX - textWidth2 + 1, startY + textHeight / 2 - 1, mPaint);

    }
}
