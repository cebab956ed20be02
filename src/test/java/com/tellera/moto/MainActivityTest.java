/*
 * Robolectric tests that give the device a SIM operator code, start MainActivity and send it the
 * message numbers the game uses. They then check what the stubbed carrier SDKs, statistics and
 * Unity wrote to the log. Each test reads the log per tag, so it sees which SDK was called, in
 * what order and with which arguments. The SIM operator must be set before the activity is built,
 * and work that android_send posts only runs once the main looper is idled.
 */
package com.tellera.moto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;

import cn.cmgame.billing.api.GameInterface;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Holds the controller from the latest start call, so a test that starts twice reads the
	 * second activity through it.
	 */
	private ActivityController<MainActivity> controller;

	/**
	 * The operator is set before setup() because startup already initialises the carrier's SDK, as
	 * the first test's Utils.init line shows.
	 */
	private MainActivity start(String operator) {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator(operator);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/**
	 * Idling the main looper runs whatever android_send posted, so the billing log, toasts and
	 * Unity messages exist before the assertions.
	 */
	private MainActivity send(MainActivity activity, int type) {
		activity.android_send(type, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Joins every message logged under the tag, each followed by a newline, so items "a" and "b"
	 * give "a\nb\n". An empty string means the tag never logged.
	 */
	private static String logged(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	@Test
	public void startLoadsTheAppAndInitialisesTheSimsCarrier() {
		start("46001");
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		// The Unicom test code starts Unicom's init with placeholder values, and the China Mobile
		// SDK is not initialised.
		assertEquals("init YOUR_APPID YOUR_CPCODE YOUR_CPID YOUR_COMPANY YOUR_TELEPHONE YOUR_APPNAME uid\n", logged("Utils"));
		assertEquals("", logged("GameInterface"));
		// Only the prefix is checked, because onResume is logged after setAppChannel.
		assertTrue(logged("StatService").startsWith("setAppChannel ry true\n"));
	}

	@Test
	public void anotherOperatorHasNoCarrier() {
		// With an operator that no carrier test uses, message 5 reaches no SDK and starts no pay
		// screen.
		send(start("46020"), 5);
		assertEquals("", logged("GameInterface") + logged("Utils"));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void chinaMobileBuysThroughItsSdkAndToastsEachResult() throws Exception {
		MainActivity activity = send(start("46002"), 3);
		// The stub answers doBilling at once with code 2, which the activity shows as a failure
		// toast.
		assertEquals("initializeApp\ndoBilling true true 003 null\n", logged("GameInterface"));
		assertEquals("购买道具：[003] 失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("", logged("UnityPlayer"));
		// The private callback is read by reflection so that codes 0 and 1 can be fed to it, since
		// the stub only ever answers 2.
		Field field = MainActivity.class.getDeclaredField("m_payCallback");
		field.setAccessible(true);
		GameInterface.IPayCallback callback = (GameInterface.IPayCallback) field.get(activity);
		callback.onResult(0, "003", null);
		assertEquals("购买道具：[003] 取消！", ShadowToast.getTextOfLatestToast());
		callback.onResult(1, "003", null);
		assertEquals("购买道具：[003] 成功！", ShadowToast.getTextOfLatestToast());
		// Only code 1 reaches Unity; codes 0 and 2 only raise a toast.
		assertEquals("game_moto_main.receive(3)\n", logged("UnityPlayer"));
	}

	@Test
	public void unicomPaysThroughItsSdkAndTellsUnityOnlyOfSuccess() {
		MainActivity activity = send(start("46001"), 4);
		// Only the end is matched because the init line comes first; item 4 is billed with the
		// arguments shown.
		assertTrue(logged("Utils").endsWith("setBaseInfo false true http://uniview.wostore.cn/log-app/test\npay 104 304 道具4 5 123456789012345678901233\n"));
		assertEquals("", logged("UnityPlayer"));
		// The stub's flag 2 raises no toast and sends nothing to Unity.
		assertNull(ShadowToast.getLatestToast());
		// Flags 9 and 15 each send receive(4), and the latest toast reads as a success.
		activity.new PayResultListener().PayResult("104", 9, "");
		activity.new PayResultListener().PayResult("104", 15, "");
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("game_moto_main.receive(4)\ngame_moto_main.receive(4)\n", logged("UnityPlayer"));
	}

	@Test
	public void telecomStartsItsPayScreenAndTellsUnityOfAPaidResult() {
		MainActivity activity = send(start("46003"), 5);
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.estore.ui.CTEStoreSDKActivity", intent.getComponent().getClassName());
		// The extras carry the Telecom price, app code and request id for item 5.
		assertEquals("Bundle[{priceType=0, appcode=505, price=6, requestId=9999999999999999, chargeName=道具5, channelId=123, ScreenHorizontal=true}]", intent.getExtras().toString());
		// A cancelled result tells Unity nothing; only RESULT_OK with resultCode 0 sends
		// receive(5).
		shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertEquals("", logged("UnityPlayer"));
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("resultCode", 0));
		assertEquals("game_moto_main.receive(5)\n", logged("UnityPlayer"));
	}

	@Test
	public void musicQueryTellsUnityTheMusicIsOffAndBuysNothing() throws Exception {
		// Message 100 asks the stub's isMusicEnabled, which returns false, and then forwards 100
		// to Unity.
		start("46000").message(100);
		assertEquals("game_moto_main.receive(100)\n", logged("UnityPlayer"));
		assertEquals("initializeApp\nisMusicEnabled\n", logged("GameInterface"));
	}

	@Test
	public void exitLeavesThroughChinaMobileOrAfterTheConfirmDialog() {
		// On the China Mobile code, exit goes through the stub, which finishes the activity. On
		// the Telecom code a confirm dialog appears instead.
		assertTrue(send(start("46000"), 101).isFinishing());
		send(start("46003"), 101);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("提示 您确定要退出游戏?", shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
		// The negative button dismisses the dialog and leaves the game running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// controller now refers to the second, Telecom activity.
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void moreGamesOpensChinaMobilesList() {
		send(start("46000"), 102);
		assertEquals("initializeApp\nviewMoreGames\n", logged("GameInterface"));
	}

	@Test
	public void theSixButtonsBuyItemsTwelveToSeventeen() {
		MainActivity activity = start("46000");
		// Fresh Buttons carrying each layout id stand in for taps on the six buttons.
		for (int id : new int[] {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6}) {
			Button button = new Button(activity);
			button.setId(id);
			activity.onClick(button);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The regex reduces each doBilling line to its pay code, so the log reads "initializeApp
		// 012 013 014 015 016 017".
		assertEquals("initializeApp 012 013 014 015 016 017", logged("GameInterface").replaceAll("\ndoBilling true true (\\d+) null", " $1").trim());
	}

	@Test
	public void buyByPayCodeBillsThroughChinaMobile() {
		// buy passes its pay code to doBilling unchanged.
		start("46000").buy("PC42");
		assertEquals("initializeApp\ndoBilling true true PC42 null\n", logged("GameInterface"));
	}

	@Test
	public void resumeAndPauseReachTheStatistics() {
		start("46000");
		// Pausing after setup logs onPause right after the onResume that startup logged.
		controller.pause();
		assertEquals("setAppChannel ry true\nonResume MainActivity\nonPause MainActivity\n", logged("StatService"));
	}
}
