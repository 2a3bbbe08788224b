/*
 * A title bar over a list of meal entities that opens and closes with a height animation when the
 * title is tapped. Tapping a row opens a meal plan page for that row unless export mode is on.
 * `setList` must run before the title is tapped, because it creates the adapter that `onClick`
 * checks. `showHideCheckBox` rebuilds the adapter over the same stored entities with a new flag,
 * and that same flag switches row navigation off.
 */
package com.dortanor.medlink.vivernext.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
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
import com.dortanor.medlink.vivernext.adapters.MealPlanListMealsAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DropDownMealPlanMenu extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener{
	Context context;
	TextView title;
	ListView list;
	int lastClicked = -1;
	private ArrayList<MainMealEntity> mainMealEntities;
	private static final long ANIMATION_SPEED = 500;

	private boolean hidden = true;
	/**
	 * When true, row taps do nothing; only `showHideCheckBox` sets it, and `setList` leaves it
	 * unchanged.
	 */
	private boolean export = false;
	private MealPlanListMealsAdapter adapter;

	public DropDownMealPlanMenu(Context context) {
		super(context,null);
		this.context = context;
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflate the content layout and add it to this parent layout
		View content = inflater.inflate(R.layout.view_dropdown_template, DropDownMealPlanMenu.this, true);
		// Get references to widgets
		title = (TextView)content.findViewById(R.id.dropDown_title);
		title.setOnClickListener(this);
		list = (ListView)content.findViewById(R.id.dropDown_list);
		list.setOnItemClickListener(this);
		list.setBackgroundColor(getResources().getColor(R.color.dropdown_list_background_green));
		ViewCompat.setNestedScrollingEnabled(list, true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			list.setNestedScrollingEnabled(true);
		}
		// The list starts at zero height, so it begins collapsed; `expand` reads a zero height as
		// hidden and animates the list open on the first tap.
		list.getLayoutParams().height = 0;
		Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Black.ttf");
		title.setTypeface(face);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
	    Bundle bundle = new Bundle();
	    // The superclass state and `lastClicked` are wrapped in a `Bundle` under fixed keys, so
	    // any restore must unwrap the same keys.
	    bundle.putParcelable("instanceState", super.onSaveInstanceState());
	    bundle.putInt("lastClicked", lastClicked);
	    return bundle;
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dropDown_title:
			// `adapter` is assigned only in `setList` and `showHideCheckBox`, so one of them must
			// have run before the title can be tapped.
			if (adapter.getCount() == 0) {
				Toast.makeText(context, "list is empty", Toast.LENGTH_SHORT).show();
			}
			else{
				// `expand` works out the direction from the list's current height and visibility,
				// so this one call both opens and closes the list.
				Animation a = expand(list);
				list.startAnimation(a);
				if (hidden)
					hidden = false;
				else
					hidden = true;

			}
			break;
		default:
			break;
		}
	}




	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!export) {
			// The tapped row's tag under `R.string.arg1` is cast to `int`, so it must hold an
			// `Integer`. The page is added over `Frame_Layout_main` and put on the back stack, so
			// Back returns here.
			Fragment mFragment = MealPlanPage.newInstance((int) view.getTag(R.string.arg1),
					0, -1);
			MainActivity.mFragmentManager
					.beginTransaction().add(R.id.Frame_Layout_main, mFragment)
			.addToBackStack(null).commit();
		}
	}


	/**
	 * The start state is hidden when the height is 0 or the view is `GONE`. The target height
	 * comes from the row sum for a plain `ListView`, otherwise from a reflective `onMeasure`.
	 * Example: for a target of 300, opening gives 300 × 0.5 = 150 at the halfway frame, and
	 * closing gives 300 × (1 − 0.5) = 150 and then sets `GONE` at the end.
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
			// `getDeclaredMethod` finds only an `onMeasure` declared on the exact runtime class.
			// If that lookup fails, the exception is printed and the view's previous measured
			// height is used.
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
		// This is an exact class match, so `ListView` subclasses take the measured-height branch.
		if(v.getClass() == ListView.class){
			height = getListViewHeightBasedOnChildren((ListView) v);
		} else {
			height = v.getMeasuredHeight();
		}

		// The height is set to the animation's starting point before it runs, so the first frame
		// does not jump.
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
				// Only a closing animation ends in `GONE`; a later call then sees `GONE` and opens
				// the list again.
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
	 * Each row is inflated fresh with a null `convertView` and measured at most as wide as the
	 * list, and dividers are added between rows. Example: 3 rows of 40 with a divider of 2 give
	 * 120 + 4 = 124. A list that has not been laid out yet has width 0.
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
	 * The items are kept so that `showHideCheckBox` can rebuild the adapter over them later.
	 */
	public void setList(ArrayList<MainMealEntity> items) {
		this.mainMealEntities = items;
		adapter = new MealPlanListMealsAdapter(context, items,null,false);
		list.setAdapter(adapter);
	}


	/**
	 * This reuses the entities stored by `setList`, so it must be called after that method.
	 */
	public void showHideCheckBox(boolean value) {
		export = value;
		adapter = new MealPlanListMealsAdapter(context, mainMealEntities,null,value);
		list.setAdapter(adapter);
	}
}
