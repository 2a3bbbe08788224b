package com.dortanor.medlink.vivernext.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.CustomFont;

/**
 * The lint check is silenced because a constructor takes the text, which it keeps in the
 * arguments for the empty constructor.
 */
@SuppressLint("ValidFragment")
public class HighlightsFragment extends Fragment {
	private TextView textViewHighlights;
	String highlights;

	public HighlightsFragment() {
	}

	public HighlightsFragment(String highlight) {
		highlights = highlight;
		// The arguments come back when the fragment is re-created with the no-arg constructor.
		Bundle arguments = new Bundle();
		arguments.putString("highlights", highlight);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.highlights_fragment,
				container, false);
		highlights = getArguments().getString("highlights");
		textViewHighlights = (TextView) rootView.findViewById(R.id.tv_highlights);
		CustomFont.setCustomTypeFace(getActivity(),
				textViewHighlights, "Roboto-Regular-webfont.ttf");
		// Null text leaves the layout's own text in place. Non-null text is parsed as HTML.
		if (highlights != null) {
			textViewHighlights.setText(Html.fromHtml(highlights));
		}
		return rootView;
	}

}
