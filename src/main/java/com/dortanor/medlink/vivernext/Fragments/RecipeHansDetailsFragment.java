/*
 * Shows one recipe's full details, read from the local database by the id of the recipe it was
 * built with: a header, a three-page pager whose tab strip widens the selected tab, an inline web
 * video player and a share menu. Loading starts in onCreateView, which also pushes state into
 * RecipesSectoinFragment and IngredientsFragment, and sets up the favorite heart so that a tap
 * here is passed to the header's heart. The video views, progress bar and warning panel are
 * static, so the static playVideo and closeVideo work on the views of the most recently created
 * instance and need onCreateView to have run first. Closing, by the cancel icon or the back key,
 * stops the video and puts a list fragment back in its frame.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Models.Recipe;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.activities.FullScreenVideo;
import com.dortanor.medlink.vivernext.adapters.RecipeDetailSectionViewPagerAdapter;
import com.dortanor.medlink.vivernext.utils.CustomFont;
import com.dortanor.medlink.vivernext.utils.KeyBoardHandler;
import com.dortanor.medlink.vivernext.utils.PoppyViewHelper;
import com.dortanor.medlink.vivernext.utils.URLs;
import com.dortanor.medlink.vivernext.utils.WrapContentViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * The only constructor takes a Recipe, so the lint rule that asks fragments for a no-argument
 * constructor is turned off for this class.
 */
@SuppressLint("ValidFragment")
public class RecipeHansDetailsFragment extends Fragment implements OnClickListener {

	/**
	 * Built in onCreateView from the three titles, the tab count and the recipe record read from
	 * the database.
	 */
	RecipeDetailSectionViewPagerAdapter adapter;
	public WrapContentViewPager mPager;
	CharSequence Titles[] = { "INGREDIENTS", "PREPARATION", "HIGHLIGHTS" };
	/**
	 * Must match the length of Titles and the three cases that switchMenu handles.
	 */
	int Numboftabs = 3;
	TextView textView1;

	TextView textView2;
	TextView textView3;
	TextView textView4;
	TextView textView6;
	TextView textView7;
	TextView textView8;
	TextView textView9;
	TextView textView10;
	TextView textView11;
	TextView textView12;
	TextView textView13;
	TextView textViewEasy;
	TextView textViewDollar;
	/**
	 * Captured from the layout before any tab switch: switchMenu gives layoutParams1 to the
	 * expanded tab title and layoutParams2 to each collapsed one.
	 */
	RelativeLayout.LayoutParams layoutParams1;
	RelativeLayout.LayoutParams layoutParams2;
	ImageView imageView2;
	/**
	 * The full record read from DataAccess; recipe below is the item passed in, whose favorite
	 * flag is copied from this record.
	 */
	Recipe recipeDetail;
	RelativeLayout relativeLayoutIngredient;
	RelativeLayout relativeLayoutPreparation;
	RelativeLayout relativeLayoutHighlights;
	/**
	 * Static so that closeVideo and playVideo can be called without an instance; they act on the
	 * WebView of the last view created.
	 */
	public static WebView videoView;
	/**
	 * Static because playVideo looks up the WebView inside it.
	 */
	static View rootView;
	ImageView imageViewCancel;

	ImageView imageViewShare;
	ImageView imageViewFavorite;

	public static TextView textViewFullScreen;
	CallbackManager callbackManager;
	ShareDialog shareDialog;

	Button buttonRetry;
	/**
	 * Static like the warning panel below, so the static playVideo can switch between progress,
	 * warning and player.
	 */
	static ProgressBar progressBar;
	static RelativeLayout relativeLayoutWarning;
	/**
	 * Set to true only when the first load is started online; nothing in this class sets it back
	 * to false.
	 */
	public static boolean loaded = false;
	/** The player's options, on the first load and on a retry alike. */
	static final String PLAYER = "?player_id=player&autoplay=1&title=0&byline=0&portrait=0&api=1&maxheight=480&maxwidth=800";
	/**
	 * Written by the WebViewClient callbacks that playVideo installs.
	 */
	static boolean loadingFinished = true;

	Recipe recipe;

	public RecipeHansDetailsFragment(Recipe recipe) {
		this.recipe = recipe;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.viver_one_recipe_hans_fragment, container, false);
		// The database handle is closed as soon as the one record has been read.
		DataAccess dataAccess = new DataAccess(getActivity());
		recipeDetail = dataAccess.getRecipeDetailsById(recipe.getId());
		dataAccess.closeDataAccess();

		// Tells the surrounding fragments which recipe is open: the parent scrolls to the top,
		// hides its recipe menu and records the selection.
		IngredientsFragment.hansRecipe = true;
		RecipesSectoinFragment.scrollView.smoothScrollTo(0, 0);
		RecipesSectoinFragment.hideRecipeMenu();
		RecipesSectoinFragment.selectedRecipe = recipe;
		// Copies the stored favorite flag onto the passed-in recipe so that the caller's object
		// agrees with the database.
		recipe.setIsFavorite(recipeDetail.getIsFavorite());
		textViewFullScreen = (TextView) rootView.findViewById(R.id.tv_fullScreen);
		textViewFullScreen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The inline player is paused and FullScreenVideo gets the plain cover URL,
				// without the PLAYER options, through its static field, which has to be set before
				// the activity starts.
				videoView.onPause();
				FullScreenVideo.url = recipeDetail.getCoverVideo();
				getActivity().startActivity(new Intent(getActivity(), FullScreenVideo.class));

			}
		});

		mPager = (WrapContentViewPager) rootView.findViewById(R.id.pager2);
		adapter = new RecipeDetailSectionViewPagerAdapter(getChildFragmentManager(), Titles, Numboftabs,
				recipeDetail);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(0);
		// A limit of 3 keeps all three pages alive whichever one is selected, so page contents are
		// not rebuilt when the user moves between tabs.
		mPager.setOffscreenPageLimit(3);
		mPager.requestDisallowInterceptTouchEvent(true);
		// Swipes go through switchMenu as well, so the tab strip follows the pager just as it does
		// for taps on the tabs.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				switchMenu(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		RecipesSectoinFragment.mPager.setEnabelFixing(true);
		videoView = (WebView) rootView.findViewById(R.id.wv);
		imageViewShare = (ImageView) rootView.findViewById(R.id.iv_share);
		imageViewShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picture is the one the ingredients page loads; this layout's own iv_2 stays
				// empty.
				showFilterPopup(v, getActivity(), recipeDetail, IngredientsFragment.imageView2);
			}
		});
		KeyBoardHandler.hideKeyboard(getActivity());
		imageView2 = (ImageView) rootView.findViewById(R.id.iv_2);
		imageViewCancel = (ImageView) rootView.findViewById(R.id.iv_cancel);
		imageViewFavorite = (ImageView) rootView.findViewById(R.id.iv_favorite);

		// A flag of 0 means not a favorite and any other value means a favorite; the header uses
		// the white icons and this layout uses the outline and full hearts.
		if (recipeDetail.getIsFavorite() == 0) {
			RecipesSectoinFragment.imageViewFavorite.setImageResource(R.drawable.ic_heart_whitee);
		} else {
			RecipesSectoinFragment.imageViewFavorite.setImageResource(R.drawable.ic_heart_full_white);
		}

		if (recipeDetail.getIsFavorite() == 0) {
			imageViewFavorite.setImageResource(R.drawable.ic_heart_outline);
		} else {
			imageViewFavorite.setImageResource(R.drawable.ic_full_heart);
		}

		// The header's heart and this one toggle the same recipe: this one hands its tap to the header.
		RecipesSectoinFragment.imageViewFavoriteDetail = imageViewFavorite;
		imageViewFavorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				RecipesSectoinFragment.imageViewFavorite.performClick();
			}
		});

		// When the details were opened from the Hans list, the flag is cleared and a fresh list
		// goes back into that frame; otherwise both the recipe list frame and the favorites frame
		// get new fragments.
		imageViewCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				if (RecipesSectoinFragment.isFromHans) {
					RecipesSectoinFragment.isFromHans = false;
					RecipeHansListRecipes fragment2 = new RecipeHansListRecipes();
					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.frame_recipe_hans_ruffer, fragment2).commit();
				} else {
					ListRecipesFrame fragment = new ListRecipesFrame(0);
					MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_recipe_list, fragment).commit();

					ListFavoritesRecipesFrame fragment2 = new ListFavoritesRecipesFrame();
					MainActivity.mFragmentManager.beginTransaction()
							.replace(R.id.frame_favorite_recipe_list, fragment2).commit();

				}
			}
		});

		textView1 = (TextView) rootView.findViewById(R.id.details_add_to_meal);
		CustomFont.setCustomTypeFace(getActivity(), textView1, "RobotoCondensed-Regular-webfont.ttf");

		textView2 = (TextView) rootView.findViewById(R.id.details_title);
		CustomFont.setCustomTypeFace(getActivity(), textView2, "Roboto-Medium-webfont.ttf");
		textView2.setText(recipeDetail.getName());

		textView3 = (TextView) rootView.findViewById(R.id.details_easy);
		CustomFont.setCustomTypeFace(getActivity(), textView3, "Roboto-Regular-webfont.ttf");

		textView4 = (TextView) rootView.findViewById(R.id.details_affortable);
		CustomFont.setCustomTypeFace(getActivity(), textView4, "Roboto-Regular-webfont.ttf");

		textView6 = (TextView) rootView.findViewById(R.id.details_preparation);
		CustomFont.setCustomTypeFace(getActivity(), textView6, "Roboto-Regular-webfont.ttf");
		// Cooking time and number of persons are shown with a text label in front, whatever their
		// type.
		textView6.setText("Preparation: " + recipeDetail.getCookingTime());

		textView7 = (TextView) rootView.findViewById(R.id.details_serving);
		CustomFont.setCustomTypeFace(getActivity(), textView7, "Roboto-Regular-webfont.ttf");
		textView7.setText("Servings: " + recipeDetail.getNumberOfPerson());

		textView8 = (TextView) rootView.findViewById(R.id.details_benefits);
		CustomFont.setCustomTypeFace(getActivity(), textView8, "Avenir-Black.ttf");

		textView9 = (TextView) rootView.findViewById(R.id.details_benefits_content);
		CustomFont.setCustomTypeFace(getActivity(), textView9, "Roboto-Regular-webfont.ttf");
		// Benefits are parsed as HTML and shown only when present; when null the view keeps the
		// visibility set in the layout.
		if (recipeDetail.getBenifics() != null) {
			textView9.setVisibility(View.VISIBLE);
			textView9.setText(Html.fromHtml(recipeDetail.getBenifics()));
		}

		textView10 = (TextView) rootView.findViewById(R.id.details_step_title);
		CustomFont.setCustomTypeFace(getActivity(), textView10, "Roboto-Medium-webfont.ttf");

		textView11 = (TextView) rootView.findViewById(R.id.details_ingredient_title);
		// Read here, before switchMenu first runs, so these hold the layout's own parameters for
		// an expanded and a collapsed title.
		layoutParams1 = (RelativeLayout.LayoutParams) textView11.getLayoutParams();
		CustomFont.setCustomTypeFace(getActivity(), textView11, "Roboto-Medium-webfont.ttf");

		textView12 = (TextView) rootView.findViewById(R.id.details_2_title);
		layoutParams2 = (RelativeLayout.LayoutParams) textView12.getLayoutParams();
		CustomFont.setCustomTypeFace(getActivity(), textView12, "Roboto-Medium-webfont.ttf");

		textView13 = (TextView) rootView.findViewById(R.id.details_h_title);
		CustomFont.setCustomTypeFace(getActivity(), textView13, "Roboto-Medium-webfont.ttf");

		relativeLayoutIngredient = (RelativeLayout) rootView.findViewById(R.id.rl_ingredient);
		relativeLayoutPreparation = (RelativeLayout) rootView.findViewById(R.id.rl_preparation);
		relativeLayoutHighlights = (RelativeLayout) rootView.findViewById(R.id.rl_hilights);
		// All three tabs and the retry button share this fragment's onClick, which tells them
		// apart by identity.
		relativeLayoutIngredient.setOnClickListener(this);
		relativeLayoutHighlights.setOnClickListener(this);
		relativeLayoutPreparation.setOnClickListener(this);

		textViewEasy = (TextView) rootView.findViewById(R.id.details_easy_content);
		CustomFont.setCustomTypeFace(getActivity(), textViewEasy, "Roboto-Regular-webfont.ttf");
		textViewEasy.setText(recipeDetail.getDiffucultyLevel());

		textViewDollar = (TextView) rootView.findViewById(R.id.details_affortable_content);
		CustomFont.setCustomTypeFace(getActivity(), textViewDollar, "Roboto-Regular-webfont.ttf");
		textViewDollar.setText(recipeDetail.getCost());

		// The SDK is initialized before the ShareDialog is created; the dialog is bound to this
		// fragment and used by the Facebook item of the share menu.
		FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		// The root view must be focusable and focused to receive the back key through the listener
		// below.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back stops the video first and then does the same navigation as the cancel icon;
				// when coming from the Hans list it also hides the parent's detail menu. Returning
				// true consumes the key, and any other key returns false and is handled as usual.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					closeVideo();
					if (RecipesSectoinFragment.isFromHans) {
						RecipesSectoinFragment.hideDetailMenuFromHans();
						RecipesSectoinFragment.isFromHans = false;
						RecipeHansListRecipes fragment2 = new RecipeHansListRecipes();
						MainActivity.mFragmentManager.beginTransaction()
								.replace(R.id.frame_recipe_hans_ruffer, fragment2).commit();
					} else {
						ListRecipesFrame fragment = new ListRecipesFrame(0);
						MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_recipe_list, fragment)
								.commit();
						ListFavoritesRecipesFrame fragment2 = new ListFavoritesRecipesFrame();
						MainActivity.mFragmentManager.beginTransaction()
								.replace(R.id.frame_favorite_recipe_list, fragment2).commit();
					}
					return true;
				}
				return false;
			}
		});

		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		relativeLayoutWarning = (RelativeLayout) rootView.findViewById(R.id.rl_warning);
		buttonRetry = (Button) rootView.findViewById(R.id.bt_retry);
		buttonRetry.setOnClickListener(this);
		// Offline, only the warning panel is shown; online, the player options are appended to the
		// cover URL, so a cover URL U is loaded as U followed by the PLAYER query.
		if (!isInternetAvailable()) {
			relativeLayoutWarning.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			videoView.setVisibility(View.GONE);
		} else {
			loaded = true;
			Log.e("video", recipeDetail.getCoverVideo());
			playVideo(recipeDetail.getCoverVideo() + PLAYER);
		}

		PoppyViewHelper.mPoppyViewHeight = PoppyViewHelper.mScrollDirection;

		return rootView;
	}

	/**
	 * Counts any active network as available, without looking at its connected state.
	 */
	private boolean isInternetAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null;
	}

	/**
	 * Pausing and then loading about:blank stops playback and sound; the null check covers calls
	 * made before any view was created. It runs from onPause, onDestroyView and the back key.
	 */
	public static void closeVideo() {
		if (videoView != null) {
			videoView.onPause();
			videoView.loadUrl("about:blank");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		closeVideo();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.e("RecipeHansDetailsFragment", "dettach");
	}

	@Override
	public void onPause() {
		super.onPause();
		closeVideo();
	}

	/**
	 * Needs rootView, the warning panel and the progress bar from onCreateView. The player stays
	 * hidden behind the progress bar while loading, and JavaScript and DOM storage are enabled for
	 * the embedded player page.
	 */
	public static void playVideo(String url) {

		videoView = (WebView) rootView.findViewById(R.id.wv);
		relativeLayoutWarning.setVisibility(View.GONE);
		videoView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		videoView.getSettings().setJavaScriptEnabled(true);
		videoView.getSettings().setDomStorageEnabled(true);
		videoView.setWebViewClient(new WebViewClient());
		videoView.loadUrl(url);

		// Keeps the player hidden behind the progress bar until the page has finished loading
		videoView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
				loadingFinished = false;

				view.loadUrl(urlNewString);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadingFinished = false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loadingFinished = true;

				if (loadingFinished) {
					relativeLayoutWarning.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					videoView.setVisibility(View.VISIBLE);
					textViewFullScreen.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	/**
	 * Gives the selected tab a weight of 7.5 and each other tab 1.25, a total of 10, so the
	 * selected tab takes 75% of the row and each other tab 12.5%. The selected title shows its
	 * full word and the others one letter; for position 1 the titles read I, PREPARATION, H. A
	 * width of 0 lets the weights share out the width, so the tabs' parent must be a LinearLayout.
	 * Positions other than 0 to 2 only move the pager.
	 */
	private void switchMenu(int position) {
		mPager.setCurrentItem(position);
		switch (position) {
		case 0:
			relativeLayoutPreparation.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1.25f));
			relativeLayoutHighlights.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1.25f));
			relativeLayoutIngredient.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 7.5f));
			textView11.setText("INGREDIENTS");
			textView11.setLayoutParams(layoutParams1);
			textView12.setText("P");
			textView12.setLayoutParams(layoutParams2);
			textView13.setText("H");
			textView13.setLayoutParams(layoutParams2);
			break;
		case 1:
			relativeLayoutPreparation.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 7.5f));
			relativeLayoutHighlights.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1.25f));
			relativeLayoutIngredient.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1.25f));
			textView11.setText("I");
			textView11.setLayoutParams(layoutParams2);
			textView12.setText("PREPARATION");
			textView12.setLayoutParams(layoutParams1);
			textView13.setText("H");
			textView13.setLayoutParams(layoutParams2);
			break;
		case 2:
			relativeLayoutPreparation.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1.25f));
			relativeLayoutHighlights.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 7.5f));
			relativeLayoutIngredient.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1.25f));
			textView11.setText("I");
			textView11.setLayoutParams(layoutParams2);
			textView12.setText("P");
			textView12.setLayoutParams(layoutParams2);
			textView13.setText("HIGHLIGHTS");
			textView13.setLayoutParams(layoutParams1);
			break;
		}
	}

	/**
	 * Registers the fragment as having an options menu once its activity exists.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onClick(View view) {
		if (view == relativeLayoutIngredient) {
			switchMenu(0);
		}

		// Retry repeats the online check of onCreateView and restarts the player with the same
		// options, but leaves loaded unchanged.
		if (view == buttonRetry) {
			if (!isInternetAvailable()) {
				relativeLayoutWarning.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				videoView.setVisibility(View.GONE);
			} else {
				playVideo(recipeDetail.getCoverVideo() + PLAYER);
			}
		}
		if (view == relativeLayoutPreparation) {
			switchMenu(1);
		}

		if (view == relativeLayoutHighlights) {
			switchMenu(2);
		}
	}

	/**
	 * Each of the four known items returns true and any other item returns false. Twitter and
	 * email share the picture taken from iv, while Pinterest and Facebook send the cover
	 * thumbnail's URL.
	 */
	private void showFilterPopup(View v, final Activity activity, final Recipe recipe, final ImageView iv) {
		PopupMenu popup = new PopupMenu(activity, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.context_menu, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				boolean handled = false;
				switch (item.getItemId()) {
				case R.id.Pinterest:
					String url = "https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext";
					// The thumbnail's address is the image domain followed by the recipe's cover
					// thumbnail path.
					String media = URLs.DOMAINIMAGES + recipe.getCoverPictureThumb();
					String description = recipe.getName()
							+ "\n Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext";
					// Each of the three values is URL-encoded on its own before it goes into the
					// query string.
					url = String.format("https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s",
							urlEncode(url), urlEncode(media), urlEncode(description));
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

					// When a Pinterest package can handle the link the intent is pinned to it;
					// otherwise it is left open for any handler such as a browser.
					filterByPackageName(getActivity().getApplicationContext(), intent, "com.pinterest");
					startActivity(intent);
					handled = true;
					break;
				case R.id.Facebook:
					// When the dialog cannot show link content, nothing is shown, but the item
					// still counts as handled.
					if (ShareDialog.canShow(ShareLinkContent.class)) {
						ShareLinkContent linkContent = new ShareLinkContent.Builder()
								.setContentTitle(recipe.getName())
								.setContentDescription(
										"Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext")
								.setContentUrl(Uri.parse(URLs.DOMAINIMAGES + recipe.getCoverPictureThumb())).build();
						shareDialog.show(linkContent);
					}
					handled = true;
					break;
				case R.id.Twitter:
					shareTwitter(iv, recipe);
					handled = true;
					break;
				case R.id.Email:
					onShareItem(iv, recipe);
					handled = true;
					break;
				}
				return handled;
			}
		});

		popup.show();
	}

	/**
	 * Only a BitmapDrawable can be shared. Its bitmap is written as a PNG with a timestamped name
	 * into the public Downloads directory, so each call makes a new file; the result is null when
	 * the drawable is of another kind or writing fails.
	 */
	public Uri getLocalBitmapUri(ImageView imageView) {
		Uri bmpUri = null;
		if (imageView.getDrawable() instanceof BitmapDrawable) {
			BitmapDrawable bmpDrawable = (BitmapDrawable) imageView.getDrawable();
			Bitmap bmp = bmpDrawable.getBitmap();
			try {
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
						"share_image_" + System.currentTimeMillis() + ".png");
				// Creates the Downloads directory when it does not exist yet, before the stream is
				// opened.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality of 90 is ignored.
				bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.close();
				bmpUri = Uri.fromFile(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bmpUri;
	}

	/**
	 * Needs the picture saved first: with no file a toast says the image is not loaded. The mail
	 * is sent to Gmail's compose activity by explicit class name, so without Gmail a toast is
	 * shown instead.
	 */
	public void onShareItem(ImageView ivImage, Recipe recipe) {
		Uri bmpUri = getLocalBitmapUri(ivImage);
		if (bmpUri != null) {
			if (isPackageInstalled("com.google.android.gm", getActivity().getApplicationContext())) {
				Intent mailClient = new Intent(Intent.ACTION_SEND);
				mailClient.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
				mailClient.putExtra(Intent.EXTRA_STREAM, bmpUri);
				mailClient
						.putExtra(
								Intent.EXTRA_TEXT,
								recipe.getName()
										+ "\nDownload VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext");
				startActivity(mailClient);
			} else {
				Toast.makeText(getActivity().getApplicationContext(), "Gmail is not installed in this device",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getActivity().getApplicationContext(), "Image is not Loaded", Toast.LENGTH_LONG).show();
		}
	}

	private boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which is
			// turned into false.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** This method will iterate through the list of activities which can handle the intent and apply the filter
	 * for the desired package name intent.setPackage(info.activityInfo.packageName) is responsible for setting the
	 * corresponding package name to which intent should be sent.
	 * 
	 * @param context
	 * @param intent The intent trying to be sent.
	 * @param wantedPackage Only packages starting with this string will be valid. */
	public static void filterByPackageName(Context context, Intent intent, String wantedPackage) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo info : infos) {
			// Only the candidate's name is lower-cased, so the prefix must be given in lower case;
			// the first match wins, and with no match the intent stays as it was.
			if (info.activityInfo.packageName.toLowerCase().startsWith(wantedPackage)) {
				intent.setPackage(info.activityInfo.packageName);
				break;
			}
		}
	}

	/**
	 * Form-encodes the text in UTF-8, so "a b&c" becomes "a+b%26c"; the empty string is returned
	 * only if UTF-8 is reported as unsupported.
	 */
	public static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.wtf("", "UTF-8 should always be supported", e);
			return "";
		}
	}

	private void shareTwitter(ImageView imageView, Recipe recipe) {
		Intent tweetIntent = new Intent(Intent.ACTION_SEND);
		tweetIntent.setType("text/plain");
		// The stream extra is the saved picture's URI, which is null when the picture could not be
		// saved.
		tweetIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(imageView));
		tweetIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						recipe.getName()
								+ "\n Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext");

		PackageManager packManager = getActivity().getPackageManager();
		// MATCH_DEFAULT_ONLY limits the list to activities that accept a plain implicit send; the
		// first whose package starts with the Twitter prefix gets the intent by explicit
		// component.
		List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,
				PackageManager.MATCH_DEFAULT_ONLY);

		boolean resolved = false;
		for (ResolveInfo resolveInfo : resolvedInfoList) {
			if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
				tweetIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
				resolved = true;
				break;
			}
		}
		if (resolved) {
			startActivity(tweetIntent);
		} else {
			Toast.makeText(getActivity().getApplicationContext(), "Twitter app isn't found", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Static, so it can be called without an instance; it puts a fresh Hans list into its frame
	 * through MainActivity's fragment manager.
	 */
	public static void closeHansDetails() {
		RecipeHansListRecipes fragment2 = new RecipeHansListRecipes();
		MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_recipe_hans_ruffer, fragment2).commit();
	}
}
