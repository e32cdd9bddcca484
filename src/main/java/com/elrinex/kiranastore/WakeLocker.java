/*
 * Keeps at most one partial wake lock in a static field: acquire releases any held lock before
 * taking a new one, and release only clears the field when nothing is held.
 */
package com.elrinex.kiranastore;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock between acquire and release.
 */
public abstract class WakeLocker {
	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "kiranastore:push");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		wakeLock = null;
	}
}
