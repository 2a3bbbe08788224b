/*
 * Lets the user filter the stored insights by title and open one. onCreateView loads every insight
 * once from the local database into insights and binds a grid to the found list through the
 * adapter. It then runs search on each change of the text field. search rebuilds found from
 * insights and tells the adapter to redraw. A tap on a grid cell reads the same position in found
 * and opens that insight's details in the main frame, with a back-stack entry.
 */
package com.dortanor.medlink.vivernext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.dortanor.medlink.vivernext.Fragments.insights.InsightDetailsFragment;
import com.dortanor.medlink.vivernext.Models.InsightsEntity;
import com.dortanor.medlink.vivernext.Persistance.InsightsBDD;
import com.dortanor.medlink.vivernext.adapters.InsightsGridViewAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The search tab of MyMainFragment: the stored insights whose title holds the typed text.
 */
public class MySearchFragment extends Fragment {

    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    View rootView;
    /**
     * The full list, read once from the database in onCreateView. search only reads it and never
     * changes it.
     */
    ArrayList<InsightsEntity> insights;
    // The adapter's own list: it is refilled on each change of the search text.
    ArrayList<InsightsEntity> found = new ArrayList<InsightsEntity>();
    InsightsGridViewAdapter adapter;

    public static MySearchFragment newInstance(String text) {

        MySearchFragment mFragment = new MySearchFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(TEXT_FRAGMENT, text);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    public MySearchFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);

        // The database is opened, read in full and closed again before the view is returned, so no
        // connection stays open while the screen is shown.
        InsightsBDD insightsBDD = new InsightsBDD(getActivity(), getActivity().getApplicationContext());
        insightsBDD.open();
        insights = insightsBDD.selectAll();
        insightsBDD.close();

        GridView gridView = (GridView) rootView.findViewById(R.id.search_grid);
        // The grid shows the search_empty view whenever found is empty, as when no title matches.
        gridView.setEmptyView(rootView.findViewById(R.id.search_empty));
        adapter = new InsightsGridViewAdapter(getActivity(), found);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index found, the list the adapter draws, not the full insights
                // list.
                InsightsEntity insight = found.get(position);
                Fragment mFragment = InsightDetailsFragment.newInstance(insight.getTitleDetailsPage(), insight.getUrlPicture(), insight.getId());
                MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main, mFragment).addToBackStack("inisghts").commit();
            }
        });

        EditText searchText = (EditText) rootView.findViewById(R.id.search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        // Runs once before any typing so the grid starts filled. It must come after the adapter is
        // created, because search calls notifyDataSetChanged on it.
        search("");

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    /**
     * Keeps the insights whose title contains the text, whatever its case; all of them for "".
     */
    private void search(String text) {
        // The query is trimmed, and both the query and each title are lower-cased in the device
        // locale. So "  Kale " becomes "kale" and matches a title "Kale Chips".
        String query = text.trim().toLowerCase(Locale.getDefault());
        found.clear();
        for (InsightsEntity insight : insights) {
            // A missing title counts as empty, so that insight matches only an empty query.
            String title = insight.getTitle() == null ? "" : insight.getTitle().toLowerCase(Locale.getDefault());
            if (title.contains(query)) {
                found.add(insight);
            }
        }
        // found is the adapter's own list, so refilling it in place and notifying is enough to
        // redraw the grid.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
    }
}
