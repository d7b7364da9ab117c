package com.bridelia.datacollectionad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bridelia.datacollectionad.main.Eula;
import com.bridelia.datacollectionad.main.MainActivity;
import com.bridelia.datacollectionad.sessions.OpenForm;
import com.bridelia.datacollectionad.sessions.StartSession;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Starts the app as its user does and drives its screens by their labels. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected final Application app = RuntimeEnvironment.getApplication();
	/** Drives the lifecycle of the activity that next() created last. */
	protected ActivityController<? extends Activity> controller;

	/** Launches MainActivity as the launcher does; on a first start it opens the licence. */
	protected MainActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	/** Launches the app and agrees to the licence. */
	protected MainActivity agree() {
		MainActivity main = launch();
		Eula eula = next(Eula.class);
		click(eula, "Agree");
		reply(eula, main);
		return main;
	}

	/** Launches the app, agrees to the licence and grants location, then write permission. */
	protected MainActivity start() {
		MainActivity main = agree();
		grant(main);
		main.arrangepermissions();
		grant(main);
		return main;
	}

	protected void grant(MainActivity main) {
		PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		shadowOf(app).grantPermissions(request.requestedPermissions);
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_GRANTED});
	}

	/** The latest activity intent the app started, leaving out permission requests; null if none. */
	protected Intent started() {
		Intent intent;
		do {
			intent = shadowOf(app).getNextStartedActivity();
		} while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
		return intent;
	}

	/** Creates the latest activity the app started, checking its class. */
	protected <T extends Activity> T next(Class<T> type) {
		Intent intent = started();
		assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> created = Robolectric.buildActivity(type, intent).setup();
		controller = created;
		return created.get();
	}

	/** Hands a finished activity's result back to the activity that started it. */
	protected void reply(Activity child, Activity parent) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** Opens a form from the main screen as a new session. */
	protected StartSession session(MainActivity main, String label) {
		click(main, "Open form and collect data");
		OpenForm open = next(OpenForm.class);
		click(open, label);
		click(open, "Start session");
		return next(StartSession.class);
	}

	/** The answer view of field i in a session's table. */
	protected static View answer(StartSession session, int i) {
		TableLayout table = session.findViewById(R.id.table41);
		return ((TableRow) table.getChildAt(2 * i + 1)).getChildAt(0);
	}

	protected static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	protected static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull("no view shows " + text, view);
		view.performClick();
		idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	protected static void item(int which) {
		shadowOf(dialog()).clickOnItem(which);
		idle();
	}

	protected static void button(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected File file(String path) {
		return new File(app.getFilesDir(), path);
	}

	protected static File sd(String path) {
		return new File(Environment.getExternalStorageDirectory(), "DataCollection/" + path);
	}

	protected static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	protected static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
