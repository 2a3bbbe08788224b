/*
 * Shows the recipes of one meal-plan entry, each row with a delete button that removes the recipe
 * from the list and from MealRecipeBDD. Type 3 rows are beverages and show a name and a size in
 * ounces. Other rows show the name, and only type 2 also gets a rounded image loaded by Glide.
 * When the list becomes empty after a delete click, the owning MealPlanPage is told to update its
 * background.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanPage;
import com.dortanor.medlink.vivernext.Models.MealRecipeEntity;
import com.dortanor.medlink.vivernext.Persistance.MealRecipeBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.RoundedCornersTransformation;
import com.dortanor.medlink.vivernext.utils.URLs;

import java.util.ArrayList;

public class MealPlanDropDownAdapter extends ArrayAdapter<MealRecipeEntity> implements View.OnClickListener {
    private ArrayList<MealRecipeEntity> recipes;
    private Context context;
    MealPlanPage mealPlanPage;
    private float scale;
    /**
     * Holds only the delete icon of the row built most recently. onClick reads the ids from the
     * clicked view's tags instead.
     */
    private ImageView imageDelete;


    public MealPlanDropDownAdapter(ArrayList<MealRecipeEntity> recipes, Context context, MealPlanPage mealPlanPage) {
        super(context, 0, recipes);
        this.recipes = recipes;
        this.context = context;
        scale = context.getResources().getDisplayMetrics().density;
        this.mealPlanPage = mealPlanPage;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MealRecipeEntity entity = recipes.get(position);
        View rootview;
        // For example, type 2 gives a text row with an image, type 1 hides the image, and type 3
        // uses the beverage layout.
        if (entity.getType() != 3) {
            rootview = inflater.inflate(R.layout.meal_plan_item, viewGroup, false);
            ImageView img = (ImageView) rootview.findViewById(R.id.meal_plan_img);
            TextView txt = (TextView) rootview.findViewById(R.id.meal_plan_txt);
            if (entity.getType() != 2) {
                img.setVisibility(View.GONE);
            } else {
                RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation(context, 30, 0);
                // The image path from getSecondArgument is appended to URLs.DOMAINIMAGES. If
                // loading fails, the launcher icon is shown.
                Glide.with(context.getApplicationContext())
                        .load(URLs.DOMAINIMAGES + entity.getSecondArgument())
                        .asBitmap()
                        .transform(roundedCorners)
                        .error(R.mipmap.ic_launcher)
                        .into(img);

            }
            txt.setText(entity.getName());
        } else {
            rootview = inflater.inflate(R.layout.meal_plan_beverge, viewGroup, false);
            TextView text = (TextView) rootview.findViewById(R.id.meal_plan_beverge_text);
            TextView size = (TextView) rootview.findViewById(R.id.meal_plan_beverge_size);
            text.setText(entity.getName());
            // For beverages the second argument holds the size, so "12" is shown as "12 oz".
            size.setText(entity.getSecondArgument() + " oz");
        }
        imageDelete = (ImageView) rootview.findViewById(R.id.meal_adapter_delete);
        imageDelete.setOnClickListener(this);
        // The recipe id and row position are stored as tags so the shared onClick knows which row
        // to delete.
        imageDelete.setTag(R.string.arg1, entity.getId());
        imageDelete.setTag(R.string.arg2, position);
        return rootview;
    }


    @Override
    public void onClick(View view) {
        int idRecipe;
        int position;
        switch (view.getId()) {
            case R.id.meal_adapter_delete:
                idRecipe = (int) view.getTag(R.string.arg1);
                position = (int) view.getTag(R.string.arg2);
                // A recipe id of -1 is neither deleted from the database nor removed from the
                // list.
                if (idRecipe != -1) {
                    // remove(int) drops the item by index, using the position tagged when the row
                    // was last built. notifyDataSetChanged then rebuilds the rows, so later
                    // positions get new tags.
                    recipes.remove(position);
                    MealRecipeBDD recipeBDD = new MealRecipeBDD(context);
                    recipeBDD.open();
                    recipeBDD.removeOne(idRecipe, false);
                    recipeBDD.close();
                    notifyDataSetChanged();

                }
                // This check runs on every delete click, including the -1 case, so an empty list
                // triggers the background update.
                if (recipes.isEmpty())
                    mealPlanPage.updateCurrentSmallBackround();
                break;
            default:
                break;
        }
    }


}
