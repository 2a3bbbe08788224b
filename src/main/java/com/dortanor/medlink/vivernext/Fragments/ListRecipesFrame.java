/*
 * Shows the recipe list inside the recipes section and filters it by typed search terms or by meal
 * picks from a popup menu. onCreateView does one of three things: it opens a RecipeDetailsFragment
 * for a recipe sent from a notification, loads recipes on the calling thread when arguments exist,
 * or starts AddRecipesToView to load them in the background. A meal-plan recipe is opened on top
 * as well when one is set. The static fields recipes, recipesSearch, mRecyclerView,
 * viverReceipesAdapter2 and position are shared with the static search and popup methods, so
 * onCreateView must have run before those are called. Results are shown by building a new adapter
 * over recipesSearch, and refreshRecycleView records that a filtered list is showing.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.Models.Recipe;
import com.dortanor.medlink.vivernext.Models.RecipeIngredient;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.adapters.ViverReceipesAdapter2;
import com.dortanor.medlink.vivernext.utils.CustomFont;
import com.dortanor.medlink.vivernext.utils.ListRecipeHandler;
import com.dortanor.medlink.vivernext.utils.NonScrollListView;
import com.dortanor.medlink.vivernext.utils.SharedData;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The int constructor writes position into a static field, so every instance shares the last value
 * given; implementing Target lets getPoint point a showcase at the first list row.
 */
@SuppressLint("ValidFragment")
public class ListRecipesFrame extends Fragment implements Target {


    /**
     * Static so the static search and popup methods can reach the list without an instance; it
     * holds the view from the latest onCreateView.
     */
    public static NonScrollListView mRecyclerView;
    public RecyclerView.Adapter mAdapter;
    public RecyclerView.LayoutManager mLayoutManager;

    /**
     * Full list from ListRecipeHandler.fetchRecipes; every search and filter result is picked from
     * it.
     */
    public static List<Recipe> recipes;
    /**
     * Results of the last search or filter: textChangedSearch starts it afresh, while popup picks
     * append to it.
     */
    public static List<Recipe> recipesSearch = new ArrayList<>();

    static FragmentActivity activity;

    public static int position;
    /**
     * True while a non-empty search term's results are showing; an empty term clears it and puts
     * the full list back.
     */
    public static boolean refreshRecycleView = false;
    /**
     * Set by popup picks and cleared by oncClickSearch and by onCreateView.
     */
    public static boolean fromMenu = false;
    public static ViverReceipesAdapter2 viverReceipesAdapter2;
    private LinearLayout linearLayoutProgress;

    public ListRecipesFrame() {
    }

    /**
     * The given value is shared by all instances and is passed to every adapter this class builds.
     */
    public ListRecipesFrame(int position) {
        ListRecipesFrame.position = position;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_recipes, container, false);

        // A meal-plan recipe replaces this list's container at once, but the setup below still
        // runs.
        if (SharedData.isFromMealPlan) {
            if (SharedData.recipe != null) {
                Fragment detailedRecipe = new RecipeDetailsFragment(SharedData.recipe, 1);
                MainActivity.mFragmentManager.beginTransaction()
                        .replace(R.id.frame_recipe_list, detailedRecipe).commit();

            }
        }
        // The static state outlives any one fragment, so it is reset for each new view.
        refreshRecycleView = false;
        fromMenu = false;
        recipes = new ArrayList<>();
        recipesSearch = new ArrayList<>();
        linearLayoutProgress = (LinearLayout) rootView.findViewById(R.id.ll_progress);
        TextView textViewLoading = (TextView) rootView.findViewById(R.id.tv_loading);

        // The progress view stays until an adapter is set; the notification branch below never
        // sets one.
        linearLayoutProgress.setVisibility(View.VISIBLE);
        CustomFont.setCustomTypeFace(getActivity().getApplicationContext(), textViewLoading, "RobotoCondensed-Light-webfont.ttf");


        mRecyclerView = (NonScrollListView) rootView.findViewById(R.id.recycle_view_list_recype);


        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as 0, which means no recipe was sent from a notification.
            int notificationRecipeId = bundle.getInt(URLs.notificationRecipe, 0);
            if (notificationRecipeId != 0) {

                // Clearing the arguments leaves an empty bundle, so a later onCreateView takes the
                // synchronous load path instead of opening the same recipe again.
                getArguments().clear();
                DataAccess dataAccess = new DataAccess(getActivity().getApplicationContext());
                Recipe recipe = dataAccess.getrecipeById(notificationRecipeId);
                dataAccess.closeDataAccess();
                Fragment detailedRecipe = new RecipeDetailsFragment(recipe, 0);
                // With an empty back stack the details are pushed under "details", so back returns
                // to the list; otherwise the container is only replaced.
                if (MainActivity.mFragmentManager.getBackStackEntryCount() == 0) {
                    MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_recipe_list, detailedRecipe).addToBackStack("details").commit();
                } else {
                    MainActivity.mFragmentManager.beginTransaction().replace(R.id.frame_recipe_list, detailedRecipe).commit();
                }
            } else {
                // With arguments but no recipe id, recipes load here on the calling thread and the
                // adapter is set on the list at once.
                recipes = ListRecipeHandler.fetchRecipes(getActivity());
                viverReceipesAdapter2 = new ViverReceipesAdapter2(getActivity(), recipes, position);
                mRecyclerView.setAdapter(viverReceipesAdapter2);
                linearLayoutProgress.setVisibility(View.GONE);
            }

        } else {

            // Without arguments the list loads in AddRecipesToView, and onCreateView returns
            // before it finishes.
            new AddRecipesToView().execute();
        }

        return rootView;
    }

    /**
     * Called when the search field is tapped; it clears fromMenu and hides the navigation bar with
     * SYSTEM_UI_FLAG_HIDE_NAVIGATION.
     */
    public static void oncClickSearch(Activity activity) {

        fromMenu = false;
        View decorView = activity.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Splits the query on commas into terms matched with OR; each term is trimmed and lowercased.
     * "Chicken, rice" gives "chicken" and "rice". The adapter is rebuilt after each non-empty term.
     * An empty query, or an empty term such as the middle of "a,,b", restores the full list only
     * if a filter was showing.
     */
    public static void textChangedSearch(EditText editTextSearch, Activity activity) {

        recipesSearch = new ArrayList<>();
        // split drops trailing empty strings but keeps leading and inner ones, so "rice," gives
        // one term, while ",rice" gives "" then "rice"; an empty query gives one empty term.
        String[] chSearchs = editTextSearch.getText().toString().trim().split(",");
        for (int i = 0; i < chSearchs.length; i++) {
            String ch = chSearchs[i].trim().toLowerCase();
            if (!ch.equals("")) {

                refreshRecycleView = true;
                for (Recipe recipe : recipes) {
                    // Only recipes of type 0 are searched; others never appear in results.
                    if (recipe.getType() == 0) {
                        // Name and day plan are substring-matched first; ingredient names are
                        // checked only when neither matches.
                        if (recipe.getName().toLowerCase().contains(ch) || recipe.getDayPlan().toLowerCase().contains(ch)) {
                            // Skips a recipe already added by an earlier term, so a recipe
                            // matching both "a" and "b" is listed once.
                            if (!recipesSearch.contains(recipe))
                                recipesSearch.add(recipe);
                        } else {
                            for (RecipeIngredient recipeIngredient : recipe.getRecipeIngredients()) {
                                if (recipeIngredient.getIngredient().getName().toLowerCase().contains(ch)) {
                                    if (!recipesSearch.contains(recipe))
                                        recipesSearch.add(recipe);
                                    // Stops at the first matching ingredient, since the recipe is
                                    // already in the results.
                                    break;
                                }
                            }
                        }

                    }
                }
                // Rebuilt inside the loop, so for "a, b" the list first shows matches for a, then
                // for a or b; the last adapter stays.
                viverReceipesAdapter2 = new ViverReceipesAdapter2(activity, recipesSearch, position);

                mRecyclerView.setAdapter(viverReceipesAdapter2);

            } else {

                // Only restores the full list when a filtered one is showing, so repeated empty
                // input does not rebuild the adapter.
                if (refreshRecycleView) {
                    refreshRecycleView = false;
                    viverReceipesAdapter2 = new ViverReceipesAdapter2(activity, recipes, position);
                    mRecyclerView.setAdapter(viverReceipesAdapter2);
                }
            }
        }
    }


    @Override
    public void onResume() {
        // Each return to the list hides the section's detail menu and calls setEnabelFixing(false)
        // on the section pager.
        Log.e("ListRecipesFrame", "resume");
        RecipesSectoinFragment.hideDetailMenu();
        RecipesSectoinFragment.mPager.setEnabelFixing(false);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.e("ListRecipesFrame", "destroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.e("ListRecipesFrame", "pause");
        super.onPause();
    }


    /**
     * Builds the popup from the filter names stored as JSON in shared preferences, or from the
     * fixed search_menu when none are stored.
     */
    public static void showFilterPopup(View v, final Activity activity, final EditText editTextSearch) {
        PopupMenu popup = new PopupMenu(activity, v);
        String filter = SharedPreferenceHelper.getString(URLs.filters, activity);
        Type stringList = new TypeToken<ArrayList<String>>() {
        }.getType();
        // An empty stored string or an empty JSON array both fall back to the fixed four-item
        // menu.
        if (filter.equals("") || filter.equals("[]")) {

            popup.getMenuInflater().inflate(R.menu.search_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // The picked meal is appended after ", " to the current text, so it becomes
                    // another comma-separated term.
                    String ch = editTextSearch.getText().toString();
                    fromMenu = true;

                    switch (item.getItemId()) {
                        case R.id.Breakfast:
                            if (!ch.equals(""))
                                editTextSearch.setText(ch + ", " + "Breakfast");
                            else editTextSearch.setText("Breakfast");

                            // Matches are added to recipesSearch without clearing it, so results
                            // from earlier picks and searches stay; the day plan must equal the
                            // meal name after lowercasing, unlike the substring search.
                            for (Recipe recipe : recipes) {
                                if (recipe.getType() == 0 && recipe.getDayPlan().toLowerCase().equals("breakfast")) {
                                    if (!recipesSearch.contains(recipe))
                                        recipesSearch.add(recipe);
                                }
                            }

                            viverReceipesAdapter2 = new ViverReceipesAdapter2(activity, recipesSearch, position);
                            mRecyclerView.setAdapter(viverReceipesAdapter2);

                            break;

                        case R.id.Lunch:
                            if (!ch.equals(""))
                                editTextSearch.setText(ch + ", " + "Lunch");
                            else editTextSearch.setText("Lunch");

                            for (Recipe recipe : recipes) {
                                if (recipe.getType() == 0 && recipe.getDayPlan().toLowerCase().equals("lunch")) {
                                    if (!recipesSearch.contains(recipe))
                                        recipesSearch.add(recipe);
                                }
                            }
                            viverReceipesAdapter2 = new ViverReceipesAdapter2(activity, recipesSearch, position);

                            mRecyclerView.setAdapter(viverReceipesAdapter2);


                            break;
                        case R.id.Dinner:
                            if (!ch.equals(""))
                                editTextSearch.setText(ch + ", " + "Dinner");
                            else editTextSearch.setText("Dinner");

                            for (Recipe recipe : recipes) {
                                if (recipe.getType() == 0 && recipe.getDayPlan().toLowerCase().equals("dinner")) {
                                    if (!recipesSearch.contains(recipe))
                                        recipesSearch.add(recipe);
                                }
                            }
                            viverReceipesAdapter2 = new ViverReceipesAdapter2(activity, recipesSearch, position);

                            mRecyclerView.setAdapter(viverReceipesAdapter2);


                            break;
                        case R.id.Snacks:
                            if (!ch.equals(""))
                                editTextSearch.setText(ch + ", " + "Snacks");
                            else editTextSearch.setText("Snacks");
                            for (Recipe recipe : recipes) {
                                if (recipe.getType() == 0 && recipe.getDayPlan().toLowerCase().equals("snacks")) {
                                    if (!recipesSearch.contains(recipe))
                                        recipesSearch.add(recipe);
                                }
                            }
                            viverReceipesAdapter2 = new ViverReceipesAdapter2(activity, recipesSearch, position);

                            mRecyclerView.setAdapter(viverReceipesAdapter2);

                            break;


                    }
                    // Returning false reports the click as not consumed.
                    return false;
                }
            });

            popup.show();
        } else {

            // Gson turns the stored JSON array into strings, and each string becomes a menu item
            // title.
            List<String> filterList = new Gson().fromJson(filter,
                    stringList);

            for (String ch : filterList) {
                popup.getMenu().add(ch);
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    String ch = editTextSearch.getText().toString();
                    fromMenu = true;

                    if (!ch.equals(""))
                        editTextSearch.setText(ch + ", " + item.getTitle().toString());
                    else editTextSearch.setText(item.getTitle().toString());

                    for (Recipe recipe : recipes) {
                        // Titles are compared with the day plan ignoring case, so a stored "Lunch"
                        // matches "lunch".
                        if (recipe.getType() == 0 && recipe.getDayPlan().toLowerCase().equals(item.getTitle().toString().toLowerCase())) {
                            if (!recipesSearch.contains(recipe))
                                recipesSearch.add(recipe);
                        }
                    }

                    viverReceipesAdapter2 = new ViverReceipesAdapter2(activity, recipesSearch, position);

                    mRecyclerView.setAdapter(viverReceipesAdapter2);

                    return false;
                }
            });

            popup.show();
        }
    }


    @Override
    public Point getPoint() {
        // Targets the first row currently laid out in the list.
        final ViewTarget target = new ViewTarget(mRecyclerView.getChildAt(0));
        return target.getPoint();
    }

    /**
     * Loads recipes and builds their adapter on a background thread, then sets that adapter on the
     * list in onPostExecute on the main thread.
     */
    private class AddRecipesToView extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String[] objects) {
            // getActivity() is read from the background thread here.
            recipes = ListRecipeHandler.fetchRecipes(getActivity());
            Log.e("sssssss", "doneeeeeeeee");
            // Built with MainActivity.activity rather than this fragment's activity.
            viverReceipesAdapter2 = new ViverReceipesAdapter2(MainActivity.activity, recipes, position);
            return "Executed";
        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected void onProgressUpdate(Void... values) {


        }

        @Override
        protected void onPostExecute(String result) {


            // With an empty result the adapter is never set and the progress view stays visible.
            if (!recipes.isEmpty()) {

                mRecyclerView.setAdapter(viverReceipesAdapter2);
                linearLayoutProgress.setVisibility(View.GONE);
            }

        }

    }
}
