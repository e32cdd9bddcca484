/*
 * Shows the shopping cart as a list, with running totals for price and savings, and sends the user
 * on to checkout or to login. The cart is kept in the "cart_item" preferences as six parallel
 * string arrays (id, quantity, image, price, name, save), which must stay the same length and line
 * up by index. onCreate loads them into lists and hands those same list objects to Cart_adapter.
 * The adapter's plus, minus and delete buttons change the lists in place, write them back with
 * saveArray, and recompute both totals into the activity's text views.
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
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;

public class Cart extends Activity{

	/**
	 * Parallel per-item lists indexed the same way, and shared by reference with the adapter, so
	 * changes made there are seen here.
	 */
	ArrayList<String> purchase_product_price,purchase_product_image,
	purchase_product_quantity,purchase_product_name,purchase_product_save;
	ArrayList<String> itemid;
	ArrayList<Integer> itemquantity;
	TextView tv_saveprize,tv_totalprize;
	ListView lv_item;
	Cart_adapter adapter;
	/**
	 * Both totals are sums of unit value times quantity over all rows; each button handler sets
	 * them back to 0.0 before summing again.
	 */
	double totalsavevalue=0.0;
	double total_prize=0.0;
	Button btn_checkout;
	SharedPreferences 	pref, pref1;
	/**
	 * Static, so the value read in onCreate stays for later activity instances, and it is the
	 * default passed to getString when "login" is not stored.
	 */
	public static String login;
	SharedPreferences.Editor 	editor, editor1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart);
		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2E55D7"))); 
		bar.setTitle("Cart");

		lv_item=(ListView) findViewById(R.id.lv_cartlist);
		btn_checkout=(Button) findViewById(R.id.btn_checkout);
		tv_saveprize= (TextView) findViewById(R.id.tv_saveprice);
		tv_totalprize= (TextView) findViewById(R.id.tv_totalprize);
		itemid=new ArrayList<String>();

		purchase_product_price=new ArrayList<String>();
		purchase_product_image=new ArrayList<String>();
		purchase_product_quantity=new ArrayList<String>();
		purchase_product_name=new ArrayList<String>();
		purchase_product_save=new ArrayList<String>();  
		// "LOGIN" holds the login flags and "SHIPPING" receives the savings total at checkout;
		// both editors are made once here and reused.
		pref = getApplicationContext().getSharedPreferences("LOGIN",MODE_PRIVATE);
		pref1=getSharedPreferences("SHIPPING", MODE_PRIVATE);
		editor1=pref1.edit();
		editor = pref.edit();

		// A missing "_size" key gives an empty array, so an empty cart shows an empty list and
		// totals of 0.0.
		String[] id_array =loadArray("item_id", Cart.this);
		itemid=new ArrayList<String>(Arrays.asList(id_array));
		
		String[] quantity_array =loadArray("item_quantity", Cart.this);
		purchase_product_quantity=new ArrayList<String>(Arrays.asList(quantity_array));
		
		String[] array_item_image =loadArray("item_image", Cart.this);
		purchase_product_image=new ArrayList<String>(Arrays.asList(array_item_image));

		String[] array_item_price =loadArray("item_price", Cart.this);
		purchase_product_price=new ArrayList<String>(Arrays.asList(array_item_price));

		String[] array_item_name =loadArray("item_name", Cart.this);
		purchase_product_name=new ArrayList<String>(Arrays.asList(array_item_name));

		String[] array_item_save =loadArray("item_save", Cart.this);
		purchase_product_save=new ArrayList<String>(Arrays.asList(array_item_save));

		// The adapter receives these exact list objects, so the adapter and the totals loops below
		// work on the same data.
		adapter=new Cart_adapter(Cart.this, itemid, purchase_product_name, 
				purchase_product_price, purchase_product_quantity, purchase_product_image,purchase_product_save);

		lv_item.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		login=pref.getString("login", login);
		// Example: save "5", price "40", quantity "2" gives 10.0 saved and 80.0 total, shown as
		// "10.0" and "80.0" because a double is joined to a string.
		for (int i = 0; i < purchase_product_save.size(); i++) 
		{
			totalsavevalue=totalsavevalue+(Double.parseDouble(purchase_product_save.get(i))*Double.parseDouble(purchase_product_quantity.get(i)));
			total_prize=total_prize+(Double.parseDouble(purchase_product_price.get(i))*Double.parseDouble(purchase_product_quantity.get(i)));
		}
		tv_totalprize.setText(total_prize+"");
		tv_saveprize.setText(totalsavevalue+"");
		
		btn_checkout.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{  
				// The savings total is saved to "SHIPPING" before the empty check, so it is
				// written even when the cart is empty.
				editor1.putString("save_prize", totalsavevalue + "");
				editor1.commit();
				if(itemid.isEmpty()){
					Toast.makeText(Cart.this, "Cart Is Empty, Add Some Item In Cart", Toast.LENGTH_LONG).show();;
				}
				else 
				{
					// Only the exact strings "true" and "false" start an activity; any other
					// stored value makes the click do nothing.
					if(login.equals("true"))
					{
						Intent ii=new Intent(Cart.this, Cart_Comfirmation.class);
						startActivity(ii);
					}
					else if (login.equals("false")) 
					{
						// "login12" is set to "true" in the LOGIN prefs before Login is started,
						// which marks that the login screen was reached from the cart.
						Intent ii=new Intent(Cart.this, Login.class);
						editor.putString("login12", "true");
						editor.commit();
						startActivity(ii);
					}
				}
			}
		});
	}

	// Arrays are kept in the "cart_item" prefs as <name>_size plus <name>_0 .. <name>_(size-1)
	public String[] loadArray(String arrayName, Context mContext) 
	{
		// Reads entries as <name>_0 up to <name>_(size-1); an element key that is missing comes
		// back as null.
		SharedPreferences prefs = mContext.getSharedPreferences("cart_item", MODE_PRIVATE);
		int size = prefs.getInt(arrayName + "_size", 0);
		String array[] = new String[size];
		for(int i=0; i<size; i++)
			array[i] = prefs.getString(arrayName + "_" + i, null);
		return array;
	}
	public boolean saveArray(String[] array, String arrayName, Context mContext) 
	{
		SharedPreferences prefs = mContext.getSharedPreferences("cart_item", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The size key is what limits later reads, so leftover keys with higher indexes from a
		// longer earlier array are ignored.
		editor.putInt(arrayName +"_size", array.length);
		
		for(int i=0;i<array.length;i++)
			editor.putString(arrayName + "_" + i, array[i]);
		
		// commit writes at once and returns whether the write worked.
		return editor.commit();
	}
	/**
	 * Binds one row per cart item, and its button handlers also persist the changed lists and
	 * refresh the activity's totals.
	 */
	public class Cart_adapter extends BaseAdapter
	{

		ArrayList<String> item_id = new ArrayList<String>();
		ArrayList<String> item_image = new ArrayList<String>();
		ArrayList<String> item_name = new ArrayList<String>();
		ArrayList<String> item_price = new ArrayList<String>();
		ArrayList<String> item_quantity = new ArrayList<String>();
		ArrayList<String> item_save = new ArrayList<String>();
		DisplayImageOptions options;
		private LayoutInflater inflater;
		Activity context;
		ImageLoader imageLoader;
		/**
		 * Shared by all rows' handlers; each click first loads it from the row's quantity text
		 * view.
		 */
		int Quantity;
		
		public Cart_adapter(Activity activity,
				ArrayList<String> itemid,ArrayList<String> item_name, ArrayList<String> item_price,
				ArrayList<String> item_quantity, ArrayList<String> item_image,
				ArrayList<String> item_save) 
		{
			inflater = LayoutInflater.from(activity);
			item_id=itemid;
			context=activity;
			this.item_image=item_image; 
			this.item_name=item_name; 
			this.item_price=item_price;
			this.item_quantity=item_quantity;
			this.item_save=item_save;
			// Runs before any row asks ImageLoader.getInstance() to display an image.
			GlobalVariable.initImageLoader(context);

			// The launcher icon shows while an image loads, when the URI is empty, and when
			// loading fails; images are cached in memory and on disk.
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_launcher) 
			.showImageForEmptyUri(R.drawable.ic_launcher) 
			.showImageOnFail(R.drawable.ic_launcher)       
			.cacheInMemory(true) 
			.cacheOnDisk(true) 
			.considerExifParams(true) 
			.build(); 

		}

		/**
		 * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
		 * calls.
		 */
		class ViewHolder
		{

			TextView tv_item_name,tv_item_price,tv_item_quantity;
			ImageView iv_cart_item_image,iv_item_minus,iv_item_plus,iv_item_delete;
			ProgressBar progbar;


		}
		@Override
		public int getCount() 
		{
			// The row count comes from the name list, which only works while all six lists have
			// equal length.
			return item_name.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{   
			final ViewHolder holder;

			// A recycled row keeps its old listeners, but the listeners are set again below on
			// every bind, so they always use the current position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cart_list_item, parent, false);
				holder = new ViewHolder();
				assert convertView != null;
				holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_cart_item_name);
				holder.tv_item_price = (TextView) convertView.findViewById(R.id.tv_item_price);
				holder.tv_item_quantity=(TextView) convertView.findViewById(R.id.tv_item_quantity);
				holder.iv_cart_item_image=(ImageView) convertView.findViewById(R.id.iv_cart_item_image);
				holder.iv_item_minus=(ImageView) convertView.findViewById(R.id.iv_item_minus);
				holder.iv_item_plus=(ImageView) convertView.findViewById(R.id.iv_item_plus);
				holder.iv_item_delete=(ImageView) convertView.findViewById(R.id.iv_item_delete);
				holder.progbar=(ProgressBar) convertView.findViewById(R.id.progbar);
				convertView.setTag(holder);
			}
			else 
			{
				holder= (ViewHolder) convertView.getTag();

			}
			// A final copy that the anonymous listeners below can capture.
			final ViewHolder holder1=holder;  

			holder.tv_item_price.setText(item_price.get(position));
			holder.tv_item_name.setText(item_name.get(position));
			holder.tv_item_quantity.setText(item_quantity.get(position)+"");

			// The row's progress bar is shown when loading starts and hidden when loading
			// completes or fails.
			ImageLoader.getInstance()
			.displayImage(item_image.get(position), holder.iv_cart_item_image, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					holder1.progbar.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					holder1.progbar.setVisibility(View.GONE);
					// No failure type does anything beyond hiding the progress bar above.
					switch (failReason.getType()) {
					case IO_ERROR:
						break;
					case DECODING_ERROR:
						break;
					case NETWORK_DENIED:
					case OUT_OF_MEMORY:
						break;
					case UNKNOWN:
						break;
					}
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { 
					holder1.progbar.setVisibility(View.GONE);
				}
			});

			try {

				holder.iv_item_minus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) 
					{
						// The quantity is read back from the text on screen; that text is kept
						// equal to item_quantity at this position.
						Quantity= Integer.parseInt(holder1.tv_item_quantity.getText().toString());

						// Quantity cannot go below 1; at 1 a toast is shown, but the unchanged
						// quantities are still saved and the totals recomputed.
						if(Quantity==1)
						{
							Toast.makeText(context, "Minimum Quantity Must be 1", Toast.LENGTH_LONG).show();
						}
						else
						{
							Quantity=Quantity-1;
							holder1.tv_item_quantity.setText(Quantity+"");
							item_quantity.set(position, Quantity+"");
						}
						
						// Writes the whole quantity list back to prefs, so loadArray in a later
						// onCreate sees the change.
						String Array_quantity[] = new String[item_quantity.size()];
						Array_quantity = item_quantity.toArray(Array_quantity);
						saveArray(Array_quantity, "item_quantity", context);
						
						// purchase_product_price and purchase_product_quantity are the same
						// objects as the adapter's lists, so this sum includes the new quantity.
						// Example: quantity 3 to 2 at price "40" takes 40.0 off the total.
						totalsavevalue=0.0;
						total_prize=0.0;
						for (int i = 0; i < item_quantity.size(); i++) 
						{
							totalsavevalue=totalsavevalue+(Double.parseDouble(item_save.get(i))*Double.parseDouble(item_quantity.get(i)));
							total_prize=total_prize+(Double.parseDouble(purchase_product_price.get(i))*Double.parseDouble(purchase_product_quantity.get(i)));
						}
						tv_totalprize.setText(total_prize+"");
						tv_saveprize.setText(totalsavevalue+"");

					}
				});

				holder.iv_item_plus.setOnClickListener(new View.OnClickListener() 
				{

					@Override
					public void onClick(View v) 
					{
						// There is no upper limit; each click adds one and saves the full quantity
						// list.
						Quantity= Integer.parseInt(holder1.tv_item_quantity.getText().toString());
						Quantity=Quantity+1;
						holder1.tv_item_quantity.setText(Quantity+"");

						item_quantity.set(position, Quantity+"");
						
						String Array_quantity[] = new String[item_quantity.size()];
						Array_quantity = item_quantity.toArray(Array_quantity);
						saveArray(Array_quantity, "item_quantity", context);
						
						totalsavevalue=0.0;
						total_prize=0.0;
						for (int i = 0; i < item_quantity.size(); i++) 
						{
							totalsavevalue=totalsavevalue+(Double.parseDouble(item_save.get(i))*Double.parseDouble(item_quantity.get(i)));
							total_prize=total_prize+(Double.parseDouble(purchase_product_price.get(i))*Double.parseDouble(purchase_product_quantity.get(i)));
						}
						tv_totalprize.setText(total_prize+"");
						tv_saveprize.setText(totalsavevalue+"");


					}
				});

				holder.iv_item_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) 
					{
						// Removes the same index from all six lists so they stay aligned, then
						// saves each list so prefs hold the shorter arrays.
						item_id.remove(position);
						item_quantity.remove(position);
						item_image.remove(position);
						item_price.remove(position);
						item_name.remove(position);
						item_save.remove(position);

						String Array_id[] = new String[item_id.size()];
						Array_id = item_id.toArray(Array_id);
						saveArray(Array_id, "item_id", context);
						
						String Array_quantity[] = new String[item_quantity.size()];
						Array_quantity = item_quantity.toArray(Array_quantity);
						saveArray(Array_quantity, "item_quantity", context);
						
						String array_item_image[] = new String[item_image.size()];
						array_item_image = item_image.toArray(array_item_image);
						saveArray(array_item_image, "item_image", context);
						
						String array_item_price[] = new String[item_price.size()];
						array_item_price = item_price.toArray(array_item_price);
						saveArray(array_item_price, "item_price", context);
						
						String array_item_name[] = new String[item_name.size()];
						array_item_name = item_name.toArray(array_item_name);
						saveArray(array_item_name, "item_name", context);
						
						String array_item_save[] = new String[item_save.size()];
						array_item_save = item_save.toArray(array_item_save);
						saveArray(array_item_save, "item_save", context);
						
						// The totals are summed over the remaining rows; deleting the last item
						// gives 0.0 for both.
						totalsavevalue=0.0;
						total_prize=0.0;
						for (int i = 0; i < item_quantity.size(); i++) 
						{
							totalsavevalue=totalsavevalue+(Double.parseDouble(item_save.get(i))*Double.parseDouble(item_quantity.get(i)));
							total_prize=total_prize+(Double.parseDouble(purchase_product_price.get(i))*Double.parseDouble(purchase_product_quantity.get(i)));
						}
						tv_totalprize.setText(total_prize+"");
						tv_saveprize.setText(totalsavevalue+"");
						// Rebinds every row, which reattaches listeners with the shifted positions
						// after the removal.
						adapter.notifyDataSetChanged();

						Toast.makeText(context, "Remove Successfully", Toast.LENGTH_LONG).show();
					}
				});


			}
			catch (Exception e) {

			}

			return convertView;
		}
	}
}
