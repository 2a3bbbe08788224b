/*
 * Shows a list of Recipe objects as card rows and handles the actions on each card. getView picks
 * one of two layouts per row. Free or already-bought recipes get a meal-plan icon, a share popup
 * and a tap that opens a details fragment. Unbought premium recipes get a buy button, and tapping
 * the card only shows a toast. Buying runs through buyRecipe, which checks the stored credit,
 * records a negative transaction, marks the recipe bought in this list, in ListRecipesFrame's
 * static lists and in the local database, sends two HTTP requests and refreshes the rows. Sharing
 * goes through showFilterPopup to a Facebook dialog, a Twitter or Gmail send intent, or a
 * Pinterest web link, and the image-based shares first write the row's thumbnail to a PNG file.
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

/**
 * The same list object is passed to ArrayAdapter and kept in recipes, so setIsBought calls on its
 * items show up after notifyDataSetChanged.
 */
public class ViverFavoriteReceipesAdapter2 extends ArrayAdapter<Recipe> {

    private Activity context;
    private List<Recipe> recipes;
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    public ViverFavoriteReceipesAdapter2(Activity context, List<Recipe> recipes) {
        super(context, 0, recipes);
        this.recipes = recipes;
        // The Facebook SDK is initialised before the CallbackManager and ShareDialog are created
        // from it.
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(context);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolderItem holder;
        // Only a freshly inflated row does the view lookups, sets the font and, in meal-plan mode,
        // attaches the meal click listener; a recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.one_recipe, parent, false);
            if (SharedData.isFromMealPlan) {
                // This listener is attached once per inflated row, so it cannot capture position;
                // it reads the index from the icon's tag, which is set on every bind.
                convertView.findViewById(R.id.iv_meal).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's current position, which a recycled row gets on each bind.
                        Recipe item = recipes.get((int) view.getTag());
                        // A premium recipe that has not been bought is refused; any other recipe
                        // becomes a type 2 MealRecipeEntity linked to SharedData.idmeal, and the
                        // database is opened and closed around that single insert.
                        if (item.getPremium() == 1 && item.getIsBought() == 0) {

                            Toast.makeText(context, "you should by the recipe first", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Recipe added to meal plan", Toast.LENGTH_SHORT).show();

                            MealRecipeEntity mealRecipeEntity = new MealRecipeEntity();
                            mealRecipeEntity.setName(item.getName());
                            mealRecipeEntity.setIdMeal(SharedData.idmeal);
                            // The thumbnail path goes into the entity's second argument.
                            mealRecipeEntity.setSecondArgument(item.getCoverPictureThumb());
                            mealRecipeEntity.setIdRecipe(item.getId());
                            mealRecipeEntity.setType(2);
                            MealRecipeBDD mealRecipeBDD = new MealRecipeBDD(context);
                            mealRecipeBDD.open();
                            mealRecipeBDD.insert(mealRecipeEntity, false);
                            mealRecipeBDD.close();

                        }

                    }
                });
            }
            holder = new ViewHolderItem();
            holder.buttonBuy = (Button) convertView.findViewById(R.id.bt_right_recipe_premium);
            holder.imageViewLeftNotPremium = (ImageView) convertView.findViewById(R.id.iv_left_recipe_not_premium);

            holder.imageViewFavorite = (ImageView) convertView.findViewById(R.id.iv_heart);
            holder.imageViewFavorite2 = (ImageView) convertView.findViewById(R.id.iv_heart2);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_one_recipe_submenu);
            holder.textViewName = (TextView) convertView.findViewById(R.id.tv_one_recipe_submenue);
            CustomFont.setCustomTypeFace(context, holder.textViewName, "RobotoCondensed-Light-webfont.ttf");
            holder.imageViewShare = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.imageViewMealPlan = (ImageView) convertView.findViewById(R.id.iv_meal);

            holder.linearLayout = (CardView) convertView.findViewById(R.id.one_recipe_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderItem) convertView.getTag();
        }
        final Recipe item = recipes.get(position);
        // Refreshed on each bind so the meal listener sees the current row: a row inflated for
        // position 0 and recycled for position 7 now reports 7.
        holder.imageViewMealPlan.setTag(position);
        // Premium 0 is free and premium 1 with isBought 1 is owned, and both get the full view;
        // for example premium 1 with isBought 0 falls to the premium branch, as does any other
        // combination.
        if (item.getPremium() == 0 || (item.getPremium() == 1 && item.getIsBought() == 1)) {
            notPremiumView(holder, item);
            // Listeners are set again on every bind so they capture this position's item rather
            // than the one the row first showed.
            holder.imageViewShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFilterPopup(view, context, item, holder.imageView);
                }
            });

            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    android.support.v4.app.Fragment fragment;
                    // Hans recipes open their own details fragment; the other details fragment
                    // also receives the list position.
                    if (item.isHans()) {
                        fragment = new RecipeHansDetailsFragment(item);
                    } else {

                        fragment = new RecipeDetailsFragment(item, position);
                    }

                    // A transaction is added to the back stack only when the stack is empty; while
                    // an entry exists, later details screens replace the container without adding
                    // a new entry.
                    if (MainActivity.mFragmentManager.getBackStackEntryCount() == 0) {
                        MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_favorite_recipe_list, fragment).addToBackStack("detailsFavorites").commit();
                    } else {

                        MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_favorite_recipe_list, fragment).commit();
                    }
                }
            });
        } else {
            premiumView(holder, item);
            final ViewHolderItem finalHolder1 = holder;
            // The cost string is shown exactly as the recipe stores it.
            holder.buttonBuy.setText("BUY " + item.getCost());
            holder.buttonBuy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position and button are passed so a purchase can update this row
                    // directly.
                    buyRecipe(item, position, finalHolder1.buttonBuy);

                }

            });
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The keyboard is hidden before the premium notice appears.
                    KeyBoardHandler.hideKeyboard(context);
                    Toast.makeText(context, "This item is premium", Toast.LENGTH_LONG).show();
                }
            });
        }

        holder.textViewName.setText(item.getName());

        // The thumbnail is loaded as a bitmap from the image domain, with errorimagepub shown on
        // failure; the share helpers later read this ImageView, and getLocalBitmapUri returns null
        // unless its drawable is a BitmapDrawable.
        Glide.with(context.getApplicationContext()).load(URLs.DOMAINIMAGES + item.getCoverPictureThumb()).asBitmap().error(R.drawable.errorimagepub).into(holder.imageView);
        return convertView;
    }


    /**
     * Inflates context_menu anchored on the share icon; iv is the row's cover image, used as the
     * attachment for the Twitter and Email shares. The listener returns true for the four known
     * ids and false for anything else.
     */
    private void showFilterPopup(View v, Activity activity, Recipe recipe, ImageView iv) {
        PopupMenu popup = new PopupMenu(activity, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.context_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                boolean handled = false;
                switch (item.getItemId()) {
                    case R.id.Facebook:
                        // The dialog is shown only if this content type can be shown, but the
                        // click counts as handled either way; the link points at the cover image
                        // URL.
                        if (ShareDialog.canShow(ShareLinkContent.class)) {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentTitle(recipe.getName())
                                    .setContentDescription(
                                            "Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext")
                                    .setContentUrl(Uri.parse(URLs.DOMAINIMAGES + recipe.getCoverPictureThumb()))
                                    .build();
                            shareDialog.show(linkContent);
                        }
                        handled = true;
                        break;
                    case R.id.Twitter:
                        shareTwitter(iv, recipe);
                        handled = true;
                        break;
                    case R.id.Pinterest:
                        // Builds a Pinterest pin-create web URL with three query parameters, each
                        // passed through urlEncode, so for example a space in the description
                        // becomes "+" and the newline becomes "%0A".
                        String url = "https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext";
                        String media = URLs.DOMAINIMAGES + recipe.getCoverPictureThumb();
                        String description = recipe.getName() + "\n Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext";
                        String pinterestFormat = "https://www.pinterest.com/pin/create/button/" +
                                "?url=%s&media=%s&description=%s";
                        String twitterUrl = String.format(pinterestFormat, urlEncode(url),
                                urlEncode(media),
                                urlEncode(description));
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));

                        // Prefer the Pinterest app if it can handle the link
                        filterByPackageName(context.getApplicationContext(), intent, "com.pinterest");

                        // If filterByPackageName found no match, the intent stays unrestricted and
                        // the system chooses any handler for the link.
                        context.startActivity(intent);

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
     * Holds the views found once per inflated row so each later bind skips findViewById.
     */
    static class ViewHolderItem {
        ImageView imageView;
        ImageView imageViewFavorite;
        ImageView imageViewFavorite2;

        ImageView imageViewLeftNotPremium;
        ImageView imageViewShare;
        ImageView imageViewMealPlan;
        TextView textViewName;
        CardView linearLayout;
        LinearLayout linearLayoutRight;
        Button buttonBuy;
    }

    /**
     * The premium layout shows the buy button and hides the meal-plan and left icons; exactly one
     * of the two heart views is visible, the first when isFavorite is 1 and the second otherwise.
     */
    private void premiumView(ViewHolderItem finalConvertView, Recipe recipe) {
        finalConvertView.buttonBuy.setVisibility(View.VISIBLE);
        finalConvertView.imageViewMealPlan.setVisibility(View.GONE);
        finalConvertView.imageViewLeftNotPremium.setVisibility(View.GONE);
        if (recipe.getIsFavorite() == 1) {
            finalConvertView.imageViewFavorite.setVisibility(View.VISIBLE);
            finalConvertView.imageViewFavorite2.setVisibility(View.GONE);
        } else {
            finalConvertView.imageViewFavorite.setVisibility(View.GONE);
            finalConvertView.imageViewFavorite2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This mirrors premiumView: the buy button is hidden and the meal-plan and left icons are
     * shown. Outside meal-plan mode the meal icon is dimmed to 40% opacity, because it has no
     * click listener then.
     */
    private void notPremiumView(ViewHolderItem holder, Recipe item) {
        holder.buttonBuy.setVisibility(View.GONE);
        holder.imageViewMealPlan.setVisibility(View.VISIBLE);
        if (!SharedData.isFromMealPlan) {
            holder.imageViewMealPlan.setAlpha((float) 0.4);
        }
        holder.imageViewLeftNotPremium.setVisibility(View.VISIBLE);
        if (item.getIsFavorite() == 1) {
            holder.imageViewFavorite.setVisibility(View.VISIBLE);
            holder.imageViewFavorite2.setVisibility(View.GONE);
        } else {
            holder.imageViewFavorite.setVisibility(View.GONE);
            holder.imageViewFavorite2.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns null when the image has no BitmapDrawable yet, for example while Glide is still
     * loading. Otherwise it writes the bitmap as a PNG named with the current time, such as
     * share_image_ followed by the milliseconds, and returns a file Uri. An IOException is printed
     * and null is returned. The quality value 90 has no effect on PNG, which is lossless.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the public Downloads directory
        Uri bmpUri = null;
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            // Creates the Downloads directory if it is missing, so opening the stream does not
            // fail on a missing directory.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Needs a loaded image and Gmail on the device. It sends to Gmail's compose activity by
     * explicit class name, with the image as a stream and the recipe name plus the download text
     * as the body; a toast reports whichever requirement is missing.
     */
    public void onShareItem(ImageView ivImage, Recipe item) {
        // Get access to the URI for the bitmap
        Uri bmpUri = getLocalBitmapUri(ivImage);
        if (bmpUri != null) {
            if (isPackageInstalled("com.google.android.gm", context.getApplicationContext())) {
                Intent mailClient = new Intent(Intent.ACTION_SEND);
                mailClient.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");

                mailClient.putExtra(Intent.EXTRA_STREAM, bmpUri);
                mailClient.putExtra(Intent.EXTRA_TEXT, item.getName() + "\nDownload VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext");
                context.startActivity(mailClient);
            } else {
                Toast.makeText(context.getApplicationContext(), "Gmail is not installed in this device", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context.getApplicationContext(), "Image is not Loaded", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is what turns into false here.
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
     * Pins the intent to the first resolving activity whose lower-cased package name starts with
     * the prefix, for example "com.pinterest". The prefix itself is not lower-cased, so callers
     * must pass it in lower case. With no match, the intent is left unchanged.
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
     * Applies form encoding with UTF-8, a charset every Java platform must support, so the catch
     * branch is not expected to run.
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
     * The image Uri may be null if the thumbnail has not loaded, and it is attached anyway. Only
     * default-category activities are queried, and the first one from a package starting with
     * com.twitter.android is set as the explicit target. Without one, a toast is shown instead of
     * a chooser.
     */
    private void shareTwitter(ImageView imageView, Recipe recipe) {
        Intent twitt = new Intent(Intent.ACTION_SEND);
        twitt.setType("text/plain");
        Uri image = getLocalBitmapUri(imageView);
        twitt.putExtra(Intent.EXTRA_STREAM, image);
        twitt.putExtra(android.content.Intent.EXTRA_TEXT, recipe.getName() + "\n Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext");
        boolean installed = false;
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(twitt, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                twitt.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                installed = true;
                break;
            }
        }
        if (installed) {
            context.startActivity(twitt);
        } else {
            Toast.makeText(context.getApplicationContext(), "Twitter app isn't found", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Opens a purchase dialog sized to at least 90% of the visible window width; for example a
     * 1080 px frame gives a 972 px minimum. The credit balance is read once, when the dialog
     * opens, and every later check uses that value.
     */
    private void buyRecipe(final Recipe item, final int position, final Button buttonBuy) {

        Rect displayRectangle = new Rect();
        Window window = context.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = layoutInflater.inflate(R.layout.buy_view_dialog, null);
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
        // The transaction store stays open while the dialog is showing, because the buy listener
        // inserts through it and then closes it.
        final TransactionBDD transactionBDD = new TransactionBDD(context);
        transactionBDD.open();
        final int solde = transactionBDD.getCredit();
        TextView cost = ((TextView) dialog.findViewById(R.id.textView120));
        TextView balance = ((TextView) dialog.findViewById(R.id.buy_balance));
        balance.setText("you have " + solde + "$ credits");
        cost.setText("This recipe costs " + item.getCost() + "$ credits");
        Button buyButton = (Button) dialog.findViewById(R.id.buy_button);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unparseable cost leaves -1, so it takes the error branch along with zero or
                // negative costs. For example, cost "abc" gives an error, cost "15" with a balance
                // of 10 reports too little credit, and cost "5" with a balance of 10 records a
                // change of -5 credits.
                int pri = -1;
                try {
                    pri = Integer.parseInt(item.getCost());
                } catch (Exception e) {

                }
                if (pri <= 0) {
                    Toast.makeText(context, "A  error occurred." + solde, Toast.LENGTH_SHORT).show();
                } else if (solde < pri) {

                    Toast.makeText(context, "you don't have enough credit , your credit is:" + solde, Toast.LENGTH_SHORT).show();

                } else {
                    TransactionsEntity transactionsEntity = new TransactionsEntity();

                    transactionsEntity.setDescription("Redeemed recipe " + item.getName());
                    transactionsEntity.setType("buy");
                    // The purchase is stored as a negative credit amount, which getCredit
                    // presumably totals into the balance.
                    transactionsEntity.setCreditAmount(pri * -1);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDateandTime = sdf.format(new Date());
                    transactionsEntity.setDate(currentDateandTime);
                    transactionBDD.insert(transactionsEntity);
                    transactionBDD.close();
                    // indexOf uses equals, so copies of this recipe in ListRecipesFrame's static
                    // lists are also marked bought when they match.
                    int pos = ListRecipesFrame.recipes.indexOf(item);
                    if (pos != -1)
                        ListRecipesFrame.recipes.get(pos).setIsBought(1);
                    pos = ListRecipesFrame.recipesSearch.indexOf(item);
                    if (pos != -1)
                        ListRecipesFrame.recipesSearch.get(pos).setIsBought(1);
                    recipes.get(position).setIsBought(1);
                    // Both request URLs are built as path segments: the recipe id, the token and
                    // the raw date for the purchase, and the token, type, amounts, description and
                    // date for the transaction. The text segments are URL-encoded, so for example
                    // the space in the date becomes "+".
                    String urlBoughtRecipe = URLs.addBoughtRecipe + recipes.get(position).getId() + "/" + SharedPreferenceHelper.getString(URLs.TOKENKEY, context) + "/" + currentDateandTime;
                    String url = URLs.addTransaction + SharedPreferenceHelper.getString(URLs.TOKENKEY, context) + "/" + URLEncoder.encode(transactionsEntity.getType()) + "/" + transactionsEntity.getCreditAmount() + "/" + transactionsEntity.getMoneyAmount() + "/" + URLEncoder.encode(transactionsEntity.getDescription()) + "/" + URLEncoder.encode(transactionsEntity.getDate());
                    HttpHelper httpHelper = new HttpHelper(context);
                    httpHelper.getMethod(url);
                    httpHelper.getMethod(urlBoughtRecipe);
                    notifyDataSetChanged();

                    // The button on this row is hidden at once instead of waiting for the rebind.
                    buttonBuy.setVisibility(View.GONE);

                    DataAccess dataAccess = new DataAccess(context);
                    // The bought flag is also written to the local database so it persists beyond
                    // the in-memory lists.
                    dataAccess.updateisBought(item.getId(), 1);
                    dataAccess.closeDataAccess();
                    Toast.makeText(context, "Done", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    notifyDataSetChanged();


                }
            }
        });

        // Cancel only dismisses the dialog; nothing is recorded.
        View cancelBuy = dialog.findViewById(R.id.buy_cancel);
        cancelBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}
