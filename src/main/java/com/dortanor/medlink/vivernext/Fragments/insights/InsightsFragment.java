/*
 * Reads all insights from the InsightsBDD store into a list and shows them in a grid through
 * InsightsGridViewAdapter, with an empty view when there are none. On the first visit, marked by
 * the default-preferences flag "insights" still being true, it first inserts the built-in insights
 * and clears the flag. The database is opened and closed inside onCreateView, so the list is a
 * snapshot taken when the view is built. A tap takes the insight at that grid position from the
 * same list and replaces the main frame with its details.
 */
package com.dortanor.medlink.vivernext.Fragments.insights;

import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Models.InsightsEntity;
import com.dortanor.medlink.vivernext.Persistance.InsightsBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.MenuHandler;
import com.dortanor.medlink.vivernext.adapters.InsightsGridViewAdapter;

import java.util.ArrayList;

/**
 * The insights section: every stored insight in a grid; a tap opens its details.
 */
public class InsightsFragment extends Fragment {

    View rootView;
    GridView gridView;
    /**
     * Backing list of the adapter; the click listener indexes it by grid position, so it must hold
     * the same items in the same order as the adapter.
     */
    ArrayList<InsightsEntity> insights;

    /**
     * Takes no arguments and does the same as the empty constructor.
     */
    public static InsightsFragment newInstance() {
        return new InsightsFragment();
    }

    public InsightsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_insights, container, false);

        // Tracking failures are swallowed so the grid still appears.
        try {
            MainActivity.mixpanel.track("Visited Insights");
        } catch (Exception e) {
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(Color.parseColor("#ff0082c7"));
        } else {
            MainActivity.tintManager.setTintColor(Color.parseColor("#ff0082c7"));
        }

        // Opened here and closed after selectAll, so every read in this method must happen between
        // those two calls.
        InsightsBDD insightsBDD = new InsightsBDD(getActivity(), getActivity().getApplicationContext());
        insightsBDD.open();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The built-in insights go in once, as their details do in InsightDetailsFragment
        if (preferences.getBoolean("insights", true)) {
            try {
                insightsBDD.InsertAll();
            } catch (SQLException e) {
                // Some of the built-in ids are already stored.
                Log.w("InsightsFragment", "built-in insights not inserted: " + e.getMessage());
            }
            // commit writes synchronously, so the flag is saved before the grid is built.
            preferences.edit().putBoolean("insights", false).commit();
        }
        insights = insightsBDD.selectAll();
        insightsBDD.close();

        gridView = (GridView) rootView.findViewById(R.id.insights_grid);
        // The GridView shows this view in place of the grid whenever the adapter has no items.
        gridView.setEmptyView(rootView.findViewById(R.id.insights_empty));
        gridView.setAdapter(new InsightsGridViewAdapter(getActivity(), insights));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InsightsEntity insight = insights.get(position);
                // The details screen receives the title, picture URL and id rather than the entity
                // itself.
                Fragment mFragment = InsightDetailsFragment.newInstance(insight.getTitleDetailsPage(), insight.getUrlPicture(), insight.getId());
                // Goes through MainActivity's static fragment manager, under back-stack name
                // "inisghts", the same name MainActivity uses when a notification opens insights.
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("inisghts").commit();
            }
        });

        new MenuHandler(rootView);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

}
