/*
 * Runs one form for two jobs, picked by the "registration" intent extra: "fromlogin" signs up a
 * new user and "fromupdate" edits a stored profile. onCreate sets up the form and the server URL
 * for that mode, and in update mode fills the fields from the "registrationvalue" preferences.
 * Submit validates the input, copies the field text into instance fields and starts newRegister.
 * newRegister posts those fields and reads "success" from the JSON reply. On success the same
 * fields are written back to the preferences and the user goes to MainActivity or Login; otherwise
 * a toast explains the failure.
 */
package com.elrinex.kiranastore;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public  class NewRegistration extends Activity {


	/**
	 * Set in onCreate for the current mode and read by doInBackground. Because it is static, a
	 * value from an earlier instance stays if neither mode branch runs.
	 */
	public static String Register_URL = null;

	// success
	int success;
	/**
	 * Changed by the radio listener and by the update-mode prefill. Being static, it keeps the
	 * last instance's choice, because "fromlogin" mode never resets it in onCreate.
	 */
	static String  gender = "male" ;

	// Internet detector
	ConnectionDetector cd;
	ConnectivityManager cm;
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";

	/**
	 * Passed to showDialog and matched in onCreateDialog; the two must agree or no picker is
	 * built.
	 */
	static final int DATE_PICKER_ID = 1 ;

	// JSON parser class
	JSONParser jsonParser = new JSONParser() ;
	
	/**
	 * Copies of the form taken at submit time, so the background task and onPostExecute read fixed
	 * values instead of touching the views.
	 */
	String mobile_number , emailid ;
	String firstname, secondname , street , area , zipcode , city , state , country  , dob , password , repassword ;
	String ema = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+" ;
	
	EditText et_mobile,et_emailid , et_password , et_re_password , et_firstname  , et_secondname , et_street , et_area , et_zipcode ,et_city , et_state , et_counrty ;
	ImageView iv_calender ;
	TextView tv_date ;
	RadioGroup rg_gender ; 
	RadioButton rb_male , rb_female ;
	Button btn_submit ;

	/**
	 * Shared between doInBackground, which fills it, and onPostExecute, which reads its message
	 * when success is not 1.
	 */
	JSONObject json = null; 
	SharedPreferences shpref ;
	SharedPreferences.Editor editor ;
	/**
	 * The launch mode. The extra must be present, since onCreate calls equals on it directly and a
	 * null would throw.
	 */
	String registration ;
	
	
	/**
	 * Seeds the date picker. month is zero-based as in Calendar, which is why the displayed text
	 * adds 1.
	 */
	int day,month,year ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newregistration);

		
		
		ActionBar actionBar = getActionBar(); 
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#2E55D7")); 
		actionBar.setBackgroundDrawable(colorDrawable); //set the color instance to the action bar 
		actionBar.setTitle("New User");
		
		
		      // Detects every thread-policy violation on this thread but only logs it, so any disk
		      // or network access on the main thread is reported without crashing.
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
		      StrictMode.setThreadPolicy(policy);
		
		et_mobile = (EditText)findViewById(R.id.et_registermobilenumber);
		et_password = (EditText)findViewById(R.id.et_registerpassword);
		et_re_password = (EditText)findViewById(R.id.et_registerpassword2);
		et_firstname = (EditText)findViewById(R.id.et_firstname);
		et_secondname = (EditText)findViewById(R.id.et_secondname);
		et_street = (EditText)findViewById(R.id.et_streetaddress);
		et_area = (EditText)findViewById(R.id.et_area);
		et_zipcode = (EditText)findViewById(R.id.et_zipcode);
		et_city = (EditText)findViewById(R.id.et_city);
		et_state = (EditText)findViewById(R.id.et_state);
		et_counrty = (EditText)findViewById(R.id.et_country);
		et_emailid  = (EditText)findViewById(R.id.et_email);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		
		iv_calender = (ImageView)findViewById(R.id.iv_date);
		tv_date = (TextView)findViewById(R.id.tv_birthdate);
		
		rg_gender = (RadioGroup)findViewById(R.id.rg_gender);
		rb_male = (RadioButton)findViewById(R.id.rb_male);
		rb_female = (RadioButton)findViewById(R.id.rb_female);
		 
		Intent ii = getIntent();
		registration = ii.getStringExtra("registration");
		
		
		// The same preference file and keys ("mobile", "fname", …) are read by Request_New_Item,
		// so renaming a key here breaks that screen.
		shpref = getSharedPreferences("registrationvalue", MODE_PRIVATE);
		editor = shpref.edit();
		
		
		if(registration.equals("fromupdate"))
		{
			btn_submit.setText("Update");
			// In update mode the mobile number is the key put into the URL, so editing is blocked.
			// The password fields are hidden and no password is sent.
			et_mobile.setEnabled(false);
			et_password.setVisibility(View.GONE);
			et_re_password.setVisibility(View.GONE);
			
			String tmobile = shpref.getString("mobile", "");
			String tfname = shpref.getString("fname", "");
			String tsname = shpref.getString("lname", "");
			String tgender = shpref.getString("gender", "");
			String tdob = shpref.getString("dob", "");
			String tstreet = shpref.getString("street", "");
			String tarea = shpref.getString("area", "");
			String tzipcode = shpref.getString("zipcode", "");
			String tcity = shpref.getString("city", "");
			String tstate = shpref.getString("state", "");
			String tcounty = shpref.getString("country", "");
			String temail = shpref.getString("email", "");
			
			et_mobile.setText(tmobile);
			et_firstname.setText(tfname);
			et_secondname.setText(tsname);
			tv_date.setText(tdob);
			et_street.setText(tstreet);
			et_area.setText(tarea);
			et_zipcode.setText(tzipcode);
			et_city.setText(tcity);
			et_state.setText(tstate);
			et_counrty.setText(tcounty);
			et_emailid.setText(temail);
			
			// Any stored value other than "male", including an empty one, selects female.
			if(tgender.equals("male"))
			{
				rb_male.setChecked(true);
				gender = "male";
			}else
			{
				rb_female.setChecked(true);
				gender = "female";
			}
			
			// The mobile number travels both in the query string, unencoded, and as the "mobile"
			// POST parameter.
			Register_URL =  GlobalVariable.url+"get_all_insert_user_detail_update.php?mobile="+tmobile;
		}else if(registration.equals("fromlogin"))
		{
			btn_submit.setText("Submit");
			Register_URL = GlobalVariable.url+"get_all_register_data.php";
		}
		
		
		// get the current date
				final Calendar c = Calendar.getInstance();
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
				
		iv_calender.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On the first call the dialog is built through onCreateDialog; later calls reuse
				// that dialog.
				showDialog(DATE_PICKER_ID);
			}
		});
		
		rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rb_male)
				{
					gender ="male";
				}else
				{
					gender ="female";
				}
			}
		});
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 String pass = et_password.getText().toString() ;
				 String repass = et_re_password.getText().toString() ;
				// Checked first. In update mode both hidden password fields are empty, so they
				// always match and this branch is skipped.
				if(!pass.equals(repass))
				{
					Toast.makeText(NewRegistration.this, "password does not match", Toast.LENGTH_LONG).show();
				}else if ((registration.equals("fromlogin") && pass.equals("")) || et_mobile.getText().toString().equals("") || et_firstname.getText().toString().equals("") || et_secondname.getText().toString().equals("") || et_street.getText().toString().equals("") || et_area.getText().toString().equals("") || et_zipcode.getText().toString().equals("") || et_city.getText().toString().equals("") || tv_date.getText().toString().equals("") || et_state.getText().toString().equals("") || et_counrty.getText().toString().equals("") || et_emailid.getText().toString().equals(""))
						{
						 // Both known modes get the same toast. Any other mode value gets no
						 // message.
						 if(registration.equals("fromupdate"))
						{
							  Toast.makeText(NewRegistration.this, "Enter Required Field", Toast.LENGTH_LONG).show();
						}else if(registration.equals("fromlogin"))
						{
							 Toast.makeText(NewRegistration.this, "Enter Required Field", Toast.LENGTH_LONG).show();
						}
						 
        					
				}else
				{
					// get the value from edittext
						
					if(!et_emailid.getText().toString().matches(ema))
					{
						Toast.makeText(NewRegistration.this, "Enter Valid Email Address", Toast.LENGTH_LONG).show();
					}else
					{
						mobile_number = et_mobile.getText().toString() ;
						password = et_password.getText().toString() ;
						repassword = et_re_password.getText().toString() ;
						firstname = et_firstname.getText().toString() ;
						secondname = et_secondname.getText().toString() ;
						street = et_street.getText().toString() ;
						area = et_area.getText().toString() ;
						zipcode = et_zipcode.getText().toString() ;
						city = et_city.getText().toString() ;
						state = et_state.getText().toString() ;
						country = et_counrty.getText().toString() ;
						emailid = et_emailid.getText().toString() ;
						dob = tv_date.getText().toString() ;
						
						cd = new ConnectionDetector(getApplicationContext());
						// Without a connection nothing more happens and no message is shown.
						if(cd.isConnectingToInternet() == true){
							try {
								// execute runs doInBackground off the main thread and then
								// onPostExecute back on it.
								new newRegister().execute();
							} catch (Exception e) {
							}
						}

					}
					
				}	

			}
		});
		
	}

	
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    case DATE_PICKER_ID:
	       // Open the datepicker dialog        
	       return new DatePickerDialog(this, pickerListener, year, month,day);
	     }
	    // Any id other than DATE_PICKER_ID produces no dialog.
	    return null;
	}

	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
	    // when dialog box is closed, below method will be called.
	    @Override
	    public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
	        year = selectedYear;
	        month = selectedMonth;
	        day = selectedDay;
	       
	         // For example, selectedMonth 0 and day 7 give "7-1-<year> ". The trailing space means
	         // the field is never empty once a date is picked. In update mode the stored text is
	         // sent back exactly as it was saved.
	         tv_date.setText(day+"-"+(month+1)+"-"+year+" ") ;
	    }
	};
	
	
	public class newRegister extends AsyncTask<String, String, String> {

		boolean failure = false;

		@Override
		public String doInBackground(String... arg0) {
			
			
			try {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Parameter names must match what the server script reads. "sex" carries the
				// static gender value.
				params.add(new BasicNameValuePair("mobile", mobile_number));
				
				// the password is only sent for a new registration
				if(registration.equals("fromlogin"))
				{
					// Only sign-up sends "pass", which matches the required-password check in the
					// submit handler.
					params.add(new BasicNameValuePair("pass", password));
				}
				
				params.add(new BasicNameValuePair("fname", firstname));
				params.add(new BasicNameValuePair("lname", secondname));
				params.add(new BasicNameValuePair("sex", gender));
				params.add(new BasicNameValuePair("dob", dob));
				params.add(new BasicNameValuePair("s_address", street));
				params.add(new BasicNameValuePair("area", area));
				params.add(new BasicNameValuePair("zipcode", zipcode));
				params.add(new BasicNameValuePair("city", city));
				params.add(new BasicNameValuePair("state", state));
				params.add(new BasicNameValuePair("country", country));
				params.add(new BasicNameValuePair("email", emailid));
				// sending the user details by making HTTP request
				
				 json = jsonParser.makeHttpRequest(Register_URL, "POST", params);
				 // A null reply leaves success unchanged: 0 before any reply, or the value from an
				 // earlier attempt in this activity.
				 if(json != null)
				 {
				 success = json.getInt(TAG_SUCCESS);
				 
				 }
				 // Logs the code that onPostExecute is about to test.
				 Log.d("success", ""+success);
		} catch (JSONException e) {
			e.printStackTrace();
		}
			return null;
	}
		
		
		/**
 * Saves the user details and moves on once the request succeeded
 * **/ 
	@Override
	public void onPostExecute(String file_url) {
	// Only the value 1 counts as success; any other number, or an unchanged 0, takes the failure
	// branch.
	if (success == 1) {
		editor.putString("mobile", mobile_number);
		editor.putString("fname", firstname);
		editor.putString("lname", secondname);
		editor.putString("gender", gender);
		editor.putString("dob", dob);
		editor.putString("street", street);
		editor.putString("area", area);
		editor.putString("zipcode", zipcode);
		editor.putString("city", city);
		editor.putString("state", state);
		editor.putString("country", country);
		editor.putString("email", emailid);
		// commit writes to disk synchronously, so the next screen sees the new profile at once.
		editor.commit();
		 if(registration.equals("fromupdate"))
		 {
			// Launch main activity
			 Toast.makeText(NewRegistration.this, "Update Successfully", Toast.LENGTH_LONG).show();
			 Intent ii = new Intent(NewRegistration.this,MainActivity.class);
			 startActivity(ii);
			 // Removes this form from the back stack so Back does not return to it after saving.
			 finish();
		 }else if(registration.equals("fromlogin"))
		 {
			 // Launch login activity
			 
			 	Toast.makeText(NewRegistration.this, "Registration Successfully", Toast.LENGTH_LONG).show();
			 	Intent ii = new Intent(NewRegistration.this,Login.class);
				startActivity(ii);
				finish();
		 }
		
	}else{
		
		try {
			// optString returns "" when "message" is absent, so only an explicit "2" gives the
			// already-registered toast. A null reply falls through to the generic retry message.
			if(json != null && json.optString(TAG_MESSAGE).equals("2"))
			{
				 Toast.makeText(NewRegistration.this, "All Ready Register With This Number", Toast.LENGTH_LONG).show();
			}else
			{
				 Toast.makeText(NewRegistration.this, "Please Try Again", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}

}
	
	

}
