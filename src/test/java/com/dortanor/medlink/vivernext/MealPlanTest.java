/*
 * Drives the meal plan screens through the UI under Robolectric and checks each result in three
 * places: what the views show, the rows in the local SQLite tables read through rows, and what the
 * MealServer holds for TOKEN. Plans are seeded on the server with serverPlan or stored locally,
 * and the calendar or a plan page is opened with helpers inherited from MealPlanScreens, after
 * which taps, typing and seek bar moves follow. Steps that save and sync in the background are
 * followed by AppRunner.idleFor, so the database and server are read only after that work has run.
 * Many checks compare ordered lists, so the order of taps within a test matters.
 */
package com.dortanor.medlink.vivernext;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Fragments.ListFavoritesRecipesFrame;
import com.dortanor.medlink.vivernext.Fragments.ListRecipesFrame;
import com.dortanor.medlink.vivernext.Fragments.RecipesSectoinFragment;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanCalendarMain;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanPage;
import com.dortanor.medlink.vivernext.Models.MainMealEntity;
import com.dortanor.medlink.vivernext.Models.MealEntity;
import com.dortanor.medlink.vivernext.Models.Recipe;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.Persistance.MainMealBDD;
import com.dortanor.medlink.vivernext.Persistance.MealBDD;
import com.dortanor.medlink.vivernext.utils.DropDownMealPlan;
import com.dortanor.medlink.vivernext.utils.SharedData;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import mealserver.MealServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The calendar, new plans (custom and from a template), a plan day by day and a meal's entries. */
public class MealPlanTest extends MealPlanScreens {
    // ---- job 1: the calendar ----

    @Test
    public void theMonthPutsEachDayUnderItsWeekdayMarksThePlansAndOpensAPlansDay() throws Exception {
        // Plan 11 starts on the 30th of the month before and runs four days (30th, 31st, 1st,
        // 2nd), and plan 12 covers the 28th to the 30th of the shown month, which is what the
        // per-day loop below expects.
        serverPlan(11, "Autumn", 30, Calendar.OCTOBER, 2026, 4, 0, "LUNCH");
        serverPlan(12, "Month end", 28, Calendar.NOVEMBER, 2026, 3, 0, "DINNER");
        MealPlanCalendarMain calendar = openCalendar(true);

        showMonth(calendar, Calendar.NOVEMBER, 2026);

        // 1 November 2026 is a Sunday.
        ListAdapter cells = grid(calendar).getAdapter();
        // Cell 0 reads SUN, so the weekday headers come first: 49 cells are 7 headers plus 42 day
        // cells.
        assertEquals(49, cells.getCount());
        assertEquals("SUN", text((View) cells.getItem(0), R.id.textcontent));
        Calendar day = Calendar.getInstance();
        for (int d = 1; d <= 30; d++) {
            day.set(2026, Calendar.NOVEMBER, d);
            // Taking away the 7 header cells and keeping the remainder by 7 gives the column, and
            // Calendar numbers Sunday as 1, so the expected column is DAY_OF_WEEK - 1; the 1st, a
            // Sunday, must sit at position 7, 14 or so on, giving column 0.
            assertEquals("day " + d, day.get(Calendar.DAY_OF_WEEK) - 1, (position(calendar, d) - 7) % 7);
            // -1 marks a day in no plan; the bounds come from the two seeded plans above.
            int plan = d <= 2 ? 11 : d >= 28 ? 12 : -1;
            assertEquals("plan of day " + d, plan, planOf(calendar, d));
        }
        // Both seeded plans reach into the shown month, so the list under the grid has a row for
        // each.
        ListAdapter list = ((ListView) calendar.getView().findViewById(R.id.meal_plan_main_list)).getAdapter();
        assertEquals(2, list.getCount());
        assertEquals("Autumn", text(list.getView(0, null, null), R.id.meal_plan_name));
        assertEquals("Month end", text(list.getView(1, null, null), R.id.meal_plan_name));

        // A drag from x 600 to x 50 moves forward one month; the drag back returns to the seeded
        // month, and the minus button then steps back one more.
        swipe(grid(calendar), 600, 50);
        assertEquals(monthTitle(Calendar.DECEMBER, 2026), text(calendar.getView(), R.id.Tmonth));
        swipe(grid(calendar), 50, 600);
        calendar.getView().findViewById(R.id.calnedar_minus).performClick();
        assertEquals(monthTitle(Calendar.OCTOBER, 2026), text(calendar.getView(), R.id.Tmonth));
        // Plan 11 starts in this earlier month, so its 31st is marked here as well.
        assertEquals(11, planOf(calendar, 31));
        // Plus returns to the seeded month, so day 2 tapped below is one of plan 11's days.
        calendar.getView().findViewById(R.id.calnedar_plus).performClick();

        // A day already in a plan opens that plan's page, unlike a free day, which opens the
        // new-plan dialog used in the next test.
        tapDay(calendar, 2);
        MealPlanPage page = (MealPlanPage) current();
        assertEquals("Autumn", text(page.getView(), R.id.meal_plan_title));
        assertEquals(asList("LUNCH"), shownMeals(page));
    }

    // ---- job 2: a custom plan ----

    @Test
    public void createNewOnAFreeDayStoresAndSendsAPlanWithItsMealsOnEveryDayAndOpensIt() throws Exception {
        MealPlanCalendarMain calendar = openCalendar(true);
        showMonth(calendar, Calendar.JANUARY, 2027);
        tapDay(calendar, 10);
        Dialog dialog = dialog();
        // The dialog names the tapped day as the start, so day 10 becomes the new plan's first
        // day.
        assertEquals("Starting Day: Sunday 10 January 2027", text(dialog.getWindow().getDecorView(), R.id.date));
        click(dialog, R.id.create_new);

        // On the settings page, seek bar progress 3 becomes a period of three days, which both the
        // stored plan row and the meal rows on days 10 to 12 below follow.
        View settings = current().getView();
        ((TextView) settings.findViewById(R.id.name)).setText("Lean week");
        ((SeekBar) settings.findViewById(R.id.seekBar)).setProgress(3);
        // Turning SNACKS off drops it from the four default slots, and BRUNCH, added next, takes a
        // place at the end instead.
        mealSwitch(settings, "SNACKS").performClick();
        ((TextView) settings.findViewById(R.id.meal_text)).setText("BRUNCH");
        click(settings, R.id.add_meal);
        click(settings, R.id.continuee);
        // Saving and sending run in the background; the idle lets them finish before the database
        // and server are read.
        AppRunner.idleFor(1000);

        MealPlanPage page = (MealPlanPage) current();
        assertEquals("Lean week", text(page.getView(), R.id.meal_plan_title));
        assertEquals(asList("BREAKFAST", "LUNCH", "DINNER", "BRUNCH"), shownMeals(page));
        List<String> plan = rows("select id, day, month, year, period, template from mealplan where name = 'Lean week'");
        assertEquals(1, plan.size());
        // rows joins columns with a bar, and split takes a regex, so the bar is escaped; unescaped
        // it would be an empty alternation and split between every character.
        String id = plan.get(0).split("\\|")[0];
        // The month is Calendar's zero-based value, 0 for January; the last two columns are the
        // period 3 and the template flag 0.
        assertEquals(id + "|10|0|2027|3|0", plan.get(0));
        // Four slots on each of three days: a count of 4 for each day shows that every day got
        // every meal.
        assertEquals(asList("10|4", "11|4", "12|4"), rows("select day, count(*) from meal where idmain = ? and month = 0 and year = 2027 group by day", id));
        MealServer.Records records = server.records(TOKEN);
        assertEquals("Lean week", records.plans.get(Integer.valueOf(id)).get("name").getAsString());
        // 3 days times 4 slots gives the 12 meals the server must hold under the new plan's id.
        assertEquals(12, held(records.meals, "id_main", id).size());
    }

    // ---- job 3: a plan from a template ----

    /** A template the user made on this device: kept at 1 February 1900, without a description. */
    private void storeTemplate(int id, String name, int period, String meal) {
        MainMealEntity template = new MainMealEntity();
        template.setId(id);
        template.setName(name);
        template.setStartDay(1);
        template.setStartMonth(1);
        template.setStartYear(1900);
        template.setPeriod(period);
        template.setIsTemplate(2);
        MainMealBDD plans = new MainMealBDD(activity);
        plans.open();
        plans.insert(template, true);
        plans.close();
        MealEntity first = new MealEntity();
        // The one meal gets id * 1000, for example 20000 for template 20, and sits on day 1 of the
        // same month and year as the template.
        first.setId(id * 1000);
        first.setName(meal);
        first.setIdMainMeal(id);
        first.setDay(1);
        first.setMonth(1);
        first.setYear(1900);
        MealBDD meals = new MealBDD(activity);
        meals.open();
        meals.insert(first, true);
        meals.close();
    }

    /**
     * Each row is built with no view to reuse, so every title comes from a freshly bound row and
     * not from what is on screen.
     */
    private static List<String> templateTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(text(list.getAdapter().getView(i, null, list), R.id.meal_plan_template_title));
        }
        return titles;
    }

    @Test
    public void selectMealPlanListsBothKindsOfTemplateAndCopiesThePickCutToTheFreeDays() throws Exception {
        // Plan 11 starts on the 13th, leaving only the 10th, 11th and 12th free from the tapped
        // day on.
        serverPlan(11, "Week", 13, Calendar.JANUARY, 2027, 3, 0, "LUNCH");
        MealPlanCalendarMain calendar = openCalendar(true);
        // The template is stored after the calendar is open; the list below still shows it, so the
        // list reads storage when it is built.
        storeTemplate(20, "My own", 2, "SUPPER");
        showMonth(calendar, Calendar.JANUARY, 2027);
        tapDay(calendar, 10);
        click(dialog(), R.id.select_meal);

        ListView list = (ListView) current().getView().findViewById(R.id.meal_plan_create_listview);
        // The built-in template, whose meals the queries below find under plan id 1, comes before
        // the one stored here.
        assertEquals(asList("VIVER MEAL PLan", "My own"), templateTitles(list));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog warning = dialog();
        // The built-in template has more days than fit before plan 11, so a warning appears, and
        // its text counts the two days that do not fit.
        assertTrue(text(warning.getWindow().getDecorView(), R.id.tt).contains(" 2 more days"));
        // Confirming the warning copies the template and opens the new plan's page.
        click(warning, R.id.save_as_template);
        AppRunner.idleFor(1000);

        MealPlanPage page = (MealPlanPage) current();
        // The copy keeps the template's name with a suffix added.
        assertEquals("VIVER MEAL PLan (From Meal Plan)", text(page.getView(), R.id.meal_plan_title));
        // The page shows the copy's first day, which must match the template's day 1 read straight
        // from its rows in orderr order.
        assertEquals(rows("select name from meal where idmain = 1 and day = 1 and month = 1 and year = 1900 order by orderr"), shownMeals(page));
        List<String> plan = rows("select id, day, month, year, period, template from mealplan where name = 'VIVER MEAL PLan (From Meal Plan)'");
        String id = plan.get(0).split("\\|")[0];
        // Period 3 shows that the copy was cut to the three free days.
        assertEquals(asList(id + "|10|0|2027|3|0"), plan);
        // The template's first three days, shifted to 10 January.
        String entries = "select m.day - ?, m.name, r.name, r.type, r.idrecipe from meal m join mealrecipe r on r.idmeal = m.id where m.idmain = ?";
        // Subtracting 9 maps the copy's days 10 to 12 onto 1 to 3, while the template side
        // subtracts 0 and keeps days up to 3; ordering by day, slot and entry name makes the lists
        // comparable without relying on ids.
        List<String> copied = rows(entries + " order by 1, 2, 3", "9", id);
        assertEquals(rows(entries + " and m.day <= 3 order by 1, 2, 3", "0", "1"), copied);
        MealServer.Records records = server.records(TOKEN);
        assertTrue(records.plans.containsKey(Integer.valueOf(id)));
        int sent = 0;
        for (JsonObject meal : held(records.meals, "id_main", id)) {
            sent += held(records.mealRecipes, "id_simple_meal", meal.get("id").getAsString()).size();
        }
        // Counted over every meal of the new plan, each copied entry must also be on the server.
        assertEquals(copied.size(), sent);
    }

    // ---- job 4: a plan day by day ----

    @Test
    public void aPlansDaysShowTheirMealsAndSlotsAreAddedMovedAndDeletedHereAndAtTheStandIn() throws Exception {
        // Plan 11 runs three days from the 10th, with three slots a day.
        serverPlan(11, "Week", 10, Calendar.JANUARY, 2027, 3, 0, "BREAKFAST", "LUNCH", "DINNER");
        // Entry 70 goes into meal 11011, which the check below finds as the LUNCH slot of the
        // plan's second day; that is why day 1 is tapped.
        serverEntry(70, 11010 + 1, "Apple", "", 0, 1);
        MealPlanPage page = openPlan(10, Calendar.JANUARY, 2027);
        assertEquals(asList("BREAKFAST", "LUNCH", "DINNER"), shownMeals(page));
        tapPlanDay(page, 1);
        // dropdown finds a slot's view by its name, and that view's list holds the one seeded
        // entry.
        assertEquals(1, ((ListView) dropdown(page, "LUNCH").findViewById(R.id.dropDown_list)).getAdapter().getCount());

        click(page.getView(), R.id.meal_plan_add_meal);
        Dialog add = dialog();
        type(add.getWindow().getDecorView(), R.id.meal_plan_add_txt, "TEA TIME");
        click(add, R.id.meal_plan_add_add);
        click(add, R.id.meal_plan_add_button);
        assertEquals(asList("BREAKFAST", "LUNCH", "DINNER", "TEA TIME"), shownMeals(page));
        // The new slot name is kept for plan 11 in mealdata, with foreignkey 11 and type 1.
        assertEquals(asList("TEA TIME|1"), rows("select data, type from mealdata where foreignkey = 11"));
        // Taps come seconds apart: the stand-in has the new slot before it is moved.
        AppRunner.idleFor(500);

        // Up swaps TEA TIME with the slot above it. Each move is checked before the next one,
        // because each result depends on the move before it.
        click(dropdown(page, "TEA TIME"), R.id.meal_plan_up);
        assertEquals(asList("BREAKFAST", "LUNCH", "TEA TIME", "DINNER"), shownMeals(page));
        click(dropdown(page, "BREAKFAST"), R.id.meal_plan_down);
        assertEquals(asList("LUNCH", "BREAKFAST", "TEA TIME", "DINNER"), shownMeals(page));
        // Deleting LUNCH also removes entry 70, which is checked in mealrecipe below.
        click(dropdown(page, "LUNCH"), R.id.meal_plan_delete);
        assertEquals(asList("BREAKFAST", "TEA TIME", "DINNER"), shownMeals(page));
        // Switching to another day and back rebuilds the slots from storage, so the check after it
        // shows the moves were saved and not just drawn.
        tapPlanDay(page, 0);
        tapPlanDay(page, 1);
        assertEquals(asList("BREAKFAST", "TEA TIME", "DINNER"), shownMeals(page));
        AppRunner.idleFor(1000);

        // Day 11 is the plan's second day, and orderr runs 1 to 3 again after the moves and the
        // delete.
        String day = "select name, orderr from meal where idmain = 11 and day = 11 order by orderr";
        assertEquals(asList("BREAKFAST|1", "TEA TIME|2", "DINNER|3"), rows(day));
        assertEquals(asList(), rows("select id from mealrecipe where id = 70"));
        MealServer.Records records = server.records(TOKEN);
        List<String> held = new ArrayList<>();
        for (JsonObject meal : held(records.meals, "day", 11)) held.add(meal.get("name").getAsString() + "|" + meal.get("rank").getAsInt());
        // Sorting on the text from the bar onward orders the server's meals by rank; compared as
        // text, this matches numeric order for the one-digit ranks here.
        java.util.Collections.sort(held, (a, b) -> a.substring(a.indexOf('|')).compareTo(b.substring(b.indexOf('|'))));
        assertEquals(rows(day), held);
        // Entry 70 went with its slot on the server too, so the server has no meal entries left.
        assertTrue(records.mealRecipes.isEmpty());

        // A rotation makes the activity again, and the page comes back from its saved state.
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, saved);
        // The activity field is replaced, so the helpers used afterwards look at the rebuilt
        // instance.
        activity = Robolectric.buildActivity(MainActivity.class, activity.getIntent()).setup(saved).get();
        // The restored page shows the plan's three seeded slots, not the edited list with TEA
        // TIME.
        assertEquals(asList("BREAKFAST", "LUNCH", "DINNER"), shownMeals((MealPlanPage) current()));
    }

    // ---- job 5: items, beverages and recipes in a meal ----

    /** Checks a beverage in the + dialog and sets its ounces. */
    private static void pour(View add, String beverage, int ounces) {
        ViewGroup beverages = (ViewGroup) add.findViewById(R.id.beverges_layout);
        for (int i = 0; i < beverages.getChildCount(); i++) {
            View row = beverages.getChildAt(i);
            if (text(row, R.id.bevergesTitle).equals(beverage)) {
                // The title must match exactly, for example WATER in capitals.
                row.findViewById(R.id.bervergesview_radioButton).performClick();
                ((SeekBar) row.findViewById(R.id.seekBar)).setProgress(ounces);
                return;
            }
        }
        // A beverage that is not listed fails the test here, instead of causing a vague mismatch
        // later.
        throw new AssertionError("no beverage " + beverage);
    }

    /** The entries that a meal shows: their names, with the ounces of beverages. */
    private static List<String> entries(DropDownMealPlan meal) {
        ListView list = (ListView) meal.findViewById(R.id.dropDown_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Item and recipe rows have meal_plan_txt; rows without it are beverage rows and are
            // shown as name, a space and the size, as in Kombucha 8 oz.
            shown.add(row.findViewById(R.id.meal_plan_txt) != null ? text(row, R.id.meal_plan_txt)
                    : text(row, R.id.meal_plan_beverge_text) + " " + text(row, R.id.meal_plan_beverge_size));
        }
        return shown;
    }

    private static void deleteEntry(DropDownMealPlan meal, String entry) {
        ListView list = (ListView) meal.findViewById(R.id.dropDown_list);
        // The entry must match a line of entries() exactly, because its index there picks the row
        // whose delete button is clicked.
        int position = entries(meal).indexOf(entry);
        click(list.getAdapter().getView(position, null, list), R.id.meal_adapter_delete);
    }

    @Test
    public void thePlusAddsItemsAndBeveragesTheRecipeListARecipeWhichOpensOnATapAndAnEntryCanBeRemoved() throws Exception {
        // A one-day plan with only BREAKFAST; the queries below find that slot's entries under
        // meal 11000.
        serverPlan(11, "Week", 10, Calendar.JANUARY, 2027, 1, 0, "BREAKFAST");
        MealPlanPage page = openPlan(10, Calendar.JANUARY, 2027);
        DropDownMealPlan breakfast = dropdown(page, "BREAKFAST");
        // The arrow opens the add panel held in firstMealplan; typing and add put a chip in
        // meal_plan_add_layout, and clicking its first child selects it.
        click(breakfast, R.id.dropDown_arrow);
        View add = breakfast.firstMealplan.getView();
        type(add, R.id.meal_plan_add_txt, "Oat porridge");
        click(add, R.id.meal_plan_add_add);
        ((ViewGroup) add.findViewById(R.id.meal_plan_add_layout)).getChildAt(0).performClick();
        // This switches the panel to beverages, where a typed name adds a row that pour can then
        // check and size.
        click(add, R.id.add_beverages);
        type(add, R.id.meal_plan_add_txt, "Kombucha");
        click(add, R.id.meal_plan_add_add);
        pour(add, "Kombucha", 8);
        pour(add, "WATER", 12);
        click(add, R.id.meal_plan_add_button);
        // Right after saving, beverages are listed first, with WATER above Kombucha.
        assertEquals(asList("WATER 12 oz", "Kombucha 8 oz", "Oat porridge"), entries(breakfast));
        deleteEntry(breakfast, "WATER 12 oz");
        assertEquals(asList("Kombucha 8 oz", "Oat porridge"), entries(breakfast));

        click(breakfast, R.id.dropDown_arrow);
        // The recipe button leaves for the recipe list, and the idle gives that list time to load.
        click(breakfast.firstMealplan.getView(), R.id.meal_plan_add_go_recipe);
        AppRunner.idleFor(1500);
        // Walks the static recipe list to the first recipe whose type and premium are both 0.
        int row = 0;
        while (ListRecipesFrame.recipes.get(row).getType() != 0 || ListRecipesFrame.recipes.get(row).getPremium() != 0) row++;
        Recipe recipe = ListRecipesFrame.recipes.get(row);
        ListView recipes = ListRecipesFrame.mRecyclerView;
        // iv_meal adds that recipe to BREAKFAST, and retunr_meal_plan_txt goes back to a new plan
        // page, so the dropdown is looked up again.
        click(recipes.getAdapter().getView(row, null, recipes), R.id.iv_meal);
        click(current().getView(), R.id.retunr_meal_plan_txt);
        breakfast = dropdown((MealPlanPage) current(), "BREAKFAST");
        // Rebuilt from storage, the order is item, beverage, recipe, which differs from the order
        // shown before leaving.
        assertEquals(asList("Oat porridge", "Kombucha 8 oz", recipe.getName()), entries(breakfast));
        AppRunner.idleFor(1000);

        // Ordered by type: 1 is the item with no second value, 2 is the recipe with its thumbnail
        // and id, and 3 is the beverage with its ounces.
        assertEquals(asList("Oat porridge|null|1|0", recipe.getName() + "|" + recipe.getCoverPictureThumb() + "|2|" + recipe.getId(), "Kombucha|8|3|0"),
                rows("select name, secondargument, type, idrecipe from mealrecipe where idmeal = 11000 order by type"));
        List<String> held = new ArrayList<>();
        // Server entries become type|name strings and are sorted, so their order does not depend
        // on the map.
        for (JsonObject entry : server.records(TOKEN).mealRecipes.values()) held.add(entry.get("type").getAsInt() + "|" + entry.get("name").getAsString());
        java.util.Collections.sort(held);
        assertEquals(asList("1|Oat porridge", "2|" + recipe.getName(), "3|Kombucha"), held);

        ListView list = (ListView) breakfast.findViewById(R.id.dropDown_list);
        // Tapping the recipe row at position 2 opens the recipe screen and leaves that recipe in
        // SharedData.recipe.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        idle();
        assertTrue(current() instanceof RecipesSectoinFragment);
        assertEquals(recipe.getId(), SharedData.recipe.getId());
        assertTrue(AppRunner.screen(activity).contains(recipe.getName()));
    }

    @Test
    public void aFavouriteRowBuiltAgainForAnotherRecipeAddsThatRecipe() throws Exception {
        serverPlan(11, "Week", 10, Calendar.JANUARY, 2027, 1, 0, "BREAKFAST");
        MealPlanPage page = openPlan(10, Calendar.JANUARY, 2027);
        DataAccess favourites = new DataAccess(context);
        // Recipes 32 and 33 become favourites, so the favourites tab has two rows.
        favourites.updateFavoriteRecipe(32, 1, true);
        favourites.updateFavoriteRecipe(33, 1, true);
        favourites.closeDataAccess();
        DropDownMealPlan breakfast = dropdown(page, "BREAKFAST");
        click(breakfast, R.id.dropDown_arrow);
        click(breakfast.firstMealplan.getView(), R.id.meal_plan_add_go_recipe);
        AppRunner.idleFor(1500);
        click(current().getView(), R.id.tv_favorite);

        ListView list = ListFavoritesRecipesFrame.mRecyclerView;
        Recipe second = (Recipe) list.getAdapter().getItem(1);
        // Row 0's view is handed back as the view to reuse for position 1, so its add button must
        // then add the second recipe, not the first.
        click(list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list), R.id.iv_meal);
        assertEquals(asList(String.valueOf(second.getId())), rows("select idrecipe from mealrecipe where idmeal = 11000"));
    }

    @Test
    public void theItemsAndBeveragesOfOnesOwnAreOfferedOnlyInThePlanTheyWereAddedTo() throws Exception {
        // Plan 12 on the 20th is a second plan, whose add panel is checked for what was typed in
        // plan 11.
        serverPlan(11, "Week", 10, Calendar.JANUARY, 2027, 1, 0, "BREAKFAST");
        serverPlan(12, "Other", 20, Calendar.JANUARY, 2027, 1, 0, "DINNER");
        MealPlanPage page = openPlan(10, Calendar.JANUARY, 2027);
        DropDownMealPlan breakfast = dropdown(page, "BREAKFAST");
        click(breakfast, R.id.dropDown_arrow);
        View add = breakfast.firstMealplan.getView();
        type(add, R.id.meal_plan_add_txt, "Oat porridge");
        click(add, R.id.meal_plan_add_add);
        click(add, R.id.add_beverages);
        type(add, R.id.meal_plan_add_txt, "Kombucha");
        click(add, R.id.meal_plan_add_add);
        // Cancel closes the panel without adding anything to the meal, yet the typed item (type 2)
        // and beverage (type 3) stay stored for plan 11 in mealdata.
        click(add, R.id.meal_plan_add_cancel);
        assertEquals(asList("Oat porridge|2|11", "Kombucha|3|11"), rows("select data, type, foreignkey from mealdata order by type"));

        click(page.getView(), R.id.meal_plan_back_button);
        tapDay(calendar(), 20);
        DropDownMealPlan dinner = dropdown((MealPlanPage) current(), "DINNER");
        click(dinner, R.id.dropDown_arrow);
        add = dinner.firstMealplan.getView();
        // There are no item chips and only the four built-in beverages, so Kombucha stays with
        // plan 11.
        assertEquals(0, ((ViewGroup) add.findViewById(R.id.meal_plan_add_layout)).getChildCount());
        List<String> beverages = new ArrayList<>();
        ViewGroup rows = (ViewGroup) add.findViewById(R.id.beverges_layout);
        for (int i = 0; i < rows.getChildCount(); i++) beverages.add(text(rows.getChildAt(i), R.id.bevergesTitle));
        assertEquals(asList("SODA (SWEETENED)", "ORANGE JUICE", "BLACK TEA", "WATER"), beverages);
    }

    @Test
    public void aNewPlansDaysStopAtAPlanOfTheNextYear() throws Exception {
        // Plan 13 starts on the 2nd of the first month of the next year.
        serverPlan(13, "New year", 2, Calendar.JANUARY, 2028, 3, 0, "LUNCH");
        MealPlanCalendarMain calendar = openCalendar(true);
        showMonth(calendar, Calendar.DECEMBER, 2027);
        tapDay(calendar, 30);
        click(dialog(), R.id.create_new);

        // From the 30th the free days are the 30th, the 31st and the 1st, so the seek bar tops out
        // at 3.
        assertEquals(3, ((SeekBar) current().getView().findViewById(R.id.seekBar)).getMax());
    }
}
