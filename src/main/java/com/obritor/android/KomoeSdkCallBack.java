package com.obritor.android;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class KomoeSdkCallBack {
	// 接收回调的 unity3d GameObject 和方法名
	public static final String GAME_OBJECT = "KomoeSdk";
	public static final String METHOD = "OnKomoeSdkCallBack";

	/**
	 * Sends one message to Unity: a JSON object with the tag, the code and the data (a String or
	 * a Boolean), so that Unity tells the jobs apart and reads the code.
	 */
	public static void callback(String tag, int code, Object data) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tag", tag);
			jsonObject.put("code", code);
			jsonObject.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD, jsonObject.toString());
	}
}
