/*
 * Wires the click listeners of a menu bar found under rootView. One button opens the sliding menu,
 * and six others each replace the content of Frame_Layout_main with a new fragment instance. All
 * listeners are attached in the constructor, so every button id must exist in rootView; otherwise
 * findViewById returns null and the call throws. Navigation goes through the static fields
 * MainActivity.menu and MainActivity.mFragmentManager, which must be set before any button is
 * tapped.
 */
package com.dortanor.medlink.vivernext.utils;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dortanor.medlink.vivernext.Fragments.RecipesSectoinFragment;
import com.dortanor.medlink.vivernext.Fragments.ShoppingListFragment;
import com.dortanor.medlink.vivernext.Fragments.insights.InsightsFragment;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanMain;
import com.dortanor.medlink.vivernext.Fragments.store.StoreFragment;
import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.MyGuideMainFragment;
import com.dortanor.medlink.vivernext.R;

public class MenuHandler {

	private View rootView;

	public MenuHandler(View rootView) {
		this.rootView = rootView;
		handleMenu();
		handleMyGuide();
		handleRecipes();
		handleShoppingList();
		handleInsight();
		handleMealPlan();
		handleStore();
	}

	/**
	 * imgRightMenu only opens the sliding menu and does not change the fragment container.
	 */
	private void handleMenu() {

		rootView.findViewById(R.id.imgRightMenu).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MainActivity.menu.showMenu();
					}
				});
	}

	private void handleMyGuide() {
		rootView.findViewById(R.id.imageButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Fragment mFragment = new MyGuideMainFragment();
						// replace removes whatever fragment is in Frame_Layout_main. Because the
						// transaction is not added to the back stack, Back does not return to the
						// previous screen. commit() runs asynchronously.
						MainActivity.mFragmentManager.beginTransaction().replace(
								R.id.Frame_Layout_main, mFragment).commit();
					}
				});
	}

	private void handleRecipes() {
		rootView.findViewById(R.id.imageButton2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap builds a fresh fragment, so state from an earlier visit is not
						// reused. The handlers below follow the same pattern.
						Fragment mFragment = new RecipesSectoinFragment(1);
						MainActivity.mFragmentManager.beginTransaction().replace(
								R.id.Frame_Layout_main, mFragment).commit();
					}
				});
	}

	private void handleShoppingList() {
		rootView.findViewById(R.id.imageButton3).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Fragment mFragment = new ShoppingListFragment();
						MainActivity.mFragmentManager.beginTransaction().replace(
								R.id.Frame_Layout_main, mFragment).commit();
					}
				});
	}

	private void handleInsight() {
		rootView.findViewById(R.id.imageButton4).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Fragment mFragment = new InsightsFragment();
						MainActivity.mFragmentManager.beginTransaction().replace(
								R.id.Frame_Layout_main, mFragment).commit();
					}
				});
	}

	private void handleMealPlan() {
		// imageButton20 leads to the meal plan screen.
		rootView.findViewById(R.id.imageButton20).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Fragment mFragment = new MealPlanMain();
						MainActivity.mFragmentManager.beginTransaction().replace(
								R.id.Frame_Layout_main, mFragment).commit();
					}
				});
	}
	
	private void handleStore() {
		// imageButton21 leads to the store screen.
		rootView.findViewById(R.id.imageButton21).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Fragment mFragment = new StoreFragment();
						MainActivity.mFragmentManager.beginTransaction().replace(
								R.id.Frame_Layout_main, mFragment).commit();
					}
				});
	}
}
