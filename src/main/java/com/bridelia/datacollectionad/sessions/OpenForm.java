/*
 * Lets the user pick a form file and start a survey with it. onCreate collects every regular file
 * from the app's internal Forms folder and then from the external DataCollection/Forms folder into
 * the parallel paths and labels lists. It then adds one radio button per entry. select() turns the
 * checked button back into a path, pairs it with the storage choice from the checkbox, and hands
 * both to StartSession before closing this screen.
 */
package com.bridelia.datacollectionad.sessions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.help.Help;

import java.io.File;
import java.util.ArrayList;

public class OpenForm extends Activity {
	
	/**
	 * Intent extra key under which select() sends a two-element array, path first and storage
	 * choice second; StartSession reads the same key.
	 */
	static final String SELECTED_FORM = "com.example.sessions.FORM";
	
	/**
	 * Checked means the session file goes to external storage; it starts checked.
	 */
	CheckBox checkbox;
	
	/**
	 * paths holds full paths and labels holds display labels, filled in the same order so
	 * one index addresses both.
	 */
	ArrayList<String> paths = new ArrayList<String>();
	ArrayList<String> labels = new ArrayList<String>();
	
	
	String[] labelarray;
    /**
     * Either "external" or "internal", set by select() from the checkbox just before the intent is
     * built.
     */
    String mem;
    
    
    
	RadioGroup radiogroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_form);
		
		
		File internalstorage = new File(getFilesDir() + File.separator + "Forms");
		File files[] = internalstorage.listFiles();
		radiogroup = findViewById(R.id.radioGroup21);
		checkbox = findViewById(R.id.checkBox31);
		checkbox.setBackgroundResource(R.drawable.rect);
		checkbox.setChecked(true);
		
		
		// Internal forms are added first, so their indexes come before the external ones; their
		// labels get a suffix marking app memory.
		if (internalstorage.exists()){
			for (int i=0; i < files.length; i++)
			{
				if(files[i].isFile()){
				paths.add(files[i].toString());
				labels.add(files[i].getName()+" (app memory)");
				
				
				}
			}
		}
		File exstorage = new File(Environment.getExternalStorageDirectory()+ File.separator + "/DataCollection/Forms");
		File[] exfiles = exstorage.listFiles();
		if (exstorage.exists()){
			for (int i=0; i < exfiles.length; i++)
			{
				if(exfiles[i].isFile()){
				paths.add(exfiles[i].toString());
				labels.add(exfiles[i].getName());
				}
			}
		}
		
		int s = paths.size();
		
		// With no forms found the group stays empty, so select() can only show the prompt dialog.
		if (s>0)
		{
			
			labelarray = new String[s];
			labels.toArray(labelarray);
			
		

		
		
		
		for (int i = 0; i < s; i++){
			
			RadioButton radioButton = new RadioButton(this);
			// The button id equals the list index, so select() can use the checked id directly as
			// an index into paths.
			radioButton.setId(i);
			radioButton.setText(labelarray[i]);
			radioButton.setTextSize(17);
			
			
			radiogroup.addView(radioButton);
		}
		
		}
		}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.open_form, menu);
		return true;
	}
	
	
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
	    switch (item.getItemId()) {
	    case R.id.finish:
	    	finish();
	        return true;
	    
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	
	public void help1(){
		Intent i = new Intent(this, Help.class);
		startActivity(i);
	}


	
	public void select(View view){
		String[] form;
		
		
		
		int selected = radiogroup.getCheckedRadioButtonId();
		// getCheckedRadioButtonId returns -1 when no button in the group is checked.
		if (selected == -1){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage("Select one form to start a survey");
	    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
	    	});

		AlertDialog alert = builder.create();
		alert.show();	
			
			
		}
		
		else{
			if (checkbox.isChecked()){
				mem= "external";
			}
				else{
					mem= "internal";
					
				}
			// StartSession reads index 0 as the form path and index 1 as the storage choice.
			// Finishing afterwards keeps this list off the back stack.
			form = new String[]{paths.get(selected), mem};
			Intent i = new Intent(this, StartSession.class);
			i.putExtra(SELECTED_FORM, form);
			startActivity(i);
			finish();
		}
				
	}

public void cancel(View view){
	finish();
}

	
}
