/*
 * Edits a form and a value list through Manage files and checks that the saved text changes what
 * later sessions show. Leaving through the finish item keeps the file as it was. editForma first
 * presses Select with nothing checked to see the warning, then picks Forma.
 */
package com.bridelia.datacollectionad.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.bridelia.datacollectionad.AppTest;
import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.main.MainActivity;
import com.bridelia.datacollectionad.sessions.StartSession;

import org.junit.Test;

public class EditFilesTest extends AppTest {

	/** Opens Forma from Manage files, Edit forms. */
	SelectForm editForma(MainActivity main) {
		click(main, "Manage files");
		// Item 0 of the Manage files dialog opens the form editor; item 1 opens the list editor.
		item(0);
		SelectForm select = next(SelectForm.class);
		click(select, "Select");
		assertEquals("Select one file", message());
		click(select, "Forma (app memory)");
		click(select, "Select");
		return select;
	}

	@Test
	public void editedFormShowsInTheNextSession() throws Exception {
		MainActivity main = start();
		SelectForm select = editForma(main);
		EditText text = select.findViewById(R.id.text);
		// Forma must already exist in app memory, starting with its header and then the Nombre
		// field.
		assertTrue(text.getText().toString().startsWith("Forma¬false¬ Formulario de ejemplo\nNombre¬"));
		// Renames Nombre and appends a field line in the five-part field format.
		text.setText(text.getText().toString().replace("Nombre¬", "Apellido¬") + "Ciudad¬ ¬text¬null¬default\n");
		click(select, "Save");
		assertTrue(select.isFinishing());
		StartSession session = session(main, "Forma (app memory)");
		// The trailing * shows that the renamed field kept its required flag.
		assertNotNull(find(session.getWindow().getDecorView(), "\n  Apellido *"));
		assertNotNull(find(session.getWindow().getDecorView(), "\n  Ciudad"));
	}

	@Test
	public void editedValueListShowsInAnRlistField() throws Exception {
		MainActivity main = start();
		click(main, "Manage files");
		item(1);
		Lists3 lists = next(Lists3.class);
		click(lists, "colours (app memory)");
		click(lists, "Select");
		EditText text = lists.findViewById(R.id.text);
		// Replaces Blue and adds Pink, which gives seven values.
		text.setText(text.getText().toString().replace("Blue", "Navy") + "Pink\n");
		click(lists, "Save");
		assertEquals("Red\nGreen\nNavy\nYellow\nBlack\nWhite\nPink\n", read(file("Lists/colours")));
		// The form is written by hand with one rlist field pointing at the edited list.
		write(file("Forms/Paint"), "Paint¬false¬ \nShade¬ ¬rlist¬null¬" + file("Lists/colours") + "\n");
		StartSession session = session(main, "Paint (app memory)");
		RadioGroup shades = (RadioGroup) answer(session, 0);
		// One radio button per list line, so seven.
		assertEquals(7, shades.getChildCount());
		assertNotNull(find(shades, "Navy"));
		assertNotNull(find(shades, "Pink"));
	}

	@Test
	public void cancelLeavesTheFileUnchanged() throws Exception {
		MainActivity main = start();
		String before = read(file("Forms/Forma"));
		SelectForm select = editForma(main);
		((EditText) select.findViewById(R.id.text)).setText("gone");
		// The finish item leaves without saving, so the typed text is dropped.
		shadowOf(select).clickMenuItem(R.id.finish);
		assertTrue(select.isFinishing());
		assertEquals(before, read(file("Forms/Forma")));
	}
}
