/*
 * Hosts the meal plan screen: it inflates the layout, sets the status bar color, wires the header
 * buttons and puts a MealPlanCalendarMain into the inner container. The calendar fragment is
 * looked up by tag first and added only when none is found. The add button forwards to that
 * calendar fragment, and the my-plan button swaps the whole main frame to MealPlanTemplate.
 */
package com.dortanor.medlink.vivernext.Fragments.mealPlan;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.MenuHandler;

public class MealPlanMain extends Fragment implements View.OnClickListener {

    private TextView tPlan;
    private MealPlanCalendarMain mFragment;
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView= inflater.inflate(R.layout.fragment_meal_plan_main, container, false);
        //Track the meal plan screen in Mixpanel
        //Meal Planning- Mixpanel
        try {
            // The tracking call is wrapped in a catch-all, so any failure in it is dropped and the
            // screen still opens.
            MainActivity.mixpanel.track("Visited Meal Plan Section");
        }catch(Exception e){

        }//Meal Planning- Mixpanel


        //change status bar color
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getActivity().getWindow();
            // API 21 and above can color the status bar through the window; older versions use the
            // activity's tint manager instead.
            window.setStatusBarColor(Color.parseColor("#ff03B5CC"));

        }else{
            MainActivity.tintManager.setTintColor(Color.parseColor("#ff03B5CC"));	}

        new MenuHandler(rootView);
        rootView.findViewById(R.id.meal_plan_add).setOnClickListener(this);
        tPlan = (TextView) rootView.findViewById(R.id.meal_plan_my_plan);
        tPlan.setOnClickListener(this);
        FragmentManager fm = getFragmentManager();

        // Reuses an existing calendar fragment, so a rebuilt view does not stack a second one into
        // the container.
        mFragment = (MealPlanCalendarMain) fm.findFragmentByTag(MealPlanCalendarMain.TAG);

        /** case - we are not showing any fragment so populate with the main fragment */
        if (mFragment == null) {
            mFragment = new MealPlanCalendarMain();
            fm.beginTransaction().replace(R.id.meal_plan_container, mFragment, "mealplanfrag").commit();
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        Fragment mmFragment;
        switch (view.getId()) {
            case R.id.meal_plan_menu:
                mmFragment=new MealPlanMain();
                MainActivity.mFragmentManager
                        .beginTransaction()
                        .replace(R.id.meal_plan_container,
                                mmFragment).commit();
                break;
            case R.id.meal_plan_my_plan:
                // Replaces the activity's main frame rather than the inner container, so the whole
                // meal plan screen is swapped out.
                mmFragment=new MealPlanTemplate();
                MainActivity.mFragmentManager
                        .beginTransaction()
                        .replace(R.id.Frame_Layout_main,
                                mmFragment).commit();
                break;
            case R.id.meal_plan_add:
                // mFragment is set in onCreateView, so this depends on the view having been
                // created first.
                mFragment.showHideMessage();
                break;

            default:
                break;
        }
    }
}
