/*
 * Supplies a ListView with one text row per sub-category label, taken from the list passed in.
 * Both the row count and the row text come from that label list. Each getView call inflates a new
 * row layout and sets its label.
 */
package com.elrinex.kiranastore.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrinex.kiranastore.R;

import java.util.ArrayList;

public class SubCatogary_adapter extends BaseAdapter {

	private LayoutInflater inflater;

	Activity context;
	ArrayList<String> sub_catogary_item = new ArrayList<String>();
	ArrayList<String> sub_catogary_id = new ArrayList<String>();
	ArrayList<String> item_price = new ArrayList<String>();

	String main_id;
	static int Quantity;

	/**
	 * The id list and main id are stored alongside the labels, but the rows display only the
	 * labels.
	 */
	public SubCatogary_adapter(Activity context,
			ArrayList<String> sub_catogary_item,
			ArrayList<String> sub_catogary_id, String main_id) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.sub_catogary_item = sub_catogary_item;
		this.sub_catogary_id = sub_catogary_id;
		this.main_id = main_id;
	}

	public int getCount() {
		return sub_catogary_item.size();
	}

	public Object getItem(int index) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflating with attachToRoot false lets the ListView add the row itself. The position must
	 * fall within the label list.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.subcatogaray_list_item, parent,
				false);
		TextView tv_subcatogary_item = (TextView) v
				.findViewById(R.id.tv_subcatogary_item);
		tv_subcatogary_item.setText(sub_catogary_item.get(position));
		return v;
	}
}
