/*
 * Collects a form name, a text line and two checkbox choices, then writes a one-line header file
 * for the new form and hands control to FieldActivity2 to define its fields one at a time.
 * proceed() fills the shared data array and picks the folder, create() writes the header and
 * completes data, and cfield() launches the field screen. onActivityResult() keeps relaunching
 * that screen with a growing field number until it returns the end marker.
 */
package com.bridelia.datacollectionad.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.help.Help;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CreateForm1 extends Activity {
	
	/**
	 * cnt is the 1-based number of the field currently being defined and is sent to FieldActivity2
	 * through data[5].
	 */
	int t2 = 0, fieldsleft, cnt = 1, maxfields = 300, separatoradded = 0;
	File formfile;
	/**
	 * Six slots passed to FieldActivity2: form name, "0", the two checkbox states as "true" or
	 * "false", then the form file path and field number, which hold a single space until create()
	 * fills them.
	 */
	String [] data;
	String[][] fields;
	
	EditText editText01;
	EditText editText02;
	
	CheckBox checkBox;
	CheckBox checkBox2;
	public final static String FORM_PROPERTIES = "create.DATA";
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);	setContentView(R.layout.activity_create_form);
		editText01 = findViewById(R.id.EditText01);
		editText02 = findViewById(R.id.editText02);
		editText02.setSingleLine();
		
		checkBox = findViewById(R.id.checkBox1);
		checkBox2 = findViewById(R.id.checkBox2);
		
		// the first Enter press inserts a "|" separator instead of a new line
		editText02.setOnKeyListener(new View.OnKeyListener() {

			// separatoradded marks that the last event added a separator; the next event clears it
			// and is passed on, so one Enter down/up pair adds a single "|".
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if((keyCode == KeyEvent.KEYCODE_ENTER) && separatoradded == 0){
					editText02.append("|");
					separatoradded = 1;
					return true;
				}
				else{	
					separatoradded = 0;
					return false;
				}
			}
		  });	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.create_form, menu);	return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.finish) {
			finish();	return true;
			}
		return super.onOptionsItemSelected(item);
	}
	
	public void help1(){
		startActivity(new Intent(this, Help.class));
	}

	public void proceed(View view){
		data = new String[6];
		String formname = ""  + editText01.getText(); //form name
		if (formname.length() < 1){
			//if somebody forgot to fill in the name field, do this
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setMessage("You have to input a form name");
    	    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {dialog.cancel();}
    	       });
    	    AlertDialog alert = builder.create();
    	    alert.show();
		}
		else {
			fields = new String[maxfields][5];
			data[0] = formname;			data[1] = "0";
			if (checkBox.isChecked())	data[2] = "true";
			else						data[2] = "false";
			if (checkBox2.isChecked())	data[3] = "true";
			else						data[3] = "false";	data[4] = " ";	data[5] = " ";
			fieldsleft = maxfields;	File memory = new File(this.getFilesDir() + File.separator + "Forms");
			File sdFile = new File( Environment.getExternalStorageDirectory() 
								+ File.separator + "/DataCollection/Forms");
			// External storage is used only when the second box is ticked and media is mounted;
			// otherwise the internal Forms folder is used, though data[3] still reads "true".
			if (checkBox2.isChecked() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				if (!sdFile.exists()) 	sdFile.mkdirs();
				memory = sdFile;
			} else if (!memory.exists())memory.mkdirs();
			// The file name is the form name exactly as typed.
			formfile = new File(memory + File.separator + data[0]);//form file name
			// An existing file stops the flow here, so no header is written and no field screen
			// opens.
			if(formfile.exists()) //prevent overwritting a file
				Toast.makeText(getApplicationContext(), "Filename already exist. Choose a different name"
						, Toast.LENGTH_LONG).show();
			else  create();
		}
	}
	
	public void create() {
		//write the form header to the form file
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(formfile))) {
			// For name "Trees", first box ticked and text "a|b", the header line is "Trees¬true¬
			// a|b".
			bw.write(data[0] + "¬" + data[2] + "¬ " + editText02.getText().toString());
			bw.newLine();
			bw.flush();
		  } 
		catch (IOException e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
			// Returning here keeps data[4] and data[5] unset and starts no field screen.
			return;
		}	
		// The path and counter are filled only after the header is on disk, so FieldActivity2
		// always receives an existing file.
		data[4] = formfile.toString(); 	data[5] = Integer.toString(cnt);	fieldsleft--;	cfield();
	}
	
	public void cfield() { //creates field after formheader creation
		// Refreshed on every launch because cnt grows between rounds.
		data[5] = Integer.toString(cnt);
		Intent intent = new Intent(this, FieldActivity2.class);
		intent.putExtra(FORM_PROPERTIES, data);
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {//return from FieldActivity2
		super.onActivityResult(requestCode, resultCode, data);
		Bundle extras = data.getExtras();
		// Any reply without this key counts as one finished field, so fields are numbered 1, 2, 3
		// and so on until FieldActivity2 sends the end marker.
		if (extras.containsKey("com.datacollection.create.FieldActivity2.Ends")) {   //finish creating the form when received this string
			finish();
		}else{cnt++;cfield();
		}
	}
}


//end create 1
