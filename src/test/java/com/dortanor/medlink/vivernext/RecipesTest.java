/*
 * Drives the recipe screens of MainActivity under Robolectric against a MealServer started for
 * each test: the synced list with its ads, search and filter picks, details and their tabs,
 * favourites, sharing, the chef tab with its video, ingredients sent to shopping lists, and
 * redeeming premium recipes with credits. Helpers idle the main looper before looking a fragment
 * up in a container, find list rows by recipe id, and read the viverr.db tables directly through
 * rows. Most tests compare what is shown, what the local tables hold and what the server recorded
 * for the user's token. Steps that sync in the background are followed by AppRunner.idleFor before
 * anything is read.
 */
package com.dortanor.medlink.vivernext;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Fragments.ListFavoritesRecipesFrame;
import com.dortanor.medlink.vivernext.Fragments.ListRecipesFrame;
import com.dortanor.medlink.vivernext.Fragments.RecipeDetailsFragment;
import com.dortanor.medlink.vivernext.Fragments.WebViewFragment;
import com.dortanor.medlink.vivernext.Models.Recipe;
import com.dortanor.medlink.vivernext.Models.TransactionsEntity;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.Persistance.TransactionBDD;
import com.dortanor.medlink.vivernext.activities.FullScreenVideo;
import com.dortanor.medlink.vivernext.utils.NonScrollListView;
import com.dortanor.medlink.vivernext.utils.PoppyViewHelper;
import com.dortanor.medlink.vivernext.utils.URLs;
import com.facebook.FacebookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import androidx.test.platform.app.InstrumentationRegistry;
import mealserver.MealServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecipesTest {
    private MealServer server;
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Ports 80 and 443 are taken in every test and released in tearDown, so the next test can
        // start the server again.
        server = MealServer.start(80, 443);
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        AppRunner.newProcess(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Fragment current(Activity activity) {
        // Idling first lets pending fragment transactions commit, so the lookup finds the fragment
        // the last tap asked for.
        shadowOf(Looper.getMainLooper()).idle();
        return ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.Frame_Layout_main);
    }

    private Activity start() throws Exception {
        // The flag is committed before the launcher intent is followed, so the app can already
        // read it at startup.
        prefs.edit().putBoolean(URLs.PRESENTATIONVIDEO, true).commit();
        Activity activity = AppRunner.follow(AppRunner.launcherIntent(), 20000);
        AppRunner.idleFor(1500);
        return activity;
    }

    private Activity recipes() throws Exception {
        Activity activity = start();
        // imageButton2 in the header fragment opens the recipe list.
        tap(header(activity), R.id.imageButton2);
        AppRunner.idleFor(500);
        return activity;
    }

    private static void tap(View view, int id) throws Exception {
        // performClick returns true only when the view has a click listener, so a tap on a view
        // that ignores clicks fails here.
        assertTrue(view.findViewById(id).performClick());
        AppRunner.idleFor(500);
    }

    private static View header(Activity activity) {
        return current(activity).getView();
    }

    /**
     * Like current, but for any container, which tells the main list, favourites and chef frames
     * apart.
     */
    private static Fragment in(Activity activity, int container) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((MainActivity) activity).getSupportFragmentManager().findFragmentById(container);
    }

    /**
     * The main list is reached through a static field of ListRecipesFrame, so it is whatever that
     * fragment set last.
     */
    private static NonScrollListView list() {
        return ListRecipesFrame.mRecyclerView;
    }

    private static String ids(ListAdapter adapter) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Ids are joined by commas with no trailing one; ads are adapter items too, so 901 and
            // 902 appear among the recipes.
            out.append(((Recipe) adapter.getItem(i)).getId()).append(i + 1 < adapter.getCount() ? "," : "");
        }
        return out.toString();
    }

    private static View row(int id) {
        // Child i is matched to adapter item i, which holds only while the first laid-out child is
        // item 0.
        for (int i = 0; i < list().getChildCount(); i++) {
            if (((Recipe) list().getAdapter().getItem(i)).getId() == id) return list().getChildAt(i);
        }
        throw new AssertionError("no row " + id);
    }

    private static String rows(String query) {
        // Opens the app's database file directly, apart from the app's own helpers.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("viverr.db").getPath(), null, 0);
        StringBuilder out = new StringBuilder();
        Cursor c = db.rawQuery(query, null);
        while (c.moveToNext()) {
            // Columns are joined by a bar and each row ends with '; ', and the final trim leaves
            // the last row ending in ';'; for example, rows 1|a and 2|b give '1|a; 2|b;', and a
            // NULL column prints as null.
            for (int i = 0; i < c.getColumnCount(); i++) out.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "|" : "; ");
        }
        c.close();
        db.close();
        return out.toString().trim();
    }

    private void hansRecipe(int id) {
        // Builds a recipe with a video and a cover picture; the tests that store it find it in the
        // main list and on the chef tab, and share it by mail.
        Recipe hans = new Recipe();
        hans.setId(id);
        hans.setName("Hans' Green Smoothie");
        hans.setCoverPicture("images/recipes/70.png");
        hans.setCoverPictureThumb("images/recipes/70_thumb.png");
        hans.setCoverVideo("http://mealplanner.example/video/70");
        hans.setCost("0");
        hans.setCookingTime("5 min");
        hans.setNumberOfPerson("1");
        hans.setDescription("Blend the spinach with the apple and water.");
        hans.setDayPlan("Breakfast");
        DataAccess dataAccess = new DataAccess(context);
        dataAccess.insertRecipe(hans);
        dataAccess.closeDataAccess();
    }

    @Test
    public void theListHoldsTheSyncedRecipesWithTheAdsAmongThemAndAnAdsLinkOpens() throws Exception {
        Activity activity = recipes();
        // Eleven recipes from the server, with the two ads, 901 and 902, placed among them.
        assertEquals("32,33,34,50,54,901,58,59,60,61,67,902,69", ids(list().getAdapter()));
        // A free recipe such as 32 shows the add button, while premium 61 hides it and shows
        // Redeem instead.
        assertEquals(View.VISIBLE, row(32).findViewById(R.id.iv_meal).getVisibility());
        assertEquals(View.GONE, row(32).findViewById(R.id.bt_right_recipe_premium).getVisibility());
        assertEquals(View.GONE, row(61).findViewById(R.id.iv_meal).getVisibility());
        assertEquals("Redeem", ((TextView) row(61).findViewById(R.id.bt_right_recipe_premium)).getText().toString());
        // A row handed back for another position shows that position's recipe.
        View again = list().getAdapter().getView(1, row(32), list());
        // Position 1 holds recipe 33, so passing row 32 as the view to reuse must still bind 33's
        // name.
        assertEquals("Fruity Breakfast Quinoa", ((TextView) again.findViewById(R.id.tv_one_recipe_submenue)).getText().toString());

        // Ad 901 has no click handler, so performClick returns false; ad 902 has one and opens a
        // WebViewFragment that loads its large picture.
        assertFalse(row(901).findViewById(R.id.iv_one_pub_submenu).performClick());
        tap(row(902), R.id.iv_one_pub_submenu);
        Fragment ad = current(activity);
        assertTrue(ad instanceof WebViewFragment);
        assertEquals("http://mealplanner.example/images/ads/902_large.png",
                shadowOf((WebView) ad.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private static String titles(PopupMenu popup) {
        StringBuilder out = new StringBuilder();
        // Menu titles are joined by spaces and trimmed.
        for (int i = 0; i < popup.getMenu().size(); i++) out.append(popup.getMenu().getItem(i).getTitle()).append(' ');
        return out.toString().trim();
    }

    private static void pick(Activity activity, int item) throws Exception {
        tap(header(activity), R.id.iv_serach);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener with the item at the given index instead of tapping the menu;
        // the indexes follow the order Breakfast, Lunch, Dinner, Snacks.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
    }

    @Test
    public void searchMatchesNamesDayPlansAndIngredientsWithCommasAsOrAndAFilterPickNarrowsOnBothTabs() throws Exception {
        Activity activity = start();
        DataAccess dataAccess = new DataAccess(context);
        // Recipes 33, 50 and 58 become favourites before the list opens, so the favourites tab has
        // rows to filter.
        for (int id : new int[]{33, 50, 58}) dataAccess.updateFavoriteRecipe(id, 1, true);
        dataAccess.closeDataAccess();
        tap(header(activity), R.id.imageButton2);
        EditText search = (EditText) header(activity).findViewById(R.id.et_search);

        // Comma-separated terms are combined with OR: a recipe is listed if any term matches its
        // name, day plan or ingredients.
        search.setText("pudding, dinner, chickpeas");
        assertEquals("32,50,61,67", ids(list().getAdapter()));
        search.setText("");
        // Clearing the text brings back all 13 rows, the 11 recipes and 2 ads.
        assertEquals(13, list().getAdapter().getCount());
        tap(header(activity), R.id.iv_serach);
        assertEquals("Breakfast Lunch Dinner Snacks", titles(ShadowPopupMenu.getLatestPopupMenu()));
        // Picking Lunch writes it into the search box and narrows the list to 58, 59 and 60.
        pick(activity, 1);
        assertEquals("Lunch", search.getText().toString());
        assertEquals("58,59,60", ids(list().getAdapter()));
        search.setText("");
        // Resets the stored filters to an empty JSON array before the Dinner pick.
        prefs.edit().putString(URLs.filters, "[]").commit();
        pick(activity, 2);
        assertEquals(R.id.Dinner, ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(2).getItemId());
        assertEquals("50,61,67", ids(list().getAdapter()));

        tap(header(activity), R.id.tv_favorite);
        search.setText("soup");
        assertEquals("50", ids(ListFavoritesRecipesFrame.mRecyclerView.getAdapter()));
        // On the favourites tab, a pick is appended after the typed text with a comma, so soup OR
        // Lunch gives 50 and 58.
        pick(activity, 1);
        assertEquals("soup, Lunch", search.getText().toString());
        assertEquals("50,58", ids(ListFavoritesRecipesFrame.mRecyclerView.getAdapter()));
    }

    @Test
    public void aTappedRecipeShowsItsDetailsWithTheirTabsAndCloseOrBackReturnToTheList() throws Exception {
        Activity activity = recipes();
        // one_recipe_ll opens the details inside frame_recipe_list.
        tap(row(50), R.id.one_recipe_ll);
        AppRunner.idleFor(1000);
        View details = in(activity, R.id.frame_recipe_list).getView();
        String screen = AppRunner.screen(activity);
        // Checked against the whole screen's text, so each string only has to appear somewhere on
        // it.
        for (String shown : new String[]{"Mushroom Barley Soup", "Preparation: 50 min", "Servings: 4", "Medium", "Warming and rich in B vitamins.", "1000.0 ml vegetable stock"}) {
            assertTrue(shown, screen.contains(shown));
        }
        assertEquals("0", ((TextView) details.findViewById(R.id.details_affortable_content)).getText().toString());
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) details.findViewById(R.id.iv_1)).getDrawable();
        assertEquals(-1, shadowOf(picture).getCreatedFromResId()); // loaded, not the error icon
        ViewPager tabs = (ViewPager) details.findViewById(R.id.pager2);
        // Each tab header moves the pager: preparation is page 1, and the highlights header
        // changes the panel's title.
        tap(details, R.id.rl_preparation);
        assertEquals(1, tabs.getCurrentItem());
        assertEquals("Soften the onion, add the mushrooms, then the barley and stock. Simmer 40 minutes.",
                ((TextView) details.findViewById(R.id.tv_preparation_content)).getText().toString());
        tap(details, R.id.rl_hilights);
        assertEquals("HIGHLIGHTS", ((TextView) details.findViewById(R.id.details_h_title)).getText().toString());
        assertEquals("Better the next day.", ((TextView) details.findViewById(R.id.tv_highlights)).getText().toString());

        // The close button and back both leave the details and put the list back in the same
        // container.
        tap(details, R.id.iv_cancel);
        assertTrue(in(activity, R.id.frame_recipe_list) instanceof ListRecipesFrame);
        tap(row(50), R.id.one_recipe_ll);
        assertTrue(in(activity, R.id.frame_recipe_list) instanceof RecipeDetailsFragment);
        activity.onBackPressed();
        assertTrue(in(activity, R.id.frame_recipe_list) instanceof ListRecipesFrame);

        // A rotation with the details open makes the activity again from its saved state.
        tap(row(50), R.id.one_recipe_ll);
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, saved);
        Activity again = Robolectric.buildActivity(MainActivity.class, activity.getIntent()).setup(saved).get();
        AppRunner.idleFor(1000);
        // After the rebuild, the container holds the list again, and the recipe's name is still on
        // screen.
        assertTrue(in(again, R.id.frame_recipe_list) instanceof ListRecipesFrame);
        assertTrue(AppRunner.screen(again).contains("Mushroom Barley Soup"));
    }

    private static int icon(View view, int id) {
        // The drawable resource that a view's image was made from, compared below with the heart
        // drawables.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private List<Integer> favourites() {
        List<Integer> ids = new ArrayList<>();
        DataAccess dataAccess = new DataAccess(context);
        // Reads the favourites from the local table, not from the server.
        for (Recipe recipe : dataAccess.getFavoriterecipes()) ids.add(recipe.getId());
        dataAccess.closeDataAccess();
        return ids;
    }

    @Test
    public void theHeartsOfHeaderAndDetailsToggleOneFavouriteThatTheTabListsAndARestartKeeps() throws Exception {
        Activity activity = recipes();
        tap(row(50), R.id.one_recipe_ll);
        View details = in(activity, R.id.frame_recipe_list).getView();

        // The details heart and the header heart act on one favourite: each tap flips it, and the
        // other heart follows.
        tap(details, R.id.iv_favorite);
        // The header draws the full heart in white, while the details use ic_full_heart.
        assertEquals(R.drawable.ic_heart_full_white, icon(header(activity), R.id.iv_favorite));
        tap(header(activity), R.id.iv_favorite);
        assertEquals(R.drawable.ic_heart_outline, icon(details, R.id.iv_favorite));
        assertEquals(List.of(), favourites());
        assertEquals("", ids(ListFavoritesRecipesFrame.mRecyclerView.getAdapter()));
        tap(header(activity), R.id.iv_favorite);
        assertEquals(R.drawable.ic_full_heart, icon(details, R.id.iv_favorite));
        tap(details, R.id.iv_cancel);
        // Back on the list, row 50 shows its heart mark.
        assertEquals(View.VISIBLE, row(50).findViewById(R.id.iv_heart).getVisibility());
        tap(header(activity), R.id.tv_favorite);
        assertEquals("50", ids(ListFavoritesRecipesFrame.mRecyclerView.getAdapter()));
        tap(ListFavoritesRecipesFrame.mRecyclerView.getChildAt(0), R.id.one_recipe_ll);
        // Closing details opened from the favourites tab returns to that tab's list, not to the
        // main one.
        tap(in(activity, R.id.frame_favorite_recipe_list).getView(), R.id.iv_cancel);
        assertTrue(in(activity, R.id.frame_favorite_recipe_list) instanceof ListFavoritesRecipesFrame);
        // After the on, off, on sequence, only 50 is on the server.
        assertEquals(Set.of(50), server.records(prefs.getString(URLs.TOKENKEY, "")).favorites);

        // A new process and a fresh start rebuild the app, and favourite 50 is still in the local
        // table.
        AppRunner.newProcess(true);
        start();
        assertEquals(List.of(50), favourites());
    }

    private static Intent shareVia(Activity activity, View from, int shareButton, int item) throws Exception {
        // Old toasts and started activities are cleared first, so a null result or a toast belongs
        // to this share alone.
        ShadowToast.reset();
        shadowOf(activity).clearNextStartedActivities();
        tap(from, shareButton);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item)));
        // Null when the share started nothing, as for Twitter or mail without the app installed.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The name of recipe 34, which each share check expects at the start of its text.
     */
    private static final String NAME = "Healthy Whole Grain, Cranberry & Cacao Nib Muffins";

    private static void assertSharedOnFacebookAndPinterest(Activity activity, View from, int shareButton) throws Exception {
        Intent facebook = shareVia(activity, from, shareButton, R.id.Facebook);
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        // The share values are read from the params bundle inside the intent's METHOD_ARGS bundle.
        Bundle shared = facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals(NAME, shared.getString("name"));
        // Both Facebook and Pinterest get the recipe's thumbnail URL over https.
        assertEquals("https://mealplanner.example/images/recipes/34_thumb.png", shared.getString("link"));
        Uri pin = shareVia(activity, from, shareButton, R.id.Pinterest).getData();
        assertEquals("www.pinterest.com", pin.getHost());
        assertEquals("https://mealplanner.example/images/recipes/34_thumb.png", pin.getQueryParameter("media"));
        // The description starts with the recipe name, a newline and the app's download line.
        assertTrue(pin.getQueryParameter("description").startsWith(NAME + "\n Download VIVER app"));
    }

    @Test
    public void shareGivesFacebookAndPinterestTheRecipeAndTwitterAndMailItsPictureAndTextOrAToastWithoutTheApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Makes binding to the ads identifier service action fail in this test.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Activity activity = recipes();
        View row = row(34);
        assertSharedOnFacebookAndPinterest(activity, row, R.id.iv_share);
        // Without the apps, Twitter and mail start nothing and show a toast instead.
        assertNull(shareVia(activity, row, R.id.iv_share, R.id.Twitter));
        assertEquals("Twitter app isn't found", ShadowToast.getTextOfLatestToast());
        assertNull(shareVia(activity, row, R.id.iv_share, R.id.Email));
        assertEquals("Gmail is not installed in this device", ShadowToast.getTextOfLatestToast());

        tap(row, R.id.one_recipe_ll);
        AppRunner.idleFor(1000);
        View details = in(activity, R.id.frame_recipe_list).getView();
        assertSharedOnFacebookAndPinterest(activity, details, R.id.iv_share);
        // The header's share button is R.id.share, while rows and details use iv_share.
        assertSharedOnFacebookAndPinterest(activity, header(activity), R.id.share);
        ShadowPackageManager apps = shadowOf(activity.getPackageManager());
        // Installing the mail package and a resolver for text/plain sends puts both apps on the
        // device, so each menu item now starts ACTION_SEND.
        apps.installPackage(gmail());
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.composer.ComposerActivity";
        apps.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
        for (int item : new int[]{R.id.Twitter, R.id.Email}) {
            Intent sent = shareVia(activity, details, R.id.iv_share, item);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(NAME + "\n"));
            // The stream points at a picture file written by the app; a non-empty file shows it
            // was saved before sending.
            assertTrue(new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        }
    }

    private static PackageInfo gmail() {
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        return gmail;
    }

    private static String loaded(Fragment fragment) {
        // The URL last loaded into the wv web view of a details fragment.
        return shadowOf((WebView) fragment.getView().findViewById(R.id.wv)).getLastLoadedUrl();
    }

    @Test
    public void theHansTabShowsTheBioAndHisRecipesWhoseVideoPlaysFullScreenOrAfterARetryWhenOffline() throws Exception {
        hansRecipe(70);
        Activity activity = recipes();
        // With recipe 70 added, the list holds 12 recipes and the ads sit at other places among
        // them.
        assertEquals("32,33,34,50,54,58,901,59,60,61,67,69,70,902", ids(list().getAdapter()));
        // tv_premium opens the chef tab with its bio, and the tap after it shows the chef's
        // recipes, of which 70 is the only one.
        tap(header(activity), R.id.tv_premium);
        assertTrue(((TextView) in(activity, R.id.frame_recipe_hans_ruffer).getView().findViewById(R.id.tv_desc)).getText().toString().startsWith("Hans Ruffert is the chef"));
        tap(activity.findViewById(R.id.rl_hans), R.id.rl_hans);
        NonScrollListView hans = (NonScrollListView) in(activity, R.id.frame_recipe_hans_ruffer).getView().findViewById(R.id.recycle_view_list_recype);
        assertEquals("70", ids(hans.getAdapter()));

        tap(hans.getChildAt(0), R.id.one_recipe_ll);
        Fragment details = in(activity, R.id.frame_recipe_hans_ruffer);
        String video = "http://mealplanner.example/video/70";
        String player = loaded(details);
        // The embedded player loads the recipe's video with player and autoplay parameters.
        assertTrue(player.startsWith(video + "?player_id=player&autoplay=1"));
        tap(details.getView(), R.id.tv_fullScreen);
        Intent fullScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenVideo.class.getName(), fullScreen.getComponent().getClassName());
        // Building FullScreenVideo from the started intent shows that it loads the same video with
        // autoplay.
        assertTrue(shadowOf((WebView) Robolectric.buildActivity(FullScreenVideo.class, fullScreen).setup().get().findViewById(R.id.wv))
                .getLastLoadedUrl().startsWith(video + "?autoplay=1"));

        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline check.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, reopening the recipe shows rl_warning instead of loading the
        // video.
        shadowOf(network).setActiveNetworkInfo(null);
        tap(details.getView(), R.id.iv_cancel);
        tap(((NonScrollListView) in(activity, R.id.frame_recipe_hans_ruffer).getView().findViewById(R.id.recycle_view_list_recype)).getChildAt(0), R.id.one_recipe_ll);
        details = in(activity, R.id.frame_recipe_hans_ruffer);
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.rl_warning).getVisibility());
        shadowOf(network).setActiveNetworkInfo(online);
        tap(details.getView(), R.id.bt_retry);
        assertEquals(View.GONE, details.getView().findViewById(R.id.rl_warning).getVisibility());
        // After a retry, the player loads exactly the URL from the first opening.
        assertEquals(player, loaded(details));
    }

    @Test
    public void aHansRecipeSharesItsPictureByMailFromItsDetailsAndTheHeader() throws Exception {
        hansRecipe(70);
        Activity activity = recipes();
        shadowOf(activity.getPackageManager()).installPackage(gmail());
        tap(row(70), R.id.one_recipe_ll);
        AppRunner.idleFor(1000);
        // Shares from the details and from the header, whose buttons are iv_share and share.
        for (View from : new View[]{in(activity, R.id.frame_recipe_list).getView(), header(activity)}) {
            Intent mail = shareVia(activity, from, from == header(activity) ? R.id.share : R.id.iv_share, R.id.Email);
            // The mail app is installed, so no toast is shown.
            assertNull(ShadowToast.getTextOfLatestToast());
            assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        }
    }

    private static View ingredient(View details, int row) {
        return ((NonScrollListView) details.findViewById(R.id.recycle_view_list_ingredient)).getChildAt(row);
    }

    @Test
    public void ingredientsGoOnceToTheDefaultAndTheRecipesListAndTheServerAndTheRecipesListGoesWithItsLastItem() throws Exception {
        Activity activity = recipes();
        MealServer.Records records = server.records(prefs.getString(URLs.TOKENKEY, ""));
        tap(row(50), R.id.one_recipe_ll);
        View details = in(activity, R.id.frame_recipe_list).getView();
        // Tapping iv_1 on the first ingredient swaps it for iv_2.
        tap(ingredient(details, 0), R.id.iv_1);
        assertEquals(View.VISIBLE, ingredient(details, 0).findViewById(R.id.iv_2).getVisibility());
        // Adding the ingredients creates the default list and a list named after the recipe, each
        // holding all four items.
        tap(details, R.id.rl_add_ingredients);
        AppRunner.idleFor(1000);

        // List 1 is the default one, with a leading space in its title, and list 2 is marked as
        // the recipe's list.
        assertEquals("1| My Shopping List|0|1; 2|Mushroom Barley Soup|1|0;", rows("select id, title, isRecipe, isDefault from shoppinglist"));
        String items = "100.0 g pearl barley; 300.0 g mushrooms; 1.0 piece onion; 1000.0 ml vegetable stock;";
        for (int list = 1; list <= 2; list++) {
            assertEquals(items, rows("select text from shoppinglistitem where id_shoppinglist=" + list + " order by id"));
            // The server holds four items under each list id.
            assertEquals(4, records.shoppingItems.get(list).size());
        }
        assertEquals(Set.of(1, 2), records.shoppingLists.keySet());

        // Rows are removed one at a time: after rows 0 to 2 both lists remain, and removing row 3,
        // the last one, deletes the recipe's list and leaves one.
        for (int row = 0; row < 4; row++) {
            tap(ingredient(details, row), R.id.iv_2);
            assertEquals(row < 3 ? 2 : 1, rows("select id from shoppinglist").split(";").length);
        }
        AppRunner.idleFor(1000);
        // No items are left in either list, and the server keeps only list 1, which is empty.
        assertEquals("", rows("select text from shoppinglistitem"));
        assertEquals(Set.of(1), records.shoppingLists.keySet());
        assertTrue(records.shoppingItems.get(1).isEmpty());
    }

    private void credit(int amount) {
        // Stores a local add transaction of the given amount, which makes up the balance the buy
        // dialog shows.
        TransactionBDD transactions = new TransactionBDD(context);
        transactions.open();
        TransactionsEntity pack = new TransactionsEntity();
        pack.setType("add");
        pack.setCreditAmount(amount);
        pack.setDescription("pack");
        pack.setDate("2026-01-02 10:00:00");
        transactions.insert(pack);
        transactions.close();
    }

    private static String dialogText(int id) {
        // Reads a text view of the dialog shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void buy() throws Exception {
        // Clicks buy_button in the latest dialog, then leaves time for the purchase to sync.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.buy_button);
        AppRunner.idleFor(1000);
    }

    @Test
    public void redeemingTakesTheCostFromEnoughCreditsTellsTheServerAndUnlocksTheRecipeAndTooFewTakeNothing() throws Exception {
        Activity activity = recipes();
        MealServer.Records records = server.records(prefs.getString(URLs.TOKENKEY, ""));
        credit(2);
        // Recipe 61 costs 3, as the -3 row below shows, so 2 credits are too few.
        tap(row(61), R.id.bt_right_recipe_premium);
        assertEquals("You have 2$ credits", dialogText(R.id.buy_balance));
        buy();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You don't have enough credits"));
        // A refused buy writes no transaction, either locally or on the server.
        assertEquals("1|add|2;", rows("select idtrans, type, creditamounttrans from transactionlo"));
        assertTrue(records.transactions.isEmpty());
        // A second credit of 2 brings the balance to 4, which is enough.
        credit(2);
        tap(row(61), R.id.bt_right_recipe_premium);
        buy();

        // The purchase adds a buy row of -3 after the two adds, is sent to the server and is
        // recorded as bought.
        assertEquals("1|add|2; 2|add|2; 3|buy|-3;", rows("select idtrans, type, creditamounttrans from transactionlo"));
        assertEquals(-3, records.transactions.get(0).get("credit_amount").getAsInt());
        assertEquals(Set.of(61), records.bought);
        // The row now shows the add button instead of Redeem, and the opened details hide the
        // poppy bar.
        assertEquals(View.VISIBLE, row(61).findViewById(R.id.iv_meal).getVisibility());
        assertEquals(View.GONE, row(61).findViewById(R.id.bt_right_recipe_premium).getVisibility());
        tap(row(61), R.id.one_recipe_ll);
        assertTrue(in(activity, R.id.frame_recipe_list) instanceof RecipeDetailsFragment);
        assertEquals(View.GONE, PoppyViewHelper.mPoppyView.getVisibility());
    }

    @Test
    public void thePoppyBarOfAnOpenedPremiumRecipeRedeemsIt() throws Exception {
        Activity activity = recipes();
        credit(5);
        // Opening premium recipe 67 shows the poppy bar, whose Redeem button opens the buy dialog
        // with the balance worded differently.
        tap(row(67), R.id.one_recipe_ll);
        assertEquals(View.VISIBLE, PoppyViewHelper.mPoppyView.getVisibility());
        tap(PoppyViewHelper.mPoppyView, R.id.bt_right_recipe_premium);
        assertEquals("you have 5 credits", dialogText(R.id.buy_balance));
        buy();

        // Recipe 67 costs exactly 5 credits, so the balance ends at 0.
        assertEquals("1|add|5; 2|buy|-5;", rows("select idtrans, type, creditamounttrans from transactionlo"));
        assertEquals(Set.of(67), server.records(prefs.getString(URLs.TOKENKEY, "")).bought);
        assertEquals(View.GONE, PoppyViewHelper.mPoppyView.getVisibility());
        DataAccess dataAccess = new DataAccess(context);
        // The local recipe row is marked bought, with isBought set to 1.
        assertEquals(1, dataAccess.getrecipeById(67).getIsBought());
        dataAccess.closeDataAccess();
    }
}
