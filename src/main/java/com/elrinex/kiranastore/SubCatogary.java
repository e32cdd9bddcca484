/*
 * Fragment listing the subcategories of the category whose id arrives as the "main_id" argument.
 * onCreateView appends that id to the request URL and starts LoadSubCatogary, which fills two
 * parallel lists of names and ids in the background. Its onPostExecute binds them to the list view
 * and, on a tap, opens Categary_wise_product for that subcategory. While the fragment is resumed,
 * releasing the back key starts MainActivity instead of popping the back stack.
 */
package com.elrinex.kiranastore;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elrinex.kiranastore.adapter.SubCatogary_adapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCatogary extends Fragment {

	String maincatogary;
	String catogory_flag;
	ConnectionDetector cd;
	String subcatogary_URL = GlobalVariable.url+"get_all_subcategory.php?cat_id=";

	private Fragment contentFragment;
	JSONArray product = null;
	private static final String TAG_SUCCESS = "success";
	JSONParser jsonParser = new JSONParser();
	/**
	 * Parallel to al_subcatogary_id: a name and its id share an index, which the item click relies
	 * on.
	 */
	ArrayList<String> al_subcatogary = new ArrayList<String>();
	SubCatogary_adapter adapter;
	ArrayList<String> al_subcatogary_id = new ArrayList<String>();
	ListView lv_sub_list;
	String main_id;
	Bundle savedinstancestate;
	AlertDialogManager alert=new AlertDialogManager();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		savedinstancestate = savedInstanceState;
		View rootView = inflater.inflate(R.layout.subcatogary, container, false);
		
		lv_sub_list = (ListView) rootView.findViewById(R.id.listview_subcatogary);
		
		ActionBar bar = getActivity().getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(
				Color.parseColor("#2E55D7")));
		bar.setTitle("Sub Catogary");

		// getArguments() must carry "main_id"; without any arguments this line throws.
		main_id = getArguments().getString("main_id");
		// A view made again for this fragment loads the same category's subcategories anew
		subcatogary_URL = GlobalVariable.url+"get_all_subcategory.php?cat_id="+ main_id;
		// The lists are fields that outlive the view, and the task appends to them, so without
		// clearing, a second view creation would show every entry twice.
		al_subcatogary.clear();
		al_subcatogary_id.clear();
		cd=new ConnectionDetector(getActivity());
		if(!cd.isConnectingToInternet()){
			alert.showAlertDialog(getActivity(), "Internet Connection Error", "Please connect to working Internet connection", false);

		}
		
		else{
			try{
		new LoadSubCatogary().execute();
			}catch(Exception e){
				Toast.makeText(getActivity(), "oops! webpage is not available!", Toast.LENGTH_SHORT).show();
			}
		}
		
		return rootView;
	}
	
	 /**
	  * Clears the whole back stack first, then shows the fragment in frame_container and records
	  * it in contentFragment; a null fragment only clears the stack.
	  */
	 public void switchContent(Fragment fragment, String tag) 
     {
           FragmentManager fragmentManager = getFragmentManager();

             while(fragmentManager.popBackStackImmediate()); 
           if (fragment != null) {
                 FragmentTransaction ft = getFragmentManager()
                             .beginTransaction();
                 ft.replace(R.id.frame_container, fragment);
                 ft.addToBackStack( null );
                 // For fragments other than HomeFragment, addToBackStack is called a second time
                 // on the same transaction, this time with the tag.
                 if (!(fragment instanceof HomeFragment)) 
                 ft.addToBackStack( tag );
                 ft.commit();
                 contentFragment = fragment;
           }

     }
 	
 	public void onResume(){
 	    super.onResume();

 	    // The root view must be focusable and focused to receive key events; the listener is set
 	    // again on each resume.
 	    getView().setFocusableInTouchMode(true);
 	    getView().requestFocus();
 	    getView().setOnKeyListener( new View.OnKeyListener(){

 	        @Override
 	        public boolean onKey( View v, int keyCode, KeyEvent event )  {
 	            // Acts only on key release, so the press is not consumed and one back tap starts
 	            // MainActivity once; returning true consumes the release.
 	            if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)  {

 	            	
 	            	Intent i=new Intent(getActivity(),MainActivity.class);
 	            	startActivity(i);
 	            	
 	            	
 	                return true;
 	            }
 	            else
 	            return false;
 	        }
 	    });
 	} 
	
	public class LoadSubCatogary extends AsyncTask<String, String, String> {
		boolean failure = false;

		@Override
		public String doInBackground(String... args) {
			try {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				// getting product details by making HTTP request
				JSONObject json = jsonParser.makeHttpRequest(subcatogary_URL,
						"POST", params);
				if (json != null) {

					// check your log for json response

					// json success tag
					int success = json.getInt(TAG_SUCCESS);
					Log.d("subcatagory", json.toString());
					if (success == 1) {
						// products found
						// Getting Array of Products
						product = json.getJSONArray("products");
						// looping through All Products
						if (product != null) {
							for (int i = 0; i < product.length(); i++) {
								JSONObject c = product.getJSONObject(i);
								// Names and ids are appended in the same order, keeping the two
								// lists aligned.
								al_subcatogary.add(c.getString("subcategory"));
								al_subcatogary_id.add(c.getString("subcat_id"));
							}

						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(String file_url) {
			// If the request failed, the lists stay empty and the adapter shows no rows.
			if (al_subcatogary != null) {
				adapter = new SubCatogary_adapter(getActivity(),
						al_subcatogary, al_subcatogary_id,main_id);

				lv_sub_list.setAdapter(adapter);
			}
			lv_sub_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Bundle bundle=new Bundle();
					Fragment fragment = new Categary_wise_product();
					// The product fragment gets flag "2" plus the category and subcategory ids as
					// its arguments, and the transaction is added to the back stack.
					bundle.putString("flag", "2");
					bundle.putString("main_id", main_id);
					// position indexes the id list directly, which assumes the rows follow
					// al_subcatogary's order.
					bundle.putString("sub_id", al_subcatogary_id.get(position)); 
					fragment.setArguments( bundle );
					if (fragment != null) {
						FragmentTransaction ft = getFragmentManager()
								.beginTransaction();
						ft.replace(R.id.frame_container, fragment);
						ft.addToBackStack(null);
						ft.commit();
					}
				}
			});
		}
	}

}
