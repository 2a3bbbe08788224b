/*
 * Shows the user's favourite recipes in a list and filters them by typed text or by menu choices.
 * onCreateView loads the favourites from the database into static fields, together with the list
 * view, adapter and activity. The static methods rebuild the adapter from those fields, so
 * onCreateView must have run before any of them is called. textChangedSearch builds a fresh result
 * list from comma-separated terms, while showFilterPopup adds meal-plan matches to the current
 * results and writes the chosen filter into the search box. The filter menu is either a fixed
 * four-item menu or a JSON string array read from shared preferences.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortanor.medlink.vivernext.Models.Recipe;
import com.dortanor.medlink.vivernext.Models.RecipeIngredient;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.adapters.ViverFavoriteReceipesAdapter2;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListFavoritesRecipesFrame extends Fragment {

    public static RecyclerView.Adapter mAdapter;
    /**
     * Stored by onCreateView so updateFavoriteRecipe can build an adapter without being handed an
     * activity.
     */
    static FragmentActivity activity;
    public static ListView mRecyclerView;
    public static ViverFavoriteReceipesAdapter2 viverReceipesAdapter2;
    /**
     * The full favourites list loaded by onCreateView; every search and filter reads from it and
     * never changes it.
     */
    public static List<Recipe> recipes;
    /**
     * The current results: textChangedSearch replaces it, while the popup filters only add to it,
     * so their matches pile up with earlier ones.
     */
    public static List<Recipe> recipesSearch = new ArrayList<>();
    /**
     * Set once a non-empty term has been searched, so an empty search box restores the full list
     * only once and not on every change.
     */
    public static boolean refreshRecycleView = false;
    EditText editTextSearch;
    ImageView imageViewSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_recipes, container,
                false);
        mRecyclerView = (ListView) rootView
                .findViewById(R.id.recycle_view_list_recype);

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keep the parent scroll container from stealing the list's touch events.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        activity = getActivity();
        DataAccess dataAccess = new DataAccess(getActivity().getApplicationContext());
        // The favourites are loaded once per view creation; the data access is closed right after.
        recipes = dataAccess.getFavoriterecipes();
        dataAccess.closeDataAccess();
        viverReceipesAdapter2 = new ViverFavoriteReceipesAdapter2(getActivity(), recipes);
        mRecyclerView.setAdapter(viverReceipesAdapter2);

        return rootView;
    }


    /**
     * Rebinds the list to the full favourites, dropping any filtered results, using the activity
     * and list view from the last onCreateView.
     */
    public static void updateFavoriteRecipe(){
        ViverFavoriteReceipesAdapter2 viverReceipesAdapterNew = new ViverFavoriteReceipesAdapter2(activity, recipes);
        mRecyclerView.setAdapter(viverReceipesAdapterNew);
    }

    /**
     * Set to true by every popup item click and back to false by oncClickSearch.
     */
    public static boolean fromMenu = false;
    /**
     * Clears fromMenu and hides the status bar by setting the fullscreen flag on the window's
     * decor view.
     */
    public static void oncClickSearch(final Activity activity) {

        fromMenu =false;


        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * The text is split on commas and each trimmed term is matched case-insensitively against the
     * name, then the day plan, then ingredient names. "chicken,lunch" shows recipes matching
     * either term.
     */
    public static void textChangedSearch(EditText textView, final Activity activity) {
        // A new list on every call, so results from earlier searches and popup filters are
        // dropped.
        recipesSearch = new ArrayList<Recipe>();
        // Text "  Chicken , lunch " is trimmed and split into "Chicken " and " lunch", and each is
        // trimmed and lowercased below to "chicken" and "lunch".
        String[] chSearchs = textView.getText().toString().trim().split(",");
        for (int i = 0; i< chSearchs.length; i++) {
            String chSearch = chSearchs[i].trim().toLowerCase();

            // An empty box splits into one empty term, which goes to the restore branch below.
            if (!chSearch.equals("")) {
                refreshRecycleView = true;
                // A recipe is tested against the name first, its day plan only when the name
                // misses, and its ingredients only when both miss; the contains check keeps each
                // recipe in the results once.
                for (Recipe recipe : recipes) {
                    String name = recipe.getName().toLowerCase();
                    if (name.contains(chSearch)) {
                        if (!recipesSearch.contains(recipe))
                            recipesSearch.add(recipe);
                    } else {
                        String dayPlan = recipe.getDayPlan().toLowerCase();
                        if (dayPlan.contains(chSearch)) {
                            if (!recipesSearch.contains(recipe))
                                recipesSearch.add(recipe);
                        } else {
                            List<RecipeIngredient> recipeIngredients = recipe.getRecipeIngredients();
                            for (RecipeIngredient recipeIngredient : recipeIngredients) {
                                if (recipeIngredient.getIngredient().getName().toLowerCase().contains(chSearch)) {
                                    if (!recipesSearch.contains(recipe))
                                        recipesSearch.add(recipe);
                                    // One matching ingredient is enough, so the rest are not
                                    // scanned.
                                    break;
                                }
                            }
                        }
                    }
                }
                // The adapter is rebuilt after each non-empty term, so the last rebuild shows the
                // union of matches for all terms.
                viverReceipesAdapter2 = new ViverFavoriteReceipesAdapter2(activity, recipesSearch);
                mRecyclerView.setAdapter(viverReceipesAdapter2);
            } else {
                // The full list comes back only if an earlier search filtered it; clearing the
                // flag stops repeated rebuilds while the box stays empty.
                if (refreshRecycleView) {
                    refreshRecycleView = false;
                    viverReceipesAdapter2 = new ViverFavoriteReceipesAdapter2(activity, recipes);
                    mRecyclerView.setAdapter(viverReceipesAdapter2);
                }
            }
        }
    }

    /**
     * Builds a popup anchored to v; choosing an item appends its name to textView1 and adds
     * recipes whose day plan equals it to recipesSearch.
     */
    public static void showFilterPopup(View v, final Activity activity, final EditText textView1) {
        PopupMenu popup = new PopupMenu(activity, v);

        String filter = SharedPreferenceHelper.getString(URLs.filters, activity);


        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        // An empty or "[]" saved value means no custom filters, so the fixed Breakfast, Lunch,
        // Dinner and Snacks menu is used.
        if (filter.equals("") || filter.equals("[]")) {
            popup.getMenuInflater().inflate(R.menu.search_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    String ch = textView1.getText().toString();
                    fromMenu = true;

                    switch (item.getItemId()) {
                        case R.id.Breakfast:
                            // Existing text is kept and the filter is appended after a comma, for
                            // example "chicken" becomes "chicken, Breakfast".
                            if (!ch.equals("")) {
                                textView1.setText(ch + ", Breakfast");
                            } else {
                                textView1.setText("Breakfast");
                            }
                            // The day plan must equal the filter exactly after lowercasing;
                            // "Breakfast" matches but "breakfast brunch" does not.
                            for (Recipe recipe : recipes) {
                                String dayPlan = recipe.getDayPlan().toLowerCase();
                                if (dayPlan.equals("breakfast")) {
                                    if (!recipesSearch.contains(recipe))
                                        recipesSearch.add(recipe);
                                }
                            }
                            viverReceipesAdapter2 = new ViverFavoriteReceipesAdapter2(activity, recipesSearch);
                            mRecyclerView.setAdapter(viverReceipesAdapter2);

                            break;
                        case R.id.Lunch:
                            if (!ch.equals("")) {
                                textView1.setText(ch + ", Lunch");
                            } else {
                                textView1.setText("Lunch");
                            }
                            for (Recipe recipe : recipes) {
                                String dayPlan = recipe.getDayPlan().toLowerCase();
                                if (dayPlan.equals("lunch")) {
                                    if (!recipesSearch.contains(recipe))
                                        recipesSearch.add(recipe);
                                }
                            }
                            viverReceipesAdapter2 = new ViverFavoriteReceipesAdapter2(activity, recipesSearch);
                            mRecyclerView.setAdapter(viverReceipesAdapter2);
                            break;
                        case R.id.Dinner:
                            if (!ch.equals("")) {
                                textView1.setText(ch + ", Dinner");
                            } else {
                                textView1.setText("Dinner");
                            }
                            for (Recipe recipe : recipes) {
                                String dayPlan = recipe.getDayPlan().toLowerCase();
                                if (dayPlan.equals("dinner")) {
                                    if (!recipesSearch.contains(recipe))
                                        recipesSearch.add(recipe);
                                }
                            }
                            viverReceipesAdapter2 = new ViverFavoriteReceipesAdapter2(activity, recipesSearch);
                            mRecyclerView.setAdapter(viverReceipesAdapter2);
                            break;
                        case R.id.Snacks:
                            if (!ch.equals("")) {
                                textView1.setText(ch + ", Snacks");
                            } else {
                                textView1.setText("Snacks");
                            }
                            for (Recipe recipe : recipes) {
                                String dayPlan = recipe.getDayPlan().toLowerCase();
                                if (dayPlan.equals("snacks")) {
                                    if (!recipesSearch.contains(recipe))
                                        recipesSearch.add(recipe);
                                }

                            }
                            viverReceipesAdapter2 = new ViverFavoriteReceipesAdapter2(activity, recipesSearch);
                            mRecyclerView.setAdapter(viverReceipesAdapter2);
                            break;

                        default:
                            break;
                    }
                    return false;
                }
            });
            popup.show();
        } else {
            // The saved value is parsed as a JSON array of strings, and each string becomes a menu
            // item titled with it.
            List<String> filterList = new Gson().fromJson(filter, listType);

            for (String filterName : filterList) {
                popup.getMenu().add(filterName);
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    String ch = textView1.getText().toString();
                    fromMenu = true;

                    if (!ch.equals("")) {
                        textView1.setText(ch + ", " + item.getTitle().toString());
                    } else {
                        textView1.setText(item.getTitle().toString());
                    }
                    for (Recipe recipe : recipes) {

                        // Only recipes of type 0 are matched here, while the fixed menu above
                        // checks every recipe.
                        if (recipe.getType() == 0) {
                            String dayPlan = recipe.getDayPlan().toLowerCase();
                            // Case-insensitive exact match between the day plan and the chosen
                            // item's title.
                            if (dayPlan.equals(item.getTitle().toString().toLowerCase())) {
                                if (!recipesSearch.contains(recipe))
                                    recipesSearch.add(recipe);
                            }
                        }

                    }
                    viverReceipesAdapter2 = new ViverFavoriteReceipesAdapter2(activity, recipesSearch);
                    mRecyclerView.setAdapter(viverReceipesAdapter2);
                    return false;
                }
            });
            popup.show();
        }
    }
}
