/*
 * Holds app-wide static state: the server base URL, a cart counter and two shared bitmaps. Its
 * helpers store string lists in the cart_item and favority_item preference files, using one size
 * key plus one key per index. initImageLoader configures the image loading library, which has to
 * be initialized before any images are requested.
 */
package com.elrinex.kiranastore;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class GlobalVariable extends Application {
/**
 * Taken from the store.url system property when it is set. Callers append script names such as
 * cod.php directly, so the value needs its trailing slash.
 */
public static String url=System.getProperty("store.url", "http://store.example/");
public static int cart_item_number=0;


/**
 * Uses the same layout and file as Cart_Comfirmation.loadArray, so a list saved by either one is
 * read by the other.
 */
public static String[] loadArray(String arrayName, Context mContext) {
	SharedPreferences prefs = mContext.getSharedPreferences("cart_item",MODE_PRIVATE);
	int size = prefs.getInt(arrayName + "_size", 0);
	String array[] = new String[size];
	for (int i = 0; i < size; i++)
		array[i] = prefs.getString(arrayName + "_" + i, null);
	return array;
}

public static boolean saveArray(String[] array, String arrayName, Context mContext) {
	SharedPreferences prefs = mContext.getSharedPreferences("cart_item", MODE_PRIVATE);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putInt(arrayName + "_size", array.length);
	for (int i = 0; i < array.length; i++)
		editor.putString(arrayName + "_" + i, array[i]);
	return editor.commit();
}

// for favority tempory array
public static String[] loadfavorityArray(String arrayName, Context mContext) {
	SharedPreferences prefs = mContext.getSharedPreferences("favority_item",MODE_PRIVATE);
	int size = prefs.getInt(arrayName + "_size", 0);
	String array[] = new String[size];
	for (int i = 0; i < size; i++)
		array[i] = prefs.getString(arrayName + "_" + i, null);
	return array;
}

public static boolean savefavorityArray(String[] array, String arrayName, Context mContext) {
	SharedPreferences prefs = mContext.getSharedPreferences("favority_item", MODE_PRIVATE);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putInt(arrayName + "_size", array.length);
	for (int i = 0; i < array.length; i++)
		editor.putString(arrayName + "_" + i, array[i]);
	return editor.commit();
}
public static Bitmap b1,b2;

/**
 * Initializing Universal Image Loader Library
 */
public static void initImageLoader(Context context) {
	@SuppressWarnings("deprecation")
	ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
			context);

	// Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below normal.
	config.threadPriority(Thread.NORM_PRIORITY - 2);
	// Keeps only one decoded size of each image in memory, and names disk cache files by the MD5
	// of the image URI.
	config.denyCacheImageMultipleSizesInMemory();
	config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
	config.diskCacheSize(100 * 1024 * 1024); // 100 MiB

	// LIFO loads the most recently requested images first.
	config.tasksProcessingOrder(QueueProcessingType.LIFO);

	config.writeDebugLogs();

	// Initialize ImageLoader with configuration.
	ImageLoader.getInstance().init(config.build());
}
}
