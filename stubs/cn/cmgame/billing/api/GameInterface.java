// Stand-in for China Mobile's billing SDK: it logs each call, opens no connection and answers every purchase unpaid.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp");
	}

	public static void doBilling(Context context, boolean first, boolean second, String billingIndex, String param, IPayCallback callback) {
		Log.i(TAG, "doBilling " + first + " " + second + " " + billingIndex + " " + param);
		callback.onResult(2, billingIndex, null);
	}

	public static void exit(Context context) {
		Log.i(TAG, "exit");
		((Activity) context).finish();
	}

	public static void viewMoreGames(Context context) {
		Log.i(TAG, "viewMoreGames");
	}

	public static boolean isMusicEnabled() {
		Log.i(TAG, "isMusicEnabled");
		return false;
	}
}
