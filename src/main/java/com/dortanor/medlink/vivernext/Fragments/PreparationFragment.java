package com.dortanor.medlink.vivernext.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.CustomFont;

/**
 * Renders a recipe's preparation text as HTML. The text comes through the constructor, which keeps
 * it in the arguments, hence the lint suppression.
 */
@SuppressLint("ValidFragment")
public class PreparationFragment extends Fragment {

    private TextView textViewPreparation;
    String preparation;



    public PreparationFragment() {
    }

    public   PreparationFragment(String preparation){

        this.preparation = preparation;
        // The arguments come back when the fragment is re-created with the no-arg constructor.
        Bundle arguments = new Bundle();
        arguments.putString("preparation", preparation);
        setArguments(arguments);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.preparation_fragment, container, false);
        preparation = getArguments().getString("preparation");


        textViewPreparation = (TextView) rootView.findViewById(R.id.tv_preparation_content);
        CustomFont.setCustomTypeFace(getActivity(),textViewPreparation,"Roboto-Regular-webfont.ttf");
        Log.w("djdjdjd", "testaaa:"+preparation);
        // Concatenating with "" turns a null preparation into the text "null" instead of throwing.
        textViewPreparation.setText(Html.fromHtml("" + preparation));

        return rootView;
    }
}
