/*
 * Lists meal-plan templates, built-in ones first and then user-saved ones, and copies the tapped
 * template into a new meal plan at the start date passed in. startDay, startMonth and maxDays
 * arrive through the arguments bundle. A template longer than maxDays opens a warning dialog whose
 * confirm button copies only maxDays days. addTodatabse inserts the new main meal, walks template
 * days and target days in step to clone each matching meal with its recipes, and then opens
 * MealPlanPage for the new id. The fragment is also a showcase target that points at the first
 * list row through the static listeView.
 */
package com.dortanor.medlink.vivernext.Fragments.mealPlan;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.dortanor.medlink.vivernext.Models.DateEntity;
import com.dortanor.medlink.vivernext.Models.MainMealEntity;
import com.dortanor.medlink.vivernext.Models.MealEntity;
import com.dortanor.medlink.vivernext.Models.MealRecipeEntity;
import com.dortanor.medlink.vivernext.Persistance.MainMealBDD;
import com.dortanor.medlink.vivernext.Persistance.MealBDD;
import com.dortanor.medlink.vivernext.Persistance.MealRecipeBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.adapters.MealPlanTemplateAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MealPlanCreateFromTemplate#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MealPlanCreateFromTemplate extends Fragment implements AdapterView.OnItemClickListener, Target {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Static, so it holds whichever list the latest onCreateView found; getPoint reads it from
     * here.
     */
    public static ListView listeView;
    private MealPlanTemplateAdapter adapter;
    private String startDay;
    private String startMonth;
    private int maxDays;
    /**
     * Item positions from the list index straight into this list, so its order must match the
     * adapter's.
     */
    private ArrayList<MainMealEntity> templates = new ArrayList<>();


    public static MealPlanCreateFromTemplate newInstance(String startDay, String startMonth, int maxDays) {
        MealPlanCreateFromTemplate fragment = new MealPlanCreateFromTemplate();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, startDay);
        args.putString(ARG_PARAM2, startMonth);
        args.putInt(ARG_PARAM3, maxDays);

        fragment.setArguments(args);
        return fragment;
    }

    public MealPlanCreateFromTemplate() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            startDay = getArguments().getString(ARG_PARAM1);
            startMonth = getArguments().getString(ARG_PARAM2);
            maxDays = getArguments().getInt(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_meal_plan_create_from_template, container, false);
        MainMealBDD mainMealBDD = new MainMealBDD(getActivity());
        mainMealBDD.open();
        templates = mainMealBDD.selectViverTemplate();
        // Built-in templates come first, then user templates, so position 0 is a built-in one
        // whenever any exist.
        templates.addAll(mainMealBDD.selectTemplate());
        mainMealBDD.close();
        listeView = (ListView) rootView.findViewById(R.id.meal_plan_create_listview);

        // With no templates, no adapter or click listener is set; only the empty-list message
        // shows.
        if (templates.size() == 0) {
            rootView.findViewById(R.id.meal_plan_empty_list).setVisibility(View.VISIBLE);
            listeView.setVisibility(View.GONE);

        } else {
            adapter = new MealPlanTemplateAdapter(getContext(), templates, true);
            listeView.setAdapter(adapter);
            listeView.setOnItemClickListener(this);
        }
        rootView.findViewById(R.id.meal_plan_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        return rootView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MainMealEntity meal = templates.get(position);
        // Example: a template period of 10 with maxDays 7 makes the dialog report 3 extra days.
        if (meal.getPeriod() > maxDays) {
            dialogWarning(meal, meal.getPeriod() - maxDays);
        } else {
            addTodatabse(meal, meal.getPeriod());
        }
    }

    /* ------------------------------------------------------------------

                        FUNCTIONS

    ------------------------------------------------------------------*/
    public int addTodatabse(MainMealEntity meal, int period) {
        //Create a main meal
        MainMealEntity mainMealEntity = new MainMealEntity();
        // startDay is split on spaces, and tokens 1 and 3 are parsed as day and year. The string
        // needs at least four tokens with numbers at those positions, or parsing throws.
        String[] dateParts = startDay.split(" ");
        mainMealEntity.setStartYear(Integer.parseInt(dateParts[3]));
        mainMealEntity.setStartDay(Integer.parseInt(dateParts[1]));
        // This value later goes into Calendar.MONTH, which is zero-based, so startMonth must
        // follow that convention.
        mainMealEntity.setStartMonth(Integer.parseInt(startMonth));
        //In fault that we need to remove extra period
        mainMealEntity.setName(meal.getName() + " (From Meal Plan)");
        mainMealEntity.setPeriod(period);
        MainMealBDD mainBDD = new MainMealBDD(getActivity());
        mainBDD.open();
        // The returned row id links every copied meal to this plan and is what MealPlanPage opens.
        int idMeal = mainBDD.insert(mainMealEntity, false);
        mainMealEntity.setId(idMeal);
        mainBDD.close();

        //Create a meal for each meal
        MealBDD mealBDD = new MealBDD(getActivity());
        mealBDD.open();
        MealRecipeBDD recipeBDD = new MealRecipeBDD(getActivity());
        recipeBDD.open();

        // gCalmain walks the template's dates and gCaladd walks the new plan's dates. Only the
        // date fields are set; the time of day stays at now.
        Calendar gCalmain = Calendar.getInstance();
        gCalmain.set(Calendar.DAY_OF_MONTH, meal.getStartDay());
        gCalmain.set(Calendar.MONTH, meal.getStartMonth());
        gCalmain.set(Calendar.YEAR, meal.getStartYear());

        Calendar gCaladd = Calendar.getInstance();
        gCaladd.set(Calendar.DAY_OF_MONTH, mainMealEntity.getStartDay());
        gCaladd.set(Calendar.MONTH, mainMealEntity.getStartMonth());
        gCaladd.set(Calendar.YEAR, mainMealEntity.getStartYear());
        // Loaded once. Each matching meal is mutated in place and inserted as a new row.
        ArrayList<MealEntity> meals = mealBDD.selectByMeal(meal.getId(), false);
        for (int i = 0; i < period; i++) {
            //create the date
            DateEntity dateMeal = new DateEntity();
            dateMeal.setDay(gCalmain.get(Calendar.DAY_OF_MONTH));
            dateMeal.setMonth(gCalmain.get(Calendar.MONTH));
            dateMeal.setYear(gCalmain.get(Calendar.YEAR));
            DateEntity dateInsert = new DateEntity();
            dateInsert.setDay(gCaladd.get(Calendar.DAY_OF_MONTH));
            dateInsert.setMonth(gCaladd.get(Calendar.MONTH));
            dateInsert.setYear(gCaladd.get(Calendar.YEAR));
            for (MealEntity ml : meals) {
                // Only meals dated within the first period days of the template are copied; this
                // is how a plan is trimmed to maxDays.
                if (ml.getDay() == dateMeal.getDay() && ml.getMonth() == dateMeal.getMonth() && ml.getYear() == dateMeal.getYear()) {
                    ml.setDay(dateInsert.getDay());
                    ml.setYear(dateInsert.getYear());
                    ml.setMonth(dateInsert.getMonth());
                    ml.setIdMainMeal(idMeal);
                    //insert the meal in the database
                    int idMealPetit = mealBDD.insert(ml, false);
                    for (MealRecipeEntity recipe : ml.getRecipes()) {
                        recipe.setIdMeal(idMealPetit);
                        // Resets the copied recipe's id before inserting it under the new meal.
                        recipe.setId(0);
                        recipeBDD.insert(recipe, false);
                    }
                }
            }
            // Both calendars advance together, so template day i maps to plan day i. add rolls
            // over month and year ends, for example the 31st of a 31-day month becomes the 1st of
            // the next month.
            gCalmain.add(Calendar.DAY_OF_YEAR, 1);
            gCaladd.add(Calendar.DAY_OF_YEAR, 1);
        }
        recipeBDD.close();
        mealBDD.close();
        //Open the meal on the main page
        // Added to the back stack, so pressing back returns to this list.
        Fragment fragment = MealPlanPage.newInstance(idMeal, 0, -1);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.Frame_Layout_main, fragment).addToBackStack(null).commit();
        // The new plan id is returned for callers such as preformClickFirstListView.
        return idMeal;
    }

    private void dialogWarning(final MainMealEntity meal, int days) {
        String txt = "the selected Meal Plan contains " + days + " more days than available days from that starting date, " +
                "please choose another Meal Plan or extra days will be removed";
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = factory.inflate(R.layout.meal_plan_create_meal_template, null);
        // The dialog content is set to 90% of the visible window width.
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));

        //show the warning Dialog

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);

        dialog.show();
        // The dialog's views are looked up only after setContentView has attached the layout.
        TextView message = ((TextView) dialog.findViewById(R.id.tt));
        message.setText(txt);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.save_as_template).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming copies only maxDays days, dropping the extra template days.
                addTodatabse(meal, maxDays);
            }
        });

    }

    //create an meal from the first list view element
    public int preformClickFirstListView() {
        // Unlike a tap, this path skips the dialog and trims silently. It requires at least one
        // template, since get(0) throws on an empty list.
        int id;
        MainMealEntity meal = templates.get(0);
        if (meal.getPeriod() > maxDays) {
            id = addTodatabse(meal, maxDays);
        } else {
            id = addTodatabse(meal, meal.getPeriod());
        }
        return id;
    }

    /* ------------------------------------------------------------------

                             Show case view

    ------------------------------------------------------------------*/

    @Override
    public Point getPoint() {
        // ListView children are only the rows currently laid out, so child 0 is the top visible
        // row, and it is null before layout or when the list is empty.
        return new ViewTarget(listeView.getChildAt(0)).getPoint();
    }

}
