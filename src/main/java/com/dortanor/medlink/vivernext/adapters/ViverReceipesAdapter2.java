/*
 * Binds a list of recipe and advertisement records to rows, choosing the advertisement layout for
 * type 1 and the recipe layout for every other type. Recipe rows are drawn locked or unlocked from
 * the premium and bought flags, and their taps open detail fragments through the activity's shared
 * fragment manager. The share icon opens a popup that posts the cover image and name through
 * Facebook, Twitter, Gmail or Pinterest. Redeeming a locked recipe checks the stored credit,
 * records a negative transaction locally and on the server, marks the recipe bought in every list
 * that holds it, and then installs a new adapter so the row redraws unlocked.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.dortanor.medlink.vivernext.Fragments.ListRecipesFrame;
import com.dortanor.medlink.vivernext.Fragments.RecipeDetailsFragment;
import com.dortanor.medlink.vivernext.Fragments.RecipeHansDetailsFragment;
import com.dortanor.medlink.vivernext.Fragments.WebViewFragment;
import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Models.MealRecipeEntity;
import com.dortanor.medlink.vivernext.Models.Recipe;
import com.dortanor.medlink.vivernext.Models.TransactionsEntity;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.Persistance.MealRecipeBDD;
import com.dortanor.medlink.vivernext.Persistance.TransactionBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.CustomFont;
import com.dortanor.medlink.vivernext.utils.HttpHelper;
import com.dortanor.medlink.vivernext.utils.KeyBoardHandler;
import com.dortanor.medlink.vivernext.utils.PoppyViewHelper;
import com.dortanor.medlink.vivernext.utils.SharedData;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ViverReceipesAdapter2 extends ArrayAdapter<Recipe> {
/**
 * The hosting activity, used for inflating layouts, showing toasts and dialogs, starting share
 * activities and reaching the window for the redeem dialog's size.
 */
private Activity context;
/**
 * The same list instance that is handed to the superclass, so changing a recipe's bought flag here
 * is seen by the adapter and by the new adapter built after a purchase.
 */
private List<Recipe> recipes;
/**
 * Not read inside this adapter; it is handed on to each recipe details fragment and to the
 * replacement adapter built after a purchase.
 */
int positionType;
CallbackManager callbackManager;
ShareDialog shareDialog;

/**
 * The Facebook SDK is initialized before the share dialog is created, because that dialog needs an
 * initialized SDK.
 */
public ViverReceipesAdapter2(Activity context,List<Recipe> recipes,int positionType) {
	super(context, 0,recipes);
	this.recipes=recipes;
	this.positionType=positionType;
	this.context=context;
    FacebookSdk.sdkInitialize(context.getApplicationContext());
    callbackManager = CallbackManager.Factory.create();
    shareDialog = new ShareDialog(context);



}

/**
 * Advertisement rows fill only imageView, so every other field is null for them; recipe rows fill
 * all fields.
 */
static class ViewHolderItem {
	CardView linearLayout;
	ImageView imageView,imageViewFavorite,imageViewFavorite2,imageViewShare,imageViewMealPlan;
	TextView textViewName;
	ImageView imageViewLeftNotPremium;
	LinearLayout linearLayoutRight;
	Button buttonBuy;

}

/**
 * Builds each row from its record: for an advertisement it loads the full cover picture and, when
 * the thumbnail field is not empty, opens that field's value in a web view fragment; for a recipe
 * it draws the locked or unlocked state and wires the share, meal plan, redeem and open-details
 * taps.
 */
@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	// Ads and recipes have their own layouts and a row is bound only when it is built, so every
	// row is built afresh rather than recycled.
	convertView = null;
	if (convertView == null) {  // if it's not recycled, initialize some attributes
		
		ViewHolderItem viewHolder;
		// A type of 1 marks an advertisement row; any other value, such as 0 or 2, gets the recipe
		// layout.
		if(recipes.get(position).getType()==1)
		{
			LayoutInflater inflater =context.getLayoutInflater();
			convertView = inflater.inflate(R.layout.one_publicite, parent, false);

			viewHolder =new ViewHolderItem();

			viewHolder.imageView=(ImageView) convertView.findViewById(R.id.iv_one_pub_submenu);

			convertView.setTag(viewHolder);

		}
		else{
			LayoutInflater inflater = context.getLayoutInflater();
			convertView = inflater.inflate(R.layout.one_recipe, parent, false);

			viewHolder =new ViewHolderItem();

			viewHolder.imageView=(ImageView) convertView.findViewById(R.id.iv_one_recipe_submenu);

			viewHolder.textViewName=(TextView)convertView.findViewById(R.id.tv_one_recipe_submenue);

			viewHolder.imageViewFavorite=(ImageView)convertView.findViewById(R.id.iv_heart);

			viewHolder.imageViewFavorite2=(ImageView)convertView.findViewById(R.id.iv_heart2);

			viewHolder.imageViewShare=(ImageView)convertView.findViewById(R.id.iv_share);
			viewHolder.imageViewMealPlan=(ImageView)convertView.findViewById(R.id.iv_meal);
			viewHolder.imageViewLeftNotPremium=(ImageView) convertView.findViewById(R.id.iv_left_recipe_not_premium);
			viewHolder.linearLayoutRight=(LinearLayout) convertView.findViewById(R.id.ll_right_recipe_not_premium);
			viewHolder.buttonBuy=(Button)convertView.findViewById(R.id.bt_right_recipe_premium);
			CustomFont.setCustomTypeFace(context,viewHolder.textViewName,"RobotoCondensed-Light-webfont.ttf");
			CustomFont.setCustomTypeFaceForButton(context,viewHolder.buttonBuy,"Roboto-Medium-webfont.ttf");
			viewHolder.linearLayout=(CardView)convertView.findViewById(R.id.one_recipe_ll);
			convertView.setTag(viewHolder);
			final ViewHolderItem mealHolder=viewHolder;
			try
			{
				// The add-to-meal-plan tap is attached only while a meal plan is being filled and
				// no recipe is already held in the shared data; otherwise the meal icon does
				// nothing.
				if (SharedData.isFromMealPlan&&SharedData.recipe==null){
					convertView.findViewById(R.id.iv_meal).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Recipe recipe=recipes.get(position);
							// A premium recipe must be redeemed before it can go into a meal plan;
							// a free recipe or a bought premium one is inserted straight away.
							if(recipe.getPremium()==1&&recipe.getIsBought()==0)
							{
								Toast.makeText(context,"You have to redeem this recipe first",Toast.LENGTH_SHORT).show();
							}
							else {
								Toast.makeText(context, "Recipe added to meal plan", Toast.LENGTH_SHORT).show();
								mealHolder.imageViewMealPlan.setImageResource(R.drawable.mealplanonerecipeselected);
								// The entry stores the recipe's thumbnail as its second argument
								// and uses type 2, under the meal id kept in the shared data.
								MealRecipeEntity mealRecipeEntity = new MealRecipeEntity();
								mealRecipeEntity.setName(recipe.getName());
								mealRecipeEntity.setIdMeal(SharedData.idmeal);
								mealRecipeEntity.setSecondArgument(recipe.getCoverPictureThumb());
								mealRecipeEntity.setType(2);
								mealRecipeEntity.setIdRecipe(recipe.getId());
								MealRecipeBDD mealRecipeBDD = new MealRecipeBDD(context);
								mealRecipeBDD.open();
								mealRecipeBDD.insert(mealRecipeEntity, false);
								mealRecipeBDD.close();
							}
						}
					});
				}

			}
			catch (Exception e)
			{}



		}
		// The holder is read back from the tag set just above, so both row types reach the same
		// binding code.
		final Recipe recipe=recipes.get(position);

		final ViewHolderItem holder = (ViewHolderItem ) convertView.getTag();

		if(recipe!=null)
		{
			if(recipe.getType()==1)
			{
				Glide
						.with(context.getApplicationContext())
						.load(URLs.DOMAINIMAGES+recipe.getCoverPicture())
						.asBitmap()
						.error(R.drawable.errorimagepub)
						.into(holder.imageView);
				// For advertisements the thumbnail field holds the link target rather than an
				// image, and an empty value leaves the banner with no tap action.
				if(!recipe.getCoverPictureThumb().equals(""))
				{
					holder.imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							KeyBoardHandler.hideKeyboard(context);
							Fragment fragment= WebViewFragment.newInstance(recipe.getCoverPictureThumb());
							// The web view is added over the main frame and pushed on the back
							// stack, so Back returns to the list.
							MainActivity.mFragmentManager.beginTransaction().add(R.id.Frame_Layout_main,fragment).addToBackStack(null).commit();
						}
					});
				}

			}
			else{
				// A recipe is unlocked when it is free (premium 0) or premium and bought (premium
				// 1, bought 1); every other combination, such as premium 1 with bought 0, falls to
				// the locked view.
				if(recipe.getPremium()==0||(recipe.getPremium()==1&&recipe.getIsBought()==1))
				{
					notPremiumView(holder, recipe);
					holder.imageViewShare.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showFilterPopup(v, context, recipe, holder.imageView);
						}
					});
					holder.linearLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							KeyBoardHandler.hideKeyboard(context);
							final Fragment fragment;
							if(recipe.isHans())
							{
								fragment= new RecipeHansDetailsFragment(recipe);
							}
							else {
								fragment = new RecipeDetailsFragment(recipe, positionType);
							}
							// Only the first details screen is pushed, under the name "details";
							// later ones replace it without a new entry, so a single Back returns
							// to the list.
							if (MainActivity.mFragmentManager.getBackStackEntryCount() == 0) {
								MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_recipe_list, fragment).addToBackStack("details").commit();
							} else {
								MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_recipe_list, fragment).commit();
							}
						}
					});

				}
				else {

					premiumView(holder,recipe,position);
					// The redeem button needs the row position so that buyRecipe can mark the
					// adapter's own entry as bought.
					convertView.findViewById(R.id.bt_right_recipe_premium).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							buyRecipe(recipe,position,holder.buttonBuy);

						}
					});

					holder.linearLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							KeyBoardHandler.hideKeyboard(context);
							// A locked recipe still opens its details, but first shows the
							// floating poppy view; the check is repeated because premium values
							// other than 0 and 1 also reach this branch.
							if (recipe.getPremium() == 1 && recipe.getIsBought() == 0) {
								PoppyViewHelper.isVisible = true;
								PoppyViewHelper.mPoppyView.setVisibility(View.VISIBLE);
							}
							final Fragment fragment;
							if(recipe.isHans())
							{
								fragment= new RecipeHansDetailsFragment(recipe);
							}
							else {
								fragment = new RecipeDetailsFragment(recipe, positionType);
							}
							if (MainActivity.mFragmentManager.getBackStackEntryCount() == 0) {
								MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_recipe_list, fragment).addToBackStack("details").commit();
							} else {
								MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_recipe_list, fragment).commit();
							}
						}
					});
				}
				holder.textViewName.setText(recipe.getName());
				// Recipe rows load the thumbnail, unlike advertisement rows, which load the full
				// cover picture.
				Glide
						.with(context.getApplicationContext())
						.load(URLs.DOMAINIMAGES+recipe.getCoverPictureThumb())
						.asBitmap().error(R.drawable.errorimagepub)
						.into(holder.imageView);
			}
		}
	}
	else {
		// Recycled views would be returned as they are; getView builds every row afresh
		ViewHolderItem  viewHolder = (ViewHolderItem ) convertView.getTag();
	}
	return convertView;
}

/**
 * Shows the redeem button and hides the meal plan icon and the left marker, so a locked recipe
 * cannot be added to a plan from the row.
 */
private void premiumView(ViewHolderItem holder, Recipe item,int position) {
	holder.buttonBuy.setVisibility(View.VISIBLE);
	holder.buttonBuy.setText("Redeem");
	holder.imageViewMealPlan.setVisibility(View.GONE);
	holder.imageViewLeftNotPremium.setVisibility(View.GONE);
	// Exactly one of the two heart icons is visible: the first when the favorite flag is 1, the
	// second for any other value.
	if(item.getIsFavorite()==1)
	{
		holder.imageViewFavorite.setVisibility(View.VISIBLE);
		holder.imageViewFavorite2.setVisibility(View.GONE);
	}
	else
	{
		holder.imageViewFavorite.setVisibility(View.GONE);
		holder.imageViewFavorite2.setVisibility(View.VISIBLE);
	}


}

/**
 * Hides the redeem button and shows the meal plan icon; outside meal-plan mode the icon is dimmed
 * to 40% opacity to show it is inactive.
 */
private void notPremiumView(ViewHolderItem holder, Recipe item) {
	holder.buttonBuy.setVisibility(View.GONE);
	holder.imageViewMealPlan.setVisibility(View.VISIBLE);
	if(!SharedData.isFromMealPlan)
		holder.imageViewMealPlan.setAlpha(.4f);
	holder.imageViewLeftNotPremium.setVisibility(View.VISIBLE);
	if(item.getIsFavorite()==1)
	{
		holder.imageViewFavorite.setVisibility(View.VISIBLE);
		holder.imageViewFavorite2.setVisibility(View.GONE);
	}
	else
	{
		holder.imageViewFavorite.setVisibility(View.GONE);
		holder.imageViewFavorite2.setVisibility(View.VISIBLE);
	}
}

/**
 * Each menu choice returns true once it is handled; any other item returns false so the popup
 * leaves it to other handlers.
 */
private void showFilterPopup(View v, final Activity activity, final Recipe recipe, final ImageView iv) {
	PopupMenu popup = new PopupMenu(activity, v);
	MenuInflater inflater = popup.getMenuInflater();
	inflater.inflate(R.menu.context_menu, popup.getMenu());
	popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {

				case R.id.Facebook:
					// When the Facebook share dialog cannot show link content, nothing is shared,
					// but the item still counts as handled.
					if (ShareDialog.canShow(ShareLinkContent.class)) {
						ShareLinkContent linkContent = new ShareLinkContent.Builder()
								.setContentTitle(recipe.getName())
								.setContentDescription(
										"Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext")
								.setContentUrl(Uri.parse(URLs.DOMAINIMAGES+recipe.getCoverPictureThumb()))
								.build();

						shareDialog.show(linkContent);
					}
					return true;

				case R.id.Twitter:
					shareTwitter(iv, recipe);
					return true;
				case R.id.Email:
					onShareItem(iv, recipe);
					return true;
				case R.id.Pinterest:
					String urlToShare = "https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext";
					String imageUrl=URLs.DOMAINIMAGES+recipe.getCoverPictureThumb();
					String descriptionToShare = recipe.getName()+"\n Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext";

					// Each value is URL-encoded separately, so characters such as the newline and
					// spaces in the description cannot break the query string.
					String shareString = String.format(
							"https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s",
							urlEncode(urlToShare),
							urlEncode(imageUrl),
							urlEncode(descriptionToShare)
					);
					Intent sharingIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(shareString)
					);
					// When no Pinterest app is found the intent keeps no package and opens in
					// whatever handles the web link.
					filterByPackageName(context.getApplicationContext(), sharingIntent, "com.pinterest");
					context.startActivity(sharingIntent);
					return true;
				default:
					break;
			}
			return false;
		}
	});
	popup.show();
}

/**
 * Returns a file URI only when the image view holds a BitmapDrawable; any other drawable, or a
 * failed write, gives null.
 */
public Uri getLocalBitmapUri(ImageView imageView) {
	Drawable drawable = imageView.getDrawable();
	Bitmap retBmp = null;
	Uri bmpUri = null;
	if (drawable instanceof BitmapDrawable) {
		retBmp = ((BitmapDrawable) drawable).getBitmap();
		try {
			// The millisecond timestamp in the name gives each share its own file in the public
			// Downloads folder.
			File file = new File(Environment.getExternalStoragePublicDirectory
					(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");

			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 90 has no effect on the output.
			retBmp.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
			bmpUri = Uri.fromFile(file);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	return bmpUri;
}

/**
 * Shares through Gmail alone: with no cached image it shows "Image is not Loaded", and with no
 * Gmail app it shows a toast rather than falling back to another mail client.
 */
public void onShareItem(ImageView ivImage, Recipe recipe) {

	Uri bmpUri = getLocalBitmapUri(ivImage);
	boolean checkGmail = true;
	if (bmpUri != null) {
		checkGmail=isPackageInstalled("com.google.android.gm",context.getApplicationContext());
		if(checkGmail)
		{
			Intent mailClient = new Intent(Intent.ACTION_SEND);
			// Naming the Gmail compose activity makes this an explicit intent, so no chooser is
			// shown.
			mailClient.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
			mailClient.putExtra(Intent.EXTRA_STREAM, bmpUri);
			String shareBody = recipe.getName()+"\nDownload VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext";
			mailClient.putExtra(Intent.EXTRA_TEXT, shareBody);
			context.startActivity(mailClient);
		}
		else
		{
			Toast.makeText(context.getApplicationContext(),"Gmail is not installed in this device",Toast.LENGTH_LONG).show();
		}

	}
	else
	{
		Toast.makeText(context.getApplicationContext(),"Image is not Loaded",Toast.LENGTH_LONG).show();
	}

}

/**
 * Finding package info means the app is installed; NameNotFoundException is the only way this
 * reports false.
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
 * Takes the first resolved activity whose lowercased package name starts with the given prefix, so
 * "com.pinterest" matches "com.pinterest" or a longer name; with no match the intent is left as it
 * was.
 */
public static void filterByPackageName(Context context, Intent intent, String desiredPackageName) {
	PackageManager pm = context.getPackageManager();
	List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
	String desiredPackage = null;
	for (ResolveInfo info : matches) {
		if (info.activityInfo.packageName.toLowerCase().startsWith(desiredPackageName)) {
			desiredPackage = info.activityInfo.packageName;
			break;
		}
	}

	if (desiredPackage != null) {
		intent.setPackage(desiredPackage);
	}
}

/**
 * Uses form encoding, so a space becomes "+" and "\n" becomes "%0A"; the empty-string fallback is
 * reached only if UTF-8 is unsupported.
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
	Intent intent = new Intent(Intent.ACTION_SEND);
	intent.setType("text/plain");
	// The stream extra is null when the image has not loaded, and the text still goes out on its
	// own.
	intent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(imageView));
	// Add text and a URL
	intent.putExtra(Intent.EXTRA_TEXT,recipe.getName()+"\n Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext");
	// Narrow down to official Twitter app, if available:
	List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	boolean twitterFound=false;
	for (ResolveInfo info : matches) {
		// The intent is made explicit for the first Twitter package among the default-category
		// matches; without one it is not started and a toast is shown.
		if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
			intent.setClassName(
					info.activityInfo.packageName, info.activityInfo.name);
			twitterFound=true;
			break;
		}
	}
	if(twitterFound) {
		context.startActivity(intent);
	}
	else
	{
		Toast.makeText(context.getApplicationContext(),"Twitter app isn't found",Toast.LENGTH_LONG).show();
	}
}

/**
 * Shows the redeem dialog and performs the purchase when its buy button is tapped; the credit
 * balance is read once, when the dialog opens, and is not refreshed while it stays open.
 */
private void buyRecipe(final Recipe item, final int position, final Button buttonBuy) {
	Rect displayRectangle = new Rect();
	Window window = context.getWindow();
	window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
	LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	View layout = inflater.inflate(R.layout.buy_view_dialog, null);
	// The dialog is kept at 90% of the visible window width, for example 972 pixels on a
	// 1080-pixel-wide frame.
	layout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
	final Dialog dialog = new Dialog(context);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(layout);
	dialog.show();
	//Transaction
	final TransactionBDD transactionBDD=new TransactionBDD(context);
	// The transaction store stays open while the dialog is shown, because the buy tap reads and
	// inserts through it.
	transactionBDD.open();
	final int solde=transactionBDD.getCredit();
	TextView balanceTextView= (TextView) dialog.findViewById(R.id.buy_balance);
	TextView cost=(TextView) dialog.findViewById(R.id.textView120);
	balanceTextView.setText("You have "+solde+"$ credits");
	cost.setText("This recipe costs "+item.getCost()+"$ credits");

	Button buyButton=(Button)dialog.findViewById(R.id.buy_button);
	buyButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A cost that fails to parse leaves -1, so any unreadable, zero or negative cost ends
			// in the error toast.
			int pri=-1;
			try
			{
				pri=Integer.parseInt(item.getCost());
			}
			catch (Exception e)
			{
			}
			if(pri<=0)
			{
				Toast.makeText(context,"An  error occurred."+solde,Toast.LENGTH_SHORT).show();
			}
			else if(solde<pri)
			{
				Toast.makeText(context,"You don't have enough credits to buy this recipe, your credits are:"+solde,Toast.LENGTH_SHORT).show();
			}
			else
			{
				final TransactionsEntity transactionsEntity=new TransactionsEntity();
				transactionsEntity.setDescription("Redeemed recipe: "+item.getName());
				transactionsEntity.setType("buy");
				// Spending is stored as a negative credit amount, so a cost of 4 is recorded as
				// -4.
				transactionsEntity.setCreditAmount(pri*-1);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String currentDateandTime = sdf.format(new Date());
				transactionsEntity.setDate(currentDateandTime);
				transactionBDD.insert(transactionsEntity);
				transactionBDD.close();
				// The purchase is copied into the list fragment's full and search lists through
				// indexOf, which depends on Recipe equality, and a recipe missing from either list
				// is skipped.
				int pos=ListRecipesFrame.recipes.indexOf(item);
				if(pos!=-1)
					ListRecipesFrame.recipes.get(pos).setIsBought(1);
				pos=ListRecipesFrame.recipesSearch.indexOf(item);
				if(pos!=-1)
					ListRecipesFrame.recipesSearch.get(pos).setIsBought(1);
				recipes.get(position).setIsBought(1);
				// The same timestamp string is sent with the bought-recipe call and the
				// transaction call, so both records carry one time.
				String urlBoughtRecipe = URLs.addBoughtRecipe + recipes.get(position).getId() +"/" + SharedPreferenceHelper.getString(URLs.TOKENKEY, context)+"/"+currentDateandTime;
				// Type, description and date are URL-encoded because they are placed in path
				// segments and the description and date contain spaces or colons.
				String url=URLs.addTransaction+SharedPreferenceHelper.getString(URLs.TOKENKEY, context)+"/"+URLEncoder.encode(transactionsEntity.getType())+"/"+transactionsEntity.getCreditAmount()+"/"+transactionsEntity.getMoneyAmount()+"/"+URLEncoder.encode(transactionsEntity.getDescription())+"/"+URLEncoder.encode(transactionsEntity.getDate());
				HttpHelper httpHelper=new HttpHelper(context);
				httpHelper.getMethod(url);
				httpHelper.getMethod(urlBoughtRecipe);
				// A new adapter binds every row again (recycled rows are returned unbound), so the
				// redeemed recipe's row shows its meal icon.
				ListRecipesFrame.mRecyclerView.setAdapter(new ViverReceipesAdapter2(context, recipes, positionType));
				buttonBuy.setVisibility(View.GONE);
				DataAccess dataAccess=new DataAccess(context);
				// The bought flag is also written to the local database, so the recipe stays
				// unlocked when the list is loaded again.
				dataAccess.updateisBought(item.getId(), 1);
				dataAccess.closeDataAccess();
				Toast.makeText(context,"Done",Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}

		}
	});

	// Cancelling only closes the dialog; no transaction is written and no flags change.
	dialog.findViewById(R.id.buy_cancel).setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	});

}


}
