/*
 * Clips its image to a circle centred in the view, with a radius of half the shorter side.
 */
package com.talranex.massage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形图片（头像），按宽高中较短的一边裁成圆
 */
public class CircleImageView extends AppCompatImageView {
    private final Path path = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is a field reused on every draw, so it is reset first; otherwise each draw
        // would add another circle.
        path.reset();
        // Example: 100 wide and 80 high gives centre (50, 40) and radius 40, so the circle touches
        // the top and bottom edges.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The clip is set before super.onDraw so the drawable itself is cut to the circle.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
