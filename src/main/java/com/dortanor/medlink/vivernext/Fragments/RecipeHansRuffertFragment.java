/*
 * Hosts a two-tab screen. Tapping the bio area or the recipes area swaps a child fragment into a
 * frame and restyles both tab labels so the active one uses the heavier font. onCreateView records
 * an analytics visit, hides the keyboard, wires both tab areas to onClick, and opens on the bio
 * tab.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.CustomFont;
import com.dortanor.medlink.vivernext.utils.KeyBoardHandler;

public class RecipeHansRuffertFragment extends Fragment implements View.OnClickListener {
    public RecipeHansRuffertFragment() {
        // Required empty public constructor
    }
    TextView textView1,textView2;
    RelativeLayout relativeLayoutBio,relativeLayoutHans;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try{
            // Any exception from the analytics call is swallowed so the screen still opens.
            MainActivity.mixpanel.track("Visited Hans Section");
        }catch (Exception ex){}

        View rootView = inflater.inflate(R.layout.recipe_hans_ruffert, container, false);
        KeyBoardHandler.hideKeyboard(getActivity());
        relativeLayoutBio=(RelativeLayout)rootView.findViewById(R.id.rl_bio);
        relativeLayoutHans=(RelativeLayout)rootView.findViewById(R.id.rl_hans);

        relativeLayoutBio.setOnClickListener(this);
        relativeLayoutHans.setOnClickListener(this);

        textView1=(TextView)rootView.findViewById(R.id.tv_bio);
        textView2=(TextView)rootView.findViewById(R.id.tv_hans_recipe);
        switchButton(0);

        return rootView;

    }

    /**
     * Case 0 shows RecipeHansRuffertHansRecipeFragment with the first label in Avenir-Black; case
     * 1 shows RecipeHansListRecipes with the second label in Avenir-Black. Any other value does
     * nothing. Each call builds a new fragment and replaces whatever is in the frame through the
     * activity's support fragment manager, so tapping the active tab again reloads it.
     */
    private void switchButton(int i)
    {

        switch (i) {
            case 0:
                CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textView1,"Avenir-Black.ttf");
                CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textView2,"Avenir-Medium.ttf");
                RecipeHansRuffertHansRecipeFragment fragmentA = new RecipeHansRuffertHansRecipeFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_recipe_hans_ruffer, fragmentA).commit();

                break;
            case 1:
                CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textView2,"Avenir-Black.ttf");
                CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textView1,"Avenir-Medium.ttf");
                RecipeHansListRecipes fragmentB = new RecipeHansListRecipes();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_recipe_hans_ruffer, fragmentB).commit();

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both checks run independently; a view can match at most one tab area.
        if(v==relativeLayoutBio)
        {
            switchButton(0);
        }
        if(v==relativeLayoutHans)
        {
            switchButton(1);
        }
    }
}
