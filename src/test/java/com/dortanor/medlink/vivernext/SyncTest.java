/*
 * Exercises the app's sync with a local MealServer. It covers login or registration on first start
 * and the download of recipes, ads and insights into SQLite. It also covers a user's server
 * records returning to a fresh install, writes queued while the server is down and replayed later,
 * and offline writes keeping precedence over older server copies. Each test runs a fresh online
 * process with a new server on ports 80 and 443. start() follows the launcher to its final
 * activity and then idles 1.5 s. Results are read through the app's BDD and DataAccess classes,
 * its preferences and the server's per-token records.
 */
package com.dortanor.medlink.vivernext;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dortanor.medlink.vivernext.Models.Recipe;
import com.dortanor.medlink.vivernext.Models.RecipeIngredient;
import com.dortanor.medlink.vivernext.Models.ShoppingEntity;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.Persistance.InsightsBDD;
import com.dortanor.medlink.vivernext.Models.MainMealEntity;
import com.dortanor.medlink.vivernext.Persistance.MainMealBDD;
import com.dortanor.medlink.vivernext.Persistance.RequestBDD;
import com.dortanor.medlink.vivernext.Persistance.ShoppingListBDD;
import com.dortanor.medlink.vivernext.Persistance.TransactionBDD;
import com.dortanor.medlink.vivernext.utils.ListRecipeHandler;
import com.dortanor.medlink.vivernext.utils.URLs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import mealserver.MealServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private MealServer server;
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Some tests stop this server and assign a new one, so tearDown stops whichever server the
        // field holds last.
        server = MealServer.start(80, 443);
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        AppRunner.newProcess(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity start() throws Exception {
        // Later calls within one test reuse the same process, databases and preferences, which the
        // second-start checks rely on.
        Activity activity = AppRunner.follow(AppRunner.launcherIntent(), 20000);
        AppRunner.idleFor(1500);
        return activity;
    }

    @Test
    public void aNewAndThenALoggedInStartEachOpenMainActivityOnce() throws Exception {
        assertTrue(start() instanceof MainActivity);
        // No further started activity means the launch ended in MainActivity without opening
        // another screen on top.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // An empty token here would mean the first start neither logged in nor registered.
        assertFalse(prefs.getString(URLs.TOKENKEY, "").isEmpty());

        assertTrue(start() instanceof MainActivity);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLoggedInUserIsNotLeftOnTheSplashScreenWhenTheServerIsDown() throws Exception {
        prefs.edit().putString(URLs.TOKENKEY, "token").commit();
        // A saved token but no server: the start must still get past the splash screen to
        // MainActivity.
        server.stop();

        assertTrue(start() instanceof MainActivity);
        // Started again so that tearDown has a running server to stop.
        server = MealServer.start(80, 443);
    }

    @Test
    public void theCatalogueLandsInSqliteAndASecondStartFetchesOnlyWhatChanged() throws Exception {
        // Recipe 12 is stored locally before any sync, and the assertions below expect the start
        // to leave no recipe 12.
        Recipe removed = new Recipe();
        removed.setId(12);
        DataAccess dataAccess = new DataAccess(context);
        dataAccess.insertRecipe(removed);
        dataAccess.closeDataAccess();
        // A recipe for no time of day is stored too, and so are those after it.
        server.catalogue.recipe(32).add("dayplan", new JsonArray());

        start();

        dataAccess = new DataAccess(context);
        assertNull(dataAccess.getrecipeById(12));

        List<Recipe> recipes = dataAccess.getrecipes();
        int count = dataAccess.getRecipesCount();
        // Every catalogue recipe must be stored, including recipe 32 with its empty dayplan, so
        // the local count equals the server's list size.
        assertEquals(server.catalogue.recipes.size(), count);
        // The first stored recipe must come back with ingredient rows attached.
        assertFalse(recipes.get(0).getRecipeIngredients().isEmpty());
        // The ad and insight tables must each hold exactly as many rows as the catalogue serves.
        assertEquals(server.catalogue.ads.size(), dataAccess.getPublicities().size());
        dataAccess.closeDataAccess();
        InsightsBDD insights = new InsightsBDD(context);
        insights.open();
        assertEquals(server.catalogue.insights.size(), insights.selectAll().size());
        insights.close();
        // The filters preference is filled during the sync and is expected to include "Breakfast".
        assertTrue(prefs.getString(URLs.filters, "").contains("Breakfast"));
        // Saved so the second start's cursor can be compared against it.
        String cursor = prefs.getString("lastInserted", "");

        start();

        dataAccess = new DataAccess(context);
        // An unchanged count shows the second fetch added no duplicate recipes.
        assertEquals(count, dataAccess.getRecipesCount());
        dataAccess.closeDataAccess();
        // Compared as strings, so the stored lastInserted value must sort after the one saved from
        // the first start.
        assertTrue(prefs.getString("lastInserted", "").compareTo(cursor) > 0);
    }

    private static JsonObject json(String text) {
        // Gson's parseString reads leniently, which accepts the unquoted keys and single-quoted
        // strings used in the records below.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void aUsersDataOnTheServerComesBackIntoAFreshInstall() throws Exception {
        start();
        String token = prefs.getString(URLs.TOKENKEY, "");
        // Profile fields set on the server; weight and country are expected back in preferences
        // after the reinstall.
        MealServer.User user = server.user(token);
        user.weight = "70";
        user.height = "180";
        user.country = "Lisbon";
        MealServer.Records records = server.records(token);
        records.plans.put(2, json("{id:2,name:'Week',day:3,month:4,year:2026,period:3,template:0,description:''}"));
        records.meals.put(31, json("{id:31,name:'Lunch',rank:1,id_main:2,day:3,month:4,year:2026}"));
        records.mealRecipes.put(83, json("{id:83,name:'Apple',secondargument:'',id_simple_meal:31,id_recipe:0,type:1}"));
        records.shoppingLists.put(4, json("{id_local:4,isRecipe:0,isDefault:1,title:'Market'}"));
        records.shoppingItems.put(4, new java.util.HashMap<>());
        records.shoppingItems.get(4).put(9, json("{id_local:9,isSelected:1,text:'2 kg rice'}"));
        // One "add" transaction of 500 credits, which should become the whole local balance.
        records.transactions.add(json("{id:1,type:'add',credit_amount:500,money_amount:0,description:'pack',date:'2026-01-02 10:00:00'}"));
        records.bought.add(61);
        records.favorites.add(33);
        // Deleting both databases and clearing every preference except the token, with
        // SyncMealPlan true, leaves the same account on an otherwise empty install.
        context.deleteDatabase("viverr.db");
        context.deleteDatabase("recipes.db");
        prefs.edit().clear().putString(URLs.TOKENKEY, token).putBoolean("SyncMealPlan", true).commit();

        start();

        MainMealBDD plans = new MainMealBDD(context);
        plans.open();
        assertEquals("Week", plans.selectOne(2).getName());
        plans.close();
        ShoppingListBDD lists = new ShoppingListBDD(context);
        lists.open();
        // List 4 was stored on the server with isDefault 1, so it must come back as the default
        // list.
        assertEquals(4, lists.getDefaultShoppingList());
        lists.close();
        TransactionBDD transactions = new TransactionBDD(context);
        transactions.open();
        assertEquals(500, transactions.getCredit());
        transactions.close();
        DataAccess dataAccess = new DataAccess(context);
        // Recipe 61, listed as bought, must be flagged getIsBought 1, and 33 must be the first
        // favourite.
        assertEquals(1, dataAccess.getrecipeById(61).getIsBought());
        assertEquals(33, dataAccess.getFavoriterecipes().get(0).getId());
        dataAccess.closeDataAccess();
        // Weight and country return under weightKey and localtKey.
        assertEquals("70", prefs.getString(URLs.weightKey, ""));
        assertEquals("Lisbon", prefs.getString(URLs.localtKey, ""));
    }

    @Test
    public void aNewUserIsRegisteredAndAMailAlreadyRegisteredIsShownBeforeMainActivity() throws Exception {
        // Mail, first name and password preset, so the first start registers this user on the
        // server.
        prefs.edit().putString("mail", "ana@example.org").putString("firstName", "Ana").putString("passwd", "secret").commit();
        start();
        String token = prefs.getString(URLs.TOKENKEY, "");
        assertEquals("ana@example.org", server.user(token).email);
        // The referral key saved locally must equal the redeem code the server issued.
        assertEquals(server.user(token).redeemCode, prefs.getString(URLs.referalKey, ""));

        // An emptied token makes the next launch register again with the same mail.
        prefs.edit().putString(URLs.TOKENKEY, "").commit();
        Activity splash = AppRunner.follow(AppRunner.launcherIntent(), 5000);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Instead of moving on, the splash must show a dialog naming the mail as already
        // registered.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("ana@example.org is already registered"));
        // MainActivity must be started only after the positive button is pressed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idleFor(100);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWriteThatFailsIsQueuedAndReplayedWhenTheServerIsBack() throws Exception {
        start();
        String token = prefs.getString(URLs.TOKENKEY, "");
        // Stopped before the write so that its upload cannot reach the server.
        server.stop();
        MainMealEntity plan = new MainMealEntity();
        plan.setName("Queued");
        plan.setDescription("");
        plan.setPeriod(2);
        MainMealBDD plans = new MainMealBDD(Robolectric.buildActivity(MainActivity.class).setup().get());
        plans.open();
        // Inserted through a MainMealBDD built on a set-up MainActivity; the assertion below
        // expects the failed upload to leave exactly one row in RequestBDD.
        int id = plans.insert(plan, false);
        plans.close();
        AppRunner.idleFor(1000);
        RequestBDD requests = new RequestBDD(context);
        requests.open();
        assertEquals(1, requests.selectAll().size());
        requests.close();

        server = MealServer.start(80, 443);
        // With the server back, the next start must replay the queue, storing the plan on the
        // server under its local id and emptying the queue.
        start();

        assertEquals("Queued", server.records(token).plans.get(id).get("name").getAsString());
        requests.open();
        assertEquals(0, requests.selectAll().size());
        requests.close();
    }

    private static RecipeIngredient ingredient(Recipe recipe, int id) {
        for (RecipeIngredient recipeIngredient : recipe.getRecipeIngredients()) {
            if (recipeIngredient.getId() == id) return recipeIngredient;
        }
        // Fails the test with the missing id instead of returning null.
        throw new AssertionError("no ingredient " + id);
    }

    @Test
    public void theFirstSyncMovesTheUpdatedCursorAndAServerUpdateKeepsTheIngredientsOnTheShoppingListMarked() throws Exception {
        start();
        // The newest "updated" value is found by string comparison over the whole catalogue, and
        // lastUpdated must equal it after the first sync.
        String newest = "";
        for (com.google.gson.JsonElement recipe : server.catalogue.recipes) {
            String updated = recipe.getAsJsonObject().get("updated").getAsString();
            if (updated.compareTo(newest) > 0) newest = updated;
        }
        assertEquals(newest, prefs.getString("lastUpdated", ""));
        DataAccess dataAccess = new DataAccess(context);
        // Marks ingredient 3201 of recipe 32; the assertion below reads it back as isChecked 1,
        // idLocal 7, idLocalShopping 4.
        dataAccess.updateIsCheckedRecipeIngredient(3201, 1, 7, 4);
        dataAccess.closeDataAccess();
        server.catalogue.recipe(32).addProperty("name", "Chia Pudding");
        // A timestamp later than the saved cursor means the second start must fetch recipe 32
        // again.
        server.catalogue.recipe(32).addProperty("updated", "2030-01-01 00:00:00");

        start();

        dataAccess = new DataAccess(context);
        Recipe recipe = dataAccess.getrecipeById(32);
        dataAccess.closeDataAccess();
        assertEquals("Chia Pudding", recipe.getName());
        RecipeIngredient marked = ingredient(recipe, 3201);
        // The refetched recipe carries the new name, yet 3201 keeps all three marks, while 3202,
        // never marked, stays at 0.
        assertEquals("1 7 4", marked.getIsChecked() + " " + marked.getIdLocal() + " " + marked.getIdLocalShopping());
        assertEquals(0, ingredient(recipe, 3202).getIsChecked());
    }

    @Test
    public void onAFirstStartTheRecipeListHoldsTheAdsWhoseReplyComesLast() throws Exception {
        // Reaches MealServer's private http field to register a slower handler for the publicity
        // path.
        Field http = MealServer.class.getDeclaredField("http");
        http.setAccessible(true);
        ((HttpServer) http.get(server)).createContext("/api/index.php/publicity/", exchange -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // If interrupted, the handler returns without sending any reply.
                return;
            }
            // Same body shape as a normal reply, {"response": [...]}, with the catalogue's ads.
            byte[] body = ("{\"response\":" + server.catalogue.ads + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });

        start();
        DataAccess dataAccess = new DataAccess(context);
        // Idles 100 ms at a time, for up to 10 s, until the late ads have been stored.
        for (long end = System.currentTimeMillis() + 10000; dataAccess.getPublicities().isEmpty() && System.currentTimeMillis() < end; ) {
            AppRunner.idleFor(100);
        }
        dataAccess.closeDataAccess();
        AppRunner.idleFor(500);

        int ads = 0;
        // Ads are counted by summing getType over ListRecipeHandler.recipes, so the in-memory list
        // must include every ad from the late reply.
        for (Recipe recipe : ListRecipeHandler.recipes) ads += recipe.getType();
        assertEquals(server.catalogue.ads.size(), ads);
    }

    @Test
    public void writesMadeOfflineStayOnScreenAtTheNextStartWhileTheServerStillHasItsOlderCopy() throws Exception {
        Activity main = start();
        String token = prefs.getString(URLs.TOKENKEY, "");
        // With the server down, the list and plan below exist only locally.
        server.stop();
        ShoppingEntity picnic = new ShoppingEntity();
        picnic.setTitle("Picnic");
        picnic.setIsdefault(1);
        ShoppingListBDD lists = new ShoppingListBDD(main);
        lists.open();
        // Picnic is written with isdefault 1 while offline, so it is the local default list.
        int picnicId = lists.insertTop(picnic, 0);
        lists.close();
        MainMealEntity plan = new MainMealEntity();
        plan.setName("Offline week");
        plan.setDescription("");
        plan.setPeriod(2);
        MainMealBDD plans = new MainMealBDD(main);
        plans.open();
        int planId = plans.insert(plan, false);
        plans.close();
        AppRunner.idleFor(1000);

        server = MealServer.start(80, 443);
        MealServer.Records records = server.records(token);
        // Meanwhile the server holds its own older default list, Market, under id 5.
        records.shoppingLists.put(5, json("{id_local:5,isRecipe:0,isDefault:1,title:'Market'}"));
        records.shoppingItems.put(5, new java.util.HashMap<>());
        start();

        lists.open();
        // After the next start Picnic is still the default and the offline plan keeps its name, so
        // the server's copy did not overwrite them.
        assertEquals(picnicId, lists.getDefaultShoppingList());
        lists.close();
        plans.open();
        assertEquals("Offline week", plans.selectOne(planId).getName());
        plans.close();
        // The offline list also reached the server, under its local id.
        assertEquals("Picnic", records.shoppingLists.get(picnicId).get("title").getAsString());
    }
}
