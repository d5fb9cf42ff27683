package alroto.com.outlibrary.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "TSSDK";
	private static boolean showLog = true;

	public static void d(String msg) {
		if (showLog) {
			Log.d(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (showLog) {
			Log.e(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (showLog) {
			Log.i(TAG, msg);
		}
	}

}
