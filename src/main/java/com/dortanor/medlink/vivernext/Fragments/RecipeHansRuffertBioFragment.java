/*
 * Plays a web-hosted video in a WebView. A spinner shows while the page loads, and a warning panel
 * with a retry button shows when no network is reported. onCreateView stores the views in static
 * fields that the static playVideo and closeVideo methods use, so those methods only work after a
 * view has been created. playVideo hides the WebView behind the spinner until the page-finished
 * callback swaps them, and pausing or destroying the view calls closeVideo.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.utils.CustomFont;

public class RecipeHansRuffertBioFragment extends Fragment implements View.OnClickListener {
    public RecipeHansRuffertBioFragment() {
        // Required empty public constructor
    }
    static RelativeLayout relativeLayoutWarning;
    /**
     * loadingFinished and redirect are written by the WebView client; loadingFinished starts true
     * so the first navigation is not counted as a redirect.
     */
    static boolean loadingFinished = true;
    static boolean redirect = false;
    public static  WebView videoView;
    static View rootView;
    TextView textViewName;
    public static boolean loaded=false;
    Button buttonRetry;
    static ProgressBar progressBar;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.bio_recipe, container, false);
        videoView = (WebView) rootView.findViewById(R.id.vv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        relativeLayoutWarning=(RelativeLayout)rootView.findViewById(R.id.rl_warning);
        buttonRetry=(Button)rootView.findViewById(R.id.bt_retry);
        textViewName = (TextView) rootView.findViewById(R.id.tv_one_recipe_submenue);
        CustomFont.setCustomTypeFace(getActivity(), textViewName, "RobotoCondensed-Light-webfont.ttf");
        buttonRetry.setOnClickListener(this);

        // With no network the warning panel is shown and both the spinner and the WebView are
        // hidden, leaving the retry button as the way to load.
        if (!isInternetAvailable()) {
            relativeLayoutWarning.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);


        } else {
            loaded = true;
            playVideo("http://player.vimeo.com/video/27244727");

        }



        return rootView;

    }


    /**
     * Reports online whenever the connectivity service returns an active network, without checking
     * its connected state; it needs getActivity to be non-null, so it is only valid while
     * attached.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Reloads the current page in the shared WebView; because it is static, it relies on videoView
     * having been set by onCreateView.
     */
    public static void closeVideo() {

        videoView.reload();
    }
    public void onDestroyView() {
        super.onDestroyView();

            closeVideo();


    }

    public void onPause() {
        super.onPause();
        closeVideo();

    }

    public static void playVideo(String url) {

        videoView = (WebView) rootView.findViewById(R.id.vv);
        relativeLayoutWarning.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        videoView.getSettings().setJavaScriptEnabled(true);
        videoView.getSettings().setDomStorageEnabled(true);
        videoView.setWebViewClient(new WebViewClient());
        videoView.loadUrl(url);

        videoView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                if (!loadingFinished) {
                    redirect = true;
                }
                loadingFinished = false;
                view.loadUrl(urlNewString);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                loadingFinished = false;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingFinished = true;
                if (loadingFinished) {
                    relativeLayoutWarning.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Retry repeats the same network check as onCreateView, but plays a different address from
        // the one loaded on first open.
        if(view==buttonRetry)
        {
            if (!isInternetAvailable()) {
                relativeLayoutWarning.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);


            } else {
                playVideo("http://content.uplynk.com/player/5JK4Uju2yRVqmjAczaiT3osa.html");

            }
        }
    }
}
