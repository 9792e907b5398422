/*
 * Screen that loads the page named by the privacy_url string resource into the WebView of its
 * layout.
 */
package com.zalneno.viewintamil;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Shows the privacy policy page.
 */
public class Privacy_Police_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookup finds no WebView and loadUrl
        // fails.
        setContentView(R.layout.privacy);
        WebView webView = findViewById(R.id.privacy_web);
        webView.loadUrl(getString(R.string.privacy_url));
    }
}
