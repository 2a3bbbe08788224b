/*
 * Base for the meal planner tests: each test gets a new MealServer and a new app process, with the
 * planner's static fields reset, and the server is stopped afterwards. Tests seed plans and meal
 * entries at the server with serverPlan and serverEntry. openCalendar or openPlan then store a
 * logged-in user's preferences, launch MainActivity and go to the planner, whose start brings that
 * data down. The other helpers click, type and read views, running the main looper after each
 * action. rows reads back the device database and held reads back the server's records.
 */
package com.dortanor.medlink.vivernext;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanCalendarMain;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanPage;
import com.dortanor.medlink.vivernext.utils.DropDownMealPlan;
import com.dortanor.medlink.vivernext.utils.URLs;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mealserver.MealServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way into the meal planner for its tests: a start of the app for a logged-in user whose plans
 * the server stand-in holds, and what the screens and the stores hold afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MealPlanScreens {
    /**
     * Started anew for each test; a test may stop it and put a new one in its place.
     */
    protected MealServer server;
    protected Context context;
    protected SharedPreferences prefs;
    /**
     * Set by openCalendar and null until then.
     */
    protected MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Listens on ports 80 and 443; stopping it in tearDown lets the next test start it on the
        // same ports.
        server = MealServer.start(80, 443);
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The statics below are set only after the new process has been made.
        AppRunner.newProcess(true);
        // What a new process starts with: the shown month is this month, no tutorial step has run.
        setStatic(MealPlanCalendarMain.class, "ccalendar", Calendar.getInstance());
        setStatic(MealPlanCalendarMain.class, "nbrShowCase", 0);
        // These statics are cleared so every test starts with them empty.
        MealPlanPage.firstDropDown = null;
        DropDownMealPlan.listOfRecipeTxt = null;
        DropDownMealPlan.listOfBevergesTxt = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * getDeclaredField finds a field of this exact class, private ones included. setAccessible
     * lets set write to it, and the null target works because the field is static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    // ---- the way in ----

    /** Starts the app as a logged-in user and taps the bottom bar's meal-plan button. */
    protected MealPlanCalendarMain openCalendar(boolean tutorialSeen) throws Exception {
        // commit writes the values synchronously, so they are stored before the launched activity
        // reads them. Passing tutorialSeen as false lets the planner start its tutorial.
        prefs.edit().putString(URLs.TOKENKEY, TOKEN).putBoolean(URLs.LOGINKEY, true)
                .putBoolean(URLs.PRESENTATIONVIDEO, true).putBoolean("showCaseMealPlan", tutorialSeen).commit();
        activity = (MainActivity) AppRunner.follow(AppRunner.launcherIntent(), 20000);
        AppRunner.idleFor(1000);
        ShellTest.click(activity, R.id.imageButton20);
        return calendar();
    }

    /**
     * Idles the main looper first so that a pending fragment transaction has finished before the
     * fragment is looked up by its tag.
     */
    protected MealPlanCalendarMain calendar() {
        shadowOf(Looper.getMainLooper()).idle();
        return (MealPlanCalendarMain) activity.getSupportFragmentManager().findFragmentByTag("mealplanfrag");
    }

    /**
     * clear() drops the time fields, so the result depends only on year and month. month is
     * Calendar's zero-based constant, so Calendar.JANUARY with 2027 gives "January 2027" in an
     * English locale, matching the calendar's header.
     */
    protected static String monthTitle(int month, int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(c.getTime());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the calendar's arrows until it shows the month. */
    protected void showMonth(MealPlanCalendarMain calendar, int month, int year) throws Exception {
        // Both titles are parsed back to dates to choose the direction of each tap. The loop stops
        // after 600 taps, and the assertion then reports a header that never matched.
        SimpleDateFormat title = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        String wanted = monthTitle(month, year);
        for (int i = 0; i < 600 && !text(calendar.getView(), R.id.Tmonth).equals(wanted); i++) {
            boolean later = title.parse(wanted).after(title.parse(text(calendar.getView(), R.id.Tmonth)));
            calendar.getView().findViewById(later ? R.id.calnedar_plus : R.id.calnedar_minus).performClick();
        }
        assertEquals(wanted, text(calendar.getView(), R.id.Tmonth));
    }

    protected static GridView grid(MealPlanCalendarMain calendar) {
        return (GridView) calendar.getView().findViewById(R.id.meal_plan_calendar);
    }

    /** The grid position of a day of the shown month. */
    protected static int position(MealPlanCalendarMain calendar, int day) {
        ListAdapter cells = grid(calendar).getAdapter();
        // The search starts at index 7, skips cells without a day tag, and returns the first cell
        // whose day tag equals the day.
        for (int i = 7; i < cells.getCount(); i++) {
            Object tag = ((View) cells.getItem(i)).getTag(R.string.arg1);
            if (tag != null && (int) tag == day) return i;
        }
        throw new AssertionError("no cell for day " + day);
    }

    /** The plan id that a day's cell is marked with, -1 for a free day. */
    protected static int planOf(MealPlanCalendarMain calendar, int day) {
        // The arg2 tag holds the id of the plan covering that day.
        Object tag = ((View) grid(calendar).getAdapter().getItem(position(calendar, day))).getTag(R.string.arg2);
        return tag == null ? -1 : (int) tag;
    }

    protected void tapDay(MealPlanCalendarMain calendar, int day) {
        int position = position(calendar, day);
        // The cell's view is passed with its position as both the position and the id; the looper
        // is then idled so the opened screen exists.
        grid(calendar).performItemClick((View) grid(calendar).getAdapter().getItem(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void swipe(View view, float fromX, float toX) {
        // A DOWN at fromX and an UP at toX 100 ms later, both at y 100, with no move events in
        // between.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    // ---- data at the stand-in, which the start brings down ----

    protected static final String TOKEN = "meal-plan-user";

    /** A plan of the user at the stand-in, with one meal of each name on every day. */
    protected void serverPlan(int id, String name, int day, int month, int year, int period, int template, String... meals) {
        MealServer.Records records = server.records(TOKEN);
        JsonObject plan = new JsonObject();
        plan.addProperty("id", id);
        plan.addProperty("name", name);
        plan.addProperty("day", day);
        plan.addProperty("month", month);
        plan.addProperty("year", year);
        plan.addProperty("period", period);
        plan.addProperty("template", template);
        // Only template 3 gets a description.
        plan.addProperty("description", template == 3 ? "A plan of our own" : "");
        plan.addProperty("price", 0);
        // put replaces any plan already held under the same id.
        records.plans.put(id, plan);
        Calendar c = Calendar.getInstance();
        c.clear();
        // month is Calendar's zero-based month. Each later day comes from adding one to
        // DAY_OF_YEAR, which rolls over month and year ends: 30 October with a period of 4 gives
        // the 30th, the 31st, 1 November and 2 November.
        c.set(year, month, day);
        for (int d = 0; d < period; d++) {
            for (int m = 0; m < meals.length; m++) {
                JsonObject meal = new JsonObject();
                meal.addProperty("id", id * 1000 + d * 10 + m);
                meal.addProperty("name", meals[m]);
                meal.addProperty("rank", m);
                meal.addProperty("id_main", id);
                meal.addProperty("day", c.get(Calendar.DAY_OF_MONTH));
                meal.addProperty("month", c.get(Calendar.MONTH));
                meal.addProperty("year", c.get(Calendar.YEAR));
                records.meals.put(id * 1000 + d * 10 + m, meal);
            }
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /** An entry of a meal at the stand-in. */
    protected void serverEntry(int id, int meal, String name, String second, int recipe, int type) {
        // meal is the id of a meal seeded by serverPlan, such as 11000, and the entry is stored
        // under its own id.
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("name", name);
        entry.addProperty("secondargument", second);
        entry.addProperty("id_simple_meal", meal);
        entry.addProperty("id_recipe", recipe);
        entry.addProperty("type", type);
        server.records(TOKEN).mealRecipes.put(id, entry);
    }

    // ---- reading a plan's page ----

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View root, int id) {
        // Fails when the view has no click listener; the looper is then idled so posted work, such
        // as a new fragment or dialog, has run.
        assertTrue(root.findViewById(id).performClick());
        idle();
    }

    protected static Dialog dialog() {
        // Idles first so a dialog shown by posted work already exists. The result is the latest
        // dialog overall, which is an older one if the last action opened none.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    /** Rows of a query on the device's database, each row's columns joined with '|'. */
    protected List<String> rows(String sql, String... args) {
        // The database is opened read-only and closed on each call. The args are bound to the ?
        // marks in order. A NULL column reads as "null".
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("viverr.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> rows = new ArrayList<>();
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) row.append(i == 0 ? "" : "|").append(c.getString(i));
            rows.add(row.toString());
        }
        c.close();
        db.close();
        return rows;
    }

    /** The records of one kind that the stand-in holds for the user and that pass the test. */
    protected static List<JsonObject> held(Map<Integer, JsonObject> records, String key, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : records.values()) {
            // String forms are compared, so 11 and "11" both match. Every record must have the
            // key.
            if (o.get(key).getAsString().equals(String.valueOf(value))) found.add(o);
        }
        return found;
    }

    protected Fragment current() {
        // The fragment ShellTest reports as shown in the activity.
        return ShellTest.current(activity);
    }

    /** The meal titles that the page shows for its selected day, top to bottom. */
    protected static List<String> shownMeals(MealPlanPage page) {
        // The page holds one drop-down per meal of the selected day.
        ViewGroup dropdowns = (ViewGroup) page.getView().findViewById(R.id.meal_dropdown);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < dropdowns.getChildCount(); i++) {
            titles.add(text(dropdowns.getChildAt(i), R.id.dropDown_title));
        }
        return titles;
    }

    /** The switch of a meal on the settings screen. */
    protected static Switch mealSwitch(View settings, String meal) {
        ViewGroup rows = (ViewGroup) settings.findViewById(R.id.layout_plan);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // A meal's row has its label as the first child and its switch as the second. Children
            // that are not ViewGroups are skipped.
            if (row instanceof ViewGroup && ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString().equals(meal)) {
                return (Switch) ((ViewGroup) row).getChildAt(1);
            }
        }
        throw new AssertionError("no switch for " + meal);
    }

    /** Opens the plan through its first day on the calendar. */
    protected MealPlanPage openPlan(int day, int month, int year) throws Exception {
        // Always opens with the tutorial marked as seen, then taps the plan's first day.
        MealPlanCalendarMain calendar = openCalendar(true);
        showMonth(calendar, month, year);
        tapDay(calendar, day);
        return (MealPlanPage) current();
    }

    /** Taps a day of the plan in the page's row of days (0 is its first day). */
    protected static void tapPlanDay(MealPlanPage page, int offset) {
        ViewGroup days = (ViewGroup) page.getView().findViewById(R.id.meal_days);
        for (int i = 0; i < days.getChildCount(); i++) {
            ViewGroup column = (ViewGroup) days.getChildAt(i);
            // The tappable day is the last child of each column, tagged with its offset as an
            // Integer. equals fails for a tag of another type or a null tag.
            View day = column.getChildAt(column.getChildCount() - 1);
            if (Integer.valueOf(offset).equals(day.getTag())) {
                assertTrue(day.performClick());
                idle();
                return;
            }
        }
        throw new AssertionError("no day " + offset);
    }

    protected static DropDownMealPlan dropdown(MealPlanPage page, String meal) {
        ViewGroup dropdowns = (ViewGroup) page.getView().findViewById(R.id.meal_dropdown);
        for (int i = 0; i < dropdowns.getChildCount(); i++) {
            // Returns the first drop-down whose title equals the meal name.
            if (text(dropdowns.getChildAt(i), R.id.dropDown_title).equals(meal)) return (DropDownMealPlan) dropdowns.getChildAt(i);
        }
        throw new AssertionError("no meal " + meal);
    }

    /**
     * Sets the text directly, with no key events or focus change.
     */
    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
