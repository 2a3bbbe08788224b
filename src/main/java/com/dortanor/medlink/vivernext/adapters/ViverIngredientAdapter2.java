/*
 * Binds each recipe ingredient to a row showing its quantity, unit and name, with either an add
 * icon or a checked icon chosen by its checked flag. Tapping add inserts the row text into the
 * default shopping list and the recipe's own list, then saves the checked state and local ids
 * through DataAccess. Tapping the checked icon reverses this: it clears the flag, deletes matching
 * shopping rows by text and by stored id, and may delete the recipe list. Both handlers change the
 * same RecipeIngredient objects the adapter displays.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Models.RecipeIngredient;
import com.dortanor.medlink.vivernext.Models.ShoppingListItemsEntity;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.Persistance.ShoppingListBDD;
import com.dortanor.medlink.vivernext.Persistance.ShoppingListItemBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.CustomFont;

import java.util.ArrayList;
import java.util.List;

public class ViverIngredientAdapter2 extends ArrayAdapter<RecipeIngredient> {

    Activity activity;

    List<RecipeIngredient> ingredients = new ArrayList<>();
    private String nameRecipe;

    public ViverIngredientAdapter2(List<RecipeIngredient> listIngredients, Activity activity, String nameRecipe) {
        // Resource id 0 is passed because getView always inflates its own layout and never falls
        // back on the superclass view creation.
        super(activity.getApplicationContext(), 0, listIngredients);
        // getView reads rows from this field by position, so it must hold the list the adapter
        // counts.
        this.ingredients = listIngredients;
        this.nameRecipe = nameRecipe;
        this.activity = activity;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {

        ViewHolderItem viewHolder;

        // Child views are looked up only when a row is first inflated; recycled rows reuse them
        // through the tag.
        if (view == null) {
            // The recycled view does not exist, let's inflate a new one
            view = activity.getLayoutInflater().inflate(R.layout.one_ingredient_viver_recipe_details, parent, false);
            viewHolder = new ViewHolderItem();

            viewHolder.textView = (TextView) view.findViewById(R.id.tv_one_ingredient_details_title);
            CustomFont.setCustomTypeFace(activity, viewHolder.textView, "RobotoCondensed-Light-webfont.ttf");

            viewHolder.addImage = (ImageView) view.findViewById(R.id.iv_1);
            viewHolder.checkedImage = (ImageView) view.findViewById(R.id.iv_2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) view.getTag();
        }
        final RecipeIngredient item = ingredients.get(pos);
        // Builds the text as quantity, unit and name, for example "1/2 cup flour"; the uncheck
        // handler uses this displayed text as the key for removal, so it must match the text built
        // at insert.
        viewHolder.textView.setText(item.getQuantiteFraction() + " " + item.getIngredientUnit().getName() + " " + item.getIngredient().getName());
        // Only 0 shows the add icon; any other value counts as checked.
        if (item.getIsChecked() == 0) {
            viewHolder.checkedImage.setVisibility(View.GONE);
            viewHolder.addImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.addImage.setVisibility(View.GONE);
            viewHolder.checkedImage.setVisibility(View.VISIBLE);
        }
        // A final copy lets the anonymous listeners reach this row's views; listeners are
        // reattached on every bind, so a recycled row acts on its current item.
        final ViewHolderItem itemHolder = viewHolder;

        viewHolder.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get default list id
                ShoppingListBDD bdd = new ShoppingListBDD(activity);
                bdd.open();
                // Both list ids are read before the store is closed.
                int idDefaultList = bdd.getDefaultShoppingList();
                int idRecipeList = bdd.getRecipeID(nameRecipe);
                bdd.close();
                itemHolder.addImage.setVisibility(View.GONE);
                itemHolder.checkedImage.setVisibility(View.VISIBLE);
                // "Add all" reads the same ingredient objects, so it must see this one as checked.
                item.setIsChecked(1);
                //inserting item to default list
                ShoppingListItemBDD itemBDD = new ShoppingListItemBDD(activity);
                ShoppingListItemsEntity shoppingItem = new ShoppingListItemsEntity();
                shoppingItem.setIsselected(0);
                shoppingItem.setText(item.getQuantiteFraction() + " " + item.getIngredientUnit().getName() + " " + item.getIngredient().getName());
                shoppingItem.setIdShoopingList(idDefaultList);
                shoppingItem.setIsRecepie(0);
                itemBDD.open();
                // shoppingItem is inserted twice: first into the default list, then, after its list
                // id is switched to the recipe's own list, again into that list.
                itemBDD.insertTop(shoppingItem, 1, 0);
                // getId is read between the two inserts, so the local id kept on the ingredient is
                // the one shoppingItem holds after the default-list insert.
                item.setIdLocal(shoppingItem.getId());
                // The default list id is kept with the local id so the uncheck path can find the
                // row again.
                item.setIdLocalShopping(idDefaultList);
                shoppingItem.setIdShoopingList(idRecipeList);
                itemBDD.insertTop(shoppingItem, 1, 0);
                itemBDD.close();
                /*end inserting item to default list*/
                DataAccess dBA = new DataAccess(activity.getApplicationContext());
                // Persists the checked flag together with both local ids, so a later uncheck still
                // has them after the list is reloaded.
                dBA.updateIsCheckedRecipeIngredient(item.getId(), 1, item.getIdLocal(), item.getIdLocalShopping());
            }
        });
        viewHolder.checkedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemHolder.checkedImage.setVisibility(View.GONE);
                itemHolder.addImage.setVisibility(View.VISIBLE);
                item.setIsChecked(0);
                DataAccess dBA = new DataAccess(activity.getApplicationContext());
                dBA.updateIsCheckedRecipeIngredient(item.getId(), 0, item.getIdLocal(), item.getIdLocalShopping());
                //delete from default list
                ShoppingListItemBDD bdd1 = new ShoppingListItemBDD(activity);
                bdd1.open();
                // Matches by the displayed text, which uses the same format as the text inserted
                // at add time.
                bdd1.removeFromDefaultList(itemHolder.textView.getText().toString());
                bdd1.close();
                //delete from rest
                ShoppingListItemBDD bdd2 = new ShoppingListItemBDD(activity);
                bdd2.open();
                // A local id of 0 means none was recorded, so removal by id is skipped.
                if (item.getIdLocal() != 0) {
                    bdd2.removeById(item);
                }
                /*check remaining item for the same list*/
                int num = 0;
                ShoppingListBDD shoppingListBDD = new ShoppingListBDD(activity);
                shoppingListBDD.open();
                int idRecipeList = shoppingListBDD.getRecipeID(nameRecipe);
                // The recipe list id is looked up again by recipe name rather than reused from the
                // add handler.
                num = bdd2.removeRecipe(idRecipeList, itemHolder.textView.getText().toString());
                // When removeRecipe returns 0, the recipe's shopping list itself is removed.
                if (num == 0) {
                    shoppingListBDD.removeOne(idRecipeList);
                }
                shoppingListBDD.close();
                // bdd2 stays open across the recipe-list work because removeRecipe runs on it; it
                // is closed last.
                bdd2.close();
            }
        });

        return view;
    }


    /**
     * Caches the row's text and two icons so binding does not repeat view lookups.
     */
    static class ViewHolderItem {

        TextView textView;
        ImageView addImage;
        ImageView checkedImage;

    }


}
