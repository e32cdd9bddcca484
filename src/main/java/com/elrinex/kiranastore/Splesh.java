/*
 * Splash screen that fetches startup data before sending the user on. onCreate checks connectivity
 * and starts LoadMainCatogary; its onPostExecute starts LoadOffer, and LoadOffer's onPostExecute
 * picks the next activity and finishes this one, so on a connection the steps run in that order.
 * The category list is written to the "cart_item" preferences through saveArray, offer images go
 * into GlobalVariable.b1 and b2, and the login flag is read from the "LOGIN" preferences. With no
 * connection only an alert is shown and neither task starts.
 */
package com.elrinex.kiranastore;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splesh extends Activity {
	/**
	 * Shared by both tasks; LoadOffer starts only after LoadMainCatogary's background work ends,
	 * so their requests never overlap.
	 */
	JSONParser jsonParser = new JSONParser();
	AlertDialogManager alert = new AlertDialogManager();

	ArrayList<String> offerimagepath = new ArrayList<String>();
	static String MainCatogary_URL = GlobalVariable.url+"get_all_category.php";
	static String offer_url = GlobalVariable.url+"get_all_offer_product.php";
	/**
	 * Reused by both tasks to hold the parsed "products" array of the latest response.
	 */
	JSONArray product = null;
	/**
	 * Three parallel lists rebuilt on each category load; index i in each describes the same menu
	 * entry.
	 */
	ArrayList<String> main_catagory;
	ArrayList<String> maincatogary_id;
	ArrayList<String> maincatogary_flag;
	private static final String TAG_SUCCESS = "success";
	ConnectionDetector cd;
	String maincatogary;
	String catogory_flag;
	SharedPreferences pref;
	/**
	 * Static, so the value read in LoadOffer.onPostExecute outlives this activity; it is also the
	 * fallback when "login" is missing from preferences, starting as "false".
	 */
	public static String login = "false";
	/**
	 * Editor for the "LOGIN" preferences, opened once in onCreate and committed later by
	 * LoadOffer.
	 */
	SharedPreferences.Editor editor;
	DisplayImageOptions options;

	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splesh);
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(
				Color.parseColor("#2E55D7")));
		bar.setTitle("Apna Kiranawala");
		cd=new ConnectionDetector(getApplicationContext());
		
		pref = getApplicationContext().getSharedPreferences("LOGIN", MODE_PRIVATE);

		editor = pref.edit();
		
		// The global loader is set up here, before LoadOffer calls
		// ImageLoader.getInstance().loadImage; the options built below are passed to each of those
		// loads.
		GlobalVariable.initImageLoader(Splesh.this);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher) // resource or
															// drawable
				.showImageForEmptyUri(R.drawable.ic_launcher) // resource or
																// drawable
				.showImageOnFail(R.drawable.ic_launcher) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();

		// Without a connection neither task starts, so the activity stays on the splash layout
		// behind the alert.
		if (!cd.isConnectingToInternet()) {
			alert.showAlertDialog(Splesh.this, "Internet Connection Error",
					"Please connect to working Internet connection", false);

		} else {
			try {
				new LoadMainCatogary().execute();
			} catch (Exception e) {
				// Shown only if starting the task throws; failures inside doInBackground are not
				// reported here.
				Toast.makeText(getApplicationContext(),
						"oops! Please Restart App!", Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	public class LoadMainCatogary extends AsyncTask<String, String, String> {
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		public String doInBackground(String... args) {

			try {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// getting product details by making HTTP request
				JSONObject json = jsonParser.makeHttpRequest(MainCatogary_URL,
						"POST", params);

				if (json != null) {
					// json success tag
					int success = json.getInt(TAG_SUCCESS);
					// Any other success value, a null response or a JSONException leaves the
					// stored category arrays as they were after an earlier save.
					if (success == 1) {
						// products found
						// Getting Array of Products
						product = json.getJSONArray("products");
						// looping through All Products
						if (product != null) {
							main_catagory = new ArrayList<String>();
							maincatogary_id = new ArrayList<String>();
							maincatogary_flag = new ArrayList<String>();
							// A fixed "Home" entry goes first and "More" last, both with flag and
							// id "0", so server rows sit at indexes 1 to n; for two rows the list
							// is Home, row0, row1, More.
							main_catagory.add("Home");
							maincatogary_flag.add("0");
							maincatogary_id.add("0");
							for (int i = 0; i < product.length(); i++) {
								JSONObject c = product.getJSONObject(i);

								// Storing each json item in variable
								String catogary = c.getString("category");
								String flag = c.getString("flage");
								String cat_id = c.getString("cat_id");
								main_catagory.add(catogary);
								maincatogary_flag.add(flag);
								maincatogary_id.add(cat_id);

							}
							main_catagory.add("More");
							maincatogary_flag.add("0");
							maincatogary_id.add("0");
							String[] Array_maincatagory = new String[main_catagory
									.size()];
							Array_maincatagory = main_catagory
									.toArray(Array_maincatagory);
							// Each list is saved under its own name; for four entries saveArray
							// writes item_maincatagory_size = 4 and keys item_maincatagory_0 to
							// item_maincatagory_3.
							saveArray(Array_maincatagory, "item_maincatagory",
									Splesh.this);

							String[] main_flag = new String[maincatogary_flag
									.size()];
							main_flag=maincatogary_flag.toArray(main_flag);
							saveArray(main_flag, "item_maincatogary_flag", Splesh.this);

							String[] array_maincatagory_id = new String[maincatogary_id
									.size()];
							array_maincatagory_id = maincatogary_id
									.toArray(array_maincatagory_id);
							saveArray(array_maincatagory_id,
									"item_maincatagory_id", Splesh.this);

						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		public void onPostExecute(String file_url) {
			// Starts the offer load whether or not the category load succeeded.
			new LoadOffer().execute();

		}
	}

	/**
	 * Stores an array as a count key name_size plus one key per index, name_0 upward, in the
	 * "cart_item" file, and returns commit's result. Keys left from an earlier, longer array are
	 * not removed, so only the size key tells where the current array ends.
	 */
	public boolean saveArray(String[] array, String arrayName, Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("cart_item", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(arrayName + "_size", array.length);
		for (int i = 0; i < array.length; i++)
			editor.putString(arrayName + "_" + i, array[i]);
		return editor.commit();
	}

	public class LoadOffer extends AsyncTask<String, String, String> {
		boolean failure = false;
		@Override
		public String doInBackground(String... args) {

			try {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// getting product details by making HTTP request
				JSONObject json = jsonParser.makeHttpRequest(offer_url, "GET",
						params);

				if (json != null) {
					// json success tag
					int success = json.getInt(TAG_SUCCESS);
					if (success == 1) {
						// products found
						// Getting Array of Products
						product = json.getJSONArray("products");
						// looping through All Products
						if (product != null) {
							for (int i = 0; i < product.length(); i++) {
								JSONObject d = product.getJSONObject(i);

								// Storing each json item in variable
								String path = d.getString("path");
								// Only the first offer image goes to GlobalVariable.b1; every
								// later one is written to b2, so with three or more offers b2 ends
								// up holding whichever of them finishes loading last.
								if (i == 0) {
									// The images are loaded without a view to show them in, so
									// nothing the loader holds only weakly can cancel the load.
									// loadImage returns before loading finishes. onPostExecute
									// does not wait, so the bitmaps may be set after this activity
									// has finished.
									ImageLoader.getInstance().loadImage(
											path,
											options,
											new SimpleImageLoadingListener() {
												@Override
												public void onLoadingStarted(
														String imageUri, View view) {
												}

												@Override
												public void onLoadingFailed(
														String imageUri,
														View view,
														FailReason failReason) {

													// Every failure type is ignored, so b1 keeps its
													// earlier value when this load fails.
													switch (failReason.getType()) {
													case IO_ERROR:
														break;
													case DECODING_ERROR:
														break;
													case NETWORK_DENIED:
														break;
													case OUT_OF_MEMORY:

														break;
													case UNKNOWN:
														break;

													}
												}

												@Override
												public void onLoadingComplete(
														String imageUri,
														View view,
														Bitmap loadedImage) {
													GlobalVariable.b1 = loadedImage;
												}
											});
								
								} else {
									ImageLoader.getInstance().loadImage(
											path,
											options,
											new SimpleImageLoadingListener() {
												@Override
												public void onLoadingStarted(
														String imageUri, View view) {
												}

												@Override
												public void onLoadingFailed(
														String imageUri,
														View view,
														FailReason failReason) {

													switch (failReason.getType()) {
													case IO_ERROR:
														break;
													case DECODING_ERROR:
														break;
													case NETWORK_DENIED:
														break;
													case OUT_OF_MEMORY:

														break;
													case UNKNOWN:
														break;

													}
												}

												@Override
												public void onLoadingComplete(
														String imageUri,
														View view,
														Bitmap loadedImage) {
													GlobalVariable.b2 = loadedImage;
												}
											});

								}

							}

						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs once the offer image loads have been started, not when they finish.
		 */
		public void onPostExecute(String file_url) {
			// Reads the saved flag, falling back to the current static value when the key is
			// absent; any value other than exactly "false" goes to MainActivity.
			login = pref.getString("login", login);
			// login12 is written on every start, whichever branch follows.
			editor.putString("login12", "152");
			editor.commit();
			if (login.equals("false")) {
				Intent ii = new Intent(Splesh.this, Login.class);
				// Writes "false" back so the key exists even if it was missing before.
				editor.putString("login", "false");
				editor.commit();
				
				startActivity(ii);
				// finish() in both branches removes the splash, so back does not return to it.
				finish();
			} else {
				Intent ii = new Intent(Splesh.this, MainActivity.class);
				startActivity(ii);
				finish();
			}


		}
	}
}
