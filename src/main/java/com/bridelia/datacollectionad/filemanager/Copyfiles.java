/*
 * Lets the user copy files of one category between the app's private files directory and a
 * DataCollection folder on external storage, optionally deleting each source after it is copied.
 * onCreate turns the direction extra sent by ManageFiles into the labels held in from and to, and
 * show() later branches on those labels to pick fromdir and todir. Each spinner selection makes
 * show() rebuild the table with one checkbox row per regular file, with listedFiles holding those
 * files at the same indices as the rows. copy walks rows and files together by that shared index,
 * then calls show() again.
 */
package com.bridelia.datacollectionad.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.help.Help;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class Copyfiles extends Activity implements OnItemSelectedListener{

	/**
	 * Starts as the first spinner entry and is replaced on every selection; it is used as the
	 * subdirectory name under both storage roots.
	 */
	String category = "Forms";
	TableLayout table;
	CheckBox check1;
	String from;
	String to;
	
	/**
	 * fileCount and listedFiles are rebuilt by each show() and always match the table's rows one
	 * to one.
	 */
	int fileCount;
	File[] listedFiles;
	
	/**
	 * Set by show() for the current category, so they are only meaningful after a selection has
	 * been made.
	 */
	File fromdir;
	File todir;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_copyfiles);
		
		table = findViewById(R.id.table102);
		table.setColumnShrinkable(0, true);
		
		Spinner spinner = findViewById(R.id.spinner101);

		ArrayAdapter<String> adapter = adapt();
		spinner.setAdapter(adapter);
		
		from = getIntent().getStringExtra(ManageFiles.MEM);
		TextView text = findViewById(R.id.textView1);
		check1 = findViewById(R.id.checkBox1);
		check1.setBackgroundResource(R.drawable.rect);
		
		// Any other extra value leaves from unchanged and to null, so show() matches neither
		// branch below.
		if (from.equals("internal")){
			from = "app memory";
			to = "SD Card";			
		}
		else if(from.equals("sdcard")){
			from = "SD Card";
			to = "app memory";
		}
		text.setText("Copy files from " + from + " to " + to);
		// show() compares against the converted labels, so the listener is attached only after
		// from and to are set.
		spinner.setOnItemSelectedListener(this);	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.copyfiles, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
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

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		category = (String) parent.getItemAtPosition(pos);
		show();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

	public void show(){
		
		ArrayList<File> listArray = new ArrayList<File>();
		listedFiles = null;
		fileCount = 0;

		if (from.equals("app memory")) {
			// For category "Lists" copied from app memory, this gives fromdir = <filesDir>/Lists/
			// and todir = <external storage>/DataCollection/Lists/.
			fromdir = new File(this.getFilesDir() + File.separator + category + File.separator);			
			todir = new File(Environment.getExternalStorageDirectory() + File.separator + "DataCollection" + File.separator + category + File.separator);
		}
		else if(from.equals("SD Card")) {
			todir = new File(this.getFilesDir() + File.separator + category + File.separator);			
			fromdir = new File(Environment.getExternalStorageDirectory() + File.separator + "DataCollection" + File.separator + category + File.separator);
		}		
		
		// Old rows are cleared first so row indices restart at 0 and line up with the new
		// listedFiles.
		table.removeAllViews();
		
		if (fromdir.exists()){
			File[] groundFiles = fromdir.listFiles();
			for (int i=0; i<groundFiles.length; i++) {
				// Subdirectories are skipped; only regular files become rows.
				if (groundFiles[i].isFile()) {
					listArray.add(groundFiles[i]);
				}
			}
		}
		fileCount = listArray.size();
		if (fileCount > 0) {

			listedFiles = new File[fileCount];
			listArray.toArray(listedFiles);

			for (int i=0; i<fileCount; i++) {
				TableRow row = new TableRow(this);
				
				CheckBox check = new CheckBox(this);
				String file = listedFiles[i].getName();
				check.setText(file);
				
				row.addView(check);
				table.addView(row);
			}
		}
	}

	/**
	 * Walks the rows by index and copies each checked file into todir under the same name.
	 * FileOutputStream truncates, so a file already there with that name is replaced. A toast is
	 * shown for every file copied, and its error for every file that fails.
	 */
	public void copy (View button) throws IOException{
				
		// Row i's checkbox stands for listedFiles[i], because both were built in the same order by
		// the last show().
		for (int i = 0; i < fileCount; i++) {
						
			TableRow row = (TableRow) table.getChildAt(i);
			CheckBox checkb = (CheckBox) row.getChildAt(0);
			
			if (checkb.isChecked()) {
				// mkdirs also creates a missing DataCollection parent, not just the category
				// folder.
				if(!todir.exists()){
					todir.mkdirs();
				}
				File sourceFile = new File(listedFiles[i].toString());
				File destinationFile = new File(todir.toString() + File.separator + sourceFile.getName());
								
				try (FileChannel sourceChannel = new FileInputStream(sourceFile).getChannel();
						FileChannel destinationChannel = new FileOutputStream(destinationFile).getChannel()) {
					destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
				} catch (IOException e) {
					// A file that fails to copy is reported and kept; the other checked files go on.
					Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
					continue;
				}
				
				Toast.makeText(getApplicationContext(), "The files where successfully copied.", Toast.LENGTH_LONG).show();
				
				// optionally remove the source file after copying
				if (check1.isChecked()){
					if(!listedFiles[i].delete()){
						Toast.makeText(getApplicationContext(), "Delete failed for " + listedFiles[i].toString(), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		// Rebuilding the list drops sources that were deleted after copying and clears all
		// checkboxes.
		show();
	}
	
	public void cancel(View button){
		finish();
	}
	
	public ArrayAdapter<String> adapt(){
		
		// These strings are used unchanged as directory names under both storage roots.
		String[] inputs = {"Forms", "Sessions", "Lists", "Reports"};
		ArrayAdapter<String> toReturn = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, inputs);
		
		return toReturn;
	}
}
