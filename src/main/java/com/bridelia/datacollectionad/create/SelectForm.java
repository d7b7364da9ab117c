/*
 * Lists the plain files of one folder under app memory and under the card, shows the picked file's
 * text in an editor, and writes the edited text back over that file. onCreate builds one radio
 * button per file and records the file in files at the same index as the button's id. select maps
 * the checked id to a file, chosen swaps the list for the editor, and save overwrites the file and
 * closes. Subclasses set folder before calling onCreate and may override chosen and cancel.
 */
package com.bridelia.datacollectionad.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bridelia.datacollectionad.R;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the files of one folder (Forms here) from app memory and from the SD card, then shows the
 * chosen file's text for editing and saves it back to the same file.
 */
public class SelectForm extends Activity {

	/**
	 * The scan happens in onCreate, so a subclass must set this before calling super.onCreate.
	 */
	String folder = "Forms";
	ArrayList<File> files = new ArrayList<File>();
	RadioGroup radiogroup;
	EditText text;
	/**
	 * Set by chosen; save writes here, and save is only reachable once chosen has shown the
	 * editor.
	 */
	File selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_form);
		radiogroup = findViewById(R.id.radioGroup);
		text = findViewById(R.id.text);
		// App-memory files come first; a button's id is the index of its file.
		File[] dirs = {new File(getFilesDir(), folder),
				new File(Environment.getExternalStorageDirectory() + File.separator + "DataCollection", folder)};
		for (int d = 0; d < dirs.length; d++) {
			// listFiles gives null for a missing folder, and the loop condition turns that into no
			// buttons.
			File[] list = dirs[d].listFiles();
			for (int i = 0; list != null && i < list.length; i++) {
				// Subfolders are skipped.
				if (list[i].isFile()) {
					RadioButton radioButton = new RadioButton(this);
					radioButton.setId(files.size());
					// Only app-memory files get the suffix, so an app file and a card file of the
					// same name show as "Forma (app memory)" and "Forma".
					radioButton.setText(list[i].getName() + (d == 0 ? " (app memory)" : ""));
					radioButton.setTextSize(17);
					radiogroup.addView(radioButton);
					files.add(list[i]);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.select_form, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.finish) {
			cancel(null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void select(View view) {
		int checked = radiogroup.getCheckedRadioButtonId();
		// -1 means no button is checked.
		if (checked == -1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Select one file");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder.create().show();
		} else {
			chosen(files.get(checked));
		}
	}

	/**
	 * Replaces the list with the chosen file's text and the Save button.
	 */
	public void chosen(File file) {
		selected = file;
		StringBuilder content = new StringBuilder();
		try {
			FileReader reader = new FileReader(file);
			char[] buf = new char[1024];
			int len;
			// Reads 1024 characters at a time until read returns -1; on an error the editor still
			// opens with whatever was read, which may be nothing.
			while ((len = reader.read(buf)) != -1) {
				content.append(buf, 0, len);
			}
			reader.close();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
		setTitle(file.getName());
		text.setText(content);
		// Hides the list and Select and shows the editor and Save, so one screen serves both
		// steps.
		radiogroup.setVisibility(View.GONE);
		findViewById(R.id.select).setVisibility(View.GONE);
		text.setVisibility(View.VISIBLE);
		findViewById(R.id.save).setVisibility(View.VISIBLE);
	}

	public void save(View view) {
		try {
			// Without append, the editor text replaces the whole file.
			FileWriter writer = new FileWriter(selected);
			writer.write(text.getText().toString());
			writer.close();
			Toast.makeText(getApplicationContext(), selected.getName() + " is saved", Toast.LENGTH_LONG).show();
			// Closes only after a successful write; on an error the editor stays open with the
			// text.
			finish();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	public void cancel(View view) {
		// Leaves without writing, so the file keeps its earlier content.
		finish();
	}
}
