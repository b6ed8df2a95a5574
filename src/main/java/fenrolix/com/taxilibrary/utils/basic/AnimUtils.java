/*
 * Starts one-off animations on a View. Two methods run a view-animation translation along a single
 * axis and pass each callback on to the caller's listener. Two overloads animate a named float
 * property through an ObjectAnimator wrapped in an AnimatorSet. The translation methods keep the
 * view drawn at its end offset, then swap in a zero-offset translation once the listener has seen
 * the end. Each call builds fresh animation objects and starts them at once, so calls share no
 * state.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimUtils {

    public static void horizontalAnim(final View view, float toX, long duration, final Animation.AnimationListener listener) {
        // Offsets are in pixels relative to the view's own position, from 0 to toX with no
        // vertical change; for example, toX = -200 slides it 200 pixels left.
        Animation translateAnimation = new TranslateAnimation(0, toX, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(duration);
        // Each callback calls listener without a null check, so listener must not be null.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.onAnimationEnd(animation);
                // Runs after the listener's onAnimationEnd and replaces the view's animation with
                // a translation that has no offset.
                view.setAnimation(new TranslateAnimation(0, 0, 0, 0));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                listener.onAnimationRepeat(animation);
            }
        });
        view.startAnimation(translateAnimation);
    }

    public static void verticalAnim(final View view, float toY, long duration, final Animation.AnimationListener listener) {
        // Same as horizontalAnim, but moves only along Y, from 0 to toY.
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, toY);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(duration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.onAnimationEnd(animation);
                view.setAnimation(new TranslateAnimation(0, 0, 0, 0));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                listener.onAnimationRepeat(animation);
            }
        });
        view.startAnimation(translateAnimation);
    }

    public static void AnimatorSet(View view, String propertyName, long duration, float... values) {
        // Passes a null interpolator, so the set keeps its default timing.
        AnimatorSet(view, propertyName, null, duration, values);
    }

    /**
     * propertyName is the property animated through ObjectAnimator; a single value in values
     * animates from the property's current value to it. The duration set on the set applies to
     * the child animator.
     */
    public static void AnimatorSet(View view, String propertyName, TimeInterpolator timeInterpolator, long duration, float... values) {
        AnimatorSet animatorSet = new AnimatorSet();
        if (timeInterpolator != null) {
            animatorSet.setInterpolator(timeInterpolator);
        }
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, propertyName, values));
        animatorSet.setDuration(duration).start();
    }
}
