/*
 * Shows the products of one category or subcategory as a list fetched from the server, with a
 * search box, per-row quantity controls and buttons that add a product to the cart or to the
 * favourites. onCreateView reads the arguments, builds the request URL and, when a connection is
 * present, starts LoadItemCatogary. Its background step parses the JSON reply into parallel lists
 * and then into AllProductSearch objects, and its post step hands them to Item_List_adapter. The
 * fragment and the adapter share image_flag: the search watcher sets it, and getCount and getView
 * read it to decide whether a header row sits above the products. Cart and favourites are kept as
 * parallel string arrays saved through GlobalVariable, read afresh and written back on each add,
 * and the count badges are refreshed from them in onCreateView, onStart and after each add.
 */
package com.elrinex.kiranastore;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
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
import org.json.JSONObject;

public class Categary_wise_product extends Fragment {
	ListView lv_item;
	ImageView iv_addcart, iv_favority, iv_request;
	String maincatogary, subcatogary_URL;
	EditText edittext_search;
	/**
	 * Parallel lists filled by doInBackground, where index i of every list describes the same
	 * product; the second loop there joins them by that index into arraylist.
	 */
	ArrayList<String> item_name = new ArrayList<String>();
	ArrayList<String> itemkg = new ArrayList<String>();
	ArrayList<String> item_prodct_price = new ArrayList<String>();
	ArrayList<String> item_sell_price = new ArrayList<String>();
	ArrayList<String> item_save = new ArrayList<String>();
	ArrayList<String> item_image = new ArrayList<String>();
	ArrayList<String> item_id = new ArrayList<String>();
	Item_List_adapter adapter;
	ProgressDialog p;
	JSONArray product;
	TextView tv_nodatafound, tv_cart_count, tv_favority_count;
	String catogory_flag;
	/**
	 * 0 while the search box is empty and 1 while it holds text. Only when it is 0 does getCount
	 * add a header row and getView shift product indexes down by one.
	 */
	int image_flag = 0;
	ConnectionDetector cd;
	private TypedValue mTypedValue = new TypedValue();
	JSONParser jsonParser = new JSONParser();
	private static final String TAG_SUCCESS = "success";
	AlertDialogManager alert = new AlertDialogManager();
	String sub_id, main_id;
	/**
	 * Products built from the parallel lists. The adapter keeps this same list as its shown data
	 * and filter clears and refills it in place, so during a search it holds only the matches,
	 * while the adapter's own copy keeps the full set.
	 */
	ArrayList<AllProductSearch> arraylist = new ArrayList<AllProductSearch>();
	private ListView mListView;
	private KenBurnsView mHeaderPicture;
	private AlphaForegroundColorSpan mAlphaForegroundColorSpan;
	private AccelerateDecelerateInterpolator mSmoothInterpolator;
	private SpannableString mSpannableString;
	private View mHeader;
	private int mActionBarTitleColor;
	private View mPlaceHolderView;
	private int mHeaderHeight;
	private int mMinHeaderTranslation;
	private int mActionBarHeight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The arguments must carry flag and main_id. Flag "1" lists the whole main category by
		// sending sub_id "0", and flag "2" narrows it to the sub_id argument; any other flag
		// leaves sub_id as it was, which is null on first creation.
		String flag = getArguments().getString("flag");
		final View rootView = inflater.inflate(R.layout.fragment_home,
				container, false);

		main_id = getArguments().getString("main_id");
		tv_nodatafound = (TextView) rootView.findViewById(R.id.tv_nodatafound);
		lv_item = (ListView) rootView.findViewById(R.id.listview);
		iv_addcart = (ImageView) rootView.findViewById(R.id.iv_addtocart);
		iv_request = (ImageView) rootView.findViewById(R.id.iv_request);
		iv_favority = (ImageView) rootView.findViewById(R.id.iv_favority);
		edittext_search = (EditText) rootView.findViewById(R.id.et_search);
		tv_cart_count = (TextView) rootView.findViewById(R.id.tv_cart_count);
		tv_favority_count = (TextView) rootView.findViewById(R.id.tv_favority_count);

		// The cart badge shows how many product ids are saved under item_id, so three saved ids
		// show 3; the favourite badge below does the same for favority_item_id.
		String[] Array_id = GlobalVariable.loadArray("item_id", getActivity());
		ArrayList<String> purchase_product_id = new ArrayList<String>(
				Arrays.asList(Array_id));
		tv_cart_count.setText(String.valueOf(purchase_product_id.size()));

		String[] favority_id = GlobalVariable.loadArray("favority_item_id",
				getActivity());
		ArrayList<String> favority_product_id = new ArrayList<String>(
				Arrays.asList(favority_id));
		tv_favority_count.setText(String.valueOf(favority_product_id.size()));

		if (flag.equals("1")) {
			sub_id = "0";
		} else if (flag.equals("2")) {
			sub_id = getArguments().getString("sub_id");
		}

		// With main_id 5 and flag "1" the URL ends in
		// get_all_product.php?p_cat_id=5&&p_subcat_id=0. The ids are concatenated as given, with
		// no encoding.
		subcatogary_URL = GlobalVariable.url
				+ "get_all_product.php?p_cat_id=" + main_id + "&&p_subcat_id="
				+ sub_id;
		// The list is filtered on each change of the text. The flag is reset to 0 before each
		// change and then set from the new length, so getCount and getView already use the new
		// header rule when filter calls notifyDataSetChanged. Before the first load finishes,
		// adapter is null and typing only updates the flag.
		edittext_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String text = edittext_search.getText().toString();
				if (text.length() == 0) {
					image_flag = 0;
				} else {
					image_flag = 1;
				}
				if (adapter != null) {
					adapter.filter(text);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				image_flag = 0;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		cd = new ConnectionDetector(getActivity());
		// Without a connection only an alert is shown and no load starts. The list and the no-data
		// text keep their layout state, and the cart, request and favourite buttons get no click
		// listeners, because those are set in onPostExecute.
		if (!cd.isConnectingToInternet()) {

			alert.showAlertDialog(getActivity(), "Internet Connection Error",
					"Please connect to working Internet connection", false);

		} else {

			new LoadItemCatogary().execute();
		}

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Code to replace current content fragment with new one.
	 * 
	 * @param fragment
	 *            the new fragment.
	 * @param tag
	 *            the new fragment tag.
	 */
	public void switchContent(Fragment fragment, String tag) {
		// Popping the back stack one entry at a time until it is empty leaves the new fragment as
		// the only screen. HomeFragment is not put on the back stack and any other fragment is, so
		// back from another fragment pops that transaction. A null fragment still empties the back
		// stack but shows nothing new.
		FragmentManager fragmentManager = getFragmentManager();
		while (fragmentManager.popBackStackImmediate());
		if (fragment != null) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.replace(R.id.frame_container, fragment, tag);
			if (!(fragment instanceof HomeFragment)) {
				transaction.addToBackStack(tag);
			}

			transaction.commit();
		}
	}

	@Override
	public void onResume() {

		getActivity().setTitle(R.string.app_name);
		getActivity().getActionBar().setTitle(R.string.app_name);

		super.onResume();

		// Making the root view focusable in touch mode and requesting focus lets it receive key
		// events. The listener set below can then catch the back key while this fragment is shown.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();

		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;

				// Only ACTION_UP is handled, so one press of back starts MainActivity once rather
				// than once for the down event and once for the up event. Returning true consumes
				// the key so the default back handling does not run as well.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Intent i = new Intent(getActivity(), MainActivity.class);
						startActivity(i);
						flag = true;

					}

				}

				return flag;
			}
		});

	}

	/**
	 * Reads an array stored in the cart_item preferences as a size entry plus one entry per index.
	 * With item_id_size 2 it returns the values of item_id_0 and item_id_1. A missing size gives
	 * an empty array, and a missing element stays null.
	 */
	public String[] loadArray(String arrayName, Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("cart_item", Context.MODE_PRIVATE);
		int size = prefs.getInt(arrayName + "_size", 0);
		String array[] = new String[size];
		for (int i = 0; i < size; i++)
			array[i] = prefs.getString(arrayName + "_" + i, null);
		return array;

	}

	@Override
	public void onStart() {
		// Runs each time the fragment becomes visible again, for example after another activity
		// started from here is closed, so the badges show what is saved at that moment rather than
		// what was saved when the view was created.
		super.onStart();
		String[] Array_id = GlobalVariable.loadArray("item_id", getActivity());
		ArrayList<String> purchase_product_id = new ArrayList<String>(
				Arrays.asList(Array_id));
		tv_cart_count.setText(String.valueOf(purchase_product_id.size()));
		
		String[] favority_id = GlobalVariable.loadArray("favority_item_id",
				getActivity());
		ArrayList<String> favority_product_id = new ArrayList<String>(
				Arrays.asList(favority_id));
		tv_favority_count.setText(String.valueOf(favority_product_id.size()));

	}

	/**
	 * Binds products to rows of list_item_kirana. It keeps two lists: allproductsearch, the list
	 * it was given and shows, and products, a copy of the full set that filter rebuilds the shown
	 * list from. The cart and favourite lists are instance fields, but each click reloads them
	 * from storage before use.
	 */
	public class Item_List_adapter extends ArrayAdapter<AllProductSearch> {
		AllProductSearch product;
		Activity context;
		private KenBurnsView mHeaderPicture;
		private View mHeader;
		private View mPlaceHolderView;
		private AccelerateDecelerateInterpolator mSmoothInterpolator;
		private int mHeaderHeight;
		private int mMinHeaderTranslation;
		private int mActionBarTitleColor;

		private AlphaForegroundColorSpan mAlphaForegroundColorSpan;
		private SpannableString mSpannableString;
		private int mActionBarHeight;
		private TypedValue mTypedValue = new TypedValue();
		private ListView mListView;
		private List<AllProductSearch> allproductsearch = null;

		DisplayImageOptions options;
		ArrayList<String> purchase_product_id = new ArrayList<String>();
		ArrayList<String> purchase_product_quantity = new ArrayList<String>();
		ArrayList<String> purchase_product_price = new ArrayList<String>();
		ArrayList<String> purchase_product_image = new ArrayList<String>();
		ArrayList<String> purchase_product_name = new ArrayList<String>();
		ArrayList<String> purchase_product_save = new ArrayList<String>();
		ArrayList<String> favority_product_id = new ArrayList<String>();
		ArrayList<String> favority_product_quantity = new ArrayList<String>();
		ArrayList<String> favority_product_price = new ArrayList<String>();
		ArrayList<String> favority_product_image = new ArrayList<String>();
		ArrayList<String> favority_product_name = new ArrayList<String>();
		ArrayList<String> favority_product_save = new ArrayList<String>();
		ArrayList<String> favority_product_mrp = new ArrayList<String>();
		ArrayList<String> favority_product_kg = new ArrayList<String>();
		/**
		 * Quantity is shared by the plus and minus listeners of every row, and quantity by every
		 * add-to-cart listener. Each click first re-reads the row's text; quantity keeps its
		 * previous value when that text does not parse.
		 */
		int Quantity;
		int quantity;

		private List<AllProductSearch> products;

		public Item_List_adapter(Activity context,
				List<AllProductSearch> allproductsearch) {
			// The given list becomes the ArrayAdapter's data, and products takes a separate copy
			// of its elements, so clearing the shown list during a search does not lose any
			// product. cart_item_number starts again at 0 for each new adapter.
			super(context, R.layout.list_item_kirana, allproductsearch);
			this.context = context;
			this.allproductsearch = allproductsearch;
			products = new ArrayList<AllProductSearch>();
			this.products.addAll(allproductsearch);
			GlobalVariable.cart_item_number = 0;
			GlobalVariable.initImageLoader(context);
			// Rows show ic_launcher while an image loads, when the path is empty and when loading
			// fails. Images are cached in memory and on disk, so scrolling back to a row does not
			// fetch its image again.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true).build();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// LayoutInflater requires context to inflate the view
			View v = convertView;

			final ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so the view lookups below
			// run only when a row is inflated.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list_item_kirana, parent, false);

				holder = new ViewHolder();
				assert v != null;
				holder.tv_item_seelling_price = (TextView) v
						.findViewById(R.id.tv_seeling_price);
				holder.tv_item_product_price = (TextView) v
						.findViewById(R.id.tv_product_price);
				holder.tv_item_save_money = (TextView) v
						.findViewById(R.id.tv_save_money);
				holder.tv_item_name = (TextView) v.findViewById(R.id.tv_item_name);
				holder.tv_item_weight = (TextView) v
						.findViewById(R.id.tv_itemweight);
				holder.tv_item_quantity = (TextView) v
						.findViewById(R.id.tv_item_quantity);
				holder.iv_item_favority = (ImageView) v
						.findViewById(R.id.iv_add_favourity);
				holder.iv_item_add_cart = (ImageView) v
						.findViewById(R.id.iv_add_cart);
				holder.iv_item_plus = (ImageView) v.findViewById(R.id.iv_item_plus);
				holder.iv_item_minus = (ImageView) v.findViewById(R.id.iv_item_minus);
				holder.iv_item_image = (ImageView) v.findViewById(R.id.iv_item_image);
				holder.li_list_item = (LinearLayout) v.findViewById(R.id.li_list_item);
				holder.header = (FrameLayout) v.findViewById(R.id.header);
				holder.progbar = (ProgressBar) v.findViewById(R.id.progbar);

				v.setTag(holder);

			}

			else {
				holder = (ViewHolder) v.getTag();

			}
			// With three products getCount is 4, position 0 is the header, and positions 1 to 3
			// show products 0 to 2, which is why every lookup below uses position - 1.
			if (image_flag == 0) {
				// without a search the first row is the header picture
				if (position == 0) {
					if (image_flag == 0) {
						holder.header.setVisibility(View.VISIBLE);
						holder.li_list_item.setVisibility(View.GONE);
						// The header row hides the product layout and binds no product. It only
						// stores the header height, the translation limit, the picture view and
						// the title colour span in adapter fields.
						mSmoothInterpolator = new AccelerateDecelerateInterpolator();
						mHeaderHeight = context.getResources().getDimensionPixelSize(
								R.dimen.header_height);
						mMinHeaderTranslation = -mHeaderHeight;
						mHeader = v.findViewById(R.id.header);
						mHeaderPicture = (KenBurnsView) v
								.findViewById(R.id.header_picture);
						mActionBarTitleColor = context.getResources().getColor(
								R.color.actionbar_title_color);
						mAlphaForegroundColorSpan = new AlphaForegroundColorSpan(
								mActionBarTitleColor);
					} else {
						holder.header.setVisibility(View.GONE);
						holder.li_list_item.setVisibility(View.GONE);

					}

				} else {

					// Both visibilities are set on each bind because a recycled view may last have
					// been used for the header row.
					holder.header.setVisibility(View.GONE);
					holder.li_list_item.setVisibility(View.VISIBLE);
					holder.tv_item_seelling_price
							.setText(""
									+ allproductsearch.get(position - 1).getitemsellprice());
					holder.tv_item_product_price.setText(allproductsearch.get(
							position - 1).getitemproductprice());
					holder.tv_item_save_money.setText("Save : "
							+ allproductsearch.get(position - 1).getitemsave());
					holder.tv_item_name
							.setText(allproductsearch.get(position - 1).getname());
					holder.tv_item_weight.setText("Weight :"
							+ allproductsearch.get(position - 1).getitemkg());
					// a row reused for another product starts again at quantity 1
					if (!allproductsearch.get(position - 1).getid().equals(holder.tv_item_quantity.getTag())) {
						holder.tv_item_quantity.setText("1");
						// The tag holds the id of the product whose quantity the text shows. When
						// a view is rebound to the same product with no other product shown in
						// between, a chosen count such as 4 stays 4.
						holder.tv_item_quantity.setTag(allproductsearch.get(position - 1).getid());
					}

					// The listener captures this row's holder, so the progress bar it shows and
					// hides is the one in the view being bound.
					ImageLoader.getInstance().displayImage(
							allproductsearch.get(position - 1).getitemimage(),
							holder.iv_item_image, options,
							new SimpleImageLoadingListener() {
								// The progress bar is shown while the image loads and hidden when
								// loading completes or fails.
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									holder.progbar.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									holder.progbar.setVisibility(View.GONE);
									switch (failReason.getType()) {

										default:
											break;
									}
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									holder.progbar.setVisibility(View.GONE);
								}
							});

					// set item quantity
					try {

						// Listeners are set anew on each bind, replacing those of the product the
						// recycled view showed before. Each one captures position, so a click acts
						// on the product bound last. Minus stops at 1: "3" becomes "2", while "1"
						// only shows a toast.
						holder.iv_item_minus.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								Quantity = Integer.parseInt(holder.tv_item_quantity.getText()
										.toString());
								if (Quantity == 1) {
									Toast.makeText(context,
											"Minimum Quantity Must be 1",
											Toast.LENGTH_LONG).show();
								} else {
									Quantity--;

									holder.tv_item_quantity
											.setText(String.valueOf(Quantity));
								}

							}
						});

						// Plus has no upper limit; "3" becomes "4".
						holder.iv_item_plus.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Quantity = Integer.parseInt(holder.tv_item_quantity.getText()
										.toString());
								Quantity++;
								holder.tv_item_quantity
										.setText(String.valueOf(Quantity));
							}
						});

						holder.iv_item_add_cart
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The six cart arrays are read from storage on each click,
										// so changes made since the row was bound are seen. Index
										// i of each array belongs to the same cart line, and the
										// branches below keep that by setting or adding at the
										// same index in all six.
										String[] Array_id = GlobalVariable.loadArray(
												"item_id", context);
										purchase_product_id = new ArrayList<String>(
												Arrays.asList(Array_id));

										String[] Array_quantity = GlobalVariable
												.loadArray("item_quantity", context);

										purchase_product_quantity = new ArrayList<String>(
												Arrays.asList(Array_quantity));

										String[] array_item_image = GlobalVariable
												.loadArray("item_image", context);
										purchase_product_image = new ArrayList<String>(
												Arrays.asList(array_item_image));

										String[] array_item_name = GlobalVariable
												.loadArray("item_name", context);
										purchase_product_name = new ArrayList<String>(
												Arrays.asList(array_item_name));

										String[] array_item_price = GlobalVariable
												.loadArray("item_price", context);
										purchase_product_price = new ArrayList<String>(
												Arrays.asList(array_item_price));

										String[] array_save_prize = GlobalVariable
												.loadArray("item_save", context);
										purchase_product_save = new ArrayList<String>(
												Arrays.asList(array_save_prize));

										// If the quantity text does not parse, quantity keeps the
										// value from the adapter's previous add.
										try {
											quantity = Integer
													.parseInt(holder.tv_item_quantity
															.getText().toString());
										} catch (Exception e) {

										}

										// cart_item_number counts add clicks since this adapter
										// was created, including re-adds of a product already in
										// the cart, so it can differ from the number of saved ids.
										GlobalVariable.cart_item_number++;
										// A product already in the cart has its line overwritten
										// with the current quantity and data instead of getting a
										// second line. With ids [A, B] and 3 chosen for B, the
										// quantity at index 1 becomes "3" and the cart still has
										// two lines.
										if (purchase_product_id
												.contains(allproductsearch
														.get(position - 1).getid())) {
											String id = allproductsearch.get(
													position - 1).getid();
											for (int i = 0; i < purchase_product_id
													.size(); i++) {
												if (id.equals(purchase_product_id
														.get(i))) {
													purchase_product_id.set(
															i,
															allproductsearch.get(position - 1)
																	.getid());
													purchase_product_quantity.set(
															i,
															String.valueOf(quantity));
													purchase_product_price
															.set(i,
																	allproductsearch
																			.get(position - 1)
																			.getitemsellprice());
													purchase_product_image.set(i,
															allproductsearch.get(position - 1)
																	.getitemimage());
													purchase_product_name.set(
															i,
															allproductsearch
																	.get(position - 1)
																	.getname());
													purchase_product_save.set(
															i,
															allproductsearch
																	.get(position - 1)
																	.getitemsave());
												}
											}
										}

										else {
											purchase_product_id
													.add(allproductsearch.get(
															position - 1).getid());
											purchase_product_quantity
													.add(String.valueOf(quantity));
											purchase_product_price
													.add(allproductsearch.get(
															position - 1)
															.getitemsellprice());
											purchase_product_image
													.add(allproductsearch.get(
															position - 1)
															.getitemimage());
											purchase_product_name
													.add(allproductsearch.get(
															position - 1).getname());
											purchase_product_save
													.add(allproductsearch.get(
															position - 1)
															.getitemsave());
										}
										// Each list is turned back into an array of its own size
										// and saved under its key, replacing the stored array. The
										// badge then shows the number of lines, so re-adding a
										// product leaves the count unchanged.
										Array_id = new String[purchase_product_id
												.size()];
										Array_id = purchase_product_id
												.toArray(Array_id);
										GlobalVariable.saveArray(Array_id,
												"item_id", context);

										Array_quantity = new String[purchase_product_quantity
												.size()];
										Array_quantity = purchase_product_quantity
												.toArray(Array_quantity);
										GlobalVariable.saveArray(Array_quantity,
												"item_quantity", context);

										array_item_image = new String[purchase_product_image
												.size()];
										array_item_image = purchase_product_image
												.toArray(array_item_image);
										GlobalVariable.saveArray(array_item_image,
												"item_image", context);

										array_item_price = new String[purchase_product_price
												.size()];
										array_item_price = purchase_product_price
												.toArray(array_item_price);
										GlobalVariable.saveArray(array_item_price,
												"item_price", context);

										array_item_name = new String[purchase_product_name
												.size()];
										array_item_name = purchase_product_name
												.toArray(array_item_name);
										GlobalVariable.saveArray(array_item_name,
												"item_name", context);

										String[] array_item_save_price = new String[purchase_product_save
												.size()];
										array_item_save_price = purchase_product_save
												.toArray(array_item_save_price);
										GlobalVariable.saveArray(array_item_save_price,
												"item_save", context);

										Toast.makeText(context,
												"Add Successfully",
												Toast.LENGTH_LONG).show();
										tv_cart_count.setText(String.valueOf(purchase_product_id.size()));

									}
								});

						holder.iv_item_favority
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Favourites use seven parallel arrays: they have no
										// quantity, but they add the original price (saved as mrp)
										// and the weight. They are reloaded here for the same
										// reason as the cart arrays.
										String[] favority_id = GlobalVariable
												.loadArray("favority_item_id",
														context);
										favority_product_id = new ArrayList<String>(
												Arrays.asList(favority_id));

										Log.d("id", String.valueOf(favority_product_id.size()));

										String[] favority_item_image = GlobalVariable
												.loadArray("favority_item_image",
														context);
										favority_product_image = new ArrayList<String>(
												Arrays.asList(favority_item_image));

										String[] favority_item_name = GlobalVariable
												.loadArray("favority_item_name",
														context);
										favority_product_name = new ArrayList<String>(
												Arrays.asList(favority_item_name));

										String[] favority_item_price = GlobalVariable
												.loadArray("favority_item_price",
														context);
										favority_product_price = new ArrayList<String>(
												Arrays.asList(favority_item_price));

										String[] favority_save_prize = GlobalVariable
												.loadArray("favority_item_save",
														context);
										favority_product_save = new ArrayList<String>(
												Arrays.asList(favority_save_prize));

										String[] favority_item_mrp = GlobalVariable
												.loadArray("favority_item_mrp",
														context);
										favority_product_mrp = new ArrayList<String>(
												Arrays.asList(favority_item_mrp));

										String[] favority_item_kg = GlobalVariable
												.loadArray("favority_item_kg",
														context);
										favority_product_kg = new ArrayList<String>(
												Arrays.asList(favority_item_kg));

										Log.d("wdf "
												+ favority_product_id.size(),
												allproductsearch.get(position - 1)
														.getid());

										// An existing favourite has its fields refreshed at its
										// index, and a new one is appended to all seven lists. In
										// this header-mode handler both cases end with the same
										// success toast.
										if (favority_product_id
												.contains(allproductsearch
														.get(position - 1).getid())) {
											Log.d("1",
													String.valueOf(favority_product_id.size()));
											String id = allproductsearch.get(
													position - 1).getid();
											for (int i = 0; i < favority_product_id
													.size(); i++) {
												Log.d("2",
														String.valueOf(favority_product_id.size()));
												if (id.equals(favority_product_id
														.get(i))) {

													favority_product_id
															.set(i,
																	allproductsearch
																			.get(position - 1)
																			.getid());
													favority_product_price.set(
															i,
															allproductsearch
																	.get(position - 1)
																	.getitemsellprice());
													favority_product_image.set(
															i,
															allproductsearch
																	.get(position - 1)
																	.getitemimage());
													favority_product_name.set(
															i,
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
										}

										else {

											favority_product_id
													.add(allproductsearch.get(
															position - 1).getid());
											favority_product_price
													.add(allproductsearch.get(
															position - 1)
															.getitemsellprice());
											favority_product_image
													.add(allproductsearch.get(
															position - 1)
															.getitemimage());
											favority_product_name
													.add(allproductsearch.get(
															position - 1).getname());
											favority_product_save
													.add(allproductsearch.get(
															position - 1)
															.getitemsave());
											favority_product_mrp
													.add(allproductsearch.get(
															position - 1)
															.getitemproductprice());
											favority_product_kg
													.add(allproductsearch.get(
															position - 1)
															.getitemkg());
										}
										// Each of the seven lists is written back as an array of
										// its own size, whether an entry was refreshed or
										// appended.
										favority_id = new String[favority_product_id
												.size()];
										favority_id = favority_product_id
												.toArray(favority_id);
										GlobalVariable.saveArray(favority_id,
												"favority_item_id", context);

										favority_item_image = new String[favority_product_image
												.size()];
										favority_item_image = favority_product_image
												.toArray(favority_item_image);
										GlobalVariable.saveArray(
												favority_item_image,
												"favority_item_image", context);

										favority_item_price = new String[favority_product_price
												.size()];
										favority_item_price = favority_product_price
												.toArray(favority_item_price);
										GlobalVariable.saveArray(
												favority_item_price,
												"favority_item_price", context);

										favority_item_name = new String[favority_product_name
												.size()];
										favority_item_name = favority_product_name
												.toArray(favority_item_name);
										GlobalVariable.saveArray(
												favority_item_name,
												"favority_item_name", context);

										String[] favority_item_save_price = new String[favority_product_save
												.size()];
										favority_item_save_price = favority_product_save
												.toArray(favority_item_save_price);
										GlobalVariable.saveArray(
												favority_item_save_price,
												"favority_item_save", context);

										favority_item_mrp = new String[favority_product_mrp
												.size()];
										favority_item_mrp = favority_product_mrp
												.toArray(favority_item_mrp);
										GlobalVariable.saveArray(
												favority_item_mrp,
												"favority_item_mrp", context);

										favority_item_kg = new String[favority_product_kg
												.size()];
										favority_item_kg = favority_product_kg
												.toArray(favority_item_kg);
										GlobalVariable.saveArray(favority_item_kg,
												"favority_item_kg", context);

										Toast.makeText(context,
												"Add to Favority Successfully",
												Toast.LENGTH_LONG).show();
										tv_favority_count.setText(String.valueOf(favority_product_id.size()));

									}
								});

					}

					catch (Exception e) {
					}

				}
			}

			else {
				// While searching there is no header row, so position p shows product p directly;
				// with two matches getCount is 2 and positions 0 and 1 show them. The binding and
				// listeners below repeat the header-mode ones using that index.
				holder.header.setVisibility(View.GONE);
				holder.li_list_item.setVisibility(View.VISIBLE);
				holder.tv_item_seelling_price
						.setText("" + allproductsearch.get(position).getitemsellprice());
				holder.tv_item_product_price.setText(allproductsearch.get(position)
						.getitemproductprice());
				holder.tv_item_save_money.setText("Save : "
						+ allproductsearch.get(position).getitemsave());
				holder.tv_item_name.setText(allproductsearch.get(position).getname());
				holder.tv_item_weight.setText("Weight :"
						+ allproductsearch.get(position).getitemkg());
				if (!allproductsearch.get(position).getid().equals(holder.tv_item_quantity.getTag())) {
					holder.tv_item_quantity.setText("1");
					holder.tv_item_quantity.setTag(allproductsearch.get(position).getid());
				}

				ImageLoader.getInstance().displayImage(
						allproductsearch.get(position).getitemimage(),
						holder.iv_item_image, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								holder.progbar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								holder.progbar.setVisibility(View.GONE);
								switch (failReason.getType()) {

									default:
										break;
								}
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								holder.progbar.setVisibility(View.GONE);
							}
						});

				// set item quantity
				try {

					holder.iv_item_minus.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Quantity = Integer.parseInt(holder.tv_item_quantity.getText()
									.toString());
							if (Quantity == 1) {
								Toast.makeText(context, "Minimum Quantity Must be 1",
										Toast.LENGTH_LONG).show();
							} else {
								Quantity--;

								holder.tv_item_quantity
										.setText(String.valueOf(Quantity));
							}

						}
					});

					holder.iv_item_plus.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Quantity = Integer.parseInt(holder.tv_item_quantity.getText()
									.toString());
							Quantity++;
							holder.tv_item_quantity.setText(String.valueOf(Quantity));
						}
					});

					holder.iv_item_add_cart.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String[] Array_id = GlobalVariable.loadArray("item_id",
									context);
							purchase_product_id = new ArrayList<String>(
									Arrays.asList(Array_id));

							String[] Array_quantity = GlobalVariable.loadArray(
									"item_quantity", context);

							purchase_product_quantity = new ArrayList<String>(
									Arrays.asList(Array_quantity));

							String[] array_item_image = GlobalVariable.loadArray(
									"item_image", context);
							purchase_product_image = new ArrayList<String>(
									Arrays.asList(array_item_image));

							String[] array_item_name = GlobalVariable.loadArray(
									"item_name", context);
							purchase_product_name = new ArrayList<String>(
									Arrays.asList(array_item_name));

							String[] array_item_price = GlobalVariable.loadArray(
									"item_price", context);
							purchase_product_price = new ArrayList<String>(
									Arrays.asList(array_item_price));

							String[] array_save_prize = GlobalVariable.loadArray(
									"item_save", context);
							purchase_product_save = new ArrayList<String>(
									Arrays.asList(array_save_prize));

							try {
								quantity = Integer.parseInt(holder.tv_item_quantity.getText()
										.toString());
							} catch (Exception e) {

							}

							GlobalVariable.cart_item_number++;
							if (purchase_product_id.contains(allproductsearch.get(
									position).getid())) {
								String id = allproductsearch.get(position).getid();
								for (int i = 0; i < purchase_product_id.size(); i++) {
									if (id.equals(purchase_product_id.get(i))) {
										purchase_product_id.set(i, allproductsearch
												.get(position).getid());
										purchase_product_quantity.set(i,
												String.valueOf(quantity));
										purchase_product_price
												.set(i, allproductsearch.get(position)
														.getitemsellprice());
										purchase_product_image
												.set(i, allproductsearch.get(position)
														.getitemimage());
										purchase_product_name.set(i, allproductsearch
												.get(position).getname());
										purchase_product_save.set(i, allproductsearch
												.get(position).getitemsave());
									}
								}
							}

							else {
								purchase_product_id.add(allproductsearch.get(
										position).getid());
								purchase_product_quantity.add(String.valueOf(quantity));
								purchase_product_price
										.add(allproductsearch.get(position)
												.getitemsellprice());
								purchase_product_image.add(allproductsearch.get(
										position).getitemimage());
								purchase_product_name
										.add(allproductsearch.get(position).getname());
								purchase_product_save.add(allproductsearch.get(
										position).getitemsave());
							}
							Array_id = new String[purchase_product_id.size()];
							Array_id = purchase_product_id
									.toArray(Array_id);
							GlobalVariable.saveArray(Array_id, "item_id", context);

							Array_quantity = new String[purchase_product_quantity
									.size()];
							Array_quantity = purchase_product_quantity
									.toArray(Array_quantity);
							GlobalVariable.saveArray(Array_quantity,
									"item_quantity", context);

							array_item_image = new String[purchase_product_image
									.size()];
							array_item_image = purchase_product_image
									.toArray(array_item_image);
							GlobalVariable.saveArray(array_item_image, "item_image",
									context);

							array_item_price = new String[purchase_product_price
									.size()];
							array_item_price = purchase_product_price
									.toArray(array_item_price);
							GlobalVariable.saveArray(array_item_price, "item_price",
									context);

							array_item_name = new String[purchase_product_name
									.size()];
							array_item_name = purchase_product_name
									.toArray(array_item_name);
							GlobalVariable.saveArray(array_item_name, "item_name",
									context);

							String[] array_item_save_price = new String[purchase_product_save
									.size()];
							array_item_save_price = purchase_product_save
									.toArray(array_item_save_price);
							GlobalVariable.saveArray(array_item_save_price,
									"item_save", context);

							Toast.makeText(context, "Add Successfully",
									Toast.LENGTH_LONG).show();
							tv_cart_count.setText(String.valueOf(purchase_product_id.size()));

						}
					});

					holder.iv_item_favority.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String[] favority_id = GlobalVariable.loadArray(
									"favority_item_id", context);
							favority_product_id = new ArrayList<String>(
									Arrays.asList(favority_id));

							
							String[] favority_item_image = GlobalVariable
									.loadArray("favority_item_image", context);
							favority_product_image = new ArrayList<String>(
									Arrays.asList(favority_item_image));

							String[] favority_item_name = GlobalVariable
									.loadArray("favority_item_name", context);
							favority_product_name = new ArrayList<String>(
									Arrays.asList(favority_item_name));

							String[] favority_item_price = GlobalVariable
									.loadArray("favority_item_price", context);
							favority_product_price = new ArrayList<String>(
									Arrays.asList(favority_item_price));

							String[] favority_save_prize = GlobalVariable
									.loadArray("favority_item_save", context);
							favority_product_save = new ArrayList<String>(
									Arrays.asList(favority_save_prize));

							String[] favority_item_mrp = GlobalVariable.loadArray(
									"favority_item_mrp", context);
							favority_product_mrp = new ArrayList<String>(
									Arrays.asList(favority_item_mrp));

							String[] favority_item_kg = GlobalVariable.loadArray(
									"favority_item_kg", context);
							favority_product_kg = new ArrayList<String>(
									Arrays.asList(favority_item_kg));

							Log.d("id_update "
									+ favority_product_id.size(),
									allproductsearch.get(position).getid());

							// Unlike the header-mode handler, an existing favourite here is
							// refreshed and reported with an "Already Add" toast, and only a new
							// one gets the success toast.
							if (favority_product_id.contains(allproductsearch.get(
									position).getid())) {
								Log.d("1", String.valueOf(favority_product_id.size()));
								String id = allproductsearch.get(position).getid();
								for (int i = 0; i < favority_product_id.size(); i++) {
									Log.d("2",
											String.valueOf(favority_product_id.size()));
									if (id.equals(favority_product_id.get(i))) {

										favority_product_id.set(i, allproductsearch
												.get(position).getid());
										favority_product_price.set(i,
												allproductsearch.get(position)
														.getitemsellprice());
										favority_product_image.set(i,
												allproductsearch.get(position)
														.getitemimage());
										favority_product_name.set(i,
												allproductsearch.get(position)
														.getname());
										favority_product_save.set(i,
												allproductsearch.get(position)
														.getitemsave());
										favority_product_mrp
												.set(i, allproductsearch.get(position)
														.getitemproductprice());
										favority_product_kg.set(i, allproductsearch
												.get(position).getitemkg());
									}

								}
								Toast.makeText(context, "Already Add", Toast.LENGTH_LONG).show();
							}

							else {

								favority_product_id.add(allproductsearch.get(position)
										.getid());
								favority_product_price.add(allproductsearch.get(
										position).getitemsellprice());
								favority_product_image.add(allproductsearch.get(
										position).getitemimage());
								favority_product_name.add(allproductsearch.get(
										position).getname());
								favority_product_save.add(allproductsearch.get(
										position).getitemsave());
								favority_product_mrp.add(allproductsearch.get(
										position).getitemproductprice());
								favority_product_kg.add(allproductsearch
								.get(position).getitemkg());
								Toast.makeText(context, "Add to Favority Successfully",
										Toast.LENGTH_LONG).show();
							}
							
							favority_id = new String[favority_product_id.size()];
							favority_id = favority_product_id
									.toArray(favority_id);
							GlobalVariable.saveArray(favority_id,
									"favority_item_id", context);

							favority_item_image = new String[favority_product_image
									.size()];
							favority_item_image = favority_product_image
									.toArray(favority_item_image);
							GlobalVariable.saveArray(favority_item_image,
									"favority_item_image", context);

							favority_item_price = new String[favority_product_price
									.size()];
							favority_item_price = favority_product_price
									.toArray(favority_item_price);
							GlobalVariable.saveArray(favority_item_price,
									"favority_item_price", context);

							favority_item_name = new String[favority_product_name
									.size()];
							favority_item_name = favority_product_name
									.toArray(favority_item_name);
							GlobalVariable.saveArray(favority_item_name,
									"favority_item_name", context);

							String[] favority_item_save_price = new String[favority_product_save
									.size()];
							favority_item_save_price = favority_product_save
									.toArray(favority_item_save_price);
							GlobalVariable.saveArray(favority_item_save_price,
									"favority_item_save", context);

							favority_item_mrp = new String[favority_product_mrp
									.size()];
							favority_item_mrp = favority_product_mrp
									.toArray(favority_item_mrp);
							GlobalVariable.saveArray(favority_item_mrp,
									"favority_item_mrp", context);

							favority_item_kg = new String[favority_product_kg
									.size()];
							favority_item_kg = favority_product_kg
									.toArray(favority_item_kg);
							GlobalVariable.saveArray(favority_item_kg,
									"favority_item_kg", context);

							tv_favority_count.setText(String.valueOf(favority_product_id.size()));

						}
					});

				} catch (Exception e) {
				}
			}

			return v;
		}

		// Filter the shown products by name
		public void filter(String charText) {
			// The text and each name are both lowercased with the default locale, so the match
			// ignores case: "RI" shows Rice and Rice Flour but not Sugar. The shown list is
			// cleared and refilled from products, so an empty text brings back every product in
			// its original order.
			charText = charText.toLowerCase(Locale.getDefault());
			System.out.print("ttttttttttt" + products.toString());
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
			// notifyDataSetChanged makes the list call getCount again, which by then uses the
			// image_flag already set by the search watcher.
			notifyDataSetChanged();
		}

		@Override
		public AllProductSearch getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are the positions themselves.
			return position;
		}

		@Override
		public void add(AllProductSearch object) {
			// add and remove change both the shown list and the full copy, so a later filter still
			// sees the change.
			super.add(object);
			products.add(object);
			notifyDataSetChanged();
		}

		@Override
		public void remove(AllProductSearch object) {
			super.remove(object);
			products.remove(object);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			int count_length;
			// one extra row for the header while not searching
			if (image_flag == 0) {
				// With five products this returns 6 while the search box is empty and 5 while it
				// holds text.
				System.out.println("size " + allproductsearch.size());
				count_length = allproductsearch.size() + 1;

			} else {
				System.out.println("size " + allproductsearch.size());
				count_length = allproductsearch.size();
			}

			return count_length;
		}

		/**
		 * Holds the views of one inflated row, so getView looks them up once and reuses them
		 * through the view's tag.
		 */
		class ViewHolder {
			TextView tv_item_seelling_price, tv_item_product_price,
					tv_item_save_money, tv_item_name, tv_item_weight,
					tv_item_quantity;

			ImageView iv_item_favority, iv_item_add_cart, iv_item_plus,
					iv_item_minus, iv_item_image;
			LinearLayout li_list_item;
			FrameLayout header;
			ProgressBar progbar;

		}

	}

	/**
	 * Loads the product list in three steps: onPreExecute shows a spinner and empties the lists on
	 * the UI thread, doInBackground requests and parses on a worker thread, and onPostExecute
	 * shows the result and wires the header buttons on the UI thread. It returns no value; results
	 * travel through the fragment's fields.
	 */
	public class LoadItemCatogary extends AsyncTask<String, String, String> {
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			p = new ProgressDialog(getActivity());
			p.setTitle("Please Wait...");
			p.setMessage("Item in progress ...");
			p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			p.setProgress(0);
			p.setMax(20);
			p.show();
			// A view made again for this fragment loads the products anew
			item_name.clear();
			itemkg.clear();
			item_prodct_price.clear();
			item_sell_price.clear();
			item_save.clear();
			item_image.clear();
			item_id.clear();
			arraylist.clear();
		}

		@Override
		public String doInBackground(String... args) {
			int success;
			try {
				// The request is sent with POST and no body parameters, because the ids are
				// already in the URL query.
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				JSONObject json = jsonParser.makeHttpRequest(subcatogary_URL,
						"POST", params);

				// Only success 1 fills the lists. Any other success value leaves them empty, and
				// onPostExecute then shows the no-data text.
				success = json.getInt(TAG_SUCCESS);
				if (success == 1) {
					product = json.getJSONArray("products");
					// Each product object must have p_name, pro_lg, p_o_price, p_d_price, path and
					// p_id. getString throws on a missing key, which ends parsing at that product
					// through the outer catch.
					for (int i = 0; i < product.length(); i++) {
						JSONObject c = product.getJSONObject(i);
						item_name.add(c.getString("p_name"));
						itemkg.add(c.getString("pro_lg"));
						item_prodct_price.add(c.getString("p_o_price"));
						item_sell_price.add(c.getString("p_d_price"));

						try {
							BigDecimal prodc_price = new BigDecimal(item_prodct_price
									.get(i));
							BigDecimal sell_price = new BigDecimal(item_sell_price
									.get(i));
							// The saving is the original price minus the selling price, so "120"
							// and "100" give "20", and "120" and "99.50" give "20.50". It is added
							// only when both prices parse as numbers.
							BigDecimal save_price = prodc_price.subtract(sell_price);
							item_save.add(save_price.toPlainString());
						} catch (Exception e) {

						}

						item_image.add(c.getString("path"));
						item_id.add(c.getString("p_id"));

					}
					// The products are built in the order the server listed them.
					for (int ii = 0; ii < item_name.size(); ii++) {
						AllProductSearch wp = new AllProductSearch(
								item_id.get(ii), item_name.get(ii),
								itemkg.get(ii), item_prodct_price.get(ii),
								item_sell_price.get(ii), item_save.get(ii),
								item_image.get(ii));
						arraylist.add(wp);
					}
					return null;
				}
			} catch (Exception e) {
				// no answer from the server, or not the answer expected
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(String file_url) {
			if (p.isShowing()) {
				p.dismiss();
			}

			// item_id gets one entry per parsed product, so its emptiness decides between the
			// no-data text and the list.
			if (item_id.isEmpty()) {
				tv_nodatafound.setVisibility(View.VISIBLE);
				lv_item.setVisibility(View.GONE);
			} else {
				tv_nodatafound.setVisibility(View.GONE);
				lv_item.setVisibility(View.VISIBLE);
				// The adapter is built on arraylist itself, so the adapter's filter edits this
				// fragment field directly.
				adapter = new Item_List_adapter(getActivity(), arraylist);
			lv_item.setAdapter(adapter);
			}
			

			// The header buttons get their listeners only here, after a load has run.
			iv_addcart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The cart check reads item_id through this fragment's own loadArray from the
					// cart_item preferences, while the badges and the adapter use
					// GlobalVariable.loadArray. The cart screen opens only when at least one id is
					// saved.
					String[] id_array = loadArray("item_id", getActivity());
					ArrayList<String> itemid = new ArrayList<String>(
							Arrays.asList(id_array));

					if (itemid.isEmpty()) {
						Toast.makeText(getActivity(), "Cart Is Empty",
								Toast.LENGTH_LONG).show();
					} else {

						Intent ii = new Intent(getActivity(), Cart.class);
						startActivity(ii);
					}
				}
			});

			iv_request.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Requesting a new item needs no saved state, so this button opens its screen
					// on every click.
					Intent ii = new Intent(getActivity(), Request_New_Item.class);
					startActivity(ii);
				}
			});

			iv_favority.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String[] favority_id = GlobalVariable.loadArray(
							"favority_item_id", getActivity());
					ArrayList<String> favority_product_id = new ArrayList<String>(
							Arrays.asList(favority_id));

					// Favourites open only when at least one favourite id is saved; otherwise a
					// toast says there are none.
					if (favority_product_id.isEmpty()) {
						Toast.makeText(getActivity(),
								"No Favority Item", Toast.LENGTH_LONG).show();
					} else {

						Intent ii = new Intent(getActivity(), Favourity.class);
						startActivity(ii);
					}
				}
			});

		}
	}

}
