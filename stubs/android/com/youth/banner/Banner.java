/*
 * Stand-in for the youth Banner 1.4 library (com.youth.banner.Banner), written for this app (the
 * library is not served by Maven Central); only the members the app calls. It shows the images as
 * the pages of a ViewPager through the image loader, turns to the next page every 2 s in a loop,
 * and shows a row of dots for the pages.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final long DELAY_TIME = 2000;
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private ImageLoader imageLoader;
    private List<Object> images = new ArrayList<>();

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // The modulo sends the last page straight back to page 0, so the pager scrolls back
            // across every page. The library instead pads the list with an extra page at each end
            // so the loop looks seamless. This stub also never pauses the timer while the user
            // drags a page, unlike the library, which stops autoplay on touch and resumes it on
            // release.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
            postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int padding = dp(8);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * The app passes 6 (bottom centre), where the dots already sit.
     */
    public Banner setIndicatorGravity(int type) {
        // The gravity is ignored in this stub, unlike the library, which moves the indicator to
        // the asked position.
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = new ArrayList<>(images);
        return this;
    }

    public Banner start() {
        removeCallbacks(turnPage);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(imageView);
                imageLoader.displayImage(getContext(), images.get(position), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dot, lp);
        }
        showDot(0);
        if (images.size() > 1) {
            postDelayed(turnPage, DELAY_TIME);
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(turnPage);
        if (images.size() > 1) {
            postDelayed(turnPage, DELAY_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private void showDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
