/*
 * Fills NewRegistration, opened from Login, and checks what the store's users map then holds, the
 * form's checks before anything is sent, and the profile update reached from the last category in
 * MainActivity. The fill helper sets every field, picks female and a birth date through the date
 * picker dialog, and leaves mobile, passwords and email to each test.
 */
package com.elrinex.kiranastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.RadioButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppTestCase {

	private NewRegistration openForm() {
		Login login = start(Login.class);
		click(login, R.id.btn_newaccount);
		return follow(NewRegistration.class);
	}

	private void fill(NewRegistration form, String mobile, String pass, String repass, String email) {
		type(form, R.id.et_registermobilenumber, mobile);
		type(form, R.id.et_registerpassword, pass);
		type(form, R.id.et_registerpassword2, repass);
		type(form, R.id.et_firstname, "Ravi");
		type(form, R.id.et_secondname, "Kumar");
		click(form, R.id.rb_female);
		click(form, R.id.iv_date);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 here is saved as 5 in the date string
		// 9-5-1991, with its trailing space.
		picker.updateDate(1991, 4, 9);
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		type(form, R.id.et_streetaddress, "4 Hill Street");
		type(form, R.id.et_area, "Koramangala");
		type(form, R.id.et_zipcode, "560034");
		type(form, R.id.et_city, "Bengaluru");
		type(form, R.id.et_state, "Karnataka");
		type(form, R.id.et_country, "India");
		type(form, R.id.et_email, email);
	}

	@Test
	public void registrationStoresTheUserAndOpensLogin() throws Exception {
		NewRegistration form = openForm();
		fill(form, "9000000001", "pw1", "pw1", "ravi.k@mail.example-1.in");
		click(form, R.id.btn_submit);
		follow(Login.class);
		assertEquals("Registration Successfully", ShadowToast.getTextOfLatestToast());
		JSONObject user = store.users.get("9000000001");
		assertEquals("pw1", user.getString("pass"));
		assertEquals("female", user.getString("u_sex"));
		assertEquals("9-5-1991 ", user.getString("u_dob"));
		assertEquals("ravi.k@mail.example-1.in", user.getString("u_email"));
	}

	@Test
	public void registrationChecksTheFormAndTheMobile() {
		NewRegistration form = openForm();
		fill(form, "9000000001", "pw1", "pw2", "ravi@example.com");
		click(form, R.id.btn_submit);
		assertEquals("password does not match", ShadowToast.getTextOfLatestToast());

		// Empty passwords together with an empty city give the required-field toast rather than
		// the mismatch one.
		type(form, R.id.et_registerpassword, "");
		type(form, R.id.et_registerpassword2, "");
		type(form, R.id.et_city, "");
		click(form, R.id.btn_submit);
		assertEquals("Enter Required Field", ShadowToast.getTextOfLatestToast());

		type(form, R.id.et_city, "Bengaluru");
		// Resetting the toasts first shows that this toast is new: empty passwords alone still
		// count as missing fields.
		ShadowToast.reset();
		click(form, R.id.btn_submit);
		assertEquals("Enter Required Field", ShadowToast.getTextOfLatestToast());

		type(form, R.id.et_registerpassword, "pw1");
		type(form, R.id.et_registerpassword2, "pw1");
		// One address lacks the @ and the other the dot after it; both are refused and nothing
		// reaches the store.
		for (String email : new String[] { "ravi.example.com", "ravi@examplecom" }) {
			type(form, R.id.et_email, email);
			ShadowToast.reset();
			click(form, R.id.btn_submit);
			assertEquals("Enter Valid Email Address", ShadowToast.getTextOfLatestToast());
		}
		assertTrue(store.users.isEmpty());

		// A user who already holds this mobile makes the store refuse the form, so the user count
		// stays 1 and no screen opens.
		registerUser("9000000001", "other", "first@example.com");
		type(form, R.id.et_email, "ravi@example.com");
		click(form, R.id.btn_submit);
		waitForToast("All Ready Register With This Number");
		assertNothingOpened();
		assertEquals(1, store.users.size());
	}

	@Test
	public void profileUpdateShowsSendsAndSavesTheDetails() throws Exception {
		registerUser("9876543210", "secret", "asha@example.com");
		MainActivity main = logIn("9876543210", "secret", MainActivity.class);
		ListView categories = (ListView) main.findViewById(R.id.lv_categories);
		// The test takes the last category row to be More, which for a logged-in user opens the
		// form with the fromupdate extra.
		categories.performItemClick(null, categories.getCount() - 1, 0);
		NewRegistration form = follow(NewRegistration.class);

		assertEquals("9876543210", shown(form, R.id.et_registermobilenumber));
		// The form shows the saved details with the mobile field disabled; the store's users map
		// is keyed by that mobile.
		assertFalse(form.findViewById(R.id.et_registermobilenumber).isEnabled());
		assertEquals("Karnataka", shown(form, R.id.et_state));
		assertTrue(((RadioButton) form.findViewById(R.id.rb_male)).isChecked());

		type(form, R.id.et_city, "Mysuru");
		click(form, R.id.btn_submit);
		follow(MainActivity.class);
		assertEquals("Update Successfully", ShadowToast.getTextOfLatestToast());
		JSONObject user = store.users.get("9876543210");
		assertEquals("Mysuru", user.getString("u_city"));
		assertEquals("male", user.getString("u_sex"));
		// Changing only the city keeps the saved gender and password at the store and updates the
		// city saved on the phone.
		assertEquals("secret", user.getString("pass"));
		assertEquals("Mysuru", app().getSharedPreferences("registrationvalue", 0).getString("city", null));
	}
}
