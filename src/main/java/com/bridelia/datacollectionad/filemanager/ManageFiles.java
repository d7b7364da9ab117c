/*
 * Menu screen whose buttons open the delete screen, the form selection screen, and the copy screen
 * in either direction. Both copy buttons start the same Copyfiles activity and differ only in the
 * value passed under MEM.
 */
package com.bridelia.datacollectionad.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.create.SelectForm;
import com.bridelia.datacollectionad.help.Help;

public class ManageFiles extends Activity {

	/**
	 * Copyfiles reads this extra and recognizes only the values "internal" and "sdcard".
	 */
	public static final String MEM = "filemanager.MEM";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_files);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.manage_files, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		case R.id.help1:
			help1();
			return true;
		case R.id.finish: 
			finish();
			return true;
		default: return super.onOptionsItemSelected(item);
		}
	}

	public void help1(){
		Intent help = new Intent(this, Help.class);
		startActivity(help);	
	}
	
	public void delete(View button){
		Intent delete = new Intent(this, Deletefiles.class);
		startActivity(delete);
	}
	
	public void editforms(View button){
		Intent create = new Intent(this, SelectForm.class);
		startActivity(create);
	}
	
	public void copytosdcard(View button){
		Intent copy = new Intent(this, Copyfiles.class);
		// "internal" makes Copyfiles copy from app memory to the SD card.
		copy.putExtra(MEM, "internal");
		startActivity(copy);		
	}
	
	public void copytomemory(View button){
		Intent copy = new Intent(this, Copyfiles.class);
		// "sdcard" reverses the direction, copying from the SD card into app memory.
		copy.putExtra(MEM, "sdcard");
		startActivity(copy);
	}
}
