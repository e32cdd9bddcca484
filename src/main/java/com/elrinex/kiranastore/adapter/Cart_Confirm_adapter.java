/*
 * Feeds a ListView of cart items for order confirmation from four parallel string lists, indexed
 * by row position: name, unit price, quantity and image URI. The row count comes from the name
 * list, so the other three lists must be at least as long, or getView throws on the missing index.
 * Each row reuses its inflated layout through a ViewHolder kept in the view's tag. It fills in the
 * texts, computes a line total and starts an asynchronous image load whose listener shows and
 * hides the row's progress bar.
 */
package com.elrinex.kiranastore.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrinex.kiranastore.GlobalVariable;
import com.elrinex.kiranastore.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class Cart_Confirm_adapter extends BaseAdapter {

	private LayoutInflater inflater;
	DisplayImageOptions options;
	Activity context;
	ArrayList<String> item_image = new ArrayList<String>();
	ArrayList<String> item_name = new ArrayList<String>();
	ArrayList<String> item_price = new ArrayList<String>();
	ArrayList<String> item_quantity = new ArrayList<String>();

	/**
	 * Stores the caller's lists themselves, not copies, so later edits to them change what the
	 * rows show. The shared image loader is initialised before building display options that use
	 * the launcher icon while loading, for empty URIs and on failure.
	 */
	public Cart_Confirm_adapter(Activity context, ArrayList<String> item_name,
			ArrayList<String> item_price, ArrayList<String> item_quantity,
			ArrayList<String> item_image) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.item_image = item_image;
		this.item_name = item_name;
		this.item_price = item_price;
		this.item_quantity = item_quantity;
		GlobalVariable.initImageLoader(this.context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

	}

	public int getCount() {
		return item_name.size();
	}

	/**
	 * Rows carry no item object, so callers must read the lists by position.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// A null convertView means no recycled row is available. The layout is then inflated, and
		// its child views are looked up once and cached in the tag. A recycled row reuses that
		// cached holder instead.
		if (v == null) {
			v = inflater.inflate(R.layout.cart_confirm_list, parent, false);
			holder = new ViewHolder();
			assert v != null;
			holder.tv_confirm_item_title = (TextView) v
					.findViewById(R.id.tv_confirm_item_title);
			holder.tv_confirm_item_price = (TextView) v
					.findViewById(R.id.tv_confirm_item_price);

			holder.tv_confirm_item_quantity = (TextView) v
					.findViewById(R.id.tv_confirm_item_quantity);
			holder.tv_confirm_total_item_price = (TextView) v
					.findViewById(R.id.tv_confirm_total_item_price);
			holder.iv_confirm_item_image = (ImageView) v
					.findViewById(R.id.iv_confirm_item_image);
			holder.progbar = (ProgressBar) v
					.findViewById(R.id.progbar);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.tv_confirm_item_price.setText(item_price.get(position));

		holder.tv_confirm_item_title.setText(item_name.get(position));

		// String concatenation turns a null quantity into the text "null" rather than failing.
		holder.tv_confirm_item_quantity.setText(""
				+ item_quantity.get(position));
		// Row total is price times quantity, so "12.5" and "2" give "25.0". If either value does
		// not parse, the total text is cleared.
		try {

			double dprice = Double.parseDouble(item_price.get(position));
			double dquantity = Double.parseDouble(item_quantity.get(position));
			double item_finalprice = dprice * dquantity;
			holder.tv_confirm_total_item_price.setText(""
					+ item_finalprice);
		} catch (Exception e) {
			holder.tv_confirm_total_item_price.setText("");
		}
		// The anonymous listener below reaches this row's progress bar through this final
		// reference.
		final ViewHolder  holder1 = holder;
		// The progress bar shows when loading starts and hides on completion or failure. Images are
		// cached in memory and on disk.
		ImageLoader.getInstance().displayImage(item_image.get(position),
				holder.iv_confirm_item_image, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

						holder1.progbar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// failures keep the fallback image set in options
						holder1.progbar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						holder1.progbar.setVisibility(View.GONE);
					}
				});
		return v;
	}

	/**
	 * Caches a row's child views so that findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		TextView tv_confirm_item_title, tv_confirm_item_price,
				tv_confirm_total_item_price, tv_confirm_item_quantity;

		ImageView iv_confirm_item_image;
		ProgressBar progbar;
	}
}
