// Stand-in for the Komoe SDK's LogUtils: the SDK is served by no registry. Logs through android.util.Log.
package com.komoesdk.android.utils;

import android.util.Log;

public class LogUtils {
	public static void d(String msg) {
		Log.d("KomoeSdk", msg);
	}
}
