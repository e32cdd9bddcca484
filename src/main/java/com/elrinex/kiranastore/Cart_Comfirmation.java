/*
 * Shows the saved cart for a final check, works out subtotal, shipping charge and total, and posts
 * the order to the server. onCreate reads five index-aligned lists from the cart_item preferences
 * and the registered address, then starts LoadShipping_price. Only when that task has the server's
 * shipping rule does it attach the confirm button's listener, which starts OrderConfirm.
 * OrderConfirm picks either the registered address or the one entered in the dialog, then calls
 * send_cart_item on its background thread; send_cart_item clears the stored cart when the server
 * answers success 1. The field success carries that answer back to OrderConfirm.onPostExecute,
 * which closes the screen on success.
 */
package com.elrinex.kiranastore;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinex.kiranastore.adapter.Cart_Confirm_adapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cart_Comfirmation extends Activity {
	ListView lv_comfirm;
	/**
	 * Server result of the last order post. It stays 0 until send_cart_item reads one, and
	 * OrderConfirm.onPostExecute treats only 1 as placed.
	 */
	int success;

	/**
	 * pref1 is the SHIPPING file holding the saved-money text, prefs holds the registration
	 * details and address, and prefuid holds the user id sent with the order.
	 */
	SharedPreferences pref1, prefs, prefuid;
	Cart_Confirm_adapter adapter;
	TextView tv_subtotal, tv_total,tv_shipping_charge,tv_shipping_title,tv_billing_address,tv_shipping_address;
	/**
	 * Parallel lists from the cart_item preferences: position i in each describes the same cart
	 * line, so price and quantity at the same index are multiplied for the subtotal.
	 */
	ArrayList<String> itemid = new ArrayList<String>();
	ArrayList<String> itemprice = new ArrayList<String>();
	ArrayList<String> itemquantity = new ArrayList<String>();
	ArrayList<String> item_image= new ArrayList<String>();
	ArrayList<String> itemname= new ArrayList<String>();
	ConnectivityManager cm;
	/**
	 * subtotal starts at 0 and is summed once in LoadShipping_price.onPostExecute; shippingcharge
	 * ends up as either the server's charge or 0.
	 */
	double subtotal = 0, shippingcharge;
	TextView tv_savemoney;
	String maincatogary, catogory_flag;
Button btn_confirm;
/**
 * shipping_address is assigned only just before send_cart_item posts it, so it stays null until a
 * first send is attempted.
 */
String street,area,zipcode,city,state,country,shipping_address,Bill_url;
CheckBox chk_address;
LinearLayout linear_changeshipping; 
ImageView iv_change_address;
	private static final String TAG_SUCCESS = "success";
	/**
	 * Static, so it is built once, when the class loads, from whatever GlobalVariable.url holds at
	 * that moment.
	 */
	static String Shipping_URL = GlobalVariable.url+"cod.php";
	/**
	 * Strings from the server's cod array: ammount is the subtotal limit up to which
	 * shippingamount is charged. Both stay null if the load fails.
	 */
	String ammount, shippingamount;

	JSONObject jsoncomfirm = null;
	JSONParser jsonParser = new JSONParser();
	JSONArray shippingprice;
	ProgressDialog pDialog,pDialog1;
	String Order_url = GlobalVariable.url
			+ "get_all_insert_order.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cart_comfirmation);
		// Style the ActionBar and set its title
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2E55D7")));
		bar.setTitle("Comfirm Order");
		
		lv_comfirm = (ListView) findViewById(R.id.lv_comfirm);
		tv_subtotal = (TextView) findViewById(R.id.tv_subtotal);
		tv_shipping_charge=(TextView)findViewById(R.id.tv_shipping_charge);
		tv_shipping_title=(TextView)findViewById(R.id.tv_shipping_title);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_billing_address = (TextView) findViewById(R.id.tv_billing_address);
		tv_shipping_address = (TextView) findViewById(R.id.tv_shipping_address);
		iv_change_address=(ImageView)findViewById(R.id.iv_changeaddress);
		btn_confirm=(Button)findViewById(R.id.btn_confirm);
		chk_address=(CheckBox)findViewById(R.id.chk_address);
		linear_changeshipping=(LinearLayout)findViewById(R.id.linear_changeshipping);		
		tv_savemoney = (TextView) findViewById(R.id.tv_savetotal);
		pref1 = getSharedPreferences("SHIPPING", MODE_PRIVATE);
		String save_prize = pref1.getString("save_prize", "");
		tv_savemoney.setText(save_prize);
		
		// Runs asynchronously, but its onPostExecute is posted to the UI thread and so cannot run
		// before onCreate returns; by then the lists below are filled, so the subtotal loop sees
		// them.
		new LoadShipping_price().execute();

		// Getting Array from shared prefence

		String id_array[] = loadArray("item_id", this);
		// An absent list gives a zero-length array, so an empty cart shows an empty list and a
		// subtotal of 0.
		itemid = new ArrayList<String>(Arrays.asList(id_array));
		
		String quantity_array[] = loadArray("item_quantity", this);
		itemquantity = new ArrayList<String>(Arrays.asList(quantity_array));
		
		String array_item_image[]=loadArray("item_image",this);
		item_image = new ArrayList<String>(Arrays.asList(array_item_image));
		
		String array_item_price[]=loadArray("item_price", this);
		itemprice=new ArrayList<String>(Arrays.asList(array_item_price));
		
		String array_item_name []=loadArray("item_name", this);
		itemname=new ArrayList<String>(Arrays.asList(array_item_name));
		
		
		
		// The id list is not given to the adapter; it is used only when the order is sent.
		adapter = new Cart_Confirm_adapter(Cart_Comfirmation.this,
				itemname, itemprice,itemquantity,item_image);
		lv_comfirm.setAdapter(adapter);
		
prefs= getSharedPreferences("registrationvalue", MODE_PRIVATE);
prefuid = getApplicationContext().getSharedPreferences("Uid", MODE_PRIVATE);

 street=prefs.getString("street", "");
 area=prefs.getString("area", "");
 zipcode=prefs.getString("zipcode", "");
 city=prefs.getString("city", "");
 state=prefs.getString("state", "");
 country=prefs.getString("country", "");

// This text is what gets sent as u_address when the checkbox is left unchecked.
tv_shipping_address.setText(street+",\n"+area+",\n"+zipcode+"\n"+city+",\n"+state+"\n"+country);

chk_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Only checking shows the change-address panel. Unchecking leaves it visible, but
		// OrderConfirm then uses the registered address.
		if (isChecked) {
			linear_changeshipping.setVisibility(View.VISIBLE);
		}
		
	}
});

iv_change_address.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		// A new dialog is built on each tap and prefilled from the registered address, so the
		// fields do not keep an address entered earlier.
		final Dialog dialog = new Dialog(Cart_Comfirmation.this);
		dialog.setContentView(R.layout.shipping_popup);
		dialog.setTitle("Shipping Address");
		
		final EditText et_ship_street= (EditText)dialog.findViewById(R.id.et_shipping_streetaddress);
		final EditText et_ship_city= (EditText)dialog.findViewById(R.id.et_shipping_city);
		final EditText et_ship_county= (EditText)dialog.findViewById(R.id.et_shipping_country);
		final EditText et_ship_state= (EditText)dialog.findViewById(R.id.et_shipping_state);
		final EditText et_ship_zipcode= (EditText)dialog.findViewById(R.id.et_shipping_zipcode);
		final EditText et_ship_area= (EditText)dialog.findViewById(R.id.et_shipping_area);
		
		et_ship_street.setText(street);
		et_ship_city.setText(city);
		et_ship_county.setText(country);
		et_ship_state.setText(state);
		et_ship_zipcode.setText(zipcode);
		et_ship_area.setText(area);
		
		Button submitButton=(Button)dialog.findViewById(R.id.btn_submit_shippingaddress);
		Button cancle=(Button)dialog.findViewById(R.id.btn_cancle);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String ship_street=et_ship_street.getText().toString();
				String ship_city=et_ship_city.getText().toString();
				String ship_country=et_ship_county.getText().toString();
				String ship_state=et_ship_state.getText().toString();
				String ship_zipcode=et_ship_zipcode.getText().toString();
				String ship_area=et_ship_area.getText().toString();
				
				// The entered address lands in tv_billing_address, which OrderConfirm sends when
				// the checkbox is checked. Even with every field blank, this text is a run of
				// commas and line breaks, so it is not empty.
				tv_billing_address.setText(ship_street+",\n"+ship_area+",\n"+ship_zipcode+",\n"+ship_city+",\n"+ship_state+",\n"+ship_country);
				dialog.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.show();
	}
});

	}

	/**
	 * Reads a list stored as a <name>_size key plus one <name>_i key per index in the cart_item
	 * file. A missing size gives an empty array, and a missing entry gives null in its slot.
	 */
	public String[] loadArray(String arrayName, Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("cart_item",
				MODE_PRIVATE);
		int size = prefs.getInt(arrayName + "_size", 0);
		String array[] = new String[size];
		for (int i = 0; i < size; i++)
			array[i] = prefs.getString(arrayName + "_" + i, null);
		return array;
	}

	/**
	 * Writes the layout loadArray reads and commits synchronously, returning whether the write
	 * succeeded. Entries past the new length stay in the file but are never read, because
	 * loadArray stops at the stored size; saving an empty array therefore empties the list.
	 */
	public boolean saveArray(String[] array, String arrayName, Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("cart_item",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(arrayName + "_size", array.length);
		for (int i = 0; i < array.length; i++)
			editor.putString(arrayName + "_" + i, array[i]);
		return editor.commit();
	}

	/**
	 * Runs on OrderConfirm's background thread and blocks on the network. It needs
	 * shipping_address to be set first.
	 */
	public void send_cart_item() {

		String mobilenumber = prefs.getString("mobile", "");

		String firstname = prefs.getString("fname", "");
		String email = prefs.getString("email", "");
		String uid = prefuid.getString("uid", "");
		String lastname = prefs.getString("lname", "");
		// Ids are read fresh from storage, while quantities come from the list loaded in onCreate.
		String id_array[] = loadArray("item_id", this);
		itemid = new ArrayList<String>(Arrays.asList(id_array));
		Log.d("safsd", itemid.toString());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("u_mobile", mobilenumber));
		params.add(new BasicNameValuePair("f_name", firstname));
		params.add(new BasicNameValuePair("l_name", lastname));
		params.add(new BasicNameValuePair("u_address", shipping_address));
		params.add(new BasicNameValuePair("u_id", uid));
		params.add(new BasicNameValuePair("u_email", email));
		// Lists are sent in their toString form, so ids 3 and 7 go out as "[3, 7]" and the server
		// has to parse that bracketed text.
		params.add(new BasicNameValuePair("product_id", itemid.toString()));

		params.add(new BasicNameValuePair("product_quantity", itemquantity
				.toString()));

		jsoncomfirm = jsonParser.makeHttpRequest(Order_url, "POST",
				params);
		try {

			// A null reply makes getInt throw a NullPointerException, which is not a
			// JSONException. It is caught in OrderConfirm.doInBackground instead, and success
			// keeps its earlier value.
			success = jsoncomfirm.getInt("success");
			String message = jsoncomfirm.getString("message");
			Log.d("suc", success + "\n" + message);
			// On success, every cart list, including item_save, is saved with length 0, which
			// empties the stored cart for later reads.
			if (success == 1) {
				String[] Array_id = new String[0];
				Arrays.fill(Array_id, null);
				saveArray(Array_id, "item_id", Cart_Comfirmation.this);

				String[] Array_quantity = new String[0];
				Arrays.fill(Array_quantity, null);
				saveArray(Array_quantity, "item_quantity", Cart_Comfirmation.this);
				String[] array_item_image= new String[0];
				Arrays.fill(array_item_image, null);
				saveArray(array_item_image, "item_image", Cart_Comfirmation.this);
				String[]array_item_price= new String[0];
				Arrays.fill(array_item_price, null);
				saveArray(array_item_price, "item_price", Cart_Comfirmation.this);
				
				String []array_item_name= new String[0];
				Arrays.fill(array_item_name, null);
				saveArray(array_item_name, "item_name", Cart_Comfirmation.this);
				
				String arrar_item_save[] = new String[0];
				Arrays.fill(arrar_item_save, null);
				saveArray(arrar_item_save, "item_save", Cart_Comfirmation.this);

							
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the shipping rule, then fills in subtotal, charge and total, and only after that
	 * enables ordering.
	 */
	public class LoadShipping_price extends AsyncTask<String, String, String> {
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Cart_Comfirmation.this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		public String doInBackground(String... args) {

			try {
				// The request carries no parameters.
				List<NameValuePair> shippingparams = new ArrayList<NameValuePair>();

				JSONObject shippingjson = jsonParser.makeHttpRequest(
						Shipping_URL, "POST", shippingparams);
				if (shippingjson != null) {

					int success = shippingjson.getInt(TAG_SUCCESS);

					if (success == 1) {
						shippingprice = shippingjson.getJSONArray("cod");
						// Only the first element of cod is used.
						JSONObject c1 = shippingprice.getJSONObject(0);
						shippingamount = c1.getString("shippingcharge");
						ammount = c1.getString("ammount");
						
					}

				}

			} catch (Exception e) {
			}
			// Any failure above is dropped silently; onPostExecute detects it because ammount is
			// still null.
			return null;
		}

		@Override
		public void onPostExecute(String file_url) {
			// dismiss the dialog

			if (pDialog.isShowing())
				pDialog.dismiss();

			// A line whose price or quantity will not parse, or whose price is missing because the
			// lists differ in length, throws inside the try and is left out of the sum. Example:
			// prices 20 and 15 with quantities 2 and 3 give 20*2 + 15*3 = 85.
			for (int i = 0; i < itemquantity.size(); i++) {
				try {

					double price = Double.parseDouble(itemprice.get(i));
					double itemqunti = Double.parseDouble(itemquantity.get(i));

					subtotal = subtotal + (price * itemqunti);

					

				} catch (Exception e) {

				}

			}
			// Printed as a double, so 85 shows as 85.0.
			tv_subtotal.setText(subtotal + "");
			// Without the server's shipping rule there is no total to confirm
			if (ammount == null) {
				Toast.makeText(Cart_Comfirmation.this, "Shipping Charge Not Available, Try Again", Toast.LENGTH_LONG).show();
				// Returns before the confirm button gets its listener, so no order can be sent
				// from this screen instance.
				return;
			}
			
			Double spamount = Double.parseDouble(ammount);

// The charge applies up to and including the limit. With a limit of 500 and a charge of 40, a
// subtotal of 500 pays 40 for a total of 540.0, while a subtotal of 501 pays nothing and totals
// 501.0.
if (subtotal<=spamount) {
	
	shippingcharge = Double.parseDouble(shippingamount);
			}else {
				
				shippingcharge = 0;
			}
			tv_shipping_charge.setText(""+shippingcharge);
			
			
			double finaltotal = subtotal + (shippingcharge);	
			tv_shipping_title.setText("Shipping Charge Rs. "+shippingamount+" Below Sub Total Rs. "+ammount);
			tv_total.setText(finaltotal+"");
			
			// Attached only here, after the shipping rule has loaded.
			btn_confirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// If there is no active network, or it is not connected yet, the order is
					// blocked with a toast; otherwise each tap starts a new OrderConfirm.
					cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
					 NetworkInfo netInfo = cm.getActiveNetworkInfo();
		                if (netInfo == null || !netInfo.isConnected()) {
		                  
		                    Toast.makeText(Cart_Comfirmation.this, "Check Internet Connection", Toast.LENGTH_LONG).show();
		                }
		                else {
		                	new OrderConfirm().execute();
		                }
				}
			});
			
			

		}

	}
	/**
	 * Chooses the address, posts the order off the UI thread, then reports the result.
	 */
	public class OrderConfirm extends AsyncTask<String, String, String> {
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog1 = new ProgressDialog(Cart_Comfirmation.this);
			pDialog1.setMessage("Please wait...");
			pDialog1.setIndeterminate(false);
			pDialog1.setCancelable(false);
			pDialog1.show();
		}

		@Override
		public String doInBackground(String... args) {

			try {
				// Checked means the dialog address in tv_billing_address is used; unchecked means
				// the registered address is used.
				if (chk_address.isChecked()) {
					// An empty entered address sends nothing, and shipping_address keeps its
					// earlier value.
					if (tv_billing_address.getText().toString().equals("")) {
						// Toasts must be shown on the UI thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Cart_Comfirmation.this, "Enter Your Shipping Address", Toast.LENGTH_LONG).show();
							}
						});
					}else {
						shipping_address=tv_billing_address.getText().toString();
						send_cart_item();	
					}
				}else {
					 shipping_address=tv_shipping_address.getText().toString();
					 send_cart_item();
				}				
						
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(String file_url) {
			// dismiss the dialog

			if (pDialog1.isShowing())
				pDialog1.dismiss();

			// Reads the field that send_cart_item set on the background thread. shipping_address
			// is null only when no send has been attempted yet, as when the entered address was
			// empty on the first tap; in that case only the address toast shows.
			if (success==1) {
				Toast.makeText(Cart_Comfirmation.this, "Your Order Received", Toast.LENGTH_LONG).show();
				finish();
			} else if (shipping_address != null) {
				// the order was sent, and the server did not answer that it took it
				Toast.makeText(Cart_Comfirmation.this, "Your Order Was Not Placed, Try Again", Toast.LENGTH_LONG).show();
			}

		}

	}

}
