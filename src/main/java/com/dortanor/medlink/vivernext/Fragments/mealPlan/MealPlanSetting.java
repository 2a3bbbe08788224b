/*
 * Lets the user create a meal plan, or edit a saved one, by choosing which meals each day holds
 * and how many days the plan lasts, then writes the plan and its per-day meal rows to the
 * database. The factory used sets the mode: newInstance passes a start date, a day limit and a
 * template flag for a new plan, and newSettingChange passes the saved plan. onCreate reads these
 * back, and onCreateView uses a saved plan to prefill the name, switches, period and date. Each
 * meal is a Switch built by inflateMealView and kept in toggleButtons, with its name and saved row
 * id stored as tags. continueMethod reads those switches and the seek bar to insert, trim or
 * extend rows, then opens the new plan's page or refreshes the shared page and goes back.
 */
package com.dortanor.medlink.vivernext.Fragments.mealPlan;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.dortanor.medlink.vivernext.Models.MainMealEntity;
import com.dortanor.medlink.vivernext.Models.MealDataEntity;
import com.dortanor.medlink.vivernext.Models.MealEntity;
import com.dortanor.medlink.vivernext.Persistance.MainMealBDD;
import com.dortanor.medlink.vivernext.Persistance.MealBDD;
import com.dortanor.medlink.vivernext.Persistance.MealDataBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.SharedData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MealPlanSetting extends Fragment implements View.OnClickListener
        , Target {
    /**
     * Bundle keys: 1 and 2 hold the start day text and the month, 3 the day limit and 4 the
     * template flag, all set by newInstance; 5 holds the saved plan from newSettingChange.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    /**
     * Upper bound for the seek bar maximum; a maxDays above it, or zero or less, leaves the
     * layout's own maximum in place.
     */
    private static final int nbrMaxDAys = 31;
    /**
     * When editing, this holds the date in the "EEEE dd MMMM yyyy" shape. For a new plain plan,
     * continueMethod splits it on spaces and reads token 1 as the day and token 3 as the year, so
     * it needs at least four space-separated tokens.
     */
    private String startDay;
    /**
     * Month as numeric text, parsed with Integer.parseInt for a new plain plan and stored as
     * given.
     */
    private String startMonth;
    private int maxDays;
    private TextView name;
    private LinearLayout layout;
    /**
     * One switch per meal row, in the order the rows were added. Each switch carries the meal name
     * under R.string.arg1 and the saved row id, or -1, under R.string.arg2.
     */
    private ArrayList<Switch> toggleButtons = new ArrayList<Switch>();
    private TextView mealTxt;
    private TextView seekBarValue;
    private TextView continueTextView;
    /**
     * Any value of 2 or more hides the start-day picker; 2 also makes continueMethod save the plan
     * as a template with a fixed date.
     */
    private int isTemplate;
    private SeekBar seekBar;
    private Button startMealPlan;
    private MainMealEntity mainMeal = null;
    /**
     * Rows of the edited plan, loaded in onCreateView only when mainMeal is set; continueMethod
     * reads this list only on that path.
     */
    private ArrayList<MealEntity> meals;
    /**
     * Selects which view getPoint returns: 0 the name field, 1 the day plan text, and any other
     * value the continue button.
     */
    public int nbrTarget = 0;

    public static MealPlanSetting newInstance(String startDay, String startMonth, int maxNbr, int isTemplate) {
        MealPlanSetting fragment = new MealPlanSetting();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, startDay);
        args.putString(ARG_PARAM2, startMonth);
        args.putInt(ARG_PARAM3, maxNbr);
        args.putInt(ARG_PARAM4, isTemplate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the plan goes into the bundle, so onCreate reads null strings and zero ints for the
     * other keys. onCreateView then takes the date, the flag and the day limit from the plan.
     */
    public static MealPlanSetting newSettingChange(MainMealEntity meal) {
        MealPlanSetting fragment = new MealPlanSetting();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM5, meal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With newInstance the plan key is absent and mainMeal stays null, which is what marks
        // create mode in all the code below.
        if (getArguments() != null) {
            startDay = getArguments().getString(ARG_PARAM1);
            startMonth = getArguments().getString(ARG_PARAM2);
            maxDays = getArguments().getInt(ARG_PARAM3);
            isTemplate = getArguments().getInt(ARG_PARAM4);
            mainMeal = (MainMealEntity) getArguments().getSerializable(ARG_PARAM5);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_meal_plan_setting, container, false);
        mealTxt = (TextView) rootview.findViewById(R.id.meal_text);
        name = (TextView) rootview.findViewById(R.id.name);
        // numbered default name hint for the meal plan
        MealDataBDD mealDataBDD = new MealDataBDD(getActivity());
        mealDataBDD.open();
        // The counter row stores the next plan number as text, so showing N as the hint writes N+1
        // back, and the number advances each time this view is built. With no row yet, the hint
        // shows 1 and 2 is stored.
        MealDataEntity mealDataEntity = mealDataBDD.getNbrMealPlan();
        if (mealDataEntity != null) {
            int planNumber = Integer.parseInt(mealDataEntity.getData());
            name.setHint("My Meal Plan " + planNumber);
            mealDataEntity.setData(String.valueOf(planNumber + 1));
            mealDataEntity.setForgeingKey(-1);
            mealDataBDD.update(mealDataEntity);
        } else {
            name.setHint("My Meal Plan 1");
            // insert the data
            MealDataEntity counterEntity = new MealDataEntity();
            counterEntity.setData("2");
            counterEntity.setType(0);
            mealDataBDD.insert(counterEntity);
        }
        mealDataBDD.close();
        rootview.findViewById(R.id.add_meal).setOnClickListener(this);
        continueTextView = (TextView) rootview.findViewById(R.id.continuee);
        continueTextView.setOnClickListener(this);
        if (mainMeal != null) {
            continueTextView.setText("Update Meal");
        }
        rootview.findViewById(R.id.cancel).setOnClickListener(this);
        layout = (LinearLayout) rootview.findViewById(R.id.layout_plan);
        // Order matters because inflateMealView puts each row at the top. These rows show SNACKS,
        // DINNER, LUNCH, BREAKFAST from the top down, while toggleButtons keeps BREAKFAST first.
        String[] defaultMeals = {"BREAKFAST", "LUNCH", "DINNER", "SNACKS"};
        if (mainMeal == null) {
            for (int i = 0; i < defaultMeals.length; i++) {
                inflateMealView(defaultMeals[i], true, -1);
            }
        } else {
            ArrayList<String> shownNames = new ArrayList<String>();
            MealBDD bdd = new MealBDD(getActivity());
            bdd.open();
            meals = bdd.selectByMeal(mainMeal.getId(), false);
            bdd.close();
            // Rows repeat for each day, so only the first row with a given name makes a switch,
            // checked and tagged with that row's id. Default meals the plan lacks follow,
            // unchecked and tagged -1.
            for (MealEntity meal : meals) {
                if (!shownNames.contains(meal.getName())) {
                    shownNames.add(meal.getName());
                    inflateMealView(meal.getName(), true, meal.getId());
                }
            }
            for (int i = 0; i < defaultMeals.length; i++) {
                if (!shownNames.contains(defaultMeals[i])) {
                    inflateMealView(defaultMeals[i], false, -1);
                }
            }
        }
        //seekbar value
        seekBar = (SeekBar) rootview.findViewById(R.id.seekBar);
        // Starting at 1 matches the floor the change listener keeps; in edit mode this is
        // overwritten with the saved period.
        seekBar.setProgress(1);
        TextView date = (TextView) rootview.findViewById(R.id.start_day);
        if (mainMeal != null) {
            // Rebuilds the stored start date so it can be shown as text in the same shape and used
            // to look up the day limit.
            Calendar cc = Calendar.getInstance();
            cc.set(Calendar.DATE, mainMeal.getStartDay());
            cc.set(Calendar.MONTH, mainMeal.getStartMonth());
            cc.set(Calendar.YEAR, mainMeal.getStartYear());
            Date startDate = cc.getTime();
            DateFormat fmt = new SimpleDateFormat("EEEE dd MMMM yyyy");
            startDay = fmt.format(startDate);
            isTemplate = mainMeal.getIsTemplate();
            seekBar.setProgress(mainMeal.getPeriod());

            MainMealBDD mainMealBDD = new MainMealBDD(getActivity());
            mainMealBDD.open();
            // In edit mode the day limit comes from the database for this start date rather than
            // from the bundle.
            maxDays = mainMealBDD.selectMaxMealPeriod(mainMeal.getStartDay(), mainMeal.getStartMonth(), mainMeal.getStartYear());
            mainMealBDD.close();
            name.setText("" + mainMeal.getName());
        }
        date.setText(startDay);
        if (isTemplate >= 2) {
            rootview.findViewById(R.id.starting_day_container).setVisibility(View.GONE);
        }
        if (isTemplate == 2 && mainMeal != null) {
            rootview.findViewById(R.id.start_day_txt).setVisibility(View.GONE);
            ((TextView) rootview.findViewById(R.id.meal_plan_setting_tt)).setText("Meal Plan Settings");
            startMealPlan = (Button) rootview.findViewById(R.id.meal_plan_setting_start_meal_plan);
            startMealPlan.setOnClickListener(this);
        }
        // For example, the template screen passes 50, which is above 31, so the layout's own
        // maximum stays.
        if (maxDays > 0 && maxDays <= nbrMaxDAys) {
            seekBar.setMax(maxDays);
        }
        seekBarValue = (TextView) rootview.findViewById(R.id.sekkbar_value);
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.meal_plan_main), PorterDuff.Mode.MULTIPLY);
        seekBarValue.setText("" + seekBar.getProgress());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                // Progress 0 is pushed back to 1, so a plan always spans at least one day;
                // setProgress then calls this listener again with 1.
                if (progress == 0) {
                    progress = 1;
                    seekBar.setProgress(1);
                }
                seekBarValue.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return rootview;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // when click on add meal button
            case R.id.add_meal:
                // Empty text adds nothing. Any other text becomes a checked switch with id -1, so
                // continueMethod inserts it as a new meal.
                if (!mealTxt.getText().toString().equals("")) {
                    inflateMealView(mealTxt.getText().toString(), true, -1);
                    mealTxt.setText("");
                }
                break;
            // when click on continue button
            case R.id.continuee:
                continueMethod();
                break;
            // when click on cancel button
            case R.id.cancel:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    public MealPlanPage continueMethod() {
        // A blank name takes the numbered hint set in onCreateView.
        if (name.getText().toString().equals("")) {
            name.setText(name.getHint());
        }
        // when click on continue button
        MainMealEntity mainMealEntity = new MainMealEntity();
        // Days from here on are new when editing, so they get every checked meal.
        int oldPeriod = mainMeal == null ? 0 : mainMeal.getPeriod();
        MealBDD mealBDD = new MealBDD(getActivity());
        mealBDD.open();
        // Shortening an edited plan deletes every saved row on the days cut off. Example: with a
        // start of 1 June, an old period of 7 and a new period of 5, the loop covers offsets 5 and
        // 6, so the rows for 6 and 7 June are removed.
        if (mainMeal != null && (mainMeal.getPeriod() - seekBar.getProgress() > 0)) {
            Calendar gTemp = Calendar.getInstance();
            gTemp.set(Calendar.DATE, mainMeal.getStartDay());
            gTemp.set(Calendar.MONTH, mainMeal.getStartMonth());
            gTemp.set(Calendar.YEAR, mainMeal.getStartYear());
            gTemp.add(Calendar.DAY_OF_YEAR, seekBar.getProgress());
            for (int offset = seekBar.getProgress(); offset < mainMeal.getPeriod(); offset++) {
                for (MealEntity meal : meals) {
                    if (meal.getDay() == gTemp.get(Calendar.DATE) &&
                            meal.getMonth() == gTemp.get(Calendar.MONTH) &&
                            meal.getYear() == gTemp.get(Calendar.YEAR)) {
                        mealBDD.removeMealAndChild(meal.getId(), false);
                    }
                }
                gTemp.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        mainMealEntity.setName(name.getText().toString());
        mainMealEntity.setPeriod(seekBar.getProgress());
        // 2 template started from 1900
        if (isTemplate == 2) {
            mainMealEntity.setStartYear(1900);
            mainMealEntity.setStartDay(1);
            mainMealEntity.setStartMonth(1);
            mainMealEntity.setIsTemplate(2);
        } else if (mainMeal == null) {
            String[] dateParts = startDay.split(" ");
            mainMealEntity.setStartYear(Integer.parseInt(dateParts[3]));
            mainMealEntity.setStartDay(Integer.parseInt(dateParts[1]));
            mainMealEntity.setStartMonth(Integer.parseInt(startMonth));
            mainMealEntity.setIsTemplate(0);
        }
        // inset the main meal in the meal plan graphic
        MainMealBDD mainBDD = new MainMealBDD(getActivity());
        int idMeal = 0;
        // A new plan gets the id returned by insert, which links the meal rows below. In edit mode
        // only the name and period of the saved plan change, and its date stays.
        if (mainMeal == null) {
            mainBDD.open();
            idMeal = mainBDD.insert(mainMealEntity, false);
            mainBDD.close();
        } else {
            mainBDD.open();
            mainMeal.setName(name.getText().toString());
            mainMeal.setPeriod(seekBar.getProgress());
            mainBDD.updateMainMeal(mainMeal);
            idMeal = mainMeal.getId();
            mainBDD.close();
        }
        Calendar gCal = Calendar.getInstance();
        // set date start
        if (mainMeal == null) {
            gCal.set(Calendar.DATE, mainMealEntity.getStartDay());
            gCal.set(Calendar.MONTH, mainMealEntity.getStartMonth());
            gCal.set(Calendar.YEAR, mainMealEntity.getStartYear());
        } else {
            gCal.set(Calendar.DATE, mainMeal.getStartDay());
            gCal.set(Calendar.MONTH, mainMeal.getStartMonth());
            gCal.set(Calendar.YEAR, mainMeal.getStartYear());
        }
        // Steps one DAY_OF_YEAR at a time from the start date over the new period, so Calendar
        // handles month and year rollover.
        for (int dayOffset = 0; dayOffset < mainMealEntity.getPeriod(); dayOffset++) {
            // Order counter, reset for each day.
            int i = 0;
            // inserting the couples meal with this main meal
            for (Switch mealSwitch : toggleButtons) {
                // For a new plan, each checked switch makes one row per day, and orderBy counts
                // only checked switches from 0. With BREAKFAST and DINNER checked, they get 0 and
                // 1.
                if (mainMeal == null) {
                    if (mealSwitch.isChecked()) {
                        MealEntity mealEntity = new MealEntity();
                        mealEntity.setOrderBy(i);
                        mealEntity.setIdMainMeal(idMeal);
                        mealEntity.setName(mealSwitch.getTag(R.string.arg1).toString());
                        mealEntity.setDay(gCal.get(Calendar.DATE));
                        mealEntity.setMonth(gCal.get(Calendar.MONTH));
                        mealEntity.setYear(gCal.get(Calendar.YEAR));
                        mealBDD.insert(mealEntity, false);
                        i++;
                    }
                } else {
                    // In edit mode, i rises once for every switch and once more for each insert,
                    // and orderBy adds the switch count. Example: with four switches and only the
                    // third new and checked, i is 3 on reaching it and 4 after the insert, so
                    // orderBy is 8.
                    i++;
                    int tag = (int) mealSwitch.getTag(R.string.arg2);
                    String mealName = mealSwitch.getTag(R.string.arg1).toString();
                    // A tag other than -1 marks a meal already saved. Unchecking it removes only
                    // the first row with that name on this day; kept checked, it is added on the
                    // days that lengthening the plan adds.
                    if (tag != -1 && (!mealSwitch.isChecked())) {
                        for (MealEntity meal : meals) {
                            if (meal.getDay() == gCal.get(Calendar.DATE) &&
                                    meal.getMonth() == gCal.get(Calendar.MONTH) &&
                                    meal.getYear() == gCal.get(Calendar.YEAR) &&
                                    mealName.equals(meal.getName())) {
                                mealBDD.removeMealAndChild(meal.getId(), false);
                                break;
                            }
                        }
                    } else if (mealSwitch.isChecked() && (tag == -1 || dayOffset >= oldPeriod)) {
                        i++;
                        MealEntity mealEntity = new MealEntity();
                        mealEntity.setOrderBy(toggleButtons.size() + i);
                        mealEntity.setIdMainMeal(mainMeal.getId());
                        mealEntity.setName(mealSwitch.getTag(R.string.arg1).toString());
                        mealEntity.setDay(gCal.get(Calendar.DATE));
                        mealEntity.setMonth(gCal.get(Calendar.MONTH));
                        mealEntity.setYear(gCal.get(Calendar.YEAR));
                        mealBDD.insert(mealEntity, false);

                    }
                }
            }
            gCal.add(Calendar.DAY_OF_YEAR, 1);
        }

        mealBDD.close();
        MealPlanPage fragment = null;
        // In edit mode, the page held in SharedData is refreshed, the back stack is popped and the
        // method returns null. A new plan returns the page opened for its id, with the template
        // flag and -1.
        if (mainMeal != null) {
            SharedData.mealPlanPage.updateDaysView();
            SharedData.mealPlanPage.resetView();
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            // When validation, navigate to the meal plan page
            fragment = MealPlanPage.newInstance(idMeal, isTemplate, -1);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.Frame_Layout_main, fragment).commit();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.Frame_Layout_main, fragment, "mealPlanPage").commit();
        }
        return fragment;
    }

    // method: inflating a meal view
    private void inflateMealView(String mealName, boolean isChecked, int mealId) {
        LinearLayout lay = new LinearLayout(getActivity());
        lay.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        param.setMargins(0, 30, 0, 30);
        lay.setLayoutParams(param);
        final TextView mealLabel = new TextView(getActivity());
        mealLabel.setText(mealName);
        mealLabel.setPadding(0, 35, 35, 0);
        mealLabel.setTextSize(17);
        mealLabel.setTextColor(getResources().getColor(R.color.meal_plan_text_cancel_button));
        mealLabel.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT, 2));
        lay.addView(mealLabel);
        final Switch mealSwitch = new Switch(getActivity());
        mealSwitch.setHighlightColor(getResources().getColor(R.color.meal_plan_main));
        mealSwitch.setPadding(0, 35, 35, 10);
        mealSwitch.setTag(R.string.arg1, mealName);
        mealSwitch.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT, 1));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mealSwitch.getThumbDrawable().setColorFilter(getResources().getColor(R.color.gray4), PorterDuff.Mode.MULTIPLY);
            mealSwitch.getTrackDrawable().setColorFilter(getResources().getColor(R.color.insights_details_text), PorterDuff.Mode.MULTIPLY);
        }
        mealSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (b) {
                        mealSwitch.getThumbDrawable().setColorFilter(getResources().getColor(R.color.meal_plan_main), PorterDuff.Mode.MULTIPLY);
                        mealSwitch.getTrackDrawable().setColorFilter(getResources().getColor(R.color.blue3), PorterDuff.Mode.MULTIPLY);
                    } else {
                        mealSwitch.getThumbDrawable().setColorFilter(getResources().getColor(R.color.gray4), PorterDuff.Mode.MULTIPLY);
                        mealSwitch.getTrackDrawable().setColorFilter(getResources().getColor(R.color.insights_details_text), PorterDuff.Mode.MULTIPLY);
                    }
                }
            }
        });
        mealSwitch.setChecked(isChecked);
        mealSwitch.setTag(R.string.arg2, mealId);
        lay.addView(mealSwitch);
        // The row goes in at index 0 and its divider at index 1, which keeps each divider under
        // its own row as new rows stack on top.
        layout.addView(lay, 0);
        View divider = new View(getActivity());
        divider.setBackgroundColor(getResources().getColor(R.color.insghits_details_view));
        divider.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2
        ));
        divider.setVisibility(View.VISIBLE);
        divider.setPadding(0, 15, 0, 15);
        layout.addView(divider, 1);
        toggleButtons.add(mealSwitch);
    }

    /**
     * Posting the scroll delays it until after the pending layout pass, so the full content height
     * is known.
     */
    public void scrollDown() {
        final ScrollView scrollview = ((ScrollView) getView().findViewById(R.id.scroll_meal_plan_setting));
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }

    /**
     * Goes through the click listener, so this acts the same as tapping continue, and
     * continueMethod's return value is dropped.
     */
    public void preformClickContinueTextView() {
        continueTextView.performClick();
    }

    @Override
    public Point getPoint() {
        Point point;
        switch (nbrTarget) {
            case 0:
                point = new ViewTarget(getActivity().findViewById(R.id.nametxtml)).getPoint();
                break;
            case 1:
                point = new ViewTarget(getActivity().findViewById(R.id.day_plan_txt)).getPoint();
                break;
            case 2:
                point = new ViewTarget(continueTextView).getPoint();
                break;
            default:
                point = new ViewTarget(continueTextView).getPoint();
                break;
        }
        return point;
    }
}
