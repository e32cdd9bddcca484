/*
 * Builds the main screen from three parallel arrays that GlobalVariable.loadArray reads back,
 * fills the category list from the names, and on each pick chooses what to show from the name and
 * flag at that position. Position 0 and Home open HomeFragment, More opens Login or the profile
 * form, a flag of "1" opens SubCatogary, and any other row opens Categary_wise_product, each
 * fragment replacing the one in frame_container.
 */
package com.elrinex.kiranastore;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The shop's main screen: the categories that Splesh saved beside the content frame, which opens
 * on HomeFragment.
 */
public class MainActivity extends Activity {
	String[] catagory, catagory_id, catagory_flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		catagory = GlobalVariable.loadArray("item_maincatagory", this);
		catagory_id = GlobalVariable.loadArray("item_maincatagory_id", this);
		catagory_flag = GlobalVariable.loadArray("item_maincatogary_flag", this);

		ListView lv_categories = (ListView) findViewById(R.id.lv_categories);
		lv_categories.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, catagory));
		lv_categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showCategory(position);
			}
		});

		// Only a fresh start shows the first category; after recreation the fragment manager
		// brings back the fragment already in the frame, and showing it again would replace it.
		if (savedInstanceState == null)
			showCategory(0);
	}

	void showCategory(int position) {
		Bundle bundle = new Bundle();
		// The three arrays are read at the same position, so they must match in length and order;
		// position 0 counts as Home whatever its name.
		if (position == 0 || catagory[position].equals("Home")) {
			bundle.putString("flag", "1");
			showFragment(new HomeFragment(), bundle);
		} else if (catagory[position].equals("More")) {
			// As HomeFragment's request button: Login first when not logged in.
			SharedPreferences pref = getSharedPreferences("LOGIN", MODE_PRIVATE);
			pref.edit().putString("login12", "152").commit();
			Intent ii;
			if (pref.getString("login", "false").equals("false")) {
				ii = new Intent(this, Login.class);
			} else {
				ii = new Intent(this, NewRegistration.class);
				ii.putExtra("registration", "fromupdate");
			}
			startActivity(ii);
		} else if (catagory_flag[position].equals("1")) {
			bundle.putString("main_id", catagory_id[position]);
			showFragment(new SubCatogary(), bundle);
		} else {
			bundle.putString("flag", "1");
			bundle.putString("main_id", catagory_id[position]);
			showFragment(new Categary_wise_product(), bundle);
		}
	}

	private void showFragment(Fragment fragment, Bundle bundle) {
		fragment.setArguments(bundle);
		getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
	}
}
