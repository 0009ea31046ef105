package com.ct.holicolours;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Lets one finger drag the touched view and two fingers pinch-scale it. Each view gets its own
 * instance, since the instance keeps the gesture under way.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private ScaleGestureDetector scaleDetector;
    /** Where the single dragging finger was last, in screen coordinates; NaN when none is. */
    private float lastX = Float.NaN, lastY = Float.NaN;

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {

                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    view.setScaleX(view.getScaleX() * detector.getScaleFactor());
                    view.setScaleY(view.getScaleY() * detector.getScaleFactor());
                    return true;
                }
            });
        }
        scaleDetector.onTouchEvent(event);
        // Raw coordinates, since the view moves under the finger while it is dragged.
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    break;
                }
                // After a pinch the finger that stays starts a new drag from where it is.
                if (!Float.isNaN(lastX)) {
                    view.setTranslationX(view.getTranslationX() + x - lastX);
                    view.setTranslationY(view.getTranslationY() + y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastX = Float.NaN;
                break;
        }
        return true;
    }
}
