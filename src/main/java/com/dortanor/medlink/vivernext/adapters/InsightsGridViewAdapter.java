/*
 * Fills grid cells with an insight's title in a bundled font and with its picture. The picture URL
 * first has one host prefix mapped to another. If it then matches one of nine known addresses,
 * Picasso loads a bundled drawable. Any other URL is appended to the app host and loaded remotely.
 * Each cell is inflated anew, and the recycled view is ignored.
 */
package com.dortanor.medlink.vivernext.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dortanor.medlink.vivernext.Models.InsightsEntity;
import com.dortanor.medlink.vivernext.R;

import java.util.ArrayList;

public class InsightsGridViewAdapter extends ArrayAdapter<InsightsEntity> {

    private ArrayList<InsightsEntity> insightsEntities;
    private Context context;

    public InsightsGridViewAdapter(Context context, ArrayList<InsightsEntity> insightsEntities) {
        super(context, 0, insightsEntities);
        this.insightsEntities = insightsEntities;
        this.context = context;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // There is no view holder: each call inflates a row and creates the typeface from assets
        // again.
        View rowView = inflater.inflate(R.layout.insight_item2, viewGroup, false);

        TextView text = (TextView) rowView.findViewById(R.id.insight_item_txt);
        ImageView image = (ImageView) rowView.findViewById(R.id.insight_item_img);
        // The font path is relative to the assets folder.
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir Roman.otf");
        text.setTypeface(face);
        text.setText(insightsEntities.get(position).getTitle());
        // 17 is in scaled pixels, the default unit of setTextSize(float).
        text.setTextSize(17);


        // Known remote pictures are served from bundled drawables instead. The built-in insights
        // (InsightsBDD.InsertAll) name the same pictures under another host and folder.
        switch (insightsEntities.get(position).getUrlPicture().replace("http://insights.example/viverhighlights/", "http://media-host.example/highlights/")) {
            // Cases compare whole strings, so any difference in case, scheme or query string falls
            // through to the default branch.
            case "http://media-host.example/highlights/images/title_1.jpg":
                Picasso.with(context).load(R.drawable.inisghtsimage1min).into(image);
                break;
            case "http://media-host.example/highlights/images/title_2.jpg":
                Picasso.with(context).load(R.drawable.inisghtsimage2min).into(image);
                break;
            case "http://media-host.example/highlights/images/title_3.jpg":
                Picasso.with(context).load(R.drawable.inisghtsimage3min).into(image);
                break;
            // This picture's file name has a _4_1 suffix, unlike the others.
            case "http://media-host.example/highlights/images/title_4_1.jpg":
                Picasso.with(context).load(R.drawable.inisghtsimage4min).into(image);
                break;
            case "http://media-host.example/highlights/images/title_5.jpg":
                Picasso.with(context).load(R.drawable.inisghtsimage5min).into(image);
                break;
            case "http://media-host.example/highlights/images/title_6.jpg":
                Picasso.with(context).load(R.drawable.inisghtsimage6min).into(image);
                break;
            case "http://media-host.example/highlights/images/title_7.jpg":
                Picasso.with(context).load(R.drawable.inisghtsimage7min).into(image);
                break;
            case "http://media-host.example/highlights/images/title_8.jpg":
                Picasso.with(context).load(R.drawable.inisghtsimage8min).into(image);
                break;
            case "http://media-host.example/highlights/images/title_9.jpg":
                Picasso.with(context).load(R.drawable.inisghtsimage9in).into(image);
                break;
            default:
                // The default branch appends the raw, unmapped URL to the host. It forms a usable
                // address only when getUrlPicture holds a path rather than a full URL.
                Picasso.with(context).load("http://app-host.example" + insightsEntities.get(position).getUrlPicture()).into(image);
                break;
        }


        return rowView;
    }
}
