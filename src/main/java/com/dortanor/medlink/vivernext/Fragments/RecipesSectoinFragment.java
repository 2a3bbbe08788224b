/*
 * Runs the recipe section: a three-page pager of recipe lists, a search bar that filters whichever
 * list is active, a header that switches between list mode and a detail mode (return, favorite,
 * share, add to meal plan), and a bottom bar that swaps the main frame to other sections. The
 * header menus, search views, pager and selected recipe are static fields, so list and detail
 * fragments can call hideDetailMenu or hideRecipeMenu and read selectedRecipe; these are assigned
 * in onCreateView and are null before it runs. The position field routes search calls: 0 goes to
 * ListRecipesFrame, any other value to ListFavoritesRecipesFrame. Sharing builds intents for
 * Pinterest, Facebook, Twitter and Gmail, writing the cover image to a PNG in Downloads when an
 * attachment is needed. buyRecipe redeems a premium recipe with stored credits, recording the
 * purchase on the server, in the local transaction table and in the cached recipe lists.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.dortanor.medlink.vivernext.Fragments.insights.InsightsFragment;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanMain;
import com.dortanor.medlink.vivernext.Fragments.store.StoreFragment;
import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Models.MealRecipeEntity;
import com.dortanor.medlink.vivernext.Models.Recipe;
import com.dortanor.medlink.vivernext.Models.TransactionsEntity;
import com.dortanor.medlink.vivernext.MyGuideMainFragment;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.Persistance.MealRecipeBDD;
import com.dortanor.medlink.vivernext.Persistance.TransactionBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.adapters.RecipeSectionViewPagerAdapter;
import com.dortanor.medlink.vivernext.utils.HttpHelper;
import com.dortanor.medlink.vivernext.utils.KeyBoardHandler;
import com.dortanor.medlink.vivernext.utils.ListRecipeHandler;
import com.dortanor.medlink.vivernext.utils.PoppyViewHelper;
import com.dortanor.medlink.vivernext.utils.SharedData;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;
import com.dortanor.medlink.vivernext.utils.WrapContentViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * ValidFragment is suppressed because of the constructor that takes a position; a fragment the
 * system recreates goes through the empty constructor, so position then starts at 0.
 */
@SuppressLint("ValidFragment")
public class RecipesSectoinFragment extends Fragment implements OnClickListener, Target {
	RecipeSectionViewPagerAdapter adapter;
	/**
	 * Passed with Numboftabs to the pager adapter; the three titles match the tab count of 3.
	 */
	CharSequence Titles[] = {"HANS", "VIVER RECIPES", "FAVORITES"};
	int Numboftabs = 3;
	/**
	 * Static and reassigned on every onCreateView; the tab listeners and onResume reach it through
	 * this field.
	 */
	public static WrapContentViewPager mPager;
	/**
	 * The recipe menu shows while lists are visible and the detail menu while a recipe is open;
	 * the static hide methods swap the two.
	 */
	public static LinearLayout linearLayoutMenuRecipe, linearLayoutMenuDetail, linearLayoutBotomBarMenu;
	public static ImageView imageViewFavorite;
	/** The heart of the open details, which the header's heart keeps in step. */
	public static ImageView imageViewFavoriteDetail;
	/**
	 * Bound to the same nested scroll view the poppy helper attaches its premium bar to.
	 */
	public static NestedScrollView scrollView;
	ImageView imageViewCancel, imageViewShare, imageViewSearch, imageViewMeal;
	/**
	 * Shown on pages 0 and 1, hidden on page 2 and while a recipe's details are open.
	 */
	public static FrameLayout frameLayoutSearch;
	/**
	 * Cleared by navigation and hideRecipeMenu; each change also runs the active list's filter
	 * through the text watcher.
	 */
	static EditText editTextSearch;
	View rootView;
	public TextView textViewPremium, textViewRecipe, textViewFavorites;
	/**
	 * The recipe whose details are open; the favorite, share, meal and buy handlers all read it,
	 * so it must be set before those header buttons are tapped.
	 */
	public static Recipe selectedRecipe;
	/**
	 * Chooses how the return button closes the details and which image view the share popup
	 * attaches.
	 */
	public static boolean isFromHans = false;
	int numberHans = 0;
	/**
	 * Search bar visibility saved in onPause and restored in onResume; the initial 0 equals
	 * View.VISIBLE.
	 */
	int visibility = 0;
	/**
	 * Index of the active tab; set by the constructor, the tab taps and navigation, and read by
	 * the search listeners to pick a list handler.
	 */
	public int position;
	/**
	 * Recipe id taken once from the arguments and handed to the pager adapter; 0 when no
	 * notification supplied one.
	 */
	int recipeIdFromNotification = 0;
	private PoppyViewHelper mPoppyViewHelper;

	CallbackManager callbackManager;
	/**
	 * Built with this fragment as host once the SDK is initialized in onCreateView; used only by
	 * the Facebook menu item.
	 */
	ShareDialog shareDialog;

	public RecipesSectoinFragment() {
	}

	/**
	 * The bottom bar's recipe button creates the section with 1, which the switch in onCreateView
	 * uses to pick the highlighted tab.
	 */
	public RecipesSectoinFragment(int position) {
		this.position = position;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Tracking is wrapped so any exception it throws is swallowed and never stops the view
		// from being built.
		try {
			MainActivity.mixpanel.track("Visited Recipes");
		}catch (Exception e){

		}

		rootView = inflater.inflate(R.layout.recipe_container, container, false);

		// The helper places the premium bar at the bottom of the nested scroll view and returns
		// the inflated premium layout.
		mPoppyViewHelper = new PoppyViewHelper(rootView,getActivity(),PoppyViewHelper.PoppyViewPosition.BOTTOM);
		View poppyView = mPoppyViewHelper.createPoppyViewOnScrollView(R.id.nested, R.layout.premiumview);
		// The redeem button is labelled and wired to buyRecipe only if the shared poppy view is
		// visible at this moment.
		if(PoppyViewHelper.mPoppyView.getVisibility()==View.VISIBLE){
			Button btnBuy= (Button) poppyView.findViewById(R.id.bt_right_recipe_premium);
			try{
				btnBuy.setText(" REDEEM ");
			}catch (Exception e){
				
			}
			btnBuy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buyRecipe();
				}
			});
		}
		
			// The bar is then hidden on every creation, so the redeem listener attached above
			// fires only once the bar is made visible again.
			PoppyViewHelper.isVisible=false;
			PoppyViewHelper.mPoppyView.setVisibility(View.GONE);

		// API 21 and later color the status bar through the window; older versions go through
		// MainActivity.tintManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getActivity().getWindow();
			window.setStatusBarColor(Color.parseColor("#ffe3501b"));
		} else {
			MainActivity.tintManager.setTintColor(Color.parseColor("#ffe3501b"));
		}

		KeyBoardHandler.hideKeyboard(getActivity());
		frameLayoutSearch = (FrameLayout) rootView.findViewById(R.id.fl_search);
		editTextSearch = (EditText) rootView.findViewById(R.id.et_search);
		imageViewSearch = (ImageView) rootView.findViewById(R.id.iv_serach);
		// Opens the filter popup of the list picked by position: 0 uses the recipe list, any other
		// value the favorites list.
		imageViewSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position == 0)
					ListRecipesFrame.showFilterPopup(v, getActivity(), editTextSearch);
				else
					ListFavoritesRecipesFrame.showFilterPopup(v, getActivity(), editTextSearch);
			}
		});
		editTextSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only Enter key events are consumed to hide the keyboard; IME actions arrive with
				// a null event and return false so the default handling runs.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					KeyBoardHandler.hideKeyboard(getActivity());
					return true;
				}
				return false;
			}
		});
		editTextSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {


			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Every keystroke re-filters; the setText("") calls in navigation and
				// hideRecipeMenu also reach here with empty text.
				if (position == 0) {

					ListRecipesFrame.textChangedSearch(editTextSearch, getActivity());
				} else
					ListFavoritesRecipesFrame.textChangedSearch(editTextSearch, getActivity());
			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});
		editTextSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position == 0)
					ListRecipesFrame.oncClickSearch(getActivity());
				else
					ListFavoritesRecipesFrame.oncClickSearch(getActivity());
			}
		});


		// The detail menu starts hidden so the section always opens in list mode.
		linearLayoutBotomBarMenu = (LinearLayout) rootView.findViewById(R.id.bottom_bar_menu);
		linearLayoutMenuRecipe = (LinearLayout) rootView.findViewById(R.id.ll_recipe_menu);
		linearLayoutMenuDetail = (LinearLayout) rootView.findViewById(R.id.ll_detail_menu);
		linearLayoutMenuDetail.setVisibility(View.GONE);
		imageViewCancel = (ImageView) rootView.findViewById(R.id.iv_return);
		imageViewCancel.setOnClickListener(this);
		imageViewFavorite = (ImageView) rootView.findViewById(R.id.iv_favorite);
		imageViewFavorite.setOnClickListener(this);
		imageViewShare = (ImageView) rootView.findViewById(R.id.share);
		imageViewShare.setOnClickListener(this);
		imageViewMeal = (ImageView) rootView.findViewById(R.id.iv_meal);

		// Coming from a meal plan, the side menu's sliding is turned off and its button removed;
		// with no SharedData.recipe the add-to-meal button is shown and wired, otherwise the whole
		// recipe bar is hidden.
		if (SharedData.isFromMealPlan) {
			MainActivity.menu.setSlidingEnabled(false);
			rootView.findViewById(R.id.imgRightMenu).setVisibility(View.GONE);
			if (SharedData.recipe == null) {
				imageViewMeal.setVisibility(View.VISIBLE);
				imageViewMeal.setOnClickListener(this);
			}
				else
				rootView.findViewById(R.id.recipe_bar).setVisibility(View.GONE);
		} else
			imageViewMeal.setVisibility(View.INVISIBLE);
		textViewPremium = (TextView) rootView.findViewById(R.id.tv_premium);
		textViewRecipe = (TextView) rootView.findViewById(R.id.tv_recipe);
		textViewFavorites = (TextView) rootView.findViewById(R.id.tv_favorite);
		// Each tab tap calls navigation first, which restyles the tabs and sets position, then
		// moves the pager; if the page changes, onPageSelected runs navigation again for the same
		// index.
		textViewPremium.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				navigation(2);
				position = 2;
				mPager.setCurrentItem(2);
			}
		});
		textViewRecipe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				navigation(0);
				position = 0;
				mPager.setCurrentItem(0);
			}
		});
		textViewFavorites.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				navigation(1);
				position = 1;
				mPager.setCurrentItem(1);
			}
		});

		ImageButton bt1 = (ImageButton) rootView.findViewById(R.id.imageButton);
		ImageButton menu = (ImageButton) rootView.findViewById(R.id.imgRightMenu);
		ImageButton bt3 = (ImageButton) rootView.findViewById(R.id.imageButton3);
		ImageButton bt4 = (ImageButton) rootView.findViewById(R.id.imageButton4);
		scrollView = (NestedScrollView) rootView.findViewById(R.id.nested);

		// Opens the app's side menu.
		menu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MainActivity.menu.showMenu();
			}
		});
		// Each bottom bar button stops the Hans video first, then replaces the main frame with its
		// section and pushes the change on the back stack so Back returns here.
		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RecipeHansDetailsFragment.closeVideo();
				Fragment mFragment = new MyGuideMainFragment();

				FragmentManager mFragmentManager = MainActivity.mFragmentManager;
				FragmentTransaction mFragmentTransaction = mFragmentManager
						.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment)
						.addToBackStack("guide");
				mFragmentTransaction.commit();
			}
		});
		ImageButton bt2 = (ImageButton) rootView.findViewById(R.id.imageButton2);
		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RecipeHansDetailsFragment.closeVideo();
				// A fresh recipe section rather than this instance, so the switch below highlights
				// tab 1 in the new one.
				Fragment mFragment = new RecipesSectoinFragment(1);

				FragmentManager mFragmentManager = MainActivity.mFragmentManager;
				FragmentTransaction mFragmentTransaction = mFragmentManager
						.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment)
						.addToBackStack("recipe");
				mFragmentTransaction.commit();
			}
		});

		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				RecipeHansDetailsFragment.closeVideo();
				Fragment mFragment = new ShoppingListFragment();

				FragmentManager mFragmentManager = MainActivity.mFragmentManager;
				FragmentTransaction mFragmentTransaction = mFragmentManager
						.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment)
						.addToBackStack("shoplist");
				mFragmentTransaction.commit();
			}
		});
		ImageButton btnmealplan = (ImageButton) rootView.findViewById(R.id.imageButton20);
		btnmealplan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RecipeHansDetailsFragment.closeVideo();
				Fragment mFragment = new MealPlanMain();

				FragmentManager mFragmentManager = MainActivity.mFragmentManager;
				// The meal plan and store entries go on the back stack unnamed, while the others
				// carry a name.
				FragmentTransaction mFragmentTransaction = mFragmentManager
						.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment)
						.addToBackStack(null);
				mFragmentTransaction.commit();

			}
		});

		ImageButton btnstore = (ImageButton) rootView.findViewById(R.id.imageButton21);
		btnstore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RecipeHansDetailsFragment.closeVideo();
				Fragment mFragment = new StoreFragment();

				FragmentManager mFragmentManager = MainActivity.mFragmentManager;
				FragmentTransaction mFragmentTransaction = mFragmentManager
						.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment)
						.addToBackStack(null);
				mFragmentTransaction.commit();

			}
		});

		bt4.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				RecipeHansDetailsFragment.closeVideo();
				Fragment mFragment = new InsightsFragment();

				FragmentManager mFragmentManager = MainActivity.mFragmentManager;
				FragmentTransaction mFragmentTransaction = mFragmentManager
						.beginTransaction()
						.replace(R.id.Frame_Layout_main, mFragment)
						.addToBackStack("inisghts");
				mFragmentTransaction.commit();


			}
		});
		mPager = (WrapContentViewPager) rootView.findViewById(R.id.pager);

		// The notification id is read with a default of 0, then the arguments are cleared so a
		// view recreated from the same bundle reads 0 and does not open that recipe again.
		Bundle bundle = getArguments();
		if (bundle != null) {
			recipeIdFromNotification = bundle.getInt(URLs.notificationRecipe, 0);
			getArguments().clear();
		}

		// The child fragment manager is used because the pager's pages are fragments nested inside
		// this one.
		adapter = new RecipeSectionViewPagerAdapter(getChildFragmentManager(),Titles, Numboftabs, recipeIdFromNotification);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(0);
		// A page change by swipe or setCurrentItem restyles the tabs, clears the search and hides
		// the keyboard.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				navigation(position);
				KeyBoardHandler.hideKeyboard(getActivity());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// For positions 0 to 2 each case hides the keyboard, replays the bio video only if that
		// fragment reports it loaded, highlights the tab and returns the header to list mode; any
		// other position skips all of this.
		switch (position) {
			case 0:
				KeyBoardHandler.hideKeyboard(getActivity());
				if (RecipeHansRuffertBioFragment.loaded)
					RecipeHansRuffertBioFragment.playVideo("http://content.uplynk.com/player/5JK4Uju2yRVqmjAczaiT3osa.html");
				navigation(0);
				hideDetailMenu();
				break;
			case 1:
				KeyBoardHandler.hideKeyboard(getActivity());
				if (RecipeHansRuffertBioFragment.loaded)
					RecipeHansRuffertBioFragment.playVideo("http://content.uplynk.com/player/5JK4Uju2yRVqmjAczaiT3osa.html");
				navigation(1);
				hideDetailMenu();
				break;
			case 2:
				KeyBoardHandler.hideKeyboard(getActivity());
				if (RecipeHansRuffertBioFragment.loaded)
					RecipeHansRuffertBioFragment.playVideo("http://content.uplynk.com/player/5JK4Uju2yRVqmjAczaiT3osa.html");
				navigation(2);
				hideDetailMenu();
				break;
		}

		// The SDK is initialized before the ShareDialog is constructed on the following lines.
		FacebookSdk.sdkInitialize(getActivity().getApplicationContext());

		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);

		// In the meal plan flow the tab strip is replaced by a return link, which resets the meal
		// plan page and pops this section off the back stack.
		if (SharedData.isFromMealPlan) {
			LinearLayout buttonLayout = (LinearLayout) rootView.findViewById(R.id.materialuptitle_container);
			LinearLayout tempLayout = (LinearLayout) rootView.findViewById(R.id.retunr_meal_plan_layout);
			buttonLayout.setVisibility(View.GONE);
			tempLayout.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.retunr_meal_plan_txt).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedData.mealPlanPage.resetView();
					getFragmentManager().popBackStack();
				}
			});
		}
		return rootView;
	}

	/**
	 * Same as hideDetailMenu but leaves the search bar's visibility as it is.
	 */
	public static void hideDetailMenuFromHans() {
		PoppyViewHelper.isVisible=false;
		PoppyViewHelper.mPoppyView.setVisibility(View.GONE);
		linearLayoutMenuDetail.setVisibility(View.GONE);
		linearLayoutMenuRecipe.setVisibility(View.VISIBLE);
	}

	/**
	 * Puts the header back into list mode, hiding the premium bar and clearing its visibility flag
	 * as well.
	 */
	public static void hideDetailMenu() {
		PoppyViewHelper.isVisible=false;
		PoppyViewHelper.mPoppyView.setVisibility(View.GONE);
		linearLayoutMenuDetail.setVisibility(View.GONE);
		linearLayoutMenuRecipe.setVisibility(View.VISIBLE);
		frameLayoutSearch.setVisibility(View.VISIBLE);
	}

	/**
	 * Puts the header into detail mode; clearing the text also re-runs the active filter with an
	 * empty query through the watcher.
	 */
	public static void hideRecipeMenu() {
		linearLayoutMenuDetail.setVisibility(View.VISIBLE);
		linearLayoutMenuRecipe.setVisibility(View.GONE);
		frameLayoutSearch.setVisibility(View.GONE);
		editTextSearch.setText("");
	}

	/**
	 * Drawable callbacks are cleared and children removed after the view is gone, so the detached
	 * tree can be released.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		unbindDrawables(rootView);
	}

	/**
	 * The chosen tab gets the white background resource, orange #e3501b text and an orange icon;
	 * the other two get the plain background, white text and white icons. Indexes 0 and 1 show the
	 * search bar, 2 hides it, and any other value only sets position, hides the keyboard and
	 * clears the search.
	 */
	public void navigation(int position) {
		this.position = position;
		KeyBoardHandler.hideKeyboard(getActivity());
		editTextSearch.setText("");
		switch (position) {
			case 0:
				textViewRecipe.setBackgroundResource(R.drawable.white_background_recipe_menu_white);
				textViewRecipe.setTextColor(Color.parseColor("#e3501b"));
				textViewRecipe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.recipe_menu_icon_orange, 0, 0, 0);

				textViewPremium.setBackgroundResource(R.drawable.white_background_recipe_menu);
				textViewPremium.setTextColor(Color.parseColor("#FFFFFF"));

				textViewPremium.setCompoundDrawablesWithIntrinsicBounds(R.drawable.premium_menu_icon, 0, 0, 0);
				textViewFavorites.setBackgroundResource(R.drawable.white_background_recipe_menu);
				textViewFavorites.setTextColor(Color.parseColor("#FFFFFF"));
				textViewFavorites.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_white, 0, 0, 0);
				frameLayoutSearch.setVisibility(View.VISIBLE);

				break;
			case 1:
				textViewFavorites.setBackgroundResource(R.drawable.white_background_recipe_menu_white);
				textViewFavorites.setTextColor(Color.parseColor("#e3501b"));
				textViewFavorites.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_love_black, 0, 0, 0);
				textViewRecipe.setBackgroundResource(R.drawable.white_background_recipe_menu);
				textViewRecipe.setTextColor(Color.parseColor("#FFFFFF"));
				textViewRecipe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.recipe_menu_icon, 0, 0, 0);
				textViewPremium.setBackgroundResource(R.drawable.white_background_recipe_menu);
				textViewPremium.setTextColor(Color.parseColor("#FFFFFF"));
				textViewPremium.setCompoundDrawablesWithIntrinsicBounds(R.drawable.premium_menu_icon, 0, 0, 0);
				frameLayoutSearch.setVisibility(View.VISIBLE);

				break;
			case 2:
				textViewPremium.setBackgroundResource(R.drawable.white_background_recipe_menu_white);
				textViewPremium.setTextColor(Color.parseColor("#e3501b"));
				textViewPremium.setCompoundDrawablesWithIntrinsicBounds(R.drawable.premium_menu_icon_orange, 0, 0, 0);
				textViewRecipe.setBackgroundResource(R.drawable.white_background_recipe_menu);
				textViewRecipe.setTextColor(Color.parseColor("#FFFFFF"));
				textViewRecipe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.recipe_menu_icon, 0, 0, 0);
				textViewFavorites.setBackgroundResource(R.drawable.white_background_recipe_menu);
				textViewFavorites.setTextColor(Color.parseColor("#FFFFFF"));
				textViewFavorites.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_white, 0, 0, 0);
				frameLayoutSearch.setVisibility(View.GONE);

				break;
		}
	}

	/**
	 * Each resume returns to page 0 with a new adapter, so the pages are rebuilt. navigation(0)
	 * first makes the search bar visible, then the value saved in onPause overrides it: paused
	 * with details open (GONE, 8) means the bar comes back GONE.
	 */
	@Override
	public void onResume() {
		Log.e("Recipe Section", "resume");

		navigation(0);
		frameLayoutSearch.setVisibility(visibility);
		adapter = new RecipeSectionViewPagerAdapter(getChildFragmentManager(),Titles, Numboftabs, recipeIdFromNotification);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(0);

		super.onResume();
	}

	@Override
	public void onDestroy() {
		Log.e("Recipe Section", "destroy");

		super.onDestroy();
	}

	@Override
	public void onPause() {
		Log.e("Recipe Section", "pause");
		// Saved here because onResume's navigation(0) would otherwise force the bar visible.
		visibility = frameLayoutSearch.getVisibility();
		super.onPause();
	}

	/**
	 * Clearing each background's callback stops the drawable from keeping its view alive.
	 * Recursion skips AdapterView because its removeAllViews throws UnsupportedOperationException;
	 * other ViewGroups are emptied after their children are handled.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Dispatches header taps by comparing the clicked view with the stored fields; the meal check
	 * compares ids instead.
	 */
	@Override
	public void onClick(View v) {

		if (v == imageViewCancel) {

			// Outside Hans mode, return replaces both list frames with new list fragments, which
			// covers the details; in Hans mode it swaps the menus back and closes the Hans
			// details.
			if (!isFromHans) {
				ListRecipesFrame fragment = new ListRecipesFrame(position);
				MainActivity.mFragmentManager.beginTransaction()
						.replace(R.id.frame_recipe_list, fragment).commit();
				ListFavoritesRecipesFrame favoritesFragment = new ListFavoritesRecipesFrame();
				MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_favorite_recipe_list, favoritesFragment).commit();

			} else {
				linearLayoutMenuDetail.setVisibility(View.GONE);
				linearLayoutMenuRecipe.setVisibility(View.VISIBLE);
				RecipeHansDetailsFragment.closeHansDetails();
			}
		}
		if (v == imageViewFavorite) {
			// A flag of 0 means not favorite, so this branch adds the recipe: icons become full
			// hearts, the cached copy is flagged, the favorites list is refreshed and the flag is
			// written to the database.
			if (selectedRecipe.getIsFavorite() == 0) {
				imageViewFavorite.setImageResource(R.drawable.ic_heart_full_white);
				imageViewFavoriteDetail.setImageResource(R.drawable.ic_full_heart);
				for (Recipe recipe : ListRecipeHandler.recipes) {
					// Matched by id because the list may hold a different object for the same
					// recipe.
					if (recipe.getId() == selectedRecipe.getId()) {
						recipe.setIsFavorite(1);
						break;
					}
				}

				selectedRecipe.setIsFavorite(1);
				ListFavoritesRecipesFrame.recipes.add(selectedRecipe);
				ListFavoritesRecipesFrame.updateFavoriteRecipe();
				DataAccess dataAccess = new DataAccess(getActivity()
						.getApplicationContext());
				dataAccess.updateFavoriteRecipe(selectedRecipe.getId(), 1, false);
				dataAccess.closeDataAccess();

			} else
			{

				// Removing then breaking at once keeps the loop from stepping on after the list
				// changed, which would throw ConcurrentModificationException.
				for (Recipe recipe : ListFavoritesRecipesFrame.recipes)
				{
					if (recipe.getId() == selectedRecipe.getId())
					{
						ListFavoritesRecipesFrame.recipes.remove(recipe);
						ListFavoritesRecipesFrame.updateFavoriteRecipe();
						break;

					}
				}
				// Outline icons, cleared flags on the selected recipe and its cached copy, then
				// the 0 written to the database, mirror the add branch.
				imageViewFavorite
						.setImageResource(R.drawable.ic_heart_whitee);
				imageViewFavoriteDetail.setImageResource(R.drawable.ic_heart_outline);
				selectedRecipe.setIsFavorite(0);
				for (Recipe recipe : ListRecipeHandler.recipes) {
					if (recipe.getId() == selectedRecipe.getId()) {
						recipe.setIsFavorite(0);
						break;
					}
				}
				DataAccess dataAccess = new DataAccess(getActivity()
						.getApplicationContext());
				dataAccess.updateFavoriteRecipe(selectedRecipe.getId(), 0, false);
				dataAccess.closeDataAccess();

			}
		}
		if (v == imageViewShare) {
			// Hans recipes share the ingredients image, others the image from the recipe details.
			if(!isFromHans)
			showFilterPopup(v, getActivity(), selectedRecipe,RecipeDetailsFragment.imageView1);
			else
			showFilterPopup(v, getActivity(), selectedRecipe,IngredientsFragment.imageView2);
		}
		if (v.getId() == R.id.iv_meal) {
			if (SharedData.isFromMealPlan) {
				try {
					// A premium recipe with getIsBought 0 is refused; otherwise a type 2 entry is
					// built from the recipe's id, name and cover thumbnail and linked to
					// SharedData.idmeal.
					if (selectedRecipe.getPremium() == 1 && selectedRecipe.getIsBought() == 0) {
						Toast.makeText(getActivity(), "Recipe is premium ,you should buy it first", Toast.LENGTH_SHORT).show();
					} else {
						MealRecipeEntity recipeEntity = new MealRecipeEntity();
						recipeEntity.setName(selectedRecipe.getName());
						recipeEntity.setIdMeal(SharedData.idmeal);
						recipeEntity.setSecondArgument(selectedRecipe.getCoverPictureThumb());
						recipeEntity.setType(2);
						recipeEntity.setIdRecipe(selectedRecipe.getId());

						MealRecipeBDD recipeBDD = new MealRecipeBDD(getActivity());
						recipeBDD.open();
						recipeBDD.insert(recipeEntity, false);
						recipeBDD.close();
						Toast.makeText(getActivity(), "Recipe added to meal plan", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}
			}
		}
	}


	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, which is turned into
	 * false.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Inflates context_menu into a popup anchored at the share button; the chosen item decides
	 * which service gets the recipe's name and image.
	 */
	private void showFilterPopup(View v, final Activity activity, final Recipe recipe,final ImageView iv) {

		PopupMenu popup = new PopupMenu(activity, v);

		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.context_menu, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {


			@Override
			public boolean onMenuItemClick(MenuItem item) {
			
				boolean toReturn = true;
				switch (item.getItemId()) {
				
					case R.id.Pinterest:
						String shareUrl = "https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext";
						// Pinterest gets a web pin URL whose three parameters are encoded; for
						// example the newline in the description becomes %0A and each space
						// becomes '+'.
						String mediaUrl = URLs.DOMAINIMAGES + recipe.getCoverPictureThumb();
						String description =  recipe.getName() + "\n Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext";
						String url = String.format("https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s",
								urlEncode(shareUrl),
								urlEncode(mediaUrl),
								urlEncode(description));
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// If no installed handler's package starts with "com.pinterest", the
						// intent keeps no package and any browser may open the URL.
						filterByPackageName(getActivity().getApplicationContext(), intent, "com.pinterest");
						startActivity(intent);

						break;
					case R.id.Facebook:

						// The Facebook item shares a link only when the dialog reports it can show
						// one; otherwise nothing happens. The content URL is the cover image's
						// address.
						if (ShareDialog.canShow(ShareLinkContent.class) ) {
							ShareLinkContent linkContent = new ShareLinkContent.Builder()
									.setContentTitle(recipe.getName())
									.setContentDescription(
											"Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext")
									.setContentUrl(Uri.parse(URLs.DOMAINIMAGES + recipe.getCoverPictureThumb()))
									.build();
							shareDialog.show(linkContent);
						}
						break;
					case R.id.Twitter:

						// Hans recipes always attach the ingredients image, whatever iv was passed
						// in.
						if(recipe.isHans())
							shareTwitter(IngredientsFragment.imageView2,recipe);
						else
							shareTwitter(iv,recipe);


						break;
					
					case R.id.Email:
						if(recipe.isHans())
							onShareItem(IngredientsFragment.imageView2,recipe);
						else
							onShareItem(iv,recipe);

						break;
					// Unknown item ids return false so the click counts as not handled.
					default:
						toReturn = false;
						break;
				}
				return toReturn;
			}
		});

		popup.show();

	}

	/**
	 * Returns the bitmap only when the view holds a BitmapDrawable, otherwise null. It also writes
	 * a PNG copy to Downloads; I/O errors are only printed and the bitmap is still returned.
	 */
	public Bitmap getBitmapFromImageView(ImageView imageView) {
		Bitmap bmp;
		if (imageView.getDrawable() instanceof BitmapDrawable) {
			bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
			Log.e("image",bmp.toString());

			// Store image to default external storage directory
			Uri bmpUri = null;
			try {
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.close();
				bmpUri = Uri.fromFile(file);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}else
		{
			Log.e("image","null");
			bmp=	null;
}


		return bmp;
	}
	
	/**
	 * Returns null when the drawable is not a BitmapDrawable, as with an image that has not
	 * loaded.
	 */
	public Uri getLocalBitmapUri(ImageView imageView) {
		// Extract Bitmap from ImageView drawable
		Bitmap bmp = null;
		if (imageView.getDrawable() instanceof BitmapDrawable){
			bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		} else {
			return null;
		}
		// Store image to default external storage directory
		Uri bmpUri = null;
		try {
			// The name is share_image_ followed by the current time in milliseconds; mkdirs makes
			// sure the Downloads directory exists before writing.
			File file =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 90 has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
			bmpUri = Uri.fromFile(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A file Uri for the written image, or null if writing failed.
		return bmpUri;
	}

	/**
	 * Needs a local image Uri first; with Gmail installed its compose activity is targeted
	 * directly with the image and the recipe text, otherwise a toast reports which piece is
	 * missing.
	 */
	public void onShareItem(ImageView ivImage,Recipe recipe) {
		// Get access to the URI for the bitmap
		Uri bmpUri = getLocalBitmapUri(ivImage);
		if (bmpUri != null) {

			if (isPackageInstalled("com.google.android.gm", getActivity().getApplicationContext())
					) {
	            
	            Intent mailClient = new Intent(Intent.ACTION_SEND);
	            mailClient.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
	            mailClient.putExtra(Intent.EXTRA_STREAM, bmpUri);
	            mailClient.putExtra(Intent.EXTRA_TEXT, recipe.getName() + "\nDownload VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext");
	            
	            startActivity(mailClient);

			}
			else
			{
				Toast.makeText(getActivity().getApplicationContext(),"Gmail is not installed in this device", Toast.LENGTH_LONG).show();
			}
		}
		else
			{
			Toast.makeText(getActivity().getApplicationContext(),"Image is not Loaded", Toast.LENGTH_LONG).show();
			}

		
	}
	 
 
	  /**
	   * Pins the intent to the first resolving activity whose lowercased package name starts with
	   * the prefix; with no match the intent is left unchanged.
	   */
	  public static void filterByPackageName(Context context, Intent intent, String prefix) {
	        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
	        for (ResolveInfo info : matches) {
	            if (info.activityInfo.packageName.toLowerCase().startsWith(prefix)) {
	                intent.setPackage(info.activityInfo.packageName);
	                return;
	            }
	        }
	    }
	 
	  /**
	   * Encodes with UTF-8, which every Java platform supports; the catch still returns an empty
	   * string so callers never get null.
	   */
	  public static String urlEncode(String s) {
	        try {
	            return URLEncoder.encode(s, "UTF-8");
	        } catch (UnsupportedEncodingException e) {
	            Log.wtf("", "UTF-8 should always be supported", e);
	            return "";
	        }
	    }
		 /**
		  * The image extra is null when the view holds no bitmap. The intent is made explicit for
		  * the first activity in a package starting with "com.twitter.android"; if none resolves,
		  * a toast is shown instead of opening a chooser.
		  */
		 private void shareTwitter(ImageView imageView,Recipe recipe) {
		        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
		        tweetIntent.setType("text/plain");
		        	        	tweetIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(imageView));
		        tweetIntent.putExtra(Intent.EXTRA_TEXT,  recipe.getName()+"\n Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext");

		        PackageManager packManager = getActivity().getPackageManager();
		        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);

		        boolean resolved = false;
		        for(ResolveInfo resolveInfo: resolvedInfoList){
		            if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
		                tweetIntent.setClassName(
		                        resolveInfo.activityInfo.packageName, 
		                        resolveInfo.activityInfo.name );
		                resolved = true;
		                break;
		            }
		        }
		        if(resolved){
		            startActivity(tweetIntent);
		        }else{
		            Toast.makeText(getActivity().getApplicationContext(), "Twitter app isn't found", Toast.LENGTH_LONG).show();
		        }
		    }

	/**
	 * The dialog's minimum width is 90% of the visible frame, so a 1080 px wide frame gives 972
	 * px. The credit balance is read once when the dialog opens, and the purchase runs when the
	 * buy button is tapped.
	 */
	private void buyRecipe() {
		Rect displayRectangle = new Rect();
		Window window = getActivity().getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.buy_view_dialog, null);
		layout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.show();
		final TransactionBDD transactionBDD = new TransactionBDD(getActivity());
		transactionBDD.open();
		final int solde = transactionBDD.getCredit();
		TextView balanceTextView = (TextView) dialog.findViewById(R.id.buy_balance);
		balanceTextView.setText("you have " + solde + " credits");
		Button buyButton = (Button) dialog.findViewById(R.id.buy_button);
		buyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int pri = -1;
				try{
					// A cost that is null or not a number leaves pri at -1, which the next check
					// reports as an error.
					pri=	Integer.parseInt(selectedRecipe.getCost());
				}catch (Exception e){};
				if (pri <= 0 ) {
					Toast.makeText(getActivity(), "A  error occurred." + solde, Toast.LENGTH_SHORT).show();
				} else if (solde < pri ) {
					Toast.makeText(getActivity(), "you don't have enough credit , your credit is:" + solde, Toast.LENGTH_SHORT).show();

				} else {
					TransactionsEntity transactionsEntity = new TransactionsEntity();
					transactionsEntity.setDescription("Redeemed recipe " + selectedRecipe.getName());
					transactionsEntity.setType("buy");
					// Spending is stored as a negative amount, so a cost of 30 becomes -30.
					transactionsEntity.setCreditAmount(pri * -1);

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String currentDateandTime = sdf.format(new Date());
					transactionsEntity.setDate(currentDateandTime);
					
					// The transaction's type, description and date are URL-encoded because they
					// can hold spaces, and the date format adds colons and a space.
					String url = URLs.addTransaction + SharedPreferenceHelper.getString(URLs.TOKENKEY, getActivity()) + "/" + URLEncoder.encode(transactionsEntity.getType()) + "/" + transactionsEntity.getCreditAmount() + "/" + transactionsEntity.getMoneyAmount() + "/" + URLEncoder.encode(transactionsEntity.getDescription()) + "/" + URLEncoder.encode(transactionsEntity.getDate());
					String urlBoughtRecipe = URLs.addBoughtRecipe + selectedRecipe.getId() + "/" + SharedPreferenceHelper.getString(URLs.TOKENKEY, 
							getActivity()) + "/" + currentDateandTime;
					
					HttpHelper httpHelper = new HttpHelper(getActivity());
					// Both the transaction and the bought recipe are sent to the server before the
					// local transaction row is inserted.
					httpHelper.getMethod(url);
					httpHelper.getMethod(urlBoughtRecipe);
					
					transactionBDD.insert(transactionsEntity);
					transactionBDD.close();
					
					// indexOf relies on Recipe.equals and gives -1 when the recipe is not in the
					// list, in which case that list is skipped.
					int pos = ListRecipesFrame.recipes.indexOf(selectedRecipe);
					if (pos != -1) {
						ListRecipesFrame.recipes.get(pos).setIsBought(1);
					}
					pos = ListRecipesFrame.recipesSearch.indexOf(selectedRecipe);
					if (pos != -1) {
						ListRecipesFrame.recipesSearch.get(pos).setIsBought(1);
					}
					selectedRecipe.setIsBought(1);
					DataAccess dataAccess = new DataAccess(getActivity());
					dataAccess.updateisBought(selectedRecipe.getId(), 1);
					dataAccess.closeDataAccess();
					
					Toast.makeText(getActivity(), "Done", Toast.LENGTH_SHORT).show();
					// After a purchase the premium bar is hidden and the dialog closed; a failed
					// check leaves the dialog open for another try.
					PoppyViewHelper.isVisible = false;
					PoppyViewHelper.mPoppyView.setVisibility(View.GONE);
					dialog.dismiss();
				}
			}
		});

		dialog.findViewById(R.id.buy_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Gives the showcase the on-screen point to highlight: with idTarget 0 the meal button's,
	 * otherwise the return-to-meal-plan link's, found through the activity.
	 */
	@Override
	public Point getPoint() {
		return idTarget == 0 ? new ViewTarget(imageViewMeal).getPoint() :new ViewTarget(getActivity().findViewById(R.id.retunr_meal_plan_txt)).getPoint();
	}

	/**
	 * Chooses the view getPoint reports; 0 by default.
	 */
	public int idTarget = 0;

}
