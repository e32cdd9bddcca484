/*
 * Checks what the app does at start under Robolectric. That covers the categories it saves, where
 * it goes with and without a stored login, the offer pictures it loads, and the alert it shows
 * with no connection.
 */
package com.elrinex.kiranastore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestCase {

	@Test
	public void startSavesCategoriesAndOpensLogin() {
		start(Login.class);
		// Categories are saved as three parallel arrays. Home and More both carry id 0, and only
		// Grocery has flag 1.
		assertArrayEquals(new String[] { "Home", "Grocery", "Dairy", "Snacks", "More" }, saved("item_maincatagory"));
		assertArrayEquals(new String[] { "0", "1", "2", "3", "0" }, saved("item_maincatagory_id"));
		assertArrayEquals(new String[] { "0", "1", "0", "0", "0" }, saved("item_maincatogary_flag"));
		// The login state is kept as the string "false" in the LOGIN preferences.
		assertEquals("false", app().getSharedPreferences("LOGIN", 0).getString("login", null));
	}

	/** The offer pictures arrive after Splesh has moved on, whatever the garbage collector does. */
	@Test
	public void startLoadsTheOfferPictures() {
		GlobalVariable.initImageLoader(app());
		// Emptying the memory cache and both fields first means the wait below can only be met by
		// pictures loaded in this test.
		ImageLoader.getInstance().clearMemoryCache();
		GlobalVariable.b1 = GlobalVariable.b2 = null;
		// While the loader is paused, Login opens. The probe loop then runs the collector until a
		// weakly held object is gone, up to 50 times, so a collection has happened before any
		// picture can finish.
		ImageLoader.getInstance().pause();
		try {
			start(Login.class);
			WeakReference<Object> probe = new WeakReference<Object>(new Object());
			for (int i = 0; i < 50 && probe.get() != null; i++)
				System.gc();
		} finally {
			// Resuming in finally keeps the shared ImageLoader from staying paused for later tests
			// if start fails.
			ImageLoader.getInstance().resume();
		}
		waitFor("the offer pictures", () -> GlobalVariable.b1 != null && GlobalVariable.b2 != null);
	}

	@Test
	public void startWhenLoggedInOpensMainActivity() {
		// commit writes "true" at once, so the value is in place when start runs.
		app().getSharedPreferences("LOGIN", 0).edit().putString("login", "true").commit();
		MainActivity main = start(MainActivity.class);
		assertEquals(5, ((android.widget.ListView) main.findViewById(R.id.lv_categories)).getCount());
	}

	@Test
	public void startWithoutConnectionShowsAlertAndStays() {
		disconnect();
		// Splesh is built directly rather than through start because it is expected to stay open
		// and start nothing.
		Splesh splesh = Robolectric.buildActivity(Splesh.class).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet Connection Error", shadowOf(alert).getTitle().toString());
		assertEquals("Please connect to working Internet connection", shadowOf(alert).getMessage().toString());
		assertFalse(splesh.isFinishing());
		assertNothingOpened();
		// No categories are saved while the connection is down.
		assertEquals(0, saved("item_maincatagory").length);
	}
}
