/*
 * Shows one insight's detail page: a header picture, the upper-cased title, and a stack of
 * collapsible sections read from the insight-details database for the given id. newInstance stores
 * the title, picture URL and id in the arguments bundle, onCreate copies them into fields, and
 * onCreateView builds the whole page from those fields. On the first run, tracked by a default
 * shared-preferences flag, onCreateView seeds the database before querying it. onDestroyView walks
 * the inflated tree to detach drawable callbacks and empty the view groups.
 */
package com.dortanor.medlink.vivernext.Fragments.insights;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.dortanor.medlink.vivernext.Models.insightsDetailsEntity;
import com.dortanor.medlink.vivernext.Persistance.insightsDetailsBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.DropDown;
import com.dortanor.medlink.vivernext.utils.MenuHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment may implement the
 * {@link InsightDetailsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link InsightDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InsightDetailsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private String titleDetailsPage;
    private TextView titleView;
    View rootView;
    private String urlPicture;
    /**
     * Key passed to selectAll to pick which detail rows belong to this insight.
     */
    private int id;

    private OnFragmentInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param titleDetailsPage Parameter 1.
     * @param urlPicture       Parameter 2.
     * @return A new instance of fragment InsightDetailsFragment.
     */
    public static InsightDetailsFragment newInstance(String titleDetailsPage, String urlPicture, int id) {
        // The values travel in the arguments Bundle rather than as constructor parameters, so they
        // survive when the system recreates the fragment through the empty constructor and
        // restores its arguments.
        InsightDetailsFragment fragment = new InsightDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, titleDetailsPage);
        args.putString(ARG_PARAM2, urlPicture);
        args.putInt(ARG_PARAM3, id);
        fragment.setArguments(args);
        return fragment;
    }

    public InsightDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults (null, null, 0), and onCreateView then
        // dereferences urlPicture and titleDetailsPage, so the fragment must be created with
        // arguments.
        if (getArguments() != null) {
            titleDetailsPage = getArguments().getString(ARG_PARAM1);
            urlPicture = getArguments().getString(ARG_PARAM2);
            id = getArguments().getInt(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_insight_details, container, false);

        new MenuHandler(rootView);
        titleView = (TextView) rootView.findViewById(R.id.insghts_details_title);
        ImageView image = (ImageView) rootView.findViewById(R.id.insghits_details_picture);
        // known pictures are bundled as drawables, others are loaded remotely. The built-in
        // insights (InsightsBDD.InsertAll) name the same pictures under another host and folder.
        switch (urlPicture.replace("http://insights.example/viverhighlights/", "http://media-host.example/highlights/")) {
            // A String switch compares with equals, so only an exact, case-sensitive match of the
            // rewritten URL picks a bundled drawable; any other value falls to the default branch.
            case "http://media-host.example/highlights/images/title_1.jpg":
                Picasso.with(getActivity()).load(R.drawable.biginisghtsimage1min).into(image);
                break;
            case "http://media-host.example/highlights/images/title_2.jpg":
                Picasso.with(getActivity()).load(R.drawable.biginisghtsimage2min).into(image);
                break;
            case "http://media-host.example/highlights/images/title_3.jpg":
                Picasso.with(getActivity()).load(R.drawable.biginisghtsimage3min).into(image);
                break;
            case "http://media-host.example/highlights/images/title_4_1.jpg":
                Picasso.with(getActivity()).load(R.drawable.biginisghtsimage4min).into(image);
                break;
            case "http://media-host.example/highlights/images/title_5.jpg":
                Picasso.with(getActivity()).load(R.drawable.biginisghtsimage5min).into(image);
                break;
            case "http://media-host.example/highlights/images/title_6.jpg":
                Picasso.with(getActivity()).load(R.drawable.biginisghtsimage6min).into(image);
                break;
            case "http://media-host.example/highlights/images/title_7.jpg":
                Picasso.with(getActivity()).load(R.drawable.biginisghtsimage7min).into(image);
                break;
            case "http://media-host.example/highlights/images/title_8.jpg":
                Picasso.with(getActivity()).load(R.drawable.biginisghtsimage8min).into(image);
                break;
            case "http://media-host.example/highlights/images/title_9.jpg":
                Picasso.with(getActivity()).load(R.drawable.biginisghtsimage9min).into(image);
                break;
            default:
                // This branch prefixes a fixed host to urlPicture, so it treats the stored value
                // as a path: for example "/a.jpg" is loaded from the host followed by "/a.jpg".
                Picasso.with(getActivity().getApplicationContext()).load("http://app-host.example" + urlPicture).into(image);
                break;

        }

        // toUpperCase() with no argument uses the device's default locale.
        titleView.setText(titleDetailsPage.toUpperCase());

        insightsDetailsBDD detailsBDD = new insightsDetailsBDD(getActivity().getApplicationContext());
        // The database stays open through the seeding and the query and is closed only after the
        // loop at the end of this method.
        detailsBDD.open();
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // The default is true, so a missing key (first launch) triggers seeding.
        boolean flag = preferences.getBoolean("insightsdetails", true);

        // fill the database only on the first run
        if (flag) {

            // There are nine seed batches. The flag is cleared only after all of them return, so
            // an exception part way through leaves the flag true and seeding runs again on the
            // next view.
            detailsBDD.insrtAll1();
            detailsBDD.insrtAll2();
            detailsBDD.insrtAll3();
            detailsBDD.insrtAll4();
            detailsBDD.insrtAll5();
            detailsBDD.insrtAll6();
            detailsBDD.insrtAll7();
            detailsBDD.insrtAll8();
            detailsBDD.insrtAll9();

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("insightsdetails", false);// value to store
            // commit() writes synchronously, so the flag is stored before the query below and
            // before any later instance reads it.
            editor.commit();
        }


        // If the list is empty, the loop adds nothing and the page shows only the single closing
        // separator.
        ArrayList<insightsDetailsEntity> entities = detailsBDD.selectAll(id);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.insight_details_layout);
        // Each entity adds a 2-pixel separator followed by a DropDown. With the separator added
        // after the loop, n entities give n+1 separators framing n sections.
        for (int j = 0; j < entities.size(); j++) {

            android.view.View v1 = new android.view.View(getActivity());
            v1.setBackgroundColor(getResources().getColor(R.color.insghits_details_view));
            v1.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 2));
            v1.setVisibility(android.view.View.VISIBLE);
            layout.addView(v1);
            DropDown dropDown = new DropDown(getActivity());

            // "<bb>" markers become bullets, and then the text is split on "<br>" into one line
            // per element. For example "<bb>a<br><bb>b" becomes ["•a", "•b"]; split drops trailing
            // empty strings.
            String[] data = entities.get(j).getContenant().replaceAll("<bb>", "•").split("<br>");
            dropDown.changeData(data, "  " + entities.get(j).getTitle());

            dropDown.setTitleColor(getResources().getColor(R.color.insights_details_text));
            dropDown.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            layout.addView(dropDown);
        }
        android.view.View v1 = new android.view.View(getActivity());
        v1.setBackgroundColor(getResources().getColor(R.color.insghits_details_view));
        v1.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 2));
        v1.setVisibility(android.view.View.VISIBLE);
        layout.addView(v1);
        // The entities are already in memory, so closing the database here does not affect the
        // views built above.
        detailsBDD.close();

        return rootView;
    }

    /**
     * Forwards the URI to the host activity only if it implements the listener; otherwise the call
     * does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement the interface, the cast fails, the exception is ignored,
        // and mListener stays null.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer holds the detached activity.
        mListener = null;
    }


    /**
     * Builds an ACTION_SEND intent for a JPEG named twitter_image.jpg at the root of external
     * storage. It looks for a default-category activity whose class name contains the searched
     * text and targets it directly; otherwise it wraps the intent in a chooser.
     * ActivityNotFoundException is reported with a toast.
     */
    private void sendShareTwit() {
        try {

            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            String filename = "twitter_image.jpg";
            tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)));
            tweetIntent.setType("image/jpeg");


            PackageManager pm = getActivity().getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
            // ones an implicit startActivity could reach.
            List<ResolveInfo> matches = pm.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean resolved = false;
            for (ResolveInfo ri : matches) {
                if (ri.activityInfo.name.contains("twitter")) {
                    // setClassName makes the intent explicit. The first matching activity wins
                    // because of the break.
                    tweetIntent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                    resolved = true;
                    break;
                }
            }
            if (!resolved) {
                tweetIntent = Intent.createChooser(tweetIntent, "Choose one");
            }
            startActivity(tweetIntent);
        } catch (ActivityNotFoundException query) {

            Toast.makeText(getActivity(), "You don't seem to have twitter installed on this device", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * This interface may be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(android.net.Uri uri);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView is the tree inflated in onCreateView.
        unbindDrawables(rootView);
    }

    /**
     * Recursively clears each background's callback so drawables stop referencing their views. It
     * descends into children before calling removeAllViews. AdapterView is skipped because its
     * removeAllViews throws UnsupportedOperationException.
     */
    private void unbindDrawables(android.view.View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }


}
