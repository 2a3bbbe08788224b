/*
 * Runs the meal planner through its templates, a plan's settings, the month-grouped list of all
 * plans, the export by mail and the tutorial. Each test seeds plans at the MealServer, starts the
 * app through the MealPlanScreens helpers, and then checks three things: the screens, the device
 * database and the server's records. Database checks go through rows, which joins each row's
 * columns with '|', so an expected value such as "1|4|1|1" lists counts column by column. Saves
 * and deletes reach the server while the app runs on its own. Tests therefore wait with
 * AppRunner.idleFor before reading the database or the records, and read the last message shown
 * through ShadowToast.
 */
package com.dortanor.medlink.vivernext;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanCalendarMain;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanPage;
import com.dortanor.medlink.vivernext.utils.DropDownMealPlanMenu;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import mealserver.MealServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Templates, a plan's settings, the list of all plans and the export. */
public class MealPlanListsTest extends MealPlanScreens {

    // ---- job 6: templates ----

    /** Each list of the templates screen: its title, then the names of its templates. */
    private static List<String> templateLists(View screen) {
        // The layout's children are the drop-down menus, one per group of templates, and each
        // holds a title and a ListView of templates.
        ViewGroup lists = (ViewGroup) screen.findViewById(R.id.meal_plan_template_layout);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < lists.getChildCount(); i++) {
            ListView list = (ListView) lists.getChildAt(i).findViewById(R.id.dropDown_list);
            StringBuilder names = new StringBuilder(text(lists.getChildAt(i), R.id.dropDown_title));
            for (int j = 0; j < list.getAdapter().getCount(); j++) {
                // Each row is built through the adapter's getView with no recycled view, so the
                // names come from what the adapter gives. For example, the title "My Meal Plan"
                // with rows Week and Detox yields "My Meal Plan: Week, Detox".
                names.append(j == 0 ? ": " : ", ").append(text(list.getAdapter().getView(j, null, list), R.id.meal_plan_template_title));
            }
            shown.add(names.toString());
        }
        return shown;
    }

    /**
     * One row of four counts for a plan id: its mealplan row, its meals, the recipe entries of
     * those meals, and the mealdata rows keyed to it. So "1|4|1|1" reads as the plan, four meals,
     * one entry and one data row.
     */
    private List<String> partsOf(String plan) {
        return rows("select (select count(*) from mealplan where id = ?), (select count(*) from meal where idmain = ?),"
                + " (select count(*) from mealrecipe where idmeal in (select id from meal where idmain = ?)),"
                + " (select count(*) from mealdata where foreignkey = ?)", plan, plan, plan, plan);
    }

    @Test
    public void aPlanSavedAsTemplateIsListedWithANewOneAndDeletingATemplateOrAPlanTakesAllItsParts() throws Exception {
        // Plan 11 runs two days from 10 January 2027 with two meals a day, so the server holds
        // four meals with ids 11000, 11001, 11010 and 11011.
        serverPlan(11, "Week", 10, Calendar.JANUARY, 2027, 2, 0, "BREAKFAST", "LUNCH");
        // Entry 70 hangs under meal 11000, the first day's breakfast.
        serverEntry(70, 11000, "Apple", "", 0, 1);
        MealPlanPage page = openPlan(10, Calendar.JANUARY, 2027);
        // A meal is typed in the add dialog, which is then cancelled. The checks below expect both
        // days to show only the two seeded meals and plan 11 to keep four meals.
        click(page.getView(), R.id.meal_plan_add_meal);
        type(dialog().getWindow().getDecorView(), R.id.meal_plan_add_txt, "TEA TIME");
        click(dialog(), R.id.meal_plan_add_add);
        click(dialog(), R.id.meal_plan_add_cancel);

        // Saving as a template keeps the page on plan 11; both its days still show their two
        // meals.
        click(page.getView(), R.id.meal_plan_save);
        click(dialog(), R.id.save_as_template);
        assertEquals("Meal Plan Saved As Template ", ShadowToast.getTextOfLatestToast());
        tapPlanDay(page, 1);
        assertEquals(asList("BREAKFAST", "LUNCH"), shownMeals(page));
        tapPlanDay(page, 0);
        assertEquals(asList("BREAKFAST", "LUNCH"), shownMeals(page));
        AppRunner.idleFor(1000);
        // The copy is the only plan marked template 2. It takes plan 11's name and period but is
        // dated 1 January 1900.
        String copy = rows("select id from mealplan where template = 2").get(0);
        assertEquals(asList("Week|1|1|1900|2|2"), rows("select name, day, month, year, period, template from mealplan where id = ?", copy));
        // The original keeps its entry and its data row. The copy gets all four meals and the
        // entry but no mealdata row.
        assertEquals(asList("1|4|1|1"), partsOf("11"));
        assertEquals(asList("1|4|1|0"), partsOf(copy));
        MealServer.Records records = server.records(TOKEN);
        // At the server the original is now marked template 1, and the copy's four meals are held
        // under the copy's id.
        assertEquals(1, records.plans.get(11).get("template").getAsInt());
        assertEquals(4, held(records.meals, "id_main", copy).size());

        // Back out of the page to the templates screen, and start a new template from there.
        click(page.getView(), R.id.meal_plan_back_button);
        click(current().getView(), R.id.meal_plan_my_plan);
        click(current().getView(), R.id.create_new_Template);
        View settings = current().getView();
        // The page that follows a new template's settings shows its name and has no save button.
        type(settings, R.id.name, "Detox");
        ((SeekBar) settings.findViewById(R.id.seekBar)).setProgress(2);
        click(settings, R.id.continuee);
        assertEquals("Detox", text(current().getView(), R.id.meal_plan_title));
        assertEquals(View.GONE, current().getView().findViewById(R.id.meal_plan_save).getVisibility());
        click(current().getView(), R.id.meal_plan_back_button);
        click(current().getView(), R.id.meal_plan_my_plan);
        View templates = current().getView();
        // Both the copy, listed as Week, and Detox show under "My Meal Plan", after the first,
        // fixed list.
        assertEquals(asList("Viver Meal Plan: VIVER MEAL PLan", "My Meal Plan: Week, Detox"), templateLists(templates));

        // The second menu is the user's own list; its first row is Week.
        ListView mine = (ListView) ((ViewGroup) templates.findViewById(R.id.meal_plan_template_layout)).getChildAt(1).findViewById(R.id.dropDown_list);
        click(mine.getAdapter().getView(0, null, mine), R.id.meal_adapter_delete);
        assertEquals(asList("Viver Meal Plan: VIVER MEAL PLan", "My Meal Plan: Detox"), templateLists(templates));
        // With the template gone, the dated plan itself is deleted from the January list of the
        // calendar, which leaves day 10 unmarked.
        click(templates, R.id.meal_plan_mycalenedar);
        MealPlanCalendarMain calendar = calendar();
        showMonth(calendar, Calendar.JANUARY, 2027);
        ListView plans = (ListView) calendar.getView().findViewById(R.id.meal_plan_main_list);
        click(plans.getAdapter().getView(0, null, plans), R.id.meal_plan_delete2);
        assertEquals(0, plans.getAdapter().getCount());
        assertEquals(-1, planOf(calendar, 10));
        AppRunner.idleFor(1000);

        // After the sync, neither plan is left in any table or at the server, and their meals and
        // the entry went with them.
        assertEquals(asList("0|0|0|0"), partsOf(copy));
        assertEquals(asList("0|0|0|0"), partsOf("11"));
        assertFalse(records.plans.containsKey(11));
        assertFalse(records.plans.containsKey(Integer.valueOf(copy)));
        assertTrue(held(records.meals, "id_main", 11).isEmpty());
        assertTrue(held(records.meals, "id_main", copy).isEmpty());
        assertTrue(records.mealRecipes.isEmpty());
    }

    // ---- job 7: a plan's settings ----

    @Test
    public void theSettingsRenameLengthenShortenAndChangeTheMealsOfEveryDay() throws Exception {
        // Plan 12, on 20 January, lies beyond the days plan 11 is lengthened to and is not
        // touched.
        serverPlan(11, "Week", 10, Calendar.JANUARY, 2027, 2, 0, "BREAKFAST", "LUNCH");
        serverPlan(12, "Next", 20, Calendar.JANUARY, 2027, 1, 0, "LUNCH");
        // This description is held only at the server; the checks below expect it to survive the
        // update.
        server.records(TOKEN).plans.get(11).addProperty("description", "Light meals");
        MealPlanPage page = openPlan(10, Calendar.JANUARY, 2027);
        click(page.getView(), R.id.meal_plan_setting);
        View settings = current().getView();
        // The settings open filled in with the plan's current name.
        assertEquals("Week", text(settings, R.id.name));
        type(settings, R.id.name, "Long week");
        ((SeekBar) settings.findViewById(R.id.seekBar)).setProgress(4);
        // LUNCH is switched off, DINNER on, and SUPPER is added by name.
        mealSwitch(settings, "LUNCH").performClick();
        mealSwitch(settings, "DINNER").performClick();
        type(settings, R.id.meal_text, "SUPPER");
        click(settings, R.id.add_meal);
        // For an existing plan the confirm button reads "Update Meal".
        assertEquals("Update Meal", text(settings, R.id.continuee));
        click(settings, R.id.continuee);

        assertEquals("Long week", text(page.getView(), R.id.meal_plan_title));
        // Every day, the two added ones included, shows the same three meals. A TreeSet compares
        // them without regard to their order.
        for (int day = 0; day < 4; day++) {
            tapPlanDay(page, day);
            assertEquals("day " + day, new TreeSet<>(asList("BREAKFAST", "DINNER", "SUPPER")), new TreeSet<>(shownMeals(page)));
        }
        // One row per day with its meal names sorted and comma-joined, so the order of insertion
        // does not matter.
        String days = "select day, group_concat(name) from (select day, name from meal where idmain = 11 order by day, name) group by day";
        assertEquals(asList("10|BREAKFAST,DINNER,SUPPER", "11|BREAKFAST,DINNER,SUPPER", "12|BREAKFAST,DINNER,SUPPER", "13|BREAKFAST,DINNER,SUPPER"), rows(days));

        click(page.getView(), R.id.meal_plan_setting);
        ((SeekBar) current().getView().findViewById(R.id.seekBar)).setProgress(1);
        click(current().getView(), R.id.continuee);
        AppRunner.idleFor(1000);
        assertEquals(asList("10|BREAKFAST,DINNER,SUPPER"), rows(days));
        // The name and period come from the settings, while the description is carried over
        // unchanged.
        assertEquals(asList("Long week|1|Light meals"), rows("select name, period, description from mealplan where id = 11"));
        MealServer.Records records = server.records(TOKEN);
        assertEquals("Long week", records.plans.get(11).get("name").getAsString());
        assertEquals("Light meals", records.plans.get(11).get("description").getAsString());
        assertEquals(1, records.plans.get(11).get("period").getAsInt());
        List<String> held = new ArrayList<>();
        // The server's meals for plan 11 as "day name" strings, sorted so the comparison ignores
        // their order.
        for (JsonObject meal : held(records.meals, "id_main", 11)) held.add(meal.get("day").getAsInt() + " " + meal.get("name").getAsString());
        java.util.Collections.sort(held);
        assertEquals(asList("10 BREAKFAST", "10 DINNER", "10 SUPPER"), held);
    }

    // ---- job 8: all plans by month ----

    /** What the list of all plans shows: year labels, and each month with its plans. */
    private static List<String> allPlans(View list) {
        // The first entry is the year label above the list. The children of list_meals are then
        // month menus with year labels between them.
        List<String> shown = new ArrayList<>();
        shown.add(text(list, R.id.first_year));
        ViewGroup months = (ViewGroup) list.findViewById(R.id.list_meals);
        for (int i = 0; i < months.getChildCount(); i++) {
            View month = months.getChildAt(i);
            // A month menu gives "MONTH: name, name"; a plain TextView is a later year label. Any
            // other kind of child is skipped.
            if (month instanceof DropDownMealPlanMenu) {
                ListView plans = (ListView) month.findViewById(R.id.dropDown_list);
                StringBuilder names = new StringBuilder(text(month, R.id.dropDown_title));
                for (int j = 0; j < plans.getAdapter().getCount(); j++) {
                    names.append(j == 0 ? ": " : ", ").append(text(plans.getAdapter().getView(j, null, plans), R.id.meal_plan_name));
                }
                shown.add(names.toString());
            } else if (month instanceof TextView) {
                shown.add(((TextView) month).getText().toString());
            }
        }
        return shown;
    }

    @Test
    public void theListOfAllPlansGroupsThemByMonthUnderTheirYearsAndOpensOne() throws Exception {
        // Four dated plans from October 2026 to January 2027, and one template dated 1900 and
        // marked template 2.
        serverPlan(11, "Autumn", 30, Calendar.OCTOBER, 2026, 4, 0, "LUNCH");
        serverPlan(12, "Month end", 28, Calendar.NOVEMBER, 2026, 3, 0, "LUNCH");
        serverPlan(13, "Advent", 1, Calendar.DECEMBER, 2026, 2, 0, "LUNCH");
        serverPlan(14, "New year", 10, Calendar.JANUARY, 2027, 2, 0, "LUNCH");
        serverPlan(15, "Mine", 1, 1, 1900, 2, 2, "LUNCH");
        MealPlanCalendarMain calendar = openCalendar(true);
        // The menu button opens the list of all plans.
        click(calendar.getView(), R.id.meal_plan_menu);

        View list = activity.getWindow().getDecorView();
        // The template is not listed, and "2027" appears as a label just before January.
        assertEquals(asList("2026", "OCTOBER: Autumn", "NOVEMBER: Month end", "DECEMBER: Advent", "2027", "JANUARY: New year"), allPlans(list));
        ViewGroup months = (ViewGroup) list.findViewById(R.id.list_meals);
        // The last child is January's menu. Clicking its first row, at position 0, opens that
        // plan's page.
        ListView january = (ListView) months.getChildAt(months.getChildCount() - 1).findViewById(R.id.dropDown_list);
        january.performItemClick(january.getAdapter().getView(0, null, january), 0, 0);
        idle();
        assertEquals("New year", text(current().getView(), R.id.meal_plan_title));
    }

    // ---- job 9: export ----

    @Test
    public void theExportSendsThePickedPlansToValidAddressesAndNothingWithoutAPick() throws Exception {
        // Two plans in different months; only October's will be picked.
        serverPlan(11, "Autumn", 30, Calendar.OCTOBER, 2026, 4, 0, "LUNCH");
        serverPlan(12, "Month end", 28, Calendar.NOVEMBER, 2026, 3, 0, "DINNER");
        MealPlanCalendarMain calendar = openCalendar(true);
        // The export screen hides the bottom navigation.
        click(calendar.getView(), R.id.export_main_page);
        assertEquals(View.GONE, activity.findViewById(R.id.main_navigation).getVisibility());
        // Sending with nothing picked only shows a message.
        click(activity.getWindow().getDecorView(), R.id.export_send_button);
        assertEquals("you should at least select one meal", ShadowToast.getTextOfLatestToast());

        // October's menu is the first child of list_meals.
        ViewGroup months = (ViewGroup) activity.findViewById(R.id.list_meals);
        ListView october = (ListView) months.getChildAt(0).findViewById(R.id.dropDown_list);
        click(october.getAdapter().getView(0, null, october), R.id.mealplan_adapter_checkbox);
        // A row built again shows the plan as picked.
        assertTrue(((CheckBox) october.getAdapter().getView(0, null, october).findViewById(R.id.mealplan_adapter_checkbox)).isChecked());
        click(activity.getWindow().getDecorView(), R.id.export_send_button);
        Dialog export = dialog();
        View form = export.getWindow().getDecorView();
        // A text that is not an address is refused, and a valid address is added to the dialog's
        // list of recipients.
        type(form, R.id.export_email_txt, "not an address");
        click(form, R.id.export_email_botton);
        assertEquals("email is not valid", ShadowToast.getTextOfLatestToast());
        type(form, R.id.export_email_txt, "ada@example.org");
        click(form, R.id.export_email_botton);
        assertEquals(1, ((ListView) form.findViewById(R.id.list_emails)).getAdapter().getCount());
        type(form, R.id.export_title, "Our autumn");
        type(form, R.id.export_note, "For the family");
        // The title becomes the mail's subject. The body names only the picked plan, and the
        // dialog closes once the server has taken the report.
        click(form, R.id.send_report);
        AppRunner.idleFor(2000);

        List<MealServer.SentMail> mails = server.sentMails();
        assertEquals(1, mails.size());
        assertEquals(asList("ada@example.org"), mails.get(0).recipients);
        assertEquals("Our autumn", mails.get(0).subject);
        assertTrue(mails.get(0).body.contains("Autumn"));
        assertFalse(mails.get(0).body.contains("Month end"));
        assertFalse(export.isShowing());

        // Leaving the screen before the reply comes: the report still goes out.
        click(activity.getWindow().getDecorView(), R.id.export_send_button);
        // The report is sent, then the dialog is dismissed and the export screen popped before the
        // app is idled, so the reply arrives after the screen is gone.
        click(dialog(), R.id.send_report);
        dialog().dismiss();
        activity.getSupportFragmentManager().popBackStackImmediate();
        AppRunner.idleFor(2000);
        assertEquals(2, server.sentMails().size());
    }

    @Test
    public void aReportTheStandInCannotTakeKeepsTheDialogOpenAndSaysSo() throws Exception {
        // One plan, picked and sent to one valid address, with the server stopped first so the
        // request fails.
        serverPlan(11, "Autumn", 30, Calendar.OCTOBER, 2026, 4, 0, "LUNCH");
        MealPlanCalendarMain calendar = openCalendar(true);
        click(calendar.getView(), R.id.export_main_page);
        ListView october = (ListView) ((ViewGroup) activity.findViewById(R.id.list_meals)).getChildAt(0).findViewById(R.id.dropDown_list);
        click(october.getAdapter().getView(0, null, october), R.id.mealplan_adapter_checkbox);
        click(activity.getWindow().getDecorView(), R.id.export_send_button);
        Dialog export = dialog();
        type(export.getWindow().getDecorView(), R.id.export_email_txt, "ada@example.org");
        server.stop();
        click(export.getWindow().getDecorView(), R.id.send_report);
        AppRunner.idleFor(2000);
        // Restarted so that tearDown has a running server to stop.
        server = MealServer.start(80, 443);

        // The failure shows an error message and leaves the export dialog open for another try.
        assertEquals("A problem has been accrued if persist please contact the administrator ", ShadowToast.getTextOfLatestToast());
        assertTrue(export.isShowing());
    }

    // ---- job 10: the tutorial ----

    private ShowcaseView tutorial() {
        // The ShowcaseView is searched for among the decor view's direct children. The result is
        // null when none shows, which the tests use to see that the tutorial has closed.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ShowcaseView) return (ShowcaseView) decor.getChildAt(i);
        }
        return null;
    }

    private String tutorialText() {
        // The step's text is taken from the ShowcaseView's second child.
        return ((TextView) tutorial().getChildAt(1)).getText().toString();
    }

    /** Taps the tutorial's main button (second: its other one) and waits for the step to show. */
    private void tutorialTap(boolean second) throws Exception {
        // The main button is the ShowcaseView's third child. performClick returns true only when
        // the button has a click listener, so a button that does nothing fails the test.
        assertTrue((second ? tutorial().getSecondButton() : tutorial().getChildAt(2)).performClick());
        AppRunner.idleFor(500);
        // The recipe list step goes on by itself once the list shows its first recipe.
        for (int i = 0; i < 100 && tutorial() != null && tutorialText().equals("This is the list of recipes."); i++) {
            AppRunner.idleFor(100);
        }
    }

    private List<String> mealPlanRows() {
        // One row: the comma-joined ids of all plans, the number of meals and the number of recipe
        // entries. Tests compare it before and after a tutorial.
        return rows("select (select group_concat(id) from mealplan), (select count(*) from meal), (select count(*) from mealrecipe)");
    }

    @Test
    public void theInfoButtonsTutorialRunsToItsFinishAndLeavesNoDemoPlanNorRecipeBehind() throws Exception {
        // One plan of one day with one breakfast, so the server holds one meal.
        serverPlan(11, "Week", 10, Calendar.JANUARY, 2027, 1, 0, "BREAKFAST");
        MealPlanPage page = openPlan(10, Calendar.JANUARY, 2027);
        // Back to the planner's main screen, where the info button is.
        click(page.getView(), R.id.meal_plan_back_button);
        List<String> before = mealPlanRows();
        click(activity.getWindow().getDecorView(), R.id.info_meal_plan);
        int steps = 0;
        // Taps the main button while it shows; steps counts the taps. The bound of 20 ends a
        // tutorial that never hides the button, and the run is expected to take 15 taps.
        while (tutorial().getChildAt(2).getVisibility() == View.VISIBLE && steps++ < 20) {
            tutorialTap(false);
        }
        assertEquals(15, steps);
        assertTrue(tutorialText().startsWith("Now that you have learned the basics"));
        // The last step offers only FINISH, on the second button.
        assertEquals("  FINISH  ", tutorial().getSecondButton().getText().toString());
        tutorialTap(true);
        AppRunner.idleFor(1000);

        assertEquals(null, tutorial());
        assertTrue(current() instanceof com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanMain);
        // The demo leaves both stores as they were: only plan 11 and its one meal, with no recipe
        // entries.
        assertEquals(before, mealPlanRows());
        MealServer.Records records = server.records(TOKEN);
        assertEquals(asList(11), new ArrayList<>(records.plans.keySet()));
        assertEquals(1, records.meals.size());
        assertTrue(records.mealRecipes.isEmpty());
    }

    @Test
    public void theFirstVisitsTutorialSkippedOnceItsPlanIsMadeLeavesNoDemoPlanBehind() throws Exception {
        // With showCaseMealPlan stored as false, the tutorial starts by itself on this first
        // visit.
        openCalendar(false);
        AppRunner.idleFor(500);
        List<String> before = mealPlanRows();
        // Taps forward to the step about adding recipes to breakfast, then skips with the second
        // button.
        while (!tutorialText().startsWith("Adding recipes to your breakfast")) {
            tutorialTap(false);
        }
        tutorialTap(true);
        AppRunner.idleFor(1000);

        assertEquals(null, tutorial());
        // Skipping removes the demo plan from the database and the server alike.
        assertEquals(before, mealPlanRows());
        assertTrue(server.records(TOKEN).plans.isEmpty());
        assertTrue(server.records(TOKEN).meals.isEmpty());
    }
}
