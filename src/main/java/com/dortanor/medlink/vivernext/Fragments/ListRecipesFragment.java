/*
 * Hosts the recipe list by putting a ListRecipesFrame into the frame_recipe_list container,
 * starting with type 5. A recipe id passed under URLs.notificationRecipe is forwarded to that
 * child and then cleared from this fragment's arguments. switchButton takes a type from 5 to 8,
 * sets the matching label in the black font and the other three in the medium font, and replaces
 * the child with a frame for that type. onClick picks the type from which of the four layouts was
 * tapped.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.CustomFont;
import com.dortanor.medlink.vivernext.utils.URLs;

public class ListRecipesFragment extends Fragment implements View.OnClickListener {

    View rootView;
    TextView textView1, textView2, textView3, textView4;
    RelativeLayout relativeLayoutBreakfast, relativeLayoutLaunch,
            relativeLayoutDinner, relativeLayoutSnack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_recipes_fragment,
                container, false);
        Bundle bundle = this.getArguments();

        // Type 5 is the one onClick gives the breakfast layout, so the list opens on that type.
        ListRecipesFrame listRecipesFrame = new ListRecipesFrame(5);

        if (bundle != null) {


            // A missing key reads as 0, which counts as no notification recipe.
            int notificationRecipeId = bundle.getInt(URLs.notificationRecipe, 0);

            if (notificationRecipeId != 0) {
                // Forward the notification recipe id to the child list
                Bundle b = new Bundle();
                b.putInt(URLs.notificationRecipe, notificationRecipeId);

                listRecipesFrame.setArguments(b);
                // Clearing the arguments means a later re-creation of this view does not forward
                // the same notification id again.
                getArguments().clear();


            }


        }

        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_recipe_list,
                        listRecipesFrame).commit();




        return rootView;
    }

    /**
     * Types 5, 6, 7 and 8 pair with textView1 to textView4 in that order; any other type changes
     * no fonts but still replaces the list.
     */
    private void switchButton(int type) {

        switch (type) {
            case 5:

                CustomFont.setCustomTypeFace(
                        getActivity().getApplicationContext(), textView1,
                        "Avenir-Black.ttf");
                CustomFont.setCustomTypeFace(
                        getActivity().getApplicationContext(), textView2,
                        "Avenir-Medium.ttf");
                CustomFont.setCustomTypeFace(
                        getActivity().getApplicationContext(), textView3,
                        "Avenir-Medium.ttf");
                CustomFont.setCustomTypeFace(
                        getActivity().getApplicationContext(), textView4,
                        "Avenir-Medium.ttf");

                break;
            case 6:

                CustomFont.setCustomTypeFace(
                        getActivity().getApplicationContext(), textView2,
                        "Avenir-Black.ttf");

                CustomFont.setCustomTypeFace(
                        getActivity().getApplicationContext(), textView1,
                        "Avenir-Medium.ttf");
                CustomFont.setCustomTypeFace(
                        getActivity().getApplicationContext(), textView3,
                        "Avenir-Medium.ttf");
                CustomFont.setCustomTypeFace(
                        getActivity().getApplicationContext(), textView4,
                        "Avenir-Medium.ttf");
                break;

            case 7:
                CustomFont.setCustomTypeFace(
                        getActivity().getApplicationContext(), textView3,
                        "Avenir-Black.ttf");
                CustomFont.setCustomTypeFace(
                        getActivity().getApplicationContext(), textView2,
                        "Avenir-Medium.ttf");
                CustomFont.setCustomTypeFace(
                        getActivity().getApplicationContext(), textView1,
                        "Avenir-Medium.ttf");
                CustomFont.setCustomTypeFace(
                        getActivity().getApplicationContext(), textView4,
                        "Avenir-Medium.ttf");
                break;

            case 8:
                CustomFont.setCustomTypeFace(
                        getActivity().getApplicationContext(), textView4,
                        "Avenir-Black.ttf");
                CustomFont.setCustomTypeFace(
                        getActivity().getApplicationContext(), textView2,
                        "Avenir-Medium.ttf");
                CustomFont.setCustomTypeFace(
                        getActivity().getApplicationContext(), textView3,
                        "Avenir-Medium.ttf");
                CustomFont.setCustomTypeFace(
                        getActivity().getApplicationContext(), textView1,
                        "Avenir-Medium.ttf");
                break;
        }

        // A new frame for the chosen type replaces the one in the container on every call.
        ListRecipesFrame listRecipesFrame = new ListRecipesFrame(type);
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_recipe_list,
                        listRecipesFrame).commit();

        rootView.requestLayout();

    }

    /**
     * Each layout is compared separately, so a tap on one of the four layouts calls switchButton
     * once with its type: 5, 6, 7 or 8.
     */
    @Override
    public void onClick(View v) {
        if (v == relativeLayoutBreakfast)
            switchButton(5);
        if (v == relativeLayoutLaunch)
            switchButton(6);
        if (v == relativeLayoutDinner)
            switchButton(7);
        if (v == relativeLayoutSnack)
            switchButton(8);

    }
}
