package com.dortanor.medlink.vivernext.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows, for lists inside a scroll view. An exact height
 * (set on its layout params, as the drop-down animations do) is kept as given.
 */
public class NonScrollListView extends ListView {

	public NonScrollListView(Context context) {
		super(context);
	}

	public NonScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
