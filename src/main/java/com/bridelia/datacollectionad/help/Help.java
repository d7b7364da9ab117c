package com.bridelia.datacollectionad.help;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridelia.datacollectionad.main.MainActivity;

/**
 * Shows one help page from the app assets: the license when LICFILE is "Lic", the page on file
 * storage when HELPFILE is "FileStruct", and the page on the main functions otherwise.
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webview = new WebView(this);
		setContentView(webview);
		String page = "Help.html";
		if ("Lic".equals(getIntent().getStringExtra(MainActivity.LICFILE))) {
			page = "License.html";
		} else if ("FileStruct".equals(getIntent().getStringExtra(MainActivity.HELPFILE))) {
			page = "Files.html";
		}
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl("file:///android_asset/" + page);
	}
}
