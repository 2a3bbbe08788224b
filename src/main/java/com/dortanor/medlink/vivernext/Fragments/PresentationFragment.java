/*
 * Plays an intro video in a WebView, with a warning panel and a retry button when no network is
 * found and a skip button to move on. fromabout, kept in the arguments, changes the skip label to
 * Close and stops the one-time check that finishes the host activity. onCreateView stores in
 * shared preferences that the presentation was shown, then either plays the video or shows the
 * warning. Skip stops the video, then opens MyWelcomeFragment when the login flag is stored, or
 * starts LoginActivity and finishes the host.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dortanor.medlink.vivernext.MainActivity;
import com.dortanor.medlink.vivernext.MyWelcomeFragment;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.activities.LoginActivity;
import com.dortanor.medlink.vivernext.utils.SharedPreferenceHelper;
import com.dortanor.medlink.vivernext.utils.URLs;

@SuppressLint("ValidFragment")
public class PresentationFragment extends Fragment {
    WebView videoView;
    RelativeLayout relativeLayoutWarning;
    /**
     * Read back from the arguments in onCreateView; stays false when no arguments exist.
     */
    boolean fromabout = false;
    ProgressBar progressBar;
    Button buttonSkip, buttonRetry;

    public PresentationFragment(boolean fromabout) {
        this.fromabout = fromabout;
        // The arguments come back when the fragment is re-created with the no-arg constructor.
        Bundle arguments = new Bundle();
        arguments.putBoolean("fromabout", fromabout);
        setArguments(arguments);
    }


    public PresentationFragment() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_presentation, container, false);
        // With no arguments, as after the no-arg constructor, fromabout becomes false.
        fromabout = getArguments() != null && getArguments().getBoolean("fromabout");

        // Once the flag below has been stored, later launches finish the host activity unless
        // fromabout is set. A view re-created with its host (savedInstanceState) stays.
        if (SharedPreferenceHelper.getBool(URLs.PRESENTATIONVIDEO, getActivity()) && !fromabout && savedInstanceState == null) {


            // finish() does not return from this method; the rest of the view is still built.
            getActivity().finish();
        }

        // Written on every creation, so only the first launch sees the flag unset.
        SharedPreferenceHelper.insertBool(URLs.PRESENTATIONVIDEO, true, getActivity());

        videoView = (WebView) rootView.findViewById(R.id.wv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        relativeLayoutWarning = (RelativeLayout) rootView.findViewById(R.id.rl_warning);
        buttonRetry = (Button) rootView.findViewById(R.id.bt_retry);
        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry checks the network again and either keeps the warning or starts the video.
                if (!isInternetAvailable()) {

                    relativeLayoutWarning.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);

                } else {
                    // Any exception thrown by the tracking call is ignored, so playback still
                    // starts.
                    try {
                        MainActivity.mixpanel.track("Playing presentation Video");
                    } catch (Exception e) {

                    }
                    playVideo("https://player.vimeo.com/video/161805528?autoplay=1&title=0&byline=0&portrait=0&api=1&maxheight=100%&maxwidth=100%");

                }
            }
        });
        buttonSkip = (Button) rootView.findViewById(R.id.btskip);
        buttonSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                closeVideo();
                // The stored login flag picks the next screen: the welcome fragment in the main
                // frame, or a fresh login activity that replaces this host.
                if (SharedPreferenceHelper.getBool(URLs.LOGINKEY, getActivity())) {
                    MainActivity.mFragmentManager.beginTransaction().replace(R.id.Frame_Layout_main,
                            new MyWelcomeFragment()).commit();

                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
            }
        });
        if (fromabout) {
            buttonSkip.setText("  Close  ");
        }
        // Same check as retry: with no active network only the warning panel shows.
        if (!isInternetAvailable()) {

            relativeLayoutWarning.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);

        } else {
            playVideo("https://player.vimeo.com/video/161805528?autoplay=1&title=0&byline=0&portrait=0&api=1&maxheight=100%&maxwidth=100%");
        }


        return rootView;

    }

    /**
     * Pauses the web view and loads a blank page so the video stops playing.
     */
    public void closeVideo() {

        // videoView is null until onCreateView has run, so closing before then does nothing.
        if (videoView != null) {

            videoView.onPause();
            videoView.loadUrl("about:blank");
        }
    }


    @Override
    public void onDestroy() {
        closeVideo();
        Log.e("destroy", "Presentation Fragment");

        super.onDestroy();

    }

    public void playVideo(String url) {
        // JavaScript and DOM storage are turned on for the embedded player; initial scale 1 with
        // overview mode and wide viewport scales the page to the view's width.
        videoView.getSettings().setJavaScriptEnabled(true);
        videoView.getSettings().setDomStorageEnabled(true);

        videoView.setInitialScale(1);
        videoView.getSettings().setLoadWithOverviewMode(true);
        videoView.getSettings().setUseWideViewPort(true);
        videoView.setWebViewClient(new WebViewClient());

        videoView.loadUrl(url);
        // Links open inside this WebView instead of going to another app, and each finished page
        // hides the warning and progress views and shows the web view.
        videoView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                view.loadUrl(urlNewString);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                relativeLayoutWarning.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Only checks that an active network exists, not that it can reach the video; a null network
     * info means none.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }

}
