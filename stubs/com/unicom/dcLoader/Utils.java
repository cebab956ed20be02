// Stand-in for Unicom's billing SDK: it logs each call, opens no connection and answers every payment unpaid.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	private static final String TAG = "Utils";
	private static final Utils INSTANCE = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, String desc);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	public void init(Context context, String appid, String cpCode, String cpId, String companyName, String telephone, String appName, String uid, UnipayPayResultListener listener) {
		Log.i(TAG, "init " + appid + " " + cpCode + " " + cpId + " " + companyName + " " + telephone + " " + appName + " " + uid);
	}

	public void setBaseInfo(Context context, boolean first, boolean second, String url) {
		Log.i(TAG, "setBaseInfo " + first + " " + second + " " + url);
	}

	public void pay(Context context, String payCode, String thirdPayCode, String props, String money, String orderId, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + payCode + " " + thirdPayCode + " " + props + " " + money + " " + orderId);
		listener.PayResult(payCode, 2, "unpaid");
	}
}
