/*
 * Stand-in for the push service's client library, which can't be had here: a plain replacement
 * that lets the app's code run. It issues its own registration id and keeps it, and the
 * registered-on-server flag, in SharedPreferences, so they last as a device's would, and delivers a
 * new id to the app's GCMIntentService as the push service does. Nothing is sent to a push service.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	static final String EXTRA_REGISTRATION_ID = "registration_id";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static void onDestroy(Context context) {
	}

	public static void register(Context context, String... senderIds) {
		String regId = UUID.randomUUID().toString();
		prefs(context).edit().putString("regId", regId).putBoolean("onServer", false).commit();
		context.startService(new Intent().setClassName(context, context.getPackageName() + ".GCMIntentService")
				.putExtra(EXTRA_REGISTRATION_ID, regId));
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean("onServer", false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean("onServer", flag).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
