// Stand-in for the Komoe game SDK (sign-in, billing, analytics), which no registry serves and which
// is not rebuilt here. It answers from its own state: login signs in the account that the player
// entered on the SDK's sign-in screen (enterAccount), pay stays unpaid unless a test calls
// approveNextPay, and the paid orders make up the order history. A test may make the next call
// fail (failNext) and fire the account listener (invalidateAccount).
package com.komoesdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.komoesdk.android.callbacklistener.AccountCallBackListener;
import com.komoesdk.android.callbacklistener.CallbackListener;
import com.komoesdk.android.callbacklistener.HistoryOrderCallbackListener;
import com.komoesdk.android.callbacklistener.KomoeSdkError;
import com.komoesdk.android.callbacklistener.OrderCallbackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class KomoeSdk {
	public static final int NO_ACCOUNT = 4001;
	public static final int NOT_LOGGED_IN = 4002;
	public static final int UNPAID = 4003;

	private static KomoeSdk current;
	// createRole, notifyZone and trackEvent, logged and kept in the order that they came
	public final List<String> calls = new ArrayList<>();
	private final JSONArray orders = new JSONArray();
	private AccountCallBackListener accountListener;
	private Bundle account;
	private Bundle user;
	private KomoeSdkError nextError;
	private boolean nextAsError;
	private boolean payApproved;

	public static KomoeSdk initialize(boolean debug, Context context, String merchantId, String appId, String serverId,
			String appKey, Handler handler) {
		if (TextUtils.isEmpty(merchantId) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(serverId)) {
			return null;
		}
		current = new KomoeSdk();
		return current;
	}

	/** The SDK that was initialised last, for the example and the tests to steer. */
	public static KomoeSdk current() {
		return current;
	}

	/** The player's part on the SDK's sign-in screen: the account that login signs in. */
	public void enterAccount(String uid, String username, String nickname) {
		account = new Bundle();
		account.putString("uid", uid);
		account.putString("username", username);
		account.putString("nickname", nickname);
	}

	/** Makes the next call fail through onError (asError) or onFailed. */
	public void failNext(boolean asError, int code, String message) {
		nextError = new KomoeSdkError(code, message);
		nextAsError = asError;
	}

	public void approveNextPay() {
		payApproved = true;
	}

	public void invalidateAccount() {
		user = null;
		accountListener.onAccountInvalid();
	}

	public void setAccountListener(AccountCallBackListener listener) {
		accountListener = listener;
	}

	private KomoeSdkError takeError() {
		KomoeSdkError error = nextError;
		nextError = null;
		return error;
	}

	// Gives the error that a test set to the listener; true when it did.
	private boolean failed(CallbackListener listener) {
		KomoeSdkError error = takeError();
		if (error != null && nextAsError) {
			listener.onError(error);
		} else if (error != null) {
			listener.onFailed(error);
		}
		return error != null;
	}

	public void login(CallbackListener listener) {
		if (failed(listener)) {
			return;
		}
		if (account == null) {
			listener.onFailed(new KomoeSdkError(NO_ACCOUNT, "no account was entered"));
			return;
		}
		long now = System.currentTimeMillis() / 1000;
		user = new Bundle(account);
		user.putString("access_token", UUID.randomUUID().toString());
		user.putString("refresh_token", UUID.randomUUID().toString());
		user.putString("last_login_time", String.valueOf(now));
		user.putString("expire_times", String.valueOf(now + 30 * 24 * 3600));
		listener.onSuccess(new Bundle(user));
	}

	public void isLogin(CallbackListener listener) {
		if (failed(listener)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putBoolean("logined", user != null);
		listener.onSuccess(bundle);
	}

	public void logout(CallbackListener listener) {
		if (failed(listener)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("tips", user == null ? "nobody is logged in" : user.getString("username") + " logged out");
		user = null;
		listener.onSuccess(bundle);
	}

	public void getUserInfo(CallbackListener listener) {
		if (failed(listener)) {
			return;
		}
		if (user == null) {
			listener.onFailed(new KomoeSdkError(NOT_LOGGED_IN, "nobody is logged in"));
		} else {
			listener.onSuccess(new Bundle(user));
		}
	}

	private void record(String call) {
		System.out.println("KomoeSdk <- " + call);
		calls.add(call);
	}

	public void createRole(String roleName, String roleId) {
		record("createRole " + roleName + " " + roleId);
	}

	public void notifyZone(String serverId, String serverName, String roleId, String roleName) {
		record("notifyZone " + serverId + " " + serverName + " " + roleId + " " + roleName);
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> valueMap) {
		record("trackEvent " + eventName + " " + valueMap);
	}

	public void pay(String uid, String username, String role, String productId, int price, int quantity,
			String productName, String productDesc, String callbackInfo, String extra, OrderCallbackListener listener) {
		String outTradeNo = UUID.randomUUID().toString();
		if (nextError == null && !payApproved) {
			failNext(false, UNPAID, "the order was not paid");
		}
		payApproved = false;
		KomoeSdkError error = takeError();
		if (error != null && nextAsError) {
			listener.onError(outTradeNo, error);
		} else if (error != null) {
			listener.onFailed(outTradeNo, error);
		} else {
			String bsTradeNo = UUID.randomUUID().toString();
			orders.put(new JSONObject(Map.of("out_trade_no", outTradeNo, "bs_trade_no", bsTradeNo,
					"product_id", productId, "price", price, "quantity", quantity)));
			listener.onSuccess(outTradeNo, bsTradeNo);
		}
	}

	public void queryHistoryOrders(long startTime, long endTime, int pageSize, String nextPageToken,
			HistoryOrderCallbackListener listener) {
		KomoeSdkError error = takeError();
		if (error != null) {
			listener.onFailed(error);
			return;
		}
		int from = TextUtils.isEmpty(nextPageToken) ? 0 : Integer.parseInt(nextPageToken);
		JSONArray page = new JSONArray();
		for (int i = from; i < orders.length() && i < from + pageSize; i++) {
			page.put(orders.opt(i));
		}
		Bundle bundle = new Bundle();
		bundle.putString("orders", page.toString());
		if (from + pageSize < orders.length()) {
			bundle.putString("nextPageToken", String.valueOf(from + pageSize));
		}
		listener.onSuccess(bundle);
	}
}
