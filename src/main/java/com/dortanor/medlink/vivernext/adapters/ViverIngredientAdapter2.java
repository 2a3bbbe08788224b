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
        // Resource id 0 is passed because getView inflates its own layout.
        super(activity.getApplicationContext(), 0, listIngredients);
        this.ingredients = listIngredients;
        this.nameRecipe = nameRecipe;
        this.activity = activity;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {

        ViewHolderItem viewHolder;

        if (view == null) {
            // The recycled view does not exist, let's inflate a new one
            view = activity.getLayoutInflater().inflate(R.layout.one_ingredient_viver_recipe_details, parent, false);
            viewHolder = new ViewHolderItem();

            viewHolder.textView = (TextView) view.findViewById(R.id.tv_one_ingredient_details_title);
            CustomFont.setCustomTypeFace(activity, viewHolder.textView, "RobotoCondensed-Light-webfont.ttf");

            viewHolder.imageView1 = (ImageView) view.findViewById(R.id.iv_1);
            viewHolder.imageView2 = (ImageView) view.findViewById(R.id.iv_2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) view.getTag();
        }
        final RecipeIngredient item = ingredients.get(pos);
        viewHolder.textView.setText(item.getQuantiteFraction() + " " + item.getIngredientUnit().getName() + " " + item.getIngredient().getName());
        // Recycled rows keep old visibility, so both icons are set on every bind: 0 shows the add
        // icon, anything else shows the checked one.
        if (item.getIsChecked() == 0) {
            viewHolder.imageView2.setVisibility(View.GONE);
            viewHolder.imageView1.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageView1.setVisibility(View.GONE);
            viewHolder.imageView2.setVisibility(View.VISIBLE);
        }
        final ViewHolderItem itemHolder = viewHolder;

        viewHolder.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get default list id
                ShoppingListBDD bdd = new ShoppingListBDD(activity);
                bdd.open();
                int dos = bdd.getDefaultShoppingList();
                int idos = bdd.getRecipeID(nameRecipe);
                bdd.close();
                itemHolder.imageView1.setVisibility(View.GONE);
                itemHolder.imageView2.setVisibility(View.VISIBLE);
                // "Add all" reads the same ingredient objects, so it must see this one as checked.
                item.setIsChecked(1);
                //inserting item to default list
                ShoppingListItemBDD selecd = new ShoppingListItemBDD(activity);
                ShoppingListItemsEntity itemC = new ShoppingListItemsEntity();
                itemC.setIsselected(0);
                itemC.setText(item.getQuantiteFraction() + " " + item.getIngredientUnit().getName() + " " + item.getIngredient().getName());
                itemC.setIdShoopingList(dos);
                itemC.setIsRecepie(0);
                selecd.open();
                // itemC is inserted twice: first into the default list, then, after its list id is
                // switched to the recipe's own list, again into that list.
                selecd.insertTop(itemC, 1, 0);
                // getId is read between the two inserts, so the local id kept on the ingredient is
                // the one itemC holds after the default-list insert.
                item.setIdLocal(itemC.getId());
                item.setIdLocalShopping(dos);
                itemC.setIdShoopingList(idos);
                selecd.insertTop(itemC, 1, 0);
                selecd.close();
                /*end inserting item to default list*/
                DataAccess dBA = new DataAccess(activity.getApplicationContext());
                // Both local ids are stored with the checked flag so the uncheck path can find the
                // rows again.
                dBA.updateIsCheckedRecipeIngredient(item.getId(), 1, item.getIdLocal(), item.getIdLocalShopping());
            }
        });
        viewHolder.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemHolder.imageView2.setVisibility(View.GONE);
                itemHolder.imageView1.setVisibility(View.VISIBLE);
                item.setIsChecked(0);
                DataAccess dBA = new DataAccess(activity.getApplicationContext());
                dBA.updateIsCheckedRecipeIngredient(item.getId(), 0, item.getIdLocal(), item.getIdLocalShopping());
                //delete from default list
                ShoppingListItemBDD bdd1 = new ShoppingListItemBDD(activity);
                bdd1.open();
                bdd1.removeFromDefaultList(itemHolder.textView.getText().toString());
                bdd1.close();
                //delete from rest
                ShoppingListItemBDD bdd2 = new ShoppingListItemBDD(activity);
                bdd2.open();
                // An idLocal of 0 means no shopping row id was recorded for this ingredient, so
                // removal by id is skipped.
                if (item.getIdLocal() != 0) {
                    bdd2.removeById(item);
                }
                /*check remaining item for the same list*/
                int num = 0;
                ShoppingListBDD submisBDD = new ShoppingListBDD(activity);
                submisBDD.open();
                int ids2 = submisBDD.getRecipeID(nameRecipe);
                // num is what removeRecipe returns for the recipe's list; when it is 0, the
                // recipe's list itself is removed.
                num = bdd2.removeRecipe(ids2, itemHolder.textView.getText().toString());
                if (num == 0) {
                    submisBDD.removeOne(ids2);
                }
                submisBDD.close();
                // bdd2 stays open until removeRecipe has run, which is why it closes last.
                bdd2.close();
            }
        });

        return view;
    }


    static class ViewHolderItem {

        TextView textView;
        ImageView imageView1;
        ImageView imageView2;

    }


}
