/*
 * Renders notification entries as list rows with a recycled view holder. getView inflates
 * one_notification only when no row is offered for reuse; it then looks up the three views, sets
 * their fonts once and stores the holder in the row's tag. Reused rows just fetch the holder and
 * rebind text and icon for the entry at that position.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Models.NotificationModal;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.CustomFont;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends ArrayAdapter<NotificationModal> {

    /**
     * The constructor replaces this with the same list handed to ArrayAdapter, so the count the
     * superclass reports and the item read here come from one list.
     */
    List<NotificationModal> notifications = new ArrayList<>();
    Activity activity;
    public NotificationAdapter(List<NotificationModal> notifications, Activity activity) {
        super(activity.getApplicationContext(), 0, notifications);
        this.notifications = notifications;
        this.activity = activity;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;
        if (convertView == null) {
            // inflate the layout
            convertView = activity.getLayoutInflater().inflate(R.layout.one_notification, parent, false);
            // well set up the ViewHolder
            viewHolder = new ViewHolderItem();
            viewHolder.textViewTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.textViewDate=((TextView) convertView.findViewById(R.id.tv_date));
            viewHolder.imageView=((ImageView) convertView.findViewById(R.id.iv_type));
            // Fonts are applied only when a row is inflated; a recycled row keeps the typeface it
            // already has.
            CustomFont.setCustomTypeFace(activity.getApplicationContext(), viewHolder.textViewTitle, "RobotoCondensed-Regular-webfont.ttf");
            CustomFont.setCustomTypeFace(activity.getApplicationContext(), viewHolder.textViewDate, "RobotoCondensed-Light-webfont.ttf");
            // store the holder with the view.
            convertView.setTag(viewHolder);
        } else {
            // we've just avoided calling findViewById() on resource every time
            // just use the viewHolder
            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        // object item based on the position
        NotificationModal item = notifications.get(position);
        viewHolder.textViewDate.setText(item.getDate());
        // The match is exact and case-sensitive, so any other type, including "recipe", is drawn
        // as an Insight; getType must not return null.
        if (item.getType().equals("Recipe")) {
            // The colored word has a space before it and nothing after it, so "New" and " added"
            // would read "New Recipe added".
            viewHolder.textViewTitle.setText(Html.fromHtml(item.getNewOrUpdate()+" <font color='#e3501b'>Recipe</font>"+ item.getOption()));
            viewHolder.imageView.setImageResource(R.drawable.recipesselected);
        }else {
            viewHolder.imageView.setImageResource(R.drawable.searchselected);
            viewHolder.textViewTitle.setText(Html.fromHtml(item.getNewOrUpdate()+" <font color='#0082c7'>Insight</font>"+ item.getOption()));
        }

        return convertView;
    }

    static class ViewHolderItem {
        TextView textViewTitle;
        TextView textViewDate;
        ImageView imageView;
    }
}
