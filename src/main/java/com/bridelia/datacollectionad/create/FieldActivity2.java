/*
 * Takes one form field from the user and appends it as a ¬-separated line to the form file named
 * in the FORM_PROPERTIES array that CreateForm1 passes in. A list or rlist field needs a
 * value-list path, which comes back from Lists3 or DefineField3 through onActivityResult and is
 * kept in list until write uses it. nextfield and endform call write first and leave only if it
 * succeeds. Every exit goes through end, which returns the same array with result code 1.
 */
package com.bridelia.datacollectionad.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bridelia.datacollectionad.R;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Defines one field of the form that CreateForm1 started and appends it to the form file as
 * question¬help¬type¬required¬extra. CreateForm1 opens the next field unless the result holds
 * ENDS.
 */
public class FieldActivity2 extends Activity {

	/**
	 * Put in the reply as true by end(true) and left out by end(false).
	 */
	static final String ENDS = "com.datacollection.create.FieldActivity2.Ends";
	/**
	 * Form properties from CreateForm1, returned unchanged in every result; elements 0 and 5 feed
	 * the title, and element 4 is the path that write appends to.
	 */
	String[] data;
	/**
	 * Stays null until a result brings a real path, and write refuses list and rlist types while
	 * it is null.
	 */
	String list;
	EditText question, help, length;
	Spinner type;
	CheckBox required;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_field);
		// The caller must pass this array, because the title reads elements 0 and 5 at once; for
		// example, Trees and 3 give "Trees: field #3".
		data = getIntent().getStringArrayExtra(CreateForm1.FORM_PROPERTIES);
		setTitle(data[0] + ": field #" + data[5]);
		question = findViewById(R.id.question);
		help = findViewById(R.id.help);
		length = findViewById(R.id.length);
		required = findViewById(R.id.required);
		type = findViewById(R.id.type);
		// The position of each name in this array is its spinner position, so setSelection(3)
		// picks list and setSelection(4) picks rlist.
		type.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				new String[]{"text", "number", "checkbox", "list", "rlist"}));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.field, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.finish) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	//back and the finish item end the form without writing this field
	@Override
	public void onBackPressed() {
		end(true);
	}

	public void chooselist(View view) {
		// onActivityResult ignores the request code, so this reply and DefineField3's reply are
		// read the same way.
		startActivityForResult(new Intent(this, Lists3.class), 1);
	}

	//asks the number of values, then DefineField3 makes the list
	public void newlist(View view) {
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Input number of values in new list.");
		builder.setView(input);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int num = 0;
				// Empty or non-numeric input leaves num at 0, which falls into the retry branch.
				try { num = Integer.parseInt(input.getText().toString()); } catch (NumberFormatException e) {}
				if (num > 0) {
					Intent intent = new Intent(FieldActivity2.this, DefineField3.class);
					intent.putExtra("com.example.create.LIST", num);
					startActivityForResult(intent, 2);
				} else {
					Toast.makeText(getApplicationContext(), "Input a number larger than zero.", Toast.LENGTH_LONG).show();
					// Opens a fresh dialog, so the prompt returns until the user enters a positive
					// number or presses Cancel.
					newlist(view);
				}
			}
		});
		builder.setNegativeButton("Cancel", null);
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// The "ListIsNotSelected" marker means the user left the list screen, so any list chosen
		// earlier is kept.
		String path = result.getStringExtra(DefineField3.CREATED_LIST);
		if (!path.equals("ListIsNotSelected")) {
			list = path;
			((TextView) findViewById(R.id.list)).setText("Value list: " + list);
		}
	}

	public void nextfield(View view) {
		// With ENDS left out, CreateForm1 opens the next field; a failed write keeps this screen
		// open.
		if (write()) end(false);
	}

	public void endform(View view) {
		if (write()) end(true);
	}

	/**
	 * Appends the field line; returns false, with an alert, when the question is empty or a list
	 * type has no list.
	 */
	boolean write() {
		String q = question.getText().toString().trim();
		String t = type.getSelectedItem().toString();
		boolean listtype = t.equals("list") || t.equals("rlist");
		if (q.length() < 1 || (listtype && list == null)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(q.length() < 1 ? "You have to input a question" : "You have to choose or create a value list");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {dialog.cancel();}
			});
			builder.create().show();
			return false;
		}
		// Line breaks become |, so the field stays on one line of the file; for example, a\nb is
		// stored as a|b.
		String h = help.getText().toString().trim().replace("\n", "|");
		String extra = "default";
		// list and rlist get the list path, text and number get the length when it is filled, and
		// everything else gets default, so checkbox gets default even with a length typed.
		if (listtype) extra = list;
		else if (!t.equals("checkbox") && length.getText().length() > 0) extra = length.getText().toString();
		try {
			// Append mode adds each field after the form header and the earlier fields.
			BufferedWriter bw = new BufferedWriter(new FileWriter(data[4], true));
			// An empty help is written as one space so that every line keeps five parts; for
			// example, Species with no help, text, required and length 5 gives Species¬
			// ¬text¬notnull¬5.
			bw.write(q + "¬" + (h.length() > 0 ? h : " ") + "¬" + t + "¬" + (required.isChecked() ? "notnull" : "null") + "¬" + extra);
			bw.newLine();
			bw.close();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
			// false keeps this screen open after the error toast, so the user can try again.
			return false;
		}
		return true;
	}

	//CreateForm1 reads the extras of every result, so each way out carries some
	void end(boolean ends) {
		Intent intent = new Intent();
		intent.putExtra(CreateForm1.FORM_PROPERTIES, data);
		if (ends) intent.putExtra(ENDS, true);
		// Ending and continuing both use result code 1; only the ENDS extra tells them apart.
		setResult(1, intent);
		finish();
	}
}
