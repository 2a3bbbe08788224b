package com.dortanor.medlink.vivernext.Fragments.mealPlan;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Models.DateEntity;
import com.dortanor.medlink.vivernext.Models.MainMealEntity;
import com.dortanor.medlink.vivernext.Models.MealDataEntity;
import com.dortanor.medlink.vivernext.Models.MealEntity;
import com.dortanor.medlink.vivernext.Models.MealRecipeEntity;
import com.dortanor.medlink.vivernext.Persistance.MainMealBDD;
import com.dortanor.medlink.vivernext.Persistance.MealBDD;
import com.dortanor.medlink.vivernext.Persistance.MealDataBDD;
import com.dortanor.medlink.vivernext.Persistance.MealRecipeBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.DropDownMealPlan;
import com.dortanor.medlink.vivernext.utils.MealPlanCalendarTextView;
import com.dortanor.medlink.vivernext.utils.MenuHandler;
import com.dortanor.medlink.vivernext.utils.SharedData;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * MealPlanPage is the page where meals and recipes are added to a meal plan.
 * The plan can be edited here or from the setting button.
 */
public class MealPlanPage extends Fragment implements View.OnClickListener, Target {

    /**
     * ID of the meal plan shown by this page.
     */
    public int mealPlanId = -1;

    /**
     * init Parameters of the meal plan that we want to load, this page is loaded from multiple places.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Read from the arguments. Above 0 it hides the save button and the weekday row and numbers
     * the days from 1.
     */
    private int isTemplate;

    /**
     * Useful data that are needed to be here MealPlanPage.
     */
    private MealPlanCalendarTextView selectedDayView = null;
    private TextView addmealButton = null;
    private ArrayList<MealEntity> meals;

    private HorizontalScrollView horizontalScrollView;

    private LinearLayout dropDownLayout;
    private ArrayList<String> previousListMeal = new ArrayList<>();

    private MainMealEntity mainMealEntity;
    private ColorStateList checkBoxTint;

    private LinearLayout layoutDays;

    private ArrayList<MealEntity> currentMealsList;

    private Drawable roundBacround;
    private float scale;

    private TextView title;
    private DateEntity dateEntity;

    private ImageButton settingButton;
    private ImageButton saveButton;

    /**
     * -1 when no day is passed.
     */
    private int selectedDay = -1;

    /**
     * Static, so it outlives this page and is shared by all instances.
     */
    public static DropDownMealPlan firstDropDown = null;

    /**
     * Number of filler cells shown before and after the period.
     */
    private final static int extraDays = 4;

    //////////// Method ////////////

    /**
     * Used when we want to create a meal plan from the list or template adapters.
     *
     * @param mealPlanId  meal plan ID.
     * @param isTemplate  from the template or meal plan
     * @param selectedDay day of the month to show, or -1.
     * @return MealPlanPage.
     */
    public static MealPlanPage newInstance(int mealPlanId, int isTemplate, int selectedDay) {
        // selectedDay is a day of the month that replaces the plan's start day. A value of -1 keeps
        // the start day and also changes what the back button does.
        MealPlanPage fragment = new MealPlanPage();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, mealPlanId);
        args.putInt(ARG_PARAM2, isTemplate);
        args.putInt(ARG_PARAM3, selectedDay);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needed by the Fragment, not need to modify.
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mealPlanId = getArguments().getInt(ARG_PARAM1);
            isTemplate = getArguments().getInt(ARG_PARAM2);
            selectedDay = getArguments().getInt(ARG_PARAM3);
            // Static hand-off for other screens, set only when arguments exist.
            SharedData.idMealPlan = mealPlanId;
            SharedData.mealPlanPage = this;
        }
    }

    /**
     * Needed by the Fragment, not need to modify.
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return rootView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_meal_plan_page, container, false);
        new MenuHandler(rootview);
        rootview.findViewById(R.id.meal_plan_back_button).setOnClickListener(this);
        horizontalScrollView = (HorizontalScrollView) rootview.findViewById(R.id.horizontal_scroll);

        // Changing the checkbox color
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_checked},
                new int[]{-android.R.attr.state_pressed}
        };
        int[] colors = new int[]{
                getResources().getColor(R.color.meal_plan_main),
                getResources().getColor(R.color.meal_plan_main),
                getResources().getColor(R.color.meal_plan_text_cancel_button),
                getResources().getColor(R.color.meal_plan_text_cancel_button),
                getResources().getColor(R.color.meal_plan_text_cancel_button)
        };
        checkBoxTint = new ColorStateList(states, colors);
        roundBacround = getResources().getDrawable(R.drawable.meal_plan_round_layout);
        scale = getResources().getDisplayMetrics().density;
        dropDownLayout = (LinearLayout) rootview.findViewById(R.id.meal_dropdown);
        MainMealBDD mainMealBDD = new MainMealBDD(getActivity());
        mainMealBDD.open();
        mainMealEntity = mainMealBDD.selectOne(mealPlanId);
        mainMealBDD.close();
        // The value 3 hides the setting button, and any other value wires it.
        if (mainMealEntity.getIsTemplate() != 3) {
            settingButton = (ImageButton) rootview.findViewById(R.id.meal_plan_setting);
            settingButton.setOnClickListener(this);
        } else
            rootview.findViewById(R.id.meal_plan_setting).setVisibility(View.GONE);

        // Previously created meal names of this meal plan
        MealDataBDD mealDataBDD = new MealDataBDD(getActivity());
        mealDataBDD.open();
        previousListMeal = mealDataBDD.getCustomMealPlan(mainMealEntity.getId());
        // These are static fields of DropDownMealPlan, so clearing them here affects every
        // instance; the next dropdown reloads this plan's own items and beverages.
        DropDownMealPlan.listOfRecipeTxt = null;
        DropDownMealPlan.listOfBevergesTxt = null;
        mealDataBDD.close();
        title = (TextView) rootview.findViewById(R.id.meal_plan_title);
        saveButton = (ImageButton) rootview.findViewById(R.id.meal_plan_save);
        if (isTemplate > 0) {
            saveButton.setVisibility(View.GONE);
            rootview.findViewById(R.id.meal_plan_page_template_title).setVisibility(View.VISIBLE);
        } else
            saveButton.setOnClickListener(this);

        layoutDays = (LinearLayout) rootview.findViewById(R.id.meal_days);
        dateEntity = new DateEntity();
        // A passed day replaces the start day, and the calendar passes the month and year it
        // shows; otherwise they come from the plan. updateDaysView compares against this day, so
        // it has to be set before that call.
        if (selectedDay > -1)
            dateEntity.setDay(selectedDay);
        else
            dateEntity.setDay(mainMealEntity.getStartDay());

        dateEntity.setMonth(getArguments().getInt("month", mainMealEntity.getStartMonth()));
        dateEntity.setYear(getArguments().getInt("year", mainMealEntity.getStartYear()));

        // Meals must be loaded before updateDaysView reads them for the dots, and updateDaysView
        // must set selectedDayView before any click can use it.
        updateMealsList(); // Populate meals From Data BD.
        updateDaysView(); // Populate Items Of Main days from the Meal Plan.
        populateView(dateEntity, true);

        addmealButton = (TextView) rootview.findViewById(R.id.meal_plan_add_meal);
        addmealButton.setOnClickListener(this);
        return rootview;
    }

    /**
     * Set Clicked Listener for all the relative buttons on the fragment.
     *
     * @param v View.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.meal_plan_back_button:
                // -1 means no day was passed to newInstance, and such a page is swapped for
                // MealPlanMain. A page opened with a day was pushed on the back stack, so it is
                // popped instead.
                if (selectedDay == -1) { // Back button when we go back the meal plan fragment.
                    Fragment mFragment = new MealPlanMain();
                    MainActivity.mFragmentManager.beginTransaction()
                            .replace(R.id.Frame_Layout_main, mFragment)
                            .commit();
                }
                // MealPlanPage was added to the back stack.
                else
                    getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.meal_plan_save:
                saveAsTemplateDialog();
                break;
            case R.id.meal_plan_setting:
                // Set again before settings open, so the static reference names this page even if
                // another page replaced it since onCreate.
                SharedData.mealPlanPage = this;
                getFragmentManager().beginTransaction()
                        .add(R.id.Frame_Layout_main, MealPlanSetting.newSettingChange(mainMealEntity))
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.meal_plan_add_meal:
                handleCreateNewPlanDialog();
                break;
            default:
                if (v instanceof MealPlanCalendarTextView) { // Loading the days from the Meal Calendar.

                    // Below API 16 the highlight does not move, but the date and the dropdowns
                    // below are still updated.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                        // Set default values to preivous selected day.
                        selectedDayView.setBackroundPicture(customView(getResources().getColor(R.color.white)));
                        selectedDayView.setTextColor(R.color.black);
                        if (selectedDayView.isVisibleSmallBackround())
                            selectedDayView.setSmallBackroundPicture(customView(getResources().getColor(R.color.meal_plan_main)));

                        // Set Selected Id as current Item Selected.
                        selectedDayView = (MealPlanCalendarTextView) v;

                        // Set different colors.
                        selectedDayView.setBackroundPicture(customView(getResources().getColor(R.color.meal_plan_main)));
                        selectedDayView.setTextColor(R.color.white);
                        if (selectedDayView.isVisibleSmallBackround())
                            selectedDayView.setSmallBackroundPicture(customView(getResources().getColor(R.color.white)));
                    }
                    // Only period cells carry an integer tag and this listener, so filler and
                    // weekday cells never reach here.
                    dateEntity = getDate((Integer) v.getTag());
                    populateView(dateEntity, true);
                }
        }
    }

    /**
     * Same Purpose us MealPlanCalendarMain.
     */
    public void updateDaysView() {
        layoutDays.removeAllViews();
        LinearLayout ll;
        LinearLayout.LayoutParams params;
        MealPlanCalendarTextView TexDays; // a column that contain Monday, Tuesday ...
        MealPlanCalendarTextView TextViewContenuDays; //a Second column that contain the days(dimanche=22 , Lundi=23 ...)
        Calendar gcal = Calendar.getInstance(); // A calender to take the date.
        // Stored months go straight into Calendar.MONTH, so they, and the meal months compared
        // below, use Calendar's zero-based scale.
        gcal.set(Calendar.DAY_OF_MONTH, mainMealEntity.getStartDay()); //date début de la période dans le calendar.
        gcal.set(Calendar.MONTH, mainMealEntity.getStartMonth());
        gcal.set(Calendar.YEAR, mainMealEntity.getStartYear());

        int i;
        String[] daysOfWeek = new String[]{"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

        title.setText(mainMealEntity.getName());
        // The row holds extraDays filler cells, then one cell per day of the period, then
        // extraDays more. With start day 10 and period 3 it reads 6 7 8 9 | 10 11 12 | 13 14 15
        // 16. Only the middle cells get a tag and a click listener.
        gcal.add(Calendar.DAY_OF_YEAR, -extraDays);
        for (i = 0; i < extraDays; i++) {
            ll = new LinearLayout(getContext());
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(params);
            ll.setOrientation(LinearLayout.VERTICAL);
            if (isTemplate == 0) {
                TexDays = new MealPlanCalendarTextView(getContext());
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the -1 and the array
                // starting at SUN.
                TexDays.settextContent(daysOfWeek[gcal.get(Calendar.DAY_OF_WEEK) - 1]);
                TexDays.setBackroundColor(R.color.meal_plan_main);
                TexDays.setTextColor(R.color.white);
                TexDays.setBackgroundColor(getResources().getColor(R.color.meal_plan_main));
                TexDays.setClickable(false);
                ll.addView(TexDays);
            }
            TextViewContenuDays = new MealPlanCalendarTextView(getContext());
            if (isTemplate > 0)
                TextViewContenuDays.settextContent(" ");
            else
                TextViewContenuDays.settextContent("" + gcal.get(Calendar.DAY_OF_MONTH));
            TextViewContenuDays.setTextColor(R.color.meal_plan_text_cancel_button);
            ll.addView(TextViewContenuDays);
            layoutDays.addView(ll);
            gcal.add(Calendar.DAY_OF_YEAR, 1);
        }

        for (i = 0; i < mainMealEntity.getPeriod(); i++) {
            ll = new LinearLayout(getContext());
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(params);
            ll.setOrientation(LinearLayout.VERTICAL);
            if (isTemplate == 0) {
                TexDays = new MealPlanCalendarTextView(getContext());
                TexDays.settextContent(daysOfWeek[gcal.get(Calendar.DAY_OF_WEEK) - 1]);
                TexDays.setBackroundColor(R.color.meal_plan_main);
                TexDays.setTextColor(R.color.white);
                TexDays.setBackgroundColor(getResources().getColor(R.color.meal_plan_main));
                TexDays.setClickable(false);
                ll.addView(TexDays);
            }
            TextViewContenuDays = new MealPlanCalendarTextView(getContext());
            // Template days show their 1-based position instead of a date.
            if (isTemplate > 0)
                TextViewContenuDays.settextContent("  " + (i + 1) + "  ");
            else
                TextViewContenuDays.settextContent("" + gcal.get(Calendar.DAY_OF_MONTH));
            // The tag is the offset from the plan start, and onClick hands it to getDate to
            // rebuild the full date.
            TextViewContenuDays.setTag(i);
            TextViewContenuDays.setOnClickListener(this);

            // A one-day period gets the full dotted frame. Otherwise the first, last and middle
            // cells get the left, right and center pieces.
            if (i == 0) { // point at start
                if (mainMealEntity.getPeriod() == 1) // point full
                    TextViewContenuDays.setMainBackroundPictur(R.drawable.meal_plan_pointillefull);
                else // point left
                    TextViewContenuDays.setMainBackroundPictur(R.drawable.meal_plan_pointilleleft);
            } else if (i == mainMealEntity.getPeriod() - 1) // point at end
                TextViewContenuDays.setMainBackroundPictur(R.drawable.meal_plan_pointilleright);
            else
                TextViewContenuDays.setMainBackroundPictur(R.drawable.meal_plan_pointillecenter);

            // The matching cell becomes selectedDayView, which onClick,
            // updateCurrentSmallBackround and resetView then draw on.
            if (gcal.get(Calendar.DAY_OF_MONTH) == dateEntity.getDay()) { // Add Round Bacround
                selectedDayView = TextViewContenuDays;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    TextViewContenuDays.setTextColor(R.color.white);
                // mutate() detaches this drawable's state from other drawables loaded from the
                // same resource, so recoloring it does not spread to them.
                TextViewContenuDays.setBackroundPicture(roundBacround.mutate());
            }
            // Only a meal with at least one recipe marks the day with a dot, and the first match
            // is enough.
            for (MealEntity meal : meals) { // A small point that appear when we have item (repas) created on this day.
                if (meal.getDay() == gcal.get(Calendar.DAY_OF_MONTH) && meal.getMonth() == gcal.get(Calendar.MONTH) && meal.getYear() == gcal.get(Calendar.YEAR)
                        && meal.getRecipesListSize() > 0) { // Don't forget getRecipesListSize() because a day can have meals empty.
                    // The dot is white on the selected day, whose background is the main color,
                    // and the main color on every other day.
                    if (gcal.get(Calendar.DAY_OF_MONTH) != dateEntity.getDay()) // The Small backroung small point, in the case it appear in the selected day, it will be white.
                        TextViewContenuDays.setSmallBackroundPicture(customView(getResources().getColor(R.color.meal_plan_main)));
                    else
                        TextViewContenuDays.setSmallBackroundPicture(customView(getResources().getColor(R.color.white)));
                    break;
                }
            }
            ll.addView(TextViewContenuDays);

            layoutDays.addView(ll);

            gcal.add(Calendar.DAY_OF_YEAR, 1);
        }

        for (i = 0; i < extraDays; i++) {
            ll = new LinearLayout(getContext());
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(params);
            ll.setOrientation(LinearLayout.VERTICAL);
            if (isTemplate == 0) {
                TexDays = new MealPlanCalendarTextView(getContext());
                TexDays.settextContent(daysOfWeek[gcal.get(Calendar.DAY_OF_WEEK) - 1]);
                TexDays.setBackroundColor(R.color.meal_plan_main);
                TexDays.setTextColor(R.color.white);
                TexDays.setBackgroundColor(getResources().getColor(R.color.meal_plan_main));
                TexDays.setClickable(false);
                ll.addView(TexDays);
            }
            TextViewContenuDays = new MealPlanCalendarTextView(getContext());
            if (isTemplate > 0)
                TextViewContenuDays.settextContent(" ");
            else
                TextViewContenuDays.settextContent("" + gcal.get(Calendar.DAY_OF_MONTH));
            TextViewContenuDays.setTextColor(R.color.meal_plan_text_cancel_button);
            ll.addView(TextViewContenuDays);
            layoutDays.addView(ll);
            gcal.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /**
     * Get the selected day.
     *
     * @param dayOffset , date of the day in period (equal a number of day from the start day of the meal plan).
     * @return a date (day/month/year) instead of number of day.
     */
    private DateEntity getDate(int dayOffset) {
        // Offset 0 is the start date, and Calendar.add carries across month and year ends. Start
        // day 30, month 0 and offset 3 give day 2, month 1.
        DateEntity dateEntity = new DateEntity();
        Calendar gcal = Calendar.getInstance();
        gcal.set(Calendar.DAY_OF_MONTH, mainMealEntity.getStartDay()); //date début de la période dans le calendar.
        gcal.set(Calendar.MONTH, mainMealEntity.getStartMonth());
        gcal.set(Calendar.YEAR, mainMealEntity.getStartYear());
        gcal.add(Calendar.DAY_OF_YEAR, dayOffset);
        dateEntity.setDay(gcal.get(Calendar.DAY_OF_MONTH));
        dateEntity.setMonth(gcal.get(Calendar.MONTH));
        dateEntity.setYear(gcal.get(Calendar.YEAR));
        return dateEntity;
    }

    /**
     * Extract the meals list of this meal plan from the data base.
     */
    private void updateMealsList() {
        MealBDD mealBDD = new MealBDD(getActivity());
        mealBDD.open();
        meals = mealBDD.selectByMeal(mainMealEntity.getId(), true);
        mealBDD.close();
    }

    public DropDownMealPlan getFirstDropdDown() {
        return firstDropDown;
    }

    /**
     * Populate the meals list from the selected day with all the recipe that corresponding to the meal.
     *
     * @param date day selected.
     */
    private void populateView(DateEntity date, boolean openDropdown) {
        // Each rebuild clears any recipe selection and re-enables the sliding menu.
        SharedData.isFromMealPlan = false;
        SharedData.recipe = null;
        MainActivity.menu.setSlidingEnabled(true);
        dropDownLayout.removeAllViews();
        currentMealsList = new ArrayList<>();
        // Dropdowns and currentMealsList are filled together, in the order of meals. Child i of
        // dropDownLayout and currentMealsList.get(i) are therefore the same meal, and
        // deleteDropDown and orderDropDown index both by that.
        for (MealEntity meal : meals)
            if (meal.getDay() == date.getDay() && meal.getMonth() == date.getMonth() && meal.getYear() == date.getYear()) {
                DropDownMealPlan dd = new DropDownMealPlan(getContext(), null, meal.getName(),
                        meal.getRecipes(), meal.getId(), getActivity(), this, mainMealEntity.getId());
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dd.setId(meal.getId());
                dd.setLayoutParams(param);
                // The flag works the other way round: false calls openList() on every dropdown,
                // and true leaves them as built. After meals are added, false is passed so the
                // day's lists come up open.
                if (!openDropdown) {
                    dd.openList();
                }
                // firstDropDown is static and is only taken while null. It keeps the first
                // dropdown built since the last resetView, even across pages, and getPoint targets
                // its arrow.
                if (firstDropDown == null)
                    firstDropDown = dd;
                dropDownLayout.addView(dd);
                currentMealsList.add(meal);
            }
    }

    /**
     * The method that delete a the meals from the data base and also the recipes that are find in it.
     *
     * @param idMeal meal  id.
     */
    public void deleteDropDown(int idMeal) {
        DropDownMealPlan dropdown;
        try {
            for (int i = 0; i < dropDownLayout.getChildCount(); i++) {
                dropdown = (DropDownMealPlan) dropDownLayout.getChildAt(i);
                if (dropdown.getId() == idMeal) {
                    // Remove Dropdown
                    dropDownLayout.removeViewAt(i);
                    // Remove meal and Recipes from database
                    MealBDD mealBDD = new MealBDD(getActivity());
                    mealBDD.open();
                    mealBDD.removeMealAndChild(idMeal, false);
                    mealBDD.close();
                    updateMealsList();
                }
                // Index i has to name the same meal in dropDownLayout and in currentMealsList.
                // populateView adds to both in the same order, which keeps them aligned.
                if (currentMealsList.get(i).getId() == idMeal)  // Remove element in the list (without updating from scratch especially for the database)
                    currentMealsList.remove(i);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The method which order the meal, Move up or Move down depending which one selected.
     *
     * @param id meal  id.
     * @param up if true move up else down.
     */
    public void orderDropDown(int id, boolean up) {
        int i;
        int moveIndex = -1;
        try {
            // Find Drop Down
            for (i = 0; i < currentMealsList.size(); i++) {
                if (currentMealsList.get(i).getId() == id) {
                    moveIndex = i;
                    break;
                }
            }
            MealBDD mealBDD = new MealBDD(getActivity());
            mealBDD.open();
            // Modifier le order
            if (moveIndex > 0 && up) {
                MealEntity meal1 = currentMealsList.get(moveIndex);
                MealEntity meal2 = currentMealsList.get(moveIndex - 1);
                int order1 = meal1.getOrderBy();
                int order2 = meal2.getOrderBy();
                meal2.setOrderBy(order1);
                meal1.setOrderBy(order2);
                mealBDD.updateMeal(meal2);
                mealBDD.updateMeal(meal1);
            }
            // The last meal cannot move down.
            if (moveIndex >= 0 && moveIndex < currentMealsList.size() - 1 && !up) {
                MealEntity meal1 = currentMealsList.get(moveIndex);
                MealEntity meal2 = currentMealsList.get(moveIndex + 1);
                int order1 = meal1.getOrderBy();
                int order2 = meal2.getOrderBy();
                meal1.setOrderBy(order2);
                meal2.setOrderBy(order1);
                mealBDD.updateMeal(meal2);
                mealBDD.updateMeal(meal1);
            }

            // Both rows are written before the meals are reloaded in their new order and the view
            // is rebuilt from them.
            mealBDD.close();
            // Refresh
            updateMealsList();
            populateView(dateEntity, true);
        } catch (Exception e) {
        }
    }

    /**
     * Show a dialog listing the previously created meal names as checkboxes; the checked ones are added
     * as meals of the selected day. New names can be typed in and are saved for this meal plan.
     */
    private void handleCreateNewPlanDialog() {
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.meal_plan_add_new_meal, null);
        // The dialog is at least 90% of the visible window frame, so a 1080 x 1920 frame gives a
        // minimum of 972 x 1728.
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        layout.setMinimumHeight((int) (displayRectangle.height() * 0.9f));
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();

        final EditText txt = (EditText) dialog.findViewById(R.id.meal_plan_add_txt);
        // A RadioGroup only makes RadioButtons mutually exclusive, so these CheckBoxes can be
        // checked together.
        final RadioGroup mealChoices = (RadioGroup) dialog.findViewById(R.id.meal_plan_add_layout);
        for (String mealName : previousListMeal) {
            CheckBox mealCheckBox = new CheckBox(getContext());
            // setTextSize(float) takes sp, so at density 3 this is 18sp.
            mealCheckBox.setTextSize(6 * scale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mealCheckBox.setButtonTintList(checkBoxTint);
            mealCheckBox.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mealCheckBox.setText(mealName);
            mealCheckBox.setPadding(15, 15, 15, 15);
            mealCheckBox.setTextColor(getResources().getColor(R.color.meal_plan_text_cancel_button));
            mealChoices.addView(mealCheckBox);
        }

        dialog.findViewById(R.id.meal_plan_add_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // Add meal for the dialog list
                String message = txt.getText().toString();
                // Empty text is ignored. Names are not checked against existing ones, so a repeat
                // is stored and listed again.
                if (!message.equals("")) {
                    CheckBox mealCheckBox = new CheckBox(getActivity());
                    mealCheckBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    mealCheckBox.setText(message);
                    mealCheckBox.setPadding(15, 15, 15, 15);
                    mealCheckBox.setTextColor(getResources().getColor(R.color.meal_plan_text_cancel_button));
                    mealCheckBox.setTextSize(6 * scale);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        mealCheckBox.setButtonTintList(checkBoxTint);
                    mealCheckBox.setChecked(true); // default now is checked
                    mealChoices.addView(mealCheckBox);

                    txt.setText("");

                    MealDataBDD mealDataBDD = new MealDataBDD(getActivity());
                    mealDataBDD.open();
                    MealDataEntity mealDataEntity = new MealDataEntity();
                    mealDataEntity.setData(message);
                    mealDataEntity.setForgeingKey(mainMealEntity.getId());
                    mealDataEntity.setType(1);
                    mealDataBDD.insert(mealDataEntity);
                    mealDataBDD.close();

                    // Also kept in the in-memory list, so reopening the dialog from this view
                    // shows it without a reload.
                    previousListMeal.add(message);
                }
            }
        });
        dialog.findViewById(R.id.meal_plan_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // Add the checked meals to the Meals List.
                MealBDD mealBDD = new MealBDD(getActivity());
                mealBDD.open();
                CheckBox mealCheckBox;
                // Every child is cast to CheckBox, so nothing else may be added to this group.
                for (int i = 0; i < mealChoices.getChildCount(); i++) {
                    mealCheckBox = (CheckBox) mealChoices.getChildAt(i);
                    if (mealCheckBox.isChecked()) {
                        MealEntity meal = new MealEntity();
                        meal.setIdMainMeal(mealPlanId);
                        meal.setDay(dateEntity.getDay());
                        meal.setMonth(dateEntity.getMonth());
                        meal.setYear(dateEntity.getYear());
                        // New meals go after the existing ones. currentMealsList grows inside the
                        // loop, so with 2 meals present and 2 boxes checked the new ones get 2 and
                        // 3.
                        meal.setOrderBy(currentMealsList.size());
                        meal.setName(mealCheckBox.getText().toString());
                        // Also added to meals, because populateView rebuilds from meals and not
                        // from the database.
                        meals.add(meal);
                        mealBDD.insert(meal, false);
                        currentMealsList.add(meal);
                    }
                }
                dialog.dismiss();
                mealBDD.close();
                populateView(dateEntity, false); // Populate a new List
            }
        });
        dialog.findViewById(R.id.meal_plan_add_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // Cancel Dialog
                dialog.dismiss();
            }
        });
    }

    /**
     * Show a dialog that the user can save the current Mealplan as a template
     */
    private void saveAsTemplateDialog() {
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.meal_plan_save, null);
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
        // The hint shows until the user closes it once, and the flag is then stored with a
        // synchronous commit.
        boolean messageDismissed = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean("saveTemplateMessage", false);
        if (!messageDismissed) {
            dialog.findViewById(R.id.save_dialog_message).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.save_dialog_close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // Hide the message and don't show it again
                    dialog.findViewById(R.id.save_dialog_message).setVisibility(View.INVISIBLE);
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("saveTemplateMessage", true);
                    editor.commit();
                }
            });
        }
        dialog.findViewById(R.id.save_as_template).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only a plan whose value is 0 is converted and copied, but the toast appears
                // either way.
                if (mainMealEntity.getIsTemplate() == 0) {
                    mainMealEntity.setIsTemplate(1);
                    saveAsTemplate(); // Save the template as separate object
                }
                Toast.makeText(getActivity(), "Meal Plan Saved As Template ", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Save current mealplan as template (saved in the template section in the app).
     */
    public void saveAsTemplate() {

        // Preparation Template
        updateMealsList();
        // meals was reloaded just above, so the copy reflects what is in the database.
        MainMealEntity mealTemp = new MainMealEntity();
        mealTemp.setName(mainMealEntity.getName());
        mealTemp.setPeriod(mainMealEntity.getPeriod());
        // Templates start at day 1, month 1, year 1900. Calendar reads month 1 as February, so
        // template day i is 1 February 1900 plus i; for example, i = 30 gives day 3, month 2.
        mealTemp.setStartYear(1900);
        mealTemp.setStartDay(1);
        mealTemp.setStartMonth(1);
        // The copy gets the value 2.
        mealTemp.setIsTemplate(2);
        // Insert Template
        MainMealBDD mainMealBDD = new MainMealBDD(getActivity());
        mainMealBDD.open();
        // Writes the original plan back, including the value the caller set before this call.
        mainMealBDD.updateMainMeal(mainMealEntity);
        // The template's id comes from this insert and must exist before its meals are linked to
        // it.
        mealTemp.setId(mainMealBDD.insert(mealTemp, false));
        mainMealBDD.close();
        // Start Save the template meals
        Calendar gTemplate = Calendar.getInstance();
        gTemplate.set(Calendar.DAY_OF_MONTH, mealTemp.getStartDay()); //date début de la période dans le calendar.
        gTemplate.set(Calendar.MONTH, mealTemp.getStartMonth());
        gTemplate.set(Calendar.YEAR, mealTemp.getStartYear());
        ArrayList<MealRecipeEntity> mealRecipeEntities;
        MealBDD mealBDD = new MealBDD(getActivity());
        mealBDD.open();
        MealRecipeBDD mealRecipeBDD = new MealRecipeBDD(getActivity());
        mealRecipeBDD.open();
        // Offset i maps original day i onto template day i, and gTemplate advances in step with i.
        for (int i = 0; i < mealTemp.getPeriod(); i++) { // From start to finish of the template period
            DateEntity mainDate = getDate(i);
            for (MealEntity meal : meals) {
                if (meal.getDay() == mainDate.getDay() && meal.getMonth() == mainDate.getMonth() && meal.getYear() == mainDate.getYear()) { // inser meal
                    // The loaded MealEntity objects themselves are rewritten and inserted, so
                    // meals holds template dates and ids until it is reloaded below.
                    meal.setDay(gTemplate.get(Calendar.DAY_OF_MONTH));
                    meal.setMonth(gTemplate.get(Calendar.MONTH));
                    meal.setYear(gTemplate.get(Calendar.YEAR));
                    meal.setIdMainMeal(mealTemp.getId());
                    mealBDD.insert(meal, false);
                    // insert recipe
                    mealRecipeEntities = new ArrayList<>();
                    mealRecipeEntities.addAll(meal.getRecipes());
                    for (MealRecipeEntity mR : mealRecipeEntities) {
                        // Each recipe object is relinked to the meal's id after the meal's insert.
                        mR.setIdMeal(meal.getId());
                        mealRecipeBDD.insert(mR, false);
                    }
                }
            }
            gTemplate.add(Calendar.DAY_OF_YEAR, 1);
        }
        mealBDD.close();
        mealRecipeBDD.close();
        // The plan's own meals again, and the shown day rebuilt from them.
        updateMealsList();
        populateView(dateEntity, true);
    }

    public GradientDrawable customView(int backgroundColor) {
        GradientDrawable shape = new GradientDrawable();
        // Eight values give an x and a y radius for each corner, 30dp each, which is 60px at
        // density 2.
        shape.setCornerRadii(new float[]{scale * 30, scale * 30, scale * 30, scale * 30, scale * 30, scale * 30, scale * 30, scale * 30});
        shape.setColor(backgroundColor);
        return shape;
    }

    public void updateCurrentSmallBackround() {
        updateMealsList();
        boolean find = false;
        // This requires a MealPlanCalendarMain under the tag "mealplanfrag" in the activity's
        // fragment manager.
        MealPlanCalendarMain calendarFragment = (MealPlanCalendarMain) getActivity().getSupportFragmentManager().findFragmentByTag("mealplanfrag");
        calendarFragment.refreshCalendar();
        // The dot turns white on the selected day if any meal there has recipes, and is hidden
        // otherwise.
        for (MealEntity meal : meals) {
            if (meal.getDay() == dateEntity.getDay() && meal.getMonth() == dateEntity.getMonth() && meal.getYear() == dateEntity.getYear()
                    && meal.getRecipesListSize() > 0) {
                selectedDayView.setSmallBackroundPicture(customView(getResources().getColor(R.color.white)));
                find = true;
                break;
            }
        }
        if (!find && selectedDayView.isVisibleSmallBackround())
            selectedDayView.hideSmallBackround();
    }

    public void resetView() {
        updateMealsList();
        // Cleared before populateView, so firstDropDown becomes the first dropdown of the rebuilt
        // list.
        firstDropDown = null;
        boolean find = false;
        // Hide all selected recipe
        SharedData.isFromMealPlan = false;
        MainActivity.menu.setSlidingEnabled(true);
        SharedData.recipe = null;
        // The same status bar color is applied through the window on Lollipop and through the tint
        // manager below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(Color.parseColor("#ff03B5CC"));
        } else {
            MainActivity.tintManager.setTintColor(Color.parseColor("#ff03B5CC"));
        }
        populateView(dateEntity, true);
        for (MealEntity meal : meals) {
            if (meal.getDay() == dateEntity.getDay() && meal.getMonth() == dateEntity.getMonth() && meal.getYear() == dateEntity.getYear()
                    && meal.getRecipesListSize() > 0) {
                selectedDayView.setSmallBackroundPicture(customView(getResources().getColor(R.color.white)));
                find = true;
                break;
            }
        }
        if (!find && selectedDayView.isVisibleSmallBackround()) {
            selectedDayView.hideSmallBackround();
        }
    }

    @Override
    public Point getPoint() {
        // Target for the showcase view. It needs firstDropDown set, which takes at least one meal
        // shown since the last reset.
        return new ViewTarget(getFirstDropdDown().arrow).getPoint();
    }
}
