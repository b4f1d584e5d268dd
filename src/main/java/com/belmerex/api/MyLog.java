/*
 * Wraps android.util.Log, prefixing each message with a fixed string and printing nothing when the
 * private key flag is false.
 */
package com.belmerex.api;

import android.util.Log;

public class MyLog {
	
	private static boolean key = true;
	
	public static void d(String TAG,String msg){
		if (key)Log.d(TAG, "weilubo:--->"+msg);
	}
	
	public static void e(String TAG,String msg){
		if (key)Log.e(TAG, "weilubo :--->"+msg);
	}
	
	public static void i(String TAG,String msg){
		if (key)Log.i(TAG, "weilubo :--->"+msg);
	}
}
