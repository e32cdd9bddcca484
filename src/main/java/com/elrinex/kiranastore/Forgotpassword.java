package com.elrinex.kiranastore;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import org.json.JSONException;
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

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					String mail = et_forgetemail.getText().toString();

					ForgetPass_URL = GlobalVariable.url
							+ "get_all_forget_pass.php?email=" + URLEncoder.encode(mail, "UTF-8");
					JSONObject json = jsonParser.makeHttpRequest(
							ForgetPass_URL, "POST", params);

					try {
						success = json.getInt("success");

						if (success == 1) {
							Toast.makeText(Forgotpassword.this,
									"You Will Get Your Password In Your Email Address", Toast.LENGTH_LONG).show();
							Intent ii = new Intent(Forgotpassword.this,
									Login.class);
							startActivity(ii);
							finish();
						}
					}

					catch (JSONException e) {
						e.printStackTrace();
					}

				} catch (Exception e) {

				}
}
			}
		});

	}

}
