/*
 * Drives the Login screen against the store server that AppTestCase starts: a good login saves the
 * user's details and login flag and opens MainActivity, while a wrong password or an unreachable
 * server keeps Login open with nothing saved. It also covers skipping the login and the
 * forgot-password screen, whose request is held on a captured executor to show that it runs in the
 * background.
 */
package com.elrinex.kiranastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.SharedPreferences;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class AccountTest extends AppTestCase {

	@Test
	public void logInSavesTheUserAndOpensMainActivity() {
		registerUser("9876543210", "secret", "asha@example.com");
		logIn("9876543210", "secret", MainActivity.class);
		SharedPreferences saved = app().getSharedPreferences("registrationvalue", 0);
		assertEquals("9876543210", saved.getString("mobile", null));
		assertEquals("Asha", saved.getString("fname", null));
		assertEquals("male", saved.getString("gender", null));
		assertEquals("Bengaluru", saved.getString("city", null));
		assertEquals("1", saved.getString("uid", null));
		assertEquals("true", app().getSharedPreferences("LOGIN", 0).getString("login", null));
		// A non-empty push id shows that logging in also registered the device with GCMRegistrar.
		assertFalse(GCMRegistrar.getRegistrationId(app()).isEmpty());
		// The password goes in the request's body, not in its address.
		assertFalse(Login.Login_URL.contains("secret"));
	}

	@Test
	public void logInWithoutAGoogleAccountOnThePhone() {
		// With no Google account on the phone and a null Login.email, logging in must still reach
		// MainActivity.
		shadowOf(AccountManager.get(app())).removeAllAccounts();
		Login.email = null;
		registerUser("9876543210", "secret", "asha@example.com");
		logIn("9876543210", "secret", MainActivity.class);
	}

	@Test
	public void wrongPasswordStaysOnLogin() {
		registerUser("9876543210", "secret", "asha@example.com");
		Login login = start(Login.class);
		type(login, R.id.et_mobileno, "9876543210");
		type(login, R.id.et_password, "wrong");
		click(login, R.id.btn_login);
		// Waits until login.p no longer shows, then checks that no screen opened and nothing was
		// saved.
		waitFor("the login answer", () -> !login.p.isShowing());
		assertNothingOpened();
		assertEquals("false", app().getSharedPreferences("LOGIN", 0).getString("login", null));
		assertEquals(null, app().getSharedPreferences("registrationvalue", 0).getString("mobile", null));

		// The store can't be reached: the answer is no answer, and Login stays.
		String url = GlobalVariable.url;
		// At an address where the store isn't running the request fails and JSONParser returns
		// null; the finally block puts the real address back for later tests.
		GlobalVariable.url = "http://127.0.0.1:1/";
		try {
			type(login, R.id.et_password, "secret");
			click(login, R.id.btn_login);
			waitFor("the login answer", () -> !login.p.isShowing());
		} finally {
			GlobalVariable.url = url;
		}
		assertNothingOpened();
	}

	@Test
	public void skipOpensMainActivityWithoutLoggingIn() {
		Login login = start(Login.class);
		click(login, R.id.btn_skip);
		follow(MainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals("false", app().getSharedPreferences("LOGIN", 0).getString("login", null));
	}

	@Test
	public void forgotPasswordMailsAKnownAddressAndReturnsToLogin() {
		registerUser("9876543210", "secret", "asha@example.com");
		Login login = start(Login.class);
		click(login, R.id.tv_forgotpassword);
		Forgotpassword forgot = follow(Forgotpassword.class);
		type(forgot, R.id.et_forgetemail, "nobody@example.com");
		click(forgot, R.id.btn_forgetnext);
		waitForToast("Could Not Send Your Password, Try Again");
		assertNothingOpened();
		// An unknown address sends no mail.
		assertEquals(0, store.mails.size());

		// The request leaves the screen free while it waits in the background.
		List<Runnable> background = new ArrayList<Runnable>();
		// Tasks are added to the list instead of being run, so the mail count is still 0 after the
		// click and the single queued task is run by hand.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		type(forgot, R.id.et_forgetemail, "asha@example.com");
		click(forgot, R.id.btn_forgetnext);
		assertEquals(0, store.mails.size());
		assertEquals(1, background.size());
		background.get(0).run();
		waitForToast("You Will Get Your Password In Your Email Address");
		follow(Login.class);
		assertEquals("asha@example.com", store.mails.get(0)[0]);
	}
}
