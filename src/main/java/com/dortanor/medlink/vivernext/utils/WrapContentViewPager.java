package com.dortanor.medlink.vivernext.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

/**
 * A ViewPager that takes the height of its current page when its own height is not fixed (for
 * example inside a scroll view), so pages of different lengths each show in full. While fixing
 * is enabled it stays on its page: swipes are left to the page's own views.
 */
public class WrapContentViewPager extends ViewPager {

    private static final String TAG = "WrapContentViewPager";
    private static Field positionField;
    private boolean enabelFixing = false;

    public WrapContentViewPager(Context context) {
        super(context);
        init();
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    public void setEnabelFixing(boolean enabelFixing) {
        this.enabelFixing = enabelFixing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !enabelFixing && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !enabelFixing && super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super first: it adds the pages around the current item, so they can be measured here
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            return;
        }

        View child = currentChild();
        if (child == null) {
            return;
        }
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * The page view of the current item. ViewPager keeps each page's position in its layout
     * params without an accessor; if that cannot be read, the tallest page stands in.
     */
    private View currentChild() {
        View tallest = null;
        int tallestHeight = -1;
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.isDecor || child.getVisibility() == GONE) {
                continue;
            }
            Integer position = pagePosition(lp);
            if (position != null) {
                if (position == getCurrentItem()) {
                    return child;
                }
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (child.getMeasuredHeight() > tallestHeight) {
                tallestHeight = child.getMeasuredHeight();
                tallest = child;
            }
        }
        return tallest;
    }

    private static Integer pagePosition(LayoutParams lp) {
        try {
            if (positionField == null) {
                positionField = LayoutParams.class.getDeclaredField("position");
                positionField.setAccessible(true);
            }
            return positionField.getInt(lp);
        } catch (Exception e) {
            Log.w(TAG, "page position not readable: " + e);
            return null;
        }
    }
}
