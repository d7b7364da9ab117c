/*
 * Drives the main screen through Robolectric and the shared AppTest helpers: the licence gate on
 * first launch, the starter lists and forms, the location-then-storage permission order, and each
 * menu, dialog and exit path reached from the main buttons. The licence tests use launch() and
 * next(Eula.class) to handle the licence screen themselves, while the others begin from start() or
 * agree(). The url and licence helpers read back the state the tests check: the page a WebView
 * last loaded and the stored licence answer.
 */
package com.bridelia.datacollectionad.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridelia.datacollectionad.AppTest;
import com.bridelia.datacollectionad.R;
import com.bridelia.datacollectionad.create.CreateForm1;
import com.bridelia.datacollectionad.create.DefineField3;
import com.bridelia.datacollectionad.create.SelectForm;
import com.bridelia.datacollectionad.filemanager.Copyfiles;
import com.bridelia.datacollectionad.filemanager.Deletefiles;
import com.bridelia.datacollectionad.help.Help;
import com.bridelia.datacollectionad.reports.Reports;
import com.bridelia.datacollectionad.sessions.OpenForm;
import com.bridelia.datacollectionad.sessions.StartSession;
import com.google.android.gms.ads.AdView;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class MainActivityTest extends AppTest {

	/**
	 * Follows the first child of each container down from the content root until it reaches a
	 * WebView, so the screen must nest its WebView along first children; returns the URL
	 * Robolectric recorded as last loaded.
	 */
	static String url(Activity activity) {
		View root = activity.findViewById(android.R.id.content);
		while (!(root instanceof WebView)) root = ((android.view.ViewGroup) root).getChildAt(0);
		return shadowOf((WebView) root).getLastLoadedUrl();
	}

	/**
	 * Returns null until a licence answer has been stored, which the back and finish test relies
	 * on.
	 */
	String licence() {
		return PreferenceManager.getDefaultSharedPreferences(app).getString("license", null);
	}

	@Test
	public void licenceOpensOnFirstStartOnlyAndAgreeUnlocksTheApp() {
		MainActivity main = launch();
		Eula eula = next(Eula.class);
		assertEquals("file:///android_asset/License.html", url(eula));
		// Disagreeing only shows a message; the licence screen stays open so the user can still
		// agree.
		click(eula, "Disagree");
		assertTrue(message().contains("agree with the terms"));
		assertFalse(eula.isFinishing());
		click(eula, "Agree");
		reply(eula, main);
		assertFalse(main.isFinishing());
		assertEquals("Agreed", licence());
		assertTrue(file("Lists/countries").exists());
		// A second launch after agreeing must start no further screen, so the licence appears
		// once.
		launch();
		assertNull(started());
	}

	@Test
	public void backOrFinishOnTheLicenceClosesTheApp() {
		MainActivity main = launch();
		Eula eula = next(Eula.class);
		// Backing out of the licence closes the main screen too, and the finish menu item does the
		// same on a fresh launch; neither stores an answer.
		eula.onBackPressed();
		reply(eula, main);
		assertTrue(main.isFinishing());
		main = launch();
		eula = next(Eula.class);
		shadowOf(eula).clickMenuItem(R.id.finish);
		reply(eula, main);
		assertTrue(main.isFinishing());
		assertNull(licence());
	}

	@Test
	public void starterFilesAreCopiedAndEachFormRecords() throws Exception {
		MainActivity main = start();
		assertTrue(read(file("Lists/colours")).startsWith("Red\nGreen\n"));
		assertTrue(read(file("Lists/countries")).contains("Kenya\n"));
		// Each bundled form opens a session titled with its name, and one answer plus Next record
		// must give header and one record, two lines; the three names share no prefix, so each
		// filter leaves out the other forms' session files.
		for (String form : new String[]{"Sample Form", "Forma", "ChineseForm"}) {
			StartSession session = session(main, form + " (app memory)");
			assertEquals(form, session.getTitle());
			((TextView) answer(session, 0)).setText("x");
			click(session, "Next record");
			File[] sessions = file("Sessions").listFiles((dir, name) -> name.startsWith(form));
			assertEquals(2, read(sessions[0]).split("\n").length);
		}
	}

	@Test
	public void buttonsWaitForLocationThenWritePermission() {
		MainActivity main = agree();
		// Right after agreeing, the first request is for fine location, and until it is granted
		// Reports starts nothing.
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
		click(main, "Reports");
		assertNull(started());
		grant(main);
		// With location granted, the same click asks for storage writing instead of opening
		// Reports, so both grants are needed in this order.
		click(main, "Reports");
		assertNull(started());
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
		grant(main);
		click(main, "Reports");
		next(Reports.class);
	}

	@Test
	public void refusedPermissionShowsTheRationale() {
		MainActivity main = agree();
		// The denial goes straight to the callback before the rationale flag is set, so the next
		// button click takes the rationale branch.
		main.onRequestPermissionsResult(30, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
		click(main, "Create form");
		assertTrue(message().startsWith("Location access permission is required"));
		Object asked = shadowOf(main).getLastRequestedPermission();
		button(AlertDialog.BUTTON_POSITIVE);
		// assertNotSame compares the recorded request objects, proving the positive button made a
		// new request for the same permission.
		assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void mainScreenOpensWithItsBannerStandIn() {
		View banner = start().findViewById(R.id.dc1);
		assertTrue(banner instanceof AdView);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void whereFilesAreShowsBothPathsAndToastsWithoutABrowser() {
		MainActivity main = start();
		click(main, "Manage files");
		item(5);
		assertEquals("Files are stored in:", message());
		String paths = ((TextView) ((android.view.ViewGroup) shadowOf(dialog()).getView()).getChildAt(0)).getText().toString();
		assertTrue(paths.contains(app.getFilesDir().toString()));
		assertTrue(paths.contains(sd("").toString()));
		// With activity checking on, Robolectric throws ActivityNotFoundException for an intent no
		// activity resolves, so the neutral button's intent fails and the app must show its toast.
		shadowOf(app).checkActivities(true);
		button(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("It seems that there is no file browser installed in your system", toast());
	}

	@Test
	public void helpMenuOpensEachPage() {
		MainActivity main = start();
		String[] pages = {"License.html", "Help.html", "Files.html"};
		for (int i = 0; i < 3; i++) {
			// Page 1 is opened from the help1 menu item rather than the Help button, so both
			// routes to the page list are covered.
			if (i == 1) shadowOf(main).clickMenuItem(R.id.help1);
			else click(main, "Help");
			item(i);
			assertEquals("file:///android_asset/" + pages[i], url(next(Help.class)));
		}
		click(main, "Help");
		item(3);
		assertTrue(url(next(MyApps.class)).endsWith("/MyApps/index4.html"));
	}

	void finishes(Activity activity) {
		assertTrue(shadowOf(activity).clickMenuItem(R.id.finish));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitAndFinishItemsCloseTheirScreens() {
		MainActivity main = start();
		click(main, "Open form and collect data");
		finishes(next(OpenForm.class));
		click(main, "Create form");
		finishes(next(CreateForm1.class));
		click(main, "Reports");
		finishes(next(Reports.class));
		for (Class<? extends Activity> screen : Arrays.asList(SelectForm.class, Deletefiles.class, Copyfiles.class)) {
			click(main, "Manage files");
			// Picks the Manage files item from two parallel lists: item 0 opens SelectForm, 2
			// opens Deletefiles and 3 opens Copyfiles.
			item(Arrays.asList(0, 2, 3).get(Arrays.asList(SelectForm.class, Deletefiles.class, Copyfiles.class).indexOf(screen)));
			finishes(next(screen));
		}
		click(main, "Help");
		item(3);
		finishes(next(MyApps.class));
		click(main, "New value list");
		((TextView) ((android.view.ViewGroup) shadowOf(dialog()).getView()).getChildAt(0)).setText("2");
		button(AlertDialog.BUTTON_POSITIVE);
		DefineField3 define = next(DefineField3.class);
		finishes(define);
		// Finishing DefineField3 without choosing a list still sets a result, whose CREATED_LIST
		// extra is ListIsNotSelected.
		assertEquals("ListIsNotSelected", shadowOf(define).getResultIntent().getStringExtra(DefineField3.CREATED_LIST));
		click(main, "Exit");
		assertTrue(main.isFinishing());
	}
}
