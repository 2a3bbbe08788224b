/*
 * Shows a web page whose address arrives through the arguments set by newInstance, and closes by
 * popping the back stack. The WebView keeps navigation inside itself and shows a progress bar from
 * page start to page finish. It follows the fragment's pause and resume, and once the view is
 * destroyed it loads a blank page.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dortanor.medlink.vivernext.R;

/**
 * Shows a web page full screen, over the current screen: the link of an ad in the recipe list.
 */
public class WebViewFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the address and onCreateView reads it back.
     */
    private static final String URL = "url";

    WebView webView;
    ProgressBar progressBar;

    /**
     * Use this rather than the constructor: the address travels in the arguments bundle, which the
     * framework keeps when it re-creates the fragment.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public WebViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        webView = (WebView) rootView.findViewById(R.id.web_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.web_view_progress);
        rootView.findViewById(R.id.web_view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping only returns to the previous screen if the transaction that showed this
                // fragment was added to the back stack.
                getFragmentManager().popBackStack();
            }
        });

        // Pages that depend on scripts or DOM storage need both switched on to run here.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links and redirects stay in this view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // The client is set before this load, so the first page's start and finish callbacks
        // already reach the progress bar.
        webView.loadUrl(getArguments().getString(URL));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView with the fragment stops its page work while the screen is hidden.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loading a blank page stops whatever the old page was still running once its view is
        // gone.
        webView.loadUrl("about:blank");
    }
}
