// Stand-in for the WAPS ad SDK (cn.waps.AppConnect), which is not served by any registry. Ads are
// not rebuilt: it only lets MainActivity get the connection and close it on exit.
package cn.waps;

import android.content.Context;

public class AppConnect {
	private static AppConnect instance;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void close() {
	}
}
