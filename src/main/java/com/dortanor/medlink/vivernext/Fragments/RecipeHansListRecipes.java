/*
 * Shows a list of recipes: onCreateView reads them through DataAccess, closes that access, and
 * binds them to a ViverReceipesHansAdapter on the NonScrollListView from the inflated layout. The
 * adapter and the recipe list are kept in static fields, so all instances share them and they hold
 * the data of the view created last.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortanor.medlink.vivernext.Models.Recipe;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.adapters.ViverReceipesHansAdapter;
import com.dortanor.medlink.vivernext.utils.NonScrollListView;

import java.util.List;

public class RecipeHansListRecipes extends Fragment {
    public RecipeHansListRecipes() {
        // Required empty public constructor
    }

    public NonScrollListView mRecyclerView;
    public static ViverReceipesHansAdapter viverReceipesAdapter;
    public static List<Recipe> recipes;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.hans_list_recipes, container, false);
        mRecyclerView = (NonScrollListView) rootView
                .findViewById(R.id.recycle_view_list_recype);
        DataAccess dataAccess = new DataAccess(getActivity());

        // The data access is closed right after this read, so the adapter only works with the list
        // already returned.
        recipes= dataAccess.getrecipesHans();
        dataAccess.closeDataAccess();
        viverReceipesAdapter = new ViverReceipesHansAdapter( getActivity(),recipes);
        mRecyclerView.setAdapter(viverReceipesAdapter);

        return rootView;

    }

}
