/*
 * Lists every regular file of one category from both the app's files directory and the external
 * DataCollection folder, and deletes the ones the user checks. A spinner selection calls show(),
 * which adds app-memory files first and external files after, giving each file a checkbox row at
 * the same index as in listedFiles. delete() gathers the checked files into a list and asks for
 * confirmation. Only the OK button passes that list to delete2(), which removes the files and
 * rebuilds the table.
 */
package com.bridelia.datacollectionad.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.help.Help;

import java.io.File;
import java.util.ArrayList;

public class Deletefiles extends Activity implements OnItemSelectedListener{

	/**
	 * Has no default; it is first set when the spinner reports a selection.
	 */
	String category;
	TableLayout table;
	
	int fileCount;
	File[] listedFiles;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deletefiles);
		
		Spinner spinner = findViewById(R.id.spinner1);
		ArrayAdapter<String> adapter = adapt();
		spinner.setAdapter(adapter);
		
		table = findViewById(R.id.table101);
		table.setColumnShrinkable(0, true);

		spinner.setOnItemSelectedListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.deletefiles, menu);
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
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		category = (String) parent.getItemAtPosition(pos);
		show();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	public void show(){
		
		ArrayList<File> listArray = new ArrayList<File>();
		ArrayList<String> fileNames = new ArrayList<String>();
		listedFiles = null;
		fileCount = 0;

		table.removeAllViews();
		
		// For category "Forms" this is <filesDir>/Forms.
		File groundDir = new File(this.getFilesDir() + File.separator + category);
		File[] groundFiles = groundDir.listFiles();
		if (groundDir.exists()){
			for (int i=0; i<groundFiles.length; i++) {
				if (groundFiles[i].isFile()) {
					listArray.add(groundFiles[i]);
					// The suffix marks files from app memory in the list; external files are shown
					// by bare name.
					fileNames.add(groundFiles[i].getName() + " (app memory)");
				}
			}
		}
		
		// File normalizes the doubled separator that this concatenation produces.
		File secondaryDir = new File(Environment.getExternalStorageDirectory() + File.separator + "/DataCollection" + File.separator + category);
		File[] secondaryFiles = secondaryDir.listFiles();
		if (secondaryDir.exists()){
			for (int i=0; i<secondaryFiles.length; i++) {
				if (secondaryFiles[i].isFile()) {
					listArray.add(secondaryFiles[i]);
					fileNames.add(secondaryFiles[i].getName());
				}
			}
		}
		
		// listArray and fileNames grow together, so fileNames.get(i) labels listedFiles[i].
		fileCount = listArray.size();
		if (fileCount > 0) {

			listedFiles = new File[fileCount];
			listArray.toArray(listedFiles);

			for (int i=0; i<fileCount; i++) {
				TableRow row = new TableRow(this);
				CheckBox check = new CheckBox(this);
				String file = fileNames.get(i);
				check.setText(file);
				row.addView(check);
				table.addView(row);
			}
		}
	}

	public ArrayAdapter<String> adapt(){
		
		// Position 0 is a prompt, but selecting it still runs show() with that text as the
		// category.
		String[] inputs = {"Choose what to delete....", "Forms", "Sessions", "Lists", "Reports"};
		ArrayAdapter<String> toReturn = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, inputs);
		
		return toReturn;
	}
	
	public void delete (View button){
		
		// The list is fixed when the button is pressed, so ticking or unticking boxes while the
		// dialog is open has no effect; it is final so the listener can capture it.
		final ArrayList<File> checked = new ArrayList<File>();
		
		for (int i = 0; i < fileCount; i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			CheckBox checkb = (CheckBox) row.getChildAt(0);
			if (checkb.isChecked()) {
				checked.add(listedFiles[i]);
			}
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to delete the selected files?");
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		        dialog.cancel();
		        delete2(checked);
		    }
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
        alert.show();
	}
	
	public void delete2 (ArrayList<File> checked){		
		
		// fileCount temporarily holds the number of checked files; show() then resets it from the
		// fresh listing.
		fileCount = checked.size();
				
		for (int i = 0; i < fileCount; i++) {
			// The result of delete is not checked, so a file that stays on disk reappears in the
			// rebuilt list.
			checked.get(i).delete();
		}
		show();
	}
	
	public void cancel(View button){
		finish();
	}
}
