/*
 * Tests the shopping-list screen from end to end. Each test launches the app from the launcher
 * against a MealServer and reaches the lists through the bottom bar or through a recipe's
 * ingredients. It acts on rows as a user would, then checks three places: the rows on screen, the
 * app's SQLite tables, and the server's records for the stored token. The helpers idle the main
 * looper before reading views, because list rows exist only after layout. Tests idle longer after
 * taps whose effects reach the database or server later. setUp starts the server and commits the
 * presentation flag before any launch.
 */
package com.dortanor.medlink.vivernext;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Fragments.ShoppingListFragment;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.utils.DropDownShoppingList;
import com.dortanor.medlink.vivernext.utils.URLs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mealserver.MealServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {
    /**
     * Marker that shown records for the input row, which has no shopping_list_txt view.
     */
    private static final String INPUT = "[input]";
    private MealServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = MealServer.start(80, 443);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        AppRunner.newProcess(true);
        // Committed, not applied, so the flag is stored before start launches the app.
        prefs.edit().putBoolean(URLs.PRESENTATIONVIDEO, true).commit();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so the next setUp can start a server again with the
        // same arguments.
        server.stop();
    }

    // ---- the app, as a user reaches it ----

    private static Activity start() throws Exception {
        // start may run twice in one test; each call launches again from the launcher intent.
        Activity activity = AppRunner.follow(AppRunner.launcherIntent(), 20000);
        // The extra idle lets startup finish. The first test depends on it, because the lists it
        // put on the server must appear after the second start.
        AppRunner.idleFor(1500);
        return activity;
    }

    private static Fragment current(Activity activity) {
        settle();
        return ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.Frame_Layout_main);
    }

    /** Lets the main looper lay out and draw, so list rows exist. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static View find(Activity activity, int id) {
        settle();
        // Searches the whole decor view, so it finds bottom-bar buttons and fragment views alike.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /** The bottom bar's shopping button, from the screen shown. */
    private static ShoppingListFragment shopping(Activity activity) {
        find(activity, R.id.imageButton3).performClick();
        return (ShoppingListFragment) current(activity);
    }

    /** The recipes section's first recipe (the catalogue's recipe 32), opened on its ingredients tab. */
    private static ListView firstRecipesIngredients(Activity activity) throws Exception {
        find(activity, R.id.imageButton2).performClick();
        // Gives the recipe list time to fill before its first row is tapped.
        AppRunner.idleFor(1000);
        ((ListView) find(activity, R.id.recycle_view_list_recype)).getChildAt(0).findViewById(R.id.one_recipe_ll).performClick();
        return (ListView) find(activity, R.id.recycle_view_list_ingredient);
    }

    private static void addList(ShoppingListFragment fragment, String title) {
        // Opens the add-list dialog. settle runs before getLatestDialog so that the dialog read is
        // the one this tap opened.
        fragment.getView().findViewById(R.id.textView130).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(title);
        dialog.findViewById(R.id.textView106).performClick();
    }

    private static List<DropDownShoppingList> lists(ShoppingListFragment fragment) {
        settle();
        // Each child of shopping_layout is one list's drop-down, in display order; a child of any
        // other type fails the cast.
        ViewGroup layout = (ViewGroup) fragment.getView().findViewById(R.id.shopping_layout);
        List<DropDownShoppingList> lists = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            lists.add((DropDownShoppingList) layout.getChildAt(i));
        }
        return lists;
    }

    private static List<String> titles(ShoppingListFragment fragment) {
        List<String> titles = new ArrayList<>();
        for (DropDownShoppingList list : lists(fragment)) {
            // Titles are read as displayed; the assertions show them upper-cased, so a list made
            // as Market reads as MARKET.
            titles.add(((TextView) list.findViewById(R.id.dropDown_title)).getText().toString());
        }
        return titles;
    }

    private static DropDownShoppingList list(ShoppingListFragment fragment, String title) {
        for (DropDownShoppingList list : lists(fragment)) {
            if (((TextView) list.findViewById(R.id.dropDown_title)).getText().toString().equals(title)) return list;
        }
        throw new AssertionError("no list " + title + " in " + titles(fragment));
    }

    private static ListView rows(DropDownShoppingList list) {
        settle();
        return (ListView) list.findViewById(R.id.dropDown_list);
    }

    /** What each row shows: INPUT for the row that adds items. */
    private static List<String> shown(DropDownShoppingList list) {
        ListView rows = rows(list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.shopping_list_txt);
            // Runs of whitespace are folded to one space, so stored text "3.5  kg rice" with two
            // spaces reads "3.5 kg rice".
            shown.add(text == null ? INPUT : text.getText().toString().replaceAll("\\s+", " ").trim());
        }
        return shown;
    }

    /** What each row shows without its quantity, whose number format is the recipes' own. */
    private static List<String> withoutQuantities(DropDownShoppingList list) {
        List<String> shown = new ArrayList<>();
        for (String text : shown(list)) {
            // Strips a leading run of digits, dots, slashes, plus signs and spaces; for example,
            // "1+ 1/8 cup milk" becomes "cup milk".
            shown.add(text.replaceFirst("^[0-9./+ ]+", ""));
        }
        return shown;
    }

    /** Types into the input row and taps its add button (whose id the adapter replaces). */
    private static void type(DropDownShoppingList list, String text) {
        // Row 0 of a list that takes input is the input row. Its second child is tapped as the add
        // button because the adapter replaces that button's id.
        ViewGroup input = (ViewGroup) rows(list).getChildAt(0);
        ((EditText) input.findViewById(R.id.shopping_list_item_button_txt)).setText(text);
        input.getChildAt(1).performClick();
    }

    private static void tap(DropDownShoppingList list, int row) {
        ListView rows = rows(list);
        // Goes through the list's item-click listener with the row's view and position; 0 is
        // passed as the item id.
        rows.performItemClick(rows.getChildAt(row), row, 0);
    }

    private static void deleteRow(DropDownShoppingList list, int row) {
        rows(list).getChildAt(row).findViewById(R.id.shopping_list_delete).performClick();
    }

    // ---- what is kept ----

    private static List<String> sql(String database, String query) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(database, 0, null);
        // Each result row becomes a string with its columns joined by "|", so id 4, title Market
        // and isDefault 1 give "4|Market|1". A null column appends as "null".
        Cursor cursor = db.rawQuery(query, null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.append(i == 0 ? "" : "|").append(cursor.getString(i));
            }
            rows.add(row.toString());
        }
        cursor.close();
        db.close();
        return rows;
    }

    private static List<String> sql(String query) {
        return sql("viverr.db", query);
    }

    private MealServer.Records records() {
        // Server records are kept per token, so this reads the lists of whoever the app last
        // signed in as.
        return server.records(prefs.getString(URLs.TOKENKEY, ""));
    }

    private Map<Integer, JsonObject> serverItems(int listId) {
        // A list with no items on the server gives an empty map, so size checks still work after
        // its last item is deleted.
        return records().shoppingItems.getOrDefault(listId, new LinkedHashMap<>());
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Waits (idling the main looper) until the item-delete thread and its requests are done. */
    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls every 100 ms until done holds or 5000 ms pass, then idles 300 more. A timeout does
        // not throw, so the assertions that follow report it.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppRunner.idleFor(100);
        }
        AppRunner.idleFor(300);
    }

    private static int ingredientChecked(int recipeId, int index) {
        // Reads the checked flag through the app's own DataAccess and closes it each time, so
        // waitFor can poll it repeatedly.
        DataAccess dataAccess = new DataAccess(RuntimeEnvironment.getApplication());
        int checked = dataAccess.getrecipeById(recipeId).getRecipeIngredients().get(index).getIsChecked();
        dataAccess.closeDataAccess();
        return checked;
    }

    // ---- job 1 ----

    @Test
    public void theEntireListTabShowsListsWithAnInputRowAndTheByRecipeTabRecipeListsOnlyToCheck() throws Exception {
        // The first start gives the token that records looks up. The lists are then put on the
        // server directly, and the second start must bring them in.
        start();
        MealServer.Records records = records();
        // List 4 is an ordinary default list and list 5 a recipe list (isRecipe 1); each holds one
        // item.
        records.shoppingLists.put(4, json("{id_local:4,isRecipe:0,isDefault:1,title:'Market'}"));
        records.shoppingItems.put(4, new LinkedHashMap<>(Map.of(9, json("{id_local:9,isSelected:1,text:'2 kg rice'}"))));
        records.shoppingLists.put(5, json("{id_local:5,isRecipe:1,isDefault:0,title:'Onion soup'}"));
        records.shoppingItems.put(5, new LinkedHashMap<>(Map.of(10, json("{id_local:10,isSelected:0,text:'3 onions'}"))));

        ShoppingListFragment fragment = shopping(start());

        // Only the non-recipe list shows on the Entire List tab, though both lists reach the local
        // table.
        assertEquals(asList("MARKET"), titles(fragment));
        assertEquals(asList("4|Market|1", "5|Onion soup|0"), sql("select id, title, isDefault from shoppinglist"));
        assertEquals(asList(INPUT, "2 kg rice"), shown(list(fragment, "MARKET")));

        fragment.getView().findViewById(R.id.byrecepie).performClick();
        DropDownShoppingList soup = list(fragment, "ONION SOUP");
        assertEquals(asList("ONION SOUP"), titles(fragment));
        assertEquals(asList("3 onions"), shown(soup));
        // Recipe lists hide the default control.
        assertEquals(View.INVISIBLE, soup.findViewById(R.id.shopping_list_default).getVisibility());
        // Recipe lists have no input row, so row 0 is the onion item itself. Checking it must
        // reach both the table and the server.
        tap(soup, 0);
        AppRunner.idleFor(500);
        assertEquals(asList("10|1"), sql("select id, isSelected from shoppinglistitem where id_shoppinglist=5"));
        assertEquals(1, serverItems(5).get(10).get("isSelected").getAsInt());

        fragment.getView().findViewById(R.id.entirelist).performClick();
        assertEquals(asList("MARKET"), titles(fragment));
    }

    @Test
    public void aFirstVisitShowsMyShoppingListAsTheDefaultWithItsInputRowAndAddAllAddsToIt() throws Exception {
        Activity activity = start();
        ShoppingListFragment fragment = shopping(activity);
        // The default list's title starts with a space, which is kept in the table and on screen.
        assertEquals(asList(INPUT), shown(list(fragment, " MY SHOPPING LIST")));
        assertEquals(asList("1| My Shopping List|1|0"), sql("select id, title, isDefault, isRecipe from shoppinglist"));

        firstRecipesIngredients(activity);
        // Adds all of the recipe's ingredients to the default list.
        find(activity, R.id.rl_add_ingredients).performClick();
        fragment = shopping(activity);

        // Quantities are stripped because their number format comes from the recipe data.
        assertEquals(asList(INPUT, "ml coconut milk", "tbsp chia seeds", "piece banana", "tsp honey"), withoutQuantities(list(fragment, " MY SHOPPING LIST")));
    }

    // ---- job 2 ----

    @Test
    public void listsAreCreatedMadeDefaultResetAndDeletedExceptTheDefault() throws Exception {
        ShoppingListFragment fragment = shopping(start());
        addList(fragment, "Market");
        addList(fragment, "Home");
        DropDownShoppingList market = list(fragment, "MARKET");
        DropDownShoppingList home = list(fragment, "HOME");
        type(market, "2 kg rice");
        AppRunner.idleFor(300);
        // Checks the rice item; row 0 is the input row.
        tap(market, 1);
        AppRunner.idleFor(300);
        // Market and then Home are made default. Only the last one stays default, as the table
        // shows.
        market.findViewById(R.id.shopping_list_default).performClick();
        AppRunner.idleFor(300);
        home.findViewById(R.id.shopping_list_default).performClick();
        AppRunner.idleFor(300);
        // Reset unchecks Market's items, so isSelected is back to 0 both locally and on the
        // server.
        market.findViewById(R.id.shopping_list_reset).performClick();
        AppRunner.idleFor(300);

        assertEquals(asList("1| My Shopping List|0|0", "2|Market|0|0", "3|Home|1|0"), sql("select id, title, isDefault, isRecipe from shoppinglist"));
        // The item row's last column, 2, matches Market's list id.
        assertEquals(asList("1|2 kg rice|0|2"), sql("select * from shoppinglistitem"));
        assertEquals(0, records().shoppingLists.get(2).get("isDefault").getAsInt());
        assertEquals(1, records().shoppingLists.get(3).get("isDefault").getAsInt());
        assertEquals(0, serverItems(2).get(1).get("isSelected").getAsInt());

        // Deleting the default list is refused with a toast that mentions the default.
        home.findViewById(R.id.shopping_list_delete).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("default"));
        // Deleting Market removes it together with its item, both locally and on the server.
        market.findViewById(R.id.shopping_list_delete).performClick();
        AppRunner.idleFor(500);

        assertEquals(asList(" MY SHOPPING LIST", "HOME"), titles(fragment));
        assertEquals(asList("1| My Shopping List|0", "3|Home|1"), sql("select id, title, isDefault from shoppinglist"));
        assertEquals(asList(), sql("select * from shoppinglistitem"));
        assertEquals(asList(1, 3), new ArrayList<>(records().shoppingLists.keySet()));
        assertTrue(serverItems(2).isEmpty());
    }

    // ---- job 3 ----

    @Test
    public void itemsAreAddedSummedIntoTheSameUnitAndNameCheckedUncheckedAndDeleted() throws Exception {
        ShoppingListFragment fragment = shopping(start());
        addList(fragment, "Market");
        DropDownShoppingList market = list(fragment, "MARKET");
        type(market, "2 kg rice");
        type(market, "3 eggs");
        // Items with the same unit and name are summed: 2 kg rice plus 1.5 kg rice becomes one row
        // showing 3.5 kg rice.
        type(market, "1.5 kg rice");
        // Rows run newest first. The summed rice keeps id 1 and eggs is id 2, so row 1 is eggs.
        assertEquals(asList(INPUT, "3 eggs", "3.5 kg rice"), shown(market));
        AppRunner.idleFor(300);

        tap(market, 1);
        AppRunner.idleFor(300);
        // Only eggs (id 2) is checked; the rice row stays 0.
        assertEquals(asList("1|0", "2|1"), sql("select id, isSelected from shoppinglistitem order by id"));
        assertEquals(1, serverItems(2).get(2).get("isSelected").getAsInt());
        tap(market, 1);
        AppRunner.idleFor(300);
        assertEquals(0, serverItems(2).get(2).get("isSelected").getAsInt());

        deleteRow(market, 1);
        // Deleting goes through a thread that makes server requests, so this polls until the
        // server holds one item.
        waitFor(() -> serverItems(2).size() == 1);

        assertEquals(asList(INPUT, "3.5 kg rice"), shown(market));
        // The stored text keeps two spaces between quantity and unit; shown folds them to one.
        assertEquals(asList("1|3.5  kg rice|0"), sql("select id, text, isSelected from shoppinglistitem"));
        assertEquals(asList(1), new ArrayList<>(serverItems(2).keySet()));
    }

    @Test
    public void deletingAnIngredientThatAddAllPutOnTheDefaultListUnchecksItAndTakesItOffTheRecipesList() throws Exception {
        Activity activity = start();
        firstRecipesIngredients(activity);
        find(activity, R.id.rl_add_ingredients).performClick();
        ShoppingListFragment fragment = shopping(activity);
        DropDownShoppingList mine = list(fragment, " MY SHOPPING LIST");
        assertEquals(asList(INPUT, "ml coconut milk", "tbsp chia seeds", "piece banana", "tsp honey"), withoutQuantities(mine));
        // Add all marks each ingredient of recipe 32 checked; ingredient 0 is the coconut milk.
        assertEquals(1, ingredientChecked(32, 0));

        deleteRow(mine, 1);
        // Server list 2 is the recipe's list; it must drop from four items to three.
        waitFor(() -> ingredientChecked(32, 0) == 0 && serverItems(2).size() == 3);

        assertEquals(0, ingredientChecked(32, 0));
        // Only the deleted ingredient is unchecked; its neighbour stays checked.
        assertEquals(1, ingredientChecked(32, 1));
        assertEquals(asList(), sql("select * from shoppinglistitem where text like '%coconut%'"));
        assertFalse(serverItems(1).toString().contains("coconut"));
        assertFalse(serverItems(2).toString().contains("coconut"));
        fragment.getView().findViewById(R.id.byrecepie).performClick();
        assertEquals(asList("tbsp chia seeds", "piece banana", "tsp honey"), withoutQuantities(list(fragment, "COCONUT, BANANA, CHIA BREAKFAST PUDDING")));
    }

    @Test
    public void deletingTheLastItemOfARecipeDeletesTheRecipesListToo() throws Exception {
        Activity activity = start();
        // Taps iv_1 on ingredient row 3 (honey) alone, which puts only that ingredient on the
        // default list.
        firstRecipesIngredients(activity).getChildAt(3).findViewById(R.id.iv_1).performClick();
        ShoppingListFragment fragment = shopping(activity);
        DropDownShoppingList mine = list(fragment, " MY SHOPPING LIST");
        assertEquals(asList(INPUT, "tsp honey"), withoutQuantities(mine));

        deleteRow(mine, 1);
        // Removing the recipe's last item must also remove list 2 from the server.
        waitFor(() -> ingredientChecked(32, 3) == 0 && !records().shoppingLists.containsKey(2));

        assertEquals(asList("1| My Shopping List|1|0"), sql("select id, title, isDefault, isRecipe from shoppinglist"));
        assertEquals(asList(), sql("select * from shoppinglistitem"));
        assertEquals(asList(1), new ArrayList<>(records().shoppingLists.keySet()));
        fragment.getView().findViewById(R.id.byrecepie).performClick();
        assertEquals(asList(), titles(fragment));
    }

    @Test
    public void aSummedQuantityReachesTheStandInSoTheNextStartKeepsIt() throws Exception {
        ShoppingListFragment fragment = shopping(start());
        addList(fragment, "Market");
        type(list(fragment, "MARKET"), "2 kg rice");
        type(list(fragment, "MARKET"), "1.5 kg rice");
        AppRunner.idleFor(500);
        // The server receives the summed text with two spaces, so the next launch, which loads the
        // lists again, shows the sum.
        assertEquals("3.5  kg rice", serverItems(2).get(1).get("text").getAsString());

        fragment = shopping(start());

        assertEquals(asList(INPUT, "3.5 kg rice"), shown(list(fragment, "MARKET")));
    }

    @Test
    public void fractionsAreSummedAsFractionsWholePartsIncludedAndOtherUnitsStayApart() throws Exception {
        ShoppingListFragment fragment = shopping(start());
        addList(fragment, "Market");
        DropDownShoppingList market = list(fragment, "MARKET");
        for (String text : new String[]{"1/2 cup sugar", "1/4 cup sugar", "12 cup flour", "1/2 cup flour", "1/2 cup flour",
                "1 cup milk", "1/8 cup milk", "Eggs", "2 eggs", "500 g rice", "1 kg rice"}) {
            type(market, text);
        }

        // Rows are in reverse order of each name and unit's first entry.
        assertEquals(asList(INPUT, "1 kg rice", "500 g rice", "3 eggs", "1+ 1/8 cup milk", "13 cup flour", "3/4 cup sugar"), shown(market));
    }
}
