package com.bridelia.datacollectionad.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bridelia.datacollectionad.main.MainActivity;

import java.io.File;

/**
 * Lists the value-list files. Started with MainActivity.LIST_EDIT the chosen list is edited as
 * SelectForm edits a form; without it the chosen path goes back to the caller under
 * DefineField3.CREATED_LIST, or "ListIsNotSelected" when the user leaves.
 */
public class Lists3 extends SelectForm {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		folder = "Lists";
		super.onCreate(savedInstanceState);
	}

	boolean editing() {
		return getIntent().hasExtra(MainActivity.LIST_EDIT);
	}

	@Override
	public void chosen(File file) {
		if (editing()) {
			super.chosen(file);
		} else {
			reply(file.toString());
		}
	}

	@Override
	public void cancel(View view) {
		if (editing()) {
			super.cancel(view);
		} else {
			reply("ListIsNotSelected");
		}
	}

	@Override
	public void onBackPressed() {
		cancel(null);
	}

	void reply(String path) {
		Intent intent = new Intent();
		intent.putExtra(DefineField3.CREATED_LIST, path);
		setResult(1, intent);
		finish();
	}
}
