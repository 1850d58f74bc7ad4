/*
 * Rebuilds a circular clip path from the current size on every onDraw and draws the image through
 * it.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image clipped to the largest circle centred in the view (avatar).
 */
public class RoundImageView extends ImageView {
    /**
     * One Path is reused across draws and reset each time, so drawing allocates no new path.
     */
    private final Path mClipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        mClipPath.reset();
        // A 100x60 view gets centre (50, 30) and radius 30. The background is drawn before onDraw,
        // so the background is not clipped.
        mClipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // save and restore keep the clip from reaching any drawing done after onDraw.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
