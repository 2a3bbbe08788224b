/*
 * Lists main meal plans with their start weekday, day of month, name and length in days. When a
 * MealPlanCalendarMain fragment is given, rows use a swipe layout with a delete button. That
 * button removes the plan from MainMealBDD and asks the fragment to refresh. Without a fragment,
 * rows use a plain layout in which hide swaps the picture for a checkbox that edits
 * MealPlanListMain's static selection. Rows are inflated fresh on each call.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanCalendarMain;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanListMain;
import com.dortanor.medlink.vivernext.Models.MainMealEntity;
import com.dortanor.medlink.vivernext.Persistance.MainMealBDD;
import com.dortanor.medlink.vivernext.R;

import java.util.ArrayList;
import java.util.Calendar;

public class MealPlanListMealsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MainMealEntity> meals;
    private MealPlanCalendarMain fragment;
    /**
     * Read only when fragment is null. True shows selection checkboxes in place of pictures.
     */
    private boolean hide = false;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar numbers the days from Sunday as 1
     * to Saturday as 7.
     */
    private String[] daysOfWeek = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    private String[] daysOfWeekcomp = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    public MealPlanListMealsAdapter(Context context, ArrayList<MainMealEntity> meals, MealPlanCalendarMain fragment, boolean hide) {
        this.context = context;
        this.meals = meals;
        this.fragment = fragment;
        this.hide = hide;
    }

    @Override
    public int getCount() {
        return meals.size();
    }

    @Override
    public Object getItem(int position) {
        return meals.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Returns the meal's own database id, so list callbacks receive that key.
        return meals.get(i).getId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rootview;
        if (fragment != null)
            rootview = inflater.inflate(R.layout.meal_plan_list_meal_item, viewGroup, false);
        else {
            rootview = inflater.inflate(R.layout.meal_plan_list_item_without_swipe, viewGroup, false);
            final View image = rootview.findViewById(R.id.mealplan_adapter_picture);
            final CheckBox checkBox = (CheckBox) rootview.findViewById(R.id.mealplan_adapter_checkbox);
            // setButtonTintList needs API 21, so older devices keep the default checkbox colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A ColorStateList uses the first state set that matches. Pressed therefore wins
                // over checked, and a checked box keeps the main colour even when disabled.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_pressed}, // pressed
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{-android.R.attr.state_pressed},// not pressed

                };


                int[] colours = new int[]{
                        context.getResources().getColor(R.color.meal_plan_main),
                        context.getResources().getColor(R.color.meal_plan_main),
                        context.getResources().getColor(R.color.meal_plan_text_cancel_button),
                        context.getResources().getColor(R.color.meal_plan_text_cancel_button),
                        context.getResources().getColor(R.color.meal_plan_text_cancel_button)

                };

                ColorStateList checkBoxTint = new ColorStateList(states, colours);
                checkBox.setButtonTintList(checkBoxTint);
            }
            if (hide) {
                image.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checking adds the meal to MealPlanListMain's selection and unchecking
                        // removes it. A row built again shows the box as that selection has it.
                        if (checkBox.isChecked())
                            MealPlanListMain.addMealIdToList(meals.get(position));
                        else
                            MealPlanListMain.removeMealFromList(meals.get(position));
                    }
                });
                // The state is set after the listener is attached. setChecked does not fire an
                // OnClickListener, so restoring the state neither adds nor removes the meal.
                checkBox.setChecked(MealPlanListMain.isMealInList(meals.get(position)));
            }
            if (!hide) {
                image.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
            }
        }

        // Starts from the current time and overwrites day, month and year, so the time of day
        // stays as it is. Calendar.MONTH counts January as 0, and the stored start month is passed
        // in unchanged.
        Calendar gcal = Calendar.getInstance();
        gcal.set(Calendar.DAY_OF_MONTH, meals.get(position).getStartDay());
        gcal.set(Calendar.MONTH, meals.get(position).getStartMonth());
        gcal.set(Calendar.YEAR, meals.get(position).getStartYear());
        TextView daysOfWeeks = (TextView) rootview.findViewById(R.id.meal_plan_days_of_week);
        TextView day = (TextView) rootview.findViewById(R.id.meal_plan_day);
        TextView name = (TextView) rootview.findViewById(R.id.meal_plan_name);

        TextView plan = (TextView) rootview.findViewById(R.id.meal_plan_days_plan);
        name.setText(meals.get(position).getName());
        // For example, a start date on a Wednesday gives DAY_OF_WEEK 4, index 3, and "WED".
        daysOfWeeks.setText(daysOfWeek[gcal.get(Calendar.DAY_OF_WEEK) - 1]);
        day.setText(String.valueOf((meals.get(position).getStartDay())));
        // A period of 1 gives "1 Day Plan". Any other value, including 0, takes the plural, for
        // example "7 Days Plan".
        if (meals.get(position).getPeriod() == 1)
            plan.setText(meals.get(position).getPeriod() + " Day Plan");
        else
            plan.setText(meals.get(position).getPeriod() + " Days Plan");
        // The meal id is tagged on the row itself, so code holding only the view can read it.
        rootview.setTag(R.string.arg1, meals.get(position).getId());
        // The delete button exists only in the swipe layout, so its listener is attached only when
        // a fragment was given.
        if (fragment != null)
            rootview.findViewById(R.id.meal_plan_delete2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the database row is deleted. The meals list held here is left unchanged
                    // before refreshCalendar is called.
                    int id = meals.get(position).getId();
                    MainMealBDD mainMealBDD = new MainMealBDD(context);
                    mainMealBDD.open();
                    mainMealBDD.removeOne(id);
                    mainMealBDD.close();
                    fragment.refreshCalendar();
                }
            });
        return rootview;
    }


}
