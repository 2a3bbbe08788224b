/*
 * Binds a list of recipes into two kinds of rows: publicity rows that show only a remote image,
 * and recipe rows whose controls depend on whether the recipe is free or already bought. Free or
 * bought rows open the recipe details, share the recipe through a popup menu and, when the shared
 * meal plan flag is set, add it to the current meal. Locked rows instead offer a redeem dialog.
 * Redeeming checks the local credit balance and records a negative credit transaction locally. It
 * then marks the recipe as bought in the shared recipe lists and in this adapter's list, reports
 * both the transaction and the purchase to the server, and rebinds the list. Sharing first writes
 * the loaded row image to a file so it can be attached to outgoing intents.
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
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.dortanor.medlink.vivernext.Fragments.RecipeHansDetailsFragment;
import com.dortanor.medlink.vivernext.Fragments.RecipesSectoinFragment;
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
 * Images load through Glide with the application context, so requests follow the application's
 * lifecycle rather than a single row view's.
 */
public class ViverReceipesHansAdapter extends ArrayAdapter<Recipe> {

    /**
     * Same list handed to ArrayAdapter, so a position indexes into both, and setIsBought changes
     * made here show after notifyDataSetChanged.
     */
    private List<Recipe> recipes;
    /**
     * Held as an Activity rather than a plain Context because the code needs its layout inflater,
     * its window and startActivity.
     */
    private Activity context;

    /**
     * Created once per adapter on the activity and reused by every Facebook share from the popup
     * menu.
     */
    ShareDialog shareDialog;
    CallbackManager callbackManager;

    public ViverReceipesHansAdapter(Activity context, List<Recipe> recipes) {
        super(context, 0, recipes);
        this.recipes = recipes;
        this.context = context;

        // The SDK is initialized before the ShareDialog is built, since the dialog relies on the
        // initialized SDK.
        FacebookSdk.sdkInitialize(context.getApplicationContext());

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(context);
    }

    // Publicity rows and recipe rows use different layouts, so they must not be recycled into each other
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 1 marks a publicity row and maps to view type 0; any other type, and a null entry, map
     * to view type 1, so both results stay below the count of 2.
     */
    @Override
    public int getItemViewType(int position) {
        Recipe recipe = recipes.get(position);
        return (recipe != null && recipe.getType() == 1) ? 0 : 1;
    }

    /**
     * Reuses the holder stored in the row's tag when a recycled view is passed in. All listeners
     * are set again on every bind because a recycled row may have belonged to a recipe in the
     * other state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolderItem holder;
        if (convertView == null) {
            if (recipes.get(position).getType() == 1) {
                convertView = context.getLayoutInflater().inflate(R.layout.one_publicite, parent, false);
                holder = new ViewHolderItem();
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_one_pub_submenu);
                convertView.setTag(holder);
            } else {
                convertView = context.getLayoutInflater().inflate(R.layout.one_recipe, parent, false);
                holder = new ViewHolderItem();
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_one_recipe_submenu);
                holder.textViewName = (TextView) convertView.findViewById(R.id.tv_one_recipe_submenue);
                holder.imageViewFavorite = (ImageView) convertView.findViewById(R.id.iv_heart);
                holder.imageViewFavorite2 = (ImageView) convertView.findViewById(R.id.iv_heart2);
                holder.imageViewShare = (ImageView) convertView.findViewById(R.id.iv_share);
                holder.imageViewMealPlan = (ImageView) convertView.findViewById(R.id.iv_meal);
                holder.imageViewLeftNotPremium = (ImageView) convertView.findViewById(R.id.iv_left_recipe_not_premium);
                holder.linearLayoutRight                 = (LinearLayout) convertView.findViewById(R.id.ll_right_recipe_not_premium);
                holder.buttonBuy                          = (Button) convertView.findViewById(R.id.bt_right_recipe_premium);
                CustomFont.setCustomTypeFace(context, holder.textViewName, "RobotoCondensed-Light-webfont.ttf");
                CustomFont.setCustomTypeFaceForButton(context, holder.buttonBuy, "Roboto-Medium-webfont.ttf");
                holder.linearLayout = (CardView) convertView.findViewById(R.id.one_recipe_ll);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolderItem) convertView.getTag();
        }
        // A null entry skips all binding and the row is returned as inflated or recycled.
        final Recipe item = recipes.get(position);
        if (item != null) {
            if (item.getType() == 1) {
                Glide.with(context.getApplicationContext())
                        .load(URLs.DOMAINIMAGES + item.getCoverPicture())
                        .asBitmap().error(R.drawable.errorimagepub)
                        .into(holder.imageView);
            } else {
                // A recipe is usable when it is not premium or has already been bought; for
                // example premium 1 with isBought 1 takes this branch, while premium 1 with
                // isBought 0 takes the redeem branch.
                if (item.getPremium() == 0||item.getIsBought()==1){
                    notPremiumView(holder, item);
                    // The meal plan listener is attached only when the list was opened from the
                    // meal plan, so elsewhere the meal icon has no click action set here.
                    if(SharedData.isFromMealPlan) {
                        convertView.findViewById(R.id.iv_meal).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The recipe is read again by position at click time, so a
                                // purchase made after binding is seen. It is then saved as a meal
                                // entry of type 2 under the meal id held in SharedData.
                                Recipe recipe = recipes.get(position);
                                if (recipe.getPremium() == 1 && recipe.getIsBought() == 0) {
                                    Toast.makeText(context, "You have to redeem this recipe first", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "Recipe added to meal plan", Toast.LENGTH_SHORT).show();
                                    holder.imageViewMealPlan.setImageResource(R.drawable.mealplanonerecipeselected);
                                    MealRecipeEntity mealRecipeEntity = new MealRecipeEntity();
                                    mealRecipeEntity.setName(recipe.getName());

                                    mealRecipeEntity.setIdMeal(SharedData.idmeal);

                                    mealRecipeEntity.setSecondArgument(recipe.getCoverPictureThumb());
                                    mealRecipeEntity.setType(2);
                                    mealRecipeEntity.setIdRecipe(recipe.getId());
                                    // The meal store is opened just for this one insert and closed
                                    // right after.
                                    MealRecipeBDD mealRecipeBDD = new MealRecipeBDD(context);
                                    mealRecipeBDD.open();
                                    mealRecipeBDD.insert(mealRecipeEntity, false);
                                    mealRecipeBDD.close();
                                }
                            }
                        });
                    }

                    // Passes the row's image view so a share option can save whatever picture is
                    // currently displayed.
                    holder.imageViewShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFilterPopup(v, context, item, holder.imageView);
                        }
                    });

                    // Tapping the card hides the keyboard and swaps in the details fragment for
                    // this item in the recipe frame; the static flag on the section fragment is
                    // set before the transaction.
                    holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            KeyBoardHandler.hideKeyboard(context);
                            RecipeHansDetailsFragment detailsFragment = new RecipeHansDetailsFragment(item);

                            RecipesSectoinFragment.isFromHans=true;
                            // A back stack entry is added only when the stack is empty, so from
                            // here at most the single "details" entry is recorded on top of an
                            // empty stack.
                            if (MainActivity.mFragmentManager.getBackStackEntryCount() == 0) {
                                MainActivity.mFragmentManager.beginTransaction()
                                        .replace(R.id.frame_recipe_hans_ruffer, detailsFragment)
                                        .addToBackStack("details")
                                        .commit();
                            } else {
                                MainActivity.mFragmentManager.beginTransaction()
                                        .replace(R.id.frame_recipe_hans_ruffer, detailsFragment)
                                        .commit();
                            }
                        }
                    });
                }else{
                    // Locked recipe: the card only shows a toast, and the redeem button opens the
                    // purchase dialog for this row.
                    premiumView(holder, item);
                    holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            KeyBoardHandler.hideKeyboard(context);
                            Toast.makeText(context,"You have to redeem this recipe first",Toast.LENGTH_LONG).show();
                        }
                    });

                   convertView.findViewById(R.id.bt_right_recipe_premium).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyRecipe(item,position,holder.buttonBuy);
                        }
                    });
                }
                // Name and thumbnail are set for both recipe branches; publicity rows load the
                // full cover picture instead, with the same fallback drawable on error.
                holder.textViewName.setText(item.getName());
                Glide.with(context.getApplicationContext())
                        .load(URLs.DOMAINIMAGES + item.getCoverPictureThumb())
                        .asBitmap().error(R.drawable.errorimagepub)
                        .into(holder.imageView);
            }
        }

        return convertView;
    }

    /**
     * Locked layout: shows the Redeem button, hides the meal plan and left icons, and shows
     * exactly one of the two hearts, the first when isFavorite is 1 and the second otherwise.
     */
    private void premiumView(ViewHolderItem holder, Recipe item) {
        holder.buttonBuy.setVisibility(View.VISIBLE);
        holder.buttonBuy.setText("Redeem");
        holder.imageViewMealPlan.setVisibility(View.GONE);
        holder.imageViewLeftNotPremium.setVisibility(View.GONE);
        if (item.getIsFavorite() == 1) {
            holder.imageViewFavorite.setVisibility(View.VISIBLE);
            holder.imageViewFavorite2.setVisibility(View.GONE);
        } else {

            holder.imageViewFavorite.setVisibility(View.GONE);
            holder.imageViewFavorite2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlocked layout: hides the buy button and shows the meal plan and left icons; the heart rule
     * matches premiumView.
     */
    private void notPremiumView(ViewHolderItem holder, Recipe item) {
        holder.buttonBuy.setVisibility(View.GONE);
        holder.imageViewMealPlan.setVisibility(View.VISIBLE);
        // Outside the meal plan flow the meal icon is dimmed to 40 percent opacity, matching the
        // case where no meal plan listener is attached.
        if(!SharedData.isFromMealPlan)
            holder.imageViewMealPlan.setAlpha(0.4f);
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
     * Shows the share menu anchored at the share icon; each handled option returns true to consume
     * the click and any other id returns false.
     */
    private void showFilterPopup(View v, final Activity activity, final Recipe recipe, final ImageView iv) {
        PopupMenu popup = new PopupMenu(activity, v);

        popup.getMenuInflater().inflate(R.menu.context_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean b = false;
                switch (item.getItemId()) {
                    case R.id.Facebook:
                        // When the Facebook dialog can't show link content, nothing is shown but
                        // the click is still consumed.
                        if (ShareDialog.canShow(ShareLinkContent.class)) {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentTitle(recipe.getName())
                                    .setContentDescription("Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext")
                                    .setContentUrl(Uri.parse(URLs.DOMAINIMAGES + recipe.getCoverPictureThumb()))
                                    .build();

                            shareDialog.show(linkContent);
                        }

                        b = true;
                        break;
                    case R.id.Pinterest:
                        String urlToShare = "https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext";
                        String img = URLs.DOMAINIMAGES + recipe.getCoverPictureThumb();

                        String description = recipe.getName()+ "\n Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext";
                        // Each query value goes through urlEncode so spaces and the newline in the
                        // description don't break the pin URL; for example a name "Green Salad"
                        // becomes "Green+Salad" and the newline becomes "%0A".
                        String url = String.format("https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s",
                                urlEncode(urlToShare),
                                urlEncode(img),
                                urlEncode(description));

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Pins the intent to an installed Pinterest activity if one resolves;
                        // otherwise the plain view intent goes to whatever app handles the web
                        // URL.
                        filterByPackageName(context.getApplicationContext(), intent, "com.pinterest");
                        context.startActivity(intent);


                        b = true;
                        break;
                    case R.id.Twitter:
                        shareTwitter(iv, recipe);
                        b = true;
                        break;
                    case R.id.Email:
                        onShareItem(iv, recipe);
                        b = true;
                        break;
                }

                return b;
            }
        });

        popup.show();
    }

    /**
     * Saves the image shown in the view as a timestamped PNG in the public Downloads directory and
     * returns a file Uri for it. Returns null when the drawable isn't a BitmapDrawable, for
     * example before the row image has loaded, or when writing the file fails.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {

        Uri bmpUri = null;
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) imageView.getDrawable();
            Bitmap bmp = bmpDrawable.getBitmap();


            try {
                File file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
                // Creates the Downloads directory if it is missing, before the stream is opened.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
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
     * Email share needs both a saved image and Gmail. It targets the Gmail compose activity
     * directly, with the image as the stream and the recipe name plus download text as the body;
     * otherwise a toast names whichever of the two is missing.
     */
    public void onShareItem(ImageView ivImage, Recipe recipe) {
        // Get access to bitmap image from view
        Uri bmpUri = getLocalBitmapUri(ivImage);
        if (bmpUri != null) {

            if (isPackageInstalled("com.google.android.gm",context.getApplicationContext())) {

                Intent EmailIntent = new Intent(Intent.ACTION_SEND);
                EmailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");

                EmailIntent.putExtra(android.content.Intent.EXTRA_STREAM, bmpUri);

                EmailIntent.putExtra(android.content.Intent.EXTRA_TEXT, recipe.getName()+
                        "\nDownload VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext");
                context.startActivity(EmailIntent);
            } else {
                Toast.makeText(context.getApplicationContext(), "Gmail is not installed in this device", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(context.getApplicationContext(), "Image is not Loaded", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Presence test by package lookup: a NameNotFoundException means the package is not installed.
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
     * Sets the intent's package to the first resolving activity whose lowercased package name
     * starts with the prefix, then stops; if none matches, the intent is left as it was.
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
     * Form-encodes with UTF-8, so spaces become '+'; on the encoding exception it logs and returns
     * the empty string.
     */
    public static String urlEncode(String s) {
        String encoded = "";
        try {
            encoded = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf("", "UTF-8 should always be supported", e);
        }
        return encoded;
    }

    /**
     * Sends the recipe text and the saved image Uri, which is null if the image couldn't be saved.
     * The target is the first resolving activity whose package starts with the Twitter app
     * package, named by its class explicitly; if none resolves, only a toast is shown.
     */
    private void shareTwitter(ImageView imageView, Recipe recipe) {
        Uri bmpUri = getLocalBitmapUri(imageView);
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_STREAM, bmpUri);
        share.putExtra(Intent.EXTRA_TEXT, recipe.getName() + "\n Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext");

        boolean installed = false;

        //check if twitter is installed
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resInfo : resInfoList) {
            String packageName = resInfo.activityInfo.packageName;
            if (packageName.startsWith("com.twitter.android")) {
                share.setClassName(packageName, resInfo.activityInfo.name);
                installed = true;
                break;
            }
        }
        if (installed) {
            context.startActivity(share);
        } else {
            Toast.makeText(context.getApplicationContext(), "Twitter app isn't found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the redeem dialog with the current credit balance and the recipe cost, then handles
     * the buy click. The transaction store is opened here and kept open so the click handler can
     * insert into it.
     */
    private void buyRecipe(final Recipe item, final int position, final Button buttonBuy) {
        Rect displayRectangle = new Rect();
        Window window = context.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.buy_view_dialog, null);
        // The dialog view gets at least 90 percent of the visible display width; for a 1080 pixel
        // wide frame that is 972 pixels.
        v.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);

        dialog.show();

        final TransactionBDD transactionBDD = new TransactionBDD(context);
        transactionBDD.open();
        // Balance is read once when the dialog opens and reused by the click handler, so the check
        // compares against this snapshot.
        final int solde = transactionBDD.getCredit();

        TextView balanceTextView = (TextView) dialog.findViewById(R.id.buy_balance);
        TextView cost = (TextView) dialog.findViewById(R.id.textView120);
        balanceTextView.setText("You have " + solde + "$ credits");
        cost.setText("This recipe costs " + item.getCost() + "$ credits");
        Button buyButton = (Button) dialog.findViewById(R.id.buy_button);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A cost that doesn't parse as an integer leaves pri at -1, so it fails the same
                // positive-price test as a zero cost.
                int pri = -1;
                try {
                    pri = Integer.parseInt(item.getCost());
                } catch (Exception ignored) {

                }
                // Example: a balance of 50 and a cost of "30" pass both checks and record -30
                // credits; a balance of 20 with the same cost gets the not-enough-credits toast
                // and the dialog stays open.
                if (pri <= 0) {
                    Toast.makeText(context, "An  error occurred." + solde, Toast.LENGTH_SHORT).show();
                } else if (solde < pri) {
                    Toast.makeText(context, "You don't have enough credits to buy this recipe, your credits are:" + solde, Toast.LENGTH_SHORT).show();
                } else {
                    TransactionsEntity transactionsEntity = new TransactionsEntity();
                    transactionsEntity.setDescription("Redeemed recipe: " + item.getName());
                    transactionsEntity.setType("buy");
                    // Spent credits are stored as a negative amount, so a cost of 30 is recorded
                    // as -30.
                    transactionsEntity.setCreditAmount(pri * -1);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDateandTime = sdf.format(new Date());
                    transactionsEntity.setDate(currentDateandTime);
                    transactionBDD.insert(transactionsEntity);
                    transactionBDD.close();
                    // Sets the bought flag in the shared full list and search list, found by
                    // indexOf, so Recipe equality decides the match and absent entries are
                    // skipped; the adapter's own entry is updated by position.
                    int pos = ListRecipesFrame.recipes.indexOf(item);
                    if(pos!=-1)
                        ListRecipesFrame.recipes.get(pos).setIsBought(1);
                    pos = ListRecipesFrame.recipesSearch.indexOf(item);
                    if(pos!=-1)
                        ListRecipesFrame.recipesSearch.get(pos).setIsBought(1);
                    recipes.get(position).setIsBought(1);


                    // Server report of the purchase, built from the recipe id, the stored token
                    // and the timestamp, joined by slashes.
                    String urlBoughtRecipe = URLs.addBoughtRecipe + recipes.get(position).getId() + '/' + SharedPreferenceHelper.getString(URLs.TOKENKEY, context) + '/' + currentDateandTime;

                    //ajout à la transaction serveur
                    String url = URLs.addTransaction + SharedPreferenceHelper.getString(URLs.TOKENKEY, context) + '/'
                            + URLEncoder.encode(transactionsEntity.getType()) + '/' + transactionsEntity.getCreditAmount() + '/' + transactionsEntity.getMoneyAmount() + '/'
                            + URLEncoder.encode(transactionsEntity.getDescription()) + '/' + URLEncoder.encode(transactionsEntity.getDate());
                    // Both GET requests go through HttpHelper after the local insert; the
                    // transaction URL path carries the token, the encoded type, the credit and
                    // money amounts, and the encoded description and date.
                    HttpHelper httpHelper = new HttpHelper(context);
                    httpHelper.getMethod(url);

                    httpHelper.getMethod(urlBoughtRecipe);
                    // Rebinding sends the row through the unlocked branch, since its isBought is
                    // now 1; the local recipe store is also updated so the stored recipe carries
                    // the same flag.
                    notifyDataSetChanged();
                    buttonBuy.setVisibility(View.GONE);
                    DataAccess dataAccess = new DataAccess(context);
                    dataAccess.updateisBought(item.getId(), 1);
                    dataAccess.closeDataAccess();
                    Toast.makeText(context, "Done", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });
        // Cancel only dismisses the dialog.
        dialog.findViewById(R.id.buy_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is inflated; publicity
     * rows fill only imageView and leave the other fields null.
     */
    static class ViewHolderItem {
        ImageView imageView;
        TextView textViewName;
        ImageView imageViewFavorite;
        ImageView imageViewFavorite2;
        ImageView imageViewShare;
        ImageView imageViewMealPlan;
        ImageView imageViewLeftNotPremium;
        LinearLayout linearLayoutRight;
        Button buttonBuy;
        CardView linearLayout;
    }
}
