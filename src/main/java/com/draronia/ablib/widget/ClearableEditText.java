/*
 * EditText that draws a clear icon at its right edge while it holds text, and empties itself when
 * that icon is tapped. A text watcher keeps mHideClearButton and an extra right padding in step
 * with whether the text is empty. onDraw positions the icon and stores its bounds, and
 * onTouchEvent hit-tests against those stored bounds, so a tap only registers once the icon has
 * been drawn. With mShowLoading set, a rotating two-arc ring is drawn in the icon's place instead.
 */
package com.draronia.ablib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.draronia.ablib.R;

/**
 * 自定义带清除按钮的EditText
 */
public class ClearableEditText extends EditText {
    /**
     * Added to the right padding while text is present so that typed text does not run under the
     * icon.
     */
    private final int EXTRA_RIGHT_PADDING = 50;
    private final int RING_WIDTH = 5;

    private int startAngle = 0;
    private Paint paint;

    private Rect mClearRect;
    private Rect mRectDrawable;
    private Drawable mClearDrawable;

    private boolean mClickingClear;
    private boolean mHideClearButton;
    private boolean mClearable;
    private boolean mShowLoading = false;
    /**
     * Records whether the 50 px is currently added, so it is added and removed exactly once in
     * each direction.
     */
    private boolean isSetedExtraRightPadding;

    /**
     * This constructor leaves mClearable false, so the icon is never drawn or handled.
     */
    public ClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray localTypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);
        // Defaults to true when the attribute is absent.
        mClearable = localTypedArray.getBoolean(R.styleable.ClearableEditText_is_clearable, true);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        mHideClearButton = true;

        mClearRect = new Rect();
        mRectDrawable = new Rect();
        mClearDrawable = getResources().getDrawable(R.drawable.delete);

        addTextChangedListener(mTextWatcher);
    }

    public Drawable getClearDrawable() {
        return mClearDrawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean intercepted = false;

        if (mClearable) {
            // Copies the bounds last set in onDraw, grows them by 20 px on each side and shifts
            // them left by the horizontal scroll, because those bounds are in scrolled drawing
            // coordinates while touch points are view-relative. For example, bounds 300..340 with
            // scroll 0 give a hit range of 280..360.
            Rect buttonRect = new Rect(mClearDrawable.getBounds());
            buttonRect.top -= 20;
            buttonRect.bottom += 20;
            buttonRect.left -= getScrollX() + 20;
            buttonRect.right += 20 - getScrollX();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (buttonRect.contains((int) event.getX(), (int) event.getY())) {
                    mClearDrawable.setState(new int[]{android.R.attr.state_pressed});
                    // Records that the press began on the icon, so an UP on the icon clears the
                    // text only when the DOWN also landed there.
                    mClickingClear = true;
                    intercepted = true;
                }
            }

            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            }

            else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mClickingClear) {
                    if (buttonRect.contains((int) event.getX(), (int) event.getY())) {
                        setText("");

                        requestFocus();
                        intercepted = true;
                    }
                }
                // Reset on every UP, whether or not it landed on the icon, so dragging off the
                // icon cancels the clear.
                mClearDrawable.setState(null);
                mClickingClear = false;
            }

        }

        if (!intercepted) {
            // Only touches the icon did not consume reach the normal EditText handling, such as
            // cursor placement.
            intercepted = super.onTouchEvent(event);
        } else {
            postInvalidate();
        }

        return intercepted;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mClearable) {
            return;
        }
        if (mHideClearButton) {
            return;
        }

        getDrawingRect(mRectDrawable);

        // Places the icon 10 px in from the right of the visible drawing rect and centres it
        // vertically: a rect 0..100 high with a 40 px icon gives top 30 and bottom 70.
        mClearRect.left = mRectDrawable.right - mClearDrawable.getIntrinsicWidth() - 10;
        mClearRect.top = mRectDrawable.top +
                (mRectDrawable.bottom - mRectDrawable.top -
                        mClearDrawable.getIntrinsicHeight()) / 2;
        mClearRect.right = mClearRect.left + mClearDrawable.getIntrinsicWidth();
        mClearRect.bottom = mClearRect.top + mClearDrawable.getIntrinsicHeight();

        if (!mShowLoading) {
            mClearDrawable.setBounds(mClearRect);
            mClearDrawable.draw(canvas);
        } else {
            RectF rectf = new RectF(mClearRect.left, mClearRect.top, mClearRect.right,
                    mClearRect.bottom);
            paint.setARGB(200, 200, 200, 200);
            paint.setStrokeWidth(RING_WIDTH);
            canvas.drawArc(rectf, startAngle + 180, 180, false, paint);
            paint.setARGB(30, 215, 215, 215);
            canvas.drawArc(rectf, startAngle + 0, 180, false, paint);
            // Advances 10 degrees per frame and wraps to 0 after 170, so the ring's start angle
            // stays within 0..170.
            startAngle += 10;
            if (startAngle == 180)
                startAngle = 0;
            super.onDraw(canvas);
            // Requesting another frame from inside onDraw keeps the ring animating for as long as
            // loading is shown.
            invalidate();
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Empty text hides the icon; onDraw checks this flag before drawing anything.
            mHideClearButton = TextUtils.isEmpty(text);
            setRightExtraPadding(s);
        }
    };

    /**
     * 有文字时为右边清除按钮增加额外padding，文字清空时去掉
     */
    private void setRightExtraPadding(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            if (isSetedExtraRightPadding) {
                isSetedExtraRightPadding = false;
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() - EXTRA_RIGHT_PADDING, getPaddingBottom());
            }
        } else if (!isSetedExtraRightPadding) {
            isSetedExtraRightPadding = true;
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + EXTRA_RIGHT_PADDING, getPaddingBottom());
        }
    }

}
