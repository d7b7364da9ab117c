package com.bridelia.datacollectionad.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridelia.datacollectionad.R;

// Web view that displays an index page of web map applications.

public class MyApps extends Activity {

    /**
     * Full-screen WebView for the remote index page of map and data apps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apps);

        WebView myWebView = findViewById(R.id.webviewmyapps);
        setContentView(myWebView);
        WebSettings webSettings = myWebView.getSettings();
        // The index page relies on scripts, so JavaScript and DOM storage are enabled for it.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Honours the page's viewport meta tag instead of the default narrow layout.
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        // With a WebViewClient set, followed links load inside this WebView rather than in an
        // external browser.
        myWebView.setWebViewClient(new WebViewClient());
        // Enable JavaScript to open windows automatically
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // this will load the url of the website
        myWebView.loadUrl("https://myapps.example/MyApps/index4.html");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_apps, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.finish) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
