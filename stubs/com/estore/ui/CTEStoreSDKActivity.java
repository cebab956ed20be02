// Stand-in for Telecom's eStore pay screen: it takes no payment and closes at once, as a player who cancels.
package com.estore.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class CTEStoreSDKActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("CTEStoreSDKActivity", "pay " + getIntent().getExtras());
		setResult(RESULT_CANCELED);
		finish();
	}
}
