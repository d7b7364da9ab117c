/*
 * Checks the report screens against one session file written into the app's Sessions folder.
 * Reports must refuse both actions until a session is picked, then write temp.html for viewing and
 * CSV or HTML exports to the app or card Reports folders. Viewreport is built directly with the
 * session path as an intent extra and its native table is inspected cell by cell; Viewstats is
 * built with no intent and only its layout and menu are checked.
 */
package com.bridelia.datacollectionad.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bridelia.datacollectionad.AppTest;
import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.help.Help;
import com.bridelia.datacollectionad.main.MainActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class ReportsTest extends AppTest {

	/**
	 * Header plus three records of six ¬-separated fields; a lone | marks a missing answer, as the
	 * assertions below show, and the last record holds an ampersand to test escaping.
	 */
	static final String SESSION = "Species¬Height¬TIME¬GPS_LO¬GPS_LA¬GPS_ACCURACY\n"
			+ "Oak¬12¬17/12/2026 10:00:00¬36.5¬-1.25¬4.0\n"
			+ "Ash¬|¬17/12/2026 10:05:00¬36.6¬-1.26¬5.0\n"
			+ "Elm & Yew¬3¬17/12/2026 10:09:00¬|¬|¬|\n";

	/**
	 * split with limit -1 keeps trailing empty pieces, so pieces minus one counts every match:
	 * "a<tr>b<tr>" splits into a, b and an empty piece, giving 2. The part is read as a regex, so
	 * it must hold no special characters.
	 */
	static int count(String text, String part) {
		return text.split(part, -1).length - 1;
	}

	@Test
	public void reportsViewAndExportASession() throws Exception {
		MainActivity main = start();
		write(file("Sessions/Trees-2612171000"), SESSION);
		click(main, "Reports");
		Reports reports = next(Reports.class);
		click(reports, "View report");
		assertEquals("Select one session to view or create a report", toast());
		click(reports, "Output report");
		assertEquals("Select one session", toast());
		click(reports, "Trees-2612171000 (app memory)");
		click(reports, "View report");
		next(OutputReport.class);
		String html = read(file("temp.html"));
		// Four rows and 4 × 6 = 24 cells, with the ampersand escaped in the HTML.
		assertEquals(4, count(html, "<tr>"));
		assertEquals(24, count(html, "<td nowrap>"));
		assertTrue(html.contains("<td nowrap>\nElm &amp; Yew</td>"));

		click(reports, "Output report");
		((CheckBox) ((ViewGroup) shadowOf(dialog()).getView()).getChildAt(0)).setChecked(false);
		item(0);
		String[] csv = read(file("Reports/Trees-2612171000.csv")).split("\n");
		assertEquals(4, csv.length);
		// In the CSV the missing answer becomes a space and the line ends with a comma.
		assertEquals("Ash, ,17/12/2026 10:05:00,36.6,-1.26,5.0,", csv[2]);
		click(reports, "Output report");
		item(1);
		// The HTML exported to the card uses plain td cells, again 24 of them.
		assertEquals(24, count(read(sd("Reports/Trees-2612171000.html")), "<td>"));
	}

	@Test
	public void viewreportShowsTheSessionAsANativeTable() throws Exception {
		start();
		File session = file("Sessions/Trees");
		write(session, SESSION);
		Intent intent = new Intent(app, Viewreport.class).putExtra(Reports.SELECTED_SESSION, session.toString());
		Viewreport view = Robolectric.buildActivity(Viewreport.class, intent).setup().get();
		assertTrue(view.findViewById(R.id.dc2) instanceof AdView);
		TableLayout table = view.findViewById(R.id.table441);
		assertEquals(4, table.getChildCount());
		TableRow header = (TableRow) table.getChildAt(0);
		assertEquals(6, header.getChildCount());
		// Native cells pad their text with one space on each side, header cells are bold, and the
		// ampersand stays unescaped.
		assertEquals(" Height ", ((TextView) header.getChildAt(1)).getText().toString());
		assertEquals(Typeface.BOLD, ((TextView) header.getChildAt(1)).getTypeface().getStyle());
		assertEquals(" NO ANSWER ", ((TextView) ((TableRow) table.getChildAt(2)).getChildAt(1)).getText().toString());
		assertEquals(" Elm & Yew ", ((TextView) ((TableRow) table.getChildAt(3)).getChildAt(0)).getText().toString());
		assertTrue(shadowOf(view).clickMenuItem(R.id.finish));
		assertTrue(view.isFinishing());
	}

	@Test
	public void viewreportTakesShortRowsAndEmptyFiles() throws Exception {
		start();
		File session = file("Sessions/Trees");
		write(session, "Species¬Soil¬TIME\nOak¬¬17/12/2026 10:00:00\n");
		Intent intent = new Intent(app, Viewreport.class).putExtra(Reports.SELECTED_SESSION, session.toString());
		TableLayout table = Robolectric.buildActivity(Viewreport.class, intent).setup().get().findViewById(R.id.table441);
		// The third cell of the record row reads NO ANSWER; an empty file still leaves a table of
		// one row.
		assertEquals(" NO ANSWER ", ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(2)).getText().toString());
		write(session, "");
		table = Robolectric.buildActivity(Viewreport.class, intent).setup().get().findViewById(R.id.table441);
		assertEquals(1, table.getChildCount());
	}

	@Test
	public void viewstatsShowsItsLayoutWithHelpAndFinish() {
		start();
		Viewstats stats = Robolectric.buildActivity(Viewstats.class).setup().get();
		assertNotNull(find(stats.getWindow().getDecorView(), "Statistics of a session"));
		shadowOf(stats).clickMenuItem(R.id.help1);
		next(Help.class);
		shadowOf(stats).clickMenuItem(R.id.finish);
		assertTrue(stats.isFinishing());
	}
}
