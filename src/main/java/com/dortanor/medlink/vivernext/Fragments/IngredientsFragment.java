/*
 * Shows a recipe's ingredient list and cover picture, and lets the user copy every unchecked
 * ingredient into shopping lists. The recipe is passed to the constructor or, when the fragment is
 * re-created, read back from the local database by the "id" argument. Tapping the add area writes
 * each unchecked ingredient as an item into the default shopping list and into the list found by
 * the recipe's name. It then marks that ingredient checked in memory and in the database, and
 * rebuilds the adapter so the list shows the new state. A static flag read in onCreateView chooses
 * between the full cover picture and its thumbnail.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortanor.medlink.vivernext.Models.Recipe;
import com.dortanor.medlink.vivernext.Models.RecipeIngredient;
import com.dortanor.medlink.vivernext.Models.ShoppingListItemsEntity;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.Persistance.ShoppingListBDD;
import com.dortanor.medlink.vivernext.Persistance.ShoppingListItemBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.adapters.ViverIngredientAdapter2;
import com.dortanor.medlink.vivernext.utils.CustomFont;
import com.dortanor.medlink.vivernext.utils.NonScrollListView;
import com.dortanor.medlink.vivernext.utils.URLs;

import java.util.List;

/**
 * The recipe comes in through the constructor, and its id through the arguments for a re-created
 * fragment, so the lint check for a constructor with parameters is suppressed.
 */
@SuppressLint("ValidFragment")
public class IngredientsFragment extends Fragment {


    private TextView textViewAddIngredients;
    /**
     * Read only in onCreateView: when true the thumbnail is loaded instead of the full cover
     * picture. Being static, one value is shared by every instance.
     */
    public static boolean hansRecipe = false;


    /**
     * Static, so it holds the cover view of whichever instance ran onCreateView last.
     */
    public static ImageView imageView2;
    public NonScrollListView mRecyclerView;

    public RecyclerView.LayoutManager mLayoutManager;

    public ViverIngredientAdapter2 mAdapter;


    RelativeLayout relativeLayoutAddIngredients;
    /**
     * Set by the one-argument constructor; null after re-creation through the no-arg constructor
     * until onCreateView reloads it.
     */
    Recipe recipe;

    /**
     * Used when the fragment is re-created; the recipe stays null and is rebuilt from the "id"
     * argument.
     */
    public IngredientsFragment() {
    }

    public IngredientsFragment(Recipe recipe) {
        this.recipe = recipe;
        // The recipe's id comes back when the fragment is re-created with the no-arg constructor.
        Bundle arguments = new Bundle();
        arguments.putInt("id", recipe.getId());
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ingredients_fragment,
                container, false);
        // After re-creation only the arguments are restored, so the recipe is fetched by id and
        // the data access is closed right after that single query.
        if (recipe == null) {
            DataAccess data = new DataAccess(getActivity());
            recipe = data.getRecipeDetailsById(getArguments().getInt("id"));
            data.closeDataAccess();
        }
        relativeLayoutAddIngredients = (RelativeLayout) rootView.findViewById(R.id.rl_add_ingredients);
        mRecyclerView = (NonScrollListView) rootView.findViewById(R.id.recycle_view_list_ingredient);
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());

        // The recipe name is handed to the adapter alongside the ingredients and the activity.
        mAdapter = new ViverIngredientAdapter2(recipe.getRecipeIngredients(), getActivity(), recipe.getName());
        mRecyclerView.setAdapter(mAdapter);

        imageView2 = (ImageView) rootView.findViewById(R.id.iv_2);

        if (!hansRecipe) {
            Glide.with(getActivity()
                    .getApplicationContext())
                    .load(URLs.DOMAINIMAGES
                            + recipe.getCoverPicture())
                    .asBitmap()
                    .error(R.mipmap.ic_launcher)
                    .into(imageView2);
        } else {
            Glide.with(getActivity()
                    .getApplicationContext())
                    .load(URLs.DOMAINIMAGES
                            + recipe.getCoverPictureThumb())
                    .asBitmap().error(R.mipmap.ic_launcher)
                    .into(imageView2);
        }

        textViewAddIngredients = (TextView) rootView.findViewById(R.id.details_click_to_add);
        relativeLayoutAddIngredients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<RecipeIngredient> recipeIngredients = recipe.getRecipeIngredients();
                DataAccess dataAccess = new DataAccess(getActivity().getApplicationContext());
                for (RecipeIngredient recipeIngredient : recipeIngredients) {

                    // Only ingredients with isChecked 0 are copied, so a second tap does not add
                    // again the ones already added.
                    if (recipeIngredient.getIsChecked() == 0) {
                        //getting default list id, and parent list
                        ShoppingListBDD shoppingListBDD = new ShoppingListBDD(getActivity());
                        shoppingListBDD.open();
                        // The default list id and the list matching the recipe's name are looked
                        // up again for every unchecked ingredient, opening and closing the
                        // database each time.
                        int idDefaultList = shoppingListBDD.getDefaultShoppingList();
                        int idParent = shoppingListBDD.getRecipeID(recipe.getName());
                        shoppingListBDD.close();


                        ShoppingListItemBDD shoppingListItemBDD = new ShoppingListItemBDD(
                                getActivity());
                        ShoppingListItemsEntity item = new ShoppingListItemsEntity();
                        item.setIsselected(0);
                        // The item text joins quantity, unit name and ingredient name with spaces,
                        // for example "1/2", "cup" and "flour" give "1/2 cup flour".
                        item.setText(recipeIngredient.getQuantiteFraction() + " " + recipeIngredient.getIngredientUnit().getName() + " " + recipeIngredient.getIngredient().getName());
                        item.setIdShoopingList(idDefaultList);
                        item.setIsRecepie(0);
                        shoppingListItemBDD.open();
                        shoppingListItemBDD.insertTop(item, 1, 0);
                        // The item's id as it stands after the first insert is stored with the
                        // default list id, so the ingredient's local ids point at the default-list
                        // copy.
                        recipeIngredient.setIdLocal(item.getId());
                        recipeIngredient.setIdLocalShopping(idDefaultList);

                        // The same item object is inserted a second time under the recipe's list,
                        // so each ingredient ends up in two lists.
                        item.setIdShoopingList(idParent);
                        shoppingListItemBDD.insertTop(item, 1, 0);
                        shoppingListItemBDD.close();
                        recipeIngredient.setIsChecked(1);
                        // The checked flag and the local ids are saved, so the ingredient stays
                        // checked when the recipe is loaded again.
                        dataAccess.updateIsCheckedRecipeIngredient(recipeIngredient.getId(), 1, recipeIngredient.getIdLocal(), recipeIngredient.getIdLocalShopping());
                    }
                }
                // A new adapter is bound so the rows show the updated checked state.
                mAdapter = new ViverIngredientAdapter2(recipe.getRecipeIngredients(), getActivity(), recipe.getName());
                mRecyclerView.setAdapter(mAdapter);

            }
        });
        CustomFont
                .setCustomTypeFace(
                        getActivity(),
                        textViewAddIngredients,
                        "RobotoCondensed-Regular-webfont.ttf");
        return rootView;
    }

}
