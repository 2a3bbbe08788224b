package com.dortanor.medlink.vivernext.utils;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A bar laid over the top or bottom edge of a scroll view. It slides out when the content is
 * scrolled down and back in when it is scrolled up. The recipe section uses it for the REDEEM bar
 * of premium recipes, which the lists show and the section hides through the static fields.
 */
public class PoppyViewHelper {

	public enum PoppyViewPosition {
		TOP, BOTTOM
	}

	private static final int SCROLL_TO_TOP = -1;
	private static final int SCROLL_TO_BOTTOM = 1;

	public static View mPoppyView;
	public static boolean isVisible = false;
	public static int mPoppyViewHeight = -1;
	public static int mScrollDirection = 0;

	private View mRootView;
	private LayoutInflater mLayoutInflater;
	private PoppyViewPosition mPoppyViewPosition;

	public PoppyViewHelper(View rootView, Activity activity, PoppyViewPosition position) {
		mRootView = rootView;
		mLayoutInflater = LayoutInflater.from(activity);
		mPoppyViewPosition = position;
	}

	public View createPoppyViewOnScrollView(int scrollViewId, int poppyViewResId) {
		mPoppyView = mLayoutInflater.inflate(poppyViewResId, null);
		mPoppyViewHeight = -1;
		mScrollDirection = 0;
		NestedScrollView scrollView = (NestedScrollView) mRootView.findViewById(scrollViewId);
		setPoppyViewOnView(scrollView);
		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				onScrollPositionChanged(oldScrollY, scrollY);
			}
		});
		return mPoppyView;
	}

	// The scroll view is put in a new FrameLayout, in its place, with the bar on top of it.
	private void setPoppyViewOnView(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		ViewGroup group = (ViewGroup) view.getParent();
		int index = group.indexOfChild(view);
		FrameLayout newContainer = new FrameLayout(view.getContext());
		group.removeView(view);
		group.addView(newContainer, index, lp);
		newContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = mPoppyViewPosition == PoppyViewPosition.BOTTOM ? Gravity.BOTTOM : Gravity.TOP;
		newContainer.addView(mPoppyView, layoutParams);
		group.invalidate();
	}

	private void onScrollPositionChanged(int oldScrollPosition, int newScrollPosition) {
		if (!isVisible || mPoppyView == null)
			return;
		int newScrollDirection;
		if (newScrollPosition < oldScrollPosition) {
			newScrollDirection = SCROLL_TO_TOP;
		} else if (newScrollPosition > oldScrollPosition) {
			newScrollDirection = SCROLL_TO_BOTTOM;
		} else {
			return;
		}
		if (newScrollDirection != mScrollDirection) {
			mScrollDirection = newScrollDirection;
			translateYPoppyView();
		}
	}

	private void translateYPoppyView() {
		final View poppyView = mPoppyView;
		poppyView.post(new Runnable() {
			@Override
			public void run() {
				if (mPoppyViewHeight <= 0) {
					mPoppyViewHeight = poppyView.getHeight();
				}
				int translationY = 0;
				if (mScrollDirection == SCROLL_TO_BOTTOM) {
					translationY = mPoppyViewPosition == PoppyViewPosition.BOTTOM ? mPoppyViewHeight : -mPoppyViewHeight;
				}
				poppyView.animate().setDuration(300).translationY(translationY);
			}
		});
	}
}
