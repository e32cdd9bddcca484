/*
 * Shows the server's current offer products in a list and lets the user put each one, with a
 * chosen quantity, into a cart kept in SharedPreferences. On creation the activity shows the cart
 * size and starts LoadOffer. LoadOffer fetches the offers with an HTTP GET on a background thread
 * and appends each product's fields to parallel string lists. When the task finishes, it wires the
 * cart and request buttons and hands those same lists to favority_adapter, which draws one row per
 * product. Each row's add button reads the six cart arrays through loadArray, inserts or updates
 * the product, and writes them back through saveArray.
 */
package com.elrinex.kiranastore.favority;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinex.kiranastore.Cart;
import com.elrinex.kiranastore.GlobalVariable;
import com.elrinex.kiranastore.JSONParser;
import com.elrinex.kiranastore.R;
import com.elrinex.kiranastore.Request_New_Item;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Offer extends Activity {

	ListView lv_favorityitem;

	favority_adapter adapter;
	ImageView  iv_request,iv_addcart;
	TextView tv_cart_count;
	// Progress Dialog
	ProgressDialog pDialog;

	// Creating JSON Parser object
	JSONParser jsonParser = new JSONParser();

    /**
     * Apart from offer_item_save, which gets an entry only when both prices parse as numbers, each
     * of these lists gets one entry per product, in the order of the reply. They start empty and
     * only LoadOffer fills them, and it is started once, from onCreate.
     */
    ArrayList<String> offer_item_name = new ArrayList<>();
    ArrayList<String> offer_itemkg = new ArrayList<>();
	ArrayList<String> offer_item_prodct_price = new ArrayList<>();

	/**
	 * The sell price is what each row shows as its price and what the add button stores as
	 * item_price; the product price is shown as the second price.
	 */
	ArrayList<String> offer_item_sell_price = new ArrayList<>();
	ArrayList<String> offer_item_save = new ArrayList<>();

	ArrayList<String> offer_item_id = new ArrayList<>();
	ArrayList<String> offer_item_image = new ArrayList<>();

	// url to get all offer products
	static String offer_url= GlobalVariable.url+ "get_all_offer_product.php";

	/**
	 * Key of the integer in the server reply. Only the value 1 leads to reading the products
	 * array; any other value leaves every list empty.
	 */
	private static final String TAG_SUCCESS = "success";

	// products JSONArray
	JSONArray product = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favority);
		ActionBar bar=getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2E55D7")));


		// The badge counts entries of the saved item_id array. An add from a row here updates an
		// existing id instead of appending it, so the badge counts products, not quantities.
		String [] Array_id= GlobalVariable.loadArray("item_id",this);
		ArrayList<String> purchase_product_id=new ArrayList<String>(Arrays.asList(Array_id));
		tv_cart_count=(TextView)findViewById(R.id.tv_cart_fav_count);
		tv_cart_count.setText(purchase_product_id.size() + "");
		lv_favorityitem=(ListView)findViewById(R.id.lv_favoritylist);
		iv_addcart=(ImageView)findViewById(R.id.iv_addtocart);
		iv_request=(ImageView)findViewById(R.id.iv_request);






		// Loading runs off the main thread, and the list and both toolbar buttons are set up only
		// in onPostExecute. Until the reply is handled, the buttons have no click listener.
		new LoadOffer().execute();

    }

	/**
	 * Reads an array in the layout saveArray writes to the cart_item preferences: the length under
	 * name_size and each element under name_0, name_1 and so on. A name never saved has size 0 and
	 * gives an empty array, and a missing element key gives null at that index.
	 */
	public String[] loadArray(String arrayName, Context mContext)
	{
		SharedPreferences prefs = mContext.getSharedPreferences(
				"cart_item", MODE_PRIVATE);
		int size = prefs.getInt(arrayName + "_size", 0);
		String array[] = new String[size];
		for (int i = 0; i < size; i++) {
			array[i] = prefs.getString(arrayName + "_" + i, null);
		}

		return array;
	}
	/**
	 * For example, ["7","12"] saved as item_id gives item_id_size=2, item_id_0="7" and
	 * item_id_1="12". Keys past the new length, left by a longer earlier save, stay in the file
	 * but are never read, since loadArray stops at the stored size. commit writes synchronously
	 * and returns whether the write succeeded.
	 */
	public boolean saveArray(String[] array, String arrayName, Context mContext)
	{
		SharedPreferences prefs = mContext.getSharedPreferences(
				"cart_item", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(arrayName + "_size", array.length);
		for (int i = 0; i < array.length; i++)
			editor.putString(arrayName + "_" + i, array[i]);
		return editor.commit();
	}
	/**
	 * onPreExecute and onPostExecute run on the main thread around doInBackground. The progress
	 * dialog therefore exists before the request starts and is dismissed only after the lists are
	 * filled.
	 */
	public class LoadOffer extends AsyncTask<String, String, String>
    {
        boolean failure = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Offer.this);
            pDialog.show();
        }

        /**
         * Blocks on the HTTP request and appends to the activity's lists from the background
         * thread; the adapter reads them only after onPostExecute. Any exception, such as a reply
         * without a success field, stops parsing there but keeps the products already appended.
         * The method still returns null, so onPostExecute runs either way.
         */
        @Override
        public String doInBackground(String... args)
        {
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<>();

                // getting product details by making HTTP request
                // Note that product details url will use GET request
                JSONObject json = jsonParser.makeHttpRequest(offer_url,
                        "GET", params);
                int success = json.getInt(TAG_SUCCESS);

                Log.d("success", success + "");

                if (success == 1)
                {
                    product = json.getJSONArray("products");
                    Log.d("prod", product.toString());


                    // Products are appended in array order, so the rows appear in the order of the
                    // server's products array.
                    for (int i = 0; i < product.length(); i++)
                    {
                        JSONObject c = product.getJSONObject(i);

						offer_item_name.add(c.getString("p_name"));
                        offer_itemkg.add(c.getString("pro_lg"));
						offer_item_prodct_price.add(c.getString("p_o_price"));
						offer_item_sell_price.add(c.getString("p_d_price"));
                        // The saving is the original price minus the selling price, both as
                        // numbers. For example, p_o_price "50" and p_d_price "42" give a save of
                        // "8", and "50" and "41.50" give "8.50".
                        try {
                            // BigDecimal keeps the decimal digits of the strings exactly, so the
                            // subtraction gives 8.50 rather than a rounded binary double.
                            BigDecimal prodc_price = new BigDecimal(
                                    offer_item_prodct_price.get(i));
                            BigDecimal sell_price = new BigDecimal(
                                    offer_item_sell_price.get(i));
                            BigDecimal save_price = prodc_price.subtract(sell_price);
                            offer_item_save.add(save_price.toPlainString());
                        } catch (Exception e) {
                        }
						offer_item_image.add(c.getString("path"));
						offer_item_id.add(c.getString("p_id"));

                    }


                    Log.d("grd",offer_item_id.toString());

                }

            } catch (Exception e)
            {
                // no answer from the server, or not the answer expected
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs even when nothing was loaded. The adapter then gets empty lists and the list shows
         * no rows.
         */
        @Override
        public void onPostExecute(String file_url) {
            // dismiss the dialog once the offers are loaded
            if (pDialog.isShowing())
                pDialog.dismiss();

			iv_addcart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    // The cart is read again at each click, so items added from the rows since the
                    // activity opened are counted.
                    String [] id_array=loadArray("item_id",Offer.this);
                    ArrayList<String> itemid = new ArrayList<>(Arrays
                            .asList(id_array));

                    if (itemid.isEmpty()) {
                        Toast.makeText(Offer.this,
                                "Cart Is Empty, Add Some Item In Cart",
                                Toast.LENGTH_LONG).show();

                    } else {
                        Intent ii = new Intent(Offer.this,
                                Cart.class);
                        startActivity(ii);
                    }
                }
            });

			iv_request.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent ii = new Intent(Offer.this, Request_New_Item.class);
                    startActivity(ii);
                }
            });


            // The adapter keeps references to these same list objects rather than copies, so
            // indices line up with what LoadOffer appended.
            adapter = new favority_adapter(Offer.this,offer_item_id,
                    offer_item_image,offer_item_name, offer_item_sell_price,
                    offer_item_save,offer_item_prodct_price,offer_itemkg);

            lv_favorityitem.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
    }

	/**
	 * Binds the offer lists to list_item_kirana rows. Each row keeps its own quantity in its
	 * quantity text view, and its add button writes to the cart preferences.
	 */
	public class favority_adapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		Activity context;
		DisplayImageOptions options;
		ArrayList<String> offer_list_product_id = new ArrayList<>();
		ArrayList<String> offer_list_product_image = new ArrayList<>();
		ArrayList<String> offer_list_product_name = new ArrayList<>();
		ArrayList<String> offer_list_product_price = new ArrayList<>();
		ArrayList<String> offer_list_product_save = new ArrayList<>();
		ArrayList<String> offer_list_product_quantity = new ArrayList<>();
		ArrayList<String> offer_list_product_mrp = new ArrayList<>();
		ArrayList<String> offer_list_product_kg = new ArrayList<>();


		/**
		 * Stores the given lists as passed. price receives the selling price and mrp the original
		 * price. The image options show ic_launcher while loading, for an empty URI and on
		 * failure, and cache images in memory and on disk.
		 */
		public favority_adapter(Activity context, ArrayList<String> product_id,
								ArrayList<String> product_image,ArrayList<String> product_name,
								ArrayList<String> product_price,ArrayList<String> product_save,
								ArrayList<String> product_mrp,ArrayList<String> product_kg)
		{
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.offer_list_product_id = product_id;
			this.offer_list_product_image = product_image;
			this.offer_list_product_name = product_name;
			this.offer_list_product_price = product_price;
			this.offer_list_product_save = product_save;
			this.offer_list_product_mrp = product_mrp;
			this.offer_list_product_kg = product_kg;
			GlobalVariable.initImageLoader(context);
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true).build();
		}

		/**
		 * The id list sets the row count. getView reads index i of every other list, so each of
		 * them needs at least as many entries.
		 */
		@Override
		public int getCount() {
			return offer_list_product_id.size();
		}

		/**
		 * Rows are identified by position only; no item object is returned.
		 */
		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Scratch state shared by every row. The plus and minus buttons use Quantity. The add
		 * button uses quantity and the lists below, refilling the lists from preferences at each
		 * click.
		 */
		int Quantity, quantity;
		ArrayList<String> product_id = new ArrayList<>();
		ArrayList<String> product_image = new ArrayList<>();
		ArrayList<String> product_name = new ArrayList<>();
		ArrayList<String> product_price = new ArrayList<>();
		ArrayList<String> product_save = new ArrayList<>();
		ArrayList<String> product_quantity = new ArrayList<>();
		@Override
		public View getView(final int i, View view, ViewGroup viewGroup)
		{


			final ViewHolder holder;
			// A row view is inflated only when the list has none to recycle. Its child views are
			// looked up once and kept in a ViewHolder stored as the view's tag, and a recycled
			// view gets that holder back from the tag.
			if (view == null)
			{
				LayoutInflater	vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.list_item_kirana, viewGroup, false);
				holder = new ViewHolder();
				assert view != null;
				holder.tv_item_seelling_price=(TextView)view.findViewById(R.id.tv_seeling_price);
				holder.tv_item_product_price=(TextView)view.findViewById(R.id.tv_product_price);
				holder.tv_item_save_money=(TextView)view.findViewById(R.id.tv_save_money);
				holder.tv_item_name=(TextView)view.findViewById(R.id.tv_item_name);
				holder.tv_item_weight=(TextView)view.findViewById(R.id.tv_itemweight);
				holder.tv_item_quantity=(TextView)view.findViewById(R.id.tv_item_quantity);
				holder.iv_item_favority=(ImageView)view.findViewById(R.id.iv_add_favourity);
				holder.iv_item_add_cart=(ImageView)view.findViewById(R.id.iv_add_cart);
				holder.iv_item_plus=(ImageView)view.findViewById(R.id.iv_item_plus);
				holder.iv_item_minus=(ImageView)view.findViewById(R.id.iv_item_minus);
				holder.iv_item_image=(ImageView)view.findViewById(R.id.iv_item_image);
				holder.li_item=(LinearLayout)view.findViewById(R.id.li_list_item);
				holder.header=(FrameLayout)view.findViewById(R.id.header);
				holder.progbar=(ProgressBar)view.findViewById(R.id.progbar);






				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}
			// The shared row layout has a header part and an item part; here every row is a
			// product, so the header is hidden and the item part shown.
			holder.header.setVisibility(View.GONE);
			holder.li_item.setVisibility(View.VISIBLE);
			holder.tv_item_seelling_price.setText(""+offer_list_product_price.get(i));
			holder.tv_item_product_price.setText(offer_list_product_mrp.get(i));
			holder.tv_item_save_money.setText("Save : "+offer_list_product_save.get(i));
			holder.tv_item_name.setText(offer_list_product_name.get(i));
			holder.tv_item_weight.setText("Weight "+offer_list_product_kg.get(i));
			// a row reused for another product starts again at quantity 1
			if (!offer_list_product_id.get(i).equals(holder.tv_item_quantity.getTag())) {
				holder.tv_item_quantity.setText("1");
				holder.tv_item_quantity.setTag(offer_list_product_id.get(i));
			}
			// heart_red is set before the loader takes over the image view. The options then set
			// ic_launcher while loading, for an empty URI or on failure.
			holder.iv_item_image.setImageResource(R.drawable.heart_red);
			ImageLoader.getInstance().displayImage(offer_list_product_image.get(i),
					holder.iv_item_image,options,new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// The spinner is shown while an image loads and hidden when loading
							// completes or fails.
							holder.progbar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
													FailReason failReason) {
							holder.progbar.setVisibility(View.GONE);
							// No failure type triggers any action. A failure only hides the
							// spinner and shows the fail image from the options.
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
						public void onLoadingComplete(String imageUri, View view,
													  Bitmap loadedImage) {
							holder.progbar.setVisibility(View.GONE);
						}
					});



            	try
            	{
            		// Listeners are set again on each getView call, replacing those of a recycled
            		// view, so each click acts on the position i now shown.
            		holder.iv_item_minus.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The count is read back from the text view, where the row keeps it.
							// For example, 3 becomes 2, while at 1 a toast is shown and the count
							// stays 1, so it never drops below 1.
							Quantity = Integer.parseInt(holder.tv_item_quantity.getText().toString());
							if ((Quantity == 1)) {
								Toast.makeText(context,
										"Minimum Quantity Must be 1",
										Toast.LENGTH_LONG).show();
							} else {
								Quantity=Quantity-1;
								holder.tv_item_quantity.setText(Quantity + "");
							}
						}
					});
					// There is no upper bound: each click adds one, so 3 becomes 4.
					holder.iv_item_plus.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Quantity = Integer.parseInt(holder.tv_item_quantity.getText().toString());
							Quantity=Quantity+1;
							holder.tv_item_quantity.setText(Quantity+"");
						}
					});




                    // The six cart arrays are kept the same length and aligned by index: entry j
                    // of each describes the same cart product. Every add writes all six together,
                    // which keeps them aligned.
                    holder.iv_item_add_cart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

							String[] Array_id = loadArray("item_id", context);
                            product_id = new ArrayList<>(Arrays
									.asList(Array_id));
                            String[] Array_quantity = loadArray("item_quantity",context);
                            product_quantity = new ArrayList<>(Arrays
                                    .asList(Array_quantity));

                            String[] array_item_image = loadArray("item_image",context);
                            product_image=new ArrayList<>(Arrays.asList(array_item_image));

                            String[] array_item_name=loadArray("item_name",context);
                            product_name=new ArrayList<>(Arrays.asList(array_item_name));

                            String[] array_item_price=loadArray("item_price",context);
                            product_price=new ArrayList<>(Arrays.asList(array_item_price));

                            String[] array_save_prize=loadArray("item_save",context);
                            product_save=new ArrayList<>(Arrays.asList(array_save_prize));
                            try
                            {
								// If the text does not parse, quantity keeps the value left by the
								// last add click on any row, or 0 before the first.
								quantity = Integer.parseInt(holder.tv_item_quantity.getText().toString());

                            }
                            catch(Exception e)
                            {
                            }

                            // An id already in the cart has its entry overwritten, and the
                            // quantity is set to the row's count rather than added to the old one;
                            // a new id is appended to all six lists. For example, with cart ids
                            // [7, 12], adding 12 at quantity 3 sets index 1's quantity to 3 and
                            // keeps the badge at 2. Adding 15 appends at index 2 and makes the
                            // badge 3.
                            if (product_id
									.contains(offer_list_product_id.get(i)))
                            {
								String id = offer_list_product_id.get(i);
                                for (int j = 0; j < product_id.size(); j++)
                                {
                                    if (id.equals(product_id.get(j)))
                                    {
										product_id.set(j,
												offer_list_product_id.get(i));
                                            product_quantity.set(j, quantity + "");
										product_price.set(j,
												offer_list_product_price.get(i));
										product_image.set(j,
												offer_list_product_image.get(i));
										product_name.set(j,
												offer_list_product_name.get(i));
										product_save.set(j,
												offer_list_product_save.get(i));
                                    }
                                }

                            } else {
								product_id.add(offer_list_product_id.get(i));
								product_quantity.add(quantity + "");
								product_price.add(offer_list_product_price.get(i));
								product_image.add(offer_list_product_image.get(i));
								product_name.add(offer_list_product_name.get(i));
								product_save.add(offer_list_product_save.get(i));
                            }
							// Each of the six arrays is written back with its own commit, so the
							// next loadArray, in any row or in the cart button, sees this add.
							Array_id = new String[product_id.size()];
                            Array_id = product_id
									.toArray(Array_id);
							saveArray(Array_id, "item_id", context);

                            Array_quantity = new String[product_quantity.size()];
                            Array_quantity = product_quantity
									.toArray(Array_quantity);
                            saveArray(Array_quantity, "item_quantity", context);

                            array_item_image=new String [product_image.size()];
                            array_item_image= product_image
									.toArray(array_item_image);
                            saveArray(array_item_image,"item_image", context);

                            array_item_price=new String[product_price.size()];
                            array_item_price= product_price
									.toArray(array_item_price);
                            saveArray(array_item_price,"item_price", context);

                            array_item_name=new String[product_name.size()];
                            array_item_name= product_name
									.toArray(array_item_name);
                            saveArray(array_item_name,"item_name",context);

                            String[] array_item_save_price=new String[product_save.size()];
                            array_item_save_price= product_save
									.toArray(array_item_save_price);
                            saveArray(array_item_save_price,"item_save",context);

                            Toast.makeText(context,
                                    "Add Successfully", Toast.LENGTH_LONG).show();

                            // The badge shows the number of product ids in the cart, the same
                            // measure onCreate shows.
                            tv_cart_count.setText(product_id.size() + "");
                    }
                    });
            	}catch (Exception e)
            	{
            		
            	}

				return view;
		}
		/**
		 * Holds a row's child views, so getView looks them up only when a view is first inflated.
		 */
		class ViewHolder
		{
			TextView tv_item_seelling_price,tv_item_product_price
					,tv_item_save_money,tv_item_name
					,tv_item_weight,tv_item_quantity;
			ImageView iv_item_favority,iv_item_add_cart,iv_item_plus
					,iv_item_minus,iv_item_image;
			LinearLayout li_item;
			FrameLayout header;
			ProgressBar progbar;

		}
	}
}
