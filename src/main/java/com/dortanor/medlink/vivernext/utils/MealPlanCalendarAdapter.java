package com.dortanor.medlink.vivernext.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter of the month grid. The cells are built beforehand (7 weekday headers, then the days
 * from the Sunday that opens the first week), so in a 7-column grid each day sits under its
 * weekday. getView hands back the prebuilt cell itself, since the click handler reads its tags.
 */
public class MealPlanCalendarAdapter extends BaseAdapter {

    private ArrayList<View> cells;

    public MealPlanCalendarAdapter(ArrayList<View> cells) {
        this.cells = cells;
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return cells.get(position);
    }
}
