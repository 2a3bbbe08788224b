/*
 * Shows one recipe's full details inside the recipe section. The recipe and its details are loaded
 * from DataAccess, then fill the header texts and cover image and a pager of ingredients,
 * preparation and highlights. Each page change or tab tap goes through switchMenu, which resizes
 * and relabels the tab strip. The fragment shares state with RecipesSectoinFragment through that
 * class's static fields: it resets its flags, scrolls and hides its menu, publishes the selected
 * recipe and hands the favorite heart to it. The cancel icon and the back key both rebuild the
 * recipe list and favorites frames, and a popup on the share icon sends the recipe to Facebook,
 * Gmail, Twitter or Pinterest.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Models.Recipe;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.R;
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
 * The recipe and position are passed through this constructor, which keeps the recipe's id and the
 * position in the arguments, so the lint check for non-default fragment constructors is silenced.
 */
@SuppressLint("ValidFragment")
public class RecipeDetailsFragment extends Fragment implements View.OnClickListener {

    /**
     * The titles go to the pager adapter together with Numboftabs, which is 3, the length of this
     * array; their order matches the page indexes 0, 1 and 2 that switchMenu handles.
     */
    CharSequence Titles[] = {"INGREDIENTS", "PREPARATION", "HIGHLIGHTS"};
    int Numboftabs = 3;
    /**
     * The list position this fragment was opened at, taken from the constructor or restored from
     * the arguments; it is handed back to ListRecipesFrame when the details are closed.
     */
    int position;
    private PoppyViewHelper mPoppyViewHelper;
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
    TextView textViewEasy;
    TextView textViewDollar;
    RecipeDetailSectionViewPagerAdapter adapter;
    public WrapContentViewPager mPager;
    /**
     * Static, so other classes can reach the cover view; every onCreateView overwrites it with the
     * newest instance's view.
     */
    public static ImageView imageView1;
    ImageView imageView2;
    RelativeLayout relativeLayoutIngredient;
    RelativeLayout relativeLayoutHighlights;
    RelativeLayout relativeLayoutPreparation;
    /**
     * Both are captured once from the layout in onCreateView; switchMenu then gives layoutParams1
     * to the selected tab's title and layoutParams2 to the two collapsed titles.
     */
    RelativeLayout.LayoutParams layoutParams1;
    RelativeLayout.LayoutParams layoutParams2;
    TextView textView12;
    TextView textView13;
    ImageView imageViewShare;
    ImageView imageViewFavorite;
    ImageView imageViewCancel;
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    /**
     * The recipe as the list knows it, passed in or reloaded by id; the cover image and the id
     * come from it.
     */
    Recipe recipe;
    /**
     * The full record loaded by id in onCreateView; the pager, the texts, the favorite state and
     * the share popup all read this one.
     */
    Recipe recipeDetail;

    /**
     * Used when the system re-creates the fragment; recipe is then null, so onCreateView rebuilds
     * it from the id and position kept in the arguments.
     */
    public RecipeDetailsFragment() {
    }

    public RecipeDetailsFragment(Recipe recipe, int position) {
        this.position = position;
        this.recipe = recipe;
        // The recipe's id and the position come back when the fragment is re-created with the
        // no-arg constructor.
        Bundle arguments = new Bundle();
        arguments.putInt("id", recipe.getId());
        arguments.putInt("position", position);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.viver_one_recipe_fragment, container, false);
        RecipesSectoinFragment.isFromHans=false;
        IngredientsFragment.hansRecipe=false ;
        // The data access is opened here and closed only after both lookups below, so any further
        // read must go before the close call.
        DataAccess data = new DataAccess(getActivity());
        // A null recipe means the no-arg constructor was used, so the id and position come from
        // the arguments the other constructor stored.
        if (recipe == null) {
            recipe = data.getrecipeById(getArguments().getInt("id"));
            position = getArguments().getInt("position");
        }
        // The details must exist for this id: the log line below dereferences recipeDetail outside
        // any try, and every later step reads it.
        recipeDetail = data.getRecipeDetailsById(recipe.getId());
// The tracking call sits in a catch-all so that a failure in the static analytics client never
// stops the view from being built.
try {
    MainActivity.mixpanel.track("Visited Recipe Details "+recipeDetail.getName());
}catch (Exception e){

}
        Log.e("sss", recipeDetail.getCost() + "");
        data.closeDataAccess();
        // These are static members of RecipesSectoinFragment, so that fragment must already have
        // created its scroll view and pager before these details are shown.
        RecipesSectoinFragment.scrollView.smoothScrollTo(0, 0);
        RecipesSectoinFragment.hideRecipeMenu();
        RecipesSectoinFragment.selectedRecipe = recipe;
        // The favorite flag is copied from the details onto the list item, so the selectedRecipe
        // just published carries the current state.
        recipe.setIsFavorite(recipeDetail.getIsFavorite());
        mPager = (WrapContentViewPager) rootView.findViewById(R.id.pager2);
        adapter = new RecipeDetailSectionViewPagerAdapter(getChildFragmentManager(), Titles, Numboftabs, recipeDetail);
        mPager.setAdapter(adapter);
        // With a limit of 3 and three pages, every page stays alive, so switching tabs never
        // rebuilds a page's fragment.
        mPager.setOffscreenPageLimit(3);
        mPager.setCurrentItem(0);
        // Asks the parent views not to intercept touch events, so horizontal swipes reach this
        // pager instead of an enclosing scroll view.
        mPager.requestDisallowInterceptTouchEvent(true);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Swipes and tab taps share this path: switchMenu calls setCurrentItem on the page
                // already shown, which only has an effect for taps, and then restyles the strip.
                switchMenu(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        RecipesSectoinFragment.mPager.setEnabelFixing(true);
        imageView1 = (ImageView) rootView.findViewById(R.id.iv_1);
        imageViewShare = (ImageView) rootView.findViewById(R.id.iv_share);


        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup gets recipeDetail, not recipe, for the names it shares, and the cover
                // view for the shares that attach the image.
                showFilterPopup(view, getActivity(),recipeDetail,imageView1);
            }
        });

        KeyBoardHandler.hideKeyboard(getActivity());
        imageView2 = (ImageView) rootView.findViewById(R.id.iv_2);
        imageViewCancel = (ImageView) rootView.findViewById(R.id.iv_cancel);

        imageViewFavorite = (ImageView) rootView.findViewById(R.id.iv_favorite);


        // Both hearts follow the same flag, where 0 means not a favorite and any other value means
        // a favorite; the header uses white icons and this view uses the outline and full icons.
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
        imageViewFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecipesSectoinFragment.imageViewFavorite.performClick();
            }
        });


        imageViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing rebuilds the recipe list, at the position this fragment was opened with,
                // and the favorites list, whichever of them holds these details.
                Fragment fragment = new ListRecipesFrame(position);
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_recipe_list, fragment).commit();
                Fragment fragmentFav = new ListFavoritesRecipesFrame();
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_favorite_recipe_list, fragmentFav).commit();
            }
        });


//Load Image
        Glide.with(getActivity().getApplicationContext())
                .load(URLs.DOMAINIMAGES + recipe.getCoverPictureThumb())
                .asBitmap()
                .error(R.mipmap.ic_launcher)
                .into(imageView1);

        textView1 = (TextView) rootView.findViewById(R.id.details_add_to_meal);
        CustomFont.setCustomTypeFace(getActivity(), textView1, "RobotoCondensed-Regular-webfont.ttf");


        textView2 = (TextView) rootView.findViewById(R.id.details_title);
        CustomFont.setCustomTypeFace(getActivity(), textView2, "Roboto-Medium-webfont.ttf");
        // Every label gets its font through CustomFont before its text is set; the file names must
        // match font assets the helper can load.
        textView2.setText(recipeDetail.getName());

        textView3 = (TextView) rootView.findViewById(R.id.details_easy);
        CustomFont.setCustomTypeFace(getActivity(), textView3, "Roboto-Regular-webfont.ttf");

        textView4 = (TextView) rootView.findViewById(R.id.details_affortable);
        CustomFont.setCustomTypeFace(getActivity(), textView4, "Roboto-Regular-webfont.ttf");

        textView6 = (TextView) rootView.findViewById(R.id.details_preparation);
        CustomFont.setCustomTypeFace(getActivity(), textView6, "Roboto-Regular-webfont.ttf");
        textView6.setText("Preparation: " + recipeDetail.getCookingTime());

        textView7 = (TextView) rootView.findViewById(R.id.details_serving);
        CustomFont.setCustomTypeFace(getActivity(), textView7, "Roboto-Regular-webfont.ttf");
        textView7.setText("Servings: " + recipeDetail.getNumberOfPerson());

        textView8 = (TextView) rootView.findViewById(R.id.details_benefits);
        CustomFont.setCustomTypeFace(getActivity(), textView8, "Avenir-Black.ttf");
        textView9 = (TextView) rootView.findViewById(R.id.details_benefits_content);
        CustomFont.setCustomTypeFace(getActivity(), textView9, "Roboto-Regular-webfont.ttf");

        // The benefits come as HTML and are shown only when present; with a null value the view
        // keeps the visibility set in the layout.
        if (recipeDetail.getBenifics() != null) {
            textView9.setVisibility(View.VISIBLE);
            textView9.setText(Html.fromHtml(recipeDetail.getBenifics()));
        }

        textView10 = (TextView) rootView.findViewById(R.id.details_step_title);
        CustomFont.setCustomTypeFace(getActivity(), textView10, "Roboto-Medium-webfont.ttf");


        textView11 = (TextView) rootView.findViewById(R.id.details_ingredient_title);

        // Taken before switchMenu first runs, so these objects are the layout's own sizing for the
        // ingredient title and the preparation title, and they are reused as the expanded and
        // collapsed styles.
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

        // All three tab areas report to this fragment's onClick, which maps them to pages 0, 1 and
        // 2.
        relativeLayoutIngredient.setOnClickListener(this);
        relativeLayoutHighlights.setOnClickListener(this);
        relativeLayoutPreparation.setOnClickListener(this);

        textViewEasy = (TextView) rootView.findViewById(R.id.details_easy_content);
        CustomFont.setCustomTypeFace(getActivity(), textViewEasy, "Roboto-Regular-webfont.ttf");
        textViewEasy.setText(recipeDetail.getDiffucultyLevel());
        textViewDollar = (TextView) rootView.findViewById(R.id.details_affortable_content);
        CustomFont.setCustomTypeFace(getActivity(), textViewDollar, "Roboto-Regular-webfont.ttf");
        textViewDollar.setText(recipeDetail.getCost());


        // The SDK is initialized with the application context before the ShareDialog is built, and
        // the dialog is hosted by this fragment.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        // The root view must be focusable and focused to receive key events; otherwise the back
        // key listener below never fires.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // The back key does the same two frame replacements as the cancel icon and returns
                // true, so the key is consumed here; any other key returns false and goes on to
                // other handlers.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    Fragment fragment = new ListRecipesFrame(position);
                    MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_recipe_list, fragment).commit();

                    Fragment fragmentFav = new ListFavoritesRecipesFrame();
                    MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_favorite_recipe_list, fragmentFav).commit();
                    return true;
                }

                return false;
            }
        });

        return rootView;
    }

    /**
     * Each tab area gets width 0 and a weight, so the three share their LinearLayout parent's
     * width as 7.5 : 1.25 : 1.25, that is 75%, 12.5% and 12.5%. The selected tab shows its full
     * title with layoutParams1; the others show one letter with layoutParams2. For example,
     * position 1 widens preparation and shows "I", "PREPARATION" and "H". A position outside 0 to
     * 2 changes only the page.
     */
    private void switchMenu(final int position) {
        mPager.setCurrentItem(position);
        switch (position) {

            case 0:
                relativeLayoutPreparation.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.25f));
                relativeLayoutHighlights.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.25f));

                relativeLayoutIngredient.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 7.5f));
                textView11.setText("INGREDIENTS");
                textView11.setLayoutParams(layoutParams1);
                textView12.setText("P");
                textView12.setLayoutParams(layoutParams2);

                textView13.setText("H");
                textView13.setLayoutParams(layoutParams2);
                break;
            case 1:

                relativeLayoutPreparation.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 7.5f));
                relativeLayoutHighlights.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.25f));

                relativeLayoutIngredient.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.25f));
                textView11.setText("I");
                textView11.setLayoutParams(layoutParams2);

                textView12.setText("PREPARATION");
                textView12.setLayoutParams(layoutParams1);
                textView13.setText("H");
                textView13.setLayoutParams(layoutParams2);
                break;
            case 2:

                relativeLayoutPreparation.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.25f));
                relativeLayoutHighlights.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 7.5f));

                relativeLayoutIngredient.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.25f));
                textView11.setText("I");
                textView11.setLayoutParams(layoutParams2);

                textView12.setText("P");
                textView12.setLayoutParams(layoutParams2);
                textView13.setText("HIGHLIGHTS");
                textView13.setLayoutParams(layoutParams1);
                break;

        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Declares that this fragment takes part in the options menu; the flag is set once the
        // activity exists.
        setHasOptionsMenu(true);

    }

    @Override
    public void onClick(View view) {

        // The three checks are independent, but a view can match only one of them, and clicks from
        // any other view do nothing.
        if (view == relativeLayoutIngredient) {
            switchMenu(0);

        }


        if (view == relativeLayoutPreparation) {
            switchMenu(1);
        }


        if (view == relativeLayoutHighlights) {
            switchMenu(2);
        }
    }


    /**
     * The recipe parameter shadows the field and is the details record passed from the share icon.
     * Each handled item returns true, and any other menu id returns false, so the popup does not
     * report it as handled.
     */
    private void showFilterPopup(View v, final Activity activity, final Recipe recipe, final ImageView iv) {
        PopupMenu popup = new PopupMenu(activity, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.context_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {


            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.Facebook:
                        // When the dialog cannot show link content, nothing is shared, but the
                        // item still counts as handled. The link points at the cover image
                        // address.
                        if (ShareDialog.canShow(ShareLinkContent.class)) {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentTitle(recipe.getName())
                                    .setContentDescription(
                                            "Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext")
                                    .setContentUrl(Uri.parse(URLs.DOMAINIMAGES + recipe.getCoverPictureThumb()))
                                    .build();

                            shareDialog.show(linkContent);

                        }

                        return true;
                    case R.id.Email:
                        onShareItem(iv,recipe);

                        return true;

                    case R.id.Twitter:
                        shareTwitter(iv,recipe);
                        return true;
                    case R.id.Pinterest:
                        // Each query value is percent-encoded by urlEncode before formatting; for
                        // example a space becomes "+", a newline "%0A" and "/" becomes "%2F".
                        String sharedUrl = "https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext";
                        String mediaUrl = URLs.DOMAINIMAGES + recipe.getCoverPictureThumb();
                        String descr = recipe.getName() + "\n Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext";

                        String url = String.format("https://www.pinterest.com/pin/create/button/"
                                        + "?url=%s&media=%s&description=%s", urlEncode(sharedUrl),
                                urlEncode(mediaUrl), urlEncode(descr));
                        Intent pntrstIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Restricts the intent to the Pinterest app when one of its activities can
                        // handle it; otherwise the intent stays open to any app that can view the
                        // URL, such as a browser.
                        filterByPackageName(getActivity().getApplicationContext(), pntrstIntent, "com.pinterest");
                        startActivity(pntrstIntent);


                        return true;
                    default:
                        return false;
                }

            }
        });
        popup.show();
    }

    /**
     * Returns the view's bitmap, or null when the drawable is not a BitmapDrawable, for example
     * before the image has loaded. It also writes a PNG copy to the public Downloads folder and
     * discards that file's location.
     */
    public Bitmap getBitmapFromImageView(ImageView imageView) {
        Bitmap bitmap=null;

        if (imageView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) imageView.getDrawable();
             bitmap = bmpDrawable.getBitmap();

            try {
                // The timestamp gives each call a new file name. A write error is only printed,
                // and the bitmap is still returned.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("image",bitmap.toString());
        }
        return bitmap;
    }

    /**
     * Writes the cover image the same way, but returns a file Uri for the new PNG. It returns null
     * when the drawable is not a BitmapDrawable or when the write throws.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        Uri bmpUri = null;
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) imageView.getDrawable();
            Bitmap bmp = bmpDrawable.getBitmap();
            try {
                File file =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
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

    //Gmail
    public void onShareItem(ImageView ivImage,Recipe recipe) {
        // Get access to the URI for the bitmap
        Uri bmpUri = getLocalBitmapUri(ivImage);

        // A null Uri means the cover could not be written, so the user sees a toast and nothing is
        // sent.
        if (bmpUri != null) {
            String packageToLookFor = "com.google.android.gm";
            // The compose screen is addressed by explicit class name, which skips the chooser, so
            // the package's presence is checked first to avoid starting a missing activity.
            if (isPackageInstalled(packageToLookFor, getActivity().getApplicationContext())) {
                // send email
                Intent mailClient = new Intent(Intent.ACTION_SEND);
                mailClient.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
                mailClient.putExtra(Intent.EXTRA_STREAM, bmpUri);
                mailClient.putExtra(Intent.EXTRA_TEXT, recipe.getName() + "\nDownload VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext");
                startActivity(mailClient);
            } else {
                Toast.makeText(getActivity().getApplicationContext(),
                        "Gmail is not installed in this device", Toast.LENGTH_LONG).show();
            }

        }
        else {
            Toast.makeText(getActivity().getApplicationContext(),
                    "Image is not Loaded", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false here; the flag affects only the returned info.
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


    //Pinterest
    public static void filterByPackageName(Context ctx, Intent intent, String prefix) {
        // Takes the first matching activity whose lower-cased package name starts with the prefix
        // and pins the intent to that package. With no match, the intent is left unchanged.
        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {

            if (info.activityInfo.packageName.toLowerCase().startsWith(prefix)) {
                intent.setPackage(info.activityInfo.packageName);
                return;
            }
        }
    }
    /**
     * Form-encodes the text as UTF-8. Every Java platform must support UTF-8, so the catch branch,
     * which logs and returns an empty string, is not expected to run.
     */
    public static String urlEncode(String url) {
        String encodedUrl;
        try {
            encodedUrl = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf("", "UTF-8 should always be supported", e);
            encodedUrl = "";
        }
        return encodedUrl;
    }

    private void shareTwitter(ImageView ivImage,Recipe recipe) {

        // Get access to the URI for the bitmap
        Uri bmpUri = getLocalBitmapUri(ivImage);

        // The text carries the recipe name and a link line; the image Uri is attached too, and it
        // may be null when getLocalBitmapUri could not write the cover.
        final Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        tweetIntent.putExtra(Intent.EXTRA_TEXT,  recipe.getName()+"\n Download VIVER app to get this recipe from here https://play.google.com/store/apps/details?id=com.dortanor.medlink.vivernext");
        tweetIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        tweetIntent.setType("text/plain");

        PackageManager packManager = getActivity().getPackageManager();
        // Only activities that accept the intent as a default action are listed; the first one
        // from a package starting with the Twitter prefix gets the intent by explicit class name.
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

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
        // When no Twitter activity was found, nothing is started and a toast tells the user
        // instead.
        if(resolved){
            startActivity(tweetIntent);
        }else{
            Toast.makeText(getActivity().getApplicationContext(), "Twitter app is not found", Toast.LENGTH_LONG).show();
        }

    }


}
