/*
 * Builds a shopping-list hub screen whose buttons swap the fragment shown in
 * R.id.Frame_Layout_main, and keeps three of those buttons pulsing with looping scale animations.
 * onCreateView inflates the layout, attaches a click listener to each button, then starts two
 * animation chains whose end callbacks restart them. Navigation goes through the static
 * MainActivity.mFragmentManager and the side menu through the static MainActivity.menu, so both
 * must be set before any button is pressed. onDestroyView walks the view tree to drop drawable
 * callbacks and child views.
 */
package com.dortanor.medlink.vivernext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dortanor.medlink.vivernext.Fragments.RecipesSectoinFragment;
import com.dortanor.medlink.vivernext.Fragments.ShoppingListFragment;
import com.dortanor.medlink.vivernext.Fragments.insights.InsightsFragment;

public class MyShoppingListFirstFragment extends Fragment {


	View rootView;
	Animation logoMoveAnimation;
	Animation logoMoveAnimationpetit;
	/**
	 * Argument key under which newInstance stores its text in the fragment's argument bundle.
	 */
	private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
	private boolean mSearchCheck;
	/**
	 * Kept as fields rather than locals because the animation listeners reach these buttons again
	 * each time a stage ends, long after onCreateView has returned.
	 */
	ImageButton comingSoonButton, menuShoppingButton, shoppingListButton;

	/**
	 * The text goes into the arguments Bundle rather than a field, so the framework restores it if
	 * the fragment is recreated.
	 */
	public static MyShoppingListFirstFragment newInstance(String text) {

		MyShoppingListFirstFragment mFragment = new MyShoppingListFirstFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString(TEXT_FRAGMENT, text);

		mFragment.setArguments(mBundle);

		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.myshoppinglistlaytout, container,
				false);

		ImageButton guideButton = (ImageButton) rootView
				.findViewById(R.id.imageButton);
		ImageButton menuButton = (ImageButton) rootView
				.findViewById(R.id.imgRightMenu);

		ImageButton shoppingButton = (ImageButton) rootView
				.findViewById(R.id.imageButton3);

		ImageButton insightsButton = (ImageButton) rootView
				.findViewById(R.id.imageButton4);

		menuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MainActivity.menu.showMenu();

			}
		});

		// Added to the back stack under "guide", so Back pops the guide screen and returns here.
		guideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Fragment mFragment = new MyGuideMainFragment();
				MainActivity.mFragmentManager
						.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment)
						.addToBackStack("guide").commit();

			}
		});

		ImageButton recipesButton = (ImageButton) rootView
				.findViewById(R.id.imageButton2);
		recipesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This transaction is not added to the back stack, so Back from recipes does not
				// return to this screen.
				Fragment mFragment = new RecipesSectoinFragment(1);
				MainActivity.mFragmentManager.beginTransaction().replace(
						R.id.Frame_Layout_main, mFragment).commit();

			}
		});

		shoppingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens a new instance of this same screen through the no-argument constructor, so
				// that instance has no arguments bundle.
				Fragment mFragment = new MyShoppingListFirstFragment();
				MainActivity.mFragmentManager
						.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment)
						.addToBackStack("shoplist").commit();

			}
		});

		insightsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Fragment mFragment = new InsightsFragment();
				MainActivity.mFragmentManager
						.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment)
						.addToBackStack("inisghts").commit();
			}
		});

		shoppingListButton = (ImageButton) rootView
				.findViewById(R.id.imageButton16);

		comingSoonButton = (ImageButton) rootView
				.findViewById(R.id.imageButton17);

		comingSoonButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Toast.makeText(MyShoppingListFirstFragment.this.getActivity(),
						"This feature will be available in the next release.",
						Toast.LENGTH_SHORT).show();

			}
		});

		menuShoppingButton = (ImageButton) rootView
				.findViewById(R.id.imageButton18);

		menuShoppingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// setArguments replaces the whole argument bundle, so anything newInstance(1) put
				// there is discarded in favour of a bundle holding only "menu" = "2".
				Fragment mFragment = ShoppingListFragment.newInstance(1);

				Bundle args = new Bundle();
				args.putString("menu", "2");
				mFragment.setArguments(args);

				MainActivity.mFragmentManager
						.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment)
						.addToBackStack("shoplist").commit();

			}
		});

		shoppingListButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the list with the plain constructor, without the "menu" argument set by
				// the other shopping button.
				Fragment mFragment = new ShoppingListFragment();
				MainActivity.mFragmentManager
						.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment)
						.addToBackStack("shoplist").commit();

			}
		});

		// WITH ANIMATIONS
		logoMoveAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_anim);
		// Fill-after keeps each stage's final scale on the view, so the next stage starts from
		// where the last one stopped rather than snapping back.
		logoMoveAnimation.setFillAfter(true);
		// Two-stage loop: when scale_anim ends, scale_anim2 is loaded and started, and when that
		// ends scale_anim starts again, so the button keeps alternating for as long as the view
		// exists.
		logoMoveAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// A new Animation object is loaded from the resource on every cycle, while the
				// first stage reuses the single logoMoveAnimation field.
				Animation logoMoveAnimation2 = AnimationUtils.loadAnimation(
						MyShoppingListFirstFragment.this.getActivity(),
						R.anim.scale_anim2);
				logoMoveAnimation2.setFillAfter(true);
				logoMoveAnimation2.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

						comingSoonButton.startAnimation(logoMoveAnimation);
					}
				});
				comingSoonButton.startAnimation(logoMoveAnimation2);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		comingSoonButton.startAnimation(logoMoveAnimation);

		/* add animation to two menu buttons at once */

		logoMoveAnimationpetit = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_anim3);
		logoMoveAnimationpetit.setFillAfter(true);
		// Same two-stage loop as above using scale_anim3 and scale_anim4, with one Animation
		// instance shared by both shopping buttons so they scale together.
		logoMoveAnimationpetit.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				Animation logoMoveAnimation2 = AnimationUtils.loadAnimation(
						MyShoppingListFirstFragment.this.getActivity(),
						R.anim.scale_anim4);
				logoMoveAnimation2.setFillAfter(true);
				logoMoveAnimation2.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

						menuShoppingButton
								.startAnimation(logoMoveAnimationpetit);
						shoppingListButton
								.startAnimation(logoMoveAnimationpetit);
					}
				});
				menuShoppingButton.startAnimation(logoMoveAnimation2);
				shoppingListButton.startAnimation(logoMoveAnimation2);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		// add animation to two menu buttons at once
		menuShoppingButton.startAnimation(logoMoveAnimationpetit);
		shoppingListButton.startAnimation(logoMoveAnimationpetit);

		// Forces the root to fill its parent both ways, whatever layout params the inflated root
		// carried.
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Lets this fragment take part in the options menu callbacks of its activity.
		setHasOptionsMenu(true);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs on the view this fragment inflated, so drawables stop holding callbacks to views
		// that are being torn down.
		unbindDrawables(rootView);
	}

	/**
	 * Clears the background's callback on the given view, then recurses into each child before
	 * calling removeAllViews, so every descendant is visited before the tree is detached.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// AdapterView is skipped because its removeAllViews throws UnsupportedOperationException,
		// so its children keep their background callbacks.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

}
