/*
 * Static UI helpers. Three methods load a typeface from the assets "fonts/" folder and apply it to
 * a view. smartScroll lets a ListView nested in a ScrollView scroll on its own, and passes the
 * drag back to the ScrollView once the list reaches its top or bottom. The touch state lives in
 * one listener per list.
 */
package com.dortanor.medlink.vivernext.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

public class CustomFont {
    /**
     * Each call creates a new Typeface from the asset path "fonts/" plus fontName.
     */
    public static void setCustomTypeFace(Context ctx, TextView tv, String fontName) {
        tv.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/" + fontName));
    }
    public static void setCustomTypeFaceForButton(Context ctx, Button bt, String fontName) {
        bt.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/" + fontName));
    }
    public static void setCustomTypeFaceForEditText(Context ctx, EditText et, String fontName) {
        et.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/" + fontName));
    }

    public static void smartScroll(final ScrollView scroll, final ListView list) {
        list.setOnTouchListener(new View.OnTouchListener() {

            // These fields persist across touch events, so each move is measured against the Y
            // position of the previous event.
            private float oldY = 0;
            private float delta = 0;
            private boolean isListTop = false;
            private boolean isListBottom = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        // Only delta is cleared here, because oldY is set again on the next
                        // ACTION_DOWN.
                        delta = 0;
                        break;
                    }
                    case MotionEvent.ACTION_DOWN: {
                        //Cancel ScrollView onInterceptTouchEvent
                        scroll.requestDisallowInterceptTouchEvent(true);
                        // At the start of a gesture the ScrollView is told not to intercept, so
                        // the list receives the move events.
                        list.requestDisallowInterceptTouchEvent(false);
                        oldY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // A positive delta means the finger moved down, which drags the content
                        // toward the list's start. For example, oldY 300 and a new Y of 320 give a
                        // delta of 20.
                        delta = event.getY() - oldY;
                        oldY = event.getY();
                        isListTop = false;
                        isListBottom = false;

                        View view = list.getChildAt(0);
                        View view_last = list.getChildAt(list.getChildCount() - 1);
                        // The list is at its top only when adapter position 0 is visible with its
                        // top flush at 0, so a downward drag cannot scroll the list any further.
                        if (view != null && list.getFirstVisiblePosition() == 0 &&
                                view.getTop() == 0 && delta > 0) {
                            isListTop = true;
                        }
                        // The list is at its bottom when the last adapter item is visible and ends
                        // within the list's height, so an upward drag cannot scroll the list any
                        // further.
                        if (view_last != null &&
                                list.getLastVisiblePosition() == list.getCount() - 1 &&
                                view_last.getBottom() <= list.getHeight() && delta < 0
                                ) {
                            isListBottom = true;
                        }
                        // At either edge, the ScrollView may intercept again and takes over the
                        // rest of the drag.
                        if ((isListTop && delta > 0) || (isListBottom && delta < 0)) {
                            //Cancel ListView scroll.
                            scroll.requestDisallowInterceptTouchEvent(false);
                            list.requestDisallowInterceptTouchEvent(true);
                        }

                        break;
                    }
                }
                // Returning false leaves the touch unconsumed, so the ListView still handles its
                // own scrolling.
                return false;
            }
        });
    }
}
