/*
 * Login screen that posts the entered mobile number and password to the server on a background
 * task and, when the response's success value is 1, copies the first returned user record into the
 * "registrationvalue" preferences. It then runs GCM setup and picks one of three paths: no
 * registration id yet, already registered on the server (Update_RegId sends the id and uid), or
 * registration through ServerUtilities in a nested task. Each path ends in callnextclass, which
 * records the login and picks the next screen. The tasks share state through this activity's
 * fields, including the progress dialog, success flags, userid and regId.
 */
package com.elrinex.kiranastore;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends Activity {

	// Progress Dialog
	ProgressDialog p;

	// JSON parser class
	JSONParser jsonParser = new JSONParser();

	/**
	 * Static because it is set in the login click handler just before LoadPassword starts, and
	 * that task reads it.
	 */
	static String Login_URL;

	private static final String TAG_SUCCESS = "success";

	EditText et_mobilenumber, et_password;
	String mobile_number, password;
	TextView tv_forgotpassword;
	Button btn_newaccount, btn_login;
	/**
	 * Filled from the LOGIN preferences inside callnextclass.
	 */
	public static String login, login12;

	ArrayList<String> al_mobilenumber, al_password, al_userid;

	/**
	 * Written on background threads and read in the matching onPostExecute; a value other than 1
	 * leads to an error toast.
	 */
	int success, updatesuccess;
	JSONArray product = null;
	/**
	 * LOGIN holds the login flags, registrationvalue holds the user profile, and Uid holds only
	 * the user id.
	 */
	SharedPreferences pref, pref1, regispref;
	SharedPreferences.Editor editor, editor1, regiseditor;
	String userid;

	ConnectionDetector cd;
	// Alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();
	Button btn_skip;
	ProgressBar pb_splesh;

	// GCM
	public static String email, name;
	/**
	 * Set from GCMRegistrar during login, then sent by Update_RegId or ServerUtilities.register.
	 */
	String regId;

	// AsyncTask
	AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// Getting values from XML file
		et_mobilenumber = (EditText) findViewById(R.id.et_mobileno);
		et_password = (EditText) findViewById(R.id.et_password);
		tv_forgotpassword = (TextView) findViewById(R.id.tv_forgotpassword);
		btn_newaccount = (Button) findViewById(R.id.btn_newaccount);
		btn_login = (Button) findViewById(R.id.btn_login);

		
		// Login preference
		pref = getApplicationContext().getSharedPreferences("LOGIN", MODE_PRIVATE);
		editor = pref.edit();
		
		// Register Preference
		regispref = getSharedPreferences("registrationvalue", MODE_PRIVATE);
		regiseditor = regispref.edit();
		
		// UID pref
		pref1 = getApplicationContext().getSharedPreferences("Uid", MODE_PRIVATE);
		editor1 = pref1.edit();

		// Array list 
		al_mobilenumber = new ArrayList<String>();
		al_password = new ArrayList<String>();
		al_userid = new ArrayList<String>();

		// Change the Action bar color
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#2E55D7")));

		// Get Email Id 
		Pattern emailPattern = Patterns.EMAIL_ADDRESS; // API level 8+
		// The loop keeps the last Google account whose name matches the email pattern, so email
		// stays null when none match.
		Account[] accounts = AccountManager.get(this).getAccountsByType(
				"com.google");
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				email = account.name;
			}
		}

		if (email != null) {
			StringTokenizer token = new StringTokenizer(email, "@");
			name = token.nextToken();
		}

		// Launch New Registration Page
		btn_newaccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ii = new Intent(Login.this, NewRegistration.class);
				ii.putExtra("registration", "fromlogin");
				startActivity(ii);
			}
		});

		// Launch ForgotPassword Page
		tv_forgotpassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ii = new Intent(Login.this, Forgotpassword.class);
				startActivity(ii);
			}
		});

		// Login button
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The connection is checked on every tap, so each attempt reflects the current
				// network state.
				cd = new ConnectionDetector(getApplicationContext());

				// Check for internet Connection
				if (!cd.isConnectingToInternet()) {
					// Internet Connection is not present
					alert.showAlertDialog(Login.this, "Internet Connection Error",
							"Please connect to working Internet connection",
							false);					
				} else {
					try {
						mobile_number = et_mobilenumber.getText().toString();
						password = et_password.getText().toString();

						// The mobile number and password go in the request's body
						Login_URL = GlobalVariable.url
								+ "get_all_update_user_detail.php";

						// The fields read by the task are assigned above, before it starts.
						new LoadPassword().execute();
					} catch (Exception ex) {
					}
				}
			}
		});

		// Just Continue shopping
		btn_skip = (Button) findViewById(R.id.btn_skip);
		btn_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ii = new Intent(Login.this, MainActivity.class);
				startActivity(ii);
				finish();
			}
		});

	}

	/**
	 * Background AsyncTask that authenticates the user by making HTTP Request
	 * */
	public class LoadPassword extends AsyncTask<String, String, String> {

		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Progress Dialog
			p = new ProgressDialog(Login.this);
			p.setTitle("Please Wait...");
			p.setMessage("Authentication progress ...");
			p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			p.setProgress(0);
			p.setMax(20);
			p.show();
		}

		/**
		 * getting the user details from url
		 * */
		@Override
		public String doInBackground(String... args) {

			// Any network, JSON or missing-key exception is printed and swallowed, so
			// onPostExecute decides from whatever success holds.
			try {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile", mobile_number));
				params.add(new BasicNameValuePair("pass", password));

				// getting JSON string from URL
				JSONObject json = jsonParser.makeHttpRequest(Login_URL, "POST", params);

				// Checking for SUCCESS TAG
				success = json.getInt(TAG_SUCCESS);

				Log.d("success", "" + success);

				// Read before the success check, so a response without a "user" array lands in the
				// catch after success has been set.
				product = json.getJSONArray("user");

				if (success == 1) {

					// Only the first record of the array is used.
					JSONObject c = product.getJSONObject(0);

					// Store values from JSONObject
					String mobile_number = c.getString("u_mobile");
					String firstname = c.getString("u_fname");
					String secondname = c.getString("u_lname");
					String gender = c.getString("u_sex");
					String dob = c.getString("u_dob");
					String street = c.getString("u_s_address");
					String area = c.getString("u_area");
					String zipcode = c.getString("u_zipcode");
					String city = c.getString("u_city");
					String state = c.getString("u_state");
					String country = c.getString("u_country");
					String emailid = c.getString("u_email");
					userid = c.getString("id");

					// commit writes synchronously, so the "uid" entry exists before Update_RegId
					// reads it from this same preference file.
					regiseditor.putString("uid", userid);
					regiseditor.putString("mobile", mobile_number);
					regiseditor.putString("fname", firstname);
					regiseditor.putString("lname", secondname);
					regiseditor.putString("gender", gender);
					regiseditor.putString("dob", dob);
					regiseditor.putString("street", street);
					regiseditor.putString("area", area);
					regiseditor.putString("zipcode", zipcode);
					regiseditor.putString("city", city);
					regiseditor.putString("state", state);
					regiseditor.putString("country", country);
					regiseditor.putString("email", emailid);
					regiseditor.commit();

					// GCM registration
					GCMRegistrar.checkDevice(Login.this);

					GCMRegistrar.checkManifest(Login.this);

					// Registered only after a successful login; onDestroy's unregister sits in a
					// try block because this line may never have run.
					registerReceiver(mHandleMessageReceiver, new IntentFilter(
							"com.elrinex.kiranastore.DISPLAY_MESSAGE"));

					regId = GCMRegistrar.getRegistrationId(Login.this);

					// An empty id means the device has no GCM id yet; register starts it without
					// waiting, and the next screen opens right away.
					if (regId.equals("")) {

						GCMRegistrar.register(Login.this, "926125809555");
						callnextclass();
					} else {

						// Already known to the app server, so only the id and user id are posted
						// again.
						if (GCMRegistrar.isRegisteredOnServer(Login.this)) {
							new Update_RegId().execute();
						} else {

							final Context context = Login.this;
							// Otherwise the id is registered with the app server on a separate
							// task before moving on.
							mRegisterTask = new AsyncTask<Void, Void, Void>() {

								@Override
								protected Void doInBackground(Void... params) {
									ServerUtilities
											.register(context, name, email,
													regId);
									return null;
								}

								@Override
								protected void onPostExecute(Void result) {
									// Cleared so onDestroy does not try to cancel a task that has
									// already finished.
									mRegisterTask = null;
									callnextclass();
								}

							};
							mRegisterTask.execute(null, null, null);

						}

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		public void onPostExecute(String file_url) {
			// dismiss the progress dialog
			if (p.isShowing()) {
				p.dismiss();
			}
			// The dialog is dismissed either way; on success the next screen is opened by
			// callnextclass.
			if (success != 1) {
				Toast.makeText(Login.this,
						"Wrong mobile number and password",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	
	/**
	 * Background AsyncTask that sends the GCM registration id to the server
	 * 
	 * */
	public class Update_RegId extends AsyncTask<String, String, String> {
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public String doInBackground(String... args) {
			try {

				// Stored by LoadPassword just before this task starts; the default "" is sent if
				// it is absent.
				String uid = regispref.getString("uid", "");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("regId", regId));
				params.add(new BasicNameValuePair("uid", uid));

				// getting JSON Object
				JSONObject json = jsonParser.makeHttpRequest(
						CommonUtilities.SERVER_URL, "POST", params);

				// If the request or parsing throws first, updatesuccess keeps its earlier value,
				// which starts at 0.
				updatesuccess = json.getInt(TAG_SUCCESS);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		public void onPostExecute(String file_url) {
			// dismiss the progress dialog
			if (p.isShowing()) {
				p.dismiss();
			}

			if (updatesuccess == 1) {
				callnextclass();
			} else {
				
				Toast.makeText(Login.this,
						"Login Not Completed, Please Try Again",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	

	@Override
	protected void onDestroy() {
		// Stops a pending app-server registration so it cannot finish after this activity is gone.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		// unregisterReceiver throws if the receiver was never registered, such as when login never
		// succeeded; the empty catch absorbs that.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			
		}
		super.onDestroy();
	}

	
	// Get the call back from Server
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getExtras().getString("message");
			WakeLocker.acquire(getApplicationContext());

			WakeLocker.release();
		}
	};

	
	/**
	 * Stores the user id, marks the user as logged in, and opens the next screen based on the
	 * earlier login flags. The flags are read before "login" is overwritten with "true", so the
	 * choice depends on their earlier values. For example, with login "false" and login12 "true"
	 * Cart_Comfirmation opens, and with login "false" and login12 anything else MainActivity
	 * opens. When login is not "false", no new screen is opened here.
	 */
	public void callnextclass(){
		
		// Send values through preferences

		login = pref.getString("login", login);
		// Defaults to "", which sends a "false" login to MainActivity.
		login12 = pref.getString("login12", "");

		Log.d("log", success + "\n" + login + "\n" + login12);

		editor1.putString("uid", userid);
		editor1.commit();

		editor.putString("login", "true");
		editor.commit();

		if (login.equals("false")) {
			if (login12.equals("true")) {
				Intent ii = new Intent(Login.this, Cart_Comfirmation.class);
				startActivity(ii);
				finish();

			} else {
				Intent ii = new Intent(Login.this, MainActivity.class);
				startActivity(ii);
				finish();
			}

		}
		
	}

}
