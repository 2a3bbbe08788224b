/*
 * Builds the home screen. It inflates the layout, records a visit, tints the status bar green,
 * puts the stored first name into the greeting and hands the root view to a MenuHandler. When the
 * view is destroyed, it walks the view tree to detach drawable callbacks and empty every group.
 */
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

import com.dortanor.medlink.vivernext.utils.MenuHandler;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;

/**
 * Home screen: greets the user and leads to each section, from its entries and from the bottom
 * bar.
 */
public class MyWelcomeFragment extends Fragment {

    View rootView;

    public MyWelcomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.welcome_layout, container, false);

        // Any exception from the analytics call is swallowed, so the home screen still builds.
        try {
            MainActivity.mixpanel.track("Visited Home");
        } catch (Exception e) {
        }

        // Window.setStatusBarColor exists only from API 21; earlier devices tint the bar through
        // MainActivity's tint manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(Color.parseColor("#ff0c8d3a"));
        } else {
            MainActivity.tintManager.setTintColor(Color.parseColor("#ff0c8d3a"));
        }

        String firstName = SharedPreferenceHelper.getString("firstName", getActivity());
        // The layout's own title stays when the stored name is empty; a stored value X gives
        // "Welcome, X".
        if (!firstName.equals("")) {
            ((TextView) rootView.findViewById(R.id.welcome_title)).setText("Welcome, " + firstName);
        }

        // The handler is given the root view; this fragment keeps no reference to it.
        new MenuHandler(rootView);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView is assigned in onCreateView, so this relies on that method having run.
        unbindDrawables(rootView);
    }

    // Detaches background drawable callbacks and removes child views recursively
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        // Children are visited before the group is emptied, since afterwards none would be left to
        // walk.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
