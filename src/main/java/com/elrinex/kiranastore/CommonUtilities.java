/*
 * Holds the registration endpoint, a broadcast action with its extra key, and a helper that
 * broadcasts a text message to any receiver registered for that action.
 */
package com.elrinex.kiranastore;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	static final String SERVER_URL = GlobalVariable.url+ "/register.php";

	static final String TAG = "Apna Kirana GCM";

	public static final String DISPLAY_MESSAGE_ACTION ="com.elrinex.kiranastore.DISPLAY_MESSAGE";
	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	public static final String EXTRA_MESSAGE = "message";
	
	public static final String SENDER_ID="YOUR_GCM_SENDER_ID";

		
	/**
	 * Receivers get the text back with getStringExtra(EXTRA_MESSAGE).
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
