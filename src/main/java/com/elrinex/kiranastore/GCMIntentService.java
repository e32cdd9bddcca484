package com.elrinex.kiranastore;

import android.content.Context;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives the push id that GCMRegistrar.register asked for and sends it to the store's server.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		CommonUtilities.displayMessage(context, "Device registered with the push service");
		ServerUtilities.register(context, Login.name, Login.email, registrationId);
	}
}
