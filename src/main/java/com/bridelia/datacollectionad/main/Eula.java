/*
 * Shows the license page from the app's assets in a WebView and reports the user's choice to the
 * calling activity through an Intent extra under RESULTS. Agreeing or pressing back sets the
 * result and closes the screen, while disagreed1 only shows a notice and records "Disagreed",
 * leaving the screen open. Each path uses result code 1, so the caller has to read the "Agreed" or
 * "Disagreed" extra to tell them apart.
 */
package com.bridelia.datacollectionad.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridelia.datacollectionad.R;

public class Eula extends Activity {

	/**
	 * Key for the "Agreed" or "Disagreed" string placed in the result Intent.
	 */
	static final String RESULTS = "com.example.datacollection.RESULTS";
	String result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eula);
				
	    WebView webview = findViewById(R.id.webview);
	    WebSettings webSettings = webview.getSettings();
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setAllowContentAccess(true);
	    webSettings.setAppCacheEnabled(true);
	    webSettings.setDomStorageEnabled(true);
	    webSettings.setUseWideViewPort(true);
	    webSettings.setAllowFileAccess(true);
	    // With a WebViewClient set, links open inside this WebView instead of being passed to a
	    // browser.
	    webview.setWebViewClient(new WebViewClient());
	    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
 		webview.loadUrl("file:///android_asset/License.html");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.eula, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		// Closing from the menu sets no result here, so the caller receives RESULT_CANCELED unless
		// disagreed1 already recorded "Disagreed".
		case R.id.finish: 
	        finish();
	        return true;
		default: return super.onOptionsItemSelected(item);
		}
	}
	
	public void agreed(View button){
		result = "Agreed";
		Intent intent = new Intent();
		intent.putExtra(RESULTS, result);
		setResult(1, intent);
		finish();
	}
	
	public void disagreed1(View button){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You have to agree with the terms of the license in order to use the application");
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		               dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
		// The result is stored without finishing, so it is delivered only if the screen closes
		// later; a later agreed() call replaces it.
		result = "Disagreed";
		Intent intent = new Intent();
		intent.putExtra(RESULTS, result);
		setResult(1, intent);
	}
	
	@Override
	public void onBackPressed() {
		
		// Leaving with back counts as disagreeing.
		result = "Disagreed";
		Intent intent = new Intent();
		intent.putExtra(RESULTS, result);
		setResult(1, intent);
		finish();
	}
}
