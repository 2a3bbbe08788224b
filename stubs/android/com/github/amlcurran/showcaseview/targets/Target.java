package com.github.amlcurran.showcaseview.targets;

import android.graphics.Point;

/**
 * Part of the ShowcaseView stand-in (see ShowcaseView): what the showcase points at.
 */
public interface Target {
    Target NONE = new Target() {
        @Override
        public Point getPoint() {
            return new Point(1000000, 1000000);
        }
    };

    Point getPoint();
}
