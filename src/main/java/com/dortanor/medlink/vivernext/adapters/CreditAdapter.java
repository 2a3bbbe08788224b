/*
 * Binds a list of credit transactions to rows that show the description, a reformatted date and
 * the signed amount on a red or green circle. Row views are recycled through a ViewHolderItem
 * stored as the view's tag. Lookups and font setup therefore run only when a row is first
 * inflated. Every bind then overwrites all three texts, the amount colour and the background, so
 * nothing stale carries over from a reused row.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.Models.TransactionsEntity;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.CustomFont;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CreditAdapter extends ArrayAdapter<TransactionsEntity> {


    /**
     * Used for the layout inflater and for resources, not only for its application context.
     */
    Activity activity;

    /**
     * The same list handed to the ArrayAdapter superclass. getView reads rows from it by position.
     */
    List<TransactionsEntity> credits;

    public CreditAdapter(List<TransactionsEntity> credits, Activity activity) {
        super(activity.getApplicationContext(), 0, credits);
        this.credits = credits;
        this.activity = activity;

    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolderItem viewHolder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.one_credit, parent, false);
            viewHolder = new ViewHolderItem();
            viewHolder.textViewTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.textViewDate = (TextView) view.findViewById(R.id.tv_date);
            // Shows the signed amount over a coloured circle.
            viewHolder.textViewAmount = (TextView) view.findViewById(R.id.iv_type);

            CustomFont.setCustomTypeFace(activity.getApplicationContext(), viewHolder.textViewTitle, "RobotoCondensed-Regular-webfont.ttf");
            CustomFont.setCustomTypeFace(activity.getApplicationContext(), viewHolder.textViewDate, "RobotoCondensed-Light-webfont.ttf");

            // Storing the holder on the view lets recycled rows skip findViewById.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) view.getTag();
        }
        TransactionsEntity item = credits.get(position);
        viewHolder.textViewDate.setText(convertDate(item.getDate()));
        viewHolder.textViewTitle.setText(item.getDescription());
        // A negative amount already prints its own minus sign, for example -5. Zero and positive
        // amounts get a "+" prefix, so 0 shows as "+0" in green.
        if (item.getCreditAmount() < 0) {
            viewHolder.textViewAmount.setText(item.getCreditAmount() + "");
            viewHolder.textViewAmount.setTextColor(Color.parseColor("#D80027"));
            // setBackground exists only from API 16. Older devices keep the layout's background
            // but still get the text colour.
            if (Build.VERSION.SDK_INT > 15)
                viewHolder.textViewAmount.setBackground(activity.getResources().getDrawable(R.drawable.circle_red));

        } else {
            viewHolder.textViewAmount.setTextColor(Color.parseColor("#91DC5A"));
            if (Build.VERSION.SDK_INT > 15)
                viewHolder.textViewAmount.setBackground(activity.getResources().getDrawable(R.drawable.circle_green));

            viewHolder.textViewAmount.setText("+" + item.getCreditAmount());
        }

        return view;
    }

    /**
     * Returns the input unchanged if it does not match yyyy-MM-dd HH:mm:ss. For example, hour 14
     * comes out as 02 followed by PM. The month name and the AM/PM marker follow the device's
     * default locale.
     */
    private String convertDate(String input) {
        // The stored dates are on the 24-hour clock (HH); the output uses the 12-hour field hh,
        // swaps the month number for its short name, for example 03 becomes Mar, and appends an
        // AM/PM marker.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat outputformat = new SimpleDateFormat("yyyy-MMM-dd hh:mm:ss aa");
        Date date = null;
        String output = null;
        try {

            date = df.parse(input);
            output = outputformat.format(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
            // On a parse failure the raw stored string is shown instead of null.
            return input;
        }
        return output;
    }


    /**
     * Holds the three text views of one row so that rebinding avoids repeated lookups.
     */
    static class ViewHolderItem {

        TextView textViewAmount;
        TextView textViewDate;
        TextView textViewTitle;
    }
}
