package com.bridelia.datacollectionad;


import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bridelia.datacollectionad.main.Eula;
import com.bridelia.datacollectionad.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host here, as the launcher does, and saves pictures of the licence and of
 * the main screen under target/. Run on request only (see README).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	static void picture(Activity activity, String name) throws Exception {
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void startsTheApp() throws Exception {
		MainActivity main = launch();
		Eula eula = next(Eula.class);
		picture(eula, "licence");
		click(eula, "Agree");
		reply(eula, main);
		picture(main, "main");
	}
}
