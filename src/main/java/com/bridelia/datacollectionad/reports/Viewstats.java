package com.bridelia.datacollectionad.reports;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.help.Help;

/**
 * Activity that shows only the statistics layout. Its menu offers help and closing.
 */
public class Viewstats extends Activity {

	
	//activity that shows the statistics layout
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewstats);
		
		

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.viewstats, menu);
		return true;
	}
	
	//handle options menu selection
		public boolean onOptionsItemSelected(MenuItem item) 
		{
			// Handle item selection
			switch (item.getItemId()) 
			{	
			case R.id.help1: //when help pressed, help activity will be loaded
				help1();
				return true;
			case R.id.finish: //when finish button pressed, activity will be finished
				this.finish();
				return true;
				default:
				return super.onOptionsItemSelected(item);
			}
		}
		
		/**
		 * Opens the Help activity on top of this one. This activity stays on the back stack.
		 */
		public void help1()
		{
			Intent intent = new Intent(this, Help.class);
			startActivity(intent);
			
		}

}
