/*
 * Builds ready-to-start view animations; each factory call returns a new Animation for the caller
 * to attach to a view, and the class keeps no state between calls.
 */
package app.util;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {



    public static Animation rotateAnimation(float fromDegrees, float toDegrees, long duration, boolean persistent){
        // The pivot is at 0.5 of the view's own width and height, so the view spins about its
        // centre; with persistent false it snaps back to its starting angle when the animation
        // ends.
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setFillAfter(persistent);
        rotate.setDuration(duration);
        return rotate;
    }

    public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator maps time onto a sine wave between -1 and 1, so the view moves between
        // -10 and +10 px horizontally; counts 5 gives five swings of 200 ms each over the 1000 ms
        // run.
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public static Animation slideAnimation(int start, int end) {
        // Both Y values are absolute pixel offsets from the view's laid-out position; without
        // fill-after the view returns to its place when the animation ends.
        Animation translateAnimation = new TranslateAnimation(0, 0, start, end);
        translateAnimation.setDuration(300);
        return translateAnimation;
    }


}
