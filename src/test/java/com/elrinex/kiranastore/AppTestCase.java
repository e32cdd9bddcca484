package com.elrinex.kiranastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

/**
 * Runs the app under Robolectric against the store stand-in, which lives for the whole test JVM
 * at the address that the store.url setting gives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	static StoreServer store;

	@Before
	public void setUpStore() throws Exception {
		if (store == null)
			store = StoreServer.start(GlobalVariable.url);
		store.reset();
		// The app's statics as a new process has them; Robolectric keeps them between tests.
		Splesh.login = "false";
		HomeFragment.login = "false";
		Login.login = null;
		Login.login12 = null;
		Cart.login = null;
		NewRegistration.gender = "male";
		// Login reads a com.google account at start, as a phone has one.
		shadowOf(AccountManager.get(app())).addAccount(new Account("asha@example.com", "com.google"));
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void disconnect() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/**
	 * Runs the main looper, and each service the app starts, until the condition holds, while the
	 * app's background work goes on.
	 */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent service; (service = shadowOf(app()).getNextStartedService()) != null;)
				runService(service);
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Robolectric records a started service but doesn't run it; this runs it as Android would. */
	static void runService(Intent intent) {
		try {
			Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class),
					intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the next screen the app opens, checks it is the expected one and starts it. */
	static <T extends Activity> T follow(Class<T> expected) {
		Intent[] next = new Intent[1];
		waitFor(expected.getSimpleName() + " to open",
				() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(expected, next[0]).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	static void assertNothingOpened() {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(app()).getNextStartedActivity());
	}

	static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The app's start: Splesh, then the screen it opens. */
	static <T extends Activity> T start(Class<T> expected) {
		Robolectric.buildActivity(Splesh.class).setup();
		return follow(expected);
	}

	/** A registered user of the store, as a registration through the app leaves one. */
	static void registerUser(String mobile, String pass, String email) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String[][] fields = { { "mobile", mobile }, { "pass", pass }, { "fname", "Asha" }, { "lname", "Rao" },
				{ "sex", "male" }, { "dob", "1-2-1990" }, { "s_address", "12 Lake Road" }, { "area", "Indiranagar" },
				{ "zipcode", "560038" }, { "city", "Bengaluru" }, { "state", "Karnataka" }, { "country", "India" },
				{ "email", email } };
		for (String[] field : fields)
			params.add(new BasicNameValuePair(field[0], field[1]));
		assertEquals(1, new JSONParser().makeHttpRequest(GlobalVariable.url + "get_all_register_data.php", "POST",
				params).optInt("success"));
	}

	/** Starts the app and logs in from its Login screen; returns the screen that opens next. */
	static <T extends Activity> T logIn(String mobile, String pass, Class<T> expected) {
		Login login = start(Login.class);
		return logIn(login, mobile, pass, expected);
	}

	static <T extends Activity> T logIn(Login login, String mobile, String pass, Class<T> expected) {
		type(login, R.id.et_mobileno, mobile);
		type(login, R.id.et_password, pass);
		click(login, R.id.btn_login);
		return follow(expected);
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	static void click(View view) {
		assertNotNull(view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of a view on the activity's screen. */
	static String shown(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits until the screen's list shows the given number of rows, then lays them out. */
	static ListView rows(Activity activity, int listId, int count) {
		ListView[] list = new ListView[1];
		waitFor(count + " rows", () -> (list[0] = (ListView) activity.findViewById(listId)) != null
				&& list[0].getAdapter() != null && list[0].getAdapter().getCount() == count);
		layOut(list[0]);
		return list[0];
	}

	static void layOut(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 20000);
	}

	/** The row on screen at this list position. */
	static View row(ListView list, int position) {
		layOut(list);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void clickIn(View row, int id) {
		click(row.findViewById(id));
	}

	static String[] saved(String name) {
		return GlobalVariable.loadArray(name, app());
	}
}
