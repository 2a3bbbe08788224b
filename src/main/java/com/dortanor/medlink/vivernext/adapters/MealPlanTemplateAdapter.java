/*
 * Shows meal plan templates as swipeable list rows, and deletes them from both the in-memory list
 * and the MainMealBDD store. The constructor decides once, from the first entity, whether rows get
 * the Viver image and description block. getView binds each row and tags its delete icon with the
 * entity id and position. The adapter is itself the click listener for that icon, so onClick reads
 * those tags back. The caller's list is held directly, so removals made here are visible to the
 * caller.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.dortanor.medlink.vivernext.Models.MainMealEntity;
import com.dortanor.medlink.vivernext.Persistance.MainMealBDD;
import com.dortanor.medlink.vivernext.R;

import java.util.ArrayList;

public class MealPlanTemplateAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Backing list shared with the caller; getCount, getItem and getItemId all read it, and
     * onClick removes from it.
     */
    private ArrayList<MainMealEntity> entities;
    /**
     * Holds only the delete icon of the most recently bound row; a click is resolved through the
     * tags on the clicked view, not through this field.
     */
    private ImageView deleteBytton;
    private boolean isViverMeal;
    private SwipeLayout swipeLayout;
    /**
     * When true, the delete icon gets no listener and the swipe denier refuses every swipe, so
     * rows cannot be removed.
     */
    private boolean swipeisBlocked;


    public MealPlanTemplateAdapter(Context context, ArrayList<MainMealEntity> entities, boolean swipeisBlocked) {
        this.entities = entities;
        this.context = context;
        this.swipeisBlocked = swipeisBlocked;
        // An empty list leaves isViverMeal false, so no row shows the description block.
        if (entities.size() > 0) {
            // The first entity decides for the whole list: a non-null description there enables
            // the block for all rows that have a usable description.
            isViverMeal = entities.get(0).getDescription() != null;
            Log.w("", entities.get(0).getDescription() + "");
        }

    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return entities.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call, so listeners and tags are set anew on every bind.
        final View rootview = inflater.inflate(R.layout.meal_plan_template_item, parent, false);
        final String text = entities.get(position).getDescription();
        // A missing description (the user's own templates, listed after the Viver ones) or one
        // equal to the literal text "null" hides the block even when isViverMeal is set.
        if (isViverMeal && text != null && !text.equals("null")) {
            ImageView img = (ImageView) rootview.findViewById(R.id.meal_plan_img);
            img.setImageResource(R.drawable.meal_plan_viver_tempalte2);
            final TextView decription = (TextView) rootview.findViewById(R.id.viver_description);
            decription.setVisibility(View.VISIBLE);
            // Cut the description at the first space after 150 characters
            final int positionEscape = text.indexOf(" ", 150);
            if (positionEscape != -1) {
                String shortText = text.substring(0, (positionEscape));
                decription.setText(Html.fromHtml(shortText + "... <font color='#01b5cc'>Read more</font>"));
            } else {
                decription.setText(text);
            }
            // Tapping swaps in the full text, and requestLayout lets the row grow to fit it.
            decription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decription.setText(text);
                    rootview.requestLayout();
                }
            });
        }
        TextView title = (TextView) rootview.findViewById(R.id.meal_plan_template_title);
        TextView days = (TextView) rootview.findViewById(R.id.meal_plan_template_nbr_days);
        title.setText(entities.get(position).getName());
        days.setText(entities.get(position).getPeriod() + " Days Plan");
        if (!swipeisBlocked) {
            deleteBytton = (ImageView) rootview.findViewById(R.id.meal_adapter_delete);
            deleteBytton.setOnClickListener(this);
            // onClick reads both tags back. The position is the index at bind time, and the
            // notifyDataSetChanged after a delete rebinds the rows so their tags match the
            // shortened list.
            deleteBytton.setTag(R.string.arg1, entities.get(position).getId());
            deleteBytton.setTag(R.string.arg2, position);
        }
        rootview.setTag(R.string.arg1, entities.get(position).getId());
        swipeLayout = (SwipeLayout) rootview.findViewById(R.id.sample13);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // The denier is consulted on each touch and returns the flag fixed at construction.
        swipeLayout.addSwipeDenier(new SwipeLayout.SwipeDenier() {
            @Override
            public boolean shouldDenySwipe(MotionEvent ev) {
                return swipeisBlocked;
            }
        });
        return rootview;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.meal_adapter_delete:
                int planID = (int) v.getTag(R.string.arg1);
                int position = (int) v.getTag(R.string.arg2);
                // The list entry is removed by position first, then the stored plan by id; the
                // database is opened and closed around that single removal.
                this.entities.remove(position);
                MainMealBDD mainMealBDD = new MainMealBDD(context);
                mainMealBDD.open();
                mainMealBDD.removeOne(planID);
                mainMealBDD.close();
                // Redraws the list so the removed row disappears and the remaining rows get
                // updated position tags.
                MealPlanTemplateAdapter.this.notifyDataSetChanged();
                break;
        }
    }
}
