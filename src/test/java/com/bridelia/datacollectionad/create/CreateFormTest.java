/*
 * Drives form creation end to end. It builds a form with one field of each type, checks the exact
 * file written, then opens that form in a session and checks the stored record. Other tests check
 * that bad form, field and list input shows the expected message and writes nothing, and that a
 * new value list goes to app memory or to the card depending on the SD Card option. Helpers fill
 * the count dialog, the list value rows and each field screen, and pass results between activities
 * with reply and next.
 */
package com.bridelia.datacollectionad.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bridelia.datacollectionad.AppTest;
import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.main.MainActivity;
import com.bridelia.datacollectionad.sessions.StartSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;


public class CreateFormTest extends AppTest {

	static void count(String number) {
		// The dialog's view is either the EditText itself or a group whose first child is the
		// input.
		android.view.View view = shadowOf(dialog()).getView();
		((EditText) (view instanceof EditText ? view : ((ViewGroup) view).getChildAt(0))).setText(number);
		button(AlertDialog.BUTTON_POSITIVE);
	}

	static void values(DefineField3 define, String... values) {
		// The value rows sit in a TableLayout that is the first child of table1, and row i holds
		// value i in its first cell.
		TableLayout rows = (TableLayout) ((TableLayout) define.findViewById(R.id.table1)).getChildAt(0);
		for (int i = 0; i < values.length; i++) {
			((EditText) ((TableRow) rows.getChildAt(i)).getChildAt(0)).setText(values[i]);
		}
	}

	//the keyboard's Enter, pressed with the cursor at the given place
	static void enter(android.app.Activity activity, int id, int at) {
		EditText text = (EditText) activity.findViewById(id);
		text.setSelection(at);
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/**
	 * Fills and submits one field screen and hands its result to CreateForm1, then returns the
	 * next field screen for Next field or null for Finish form.
	 */
	FieldActivity2 field(FieldActivity2 field, String question, int type, String button, CreateForm1 create) {
		type(field, R.id.question, question);
		// The expected file later shows every question unbroken, so an Enter inside the question
		// must not add a line break.
		enter(field, R.id.question, 2);
		((Spinner) field.findViewById(R.id.type)).setSelection(type);
		click(field, button);
		reply(field, create);
		return button.equals("Next field") ? next(FieldActivity2.class) : null;
	}

	@Test
	public void formWithEveryFieldTypeOpensAndRecords() throws Exception {
		MainActivity main = start();
		click(main, "Create form");
		CreateForm1 create = next(CreateForm1.class);
		type(create, R.id.EditText01, "Trees");
		enter(create, R.id.EditText01, 5);
		type(create, R.id.editText02, "Plot A|North side");
		click(create, "Record GPS location with each record");
		click(create, "Proceed to the fields");
		FieldActivity2 field = next(FieldActivity2.class);
		// Length and required are set only on the first screen, so Species alone gets notnull and
		// 5 and the later fields get null and default.
		type(field, R.id.length, "5");
		((CheckBox) field.findViewById(R.id.required)).setChecked(true);
		field = field(field, "Species", 0, "Next field", create);
		field = field(field, "Height", 1, "Next field", create);
		field = field(field, "Dead", 2, "Next field", create);
		// The list is made from inside the field screen, so its reply goes to field, which stores
		// the path before Soil is written.
		click(field, "New value list");
		count("2");
		DefineField3 define = next(DefineField3.class);
		type(define, R.id.editText1, "soils");
		values(define, "clay", "sand");
		click(define, "Done");
		reply(define, field);
		field = field(field, "Soil", 3, "Next field", create);
		click(field, "Choose a value list");
		Lists3 lists = next(Lists3.class);
		// colours is not created here; it must already be in app memory's Lists folder.
		click(lists, "colours (app memory)");
		click(lists, "Select");
		reply(lists, field);
		field(field, "Colour", 4, "Finish form", create);
		assertTrue(create.isFinishing());
		String lists3 = file("Lists").toString();
		// The header holds the name, the GPS flag and the description, followed by one line per
		// field; list paths are absolute, built from the app's Lists folder.
		assertEquals("Trees¬true¬ Plot A|North side\nSpecies¬ ¬text¬notnull¬5\nHeight¬ ¬number¬null¬default\n"
				+ "Dead¬ ¬checkbox¬null¬default\nSoil¬ ¬list¬null¬" + lists3 + "/soils\nColour¬ ¬rlist¬null¬" + lists3 + "/colours\n",
				read(file("Forms/Trees")));

		StartSession session = session(main, "Trees (app memory)");
		// The | in the description is shown as a line break followed by a space.
		assertTrue(((TextView) session.findViewById(R.id.textView041)).getText().toString().contains("Plot A\n North side"));
		((EditText) answer(session, 0)).setText("Oak");
		((EditText) answer(session, 1)).setText("12");
		((CheckBox) answer(session, 2)).setChecked(true);
		((Spinner) answer(session, 3)).setSelection(2);
		RadioGroup colours = (RadioGroup) answer(session, 4);
		((RadioButton) colours.getChildAt(2)).setChecked(true);
		click(session, "Next record");
		String[] record = read(file("Sessions").listFiles()[0]).split("\n")[1].split("¬");
		assertEquals("Oak 12 true sand Blue", String.join(" ", java.util.Arrays.copyOf(record, 5)));
		// Nine parts: the five answers plus four more that the session adds to each record.
		assertEquals(9, record.length);
	}

	@Test
	public void formAndFieldErrorsWriteNothing() throws Exception {
		MainActivity main = start();
		click(main, "Create form");
		CreateForm1 create = next(CreateForm1.class);
		click(create, "Proceed to the fields");
		assertEquals("You have to input a form name", message());
		type(create, R.id.EditText01, "Forma");
		click(create, "Proceed to the fields");
		// Forma already exists, so reusing the name is refused with a toast instead of a dialog.
		assertEquals("Filename already exist. Choose a different name", toast());
		type(create, R.id.EditText01, "Empty");
		click(create, "Proceed to the fields");
		FieldActivity2 field = next(FieldActivity2.class);
		click(field, "Next field");
		assertEquals("You have to input a question", message());
		type(field, R.id.question, "Soil");
		((Spinner) field.findViewById(R.id.type)).setSelection(3);
		click(field, "Finish form");
		assertEquals("You have to choose or create a value list", message());
		assertFalse(field.isFinishing());
		click(field, "Choose a value list");
		Lists3 lists = next(Lists3.class);
		// Back in Lists3 replies ListIsNotSelected, so list stays null and Finish form is still
		// refused.
		lists.onBackPressed();
		reply(lists, field);
		click(field, "Finish form");
		assertFalse(field.isFinishing());
		// The finish item ends the form without writing Soil, so only the header line is left.
		shadowOf(field).clickMenuItem(R.id.finish);
		reply(field, create);
		assertTrue(create.isFinishing());
		assertEquals(1, read(file("Forms/Empty")).split("\n").length);
	}

	@Test
	public void newValueListIsSavedInAppMemoryOrOnTheCard() throws Exception {
		MainActivity main = start();
		click(main, "New value list");
		count("3");
		DefineField3 define = next(DefineField3.class);
		type(define, R.id.editText1, "birds");
		values(define, "owl", "kite", "wren");
		click(define, "Done");
		assertTrue(define.isFinishing());
		assertEquals("owl\nkite\nwren\n", read(file("Lists/birds")));

		// Marks the card as mounted for the second list, which is stored on the card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(main, "New value list");
		count("1");
		define = next(DefineField3.class);
		click(define, "Store list in physical or emulated SD Card");
		type(define, R.id.editText1, "fish");
		values(define, "carp");
		click(define, "Done");
		assertEquals("carp\n", read(sd("Lists/fish")));
	}

	@Test
	public void newValueListRefusesBadInput() {
		MainActivity main = start();
		click(main, "New value list");
		AlertDialog first = dialog();
		// An empty count shows the toast and then a new dialog instead of closing.
		count("");
		assertEquals("Input a number larger than zero.", toast());
		assertTrue(dialog() != first && dialog().isShowing());
		count("0");
		assertEquals("Input a number larger than zero.", toast());
		count("2");
		DefineField3 define = next(DefineField3.class);
		values(define, "owl");
		click(define, "Done");
		// Fewer values than rows is refused before the name is checked.
		assertTrue(message().startsWith("There are empty fields in your list."));
		values(define, "owl", "kite");
		click(define, "Done");
		assertEquals("You have to fill the name field", message());
		type(define, R.id.editText1, "countries");
		click(define, "Done");
		// countries already exists in Lists, so the screen stays open.
		assertEquals("Filename already exist. Choose a different name", toast());
		assertFalse(define.isFinishing());
		type(define, R.id.editText1, "birds");
		// Back replies ListIsNotSelected and writes nothing, even with a name and values filled
		// in.
		define.onBackPressed();
		assertEquals("ListIsNotSelected", shadowOf(define).getResultIntent().getStringExtra(DefineField3.CREATED_LIST));
		assertFalse(file("Lists/birds").exists());
		//the list screen ending with no reply leaves the main screen open
		shadowOf(main).receiveResult(define.getIntent(), android.app.Activity.RESULT_CANCELED, null);
		assertFalse(main.isFinishing());
	}
}
