/*
 * Checks the Manage files screens. Checked files are deleted only after OK, files are copied
 * between app memory and the card with or without removing the originals, and each ManageFiles
 * button and menu item opens its screen. The card is marked mounted before any file is put there.
 */
package com.bridelia.datacollectionad.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bridelia.datacollectionad.AppTest;
import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.create.SelectForm;
import com.bridelia.datacollectionad.help.Help;
import com.bridelia.datacollectionad.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class FilesTest extends AppTest {

	@Test
	public void deleteRemovesCheckedFilesOnlyAfterOk() throws Exception {
		MainActivity main = start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		write(sd("Lists/fish"), "carp\n");
		click(main, "Manage files");
		item(2);
		Deletefiles delete = next(Deletefiles.class);
		((Spinner) delete.findViewById(R.id.spinner1)).setSelection(3);
		idle();
		assertEquals(3, ((TableLayout) delete.findViewById(R.id.table101)).getChildCount());
		click(delete, "colours (app memory)");
		click(delete, "fish");
		click(delete, "Delete");
		// Cancel deletes nothing, as the file check right after shows.
		button(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(file("Lists/colours").exists());
		click(delete, "Delete");
		button(AlertDialog.BUTTON_POSITIVE);
		assertFalse(file("Lists/colours").exists());
		assertFalse(sd("Lists/fish").exists());
		// Both deleted rows leave the table, so one row remains.
		assertEquals(1, ((TableLayout) delete.findViewById(R.id.table101)).getChildCount());
	}

	@Test
	public void copyMovesFilesBetweenAppMemoryAndTheCard() throws Exception {
		MainActivity main = start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(main, "Manage files");
		// Item 3 copies from app memory to the card; item 4, used below, copies the other way.
		item(3);
		Copyfiles copy = next(Copyfiles.class);
		assertEquals("Copy files from app memory to SD Card", ((TextView) copy.findViewById(R.id.textView1)).getText().toString());
		click(copy, "Forma");
		click(copy, "ChineseForm");
		click(copy, "Copy");
		// Without the delete option, the copy matches the original and both files stay.
		assertEquals(read(file("Forms/Forma")), read(sd("Forms/Forma")));
		assertTrue(sd("Forms/ChineseForm").exists() && file("Forms/ChineseForm").exists());
		click(copy, "Delete the originals after copying");
		click(copy, "Forma");
		click(copy, "Sample Form");
		click(copy, "Copy");
		assertTrue(sd("Forms/Sample Form").exists());
		// With the delete option checked, both copied files are gone from app memory.
		assertFalse(file("Forms/Forma").exists() || file("Forms/Sample Form").exists());

		// A session file placed on the card is the file to copy into app memory.
		write(sd("Sessions/Birds-2612171000"), "Count¬TIME\n");
		click(main, "Manage files");
		item(4);
		copy = next(Copyfiles.class);
		((Spinner) copy.findViewById(R.id.spinner101)).setSelection(1);
		idle();
		click(copy, "Birds-2612171000");
		click(copy, "Copy");
		assertEquals("Count¬TIME\n", read(file("Sessions/Birds-2612171000")));
	}

	@Test
	public void manageFilesButtonsAndMenuOpenTheirScreens() {
		start();
		// ManageFiles is built directly rather than reached through the main screen's dialog.
		ManageFiles manage = Robolectric.buildActivity(ManageFiles.class).setup().get();
		click(manage, "Delete files");
		next(Deletefiles.class);
		click(manage, "Edit forms");
		next(SelectForm.class);
		click(manage, "Copy files to app memory");
		Copyfiles copy = next(Copyfiles.class);
		assertEquals("Copy files from SD Card to app memory", ((TextView) copy.findViewById(R.id.textView1)).getText().toString());
		click(manage, "Copy files to external memory");
		next(Copyfiles.class);
		shadowOf(manage).clickMenuItem(R.id.help1);
		next(Help.class);
		shadowOf(manage).clickMenuItem(R.id.finish);
		assertTrue(manage.isFinishing());
	}
}
