/*
 * Lists email addresses, each row with a delete button. Deleting passes the row's address to
 * MealPlanListMain.removeEmail and then refreshes. The row disappears only if that removal shows
 * up in listEmails, the list this adapter counts and reads.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Fragments.mealPlan.MealPlanListMain;
import com.dortanor.medlink.vivernext.R;

import java.util.ArrayList;

public class EmailExportAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> listEmails;
    public EmailExportAdapter(Context context, ArrayList<String> listEmails) {
        this.context = context;
        this.listEmails = listEmails;
    }

    @Override
    public int getCount() {
        return listEmails.size();
    }

    @Override
    public Object getItem(int i) {
        return listEmails.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call, and the recycled view passed in is ignored.
        View rootview = inflater.inflate(R.layout.email_export_view, viewGroup, false);
        // position is captured as final, so the listener deletes the address that was shown when
        // this row was built.
        rootview.findViewById(R.id.email_export_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MealPlanListMain.removeEmail(listEmails.get(position));
                notifyDataSetChanged();
            }
        });
        TextView emailTxt = (TextView) rootview.findViewById(R.id.email_export_txt);
        emailTxt.setText(listEmails.get(position));
        return rootview;
    }
}
