/*
 * Serves as the guide hub screen. It inflates a themed layout, logs the visit, tints the status
 * bar green and wires up navigation through the static MainActivity.mFragmentManager. The five
 * guide sections can be opened both from a row of LinearLayouts and from a row of ImageButtons,
 * which share the same five listeners. Those listeners replace Frame_Layout_main without a back
 * stack entry, while the guide, recipes, shopping list, meal plan, store and insights buttons push
 * one. When the view is destroyed, onDestroyView walks the saved root view tree to clear
 * background callbacks and remove children.
 */
package com.dortanor.medlink.vivernext;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dortanor.medlink.vivernext.Fragments.RecipesSectoinFragment;
import com.dortanor.medlink.vivernext.Fragments.ShoppingListFragment;
import com.dortanor.medlink.vivernext.Fragments.insights.InsightsFragment;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanMain;
import com.dortanor.medlink.vivernext.Fragments.store.StoreFragment;
import com.viewpagerindicator.PageIndicator;

public class MyGuideMainFragment extends Fragment {

	@SuppressWarnings("unused")
	private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
	ViewPager mPager;
	PageIndicator mIndicator;
	private boolean mSearchCheck;
	TestFragmentAdapter mAdapter;
	ImageButton btnguide;
	ImageButton btnguide2;
	ImageButton btnguide3;
	ImageButton btnguide4;
	ImageButton btnguide5;
	LinearLayout lin1;
	LinearLayout lin2;
	LinearLayout lin3;
	LinearLayout lin4;
	LinearLayout lin5;
	/**
	 * Kept as a field so that onDestroyView unbinds the same tree that the most recent
	 * onCreateView built.
	 */
	View rootView;

	/**
	 * Stores the text in the arguments under TEXT_FRAGMENT, where it survives recreation of the
	 * fragment by the framework.
	 */
	public static MyGuideMainFragment newInstance(String text) {

		MyGuideMainFragment mFragment = new MyGuideMainFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString(TEXT_FRAGMENT, text);
		mFragment.setArguments(mBundle);

		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.themed_titles, container, false);

		// Analytics failures, including a NullPointerException from an unset static tracker, are
		// caught and ignored.
		try {
			MainActivity.mixpanel.track("Visited Guide Section");
		} catch (Exception e) {

		}

		
		// From Lollipop on, the window's status bar colour can be set directly; older versions go
		// through MainActivity's tint manager. The eight-digit string includes an alpha byte.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getActivity().getWindow();
			window.setStatusBarColor(Color.parseColor("#ff0c8d3a"));
		} else {
			MainActivity.tintManager
					.setTintColor(Color.parseColor("#ff0c8d3a"));
		}

		ImageButton bt1 = (ImageButton) rootView.findViewById(R.id.imageButton);
		ImageButton menu = (ImageButton) rootView
				.findViewById(R.id.imgRightMenu);
		ImageButton bt3 = (ImageButton) rootView
				.findViewById(R.id.imageButton3);
		ImageButton bt4 = (ImageButton) rootView
				.findViewById(R.id.imageButton4);

		lin1 = (LinearLayout) rootView.findViewById(R.id.linear1);
		lin2 = (LinearLayout) rootView.findViewById(R.id.linear2);
		lin3 = (LinearLayout) rootView.findViewById(R.id.linear3);
		lin4 = (LinearLayout) rootView.findViewById(R.id.linear4);
		lin5 = (LinearLayout) rootView.findViewById(R.id.linear5);

		// Opens the app's side menu through the static menu held by MainActivity.
		menu.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				MainActivity.menu.showMenu();
			}
		});

		// Each section listener is created once and bound to two views, a row and a button, so
		// both open the same section. Because these are plain replace transactions without
		// addToBackStack, Back does not undo them.
		OnClickListener listener1 = new OnClickListener() {
			public void onClick(View v) {
				Fragment mFragment = new MyGuideFirstFragment();
				MainActivity.mFragmentManager.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment).commit();
			}
		};

		OnClickListener listener2 = new OnClickListener() {
			public void onClick(View v) {
				Fragment mFragment = new MyGuideSecondFragment();
				MainActivity.mFragmentManager.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment).commit();
			}
		};

		// listener4 is defined and bound before listener3, but each view still receives the
		// listener that matches its number, so the order has no effect.
		OnClickListener listener4 = new OnClickListener() {
			public void onClick(View v) {
				Fragment mFragment = new MyGuideFourthFragment();
				MainActivity.mFragmentManager.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment).commit();
			}
		};

		OnClickListener listener3 = new OnClickListener() {
			public void onClick(View v) {
				Fragment mFragment = new MyGuideThirdFragment();
				MainActivity.mFragmentManager.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment).commit();
			}
		};

		OnClickListener listener5 = new OnClickListener() {
			public void onClick(View v) {
				Fragment mFragment = new MyGuideFifthFragment();
				MainActivity.mFragmentManager.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment).commit();
			}
		};

		lin1.setOnClickListener(listener1);
		lin2.setOnClickListener(listener2);
		lin4.setOnClickListener(listener4);
		lin3.setOnClickListener(listener3);
		lin5.setOnClickListener(listener5);

		// Opens a fresh hub instance and pushes a back stack entry named "guide", so Back restores
		// the previous screen.
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Fragment mFragment = new MyGuideMainFragment();

				MainActivity.mFragmentManager.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment)
						.addToBackStack("guide").commit();
			}
		});

		ImageButton bt2 = (ImageButton) rootView
				.findViewById(R.id.imageButton2);
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Named back stack entries such as "recipe" can later be popped by name; the meal
				// plan and store entries use null and can only be popped in order.
				Fragment mFragment = new RecipesSectoinFragment(1);
				MainActivity.mFragmentManager.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment)
						.addToBackStack("recipe").commit();
			}
		});

		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Fragment mFragment = new ShoppingListFragment();
				MainActivity.mFragmentManager.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment)
						.addToBackStack("shoplist").commit();
			}
		});
		
		ImageButton btnmealplan = (ImageButton) rootView.findViewById(R.id.imageButton20);
		btnmealplan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Fragment mFragment = new MealPlanMain();
				// The null name still records an entry, so Back returns here from the meal plan.
				MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack(null).commit();
			}
		});
		
		ImageButton btnstore = (ImageButton) rootView.findViewById(R.id.imageButton21);
		btnstore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Fragment mFragment = new StoreFragment();
				MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack(null).commit();
			}
		});

		bt4.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Fragment mFragment = new InsightsFragment();
				MainActivity.mFragmentManager.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment)
						.addToBackStack("inisghts").commit();
			}
		});

		// These five buttons reuse the section listeners from the rows above and navigate
		// identically.
		btnguide = (ImageButton) rootView.findViewById(R.id.imageButton9);
		btnguide2 = (ImageButton) rootView.findViewById(R.id.imageButton10);
		btnguide3 = (ImageButton) rootView.findViewById(R.id.imageButton11);
		btnguide4 = (ImageButton) rootView.findViewById(R.id.imageButton12);
		btnguide5 = (ImageButton) rootView.findViewById(R.id.imageButton13);

		btnguide.setOnClickListener(listener1);
		btnguide2.setOnClickListener(listener2);
		btnguide4.setOnClickListener(listener4);
		btnguide3.setOnClickListener(listener3);
		btnguide5.setOnClickListener(listener5);

		// Overrides the inflater's generated params with MATCH_PARENT width and height.
		rootView.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Runs after super, on the root from the last onCreateView, so that drawables stop
		// referencing the discarded views.
		unbindDrawables(rootView);

	}

	/**
	 * Recurses depth first. It clears each background drawable's callback, unbinds every child,
	 * and only then removes the children. AdapterView is skipped because its removeAllViews throws
	 * UnsupportedOperationException, so the rows inside an adapter view are not visited.
	 */
	private void unbindDrawables(View view) {

		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			// The child count is re-read on each pass, but nothing is removed until after the
			// loop, so the indices stay stable.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				unbindDrawables(((ViewGroup) view).getChildAt(i));

			}
			((ViewGroup) view).removeAllViews();

		}

	}

}
