/*
 * Posts the user's name, email and push id to CommonUtilities.SERVER_URL through JSONParser, and
 * marks the device registered on the server with GCMRegistrar only when the answer's success field
 * is 1.
 */
package com.elrinex.kiranastore;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Registers the device's push id with the store's server.
 */
public final class ServerUtilities {

	static void register(Context context, String name, String email, String regId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("regId", regId));
		JSONObject json = new JSONParser().makeHttpRequest(CommonUtilities.SERVER_URL, "POST", params);
		// A null answer, from a failed request or a reply that isn't JSON, leaves the device
		// unregistered on the server.
		if (json != null && json.optInt("success") == 1) {
			GCMRegistrar.setRegisteredOnServer(context, true);
			CommonUtilities.displayMessage(context, "Registered on the server");
		}
	}
}
