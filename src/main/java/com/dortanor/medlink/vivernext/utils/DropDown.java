/*
 * Builds an expandable section: a title from the inflated layout over a list of text lines that
 * changeData fills. The view listens to its own title and toggles the list between shown and
 * hidden on each tap. changeData always resets the list to closed.
 */
package com.dortanor.medlink.vivernext.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.R;

/**
 * A title that opens and closes the lines under it, one drop-down per insight detail.
 */
public class DropDown extends RelativeLayout implements View.OnClickListener {
	Context context;
	TextView title;
	LinearLayout content;

	public DropDown(Context context) {
		super(context, null);
		this.context = context;
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot true, so the layout's views become children of this DropDown
		// and are found through the returned view.
		View view = inflater.inflate(R.layout.view_dropdown, DropDown.this, true);
		title = (TextView) view.findViewById(R.id.dropDown_title);
		title.setOnClickListener(this);
		content = (LinearLayout) view.findViewById(R.id.dropDown_content);

		Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Black.ttf");
		title.setTypeface(face);
	}

	/**
	 * Shows the title and one line per item, closed.
	 */
	public void changeData(String[] items, String titleText) {
		title.setText(titleText);
		// Lines from an earlier call are removed before the new ones are added.
		content.removeAllViews();
		Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Medium.ttf");
		for (String item : items) {
			TextView line = new TextView(context);
			// Each item is trimmed; an empty array leaves the content empty.
			line.setText(item.trim());
			line.setTypeface(face);
			line.setTextSize(15);
			line.setPadding(0, 6, 0, 6);
			content.addView(line);
		}
		content.setVisibility(View.GONE);
	}

	public void setTitleColor(int color) {
		title.setTextColor(color);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dropDown_title) {
			// Each tap on the title flips GONE to VISIBLE and back.
			content.setVisibility(content.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		}
	}
}
