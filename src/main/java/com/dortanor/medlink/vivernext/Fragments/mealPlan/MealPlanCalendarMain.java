/*
 * Shows a month of meal plans as a grid of day cells, lists the same plans below it, and walks new
 * users through a tutorial that builds and then deletes a demonstration plan. The shown month
 * lives in the static ccalendar. The month arrows, swipes and any change to the plans call
 * changeCalendar or refreshCalendar, which reload that month's plans from MainMealBDD and rebuild
 * both adapters. populateTextView marks each plan's span with left, centre, right or full
 * outlines, adds a rounded marker on days with recipes and fills today's cell. Tapping a day opens
 * that plan's page or a create-plan dialog. The inner ShowCase is a step machine driven by the
 * static counter nbrShowCase, and handleCreateNewPlanDialog2 is the dialog it highlights.
 */
package com.dortanor.medlink.vivernext.Fragments.mealPlan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.dortanor.medlink.vivernext.Fragments.ListRecipesFrame;
import com.dortanor.medlink.vivernext.Fragments.RecipeDetailsFragment;
import com.dortanor.medlink.vivernext.Fragments.RecipesSectoinFragment;
import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Models.DateEntity;
import com.dortanor.medlink.vivernext.Models.MainMealEntity;
import com.dortanor.medlink.vivernext.Models.MealEntity;
import com.dortanor.medlink.vivernext.Models.MealRecipeEntity;
import com.dortanor.medlink.vivernext.Persistance.MainMealBDD;
import com.dortanor.medlink.vivernext.Persistance.MealBDD;
import com.dortanor.medlink.vivernext.Persistance.MealRecipeBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.adapters.MealPlanListMealsAdapter;
import com.dortanor.medlink.vivernext.utils.MealPlanCalendarAdapter;
import com.dortanor.medlink.vivernext.utils.MealPlanCalendarTextView;
import com.dortanor.medlink.vivernext.utils.NonScrollListView;
import com.dortanor.medlink.vivernext.utils.SharedData;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.SwipeDetector;
import com.dortanor.medlink.vivernext.utils.noScrollGridView;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Serves as the grid's item-click listener and as the click listener for the two month arrows and
 * the list-menu button. It also passes itself to MealPlanListMain.newInstance and to every
 * MealPlanListMealsAdapter it creates.
 */
public class MealPlanCalendarMain extends Fragment implements AdapterView.OnItemClickListener,
        View.OnClickListener, Serializable {
    /**
     * Static, so every instance, the static nested dialog and the tutorial all read and move the
     * same shown month. Calendar.add(MONTH, ±1) rolls the year, so one month back from January
     * lands on December of the year before.
     */
    private static Calendar ccalendar = Calendar.getInstance();
    public static final String TAG = MealPlanCalendarMain.class.getSimpleName();
    /**
     * Current tutorial step, shared by every ShowCase. The ShowCase constructor builds a
     * ShowcaseView only while this is 0, and showShowCaseMethod, SKIP and the default step all set
     * it back to 0.
     */
    private static int nbrShowCase = 0;
    private noScrollGridView calendar;
    private TextView monthTitle;
    /**
     * Set to 1 in onCreateView, so every margin computed as (int) (4 * scale + 0.5f) comes out as
     * (int) 4.5 = 4 pixels.
     */
    private float scale;
    /**
     * Plans returned for the shown month, reloaded on every rebuild. populateTextView matches
     * cells against one plan at a time in this list's order, so that order decides which plan a
     * cell is matched against.
     */
    private ArrayList<MainMealEntity> currentMonthMeals;
    private ImageButton listMealButton;
    private MealPlanListMealsAdapter listMealsAdapter;
    private NonScrollListView listMeal;
    /**
     * Today's date, captured once in onCreateView and used only to pick the filled "today" cell.
     */
    private DateEntity currentDay;
    private ImageView showCaseButton;
    /**
     * Assigned only while null, so it keeps the day-1 cell of the first grid this instance built
     * and later rebuilds do not replace it. The tutorial reads its arg1 tag to pick the
     * demonstration day.
     */
    private MealPlanCalendarTextView firstDayCell = null;

    @SuppressLint("ValidFragment")
    public MealPlanCalendarMain() {
    }

    /**
     * Loads the plans for ccalendar's month and rebuilds the grid, the title and the plan list, in
     * that order. Each call also constructs a new SwipeDetector on the grid, and refreshCalendar
     * is the variant that rebuilds without doing this.
     */
    public void changeCalendar() {
        MainMealBDD mainMealBDD = new MainMealBDD(getActivity());
        mainMealBDD.open();
        // Calendar.MONTH is 0-based and is passed to the query unchanged.
        currentMonthMeals = mainMealBDD.selectMainMealsOfThisMonth(ccalendar.get(Calendar.MONTH),
                ccalendar.get(Calendar.YEAR));
        mainMealBDD.close();
        // Has to run after currentMonthMeals is loaded, because populateTextView walks that list
        // to mark plan spans.
        MealPlanCalendarAdapter calendarAdapter = new MealPlanCalendarAdapter(populateTextView());
        calendar.setAdapter(calendarAdapter);
        monthTitle.setText(getNameThisMonth());
        // Gets the same list as the grid, so the list and the calendar always show the same set of
        // plans.
        listMealsAdapter = new MealPlanListMealsAdapter(getActivity(), currentMonthMeals, this, false);
        listMeal.setAdapter(listMealsAdapter);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            listMeal.setNestedScrollingEnabled(true);
        }
        // A left-to-right swipe goes back one month and a right-to-left swipe goes forward one.
        // Both run through changeCalendar again, which builds another detector.
        new SwipeDetector(calendar).setOnSwipeListener(new SwipeDetector.onSwipeEvent() {
            @Override
            public void SwipeEventDetected(View v, SwipeDetector.SwipeTypeEnum swipeType) {
                if (swipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
                    ccalendar.add(Calendar.MONTH, -1);
                    changeCalendar();
                } else if (swipeType == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
                    ccalendar.add(Calendar.MONTH, +1);
                    changeCalendar();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires the month arrows, the export button and the save-message close button before the
        // grid is built.
        View rootView = inflater.inflate(R.layout.fragment_meal_plan_calendar_main, container, false);
        rootView.findViewById(R.id.calnedar_minus).setOnClickListener(this);
        rootView.findViewById(R.id.calnedar_plus).setOnClickListener(this);
        rootView.findViewById(R.id.export_main_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment mFragment = MealPlanListMain.newInstance(true);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.meal_plan_container, mFragment).addToBackStack(null).commit();
            }
        });
        rootView.findViewById(R.id.save_dialog_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideMessage();
            }
        });
        // The info icon is looked up in the host activity's layout, not in this fragment's view.
        // If the activity has no such view the result is null and the next call throws.
        showCaseButton = (ImageView) getActivity().findViewById(R.id.info_meal_plan);
        showCaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShowCaseMethod();
            }
        });
        calendar = (noScrollGridView) rootView.findViewById(R.id.meal_plan_calendar);
        calendar.setOnItemClickListener(this);
        monthTitle = (TextView) rootView.findViewById(R.id.Tmonth);
        listMealButton = (ImageButton) rootView.findViewById(R.id.meal_plan_menu);
        listMealButton.setOnClickListener(this);
        listMeal = (NonScrollListView) rootView.findViewById(R.id.meal_plan_main_list);
        // Items do not take focus, so row taps reach the list's item-click listener below.
        listMeal.setItemsCanFocus(false);
        listMeal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Expects every row view to carry an Integer plan id under R.string.arg1. The cast
                // unboxes, so a row without that tag throws here.
                int planId = (Integer) view.getTag(R.string.arg1);
                // A day of -1 opens the plan without a chosen day, unlike grid taps, which pass
                // the tapped day.
                Fragment fragment = MealPlanPage.newInstance(planId, 0, -1);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.Frame_Layout_main, fragment).addToBackStack(null).commit();
            }
        });
        // Today is recorded before changeCalendar runs because populateTextView compares every
        // cell against currentDay.
        Calendar today = Calendar.getInstance();
        currentDay = new DateEntity();
        currentDay.setDay(today.get(Calendar.DAY_OF_MONTH));
        currentDay.setMonth(today.get(Calendar.MONTH));
        currentDay.setYear(today.get(Calendar.YEAR));
        // scale must be set before changeCalendar, since the margin arithmetic reads it while
        // cells are built.
        scale = 1;
        changeCalendar();
        return rootView;
    }

    /**
     * Resets the step to 0 so the constructor builds a fresh ShowcaseView. Any exception during
     * that build is swallowed.
     */
    public void showShowCaseMethod() {
        try {
            Log.w("llldd", "mlika ");
            nbrShowCase = 0;
            new ShowCase();
        } catch (Exception e) {
        }
    }

    /**
     * True only while the fragment is attached, not detached and not being removed.
     */
    public boolean isFragmentUIActive() {
        return isAdded() && !isDetached() && !isRemoving();
    }

    /**
     * Formats ccalendar as the full month name and a four-digit year in the device's default
     * locale.
     */
    public String getNameThisMonth() {
        DateFormat fmt = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        Date date = ccalendar.getTime();
        return fmt.format(date);
    }

    /**
     * Returns 49 views: 7 weekday headers followed by 42 day cells from getDays. The header order
     * starts on Sunday, which matches getDays starting the grid on a Sunday.
     */
    private ArrayList<View> populateTextView() {
        // Collects the meals of every plan in the month so each shown day can be checked for
        // recipes further down.
        ArrayList<MealEntity> meals = new ArrayList<>();
        MealBDD mealBDD = new MealBDD(MainActivity.activity);
        mealBDD.open();
        for (MainMealEntity mm : currentMonthMeals) {
            meals.addAll(mealBDD.selectByMeal(mm.getId(), false));
        }
        mealBDD.close();
        ArrayList<String> days = getDays();
        ArrayList<View> textViewDays = new ArrayList<>();
        boolean inShownMonth = false;
        String daysOfWeek[] = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
        for (int i = 0; i < daysOfWeek.length; i++) {
            MealPlanCalendarTextView weekdayCell = new MealPlanCalendarTextView(getContext());
            weekdayCell.settextContent(daysOfWeek[i]);
            weekdayCell.setBackgroundColor(getResources().getColor(R.color.meal_plan_main));
            weekdayCell.setTextColor(R.color.white);
            weekdayCell.setBackroundColor(R.color.meal_plan_main);
            // Headers are not clickable and carry no arg1 or arg2 tags.
            weekdayCell.setClickable(false);
            textViewDays.add(weekdayCell);
        }
        MainMealEntity currentPlan;
        // dayAfterPlan holds the day after the current plan's last day, start plus period. For a
        // plan starting on the 10th with a period of 3 it lands on the 13th, so the last day is
        // the 12th.
        Calendar dayAfterPlan = Calendar.getInstance();
        // With no plans, a blank MainMealEntity stands in as currentPlan. The plan-marking branch
        // below is skipped entirely in that case, because it checks currentMonthMeals.isEmpty().
        if (!currentMonthMeals.isEmpty()) {
            currentPlan = currentMonthMeals.get(0);
            dayAfterPlan.set(Calendar.DAY_OF_MONTH, currentPlan.getStartDay());
            dayAfterPlan.set(Calendar.MONTH, currentPlan.getStartMonth());
            dayAfterPlan.set(Calendar.YEAR, currentPlan.getStartYear());
            dayAfterPlan.add(Calendar.DAY_OF_YEAR, currentPlan.getPeriod());
        } else {
            currentPlan = new MainMealEntity();
        }
        // Index into currentMonthMeals of the plan being marked. It moves on only after a plan's
        // last day, or its only day, has been drawn.
        int currentSelectmeal = 0;
        for (String day : days) {
            // getDays strips leading zeros, so "7" parses to 7, and the month toggle below can
            // match the exact string "1".
            int dayOfMonth = Integer.parseInt(day);
            MealPlanCalendarTextView dayCell = new MealPlanCalendarTextView(getContext());
            dayCell.settextContent(day);
            // Each "1" toggles inShownMonth: the first one enters the current month, the second
            // enters the next month. Cells before the first "1" belong to the previous month.
            if (dayOfMonth == 1) {
                if (!inShownMonth) {
                    inShownMonth = true;
                } else {
                    inShownMonth = false;
                }
            }
            if (inShownMonth) {
                dayCell.setTextColor(R.color.meal_plan_calendar_black);
                // Only cells of the shown month get arg1, the day number that onItemClick reads.
                dayCell.setTag(R.string.arg1, dayOfMonth);
                boolean isHaveMeal = false;
                if (!currentMonthMeals.isEmpty()) {
                    // The last day is recomputed from dayAfterPlan for each cell, because
                    // dayAfterPlan changes whenever the next plan becomes current.
                    Calendar lastDay = (Calendar) dayAfterPlan.clone();
                    lastDay.add(Calendar.DAY_OF_YEAR, -1);
                    // Start-day match: the day and the shown month and year all equal the plan's
                    // start date.
                    if (currentPlan.getStartDay() == dayOfMonth && ccalendar.get(Calendar.MONTH) == currentPlan.getStartMonth()
                            && (ccalendar.get(Calendar.YEAR) == currentPlan.getStartYear())) {
                        if (currentPlan.getPeriod() == 1) {		//stat and end in the same day
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                layoutParams.setMargins((int) (4 * scale + 0.5f), (int) (4 * scale + 0.5f),
                                        (int) (4 * scale + 0.5f), (int) (4 * scale + 0.5f));
                                dayCell.setMainBackroundPictur(R.drawable.meal_plan_pointillefull);
                                isHaveMeal = true;
                                dayCell.resizeLayout(layoutParams);
                                dayCell.setTag(R.string.arg2, currentPlan.getId());
                            }
                            // The step to the next plan runs on every API level, even though the
                            // outline is drawn only from JELLY_BEAN up.
                            currentSelectmeal++;
                            if (currentSelectmeal < currentMonthMeals.size()) {
                                currentPlan = currentMonthMeals.get(currentSelectmeal);
                                dayAfterPlan.set(Calendar.DAY_OF_MONTH, currentPlan.getStartDay());
                                dayAfterPlan.set(Calendar.MONTH, currentPlan.getStartMonth());
                                dayAfterPlan.set(Calendar.YEAR, currentPlan.getStartYear());
                                dayAfterPlan.add(Calendar.DAY_OF_YEAR, currentPlan.getPeriod());
                            } else {
                                currentPlan = new MainMealEntity();
                            }
                        } else {							//stat and end in the different day
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                // Left cap with no right margin, so it joins the neighbouring
                                // cell. The plan stays current until its last day is reached.
                                dayCell.setMainBackroundPictur(R.drawable.meal_plan_pointilleleft);
                                layoutParams.setMargins((int) (4 * scale + 0.5f), (int) (4 * scale + 0.5f), 0,
                                        (int) (4 * scale + 0.5f));
                                isHaveMeal = true;
                                dayCell.resizeLayout(layoutParams);
                                dayCell.setTag(R.string.arg2, currentPlan.getId());
                            }
                        }
                    } else if (lastDay.get(Calendar.DAY_OF_MONTH) == dayOfMonth
                            && ccalendar.get(Calendar.MONTH) == lastDay.get(Calendar.MONTH)
                            && ccalendar.get(Calendar.YEAR) == lastDay.get(Calendar.YEAR)) {
                        // Last day of the current plan (dayAfterPlan minus one day) gets the right
                        // cap, then the next plan becomes current. In the example above this is
                        // the 12th.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);

                        // Right cap with no left margin, which closes the span drawn by the left
                        // and centre cells.
                        layoutParams.setMargins(0, (int) (4 * scale + 0.5f), (int) (4 * scale + 0.5f),
                                (int) (4 * scale + 0.5f));
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            dayCell.setMainBackroundPictur(R.drawable.meal_plan_pointilleright);
                            dayCell.resizeLayout(layoutParams);
                            isHaveMeal = true;
                        }
                        // The plan id is set outside the SDK check, so the cell opens the plan on
                        // any API level.
                        dayCell.setTag(R.string.arg2, currentPlan.getId());
                        currentSelectmeal++;
                        if (currentSelectmeal < currentMonthMeals.size()) {
                            currentPlan = currentMonthMeals.get(currentSelectmeal);
                            dayAfterPlan.set(Calendar.DAY_OF_MONTH, currentPlan.getStartDay());
                            dayAfterPlan.set(Calendar.MONTH, currentPlan.getStartMonth());
                            dayAfterPlan.set(Calendar.YEAR, currentPlan.getStartYear());
                            dayAfterPlan.add(Calendar.DAY_OF_YEAR, currentPlan.getPeriod());
                        } else {
                            currentPlan = new MainMealEntity();
                        }
                    } else if ((dayOfMonth > currentPlan.getStartDay() || ccalendar.get(Calendar.MONTH) > currentPlan.getStartMonth()
                            || ccalendar.get(Calendar.YEAR) > currentPlan.getStartYear())
                            && (dayAfterPlan.get(Calendar.DAY_OF_MONTH) - 1 > dayOfMonth ||
                            currentPlan.getStartDay() + currentPlan.getPeriod() - 1 > dayOfMonth)) {
                        // Middle day of a span. Example: start on the 10th with period 5 puts
                        // dayAfterPlan on the 15th. Day 12 is after 10 and 15 - 1 = 14 > 12, so it
                        // gets the centre piece. For a plan that began in an earlier month, the
                        // later shown month satisfies the first test. For instance, a start on the
                        // 28th of a 30-day month with period 10 puts dayAfterPlan on the 8th, so
                        // days 1 to 6 are centre cells and day 7 is the last day.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            dayCell.setMainBackroundPictur(R.drawable.meal_plan_pointillecenter);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            layoutParams.setMargins(
                                    0, (int) (4 * scale + 0.5f), 0, (int) (4 * scale + 0.5f));
                            dayCell.resizeLayout(layoutParams);
                            isHaveMeal = true;
                        }
                        dayCell.setTag(R.string.arg2, currentPlan.getId());
                    } else {
                        // -1 tells onItemClick that the day has no plan, so a tap offers the
                        // create dialog.
                        dayCell.setTag(R.string.arg2, -1);
                    }
                }
                // Only days inside a plan span get the small rounded marker, and only when one of
                // that day's meals has at least one recipe.
                if (isHaveMeal) {
                    for (MealEntity ml : meals) {
                        if (dayOfMonth == ml.getDay() && ccalendar.get(Calendar.MONTH) == ml.getMonth()
                                && (ccalendar.get(Calendar.YEAR) == ml.getYear())
                                && ml.getRecipesListSize() > 0) {
                            dayCell.setSmallBackroundPicture(customView(getResources().getColor(R.color.meal_plan_main)));
                        }
                    }
                }
                if (dayOfMonth == currentDay.getDay() && ccalendar.get(Calendar.MONTH) == currentDay.getMonth()
                        && ccalendar.get(Calendar.YEAR) == currentDay.getYear()) {
                    // On today's cell an existing marker is recoloured white, because the cell's
                    // own background is filled with the marker's former colour.
                    if (dayCell.isVisibleSmallBackround()) {
                        dayCell.setSmallBackroundPicture(customView(getResources().getColor(R.color.white)));
                    }
                    dayCell.setBackroundPicture(customView(getResources().getColor(R.color.meal_plan_main)));
                }
                if (firstDayCell == null)
                    firstDayCell = dayCell;
            } else {
                dayCell.setTextColor(R.color.meal_plan_calendar_gray);
                // This sets the view's plain tag, not arg1 or arg2.
                dayCell.setTag(0);
            }
            textViewDays.add(dayCell);
        }
        return textViewDays;
    }

    /**
     * Builds 42 day labels (six weeks) starting on the Sunday on or before the 1st of ccalendar's
     * month. DAY_OF_WEEK is 1 for Sunday, so moving 1 - firstWeekday days reaches that Sunday.
     * Example: if the 1st is a Wednesday (4) and the previous month has 30 days, the grid starts
     * 28, 29, 30, 1, 2.
     */
    private ArrayList<String> getDays() {
        ArrayList<String> days = new ArrayList<String>();
        Calendar gCal = Calendar.getInstance();
        gCal.set(GregorianCalendar.DAY_OF_MONTH, 1);
        gCal.set(GregorianCalendar.MONTH, ccalendar.get(GregorianCalendar.MONTH));
        gCal.set(GregorianCalendar.YEAR, ccalendar.get(GregorianCalendar.YEAR));
        int firstWeekday = gCal.get(GregorianCalendar.DAY_OF_WEEK);
        gCal.add(GregorianCalendar.DAY_OF_YEAR, 1 - firstWeekday);
        DateFormat formatter = new SimpleDateFormat("dd");
        Date date = gCal.getTime();
        String day = formatter.format(date);
        // A result under 20 can only be the 1st itself, which happens when the month starts on a
        // Sunday. The grid then moves back a full week, so it always opens with at least one day
        // of the previous month. With firstWeekday 1 the extra move is 1 - 8 = -7.
        if (Integer.parseInt(day) < 20) {
            System.out.println(firstWeekday);
            gCal.add(GregorianCalendar.DAY_OF_YEAR, 1 - (firstWeekday + 7));
        }
        // At most 7 leading days plus at most 31 month days leaves at least 4 cells of the next
        // month, so a second "1" always appears for populateTextView's toggle.
        for (int i = 0; i < 42; i++) {
            date = gCal.getTime();
            day = formatter.format(date);
            // "07" becomes "7" for display and for the exact "1" check in populateTextView.
            if (day.startsWith("0")) {
                day = day.substring(1);
            }
            days.add(day);
            gCal.add(GregorianCalendar.DAY_OF_YEAR, 1);
        }
        return days;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Defaults for cells lacking tags. Unboxing a missing tag throws; the exception is caught
        // and whatever was read so far is kept. Header and grey cells end with day 0 and do
        // nothing. A current-month cell in a month without plans has arg1 but no arg2, so it keeps
        // planId -1 and opens the new-plan dialog.
        int day = 0, planId = -1;
        // arg1 is read before arg2. When arg2 is missing, the day from arg1 has already been kept.
        try {
            day = (int) view.getTag(R.string.arg1);
            planId = (int) view.getTag(R.string.arg2);
        } catch (Exception e) {
            Log.w("meal Plan calendar Main", "exception ");
        }
        if (planId != -1) {
            Fragment fragment = MealPlanPage.newInstance(planId, 0, day);
            // Writes into the bundle that MealPlanPage.newInstance set up. A null bundle from
            // newInstance would throw here.
            fragment.getArguments().putInt("month", ccalendar.get(Calendar.MONTH));
            fragment.getArguments().putInt("year", ccalendar.get(Calendar.YEAR));
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.Frame_Layout_main, fragment).addToBackStack(null).commit();
        } else {
            if (day > 0) {
                // Starts from the current time and replaces only the date fields, so the formatted
                // label carries the tapped date.
                Calendar chosenDay = Calendar.getInstance();
                chosenDay.set(Calendar.DAY_OF_MONTH, day);
                chosenDay.set(Calendar.MONTH, ccalendar.get(Calendar.MONTH));
                chosenDay.set(Calendar.YEAR, ccalendar.get(Calendar.YEAR));
                MainMealBDD mainMealBDD = new MainMealBDD(getActivity());
                mainMealBDD.open();
                // The largest period allowed for a plan starting on this day comes from the
                // database and goes to the dialog unchanged.
                int maxDays = mainMealBDD.selectMaxMealPeriod(day, chosenDay.get(Calendar.MONTH), chosenDay.get(Calendar.YEAR));
                mainMealBDD.close();
                Date date = chosenDay.getTime();
                // SimpleDateFormat with only a pattern uses the default locale, giving weekday,
                // two-digit day, month name and year.
                DateFormat fmt = new SimpleDateFormat("EEEE dd MMMM yyyy");
                String startingDay = fmt.format(date);
                handleCreateNewPlanDialog(startingDay, maxDays);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calnedar_minus:
                // Same month step as a swipe. Calendar.add handles the year rollover.
                ccalendar.add(Calendar.MONTH, -1);
                changeCalendar();
                break;
            case R.id.calnedar_plus:
                ccalendar.add(Calendar.MONTH, +1);
                changeCalendar();
                break;
            case R.id.meal_plan_menu:
                // Replaces the calendar inside meal_plan_container with the plan list, passing
                // this fragment along, and the change can be undone with Back.
                Fragment mFragment = MealPlanListMain.newInstance(MealPlanCalendarMain.this);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.meal_plan_container, mFragment).addToBackStack(null).commit();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the main navigation bar and hides the export one if they were switched. A missing
        // view makes the lookup return null, and the resulting exception is swallowed.
        try {
            View v = getActivity().findViewById(R.id.main_navigation);
            if (v.getVisibility() != LinearLayout.VISIBLE) {
                v.setVisibility(LinearLayout.VISIBLE);
                getActivity().findViewById(R.id.export_navigation).setVisibility(LinearLayout.GONE);
            }
        } catch (Exception e) {
        }
        // Auto-starts the tutorial the first time the stored flag reads false, setting it to true
        // first so it runs once. It starts at step 0 only if the static counter is still 0.
        boolean show = SharedPreferenceHelper.getBool("showCaseMealPlan", getActivity());
        if (!show) {
            SharedPreferenceHelper.insertBool("showCaseMealPlan", true, getActivity());
            new ShowCase();
        }
    }

    /**
     * Builds a filled rounded rectangle. setCornerRadii takes x and y radii for each of the four
     * corners, hence the eight values of 60 pixels.
     */
    public GradientDrawable customView(int backgroundColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(new float[]{60, 60, 60, 60, 60, 60, 60, 60});
        shape.setColor(backgroundColor);
        return shape;
    }

    /**
     * Same rebuild as changeCalendar, but without attaching another swipe detector.
     */
    public void refreshCalendar() {
        // Called from ShowCase.deleteMeal after the demonstration plan is removed. The database is
        // opened with MainActivity.activity instead of getActivity().
        MainMealBDD mainMealBDD = new MainMealBDD(MainActivity.activity);
        mainMealBDD.open();
        currentMonthMeals = mainMealBDD.selectMainMealsOfThisMonth(ccalendar.get(Calendar.MONTH),
                ccalendar.get(Calendar.YEAR));
        mainMealBDD.close();
        MealPlanCalendarAdapter calendarAdapter = new MealPlanCalendarAdapter(populateTextView());
        calendar.setAdapter(calendarAdapter);
        monthTitle.setText(getNameThisMonth());
        listMealsAdapter = new MealPlanListMealsAdapter(getActivity(), currentMonthMeals, this, false);
        listMeal.setAdapter(listMealsAdapter);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            listMeal.setNestedScrollingEnabled(true);
        }
    }

    //toggles the save message; pops the back stack when the message view is missing
    public void showHideMessage() {
        View v = null;
        try {
            // If getView() is null the call throws, v stays null and the back stack is popped
            // instead.
            v = getView().findViewById(R.id.save_dialog_message2);
        } catch (Exception e) {
        }
        // When the message view is missing but nothing is on the back stack, nothing happens.
        if (v == null && getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (v != null) {
            if (v.getVisibility() == View.VISIBLE) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows a plain Dialog, not a DialogFragment, at least 90 % of the visible frame's width, for
     * example 972 px on a 1080 px frame. Both choices pass the same start label and maxDays to the
     * next screen.
     */
    private void handleCreateNewPlanDialog(final String startDate, final int maxDays) {
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.meal_plan_create_new_meal_plan, null);
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
        TextView date = (TextView) dialog.findViewById(R.id.date);
        date.setText("Starting Day: " + startDate);
        dialog.findViewById(R.id.create_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The month goes over as the string of its 0-based index, for example "0" for
                // January.
                Fragment fragment = MealPlanSetting.newInstance(startDate, "" + ccalendar.get(Calendar.MONTH), maxDays, 0);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.Frame_Layout_main, fragment).addToBackStack(null).commit();

            }
        });
        dialog.findViewById(R.id.select_meal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Fragment fragment = MealPlanCreateFromTemplate.newInstance(startDate, "" + ccalendar
                        .get(Calendar.MONTH), maxDays);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.Frame_Layout_main, fragment).addToBackStack(null).commit();
            }
        });
        // Cancel only closes the dialog, and no plan is created.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Tutorial step machine. Each tap on the main button runs the case for the current
     * nbrShowCase, moves the highlight and usually increments the step. The second button (SKIP,
     * Begin Planning or FINISH) deletes the demonstration plan and hides the overlay. id holds
     * that plan's id, with 0 meaning there is none to delete.
     */
    class ShowCase implements View.OnClickListener {
        private ShowcaseView showcaseView = null;
        private Point point = null;
        private int id = 0;
        private boolean isRunnning = false;
        private MealPlanPage mealPlanPageFragment;
        private handleCreateNewPlanDialog2 fragment;
        private int maxDays;
        private MealPlanCreateFromTemplate CreateTamplateTarget;
        private String StartingDAy;
        private MealPlanSetting MealPlanSettingfragment;
        RecipesSectoinFragment recipeFragment;

        /**
         * When the step is not 0, no ShowcaseView is built and showcaseView stays null.
         */
        public ShowCase() {
            if (nbrShowCase == 0) {
                showcaseView = new ShowcaseView.Builder(MainActivity.activity)
                        .setStyle(R.style.CustomShowcaseTheme3)
                        .setTarget(Target.NONE).replaceEndButton(R.layout.showcasebutton)
                        .replaceEndSecondButton(R.layout.showcasebutton).setOnClickListener(this).blockAllTouches()
                        .setContentTitle("So you want to create a meal plan!")
                        .setContentText("\n\n\nThe Viver Meal Planner is a simple way for you to plan your meals. ").build();
                showcaseView.setButtonText("  Let’s get started!  ");
                showcaseView.setSecondButtonText(" SKIP ");
            }
        }

        /**
         * Does nothing while id is 0. Otherwise it deletes the plan, clears id so a second call is
         * a no-op, sets firstDayCell's arg1 to -1 and rebuilds the grid. Any failure is swallowed.
         */
        private void deleteMeal() {
            if (id != 0) {
                try {
                    MainMealBDD mainMealBDD = new MainMealBDD(MainActivity.activity);
                    mainMealBDD.open();
                    mainMealBDD.removeOne(id);
                    mainMealBDD.close();
                    id = 0;
                    firstDayCell.setTag(R.string.arg1, -1);
                    refreshCalendar();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The second button ends the tutorial from any step, cleaning up the demonstration
            // plan first.
            if (v == showcaseView.getSecondButton()) {
                deleteMeal();
                showcaseView.hide();
                nbrShowCase = 0;
            } else {
                try {
                    switch (nbrShowCase) {
                        case 0:
                            ViewTarget firstDayTarget = new ViewTarget(calendar);
                            // The grid's point is saved so case 3 can return the highlight to the
                            // calendar.
                            point = firstDayTarget.getPoint();
                            showcaseView.setShowcasePoint(point, true);
                            showcaseView.setContentTitle("");
                            showcaseView.setContentText("Start by selecting a day!");
                            showcaseView.setButtonText("  NEXT  ");
                            nbrShowCase++;
                            break;
                        case 1:
                            // The demonstration day is day 1 of the month, read from
                            // firstDayCell.
                            int day = (int) firstDayCell.getTag(R.string.arg1);
                            // The date label is built the same way as in onItemClick, but the
                            // dialog below is given a period of 1, not the queried maxDays.
                            Calendar chosenDay = Calendar.getInstance();
                            chosenDay.set(Calendar.DAY_OF_MONTH, day);
                            chosenDay.set(Calendar.MONTH, ccalendar.get(Calendar.MONTH));
                            chosenDay.set(Calendar.YEAR, ccalendar.get(Calendar.YEAR));
                            MainMealBDD mainMealBDD = new MainMealBDD(getActivity());
                            mainMealBDD.open();
                            maxDays = mainMealBDD.selectMaxMealPeriod(day, chosenDay.get(Calendar.MONTH), chosenDay.get(Calendar.YEAR));
                            mainMealBDD.close();

                            Date date = chosenDay.getTime();
                            DateFormat fmt = new SimpleDateFormat("EEEE dd MMMM yyyy");
                            StartingDAy = fmt.format(date);
                            // The new dialog keeps its default nbrButton of 1, so getPoint
                            // highlights "Select A Meal Plan". It is not put on the back stack.
                            fragment = new handleCreateNewPlanDialog2(StartingDAy, 1);
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .add(R.id.meal_plan_container, fragment).commit();
                            showcaseView.setShowcase(fragment, true);
                            showcaseView.setContentText("And then “Select A Meal Plan”");
                            nbrShowCase++;
                            break;
                        case 2:
                            fragment.dismiss();
                            CreateTamplateTarget = MealPlanCreateFromTemplate.newInstance(StartingDAy, "" + ccalendar.get(Calendar.MONTH), 1);
                            // The template screen goes on the back stack under "abc", which case 3
                            // pops back to.
                            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.Frame_Layout_main, CreateTamplateTarget).addToBackStack("abc").commit();
                            showcaseView.setShowcase(CreateTamplateTarget, true);
                            showcaseView.setContentText("Select the Meal Plan of your choice. ");
                            nbrShowCase++;
                            break;
                        case 3:
                            // Clicks the first template for the user, which yields the new plan's
                            // id. The plan is removed right away and everything from "abc" upward
                            // is popped.
                            id = CreateTamplateTarget.preformClickFirstListView();
                            showcaseView.showSecondButton();

                            deleteMeal();
                            MainActivity.mFragmentManager.popBackStack("abc", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            showcaseView.setContentText("Congratulations! In just 3 clicks you’ve successfully added a Meal Plan! ");
                            showcaseView.setSecondButtonText("  Begin Planning  ");
                            showcaseView.setButtonText("  Learn More  ");
                            // Returns the highlight to the grid point saved in case 0.
                            showcaseView.setShowcasePoint(point, true);
                            nbrShowCase++;
                            break;
                        case 4:
                            showcaseView.setSecondButtonText(" SKIP ");
                            fragment = new handleCreateNewPlanDialog2(StartingDAy, maxDays);
                            MainActivity.mFragmentManager.beginTransaction().add(R.id.meal_plan_container, fragment).addToBackStack("mealPP").commit();
                            // Set before setShowcase, because setShowcase asks the dialog for its
                            // point, and 0 makes that point the "Create New" button.
                            fragment.nbrButton = 0;
                            showcaseView.setShowcase(fragment, true);
                            showcaseView.setContentText("Design your own Meal Plans! click on “Create New”");
                            showcaseView.setButtonText("  NEXT  ");
                            nbrShowCase++;
                            break;
                        case 5:
                            fragment.dismiss();
                            MealPlanSettingfragment = MealPlanSetting.newInstance(StartingDAy, "" + ccalendar.get(Calendar.MONTH), maxDays, 0);
                            MainActivity.mFragmentManager.beginTransaction().add(R.id.Frame_Layout_main, MealPlanSettingfragment).addToBackStack(null).commit();
                            showcaseView.setContentText("Choose a name for your meal plan");
                            showcaseView.setShowcase(MealPlanSettingfragment, true);
                            nbrShowCase++;
                            break;
                        case 6:
                            // Switches which element the setting fragment reports as the showcase
                            // target.
                            MealPlanSettingfragment.nbrTarget = 1;
                            showcaseView.setShowcase(MealPlanSettingfragment, true);
                            showcaseView.setContentText("Select the number of days you’re planning for");
                            nbrShowCase++;
                            break;
                        case 7:
                            MealPlanSettingfragment.scrollDown();
                            nbrShowCase++;
                            showcaseView.setContentText("Once you have setup the general structure of your meal plan, you can proceed by adding recipes to each day.");
                            // Runs case 8 at once. The step goes 7 to 8, onClick(null) runs case 8
                            // without incrementing, and the increment that follows leaves the step
                            // at 9. A null v never equals the second button here.
                            onClick(null);
                            nbrShowCase++;
                            break;
                        case 8:
                            showcaseView.changeButtonLocationLeft();
                            showcaseView.hideSecondfButton();
                            showcaseView.setButtonText("  NEXT  ");
                            MealPlanSettingfragment.nbrTarget = 2;
                            showcaseView.setShowcase(MealPlanSettingfragment, true);
                            break;
                        case 9:
                            showcaseView.setButtonText("  NEXT  ");
                            showcaseView.showSecondButton();
                            showcaseView.changeButtonLocationRight();
                            // The page about to be built gives the first dropdown, not a page seen
                            // before the tutorial.
                            MealPlanPage.firstDropDown = null;
                            // Continues from the settings screen and receives the MealPlanPage it
                            // opened.
                            mealPlanPageFragment = MealPlanSettingfragment.continueMethod();
                            // Keeps the id of the plan being built as soon as it exists, so that the
                            // cleanup of SKIP or FINISH deletes it.
                            MainActivity.mFragmentManager.executePendingTransactions();
                            id = mealPlanPageFragment.mealPlanId;
                            showcaseView.setShowcase(mealPlanPageFragment, true);
                            showcaseView.setContentText("Adding recipes to your breakfast is as simple as tapping the +");
                            nbrShowCase++;
                            break;
                        case 10:
                            // Opens the first dropdown's create view so its firstMealplan element
                            // can be highlighted.
                            MealPlanPage.firstDropDown.handleCreate();
                            showcaseView.setShowcase(MealPlanPage.firstDropDown.firstMealplan, true);
                            showcaseView.setContentText("Let’s visit our list of recipes to make a selection. ");
                            nbrShowCase++;
                            break;
                        case 11:
                            MealPlanPage.firstDropDown.closeDialogFragment();
                            // The recipe screen reads these shared values to know it was opened
                            // from a meal plan and which meal to add to.
                            SharedData.isFromMealPlan = true;
                            SharedData.idmeal = MealPlanPage.firstDropDown.idMeal;
                            recipeFragment = new RecipesSectoinFragment(1);
                            MainActivity.mFragmentManager.beginTransaction().add(R.id.Frame_Layout_main, recipeFragment).addToBackStack(null).commit();
                            showcaseView.setShowcase(Target.NONE, true);
                            showcaseView.setContentText("This is the list of recipes.");
                            // isRunnning is never reset, so one ShowCase starts at most one
                            // polling thread.
                            if (!isRunnning) {
                                isRunnning = true;
                                // polls until the recipe list shows its first item
                                new Thread(new Runnable() {
                                    // Polls every 50 ms, off the UI thread, until the static
                                    // recycler view has a first child. Exceptions count as not
                                    // shown yet. The view update and the step increment to 12 are
                                    // posted to the UI thread, and the loop ends only once a child
                                    // is found.
                                    @Override
                                    public void run() {
                                        while (true) {
                                            boolean showed;
                                            try {
                                                showed = ListRecipesFrame.mRecyclerView.getChildAt(0) != null;
                                            } catch (Exception e) {
                                                showed = false;
                                            }
                                            if (showed) {
                                                MainActivity.activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showcaseView.setShowcase(new ViewTarget(ListRecipesFrame.mRecyclerView.getChildAt(0)), true);
                                                        showcaseView.setContentText("Tap on your desired recipe.");
                                                        nbrShowCase++;
                                                    }
                                                });
                                                break;
                                            }
                                            try {
                                                Thread.sleep(50);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }).start();
                            }
                            break;
                        case 12:
                            // Opens the details of the first listed recipe inside the recipe
                            // list's frame, without a back-stack entry.
                            Fragment recipeDetails = new RecipeDetailsFragment(ListRecipesFrame.recipes.get(0), 1);
                            MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_recipe_list, recipeDetails).commit();
                            showcaseView.setShowcase(recipeFragment, true);
                            showcaseView.setContentText("Tap to add the recipe to your meal plan");
                            nbrShowCase++;
                            break;
                        case 13:
                            // Stores the first recipe directly against the tutorial meal as a
                            // type-2 entry, taking the meal id from SharedData.idmeal set in case
                            // 11.
                            MealRecipeEntity recipeEntity = new MealRecipeEntity();
                            recipeEntity.setName(ListRecipesFrame.recipes.get(0).getName());
                            recipeEntity.setIdMeal(SharedData.idmeal);
                            recipeEntity.setSecondArgument(ListRecipesFrame.recipes.get(0).getCoverPictureThumb());
                            recipeEntity.setType(2);
                            recipeEntity.setIdRecipe(ListRecipesFrame.recipes.get(0).getId());
                            MealRecipeBDD recipeBDD = new MealRecipeBDD(MainActivity.activity);
                            recipeBDD.open();
                            recipeBDD.insert(recipeEntity, false);
                            recipeBDD.close();
                            // Switches which element the recipe section reports as the showcase
                            // target.
                            recipeFragment.idTarget = 1;
                            showcaseView.setShowcase(recipeFragment, true);
                            showcaseView.setContentText("Done! Now let’s return to the meal plan.");
                            nbrShowCase++;
                            break;
                        case 14:
                            SharedData.mealPlanPage.resetView();
                            // Pops the recipe section off the stack, back to the meal plan page
                            // reset just before.
                            MainActivity.mFragmentManager.popBackStack();
                            showcaseView.setShowcase(MealPlanPage.firstDropDown, true);
                            showcaseView.setContentText("Congratulation! You’ve just added a recipe to your custom meal plan.");
                            nbrShowCase++;
                            break;
                        case 15:
                            // The demonstration plan is deleted before the final screen, so FINISH
                            // or SKIP later find id at 0.
                            deleteMeal();
                            Fragment mFragment = new MealPlanMain();
                            MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).commit();
                            showcaseView.setShowcase(new ViewTarget(showCaseButton), true);
                            showcaseView.setContentText("Now that you have learned the basics, you can begin planning you own meals. " +
                                    "\n \n" +
                                    "Note that you can review the tutorial at any time by selecting the info (i) icon. (put showcase on the info icon)");
                            showcaseView.setSecondButtonText("  FINISH  ");
                            // Hides the main button, so from here only the second button (FINISH)
                            // ends the tutorial.
                            showcaseView.hideButton();
                            nbrShowCase++;
                            break;
                        default:
                            // Any step past 15 cleans up and closes the same way the second button
                            // does.
                            deleteMeal();
                            showcaseView.hide();
                            nbrShowCase = 0;
                            break;
                    }
                } catch (Exception e) {
                    // An exception from a step is logged. Every case increments only after its
                    // actions, so the step stays where it was.
                    Log.w(TAG, "mlika error " + e.getMessage());
                }
            }
        }
    }

    /**
     * A DialogFragment that also serves as a ShowcaseView Target. getPoint gives the "Create New"
     * button when nbrButton is 0 and the "Select A Meal Plan" button for any other value. The
     * two-argument constructor keeps the start label and maxDays in fields, and the no-argument
     * one leaves them unset.
     */
    @SuppressLint("ValidFragment")
    public static class handleCreateNewPlanDialog2 extends DialogFragment implements Target, View.OnClickListener {

        View rootView;
        String startDate;
        int maxDays;
        Button createNew;
        Button selectMeal;
        public int nbrButton = 1;

        public handleCreateNewPlanDialog2() {
        }

        public handleCreateNewPlanDialog2(String startDate, int maxDays) {
            this.startDate = startDate;
            this.maxDays = maxDays;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // getActivity().getWindow() is the host activity's window. Its visible frame sets the
            // width at 90 %, for example 972 px on a 1080 px frame.
            Rect displayRectangle = new Rect();
            Window window = getActivity().getWindow();
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            rootView = inflater.inflate(R.layout.meal_plan_create_new_meal_plan, container, false);
            rootView.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (displayRectangle.width() * 0.9f),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(params);
            TextView date = (TextView) rootView.findViewById(R.id.date);
            date.setText("Starting Day: " + startDate);
            createNew = (Button) rootView.findViewById(R.id.create_new);
            createNew.setOnClickListener(this);
            selectMeal = (Button) rootView.findViewById(R.id.select_meal);
            selectMeal.setOnClickListener(this);
            rootView.findViewById(R.id.cancel).setOnClickListener(this);
            return rootView;
        }

        @Override
        public Point getPoint() {
            // Both branches read views set in onCreateView, so the dialog must have built its view
            // before a showcase asks for its point.
            Point point = null;
            switch (nbrButton) {
                case 0:
                    point = new ViewTarget(createNew).getPoint();
                    break;
                default:
                    point = new ViewTarget(selectMeal).getPoint();
                    break;
            }
            return point;
        }

        @Override
        public void onClick(View v) {
            // Same three actions as the plain dialog in handleCreateNewPlanDialog, but the
            // transactions go through MainActivity.mFragmentManager and the month comes from the
            // static ccalendar.
            switch (v.getId()) {
                case R.id.create_new:
                    Fragment fragment = MealPlanSetting.newInstance(startDate, "" + ccalendar.get(Calendar.MONTH), maxDays, 0);
                    MainActivity.mFragmentManager.beginTransaction().add(R.id.Frame_Layout_main, fragment).addToBackStack(null).commit();
                    this.dismiss();
                    break;
                case R.id.select_meal:
                    Fragment templateFragment = MealPlanCreateFromTemplate.newInstance(startDate, "" + ccalendar
                            .get(Calendar.MONTH), maxDays);
                    MainActivity.mFragmentManager.beginTransaction().add(R.id.Frame_Layout_main, templateFragment).addToBackStack(null).commit();
                    this.dismiss();
                    break;
                case R.id.cancel:
                    this.dismiss();
                    break;
            }
        }
    }
}
