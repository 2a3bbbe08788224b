/*
 * Shows a details layout and takes over the back key while it is visible. On view creation it
 * clears RecipesSectoinFragment.isFromHans and hides the recipe menu. Back presses on its focused
 * root view then put a ListRecipesFrame into frame_recipe_list instead of going through the normal
 * back handling.
 */
package com.dortanor.medlink.vivernext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortanor.medlink.vivernext.Fragments.ListRecipesFrame;
import com.dortanor.medlink.vivernext.Fragments.RecipesSectoinFragment;

public class MyPubFragment extends Fragment {

    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    private boolean mSearchCheck;

    /**
     * Puts the text into the arguments bundle so it survives re-creation.
     */
    public static MyPubFragment newInstance(String text) {

        MyPubFragment mFragment = new MyPubFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(TEXT_FRAGMENT, text);
        mFragment.setArguments(mBundle);
        return mFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stomachcancerdetails, container, false);
        RecipesSectoinFragment.isFromHans = false;
        RecipesSectoinFragment.hideRecipeMenu();
        // The root view must be focusable in touch mode and hold focus; otherwise key events go to
        // other views and the back listener below never runs.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Both the press and the release are consumed; the release replaces the frame.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        ListRecipesFrame fragment = new ListRecipesFrame(1);
                        MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_recipe_list, fragment).commit();
                    }
                    return true;

                } else {
                    // Keys other than back are not consumed, so they keep their normal handling.
                    return false;

                }


            }
        });
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return rootView;

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Lets this fragment take part in the options menu once its activity exists.
        setHasOptionsMenu(true);
    }

}
