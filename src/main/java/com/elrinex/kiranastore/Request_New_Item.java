package com.elrinex.kiranastore;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Request_New_Item extends Activity {
	
	
	//url for requesting new item
	String Request_URL = GlobalVariable.url+"/get_request_all_product.php";
	
	//success
	int success;
	
	//Edittext for new item name
	EditText et_new_item ;
	
	//submit button  
	Button btn_submit_newitem ;
	
	//store mobile number and user name
	String mobile_number ,  uname ;
	
	//shared preferences holding the registered user details
	SharedPreferences prefs ;
	
	// JSON parser class
	JSONParser jsonParser = new JSONParser();
	
	//instance of Alertdailogmanager
	AlertDialogManager alert = new AlertDialogManager();

	// internet connection detector
	ConnectionDetector cd ;
	
	// json object variable 
	JSONObject json = null ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_new_item);
		
		// initializing edittext and button
		et_new_item = (EditText)findViewById(R.id.et_newitemname);
		btn_submit_newitem = (Button)findViewById(R.id.btn_new_itemsubmit);
		
		prefs = getSharedPreferences("registrationvalue",MODE_PRIVATE);
		

		ActionBar actionBar = getActionBar(); 
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#2E55D7")); 
		actionBar.setBackgroundDrawable(colorDrawable); //set the color instance to the action bar 
		actionBar.setTitle("Suggested Item");
		
		// code for button click event
		
		btn_submit_newitem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cd = new ConnectionDetector(getApplicationContext());
				if(cd.isConnectingToInternet() == true){
					try {
						new newitemrequest().execute();
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),
                                "oops! webpage is not available!",
                                Toast.LENGTH_SHORT).show();
					}
				}else {

					alert.showAlertDialog(Request_New_Item.this, "Internet Connection Error", "Please connect to working Internet connection", false);

				}

			}
		});
		
		
	}
	
	
	public class newitemrequest extends AsyncTask<String, String, String> {

		boolean failure = false;
		
		@Override
		public String doInBackground(String... arg0) {
			
			
			try{
				//get the value stored in shared preferences
				uname = prefs.getString("fname", "");
				mobile_number = prefs.getString("mobile", "");
				
				// getting value in List
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// getting value from edittext
				String itemname = et_new_item.getText().toString() ;
				// adding value in List
				params.add(new BasicNameValuePair("mobile" , mobile_number));
				params.add(new BasicNameValuePair("item_name" , itemname));
				params.add(new BasicNameValuePair("user_name" , uname));
				
				// json object for getting out the result from php
				 json = jsonParser.makeHttpRequest(Request_URL, "POST", params);

				 if(json != null)
				 {
				 success = json.getInt("success");
				 }
			}catch(JSONException e)
			{
				e.printStackTrace();
				
			}
			
			return null;
		}
		
		@Override
		public void onPostExecute(String file_url) {
			
			if(success == 1)
			{
					finish();
						Toast.makeText(Request_New_Item.this, "Your Request Received ", Toast.LENGTH_LONG).show();
					
				
			}else
			{
				Toast.makeText(Request_New_Item.this, "Your Request Was Not Sent, Try Again", Toast.LENGTH_LONG).show();
			}
			
		}

	}
}
