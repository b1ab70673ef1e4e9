/*
 * Launches the main activity through a launcher intent under Robolectric, renders its window to a
 * PNG file and prints which activity, if any, it asked to start. The flow is one pass: build and
 * set up the activity, run pending main-thread work, draw, save, then read the started-activity
 * queue.
 */
package com.valnevan.newshub;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher does: mvn test -Dtest=StartApp. It draws the main screen into
 * target/main-screen.png and tells which activity the app opened next.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.valnevan.newshub", MainActivity.class.getName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Runs tasks posted to the main looper during setup, so that work they do shows up in the
		// drawing and the started-activity queue.
		ShadowLooper.idleMainLooper();
		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if either
		// side is zero.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The quality value 100 has no effect on lossless PNG output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Takes the oldest intent the activity passed to startActivity, or null when it started
		// none.
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("Main screen drawn to " + png.getAbsolutePath());
		System.out.println("Next activity: " + (next == null ? "none" : next.getComponent().getClassName()));
	}
}
