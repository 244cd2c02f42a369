/*
 * Checks through Robolectric each entry point of KomoeSdkCenter by the JSON messages it sends to
 * Unity, the toasts it shows and the calls it makes on KomoeSdk. Each test steers the SDK that
 * init creates: it enters an account, makes the next call fail, or approves a payment. It then
 * reads the last message that UnityPlayer kept. setUp must run first, since it installs the
 * activity, inits the centre and enters the account that login signs in.
 */
package com.obritor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.komoesdk.android.KomoeSdk;
import com.komoesdk.android.dc.DataCollect;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KomoeSdkCenterTest {
	private KomoeSdk sdk;

	@Before
	public void setUp() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// UnityPlayer.messages is static and outlives a test, so it is emptied before init adds
		// this test's "Init" message.
		UnityPlayer.messages.clear();
		KomoeSdkCenter.init(true, "1", "2", "3", "appkey", "server one");
		// This is the SDK that the init call just above created, so the tests steer the same
		// instance that KomoeSdkCenter holds.
		sdk = KomoeSdk.current();
		// Without an entered account, login would fail with NO_ACCOUNT.
		sdk.enterAccount("10001", "player", "Player One");
	}

	// The last message that reached Unity, checked for its tag and code.
	private JSONObject last(String tag, int code) throws JSONException {
		JSONObject message = new JSONObject(UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
		assertEquals(tag, message.getString("tag"));
		assertEquals(code, message.getInt("code"));
		return message;
	}

	/**
	 * For these tags the "data" field holds JSON text, not a nested object, so it is parsed a
	 * second time.
	 */
	private JSONObject lastData(String tag, int code) throws JSONException {
		return new JSONObject(last(tag, code).getString("data"));
	}

	private String storedUsername() {
		return UnityPlayer.currentActivity.getSharedPreferences("demouser", Context.MODE_PRIVATE).getString("username", null);
	}

	@Test
	public void initReportsWhetherTheSdkStarted() throws Exception {
		last("Init", 10010);
		// An empty app id makes KomoeSdk.initialize return null, and the centre is expected to
		// report code 10012.
		KomoeSdkCenter.init(true, "1", "", "3", "appkey", "server one");
		last("Init", 10012);
	}

	@Test
	public void initOffTheMainLooperArrivesOnceTheMainLooperRuns() throws Exception {
		UnityPlayer.messages.clear();
		Thread thread = new Thread(() -> KomoeSdkCenter.init(true, "1", "2", "3", "appkey", "server one"));
		thread.start();
		thread.join();
		// Init called from another thread posts its message to the main looper, so nothing arrives
		// until that looper idles.
		assertTrue(UnityPlayer.messages.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		last("Init", 10010);
	}

	@Test
	public void accountInvalidReachesUnity() throws Exception {
		sdk.invalidateAccount();
		last("AccountInvalid", 10010);
	}

	@Test
	public void loginSignsInAndKeepsTheUser() throws Exception {
		KomoeSdkCenter.login();
		JSONObject data = lastData("Login", 10010);
		assertEquals("10001", data.getString("uid"));
		assertEquals("player", data.getString("username"));
		assertEquals("Player One", data.getString("nickname"));
		assertFalse(data.getString("accessKey").isEmpty());
		assertEquals("10010", data.getString("result"));
		assertEquals("1003", data.getString("callbackType"));
		// Login is expected to call createRole and then notifyZone with these fixed values, in
		// this order.
		assertEquals(List.of("createRole 200000 100000", "notifyZone 3 server one 100000 200000"), sdk.calls);
		assertEquals("player", storedUsername());
		// Data collection gets merchant 1, app 2 and server 3 from init, and the uid from the
		// signed-in user.
		assertEquals("app_id=2 merchant_id=1 server_id=3 uid=10001", DataCollect.getInstance().getParams().toString());
	}

	@Test
	public void loginBeforeInitReportsMinusOne() throws Exception {
		// A failed re-init leaves no SDK, so login reports -1.
		KomoeSdkCenter.init(true, "1", "", "3", "appkey", "server one");
		KomoeSdkCenter.login();
		last("Login", -1);
		// Clearing the private static instance reaches the branch where KomoeSdkCenter itself is
		// null.
		Field instance = KomoeSdkCenter.class.getDeclaredField("sharedInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		KomoeSdkCenter.login();
		assertEquals("KomoeSdkCenter is null", last("Login", -1).getString("data"));
	}

	private String loginResult(boolean asError, int code) throws JSONException {
		sdk.failNext(asError, code, "failed");
		KomoeSdkCenter.login();
		JSONObject data = lastData("Login", code);
		assertEquals("failed", data.getString("errormsg"));
		return data.getString("result");
	}

	@Test
	public void loginFailuresMapToResults() throws Exception {
		// Failure through onFailed with 6001 or 6002 gives "500", and any other code gives "300".
		// Through onError, 6002 gives "500" but 6001 gives "300".
		assertEquals("500", loginResult(false, 6001));
		assertEquals("500", loginResult(false, 6002));
		assertEquals("300", loginResult(false, 7));
		assertEquals("500", loginResult(true, 6002));
		assertEquals("300", loginResult(true, 6001));
	}

	@Test
	public void checkLoginFollowsTheSdk() throws Exception {
		KomoeSdkCenter.checkLogin();
		assertFalse(last("IsLogin", 10010).getBoolean("data"));
		KomoeSdkCenter.login();
		KomoeSdkCenter.checkLogin();
		assertTrue(last("IsLogin", 10010).getBoolean("data"));
	}

	@Test
	public void logoutClearsTheStoredUser() throws Exception {
		KomoeSdkCenter.login();
		KomoeSdkCenter.logout();
		assertEquals("player logged out", last("Logout", 10010).getString("data"));
		assertNull(storedUsername());
	}

	@Test
	public void getUserInfoGivesTheUser() throws Exception {
		KomoeSdkCenter.login();
		KomoeSdkCenter.getUserInfo();
		JSONObject data = lastData("GetUserInfo", 10010);
		assertEquals("10001", data.getString("uid"));
		assertEquals("player", data.getString("username"));
	}

	@Test
	public void zoneRoleAndEventReachTheSdk() {
		KomoeSdkCenter.notifyZone("3", "server one", "7", "hero");
		KomoeSdkCenter.createRole("hero", "7");
		KomoeSdkCenter.trackEvent("level_up", Map.of("level", 2));
		assertEquals(List.of("notifyZone 3 server one 7 hero", "createRole hero 7", "trackEvent level_up {level=2}"), sdk.calls);
	}

	private void pay() {
		KomoeSdkCenter.pay("coin_60", 600, 1, "60 coins", "a pack of coins", "info", "extra");
	}

	@Test
	public void payIsUnpaidUnlessTheTestPays() throws Exception {
		KomoeSdkCenter.login();
		pay();
		// KomoeSdk.pay fails with UNPAID through onFailed unless approveNextPay was called, and
		// each pay clears the approval.
		JSONObject data = lastData("Pay", KomoeSdk.UNPAID);
		assertEquals("300", data.getString("result"));
		// The SDK makes out_trade_no before it settles the outcome, so the number is present on
		// failure too.
		assertFalse(data.getString("out_trade_no").isEmpty());
		sdk.approveNextPay();
		pay();
		data = lastData("Pay", 10010);
		assertEquals("10010", data.getString("result"));
		assertFalse(data.getString("out_trade_no").isEmpty());
		assertFalse(data.getString("bs_trade_no").isEmpty());
	}

	@Test
	public void payFailuresMapToResults() throws Exception {
		sdk.failNext(false, 6001, "guest");
		pay();
		JSONObject data = lastData("Pay", 6001);
		// A 6001 failure through onFailed maps to "600", while code 9 through onError maps to
		// "300".
		assertEquals("600", data.getString("result"));
		assertFalse(data.getString("out_trade_no").isEmpty());
		sdk.failNext(true, 9, "broken");
		pay();
		assertEquals("300", lastData("Pay", 9).getString("result"));
	}

	@Test
	public void queryHistoryOrdersTellsWhetherThereAreOrders() throws Exception {
		KomoeSdkCenter.queryHistoryOrders();
		// "1" means the history is empty; after one paid order it becomes "0" and the order list
		// holds that order's number.
		assertEquals("1", lastData("QueryHistoryOrders", 10010).getString("historyIsNull"));
		sdk.approveNextPay();
		pay();
		String outTradeNo = lastData("Pay", 10010).getString("out_trade_no");
		KomoeSdkCenter.queryHistoryOrders();
		JSONObject data = lastData("QueryHistoryOrders", 10010);
		assertEquals("0", data.getString("historyIsNull"));
		assertTrue(data.getString("orders").contains(outTradeNo));
		sdk.failNext(false, 9, "broken");
		KomoeSdkCenter.queryHistoryOrders();
		// queryHistoryOrders passes any queued error to onFailed, whatever asError says.
		assertEquals("300", lastData("QueryHistoryOrders", 9).getString("result"));
	}

	@Test
	public void testPayToastsWhenNobodyIsLoggedIn() {
		KomoeSdkCenter.testPay();
		shadowOf(Looper.getMainLooper()).idle();
		// setUp only enters an account and never logs in, so testPay toasts this text.
		assertEquals("您还未登录！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showToastOnlyInDebugMode() {
		KomoeSdkCenter.showToast("hello");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		KomoeSdkCenter.init(false, "1", "2", "3", "appkey", "server one");
		KomoeSdkCenter.showToast("hidden");
		shadowOf(Looper.getMainLooper()).idle();
		// Once init runs with debug off, showToast shows nothing, so the count stays at the one
		// toast shown before.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
