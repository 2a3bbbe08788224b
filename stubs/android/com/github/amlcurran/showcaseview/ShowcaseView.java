/*
 * Unlike the library's ShowcaseView, this overlay draws no highlight around the target, and show
 * and hide switch visibility at once rather than fading.
 */
package com.github.amlcurran.showcaseview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.targets.Target;

/**
 * Stand-in for the modified ShowcaseView that the app calls (two buttons, a movable showcase
 * point), which no registry serves: a dimmed overlay over the activity with a title, a text and
 * the two buttons, and the point it showcases. Only the members that the app calls.
 */
public class ShowcaseView extends LinearLayout implements View.OnClickListener {
    private final TextView title;
    private final TextView text;
    private Button button;
    private Button secondButton;
    private View.OnClickListener listener;
    private boolean blockAllTouches;
    private boolean hideOnTouchOutside;
    private Point showcasePoint;

    ShowcaseView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        title = new TextView(activity);
        text = new TextView(activity);
        title.setTextColor(Color.WHITE);
        text.setTextColor(Color.WHITE);
        addView(title);
        addView(text);
    }

    private Button addButton(int layout) {
        Button added = (Button) inflate(getContext(), layout, null);
        added.setOnClickListener(this);
        addView(added);
        return added;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        } else {
            hide();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides on any lifted touch and, with either flag set, consumes every touch, while the
        // library hides and blocks only touches outside the showcased circle.
        if (hideOnTouchOutside && event.getAction() == MotionEvent.ACTION_UP) {
            hide();
        }
        return blockAllTouches || hideOnTouchOutside;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        ((ViewGroup) getParent()).removeView(this);
    }

    public void setContentTitle(CharSequence title) {
        this.title.setText(title);
    }

    public void setContentText(CharSequence text) {
        this.text.setText(text);
    }

    public void setButtonText(CharSequence text) {
        button.setText(text);
    }

    public void setSecondButtonText(CharSequence text) {
        secondButton.setText(text);
    }

    public Button getSecondButton() {
        return secondButton;
    }

    public void hideButton() {
        button.setVisibility(GONE);
    }

    public void showSecondButton() {
        secondButton.setVisibility(VISIBLE);
    }

    public void hideSecondfButton() {
        secondButton.setVisibility(GONE);
    }

    public void changeButtonLocationLeft() {
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
    }

    public void changeButtonLocationRight() {
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
    }

    /**
     * Only keeps the point and ignores animate, while the library redraws its highlight there and
     * animates the move when asked.
     */
    public void setShowcasePoint(Point point, boolean animate) {
        showcasePoint = point;
    }

    /**
     * The target's point is taken one main-loop turn later, once what the caller has just
     * committed (a fragment, say) has run, and then on the window's next layout, once its views
     * (a list's rows among them) are laid out.
     */
    public void setShowcase(final Target target, final boolean animate) {
        post(new Runnable() {
            @Override
            public void run() {
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setShowcasePoint(target.getPoint(), animate);
                    }
                });
                requestLayout();
            }
        });
    }

    public static class Builder {
        private final Activity activity;
        private final ShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            showcaseView = new ShowcaseView(activity);
        }

        /**
         * The style is ignored here, while the library's builder applies it to the view.
         */
        public Builder setStyle(int style) {
            return this;
        }

        public Builder setTarget(Target target) {
            showcaseView.setShowcase(target, false);
            return this;
        }

        public Builder replaceEndButton(int layout) {
            showcaseView.button = showcaseView.addButton(layout);
            return this;
        }

        public Builder replaceEndSecondButton(int layout) {
            showcaseView.secondButton = showcaseView.addButton(layout);
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            showcaseView.listener = listener;
            return this;
        }

        public Builder blockAllTouches() {
            showcaseView.blockAllTouches = true;
            return this;
        }

        public Builder hideOnTouchOutside() {
            showcaseView.hideOnTouchOutside = true;
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            showcaseView.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.setContentText(text);
            return this;
        }

        /**
         * Lays the showcase over the activity's window and shows it.
         */
        public ShowcaseView build() {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(showcaseView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return showcaseView;
        }
    }
}
