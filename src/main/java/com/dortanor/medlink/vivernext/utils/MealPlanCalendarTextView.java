/*
 * A compound view for a meal-plan calendar cell. It inflates meal_plan_text_item into itself and
 * keeps references to the text, the background layout, a small marker layout and the main
 * background layout. Color and drawable setters that take an int resolve it as a resource id
 * through getResources. setBackroundPicture and setSmallBackroundPicture take Drawable objects
 * instead. Every background-drawable setter does nothing below API 16 (Jelly Bean), because
 * View.setBackground exists only from that level.
 */
package com.dortanor.medlink.vivernext.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.R;

public class MealPlanCalendarTextView extends LinearLayout {

	private TextView textView;
	public RelativeLayout bacround;
	private Context context;
	private LinearLayout smallButton;
	private LinearLayout mainBackround;

	public MealPlanCalendarTextView(Context context) {
		super(context, null);
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this means the inflated children become children of this view, so the
		// lookups below search inside it.
		View v = layoutInflater.inflate(R.layout.meal_plan_text_item, this,
				true);
		textView = (TextView) v.findViewById(R.id.textcontent);
		bacround = (RelativeLayout) v.findViewById(R.id.layout_backround);
		smallButton = (LinearLayout) v.findViewById(R.id.small);
		mainBackround = (LinearLayout) v.findViewById(R.id.main_backround);
	}

	public void setMainBackroundPictur(int drawable) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			mainBackround.setBackground(getResources().getDrawable(drawable));
		}
	}

	public void settextContent(String txt) {
		textView.setText(txt);
	}

	public void setTextColor(int color) {
		textView.setTextColor(getResources().getColor(color));
	}

	public void setTextDrawable(int drawable) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			textView.setBackground(getResources().getDrawable(drawable));
		}
	}

	public void setBackroundColor(int color) {
		bacround.setBackgroundColor(getResources().getColor(color));
	}

	public void setBackroundPicture(Drawable drawable) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			bacround.setBackground(drawable);
		}

	}

	/**
	 * The marker becomes visible even below API 16, where the drawable is not applied.
	 */
	public void setSmallBackroundPicture(Drawable drawable) {
		smallButton.setVisibility(VISIBLE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			smallButton.setBackground(drawable);
		}
	}
	
	/**
	 * Pairs with hideSmallBackround, which sets GONE, so hidden here means GONE or INVISIBLE.
	 */
	public boolean isVisibleSmallBackround(){
		return smallButton.getVisibility()==VISIBLE;
	}
	
	public void hideSmallBackround(){
		smallButton.setVisibility(GONE);
	}
	
	
	/**
	 * Only the width, margins and weight of the argument take effect. The current height is read
	 * first and written back afterwards, and that write changes the height field of the caller's
	 * layoutParams object.
	 */
	public void resizeLayout(LayoutParams layoutParams){
		int height = mainBackround.getLayoutParams().height;
		mainBackround.setLayoutParams(layoutParams);
		mainBackround.getLayoutParams().height = height;
		
	}
}
