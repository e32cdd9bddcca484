/*
 * Requests get_all_product.php with an empty POST, turns the JSON reply into product rows, and
 * shows them in a list topped by an offer header row, with a search box and per-row quantity, cart
 * and favourite controls. onCreateView wires the views, shows the stored cart and favourite
 * counts, and starts load, which rechecks connectivity and chains to LoadItemCatogary; that task
 * fills parallel string lists, builds AllProductSearch rows and installs Item_List_adapter. The
 * shared image_flag, set by the search watcher, decides whether the adapter reserves position 0
 * for the header. Cart and favourite contents are indexed string arrays in shared preferences that
 * each add click reloads, updates and writes back, refreshing the toolbar counts.
 */
package com.elrinex.kiranastore;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinex.kiranastore.adapter.AllProductSearch;
import com.elrinex.kiranastore.favority.Favourity;
import com.elrinex.kiranastore.favority.Offer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen listing all products, with search, cart and favourites.
 */
public class HomeFragment extends Fragment {

	/**
	 * Product list; its item click handler only reacts to the header row, while product actions
	 * come from the buttons inside each row.
	 */
	ListView lv_item;
	/**
	 * Progress dialog shared by both tasks: each onPreExecute replaces it with a new dialog and
	 * the matching onPostExecute dismisses whichever one is current.
	 */
	ProgressDialog p;
	public static final String ARG_ITEM_ID = "product_list";

	/**
	 * Used by LoadItemCatogary on its background thread to send the POST and parse the reply into
	 * a JSONObject.
	 */
	JSONParser jsonParser = new JSONParser();

	// Product JSONArray
	JSONArray product = null;
	/**
	 * Toolbar icons; their click listeners are attached only in LoadItemCatogary.onPostExecute,
	 * after a product load has run.
	 */
	ImageView iv_addcart, iv_request, iv_favority;
	String catogory_flag;
	/**
	 * tv_cart_count and tv_favority_count show how many entries the stored cart and favourite id
	 * arrays hold, set in onCreateView, onStart and after each add click.
	 */
	TextView tv_cart_item, tv_nodatafound, tv_cart_count, tv_favority_count;
	View view;
	/**
	 * Created in onCreateView for the first connectivity check and created again by load before
	 * its second check.
	 */
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();

	String main_id;
	/**
	 * Set from the "flag" argument: "0" when the flag is "1", the "sub_id" argument when it is
	 * "2", and left null for any other flag.
	 */
	String sub_id;
	/**
	 * Endpoint for the product request, built from GlobalVariable.url plus the script name; both
	 * onCreateView and load assign the same value.
	 */
	String maincatogary, subcatogary_URL;

	/**
	 * Preferences file "LOGIN", read by the request icon to choose between the login screen and
	 * the new-item request screen.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * Static, so the value last read from preferences stays in place across fragment instances and
	 * serves as the default when the "login" key is missing.
	 */
	public static String login = "false";

	private static final String TAG_SUCCESS = "success";

	EditText edittext_search;
	/**
	 * Rows built by LoadItemCatogary; the adapter receives this same list object as
	 * allproductsearch, so its filter method rewrites this list in place.
	 */
	ArrayList<AllProductSearch> arraylist = new ArrayList<AllProductSearch>();

	/**
	 * 0 while the search box is empty and 1 while it holds text; getCount, getView and the item
	 * click handler all read it, so it decides whether position 0 is the header.
	 */
	int image_flag = 0;

	/**
	 * Stays null until a load finishes with at least one product, which is why the search watcher
	 * checks it before filtering.
	 */
	Item_List_adapter adapter;
	private Dialog alertDialog;
	Item_List_adapter.ViewHolder holder;
	private int mActionBarHeight;
	private int mActionBarTitleColor;
	private AlphaForegroundColorSpan mAlphaForegroundColorSpan;
	private View mHeader;
	private int mHeaderHeight;
	private KenBurnsView mHeaderPicture;
	private ListView mListView;
	private int mMinHeaderTranslation;
	private View mPlaceHolderView;
	private AccelerateDecelerateInterpolator mSmoothInterpolator;
	private SpannableString mSpannableString;
	private TypedValue mTypedValue = new TypedValue();

	/**
	 * Parallel lists filled by LoadItemCatogary in reply order, so index i in each list belongs to
	 * the i-th product of the JSON array.
	 */
	ArrayList<String> item_name = new ArrayList<String>();
	ArrayList<String> itemkg = new ArrayList<String>();
	ArrayList<String> item_prodct_price = new ArrayList<String>();
	ArrayList<String> item_sell_price = new ArrayList<String>();
	ArrayList<String> item_save = new ArrayList<String>();
	ArrayList<String> item_image = new ArrayList<String>();
	ArrayList<String> item_id = new ArrayList<String>();
	ArrayList<String> item_quantity = new ArrayList<String>();

	/**
	 * The adapter's favourite click handlers replace these fragment lists with copies loaded from
	 * storage on each click, change them, and save them back.
	 */
	ArrayList<String> favority_product_id = new ArrayList<String>();
	ArrayList<String> favority_product_quantity = new ArrayList<String>();
	ArrayList<String> favority_product_price = new ArrayList<String>();
	ArrayList<String> favority_product_image = new ArrayList<String>();
	ArrayList<String> favority_product_name = new ArrayList<String>();
	ArrayList<String> favority_product_save = new ArrayList<String>();
	ArrayList<String> favority_product_mrp = new ArrayList<String>();
	ArrayList<String> favority_product_kg = new ArrayList<String>();

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public HomeFragment() {
	}

	/**
	 * getArguments() must be non-null and hold "flag", because flag.equals is called on it without
	 * a check.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		String flag = getArguments().getString("flag");

		View rootView = inflater.inflate(R.layout.fragment_home, container,
				false);

		tv_nodatafound = (TextView) rootView.findViewById(R.id.tv_nodatafound);

		 lv_item = (ListView) rootView.findViewById(R.id.listview);

		iv_addcart = (ImageView) rootView.findViewById(R.id.iv_addtocart);

		iv_request = (ImageView) rootView.findViewById(R.id.iv_request);

		iv_favority = (ImageView) rootView.findViewById(R.id.iv_favority);

		 edittext_search = (EditText) rootView
				.findViewById(R.id.et_search);

		 tv_cart_count = (TextView) rootView.findViewById(R.id.tv_cart_count);

		tv_favority_count = (TextView) rootView
				.findViewById(R.id.tv_favority_count);

		// Login preferences come from the application context, so the file is the same whichever
		// activity hosts the fragment.
		pref = getActivity()
				.getApplicationContext()
				.getSharedPreferences("LOGIN", getActivity().MODE_PRIVATE);
		// One editor kept for the fragment's lifetime; the request icon's handler writes through
		// it and commits.
		editor = pref.edit();

		// Sub category id from the fragment arguments
		if (flag.equals("1")) {
			sub_id = "0";
		} else if (flag.equals("2")) {
			sub_id = getArguments().getString("sub_id");
		}

		// Capture Text in EditText
		edittext_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the whole field text rather than the changed span, so the filter always
				// sees the full query.
				String text = edittext_search.getText().toString();

				if (text.length() == 0) {
					image_flag = 0;
				} else {
					image_flag = 1;
				}

				// image_flag must be updated before filter runs. filter calls
				// notifyDataSetChanged, and the new row count and row layout are both read from
				// image_flag. Clearing the text sets it back to 0, which brings back the offer
				// header row. adapter is assigned only after the product load finishes with at
				// least one item, so typing before then has no effect.
				if (adapter != null) {
					adapter.filter(text);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				// Runs before every edit, so image_flag is briefly 0 until onTextChanged sets it
				// from the new text.
				image_flag = 0;
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		// Assigned here as well as in load, so the URL is ready even if LoadItemCatogary is
		// started by another path.
		subcatogary_URL = GlobalVariable.url + "get_all_product.php";

		cd = new ConnectionDetector(getActivity());

		// Cart size shown at start is the length of the stored "item_id" array; an empty store
		// gives "0".
		String[] Array_id = GlobalVariable.loadArray("item_id", getActivity());
		ArrayList<String> purchase_product_id = new ArrayList<String>(
				Arrays.asList(Array_id));

		tv_cart_count.setText(String.valueOf(purchase_product_id.size()));

		String[] favority_id = GlobalVariable.loadArray("favority_item_id",
				getActivity());
		// This local list hides the favority_product_id field; it is used only to count stored
		// favourite ids.
		ArrayList<String> favority_product_id = new ArrayList<String>(
				Arrays.asList(favority_id));

		tv_favority_count.setText(String.valueOf(favority_product_id.size()));

		/*
		 * For check proper Internet connection
		 */

		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(getActivity(), "Internet Connection Error",
					"Please connect to working Internet connection", false);
			
		} else {
			// Load all products
			new load().execute();
		}

		// Only position 0 while not searching is the offer header; tapping it opens Offer, and
		// taps on any other row do nothing here.
		lv_item.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (image_flag == 0) {
					if (position == 0) {
						Intent ii = new Intent(getActivity(), Offer.class);
						startActivity(ii);
						
					}

				}
			}
		});

		return rootView;
	}

	/**
	 * Sends the POST, parses the "products" array into the fragment's parallel lists and the
	 * arraylist rows, then on the main thread installs the adapter and the toolbar listeners.
	 */
	public class LoadItemCatogary extends AsyncTask<String, String, String> {

		boolean failure = false;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// getActivity() is used for the dialog context, so the fragment must still be attached
			// when the task starts.
			p = new ProgressDialog(getActivity());
			p.setTitle("Please Wait...");
			p.setMessage("Item in progress ...");
			p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			p.setProgress(0);
			p.setMax(100);
			p.show();

		}

		/**
		 * Runs off the main thread and always returns null; any JSONException ends parsing with
		 * whatever rows were built before it, and the stack trace is printed.
		 */
		@Override
		public String doInBackground(String... args) {

			try {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				// getting product details by making HTTP request
				JSONObject json = jsonParser.makeHttpRequest(
						subcatogary_URL, "POST", params);

				// A null reply or a "success" value other than 1 leaves every list empty, so
				// onPostExecute shows the no-data text.
				if (json != null) {
					// json success tag
					int success = json.getInt(TAG_SUCCESS);
					if (success == 1) {
						// successfully received product details
						product = json.getJSONArray("products"); // JSON Array
						if (product != null) {
							// loop through all product nodes
							for (int i = 0; i < product.length(); i++) {
								JSONObject c = product.getJSONObject(i);

								item_name.add(c.getString("p_name"));
								itemkg.add(c.getString("pro_lg"));
								item_prodct_price.add(c.getString("p_o_price"));
								item_sell_price.add(c.getString("p_d_price"));
								// If either price is not a decimal number, BigDecimal throws, the
								// exception is swallowed, and nothing is added to item_save for
								// that product.
								try {
									// Reads index i back from the price lists, which is this
									// product's price only while the lists were empty when the
									// loop began.
									BigDecimal prodc_price = new BigDecimal(
											item_prodct_price.get(i));
									BigDecimal sell_price = new BigDecimal(
											item_sell_price.get(i));
									// The saving is the product price minus the selling price,
									// both parsed as numbers. For example "120" and "100" give
									// "20", and "120" and "99.50" give "20.50".
									BigDecimal save_price = prodc_price.subtract(sell_price);
									// toPlainString never uses exponent notation, so the saving is
									// stored as ordinary digits.
									item_save.add(save_price.toPlainString());
								} catch (Exception e) {
								}
								item_image.add(c.getString("path"));
								item_id.add(c.getString("p_id"));

							}
							// Second pass pairs the lists by index into rows in the order id,
							// name, kg, product price, sell price, saving, image, and reads
							// item_save at the same index as the others.
							for (int ii = 0; ii < item_name.size(); ii++) {

								AllProductSearch wp = new AllProductSearch(
										item_id.get(ii), item_name.get(ii),
										itemkg.get(ii), item_prodct_price
												.get(ii), item_sell_price
												.get(ii), item_save.get(ii),
										item_image.get(ii));
								// Binds all strings into an array
								arraylist.add(wp);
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
		 * After completing background task **
		 */
		@Override
		public void onPostExecute(String file_url) {
			// Dismisses whichever dialog p currently holds, which is the one this task's
			// onPreExecute created.
			if (p.isShowing()) {
				p.dismiss();
			}
			// updating UI from Background Thread

			if (item_id.isEmpty()) {

				// No product ids parsed means no adapter is created, so adapter stays null and the
				// search box has nothing to filter.
				tv_nodatafound.setVisibility(View.VISIBLE);
			} else {
				tv_nodatafound.setVisibility(View.GONE);
				// Passing arraylist makes it both the adapter's displayed list and the source of
				// its snapshot copy taken in the constructor.
				adapter = new Item_List_adapter(getActivity(),
						arraylist);
				lv_item.setAdapter(adapter);
			}

			// Turns on the ListView's own type-to-filter; the search box does not use it and goes
			// through adapter.filter instead.
			lv_item.setTextFilterEnabled(true);

			// These three toolbar listeners are attached only here, so until a product load
			// finishes, taps on the cart, request and favourite icons do nothing.
			iv_addcart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Uses the fragment's own loadArray, which reads the "cart_item" preferences
					// file, to see whether the cart holds any ids before opening Cart.
					String[] id_array = loadArray("item_id", getActivity());
					ArrayList<String> itemid = new ArrayList<String>(
							Arrays.asList(id_array));
					if (itemid.isEmpty()) {
						Toast.makeText(getActivity(),
								"Cart Is Empty, Add Some Item In Cart",
								Toast.LENGTH_LONG).show();
					} else {
						Intent ii = new Intent(getActivity(), Cart.class);
						startActivity(ii);
					}

				}
			});
			iv_request.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Reads "login" from the LOGIN preferences, falling back to the static field's
					// current value, and stores the result in that field.
					login = pref.getString("login", login);
					// Writes the "login12" entry and commits on every tap, before the login check.
					editor.putString("login12", "152");
					editor.commit();
					// Only the exact string "false" sends the user to Login, storing "false" again
					// first; any other stored value opens Request_New_Item.
					if (login.equals("false")) {
						Intent ii = new Intent(getActivity(), Login.class);
						editor.putString("login", "false");
						editor.commit();
						startActivity(ii);
					} else {
						Intent ii = new Intent(getActivity(),
								Request_New_Item.class);
						startActivity(ii);
					}

				}
			});
			iv_favority.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The favourites screen opens only when the stored "favority_item_id" array
					// has at least one entry; otherwise a toast is shown.
					String[] favority_id = GlobalVariable.loadArray(
							"favority_item_id", getActivity());
					ArrayList<String> favority_product_id = new ArrayList<String>(
							Arrays.asList(favority_id));

					if (favority_product_id.isEmpty()) {
						Toast.makeText(getActivity(), "No Favority Item",
								Toast.LENGTH_LONG).show();
					} else {
						Intent ii = new Intent(getActivity(), Favourity.class);
						startActivity(ii);
					}

				}
			});

		}
	}

    /**
     * Shows a dialog, assigns the URL and a new ConnectionDetector in the background step, then on
     * the main thread checks connectivity again and either alerts or starts LoadItemCatogary.
     */
    public class load extends AsyncTask<String, String, String>{

		boolean failure = false;

        /**
		 * Before starting background thread Show Progress Dialog
		 * */
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // This dialog is dismissed in onPostExecute just before LoadItemCatogary shows its
            // own, so the user sees two dialogs in turn.
            p = new ProgressDialog(getActivity());
			p.setTitle("Please Wait...");
			p.setMessage("Item in progress ...");
			p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			p.setProgress(0);
			p.setMax(20);
			p.show();

			
        }

        @Override
        public String doInBackground(String... strings){

            subcatogary_URL = GlobalVariable.url + "get_all_product.php";

			// getActivity() is called on the background thread here, so the fragment must stay
			// attached until this step runs.
			cd = new ConnectionDetector(getActivity());

            return null;
        }

        @Override
        public void onPostExecute(String file_url){
            if (p.isShowing()) {
				p.dismiss();
			}

            // Second connectivity check, made after the background step; only on success does the
            // real product request start.
            if (!cd.isConnectingToInternet()) {
    			// Internet Connection is not present
    			alert.showAlertDialog(getActivity(), "Internet Connection Error",
    					"Please connect to working Internet connection", false);
                
            } else {
    			// Load the product list
    			new LoadItemCatogary().execute();
            }
        }
    }

	/**
	 * Shows allproductsearch, the list it was given, and filters it from products, a copy taken at
	 * construction. With image_flag 0 row 0 is the header and row p shows product p - 1; with
	 * image_flag 1 row p shows product p. Add-to-cart and favourite clicks read and write the
	 * stored arrays through GlobalVariable.
	 */
	public class Item_List_adapter extends ArrayAdapter<AllProductSearch> {
		Activity context;
		/**
		 * Caches the views of one inflated row; stored as the row's tag so recycled rows skip
		 * findViewById.
		 */
		class ViewHolder {
			FrameLayout header;
			LinearLayout li_list_item;
			TextView tv_item_seelling_price,tv_item_quantity,tv_item_product_price,tv_item_save_money,tv_item_name,tv_item_weight;
			ImageView iv_item_favority,iv_item_add_cart,iv_item_plus,iv_item_minus,iv_item_image;
			
			ProgressBar progbar;
		}
		
		/**
		 * The ArrayAdapter superclass keeps the same list object as allproductsearch, while
		 * products gets a separate copy used as the filter source.
		 */
		public Item_List_adapter(Activity context, List<AllProductSearch> products) {
	        super(context, R.layout.list_item_kirana, products);
	        this.context = context;
	        this.allproductsearch = products;
	        this.products = new ArrayList<AllProductSearch>();
	        this.products.addAll(allproductsearch);
			// Reset to 0 each time an adapter is built; every add-to-cart click then adds one,
			// including repeated adds of the same product.
			GlobalVariable.cart_item_number = 0;
			
			GlobalVariable.initImageLoader(context);
			// Image options shared by every row: launcher icon while loading, for an empty URI and
			// on failure, with memory and disk caching and EXIF orientation applied.
			options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.ic_launcher)
							.showImageForEmptyUri(R.drawable.ic_launcher)
							.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
							.cacheOnDisk(true).considerExifParams(true)
							.build();
		}
		
	    // One extra row for the offer header while not searching
	    @Override
	    public int getCount() {
	    	// One extra row for the header while not searching: 10 products give 11 rows. While
	    	// searching only matches count: 3 names containing the query give 3 rows.
	    	if (image_flag == 0) {
	    		System.out.println("size "+allproductsearch.size());
	    		return allproductsearch.size() + 1;
	    	} else {
	    		System.out.println("size "+allproductsearch.size());
	    		return allproductsearch.size();
	    	}
	    }

	    @Override
	    public AllProductSearch getItem(int position) {
	        return null;
	    }

	    @Override
	    public long getItemId(int position) {
	        // The row id is the list position, so with the header shown the id is one more than
	        // the product's index.
	        return position;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	ViewHolder holder=null;
	        View view = convertView;
	        View rowView = view;
	        // reuse views
	        if (view == null) {
	            LayoutInflater inflater = (LayoutInflater) context
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            rowView = inflater.inflate(R.layout.list_item_kirana, parent, false);
	            // configure view holder
	            holder = new ViewHolder();
	            
				assert rowView != null;
				
	            holder.tv_item_seelling_price = (TextView) rowView.findViewById(R.id.tv_seeling_price);
	            
	            holder.tv_item_product_price = (TextView) rowView.findViewById(R.id.tv_product_price);
	            holder.tv_item_save_money = (TextView) rowView.findViewById(R.id.tv_save_money);
	            holder.tv_item_name = (TextView) rowView.findViewById(R.id.tv_item_name);
	            holder.tv_item_weight = (TextView) rowView.findViewById(R.id.tv_itemweight);
	            holder.tv_item_quantity = (TextView) rowView.findViewById(R.id.tv_item_quantity);
	            holder.iv_item_favority = (ImageView) rowView.findViewById(R.id.iv_add_favourity);
				holder.iv_item_add_cart = (ImageView) rowView.findViewById(R.id.iv_add_cart);
				holder.iv_item_plus = (ImageView) rowView.findViewById(R.id.iv_item_plus);
				holder.iv_item_minus = (ImageView) rowView.findViewById(R.id.iv_item_minus);
				holder.iv_item_image = (ImageView) rowView.findViewById(R.id.iv_item_image);
				holder.li_list_item = (LinearLayout) rowView.findViewById(R.id.li_list_item);
                holder.header = (FrameLayout) rowView.findViewById(R.id.header);
                holder.progbar = (ProgressBar) rowView.findViewById(R.id.progbar);
                // store holder with view
	            rowView.setTag(holder);
	            
	        } else {
	            holder = (ViewHolder) rowView.getTag();
	        }

	        if (image_flag == 0) {
	        	// Position 0 while not searching is the header row: the header frame is shown and
	        	// the product layout hidden in the same reused row view.
	        	if (position == 0) {
	        		if(image_flag == 0){
	        			holder.header.setVisibility(View.VISIBLE);
	        			holder.li_list_item.setVisibility(View.GONE);
	        			
	        			// Header values are written to the adapter's own fields each time row 0 is
	        			// bound; the minimum translation is the header height negated, so a 300 px
	        			// header gives -300.
	        			mSmoothInterpolator = new AccelerateDecelerateInterpolator();
	        			mHeaderHeight = context.getResources().getDimensionPixelSize(R.dimen.header_height);
	        			mMinHeaderTranslation = -mHeaderHeight ;

	        			mHeader = rowView.findViewById(R.id.header);
	        			
	        			mHeaderPicture = (KenBurnsView) rowView.findViewById(R.id.header_picture);
	        			mActionBarTitleColor = context.getResources().getColor(R.color.actionbar_title_color);
	        			mAlphaForegroundColorSpan = new AlphaForegroundColorSpan(mActionBarTitleColor);
	        		}else{
	        			holder.header.setVisibility(View.GONE);
	        			holder.li_list_item.setVisibility(View.GONE);
	        		}
	        	}else{
	        		holder.header.setVisibility(View.GONE);
	        		holder.li_list_item.setVisibility(View.VISIBLE);
					// Row positions are shifted by one for the header, so position 1 shows product
					// 0 and position 10 shows product 9.
					holder.tv_item_seelling_price
							.setText(""
									+ allproductsearch.get(position - 1)
											.getitemsellprice());
					holder.tv_item_product_price.setText(allproductsearch.get(position - 1)
							.getitemproductprice());
					holder.tv_item_save_money.setText("Save : "
							+ allproductsearch.get(position - 1)
									.getitemsave());
					holder.tv_item_name.setText(allproductsearch.get(position - 1).getname());
					holder.tv_item_weight.setText("Weight :" + allproductsearch.get(position - 1).getitemkg());
					// a row reused for another product starts again at quantity 1
					if (!allproductsearch.get(position - 1).getid().equals(holder.tv_item_quantity.getTag())) {
						holder.tv_item_quantity.setText("1");
						holder.tv_item_quantity.setTag(allproductsearch.get(position - 1).getid());
					}
					// Final copy of the holder so the anonymous listeners below can reach this
					// row's views.
					final ViewHolder holder1=holder;
					// Shows the launcher icon while loading, for an empty URI and on failure.
					// Images are cached in memory and on disk using the options built in the
					// constructor. The row spinner is shown when loading starts and hidden when it
					// completes or fails.
					ImageLoader
							.getInstance()
							.displayImage(
									allproductsearch.get(position - 1).getitemimage(),
									holder.iv_item_image, options,
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingStarted(
												String imageUri, View view) {
											holder1.progbar.setVisibility(View.VISIBLE);
										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
											holder1.progbar.setVisibility(View.GONE);
											switch (failReason.getType()) {
				
											default:
												break;
											}
										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											holder1.progbar.setVisibility(View.GONE);
										}
									});
					
										
					// Listeners are replaced on every bind, so a recycled row's buttons always act
					// on the product currently shown; any exception while attaching them is
					// swallowed.
					try {
						holder.iv_item_minus.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Quantity comes from the row's text each time, so the
										// value shown is the only per-row state.
										Quantity = Integer.parseInt(holder1.tv_item_quantity.getText()
												.toString());
	
										// The quantity never goes below 1 through this button: at
										// 1 a toast is shown, otherwise it drops by one, e.g. 3 to
										// 2.
										if (Quantity == 1) {
											Toast.makeText(context, "Minimum Quantity Must be 1",
													Toast.LENGTH_LONG).show();
										} else {
											Quantity = Quantity - 1;
	
											holder1.tv_item_quantity.setText(String.valueOf(Quantity));
	
										}
									}
								});
						// No upper limit: each tap parses the shown number and shows it plus one,
						// e.g. 2 to 3.
						holder.iv_item_plus.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Quantity = Integer.parseInt(holder1.tv_item_quantity.getText()
												.toString());
										Quantity = Quantity + 1;
	
										holder1.tv_item_quantity.setText(String.valueOf(Quantity));
	
									}
								});
						// Reloads the six cart arrays (item_id, item_quantity, item_image,
						// item_name, item_price, item_save), updates or appends this product at
						// one shared index, then saves all six back.
						holder.iv_item_add_cart
								.setOnClickListener(new OnClickListener() {
	
									@Override
									public void onClick(View v) {
	
										// initialize productId
										String[] Array_id = GlobalVariable
												.loadArray("item_id", context);
										purchase_product_id = new ArrayList<String>(
												Arrays.asList(Array_id));
	
										// initialize product Quantity
										String[] Array_quantity = GlobalVariable
												.loadArray("item_quantity", context);
										purchase_product_quantity = new ArrayList<String>(
												Arrays.asList(Array_quantity));
	
										// Picture
										String[] array_item_image = GlobalVariable
												.loadArray("item_image", context);
										purchase_product_image = new ArrayList<String>(
												Arrays.asList(array_item_image));
	
										// Name
										String[] array_item_name = GlobalVariable
												.loadArray("item_name", context);
										purchase_product_name = new ArrayList<String>(
												Arrays.asList(array_item_name));
	
										// Price
										String[] array_item_price = GlobalVariable
												.loadArray("item_price", context);
										purchase_product_price = new ArrayList<String>(
												Arrays.asList(array_item_price));
	
										// Save Price
										String[] array_save_prize = GlobalVariable
												.loadArray("item_save", context);
										purchase_product_save = new ArrayList<String>(
												Arrays.asList(array_save_prize));
	
										// initialize quantity value
	
										try {
											// If the shown text is not a number, quantity keeps
											// the value from the last successful parse in any row,
											// or 0 before the first.
											quantity = Integer
													.parseInt(holder1.tv_item_quantity.getText()
															.toString());
										} catch (Exception e1) {
	
										}
	
										GlobalVariable.cart_item_number = GlobalVariable.cart_item_number + 1;
	
										// For a product already in the cart every matching index
										// is overwritten, and the quantity is replaced, not added:
										// stored 2 with the row showing 3 becomes 3.
										if (purchase_product_id
												.contains(allproductsearch
														.get(position - 1)
														.getid())) {
	
											String id = allproductsearch.get(position - 1)
													.getid();
	
											for (int i = 0; i < purchase_product_id
													.size(); i++) {
												if (id.equals(purchase_product_id
														.get(i))) {
													purchase_product_id.set(
															i, allproductsearch
																	.get(position - 1)
																	.getid());
													purchase_product_quantity
															.set(i,
																	String.valueOf(quantity));
	
													purchase_product_price
															.set(i,
																	allproductsearch
																			.get(position - 1)
																			.getitemsellprice());
													purchase_product_image
															.set(i,
																	allproductsearch
																			.get(position - 1)
																			.getitemimage());
													purchase_product_name
															.set(i,
																	allproductsearch
																			.get(position - 1)
																			.getname());
													purchase_product_save
															.set(i,
																	allproductsearch
																			.get(position - 1)
																			.getitemsave());
	
												}
											}
	
										} else {
											// A new product is appended to the end of all six
											// lists, so it gets the same index in each stored
											// array.
											purchase_product_id
													.add(allproductsearch.get(position - 1)
															.getid());
											purchase_product_quantity.add(
													String.valueOf(quantity));
	
											purchase_product_price
													.add(allproductsearch.get(position - 1)
															.getitemsellprice());
	
											purchase_product_image
													.add(allproductsearch.get(position - 1)
															.getitemimage());
	
											purchase_product_name
													.add(allproductsearch.get(position - 1)
															.getname());
	
											purchase_product_save
													.add(allproductsearch.get(position - 1)
															.getitemsave());
	
										}
	
										// SAVE productId as String
	
										Array_id = new String[purchase_product_id
												.size()];
	
										// toArray fills the array sized to the list, which
										// saveArray then stores entry by entry under the key.
										Array_id = purchase_product_id
												.toArray(Array_id);
	
										// Each array is saved with a separate call; the cart
										// screen relies on the six keys sharing index positions.
										GlobalVariable.saveArray(Array_id,
												"item_id", context);
	
										// SAVE product quantity as String
										Array_quantity = new String[purchase_product_quantity
												.size()];
	
										Array_quantity = purchase_product_quantity
												.toArray(Array_quantity);
	
										GlobalVariable.saveArray(Array_quantity,
												"item_quantity", context);
	
										// SAVE product picture as String
	
										array_item_image = new String[purchase_product_image
												.size()];
	
										array_item_image = purchase_product_image
												.toArray(array_item_image);
	
										GlobalVariable.saveArray(array_item_image,
												"item_image", context);
	
										// SAVE product price as String
	
										array_item_price = new String[purchase_product_price
												.size()];
	
										array_item_price = purchase_product_price
												.toArray(array_item_price);
	
										GlobalVariable.saveArray(array_item_price,
												"item_price", context);
	
										// SAVE product name as String
	
										array_item_name = new String[purchase_product_name
												.size()];
	
										array_item_name = purchase_product_name
												.toArray(array_item_name);
	
										GlobalVariable.saveArray(array_item_name,
												"item_name", context);
	
										// SAVE save price as String
	
										String[] array_item_save_price = new String[purchase_product_save
												.size()];
	
										array_item_save_price = purchase_product_save
												.toArray(array_item_save_price);
	
										GlobalVariable.saveArray(
												array_item_save_price, "item_save",
												context);
	
										Toast.makeText(context, "Add Successfully",
												Toast.LENGTH_LONG).show();
										// The count shown is the number of distinct cart entries,
										// not the sum of quantities: two products with quantities
										// 3 and 1 show "2".
										tv_cart_count
												.setText(String.valueOf(
														purchase_product_id.size()));
									}
								});
	
						// Same reload, update-or-append and save pattern over seven favourite
						// keys; the sell price is stored as the price and the product price as the
						// MRP.
						holder.iv_item_favority
								.setOnClickListener(new OnClickListener() {
	
									@Override
									public void onClick(View v) {
	
										// productId
										String[] favority_id = GlobalVariable
												.loadArray("favority_item_id",
														context);
										favority_product_id = new ArrayList<String>(
												Arrays.asList(favority_id));
	
										// Debug log of how many favourite ids were loaded.
										Log.d("id",
												"" + favority_product_id.size());
	
										// Picture
										String[] favority_item_image = GlobalVariable
												.loadArray("favority_item_image",
														context);
										favority_product_image = new ArrayList<String>(
												Arrays.asList(favority_item_image));
	
										// Name
										String[] favority_item_name = GlobalVariable
												.loadArray("favority_item_name",
														context);
										favority_product_name = new ArrayList<String>(
												Arrays.asList(favority_item_name));
	
										// Price
										String[] favority_item_price = GlobalVariable
												.loadArray("favority_item_price",
														context);
										favority_product_price = new ArrayList<String>(
												Arrays.asList(favority_item_price));
	
										// Save Price
										String[] favority_save_prize = GlobalVariable
												.loadArray("favority_item_save",
														context);
										favority_product_save = new ArrayList<String>(
												Arrays.asList(favority_save_prize));
	
										// Product MRP
										String[] favority_item_mrp = GlobalVariable
												.loadArray("favority_item_mrp",
														context);
										favority_product_mrp = new ArrayList<String>(
												Arrays.asList(favority_item_mrp));
	
										// Product Kg
										String[] favority_item_kg = GlobalVariable
												.loadArray("favority_item_kg",
														context);
										favority_product_kg = new ArrayList<String>(
												Arrays.asList(favority_item_kg));
	
										Log.d("wdf " + favority_product_id.size(),
												allproductsearch.get(position - 1).getid());
	
										// An existing favourite has its details refreshed at its
										// index; the success toast below is shown in this branch
										// both for new and for existing entries.
										if (favority_product_id
												.contains(allproductsearch
														.get(position - 1)
														.getid())) {
	
											Log.d("1", "" + favority_product_id.size());
	
											String id = allproductsearch.get(position - 1)
													.getid();
	
											for (int i = 0; i < favority_product_id
													.size(); i++) {
												Log.d("2", "" + favority_product_id.size());
												if (id.equals(favority_product_id
														.get(i))) {
	
													favority_product_id.set(
															i, allproductsearch
																	.get(position - 1)
																	.getid());
	
													favority_product_price
															.set(i,
																	allproductsearch
																			.get(position - 1)
																			.getitemsellprice());
	
													favority_product_image
															.set(i,
																	allproductsearch
																			.get(position - 1)
																			.getitemimage());
	
													favority_product_name
															.set(i,
																	allproductsearch
																			.get(position - 1)
																			.getname());
	
													favority_product_save
															.set(i,
																	allproductsearch
																			.get(position - 1)
																			.getitemsave());
	
													favority_product_mrp
															.set(i,
																	allproductsearch
																			.get(position - 1)
																			.getitemproductprice());
	
													favority_product_kg
															.set(i,
																	allproductsearch
																			.get(position - 1)
																			.getitemkg());
	
												}
											}
	
										} else {
	
											favority_product_id
													.add(allproductsearch.get(position - 1)
															.getid());
	
											favority_product_price
													.add(allproductsearch.get(position - 1)
															.getitemsellprice());
	
											favority_product_image
													.add(allproductsearch.get(position - 1)
															.getitemimage());
	
											favority_product_name
													.add(allproductsearch.get(position - 1)
															.getname());
	
											favority_product_save
													.add(allproductsearch.get(position - 1)
															.getitemsave());
	
											favority_product_mrp
													.add(allproductsearch.get(position - 1)
															.getitemproductprice());
											favority_product_kg
													.add(allproductsearch.get(position - 1)
															.getitemkg());
	
										}
	
										// SAVE productId as String
	
										favority_id = new String[favority_product_id
												.size()];
	
										// Ids are saved first, then image, price, name, saving,
										// MRP and weight, each under its own favority_item_ key.
										favority_id = favority_product_id
												.toArray(favority_id);
	
										GlobalVariable.saveArray(favority_id,
												"favority_item_id", context);
	
										// SAVE product picture as String
	
										favority_item_image = new String[favority_product_image
												.size()];
	
										favority_item_image = favority_product_image
												.toArray(favority_item_image);
	
										GlobalVariable.saveArray(
												favority_item_image,
												"favority_item_image", context);
	
										// SAVE product price as String
	
										favority_item_price = new String[favority_product_price
												.size()];
	
										favority_item_price = favority_product_price
												.toArray(favority_item_price);
	
										GlobalVariable.saveArray(
												favority_item_price,
												"favority_item_price", context);
	
										// SAVE product name as String
	
										favority_item_name = new String[favority_product_name
												.size()];
	
										favority_item_name = favority_product_name
												.toArray(favority_item_name);
	
										GlobalVariable.saveArray(favority_item_name,
												"favority_item_name", context);
	
										// SAVE save price as String
	
										String[] favority_item_save_price = new String[favority_product_save
												.size()];
	
										favority_item_save_price = favority_product_save
												.toArray(favority_item_save_price);
	
										GlobalVariable.saveArray(
												favority_item_save_price,
												"favority_item_save", context);
	
										// SAVE product MRP as String
	
										favority_item_mrp = new String[favority_product_mrp
												.size()];
	
										favority_item_mrp = favority_product_mrp
												.toArray(favority_item_mrp);
	
										GlobalVariable.saveArray(favority_item_mrp,
												"favority_item_mrp", context);
										// SAVE product kg as String
	
										favority_item_kg = new String[favority_product_kg
												.size()];
	
										favority_item_kg = favority_product_kg
												.toArray(favority_item_kg);
	
										GlobalVariable.saveArray(favority_item_kg,
												"favority_item_kg", context);
	
										// In this header-mode branch the same toast appears
										// whether the product was added or already present.
										Toast.makeText(context,
												"Add to Favority Successfully",
												Toast.LENGTH_LONG).show();
										// Favourite count is the number of stored favourite ids
										// after this click.
										tv_favority_count
												.setText(String.valueOf(
														favority_product_id.size()));
									}
								});
					} catch (Exception e) {

					}
	        	}
	        } else {
	        	// Search mode has no header, so the row position indexes allproductsearch
	        	// directly: position 0 is the first match.
	        	holder.header.setVisibility(View.GONE);
	        	holder.li_list_item.setVisibility(View.VISIBLE);
	        	holder.tv_item_seelling_price
						.setText(""
								+ allproductsearch.get(position)
										.getitemsellprice());
				holder.tv_item_product_price.setText(allproductsearch.get(position)
						.getitemproductprice());
				holder.tv_item_save_money.setText("Save : "
						+ allproductsearch.get(position)
								.getitemsave());
				holder.tv_item_name.setText(allproductsearch.get(position).getname());
				holder.tv_item_weight.setText("Weight :" + allproductsearch.get(position).getitemkg());
				// The quantity text is tagged with the product id, so a recycled row keeps its
				// quantity when it shows the same product again and resets to 1 for a different
				// one.
				if (!allproductsearch.get(position).getid().equals(holder.tv_item_quantity.getTag())) {
					holder.tv_item_quantity.setText("1");
					holder.tv_item_quantity.setTag(allproductsearch.get(position).getid());
				}
				// Same image loading as header mode, with the spinner tied to this row's holder.
				final ViewHolder holder1=holder;
				ImageLoader
						.getInstance()
						.displayImage(
								allproductsearch.get(position).getitemimage(),
								holder.iv_item_image, options,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(
											String imageUri, View view) {
										holder1.progbar.setVisibility(View.VISIBLE);
									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
										holder1.progbar.setVisibility(View.GONE);
										switch (failReason.getType()) {
			
										default:
											break;
										}
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										holder1.progbar.setVisibility(View.GONE);
									}
								});
				
									
				try {
					// Minus and plus work as in header mode: the minimum is 1 and there is no
					// maximum.
					holder.iv_item_minus.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Quantity = Integer.parseInt(holder1.tv_item_quantity.getText()
											.toString());

									if (Quantity == 1) {
										Toast.makeText(context, "Minimum Quantity Must be 1",
												Toast.LENGTH_LONG).show();
									} else {
										Quantity = Quantity - 1;

										holder1.tv_item_quantity.setText(String.valueOf(Quantity));

									}
								}
							});
					holder.iv_item_plus.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Quantity = Integer.parseInt(holder1.tv_item_quantity.getText()
											.toString());
									Quantity = Quantity + 1;

									holder1.tv_item_quantity.setText(String.valueOf(Quantity));

								}
							});
					// Same cart update as header mode, indexing the product by position instead of
					// position - 1.
					holder.iv_item_add_cart
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									// initialize productId
									String[] Array_id = GlobalVariable
											.loadArray("item_id", context);
									purchase_product_id = new ArrayList<String>(
											Arrays.asList(Array_id));

									// initialize product Quantity
									String[] Array_quantity = GlobalVariable
											.loadArray("item_quantity", context);
									purchase_product_quantity = new ArrayList<String>(
											Arrays.asList(Array_quantity));

									// Picture
									String[] array_item_image = GlobalVariable
											.loadArray("item_image", context);
									purchase_product_image = new ArrayList<String>(
											Arrays.asList(array_item_image));

									// Name
									String[] array_item_name = GlobalVariable
											.loadArray("item_name", context);
									purchase_product_name = new ArrayList<String>(
											Arrays.asList(array_item_name));

									// Price
									String[] array_item_price = GlobalVariable
											.loadArray("item_price", context);
									purchase_product_price = new ArrayList<String>(
											Arrays.asList(array_item_price));

									// Save Price
									String[] array_save_prize = GlobalVariable
											.loadArray("item_save", context);
									purchase_product_save = new ArrayList<String>(
											Arrays.asList(array_save_prize));

									// initialize quantity value

									try {
										// A non-numeric quantity leaves quantity at its previous
										// value, as in header mode.
										quantity = Integer
												.parseInt(holder1.tv_item_quantity.getText()
														.toString());
									} catch (Exception e1) {

									}

									GlobalVariable.cart_item_number = GlobalVariable.cart_item_number + 1;

									// An existing cart entry is overwritten with the current
									// quantity and details; a new one is appended to all six
									// lists.
									if (purchase_product_id
											.contains(allproductsearch
													.get(position)
													.getid())) {

										String id = allproductsearch.get(position)
												.getid();

										for (int i = 0; i < purchase_product_id
												.size(); i++) {
											if (id.equals(purchase_product_id
													.get(i))) {
												purchase_product_id.set(
														i, allproductsearch
																.get(position)
																.getid());
												purchase_product_quantity
														.set(i,
																String.valueOf(quantity));

												purchase_product_price
														.set(i,
																allproductsearch
																		.get(position)
																		.getitemsellprice());
												purchase_product_image
														.set(i,
																allproductsearch
																		.get(position)
																		.getitemimage());
												purchase_product_name
														.set(i,
																allproductsearch
																		.get(position)
																		.getname());
												purchase_product_save
														.set(i,
																allproductsearch
																		.get(position)
																		.getitemsave());

											}
										}

									} else {
										purchase_product_id
												.add(allproductsearch.get(position)
														.getid());
										purchase_product_quantity.add(
												String.valueOf(quantity));

										purchase_product_price
												.add(allproductsearch.get(position)
														.getitemsellprice());

										purchase_product_image
												.add(allproductsearch.get(position)
														.getitemimage());

										purchase_product_name
												.add(allproductsearch.get(position)
														.getname());

										purchase_product_save
												.add(allproductsearch.get(position)
														.getitemsave());

									}

									// SAVE productId as String

									Array_id = new String[purchase_product_id
											.size()];

									// Arrays are rebuilt from the updated lists and saved under
									// the same six keys the header-mode handler uses.
									Array_id = purchase_product_id
											.toArray(Array_id);

									GlobalVariable.saveArray(Array_id,
											"item_id", context);

									// SAVE product quantity as String
									Array_quantity = new String[purchase_product_quantity
											.size()];

									Array_quantity = purchase_product_quantity
											.toArray(Array_quantity);

									GlobalVariable.saveArray(Array_quantity,
											"item_quantity", context);

									// SAVE product picture as String

									array_item_image = new String[purchase_product_image
											.size()];

									array_item_image = purchase_product_image
											.toArray(array_item_image);

									GlobalVariable.saveArray(array_item_image,
											"item_image", context);

									// SAVE product price as String

									array_item_price = new String[purchase_product_price
											.size()];

									array_item_price = purchase_product_price
											.toArray(array_item_price);

									GlobalVariable.saveArray(array_item_price,
											"item_price", context);

									// SAVE product name as String

									array_item_name = new String[purchase_product_name
											.size()];

									array_item_name = purchase_product_name
											.toArray(array_item_name);

									GlobalVariable.saveArray(array_item_name,
											"item_name", context);

									// SAVE save price as String

									String[] array_item_save_price = new String[purchase_product_save
											.size()];

									array_item_save_price = purchase_product_save
											.toArray(array_item_save_price);

									GlobalVariable.saveArray(
											array_item_save_price, "item_save",
											context);

									Toast.makeText(context, "Add Successfully",
											Toast.LENGTH_LONG).show();
									// Count text is refreshed from the updated id list, not
									// reloaded from storage.
									tv_cart_count
											.setText(String.valueOf(
													purchase_product_id.size()));
								}
							});

					// Favourite handler for search mode: same seven keys and fields as header
					// mode.
					holder.iv_item_favority
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									// productId
									String[] favority_id = GlobalVariable
											.loadArray("favority_item_id",
													context);
									favority_product_id = new ArrayList<String>(
											Arrays.asList(favority_id));

									// Picture
									String[] favority_item_image = GlobalVariable
											.loadArray("favority_item_image",
													context);
									favority_product_image = new ArrayList<String>(
											Arrays.asList(favority_item_image));

									// Name
									String[] favority_item_name = GlobalVariable
											.loadArray("favority_item_name",
													context);
									favority_product_name = new ArrayList<String>(
											Arrays.asList(favority_item_name));

									// Price
									String[] favority_item_price = GlobalVariable
											.loadArray("favority_item_price",
													context);
									favority_product_price = new ArrayList<String>(
											Arrays.asList(favority_item_price));

									// Save Price
									String[] favority_save_prize = GlobalVariable
											.loadArray("favority_item_save",
													context);
									favority_product_save = new ArrayList<String>(
											Arrays.asList(favority_save_prize));

									// MRP
									String[] favority_item_mrp = GlobalVariable
											.loadArray("favority_item_mrp",
													context);
									favority_product_mrp = new ArrayList<String>(
											Arrays.asList(favority_item_mrp));

									// Product Kg
									String[] favority_item_kg = GlobalVariable
											.loadArray("favority_item_kg",
													context);
									favority_product_kg = new ArrayList<String>(
											Arrays.asList(favority_item_kg));

									Log.d("id_update "
											+ favority_product_id.size(),
											allproductsearch.get(position).getid());

									// In search mode an existing favourite is refreshed and
									// reported with "Already Add", while a new one is appended and
									// reported as added.
									if (favority_product_id
											.contains(allproductsearch.get(position)
													.getid())) {

										Log.d("1", "" + favority_product_id.size());

										String id = allproductsearch.get(position)
												.getid();

										for (int i = 0; i < favority_product_id
												.size(); i++) {
											Log.d("2", "" + favority_product_id.size());
											if (id.equals(favority_product_id
													.get(i))) {

												favority_product_id.set(
														i, allproductsearch.get(
																position).getid());
												favority_product_price
														.set(i,
																allproductsearch.get(
																		position)
																		.getitemsellprice());
												favority_product_image
														.set(i,
																allproductsearch.get(
																		position)
																		.getitemimage());
												favority_product_name
														.set(i,
																allproductsearch.get(
																		position)
																		.getname());
												favority_product_save
														.set(i,
																allproductsearch.get(
																		position)
																		.getitemsave());
												favority_product_mrp
														.set(i,
																allproductsearch.get(
																		position)
																		.getitemproductprice());
												favority_product_kg.set(i,
														allproductsearch.get(position)
																.getitemkg());
											}
										}

										Toast.makeText(context, "Already Add",
												Toast.LENGTH_LONG).show();

									} else {

										favority_product_id
												.add(allproductsearch.get(position)
														.getid());

										favority_product_price
												.add(allproductsearch.get(position)
														.getitemsellprice());

										favority_product_image
												.add(allproductsearch.get(position)
														.getitemimage());

										favority_product_name
												.add(allproductsearch.get(position)
														.getname());

										favority_product_save
												.add(allproductsearch.get(position)
														.getitemsave());

										favority_product_mrp
												.add(allproductsearch.get(position)
														.getitemproductprice());
										favority_product_kg
												.add(allproductsearch.get(position)
														.getitemkg());

										Toast.makeText(
												context,
												"Add to Favority Successfully",
												Toast.LENGTH_LONG).show();

									}

									// SAVE productId as String

									favority_id = new String[favority_product_id
											.size()];

									// The favourite arrays are saved whichever branch ran, so an
									// existing entry's refreshed details are stored too.
									favority_id = favority_product_id
											.toArray(favority_id);

									GlobalVariable.saveArray(favority_id,
											"favority_item_id", context);

									// SAVE product picture as String

									favority_item_image = new String[favority_product_image
											.size()];

									favority_item_image = favority_product_image
											.toArray(favority_item_image);

									GlobalVariable.saveArray(favority_item_image,
											"favority_item_image", context);

									// SAVE product price as String

									favority_item_price = new String[favority_product_price
											.size()];

									favority_item_price = favority_product_price
											.toArray(favority_item_price);

									GlobalVariable.saveArray(favority_item_price,
											"favority_item_price", context);

									// SAVE product name as String

									favority_item_name = new String[favority_product_name
											.size()];

									favority_item_name = favority_product_name
											.toArray(favority_item_name);

									GlobalVariable.saveArray(favority_item_name,
											"favority_item_name", context);

									// SAVE save price as String

									String[] favority_item_save_price = new String[favority_product_save
											.size()];

									favority_item_save_price = favority_product_save
											.toArray(favority_item_save_price);

									GlobalVariable.saveArray(
											favority_item_save_price,
											"favority_item_save", context);

									// SAVE product MRP as String

									favority_item_mrp = new String[favority_product_mrp
											.size()];

									favority_item_mrp = favority_product_mrp
											.toArray(favority_item_mrp);

									GlobalVariable.saveArray(favority_item_mrp,
											"favority_item_mrp", context);

									// SAVE product kg as String

									favority_item_kg = new String[favority_product_kg
											.size()];

									favority_item_kg = favority_product_kg
											.toArray(favority_item_kg);

									GlobalVariable.saveArray(favority_item_kg,
											"favority_item_kg", context);

									// Count comes from the updated favourite id list.
									tv_favority_count
											.setText(String.valueOf(
													favority_product_id.size()));

								}
							});
				} catch (Exception e) {

				}
			}
	        // The same row view serves header and product rows; visibility alone decides which
	        // part shows.
	        return rowView;
	    }

		/**
		 * These adapter fields share names with fragment fields and hide them inside the adapter,
		 * so the header setup in getView writes these and not the fragment's.
		 */
		private int mActionBarHeight;

		private int mHeaderHeight;

		private View mHeader;

		private KenBurnsView mHeaderPicture;

		private ListView mListView;

		private SpannableString mSpannableString;

		private int mActionBarTitleColor;

		private AccelerateDecelerateInterpolator mSmoothInterpolator;

		private AlphaForegroundColorSpan mAlphaForegroundColorSpan;

		private View mPlaceHolderView;

		private int mMinHeaderTranslation;

		/**
		 * Built once in the constructor and passed to every displayImage call.
		 */
		DisplayImageOptions options;
		
		private TypedValue mTypedValue = new TypedValue();

	    /**
	     * The very list passed to the constructor, the fragment's arraylist; filter clears and
	     * refills it, so arraylist changes with every search.
	     */
	    private List<AllProductSearch> allproductsearch = null;
	    
	    /**
	     * One value for all rows' add-to-cart listeners; holds the last quantity parsed by any of
	     * them.
	     */
	    int quantity;
	    /**
	     * The purchase lists are replaced from storage at the start of each add-to-cart click, so
	     * they hold no data between clicks.
	     */
	    ArrayList<String> purchase_product_id = new ArrayList<String>();
		ArrayList<String> purchase_product_quantity = new ArrayList<String>();
		ArrayList<String> purchase_product_price = new ArrayList<String>();
		ArrayList<String> purchase_product_image = new ArrayList<String>();
		ArrayList<String> purchase_product_name = new ArrayList<String>();
		ArrayList<String> purchase_product_save = new ArrayList<String>();
		
		/**
		 * Shared by every row's plus and minus listeners; each click parses it fresh from the row
		 * text before using it.
		 */
		int Quantity;
	    AllProductSearch product;
	    /**
	     * Snapshot of every row taken at construction; filter reads from it, so clearing the
	     * displayed list loses nothing.
	     */
	    List<AllProductSearch> products;
		/**
		 * Lowercases the query with the default locale, clears the displayed list, then refills it
		 * with all rows for an empty query or with rows whose lowercased name contains it: "Rice"
		 * matches "Basmati rice". getCount then reads image_flag for the new row count.
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			System.out.print("ttttttttttt"+products.toString());
			allproductsearch.clear();
			if (charText.length() == 0) {
				allproductsearch.addAll(products);
			} else {
				for (AllProductSearch wp : products) {
					if (wp.getname().toLowerCase(Locale.getDefault())
							.contains(charText)) {
						allproductsearch.add(wp);
					}
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public void add(AllProductSearch product) {
			// super.add appends to the displayed list; adding to products as well keeps the new
			// row after the next filter.
			super.add(product);
			products.add(product);
			notifyDataSetChanged();
		}

		@Override
		public void remove(AllProductSearch product) {
			// Removed from both the displayed list and the filter source, so a later filter does
			// not bring the row back.
			super.remove(product);
			products.remove(product);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Adds the entries of the main menu resource to the options menu.
		super.onCreateOptionsMenu(menu, inflater);
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.main, menu);

	}

	@Override
	public void onResume() {
		
		 // Sets the title on the activity and its action bar; getActionBar() must return a bar
		 // here or this line throws.
		 getActivity().setTitle(R.string.app_name);
		  getActivity().getActionBar().setTitle(R.string.app_name);
		super.onResume();
	}

	/**
	 * Reads the "cart_item" preferences file: the length comes from "<name>_size", 0 when missing,
	 * giving an empty array, and entry i from "<name>_<i>", null when missing. With item_id_size 2
	 * it reads item_id_0 and item_id_1.
	 */
	public String[] loadArray(String arrayName, Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences(
				"cart_item", Context.MODE_PRIVATE);
		int size = prefs.getInt(arrayName + "_size", 0);
		String array[] = new String[size];
		for (int i = 0; i < size; i++)
			array[i] = prefs.getString(arrayName + "_" + i, null);
		return array;
	}

	/**
	 * Writes the length and each entry, then commits synchronously and returns whether the write
	 * succeeded. Entries past a smaller new length stay stored but are never read, since loadArray
	 * stops at the saved size.
	 */
	public static boolean saveArray(String[] array, String arrayName,
			Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences(
				"cart_item", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(arrayName + "_size", array.length);
		for (int i = 0; i < array.length; i++)
			editor.putString(arrayName + "_" + i, array[i]);
		return editor.commit();
	}

	/**
	 * Runs every time the fragment becomes visible, after onCreateView, so the counts shown are
	 * refreshed from storage, for example after returning from the cart or favourites screen.
	 */
	@Override
	public void onStart() {

		super.onStart();

		String[] Array_id = GlobalVariable.loadArray("item_id", getActivity());
		ArrayList<String> purchase_product_id = new ArrayList<String>(
				Arrays.asList(Array_id));

		// Cart count is the stored "item_id" array length read through GlobalVariable.
		tv_cart_count.setText(String.valueOf(purchase_product_id.size()));

		String[] favority_id = GlobalVariable.loadArray("favority_item_id",
				getActivity());
		ArrayList<String> favority_product_id = new ArrayList<String>(
				Arrays.asList(favority_id));
		// Favourite count is the stored "favority_item_id" array length, read the same way.
		tv_favority_count.setText(String.valueOf(favority_product_id.size()));
	}

	
}
