// Stand-in for Unity's UnityPlayer: Unity, the host, is not rebuilt here. It holds the activity
// that the plugin works in, and prints and keeps every message that would reach Unity.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;
	public static final List<String> messages = new ArrayList<>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("Unity <- " + gameObject + "." + method + ": " + message);
		messages.add(message);
	}
}
