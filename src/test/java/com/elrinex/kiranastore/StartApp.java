/*
 * Prints what the first real screen shows after Splesh: its class, action bar title and every
 * visible text, with hints in brackets for empty fields. The intent Splesh starts decides which
 * activity is built, so the output follows whatever Splesh chooses.
 */
package com.elrinex.kiranastore;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start (README): the store stand-in comes up, Splesh is launched under Robolectric,
 * and the screen it opens is started and its visible texts printed. Not part of the test run.
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		Robolectric.buildActivity(Splesh.class).setup();
		Intent[] next = new Intent[1];
		// The array holds the intent because the lambda can only capture an effectively final
		// variable. The condition both reads and keeps the next started activity.
		waitFor("the first screen", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, next[0]).setup().get();
		// Fifty rounds of idling the main looper with 20 ms sleeps, about a second, let replies
		// from other threads be posted and run before printing.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull(activity);
		System.out.println("Screen: " + screen.getSimpleName() + " - " + activity.getActionBar().getTitle());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A view that is not VISIBLE ends the walk for its whole subtree, so children of a GONE
		// layout are never printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.length() > 0)
				System.out.println("  " + text.getText());
			else if (text.getHint() != null)
				System.out.println("  [" + text.getHint() + "]");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
