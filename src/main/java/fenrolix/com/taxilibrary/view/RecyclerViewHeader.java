/*
 * Makes a header look like part of a RecyclerView: attachTo puts the list and the header in a
 * FrameLayout in the list's old slot, reserves the header's height above adapter row 0 with an
 * item decoration, and on each scroll follow shifts the header with that row. attachTo needs the
 * list already in a parent.
 */
package fenrolix.com.taxilibrary.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的头部视图：放在列表上方，列表第一项让出头部的高度，头部随列表一起滚动
 */
public class RecyclerViewHeader extends RelativeLayout {

    private RecyclerView recycler;

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public static RecyclerViewHeader fromXml(Context context, int layoutRes) {
        RecyclerViewHeader header = new RecyclerViewHeader(context);
        View.inflate(context, layoutRes, header);
        return header;
    }

    /**
     * 把列表换成一个 FrameLayout（沿用列表原来的布局参数），列表和头部都放在里面
     */
    public void attachTo(RecyclerView recyclerView) {
        recycler = recyclerView;
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        // Index and params are read before removal so the wrapper takes the list's exact slot and
        // size.
        int index = parent.indexOfChild(recyclerView);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        parent.removeViewAt(index);
        FrameLayout wrapper = new FrameLayout(getContext());
        wrapper.addView(recyclerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added second, so it draws above the list.
        wrapper.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.addView(wrapper, index, params);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    // getHeight is 0 until the header is laid out; the layout listener below
                    // recomputes the offsets once the height changes.
                    outRect.top = getHeight();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                follow();
            }
        });
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only height changes matter, since the reserved gap equals the header height.
                if (bottom - top != oldBottom - oldTop) {
                    recycler.invalidateItemDecorations();
                }
            }
        });
    }

    /**
     * 第一项可见时头部贴在它的上方，否则移出可见区域
     */
    private void follow() {
        View first = recycler.getChildCount() > 0 ? recycler.getChildAt(0) : null;
        if (first == null) {
            setTranslationY(0);
        } else if (recycler.getChildAdapterPosition(first) == 0) {
            // getDecoratedTop includes the reserved gap: with a 150-px header and row 0 scrolled
            // up 40 px, the view top is 110 and this returns -40.
            setTranslationY(recycler.getLayoutManager().getDecoratedTop(first));
        } else {
            // Row 0 is off screen, so the header moves up by its own height, out of view.
            setTranslationY(-getHeight());
        }
    }
}
