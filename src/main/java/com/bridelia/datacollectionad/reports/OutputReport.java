/*
 * Shows a saved session file as an HTML table inside a WebView. onCreate takes the session path
 * from the intent extra that Reports sets and has htmlout write an HTML copy of it into temp.html
 * in the app's files directory. It then loads that file in the WebView. Each session line becomes
 * a table row, and each piece between separator characters becomes a cell. The reportFile and
 * sessionFile fields must both be set before htmlout runs, and onCreate sets them in that order.
 */
package com.bridelia.datacollectionad.reports;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.bridelia.datacollectionad.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

public class OutputReport extends Activity {
	File reportFile;
	File sessionFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_output_report);
		
		// Starts the Mobile Ads SDK with a listener that does nothing; this screen loads no ad
		// itself.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		try { //create temporal html page
			// Creates or empties temp.html first. htmlout later overwrites it in full, so a
			// failure here only shows a toast and onCreate carries on.
			BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(new File(getFilesDir()+File.separator+"temp.html")));
			bufferedWriter.write(" ");
			bufferedWriter.flush();
			bufferedWriter.close();
		}

		catch( IOException e ) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
			
		}	
		
		reportFile=new File(getFilesDir()+File.separator+"temp.html");	
		// The extra must hold the full path of a session file, as Reports takes it from its paths
		// list.
		String path=getIntent().getStringExtra(Reports.SELECTED_SESSION);

		sessionFile=new File(path);

		setTitle(sessionFile.getName());
		
		// Must run before loadUrl so the WebView reads the finished page rather than the one-space
		// placeholder.
		htmlout();
		
		WebView wb = findViewById(R.id.webviewreports);
		WebSettings settings = wb.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowContentAccess(true);
		settings.setAppCacheEnabled(true);			
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		
		wb.setWebViewClient(new WebViewClient());
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Loads the generated page by file URL, which relies on the file access enabled above.
		wb.loadUrl("file:///"+reportFile.toString());


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.output_report, menu);
		return true;
	}
	
	//this allows us to use the options menu
		public boolean onOptionsItemSelected(MenuItem item) 
		{
			// Handle item selection
			switch (item.getItemId()) 
			{	
			case R.id.finish: //when finish pressed, the activity is closed
				this.finish();
				return true;
				default:
				return super.onOptionsItemSelected(item);
			}
		}

	public void htmlout()
	{
		// Try-with-resources closes both streams even when a read or write fails. FileWriter
		// truncates reportFile, so the page is rebuilt from scratch on each call.
		try(BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(reportFile));
			BufferedReader bufferedReader = new BufferedReader(new FileReader(sessionFile))){

			String line;


			bufferedWriter.write("<html><head><meta charset='UTF-8'>");
			bufferedWriter.newLine();
			bufferedWriter.write("<!--<Session report created by Data Collection Android application>-->");
			bufferedWriter.newLine();
			bufferedWriter.write("<title>"+sessionFile.getName()+" Report</title></head><body>");
			bufferedWriter.newLine();
			bufferedWriter.write("<table border='1'>");
			bufferedWriter.newLine();

			while((line=bufferedReader.readLine()) != null)
			{

				bufferedWriter.write("<tr>");
				bufferedWriter.newLine();
				// StringTokenizer returns no empty tokens, so adjacent separators count as one and
				// an empty line yields a row with no cells.
				StringTokenizer st = new StringTokenizer(line,"\u00AC");

				while (st.hasMoreElements())
				{
					bufferedWriter.write("<td nowrap>");
					bufferedWriter.newLine();

					String cell=st.nextElement().toString();

					// A lone "|" marks an unanswered item and is written as a tab, so the cell
					// stays non-empty.
					if(cell.equals("|"))
					{
						bufferedWriter.write("\t");
					}

					else
					{
						// htmlEncode escapes characters such as < and &, so answers show as text
						// rather than being read as markup.
						bufferedWriter.write(TextUtils.htmlEncode(cell));
					}

					bufferedWriter.write("</td>");
					bufferedWriter.newLine();
				}
				bufferedWriter.write("</tr>");
				bufferedWriter.newLine();
			}
			bufferedWriter.write("</table>");
			bufferedWriter.newLine();
			bufferedWriter.write("</body></html>");
			bufferedWriter.newLine();
			bufferedWriter.flush();

		}
		catch( IOException e)
		{
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();

		}

	}
	
	
	
}
