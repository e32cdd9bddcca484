/*
 * Asks for an email address and, when a connection exists, starts a background request that has
 * the server mail the password. The click handler builds ForgetPass_URL with the encoded address,
 * and ForgetPassword then posts to it. The shared field success carries the server's answer to
 * onPostExecute, which moves to Login on 1 and shows an error otherwise.
 */
package com.elrinex.kiranastore;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class Forgotpassword extends Activity {
	EditText et_forgetemail;
	String ForgetPass_URL;
	Button btn_next;
	 ConnectionDetector cd;
		// Alert dialog manager
	 AlertDialogManager alert = new AlertDialogManager();
	JSONParser jsonParser = new JSONParser();
	int success;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword);
		// Every thread-policy violation on this thread is only logged; none of them is fatal.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectAll().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);

		ActionBar bar=getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2E55D7")));
		bar.setTitle("Forgot Password");
		

		et_forgetemail = (EditText) findViewById(R.id.et_forgetemail);
		btn_next = (Button) findViewById(R.id.btn_forgetnext);

		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				   
				cd = new ConnectionDetector(getApplicationContext());
				

				// Check for internet connection
				if (!cd.isConnectingToInternet()) {
					// Internet Connection is not present
					alert.showAlertDialog(Forgotpassword.this,
							"Internet Connection Error",
							"Please connect to working Internet connection", false);
					
				}else{
				try {

					String mail = et_forgetemail.getText().toString();

					ForgetPass_URL = GlobalVariable.url
							+ "get_all_forget_pass.php?email=" + URLEncoder.encode(mail, "UTF-8");
					// the request waits for the server in the background
					new ForgetPassword().execute();

				} catch (Exception e) {

				}
}
			}
		});

	}

	/**
	 * Asks the server to mail the password, then returns to Login, or tells the user it couldn't.
	 */
	public class ForgetPassword extends AsyncTask<String, String, String> {

		@Override
		public String doInBackground(String... args) {
			// The list stays empty; the email travels only in the URL.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			JSONObject json = jsonParser.makeHttpRequest(
					ForgetPass_URL, "POST", params);

			try {
				// Keeps its previous value, 0 at first, when the reply is null or has no success
				// key, and onPostExecute then shows the error toast.
				success = json.getInt("success");
			}

			catch (Exception e) {
				// no answer from the server, or not the answer expected
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(String file_url) {
			if (success == 1) {
				Toast.makeText(Forgotpassword.this,
						"You Will Get Your Password In Your Email Address", Toast.LENGTH_LONG).show();
				Intent ii = new Intent(Forgotpassword.this,
						Login.class);
				startActivity(ii);
				// finish removes this screen, so pressing Back from Login does not return here.
				finish();
			} else {
				Toast.makeText(Forgotpassword.this,
						"Could Not Send Your Password, Try Again", Toast.LENGTH_LONG).show();
			}
		}
	}

}
