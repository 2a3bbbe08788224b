package com.dortanor.medlink.vivernext;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Fragments.RecipesSectoinFragment;
import com.dortanor.medlink.vivernext.Fragments.ShoppingListFragment;
import com.dortanor.medlink.vivernext.Fragments.insights.InsightsFragment;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanMain;
import com.dortanor.medlink.vivernext.Fragments.store.StoreFragment;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;

/**
 * Home screen: greets the user and leads to each section, from its entries and from the bottom
 * bar.
 */
public class MyWelcomeFragment extends Fragment implements View.OnClickListener {

    View rootView;

    public MyWelcomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.welcome_layout, container, false);

        try {
            MainActivity.mixpanel.track("Visited Home");
        } catch (Exception e) {
        }

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(Color.parseColor("#ff0c8d3a"));
        } else {
            MainActivity.tintManager.setTintColor(Color.parseColor("#ff0c8d3a"));
        }

        String firstName = SharedPreferenceHelper.getString("firstName", getActivity());
        if (!firstName.equals("")) {
            ((TextView) rootView.findViewById(R.id.welcome_title)).setText("Welcome, " + firstName);
        }

        rootView.findViewById(R.id.imgRightMenu).setOnClickListener(this);
        int[] sections = {R.id.imageButton, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4,
                R.id.imageButton20, R.id.imageButton21, R.id.welcome_guide, R.id.welcome_recipes,
                R.id.welcome_shopping, R.id.welcome_insights, R.id.welcome_meal_plan, R.id.welcome_store};
        for (int id : sections) {
            rootView.findViewById(id).setOnClickListener(this);
        }

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onClick(View v) {
        Fragment mFragment;
        // The back stack names are those of the other screens' bottom bars.
        String name = null;
        switch (v.getId()) {
            case R.id.imgRightMenu:
                MainActivity.menu.showMenu();
                return;
            case R.id.imageButton:
            case R.id.welcome_guide:
                mFragment = new MyGuideMainFragment();
                name = "guide";
                break;
            case R.id.imageButton2:
            case R.id.welcome_recipes:
                mFragment = new RecipesSectoinFragment(1);
                name = "recipe";
                break;
            case R.id.imageButton3:
            case R.id.welcome_shopping:
                mFragment = new ShoppingListFragment();
                name = "shoplist";
                break;
            case R.id.imageButton4:
            case R.id.welcome_insights:
                mFragment = new InsightsFragment();
                name = "inisghts";
                break;
            case R.id.imageButton20:
            case R.id.welcome_meal_plan:
                mFragment = new MealPlanMain();
                break;
            case R.id.imageButton21:
            case R.id.welcome_store:
                mFragment = new StoreFragment();
                break;
            default:
                return;
        }
        MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack(name).commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbindDrawables(rootView);
    }

    // Detaches background drawable callbacks and removes child views recursively
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
