/*
 * Shows the meal plan template screen: two DropDownTemplate groups filled from the database, plus
 * links to the calendar and to a new template. The first group is filled from selectViverTemplate
 * and the second from selectTemplate, both read while one MainMealBDD stays open, which is closed
 * afterwards. onClick swaps the main frame to the chosen fragment.
 */
package com.dortanor.medlink.vivernext.Fragments.mealPlan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Models.MainMealEntity;
import com.dortanor.medlink.vivernext.Persistance.MainMealBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.DropDownTemplate;
import com.dortanor.medlink.vivernext.utils.MenuHandler;

import java.util.ArrayList;

public class MealPlanTemplate extends Fragment implements View.OnClickListener {
    private static final String TAG = "Meal PLAN TEMPLATE";

    private TextView myCalendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_meal_plan_template, container, false);
        new MenuHandler(rootView);
        rootView.findViewById(R.id.create_new_Template).setOnClickListener(this);
        myCalendar = (TextView) rootView.findViewById(R.id.meal_plan_mycalenedar);
        myCalendar.setOnClickListener(this);
        // get the main meals from the database
        MainMealBDD mainMealBDD = new MainMealBDD(getActivity());
        mainMealBDD.open();
        // Both groups share this one params object, which gives a 20 px top margin, since
        // setMargins takes pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 0, 0);
        // insert templates VIVER
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.meal_plan_template_layout);
        ArrayList<MainMealEntity> templatesViver = mainMealBDD.selectViverTemplate();
        DropDownTemplate dropViver = new DropDownTemplate(getActivity());
        dropViver.setTitle("Viver Meal Plan");
        dropViver.setList(templatesViver);
        dropViver.setLayoutParams(params);
        layout.addView(dropViver);
        // insert templates MY MEAL PLAN
        ArrayList<MainMealEntity> templates = mainMealBDD.selectTemplate();
        DropDownTemplate drop = new DropDownTemplate(getActivity());
        drop.setTitle("My Meal Plan");
        drop.setList(templates);
        drop.setLayoutParams(params);
        layout.addView(drop);
        mainMealBDD.close();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        Fragment mFragment;
        switch (v.getId()) {
            case R.id.meal_plan_mycalenedar:
                mFragment = new MealPlanMain();
                // The calendar replaces this screen without a back stack entry, so pressing back
                // does not return here.
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).commit();
                break;
            case R.id.create_new_Template:
                // Flag 2 makes the settings screen hide the start-day picker and save the plan
                // with the fixed 1900 date, so the day and month texts are not parsed. The limit
                // of 50 exceeds 31, so the seek bar keeps the layout's maximum. The back stack
                // entry lets cancel return to this screen.
                mFragment = MealPlanSetting.newInstance("1", "-1", 50, 2);
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack(null).commit();
                break;
        }
    }

}
