package com.dortanor.medlink.vivernext.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Watches the touches of one view and reports a horizontal swipe to its listener. Taps and
 * vertical moves are left to the view itself.
 */
public class SwipeDetector implements View.OnTouchListener {

    // Shortest horizontal move, in dp, that counts as a swipe.
    private static final int MIN_DISTANCE = 50;
    private float minDistance;
    private float downX, downY;
    private onSwipeEvent swipeEventListener;
    private View view;

    public SwipeDetector(View v) {
        view = v;
        minDistance = MIN_DISTANCE * v.getResources().getDisplayMetrics().density;
        v.setOnTouchListener(this);
    }

    public void setOnSwipeListener(onSwipeEvent listener) {
        swipeEventListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                if (Math.abs(deltaX) > minDistance && Math.abs(deltaX) > Math.abs(deltaY)) {
                    // The view gets a cancel instead of the release, so the swipe is not also
                    // taken as a tap on the cell under the finger.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(cancel);
                    cancel.recycle();
                    if (swipeEventListener != null) {
                        swipeEventListener.SwipeEventDetected(view, deltaX > 0
                                ? SwipeTypeEnum.LEFT_TO_RIGHT : SwipeTypeEnum.RIGHT_TO_LEFT);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    public interface onSwipeEvent {
        void SwipeEventDetected(View v, SwipeTypeEnum swipeType);
    }

    public enum SwipeTypeEnum {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }
}
