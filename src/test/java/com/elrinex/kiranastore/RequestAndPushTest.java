package com.elrinex.kiranastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gcm.GCMRegistrar;

import org.json.JSONObject;
import org.junit.Test;

public class RequestAndPushTest extends AppTestCase {

	@Test
	public void loggedInUserRequestsANewItem() throws Exception {
		registerUser("9876543210", "secret", "asha@example.com");
		MainActivity main = logIn("9876543210", "secret", MainActivity.class);
		rows(main, R.id.listview, 9);
		click(main, R.id.iv_request);
		Request_New_Item request = follow(Request_New_Item.class);
		type(request, R.id.et_newitemname, "Jaggery");
		click(request, R.id.btn_new_itemsubmit);
		waitForToast("Your Request Received ");
		assertTrue(request.isFinishing());
		JSONObject kept = store.requests.get(0);
		assertEquals("Jaggery", kept.getString("item_name"));
		assertEquals("9876543210", kept.getString("mobile"));
		assertEquals("Asha", kept.getString("user_name"));
	}

	@Test
	public void requestWhileLoggedOutOpensLogin() {
		MainActivity main = ShoppingTest.shop();
		rows(main, R.id.listview, 9);
		click(main, R.id.iv_request);
		follow(Login.class);
		assertEquals("152", app().getSharedPreferences("LOGIN", 0).getString("login12", null));
	}

	/** A first login gives the device a push id, which the push service hands on to the store. */
	@Test
	public void firstLoginRegistersThePushIdWithTheStore() throws Exception {
		registerUser("9876543210", "secret", "asha@example.com");
		logIn("9876543210", "secret", MainActivity.class);
		waitFor("the device's registration", () -> GCMRegistrar.isRegisteredOnServer(app()));
		JSONObject device = store.devices.get(0);
		assertEquals(GCMRegistrar.getRegistrationId(app()), device.getString("regId"));
		assertEquals("asha", device.getString("name"));
		assertEquals("asha@example.com", device.getString("email"));
	}

	/**
	 * A device that holds a push id that never reached the store: logging in sends it and goes
	 * on; a later login with the id on the store updates the user's id.
	 */
	@Test
	public void pushIdReachesTheServerWhenLoggingIn() throws Exception {
		registerUser("9876543210", "secret", "asha@example.com");
		GCMRegistrar.register(app(), CommonUtilities.SENDER_ID);
		// The push service's delivery of that id to the app was lost.
		shadowOf(app()).clearStartedServices();
		String regId = GCMRegistrar.getRegistrationId(app());
		logIn("9876543210", "secret", MainActivity.class);
		assertTrue(GCMRegistrar.isRegisteredOnServer(app()));
		JSONObject device = store.devices.get(0);
		assertEquals(regId, device.getString("regId"));
		assertEquals("asha", device.getString("name"));
		assertEquals("asha@example.com", device.getString("email"));

		app().getSharedPreferences("LOGIN", 0).edit().putString("login", "false").commit();
		logIn("9876543210", "secret", MainActivity.class);
		assertEquals(regId, store.users.get("9876543210").getString("regId"));
	}
}
