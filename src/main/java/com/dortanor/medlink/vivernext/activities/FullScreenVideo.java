/*
 * Plays a video full screen in a WebView. It loads the static url set by the caller, with fixed
 * player query parameters appended. Pausing or destroying the screen pauses the WebView and loads
 * a blank page.
 */
package com.dortanor.medlink.vivernext.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortanor.medlink.vivernext.R;

public class FullScreenVideo extends AppCompatActivity {

    /**
     * Must be set before the activity starts, because onCreate reads it once. An empty value loads
     * only the query string.
     */
    public static String url = "";

    WebView videoView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_full_screen_video);
        videoView = (WebView) findViewById(R.id.wv);
        // The appended parameters begin with "?", so this only forms a valid query when url
        // carries no query string of its own.
        playVideo(url + "?autoplay=1&title=0&byline=0&portrait=0&api=1&maxheight=100&maxwidth=100");

    }

    @Override
    protected void onPause() {
        super.onPause();
        closeVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeVideo();
    }

    public void closeVideo() {

        if (videoView != null) {
            videoView.onPause();

            // Replacing the page discards the player, so the video does not keep running after the
            // screen is left.
            videoView.loadUrl("about:blank");
        }
    }


    public void playVideo(String videoUrl) {

        videoView.getSettings().setJavaScriptEnabled(true);
        videoView.getSettings().setDomStorageEnabled(true);
        // Force links and redirects to open in the WebView instead of in a browser
        videoView.setWebViewClient(new WebViewClient());
        videoView.loadUrl(videoUrl);
        // This second client replaces the plain one set before loadUrl. Every followed link is
        // reloaded inside this same WebView instead of opening elsewhere.
        videoView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                view.loadUrl(urlNewString);
                return true;
            }
        });
    }
}
