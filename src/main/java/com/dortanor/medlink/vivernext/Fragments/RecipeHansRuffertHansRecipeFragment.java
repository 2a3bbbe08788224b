/*
 * Shows a fixed recipe description: onCreateView inflates the layout and sets the description text
 * in Avenir-Medium, and onActivityCreated declares that the fragment contributes options-menu
 * items.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.CustomFont;

public class RecipeHansRuffertHansRecipeFragment extends Fragment {
    public RecipeHansRuffertHansRecipeFragment() {
        // Required empty public constructor
    }

    TextView textView;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.hans_recipe, container, false);

        textView=(TextView)rootView.findViewById(R.id.tv_desc);

        CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textView,"Avenir-Medium.ttf");

        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setHasOptionsMenu(true) makes the host call this fragment's options-menu callbacks,
        // though none are overridden here.
        setHasOptionsMenu(true);
    }

}
