/*
 * Shows a session file as a native table of TextViews, with its first line as a bold header row.
 * onCreate reads the file twice. The first pass counts columns from the separators in the first
 * line. The second pass splits every line into exactly that many values, which it stores in cells.
 * Those arrays are then turned into TableRows, and a "|" value in a data row is shown in italics
 * as NO ANSWER. The session path comes from the extra that Reports sets, and a banner ad is loaded
 * into the layout's AdView.
 */
package com.bridelia.datacollectionad.reports;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.help.Help;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class Viewreport extends Activity {
	TableLayout table;
	/**
	 * Number of separators in the first line plus one, or 0 for an empty file. Every array in
	 * cells has this length.
	 */
	int columnCount = 0;
	String session;
	/**
	 * One array per file line, in file order; index 0 holds the header.
	 */
	ArrayList<String[]> cells=new ArrayList<String[]>();
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewreport);

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		mAdView = findViewById(R.id.dc2); //setting up AdView
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);

		table=findViewById(R.id.table441);
		session=getIntent().getStringExtra(Reports.SELECTED_SESSION);
		File ses=new File(session);
		setTitle(ses.getName());
		try{
			BufferedReader bufferedReader = new BufferedReader(new FileReader(ses));
			// An empty file has no first line and gives no columns.
			String first=bufferedReader.readLine();
			char[] chars=first==null ? new char[0] : first.toCharArray();

			if(chars.length>0)
			{
				// Example: a first line holding a, b and c joined by two separators gives
				// columnCount 1 + 2 = 3.
				columnCount++;
				for(int i=0;i<chars.length;i++)
				{
					String s=Character.toString(chars[i]);
					if(s.equals("\u00AC"))
					{
						columnCount++;
					}
				}

			}
			bufferedReader.close();

			// A fresh reader restarts at the top, because the first reader has already consumed
			// the header line.
			bufferedReader = new BufferedReader(new FileReader(ses));

			String line;
			int row=0;

			while((line=bufferedReader.readLine()) != null)
			{

				String[] placeholder=new String[columnCount];
				// The row is added before it is filled so that cells.set(row, values) has an index
				// to replace. row counts the lines read so far, so it always equals the index of
				// the new entry.
				cells.add(placeholder);
				
				StringTokenizer st = new StringTokenizer(line,"\u00AC");

				String[] values=new String[columnCount];
				int i=0;
				// A line with fewer pieces than columnCount gets "|" (no answer) in its last
				// entries, and extra pieces are dropped. Adjacent separators merge, which shifts
				// later values left.
				while (i<columnCount)
				{
					if (st.hasMoreElements())
					{
						String cell=st.nextElement().toString();
						values[i]=cell;
					}
					else
					{
						values[i]="|";
					}

					i++;
				}

				cells.set(row, values);

				row++;
			}

			bufferedReader.close();
		}
		catch( IOException e)
		{
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();

		}

		// Includes the header line, so the data rows are indexes 1 to arraylen - 1.
		int arraylen=cells.size();

		TableRow tabr=new TableRow(this);

		for(int i=0; i<columnCount; i++)
		{

			TextView text=new TextView(this);
			// Header values are shown as read, so a "|" here appears literally rather than as NO
			// ANSWER.
			String cellval=cells.get(0)[i];
			text.setText(" "+cellval+" ");
			text.setTypeface(null, Typeface.BOLD);
			text.setTextSize(17);
			text.setBackgroundResource(R.drawable.rect);
			
			tabr.addView(text,i);
		}

		// Index 0 puts the header first. Each data row i is then added at index i, which keeps the
		// file's order.
		table.addView(tabr,0);

		for(int i=1; i<arraylen;i++)
		{
			tabr=new TableRow(this);

			for(int j=0; j<columnCount; j++)
			{
				TextView text=new TextView(this);
				String cellval=cells.get(i)[j];

				if(cellval.equals("|"))
				{
					text.setText(" NO ANSWER "); //variable "NO ANSWER"
					text.setTypeface(null, Typeface.ITALIC);
				}
				else
				{
					text.setText(" "+cellval+" ");
				}
				text.setTextSize(17);
				text.setBackgroundResource(R.drawable.rect);
				tabr.addView(text,j);

			}

			// Row i of the table holds cells.get(i), because the header already occupies index 0.
			table.addView(tabr,i);
		}


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.viewreport, menu);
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
	
	public void help1()
	{
		
		Intent intent = new Intent(this, Help.class);
		startActivity(intent);
		
	}

}
