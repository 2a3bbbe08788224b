package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for jfeinstein10's SlidingMenu, which no registry serves: a right-hand panel laid over
 * the activity's content, shown and hidden without the sliding animation. Only the members that
 * the app calls.
 */
public class SlidingMenu extends FrameLayout {
    private boolean slidingEnabled = true;

    public SlidingMenu(Activity activity) {
        super(activity);
        setVisibility(GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, params);
    }

    /**
     * Puts the menu's view in the panel.
     */
    public void setMenu(View view) {
        removeAllViews();
        addView(view);
    }

    public void showMenu() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void toggle(boolean animate) {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        } else {
            showMenu();
        }
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }
}
