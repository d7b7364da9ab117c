package com.bridelia.datacollectionad.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.help.Help;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DefineField3 extends Activity {
	
    //Defines a list of values and saves it to a list file
	public final static String LIST_DATA = "com.example.create.DATA";
	public final static String CREATED_LIST = "com.example.create.CREATE_LIST";
	TableLayout table;
	CheckBox checkbox;
	String memory, path;
	String[] data;
	int fnum;
	final Context context = this;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_definetable);
        checkbox = findViewById(R.id.checkBox1);  checkbox.setBackgroundResource(R.drawable.rect);
        setTitle("Create new value list");  Intent intent = getIntent();
        // fnum stays 0 when neither key is present, which leaves the table empty, and done() then
        // saves a list with no values.
        if (intent.getExtras().containsKey("com.example.create.LIST")) {
        	fnum = intent.getIntExtra("com.example.create.LIST", 0);	//get the field number
        }else if(intent.getExtras().containsKey("com.datacollection.main.LIST")) {
        	fnum = intent.getIntExtra("com.datacollection.main.LIST", 0);	//get the field number
        }
        	TableRow.LayoutParams params = new TableRow.LayoutParams();
        
				table = new TableLayout(this); //add TableRow
			// Each row holds exactly one EditText at child index 0; check() and doneend() read
			// values back by that position.
			for(int x = 0; x < fnum; x++) {	//create one text input per list value
				TableRow tr = new TableRow(this);
				EditText et = new EditText(this); et.setSingleLine(true);
				et.setHint("Input list value #" + Integer.toString(x+1) + "                       ");
				et.setLayoutParams(params);  tr.addView(et);  table.addView(tr);
			    }//end created table
			TableLayout base = findViewById(R.id.table1);
			base.addView(table);
    }

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.finish) {
			end(); return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void help1(){
		startActivity(new Intent(this, Help.class));
	}
	
	//cancel button pressed
	public void cancel(View view) {
		Intent intent = new Intent();
		 // Result code is always 1; callers tell a cancel apart by the "ListIsNotSelected" value
		 // under CREATED_LIST.
		 intent.putExtra(CREATED_LIST, "ListIsNotSelected");   setResult(1, intent);
		 finish();
	}
	
	//on back button pressed
	@Override
	public void onBackPressed() {
		end();
	}
	
	//end the activity
	public void end() {
		Intent intent = new Intent();
		 // Back and the finish menu item end the same way as cancel, without saving anything.
		 intent.putExtra(CREATED_LIST, "ListIsNotSelected"); setResult(1, intent);
		 finish();
	}
	
	//done button pressed
	public void done(View view) {
		if (check()) { //true means there are no empty fields
			doneend(); 
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
    		builder.setMessage("There are empty fields in your list. \nFill all the fields before saving.");
    		builder.setInverseBackgroundForced(true);
    	    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	           public void onClick(
    	        		   DialogInterface dialog, int id) {dialog.cancel();}
    	       });
    	    AlertDialog alert = builder.create();
    	    alert.show();
		}
	}
	
	
	public void doneend() {//end the activity and write to list file
		// data[0] holds the list name and data[1..fnum] the values, so a list of 3 values needs 4
		// slots.
		data = new String[fnum + 1];
		File extFile = new File(Environment.getExternalStorageDirectory() + File.separator);
		File listDir = new File(this.getFilesDir() + File.separator + "Lists" + File.separator);
		EditText title = findViewById(R.id.editText1);
		String titl = title.getText().toString();
		if(titl.length() > 0) {//if list name is not empty
		data[0] = titl;
		for(int x = 0; x < fnum; x++) { //get data from each text and store to data[]
			TableRow tr = (TableRow) table.getChildAt(x);  EditText et = (EditText) tr.getChildAt(0);
			String str = et.getText().toString();  data[x + 1] = str;
			}
		//save list to SD card folder /DataCollection/Lists/
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				&& checkbox.isChecked() ) {
			memory = "external memory";
			File sdCardFile = new File(Environment.getExternalStorageDirectory() + File.separator
					+ "/DataCollection/Lists");
			if (!sdCardFile.exists())sdCardFile.mkdirs();//check if directory along this pathname exists, otherwise create it
			// path ends with a separator so that path + data[0] is the full file name used by
			// create().
			path = Environment.getExternalStorageDirectory() + "/DataCollection/Lists" + File.separator;
		} else {
			if (!listDir.exists())  listDir.mkdirs();
			memory = "internal memory";
			path = getFilesDir().toString() + File.separator + "Lists" + File.separator;
		}
		File file1 = new File(path + data[0]);
		// On a name clash the activity stays open and no result is set, so the user can type
		// another name.
		if (file1.exists())//prevent overwritting a file
			Toast.makeText(getApplicationContext(), "Filename already exist. Choose a different name", Toast.LENGTH_LONG).show();
		else{
			// The reply is set before create(), which replaces it with the list path and finishes.
			Intent intent = new Intent();
			 intent.putExtra(LIST_DATA, " ");
			 setResult(1, intent);
			create(); //create the file in the desired folder
		}
		} //end if list name is not empty
		else{// if the list name is blank
			AlertDialog.Builder b = new AlertDialog.Builder(context);
    		b.setMessage("You have to fill the name field");
    		b.setInverseBackgroundForced(true);
    	    b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	           public void onClick(
    	        		   DialogInterface dialog, int id) {dialog.cancel();}
    	       });
    	    AlertDialog alert = b.create();   alert.show();
		}
	}
	
	public void create() {//write to list file
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(this.path + data[0]))) {
			// Only the values are written, one per line; the name is not stored in the file
			// because it is the file name.
			for(int x = 1; x < data.length; x++){//start at 1
				bw.write(data[x]);				bw.newLine();
			}	bw.flush();
			Intent intent = new Intent();
			 intent.putExtra(CREATED_LIST, this.path + data[0]); //path + filename
			 setResult(1, intent);
			 String memlocation;
			// memory holds one of two labels set in doneend(), and this message depends on that
			// exact text.
			if(memory.equals("external memory")) memlocation = "SD Card. \n" + this.path + data[0];
			else{ memlocation = "app memory";
			}
			 Toast.makeText(getApplicationContext(), "List " + data[0] + " is saved succesfully in "
					 + memlocation, Toast.LENGTH_LONG).show();
			 finish();
		  } 
		catch (IOException e) {
			 Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	
	public boolean check() { //returns false when an edittext is empty
		boolean x = true;
		for(int i = 0; i < fnum; i++) {
			TableRow tr = (TableRow) table.getChildAt(i);
			EditText et = (EditText) tr.getChildAt(0);
			String str = et.getText().toString();
			// Only a zero-length entry counts as empty; a value of just spaces passes.
			if (str.length() < 1){
				x = false;	break;
			}
		}
		return x;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.define, menu);
		return true;
	}
}
//end the class
