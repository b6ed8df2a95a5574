package com.talranex.massage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.talranex.massage.util.MyLogUtil;

import fenrolix.com.taxilibrary.utils.ScreenUtil;

/**
 * Moves under the finger, kept within the screen, and treats a touch without movement as a click.
 * Each move shifts the view by the change in raw coordinates since the last event and applies it
 * at once with layout. It also copies the new position into its RelativeLayout margins. On release
 * it gets fresh 40 dp params at that position. The drag size is taken from the first size change.
 */
public class DragImageView extends AppCompatImageView {

    private final int screenWidth;
    private final int screenHeight;
    private int lastX;
    private int lastY;
    private boolean isMove;
    private Context mContext;
    private int width,height;

    public DragImageView(Context context) {
        this(context,null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // The bottom limit is the display height minus 50 px.
        screenHeight = dm.heightPixels-50;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MyLogUtil.e("onSizeChanged   " + w +"      "+h);
        // Only the first reported size is kept; later resizes do not change the box used for
        // clamping.
        if (width == 0){
            width = w;
            height = h;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event ) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MyLogUtil.e("ACTION_DOWN");
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                MyLogUtil.e("ACTION_MOVE");
                int dx = (int) event.getRawX()- lastX;
                int dy = (int) event.getRawY() - lastY;
                isMove = true;
                int left = getLeft() + dx;
                int top = getTop() + dy;
                int right = left + width;
                int bottom = top + height;

                // Clamping example: with screen width 1080 and width 120, a computed left of 1000
                // gives right 1120, so right becomes 1080 and left 960.
                if (left < 0){
                    left = 0;
                    right = width;
                }
                if (right > screenWidth){
                    right = screenWidth;
                    left = right - width;
                }

                if (top < 0){
                    top = 0;
                    bottom = height;
                }
                if (bottom > screenHeight){
                    bottom = screenHeight;
                    top = bottom - height;
                }

                layout(left, top, right, bottom);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                // The cast requires a RelativeLayout parent; the margins are kept in step so a
                // later layout pass places the view where it was dragged.
                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                mLayoutParams.leftMargin = left;
                mLayoutParams.topMargin = top;
                break;
            case MotionEvent.ACTION_UP:
                MyLogUtil.e("ACTION_UP");
                RelativeLayout.LayoutParams squareParams = new RelativeLayout.LayoutParams(
                        ScreenUtil.dp2px(mContext,40),
                        ScreenUtil.dp2px(mContext,40));
                squareParams.setMargins(getLeft(), getTop(), 0, 0);
                setLayoutParams(squareParams);
                // Any move event sets isMove, so only a touch with no move events reaches here.
                // lastX then comes from the down event, and a delta below 3 px on either axis,
                // negative included, counts as a tap.
                if (!isMove) {
                    int tapDx = (int) event.getRawX()- lastX;
                    int tapDy = (int) event.getRawY()- lastY;
                    if (tapDx < 3 || tapDy < 3){
                        performClick();
                    }
                }
                isMove = false;
                break;
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }
}
