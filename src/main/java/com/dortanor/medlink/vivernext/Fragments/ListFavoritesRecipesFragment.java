/*
 * Hosts the favourite recipes list: when its view is created it hides the keyboard and puts a new
 * ListFavoritesRecipesFrame into the frame_favorite_recipe_list container through the activity's
 * fragment manager.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.KeyBoardHandler;

public class ListFavoritesRecipesFragment extends Fragment {

    View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_favorites_recipes_fragment,
                container, false);


        KeyBoardHandler.hideKeyboard(getActivity());

        // A fresh child is created on every view creation and replaces whatever the container
        // held.
        ListFavoritesRecipesFrame favoritesFrame = new ListFavoritesRecipesFrame();
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_favorite_recipe_list,
                        favoritesFrame).commit();

        rootView.requestLayout();

        return rootView;
    }
}
