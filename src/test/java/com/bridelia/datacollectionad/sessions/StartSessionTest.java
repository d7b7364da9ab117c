/*
 * Runs a data-collection session end to end on a form written by form(): question rendering, GPS
 * readiness from a simulated fix, saving records with the fix appended, and cleanup of the
 * location listener on destroy. A second test keeps an unsaved record's answers when the required
 * question is empty or the session file cannot be written. The third starts from a form on mounted
 * external storage through OpenForm, so the session file lands on the card.
 */
package com.bridelia.datacollectionad.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridelia.datacollectionad.AppTest;
import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class StartSessionTest extends AppTest {

	/**
	 * Builds a form definition: a title line whose header text is split into lines at |, then one
	 * line per question with name, description, type, a required flag and an option; list
	 * questions name their list file by full path. Observer is required and its option 5 cuts
	 * answers to five characters, so Ann Lee is saved as Ann L.
	 */
	String form() {
		return "Birds¬true¬ Transect 1|Morning\nObserver¬Full name|No initials¬text¬notnull¬5\nCount¬ ¬number¬null¬default\n"
				+ "Nesting¬ ¬checkbox¬null¬default\nColour¬ ¬list¬null¬" + file("Lists/colours")
				+ "\nCountry¬ ¬rlist¬null¬" + file("Lists/countries") + "\n";
	}

	@Test
	public void sessionRecordsEveryTypeWithTheGpsFix() throws Exception {
		MainActivity main = start();
		write(file("Forms/Birds"), form());
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		StartSession session = session(main, "Birds (app memory)");
		TextView gps = session.findViewById(R.id.textgps);
		assertEquals("GPS is not ready", gps.getText().toString());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(36.5);
		fix.setLatitude(-1.25);
		fix.setAccuracy(4f);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
		// idle runs the main looper so the simulated location update reaches the screen before the
		// GPS label is read.
		idle();
		assertEquals("GPS is ready", gps.getText().toString());
		assertEquals(" \n  Transect 1\n Morning", ((TextView) session.findViewById(R.id.textView041)).getText().toString());
		assertTrue(find(session.getWindow().getDecorView(), "\n  Observer *\n Full name\n No initials") != null);

		((EditText) answer(session, 0)).setText("Ann Lee");
		((EditText) answer(session, 1)).setText("7");
		((CheckBox) answer(session, 2)).setChecked(true);
		((Spinner) answer(session, 3)).setSelection(2);
		((RadioButton) ((RadioGroup) answer(session, 4)).getChildAt(9)).setChecked(true);
		// Spinner position 2 is saved as Green and the tenth radio button as Germany; after
		// saving, the counter moves to 2 and the answers are cleared.
		click(session, "Next record");
		assertEquals("Record # 2", ((TextView) session.findViewById(R.id.textView42)).getText().toString());
		assertEquals("", ((EditText) answer(session, 1)).getText().toString());

		String[] lines = read(file("Sessions").listFiles()[0]).split("\n");
		assertEquals("Observer¬Count¬Nesting¬Colour¬Country¬TIME¬GPS_LO¬GPS_LA¬GPS_ACCURACY", lines[0]);
		String[] record = lines[1].split("¬");
		assertEquals("Ann L¬7¬true¬Green¬Germany", String.join("¬", java.util.Arrays.copyOf(record, 5)));
		// Field 5 is the record time, skipped because it changes per run; fields 6 to 8 are the
		// fix's longitude, latitude and accuracy.
		assertEquals("36.5¬-1.25¬4.0", String.join("¬", java.util.Arrays.copyOfRange(record, 6, 9)));
		click(session, "Finish session");
		controller.destroy();
		// Destroying the screen must remove its location listener.
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void recordThatIsNotWrittenKeepsItsAnswersAndClearEmpties() throws Exception {
		MainActivity main = start();
		write(file("Forms/Birds"), form());
		StartSession session = session(main, "Birds (app memory)");
		((EditText) answer(session, 1)).setText("3");
		click(session, "Next record");
		// Count alone leaves the required Observer empty, so the file keeps only its header line.
		assertEquals("You have to answer all the required questions to proceed", toast());
		File saved = file("Sessions").listFiles()[0];
		assertEquals(1, read(saved).split("\n").length);
		((EditText) answer(session, 0)).setText("Ann");
		saved.delete();
		// Swapping the session file for a directory makes the record impossible to write; the
		// screen must then keep the answers and stay on record 1.
		saved.mkdir();
		click(session, "Next record");
		assertEquals("Ann", ((EditText) answer(session, 0)).getText().toString());
		assertEquals("Record # 1", ((TextView) session.findViewById(R.id.textView42)).getText().toString());
		click(session, "Clear");
		assertEquals("", ((EditText) answer(session, 1)).getText().toString());
		click(session, "Finish session");
		assertTrue(session.isFinishing());
	}

	@Test
	public void openFormListsCardFormsAndAlertsWhenNoneIsChosen() throws Exception {
		MainActivity main = start();
		// Mounting external storage lets OpenForm list the form written to the card, and the
		// session file then goes to the card's Sessions folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		write(sd("Forms/Birds"), form());
		click(main, "Open form and collect data");
		OpenForm open = next(OpenForm.class);
		click(open, "Start session");
		assertEquals("Select one form to start a survey", message());
		click(open, "Birds");
		click(open, "Start session");
		StartSession session = next(StartSession.class);
		((EditText) answer(session, 0)).setText("Bo");
		click(session, "Next record");
		File[] sessions = sd("Sessions").listFiles();
		assertEquals(2, read(sessions[0]).split("\n").length);
	}
}
