package com.obritor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.komoesdk.android.KomoeSdk;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays Unity's part, calling KomoeSdkCenter as a game's scripts would, and the
 * player's part on the SDK's sign-in screen. Every message to Unity and every toast is printed.
 * Run with: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	private int toasts;

	@Test
	public void run() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		KomoeSdkCenter.init(true, "1", "2", "3", "appkey", "server one");
		KomoeSdk.current().enterAccount("10001", "player", "Player One");
		KomoeSdkCenter.login();
		KomoeSdkCenter.checkLogin();
		KomoeSdkCenter.getUserInfo();
		KomoeSdkCenter.trackEvent("level_up", Map.of("level", 2));
		KomoeSdkCenter.pay("coin_60", 600, 1, "60 coins", "a pack of coins", "info", "extra");
		KomoeSdkCenter.queryHistoryOrders();
		KomoeSdkCenter.testPay();
		printToasts();
		KomoeSdkCenter.showToast("hello from Unity");
		printToasts();
		KomoeSdkCenter.logout();
		KomoeSdkCenter.testPay();
		printToasts();
	}

	private void printToasts() {
		shadowOf(Looper.getMainLooper()).idle();
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
