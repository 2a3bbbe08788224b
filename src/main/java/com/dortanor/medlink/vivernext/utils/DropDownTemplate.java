/*
 * A title bar over a non-scrolling list of meal plan templates. Tapping the title shows or hides
 * the list directly once it has rows. Tapping a row opens a meal plan page for that row's tagged
 * id and pushes it on the back stack. `lastClicked` is wrapped with the superclass state on save
 * and unwrapped on restore. `setList` must run before the title is tapped, because it creates the
 * adapter that `onClick` checks.
 */
package com.dortanor.medlink.vivernext.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanPage;
import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Models.MainMealEntity;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.adapters.MealPlanTemplateAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DropDownTemplate extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener{
	Context context;
	TextView title;
	NonScrollListView list;
	int lastClicked = -1;
	private static final long ANIMATION_SPEED = 500;

	private boolean hidden = true;
	private MealPlanTemplateAdapter adapter;

	public DropDownTemplate(Context context) {
		this(context, null);
	}

	/**
	 * The attribute set is passed on to `RelativeLayout`, which lets the view be inflated from
	 * layout XML.
	 */
	public DropDownTemplate(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflate the content layout and add it to this parent layout
		View content = inflater.inflate(R.layout.view_dropdown_template, DropDownTemplate.this, true);
		// Get references to widgets
		title = (TextView)content.findViewById(R.id.dropDown_title);
		title.setOnClickListener(this);
		list = (NonScrollListView)content.findViewById(R.id.dropDown_list);
		list.setOnItemClickListener(this);
		list.setBackgroundColor(getResources().getColor(R.color.dropdown_list_background_green));

		Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Black.ttf");
		title.setTypeface(face);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("instanceState", super.onSaveInstanceState());
		bundle.putInt("lastClicked", lastClicked);
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// `state` must be the `Bundle` built in `onSaveInstanceState`. The superclass's own state
		// is unwrapped from `"instanceState"` before it is passed up, since the superclass expects
		// its own state object.
		lastClicked = ((Bundle) state).getInt("lastClicked");
		super.onRestoreInstanceState(((Bundle) state).getParcelable("instanceState"));
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dropDown_title:
			// `adapter` is null until `setList` runs.
			if (adapter.getCount() == 0) {
				Toast.makeText(context, "list is empty", Toast.LENGTH_SHORT).show();
			}
			else{
				if (list.getVisibility()==View.GONE){
					list.setVisibility(View.VISIBLE);
					// This asks for a new layout pass now that the list is visible, so it is
					// measured with its rows.
					list.requestLayout();
				}
				else
					list.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.w("dropDown template ", "tag 1 "+view.getTag(R.string.arg1));
		// The tag under `R.string.arg1` must hold an `Integer`. The second argument here is 3,
		// while the meal plan menu passes 0.
		Fragment mFragment = MealPlanPage.newInstance((int)view.getTag(R.string.arg1),3, -1);
		MainActivity.mFragmentManager
		.beginTransaction().add(R.id.Frame_Layout_main, mFragment)
		.addToBackStack(null).commit();
	}

	/**
	 * The start state is hidden when the height is 0 or the view is `GONE`, and the animation runs
	 * between 0 and the target height. Example: for a target of 200, opening gives 200 × 0.25 = 50
	 * at a quarter of the way, and closing ends in `GONE`.
	 */
	public static Animation expand(final View v) {
		final boolean hidden;
		if (v.getLayoutParams().height == 0 || v.getVisibility()==View.GONE) {
			hidden=true;
		} else {
			hidden=false;
		}
		// Get desired height:
		try {
			// Only an `onMeasure` declared on the exact runtime class is found; if the lookup
			// fails, the exception is printed and the previous measured height is used.
			Method m = v.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
			m.setAccessible(true);
			m.invoke(
					v,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(((View)v.getParent()).getMeasuredWidth(), MeasureSpec.AT_MOST)
					);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		final int height;
		// This is an exact class match, so a `NonScrollListView` or any other subclass uses its
		// measured height instead of the row sum.
		if(v.getClass() == ListView.class){
			height = getListViewHeightBasedOnChildren((ListView) v);
		} else {
			height = v.getMeasuredHeight();
		}

		if(hidden)
			v.getLayoutParams().height = 0;
		else
			v.getLayoutParams().height = height;
		v.setVisibility(View.VISIBLE);
		((View)v.getParent()).invalidate(); 

		final boolean f = hidden;
		final int i = height;
		Animation a = new Animation() {	
			@Override		
			protected void applyTransformation(float interpolatedTime, Transformation t) {	
				final int newHeight;
				if(f)
					newHeight = (int) (i * interpolatedTime);
				else
					newHeight = (int) (i * (1 - interpolatedTime));    	
				v.getLayoutParams().height = newHeight;		
				v.requestLayout();			
				if(interpolatedTime == 1 && !f)				
					v.setVisibility(View.GONE);
			}		
			@Override		
			public boolean willChangeBounds() {			
				return true;		
			}	
		};	
		a.setDuration(ANIMATION_SPEED);	
		return a;
	}


	/**
	 * The rows are summed as freshly inflated views, with dividers added between them. Example: 2
	 * rows of 60 with a divider of 1 give 120 + 1 = 121.
	 */
	public static int getListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return 0;
		}

		int totalHeight = 0;
		int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST);
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight();
		}

		totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
		return totalHeight;
	}


	public void setTitle(String titleText){
		this.title.setText(titleText);
	}

	/**
	 * A new adapter is built on each call, and the first call is what makes title taps work.
	 */
	public void setList(ArrayList<MainMealEntity> items) {
		adapter = new MealPlanTemplateAdapter(context, items,false);
		list.setAdapter(adapter);
	}
}
