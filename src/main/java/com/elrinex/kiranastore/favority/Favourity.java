/*
 * Shows the user's saved favourite products as a list and lets each row be added to the cart or
 * removed from favourites, with both collections kept as string arrays in shared preferences.
 * onCreate loads seven parallel favourite arrays (id, image, name, price, save, mrp, kg), in which
 * index i of each describes one product. It hands those same list objects to favority_adapter, so
 * a row removal in the adapter changes the activity's lists too. Row buttons read and rewrite
 * preference arrays through loadArray and saveArray. The cart count label is set from the item_id
 * array on start and refreshed after each add to cart.
 */
package com.elrinex.kiranastore.favority;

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
import android.view.View.OnClickListener;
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
import com.elrinex.kiranastore.R;
import com.elrinex.kiranastore.Request_New_Item;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;

public class Favourity extends Activity {
	/**
	 * Parallel favourite lists: the adapter reads all seven at the same row position, so they must
	 * stay the same length; a list shorter than the id list makes getView throw
	 * IndexOutOfBoundsException.
	 */
	ArrayList<String> favority_product_id = new ArrayList<String>();
	ArrayList<String> favority_product_image = new ArrayList<String>();
	ArrayList<String> favority_product_name = new ArrayList<String>();
	ArrayList<String> favority_product_price = new ArrayList<String>();
	ArrayList<String> favority_product_save = new ArrayList<String>();
	ArrayList<String> favority_product_mrp = new ArrayList<String>();
	ArrayList<String> favority_product_kg = new ArrayList<String>();
	ListView lv_favorityitem;
	DisplayImageOptions options;
	favority_adapter adapter;
	ImageView iv_addcart, iv_request;
	/**
	 * Shows how many distinct product ids are in the stored cart, not the sum of their quantities.
	 */
	TextView tv_cart_count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favority);

		ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2E55D7")));
		// Cart ids are read here only to show the count; the list itself is not kept.
		String[] Array_id = GlobalVariable.loadArray("item_id", Favourity.this);
		ArrayList<String> purchase_product_id = new ArrayList<String>(
				Arrays.asList(Array_id));
		tv_cart_count = (TextView) findViewById(R.id.tv_cart_fav_count);
		tv_cart_count.setText(String.valueOf(purchase_product_id.size()));
		lv_favorityitem = (ListView) findViewById(R.id.lv_favoritylist);
		iv_addcart = (ImageView) findViewById(R.id.iv_addtocart);
		iv_request = (ImageView) findViewById(R.id.iv_request);
		tv_cart_count=(TextView) findViewById(R.id.tv_cart_fav_count);
		String[] favority_id = GlobalVariable.loadArray("favority_item_id",
				Favourity.this);
		// Copied into a new ArrayList because Arrays.asList returns a fixed-size list, and the
		// adapter later calls remove on these lists.
		favority_product_id = new ArrayList<String>(Arrays.asList(favority_id));

		String[] favority_item_image = GlobalVariable.loadArray(
				"favority_item_image", Favourity.this);
		favority_product_image = new ArrayList<String>(
				Arrays.asList(favority_item_image));

		String[] favority_item_name = GlobalVariable.loadArray(
				"favority_item_name", Favourity.this);
		favority_product_name = new ArrayList<String>(
				Arrays.asList(favority_item_name));

		String[] favority_item_price = GlobalVariable.loadArray(
				"favority_item_price", Favourity.this);
		favority_product_price = new ArrayList<String>(
				Arrays.asList(favority_item_price));

		String[] favority_save_prize = GlobalVariable.loadArray(
				"favority_item_save", Favourity.this);
		favority_product_save = new ArrayList<String>(
				Arrays.asList(favority_save_prize));

		String[] favority_item_mrp = GlobalVariable.loadArray(
				"favority_item_mrp", Favourity.this);
		favority_product_mrp = new ArrayList<String>(
				Arrays.asList(favority_item_mrp));

		String[] favority_item_kg = GlobalVariable.loadArray("favority_item_kg",
				Favourity.this);
		favority_product_kg = new ArrayList<String>(Arrays.asList(favority_item_kg));
		
		
		iv_addcart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cart is read again from preferences on every click rather than trusting the
				// shown count, so items added from rows since onCreate are seen.
				String []id_array = loadArray("item_id", Favourity.this);
		ArrayList<String> itemid = new ArrayList<String>(
				Arrays.asList(id_array));
		
		// With an empty cart only a toast appears and no screen is opened.
		if(itemid.isEmpty()){
			Toast.makeText(Favourity.this, "Cart Is Empty, Add Some Item In Cart", Toast.LENGTH_LONG).show();
		}
		else{
			// Cart is started with no extras.
			Intent ii = new Intent(Favourity.this , Cart.class);
			startActivity(ii);
		}

			}
		});
		
		iv_request.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request_New_Item is started with no extras.
				Intent ii = new Intent(Favourity.this,Request_New_Item.class);
				startActivity(ii);
			}
		});
		// The adapter keeps references to these lists, not copies, so removing a favourite in a
		// row also shortens the lists held here.
		adapter = new favority_adapter(Favourity.this,
				favority_product_id, favority_product_image,
				favority_product_name, favority_product_price,
				favority_product_save,favority_product_mrp,favority_product_kg);
		lv_favorityitem.setAdapter(adapter);
		// Called right after setAdapter, before any row exists.
		adapter.notifyDataSetChanged();

	}

	/**
	 * Binds each favourite position to a list_item_kirana row. The product_* fields are scratch
	 * copies of the cart arrays, refilled on every add-to-cart click, while the favority_list_*
	 * fields are the activity's favourite lists.
	 */
	public class favority_adapter extends BaseAdapter {
		ArrayList<String> product_id = new ArrayList<String>();
		ArrayList<String> product_image = new ArrayList<String>();
		ArrayList<String> product_name = new ArrayList<String>();
		ArrayList<String> product_price = new ArrayList<String>();
		ArrayList<String> product_save = new ArrayList<String>();
		ArrayList<String> product_quantity = new ArrayList<String>();
		
		ArrayList<String> favority_list_product_id = new ArrayList<String>();
		ArrayList<String> favority_list_product_image = new ArrayList<String>();
		ArrayList<String> favority_list_product_name = new ArrayList<String>();
		ArrayList<String> favority_list_product_price = new ArrayList<String>();
		ArrayList<String> favority_list_product_save = new ArrayList<String>();
		ArrayList<String> favority_list_product_quantity = new ArrayList<String>();
		ArrayList<String> favority_list_product_mrp = new ArrayList<String>();
		ArrayList<String> favority_list_product_kg = new ArrayList<String>();
		private LayoutInflater inflater;
		DisplayImageOptions options;
		ImageLoader imageLoader;
		Activity context;
		/**
		 * Scratch values: Quantity serves plus and minus, quantity serves add to cart, and each is
		 * reparsed from the clicked row's quantity text before use.
		 */
		int quantity, Quantity;

		public favority_adapter(Activity context,
				ArrayList<String> favority_list_product_id,
				ArrayList<String> favority_product_image,
				ArrayList<String> favority_product_name,
				ArrayList<String> favority_product_price,
				ArrayList<String> favority_product_save,
				ArrayList<String> favority_product_mrp,
				ArrayList<String> favority_product_kg) {

			inflater = LayoutInflater.from(context);
			this.context = context;
			this.favority_list_product_id = favority_list_product_id;
			this.favority_list_product_image = favority_product_image;
			this.favority_list_product_name = favority_product_name;
			this.favority_list_product_price = favority_product_price;
			this.favority_list_product_save = favority_product_save;
			this.favority_list_product_mrp = favority_product_mrp;
			this.favority_list_product_kg = favority_product_kg;

			// Runs when the adapter is built, ahead of the ImageLoader.getInstance().displayImage
			// calls in getView.
			GlobalVariable.initImageLoader(context);

			// Loading, empty-URI and failed images all show the launcher icon; images are cached
			// in memory and on disk, and EXIF orientation is applied.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.build();

		}

		@Override
		public int getCount() {
			// Row count follows the id list alone; the other six lists must be at least this long.
			return favority_list_product_id.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are bound straight from the parallel lists by position, so no item object is
			// returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id; it is not the product id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final View view;
			final ViewHolder holder;
			// A row is inflated only when no recycled view is offered; the ViewHolder stored as
			// the view's tag saves the findViewById lookups on reuse.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_kirana, parent,
						false);
				holder = new ViewHolder();

				assert view != null;
				holder.tv_item_seelling_price = (TextView) view
						.findViewById(R.id.tv_seeling_price);
				holder.tv_item_product_price = (TextView) view
						.findViewById(R.id.tv_product_price);
				holder.tv_item_save_money = (TextView) view
						.findViewById(R.id.tv_save_money);
				holder.tv_item_name = (TextView) view
						.findViewById(R.id.tv_item_name);
				holder.tv_item_weight = (TextView) view
						.findViewById(R.id.tv_itemweight);
				holder.tv_item_quantity = (TextView) view
						.findViewById(R.id.tv_item_quantity);
				holder.iv_item_favority = (ImageView) view
						.findViewById(R.id.iv_add_favourity);
				holder.iv_item_add_cart = (ImageView) view
						.findViewById(R.id.iv_add_cart);
				holder.iv_item_plus = (ImageView) view
						.findViewById(R.id.iv_item_plus);
				holder.iv_item_minus = (ImageView) view
						.findViewById(R.id.iv_item_minus);
				holder.iv_item_image = (ImageView) view
						.findViewById(R.id.iv_item_image);
				holder.li_item = (LinearLayout) view
						.findViewById(R.id.li_list_item);
				holder.header = (FrameLayout) view.findViewById(R.id.header);
				holder.progbar = (ProgressBar) view.findViewById(R.id.progbar);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// Visibility is set on every bind, not only on inflate, so a recycled row never keeps
			// another state.
			holder.header.setVisibility(View.GONE);
			holder.li_item.setVisibility(View.VISIBLE);
			// Price, MRP and save amounts are shown as the stored strings, without formatting.
			holder.tv_item_seelling_price.setText(""
					+ favority_list_product_price.get(position));
			holder.tv_item_product_price
					.setText(favority_list_product_mrp.get(position));
			holder.tv_item_save_money.setText("Save : "
					+ favority_list_product_save.get(position));
			holder.tv_item_name.setText(favority_list_product_name.get(position));
			holder.tv_item_weight.setText("Weight " + favority_list_product_kg.get(position));
			// a row reused for another product starts again at quantity 1
			if (!favority_list_product_id.get(position).equals(holder.tv_item_quantity.getTag())) {
				// The tag records which product id the shown quantity belongs to. If id A is
				// showing 3 and the row is bound to A again, it keeps 3; if the row is reused for
				// id B, it resets to 1.
				holder.tv_item_quantity.setText("1");
				holder.tv_item_quantity.setTag(favority_list_product_id.get(position));
			}
			// This drawable shows only until displayImage applies its loading placeholder or the
			// loaded image.
			holder.iv_item_image.setImageResource(R.drawable.heart_red);
			// In this list the favourite button shows a delete icon, because here it removes the
			// product from favourites.
			holder.iv_item_favority.setImageResource(R.drawable.delete);

			final ViewHolder finalHolder = holder;
			// The progress bar is shown when loading starts and hidden when loading completes
			// or fails.
			ImageLoader.getInstance().displayImage(
					favority_list_product_image.get(position),
					holder.iv_item_image, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							finalHolder.progbar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							finalHolder.progbar.setVisibility(View.GONE);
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
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

							finalHolder.progbar.setVisibility(View.GONE);
						}
					});

			try {
			     // Listeners are set again on every bind and replace those from the row's previous
			     // position, so the captured position always matches the product now shown.
			     holder.iv_item_minus.setOnClickListener(new OnClickListener() {
			    	 @Override
			    	 public void onClick(View v) {
			    		 // The row's displayed value is read each time, so Quantity holds no
			    		 // per-row state. At 1 the value stays and a toast is shown instead, e.g.
			    		 // 3 → 2 → 1 → toast.
			    		 Quantity = Integer.parseInt(finalHolder.tv_item_quantity
			    				 .getText().toString());
			    		 if (Quantity == 1) {
			    			 Toast.makeText(context,
			    					 "Minimum Quantity Must be 1",
			    					 Toast.LENGTH_LONG).show();
			    		 } else {
			    			 Quantity--;
			    			 finalHolder.tv_item_quantity
			    			 .setText(String.valueOf(Quantity));
			    		 }
			    	 }
			    });

			     holder.iv_item_plus.setOnClickListener(new OnClickListener() {
			    	 @Override
			    	 public void onClick(View v) {
			    		 // There is no upper bound; each click adds one to the displayed number.
			    		 Quantity = Integer.parseInt(finalHolder.tv_item_quantity
			    				 .getText().toString());
			    		 Quantity++;
			    		 finalHolder.tv_item_quantity
			    		 .setText(String.valueOf(Quantity));
			    	 }
			    });
			    	
			     holder.iv_item_add_cart.setOnClickListener(new OnClickListener() {
			    	 @Override
			    	 public void onClick(View v) {
			    		 // All six cart arrays are reloaded on each click, so cart changes made
			    		 // elsewhere since the last click are kept.
			    		 String[] Array_id = loadArray("item_id", context);
			    		 product_id = new ArrayList<String>(Arrays.asList(Array_id));
			    		 String[] Array_quantity = loadArray("item_quantity",
			    				 context);
			    		 product_quantity = new ArrayList<String>(Arrays
			    				 .asList(Array_quantity));
			    		 String[] array_item_image = loadArray("item_image", context);
			    		 product_image = new ArrayList<String>(Arrays
			    				 .asList(array_item_image));
			    		 String[] array_item_name = loadArray("item_name", context);
			    		 product_name = new ArrayList<String>(Arrays
			    				 .asList(array_item_name));
			    		 String[] array_item_price = loadArray("item_price",
			    				 context);
			    		 product_price = new ArrayList<String>(Arrays
			    				 .asList(array_item_price));
			    		 String[] array_save_prize = loadArray("item_save", context);
			    		 product_save = new ArrayList<String>(Arrays
			    				 .asList(array_save_prize));

			    		 // If the text cannot be parsed, quantity keeps its value from the last
			    		 // successful parse, which is 0 before any.
			    		 try {
			    			 quantity = Integer.parseInt(finalHolder.tv_item_quantity
			    					 .getText().toString());
			    		 } catch (Exception e) {
			    		 }

			    		 // An id already in the cart has its entry overwritten, so the quantity is
			    		 // replaced, not added: a cart holding id 7 with 2, added from a row
			    		 // showing 5, is saved as 5.
			    		 if (product_id.contains(favority_list_product_id
			    				 .get(position))) {
			    			 String id = favority_list_product_id.get(position);
			    			 for (int i = 0; i < product_id.size(); i++) {
			    				 if (id.equals(product_id.get(i))) {
			    					 Toast.makeText(context, "if " + id,
			    							 Toast.LENGTH_LONG).show();
			    					 product_id.set(i,
			    							 favority_list_product_id.get(position));
			    					 product_quantity.set(i, String.valueOf(quantity));
			    					 product_price
			    					 .set(i,
			    							 favority_list_product_price.get(position));
			    					 product_image
			    					 .set(i,
			    							 favority_list_product_image.get(position));
			    					 product_name.set(i,
			    							 favority_list_product_name.get(position));
			    					 product_save.set(i,
			    							 favority_list_product_save.get(position));
			    				 }
			    			 }

			    		 } else {
			    			 // A new id is appended to all six lists at once so their indexes stay
			    			 // aligned; mrp and weight are not stored in the cart.
			    			 product_id.add(favority_list_product_id.get(position));
			    			 product_quantity.add(String.valueOf(quantity));
			    			 product_price.add(favority_list_product_price.get(position));
			    			 product_image.add(favority_list_product_image.get(position));
			    			 product_name.add(favority_list_product_name.get(position));
			    			 product_save.add(favority_list_product_save.get(position));
			    		 }

			    		 // All six arrays are written back even when only one entry changed, so
			    		 // the same index in each still describes one product.
			    		 String[] Array_id1 = new String[product_id.size()];
			    		 String[] Array_ids = product_id.toArray(Array_id1);
			    		 saveArray(Array_ids, "item_id", context);

			    		 String[] Array_quantity1 = new String[product_quantity
			    		                                       .size()];
			    		 String[] Array_quantitys = product_quantity
			    				 .toArray(Array_quantity1);
			    		 saveArray(Array_quantitys, "item_quantity", context);

			    		 String[] array_item_image1 = new String[product_image.size()];
			    		 String[] array_item_images = product_image
			    				 .toArray(array_item_image1);
			    		 saveArray(array_item_images, "item_image", context);

			    		 String[] array_item_price1 = new String[product_price.size()];
			    		 String[] array_item_prices = product_price
			    				 .toArray(array_item_price1);
			    		 saveArray(array_item_prices, "item_price", context);

			    		 String[] array_item_name1 = new String[product_name.size()];
			    		 String[] array_item_names = product_name
			    				 .toArray(array_item_name1);
			    		 saveArray(array_item_names, "item_name", context);
			    		 String[] array_item_save_price = new String[product_save
			    		                                             .size()];
			    		 String[] array_item_save_prices = product_save
			    				 .toArray(array_item_save_price);
			    		 saveArray(array_item_save_prices, "item_save", context);

			    		 Toast.makeText(context, "Add Successfully", Toast.LENGTH_LONG)
			    		 .show();
			    		 // tv_cart_count belongs to the activity; after this add it shows the
			    		 // number of distinct ids in the cart.
			    		 tv_cart_count.setText(String.valueOf(product_id.size()));

			    	 }
			    });
			     holder.iv_item_favority.setOnClickListener(new OnClickListener() {
			    	 @Override
			    	 public void onClick(View v) {
			    		 // The same index is removed from all seven lists so they stay aligned;
			    		 // these are the activity's lists, shared by reference.
			    		 favority_list_product_id.remove(position);
			    		 favority_list_product_image.remove(position);
			    		 favority_list_product_name.remove(position);
			    		 favority_list_product_price.remove(position);
			    		 favority_list_product_save.remove(position);
			    		 favority_list_product_mrp.remove(position);
			    		 favority_list_product_kg.remove(position);

			    		 // Every favourite array is rewritten from the shortened lists. The stored
			    		 // size drops by one, so loadArray stops before the old last-index entry.
			    		 String[] favority_id = new String[favority_list_product_id.size()];
			    		 String[] favority_ids = favority_list_product_id.toArray(favority_id);
			    		 saveArray(favority_ids, "favority_item_id", context);

			    		 String[] favority_item_image = new String[favority_list_product_image
			    		                                           .size()];
			    		 String[] favority_item_images = favority_list_product_image
			    				 .toArray(favority_item_image);
			    		 saveArray(favority_item_images, "favority_item_image", context);

			    		 String[] favority_item_price = new String[favority_list_product_price
			    		                                           .size()];
			    		 String[] favority_item_prices = favority_list_product_price
			    				 .toArray(favority_item_price);
			    		 saveArray(favority_item_prices, "favority_item_price", context);

			    		 String[] favority_item_name = new String[favority_list_product_name
			    		                                          .size()];
			    		 String[] favority_item_names = favority_list_product_name
			    				 .toArray(favority_item_name);
			    		 saveArray(favority_item_names, "favority_item_name", context);

			    		 String[] favority_item_save_price = new String[favority_list_product_save
			    		                                                .size()];
			    		 String[] favority_item_save_prices = favority_list_product_save
			    				 .toArray(favority_item_save_price);
			    		 saveArray(favority_item_save_prices, "favority_item_save", context);

			    		 String[] favority_item_mrp = new String[favority_list_product_mrp.size()];
			    		 String[] favority_item_mrps = favority_list_product_mrp.toArray(favority_item_mrp);
			    		 saveArray(favority_item_mrps, "favority_item_mrp", context);
			    		 
			    		 String[] favority_item_kg = new String[favority_list_product_kg.size()];
			    		 String[] favority_item_kgs = favority_list_product_kg.toArray(favority_item_kg);
			    		 saveArray(favority_item_kgs, "favority_item_kg", context);

			    		 
			    		 Toast.makeText(context, "Remove From Favority",
			    				 Toast.LENGTH_LONG).show();

			    		 // adapter is the activity's field and this same instance. The refresh
			    		 // rebinds the rows, so each button captures its new position after the
			    		 // shift.
			    		 adapter.notifyDataSetChanged();
			    	 }
			    });

			} catch (Exception e) {
			}

			return view;
		}

		class ViewHolder {
			TextView tv_item_seelling_price, tv_item_product_price,
			tv_item_save_money, tv_item_name, tv_item_weight,
			tv_item_quantity;
			ImageView iv_item_favority, iv_item_add_cart, iv_item_minus,
			iv_item_plus, iv_item_image;
			LinearLayout li_item;
			FrameLayout header;
			ProgressBar progbar;

		}

	}

	// Arrays are kept in the "cart_item" preferences as <name>_size plus one <name>_<index> entry per element.
	public String[] loadArray(String arrayName, Context mContext) {

		// Cart and favourite arrays share this one preferences file and differ only by key name.
		SharedPreferences prefs = mContext.getSharedPreferences("cart_item",
				MODE_PRIVATE);
		// A missing size key gives 0 and an empty array; a missing element entry comes back as
		// null.
		int size = prefs.getInt(arrayName + "_size", 0);
		String array[] = new String[size];
		for (int i = 0; i < size; i++)
			array[i] = prefs.getString(arrayName + "_" + i, null);
		return array;
	}
	/**
	 * Writes the size and every element through one editor and commits synchronously, returning
	 * true only if the write reached storage. Entries past array.length left over from an earlier,
	 * longer array stay stored but cannot be reached through loadArray.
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
}
