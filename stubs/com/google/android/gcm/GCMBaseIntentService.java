/*
 * Stand-in for the push service's client library, which can't be had here: a plain base service
 * that hands the registration id, which the GCMRegistrar stand-in delivers, to the app's
 * onRegistered.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		onRegistered(this, intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID));
	}

	protected abstract void onRegistered(Context context, String registrationId);
}
