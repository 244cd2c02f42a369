/*
 * Wraps a mobile game SDK behind static entry points that a Unity game calls. init builds the one
 * shared instance, starts the SDK on the main looper and reports the outcome; login, logout, pay,
 * order query and the other methods then forward to that SDK. Each SDK callback becomes a call to
 * KomoeSdkCallBack.callback with an event name, a numeric code (10010 on success) and usually a
 * JSON string holding result and callbackType codes. Login stores the user's uid and name on the
 * instance, in static fields and in SharedPreferences, and pay reads the static copies, so pay
 * depends on an earlier successful login. Every method except init reads sharedInstance, so init
 * must run first.
 */
package com.obritor.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.komoesdk.android.KomoeSdk;
import com.komoesdk.android.callbacklistener.AccountCallBackListener;
import com.komoesdk.android.callbacklistener.CallbackListener;
import com.komoesdk.android.callbacklistener.HistoryOrderCallbackListener;
import com.komoesdk.android.callbacklistener.KomoeSdkError;
import com.komoesdk.android.callbacklistener.OrderCallbackListener;
import com.komoesdk.android.dc.DataCollect;
import com.komoesdk.android.dc.domain.model.DataParamsModel;
import com.komoesdk.android.utils.LogUtils;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the SDK configuration and login state for the single instance kept in sharedInstance; only
 * init creates it, and callers reach it through the static methods.
 */
public class KomoeSdkCenter {
	// 这是 sdk核心类
	private static KomoeSdkCenter sharedInstance;

	/**
	 * The four identifiers from init are passed to KomoeSdk.initialize; merchant_id, app_id and
	 * server_id are used again to set up data collection after each login.
	 */
	private String merchant_id;
	private String app_id;
	private String server_id;
	private String app_key;
	/**
	 * The default only lasts until init overwrites it with isdebug; showToast reads it to decide
	 * whether to post a toast.
	 */
	private boolean debug = true; // true-debug , false-release
	/**
	 * Created by initHandler on the main thread and handed to the SDK at initialize; showToast and
	 * makeToast also post toast messages through it.
	 */
	private Handler mHandler;
	// 这是获取服务器名称的变量
	private String server_name;
	// 这是获取用户名和ID的变量
	private String u_id;
	private String userName;
	// 临时存放用户的本地数据
	private SharedPreferences preferences;
	/**
	 * Null when init has not run or KomoeSdk.initialize returned null; login is the only method
	 * that checks for this before using it.
	 */
	private KomoeSdk gameSdk;
	/**
	 * Message.what value that the handler matches in order to show msg.obj as a toast.
	 */
	public static final int OK = 1;
	/**
	 * PAY, QUERY and SDKLOGIN go into the JSON callbackType field so Unity can tell which
	 * operation a reply belongs to.
	 */
	public static final String PAY = "1001";
	public static final String QUERY = "1002";
	public static final String SDKLOGIN = "1003";
	/**
	 * Values for the JSON result field: success, a general error, an abnormal login (SDK error
	 * 6001 or 6002 in login onFailed, only 6002 in onError) and a guest payment (SDK error 6001 in
	 * pay).
	 */
	public static final String STATUS_SUCCESS = "10010";
	public static final String STATUS_ERROR = "300";// 存在错误 return 300
	public static final String STATUS_LOGINABNORMAL= "500";// 这是表示 return 登录  系统错误
	public static final String STATUS_YK_PAY ="600";// 游客支付

	// 角色的ID 和名称 在这个位置定死
	public static final String ROLENAME = "200000";// 角色名
	/**
	 * Fixed role values that login passes to createRole and notifyZone on every success, and that
	 * pay sends as the role name.
	 */
	public static final String ROLEID = "100000";// 角色ID

	// 创建一个private 字段uId2 记住登录过程中获取到的用户的SDK ID
	private static String uId2;
	// 创建一个private 字段userName2 记住登录过程中获取到的用户的名字
	private static String userName2;
	// 历史订单查询需要用到的变量
	public static final long HISTORYSTARTTIME = 0;
	/**
	 * Every history query passes these same fixed arguments unchanged, with a page size of 100.
	 */
	public static final long HISTORYENDTIME = 0;
	public static final int HISTORYPAGESIZE =100;
	public static final String NEXTPAGETOKEN = "";

	public static String temp = "temp_sdfsdfsdf";

	/**
	 * The no-argument Handler constructor binds to the current thread's looper, so this must run
	 * on a looper thread; init calls it only on the main looper, which means toasts show on the UI
	 * thread.
	 */
	private void initHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case OK:
					// The cast needs msg.obj to be a String, and both senders, showToast and
					// makeToast, store one.
					Toast.makeText(UnityPlayer.currentActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Each call replaces sharedInstance, which drops the instance login state, while the static
	 * uId2 and userName2 remain. The result reaches Unity as "Init" with 10010 or 10012. When init
	 * is called off the main thread, that report comes later, after the posted task runs.
	 */
	public static void init(boolean isdebug, final String merchantId,
							String appId, String serverId, String appKey, String serverName) {

		System.out.println("===>start!");
		System.out.println("初始化参数 merchantId ：" + merchantId + " appId: " + appId+ " serverId: " + serverId);
		sharedInstance = new KomoeSdkCenter();
		// 用临时数据记住值
		sharedInstance.preferences = UnityPlayer.currentActivity.getSharedPreferences("demouser", Context.MODE_PRIVATE);

		sharedInstance.merchant_id = merchantId;
		sharedInstance.app_id = appId;
		sharedInstance.server_id = serverId;
		sharedInstance.app_key = appKey;
		sharedInstance.debug = isdebug;
		sharedInstance.server_name = serverName;

		// Passes the SDK's account-invalid notice to Unity as the "AccountInvalid" event, with
		// code 10010.
		final AccountCallBackListener accountListener = new AccountCallBackListener() {

			@Override
			public void onAccountInvalid() {

				KomoeSdkCallBack.callback("AccountInvalid", 10010, "account is invalid");
			}
		};

		// myLooper() is null on a plain worker thread, and a worker thread with its own looper
		// fails the equals test, so both cases post to the main looper to keep SDK setup and
		// handler creation on the UI thread.
		if (Looper.myLooper() == null || !Looper.myLooper().equals(Looper.getMainLooper())) {
			LogUtils.d("call gamesdk init in background looper");
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// The posted task reads the configuration back from sharedInstance, which was
					// filled in before the post; isdebug is captured directly.
					sharedInstance.initHandler();
					sharedInstance.gameSdk = KomoeSdk.initialize(isdebug, UnityPlayer.currentActivity,
							sharedInstance.merchant_id, sharedInstance.app_id, sharedInstance.server_id, sharedInstance.app_key, sharedInstance.mHandler);
					if (sharedInstance.gameSdk != null) {
						sharedInstance.gameSdk.setAccountListener(accountListener);
						KomoeSdkCallBack.callback("Init", 10010, "init gamesdk success");
					}else {
						KomoeSdkCallBack.callback("Init", 10012, "init gamesdk failed");
					}

				}
			});
		} else {
			LogUtils.d("call gamesdk init in main looper");
			sharedInstance.initHandler();
			sharedInstance.gameSdk = KomoeSdk
					.initialize(isdebug, UnityPlayer.currentActivity, merchantId, appId, serverId, appKey, sharedInstance.mHandler);
			if (sharedInstance.gameSdk != null) {
				sharedInstance.gameSdk.setAccountListener(accountListener);
				KomoeSdkCallBack.callback("Init", 10010, "init gamesdk success");
			}else {
				KomoeSdkCallBack.callback("Init", 10012, "init gamesdk failed");
			}
		}

	}

	/**
	 * The outcome goes to Unity as the "Login" event: 10010 with user JSON on success, otherwise
	 * the SDK error code with an error JSON.
	 */
	public static void login() {
		LogUtils.d("KomoeSdkCenter: login");
		System.out.println("这是登录~~~~~~~login Start");

		// When init has not run yet, or the SDK did not start, this reports -1 and returns
		// without calling the SDK.
		if (sharedInstance == null || sharedInstance.gameSdk == null) {
			KomoeSdkCallBack.callback("Login", -1, "KomoeSdkCenter is null");
			return;
		}
		sharedInstance.gameSdk.login(new CallbackListener() {

			@Override
			public void onSuccess(Bundle bundle) {
				System.out.println("这是登录~~~~~~~login Start Success  ~~~~~~~~~~~~~~~~~~~~~~~");
				// The role is created and the zone reported with the fixed role constants and the
				// init server before the bundle is read.
				createRole(ROLENAME, ROLEID);
				notifyZone(sharedInstance.server_id, sharedInstance.server_name, ROLEID, ROLENAME);
				LogUtils.d("onSuccess");
				String username = bundle.getString("username");
				String uid = bundle.getString("uid");
				String nickname = bundle.getString("nickname");
				String expire_times = bundle.getString("expire_times");
				String refreshToken = bundle.getString("refresh_token");
				String accessKey = bundle.getString("access_token");
				// org.json drops a key whose value is null, so turning a null nickname into an
				// empty string keeps the nickname key in the JSON and in preferences.
				if (nickname == null) {
					nickname = "";
				}
				// 这是记住id的方法
				sharedInstance.u_id = uid;
				// The instance fields are set here and the static uId2 and userName2 right after;
				// pay reads only the static pair.
				sharedInstance.userName = username;
				System.out.println("用户的ID  " + uid +" 用户的名字： "+username);
				System.out.println( "接收到的ID "+ sharedInstance.u_id +"接收到的名字 "+sharedInstance.userName);

				// 记住id
				uId2 = uid;
				// 记住名字
				userName2 = username;
				System.out.println("测试Id 接收到了吗？ " + uId2 + "测试名称接收到了吗 ？  "+userName2 );
				// 这里是给unity3d的回调（所需要的数据）
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("uid", uid);
					jsonObject.put("username", username);
					jsonObject.put("expire_times", expire_times);
					jsonObject.put("refresh_token", refreshToken);
					jsonObject.put("nickname", nickname);
					jsonObject.put("accessKey", accessKey);
					jsonObject.put("result", STATUS_SUCCESS);
					jsonObject.put("callbackType", SDKLOGIN);

				} catch (JSONException e) {
					e.printStackTrace();

				}
				// 在本地缓存用户数据
				sharedInstance.preferences.edit().clear().commit();
				// The file is cleared, then each key is written with its own commit. putString
				// with a null value removes the key, so a null username leaves testPay treating
				// the user as logged out.
				sharedInstance.preferences.edit().putString("username", username).commit();
				sharedInstance.preferences.edit().putString("uid", uid).commit();
				sharedInstance.preferences.edit().putString("nickname", nickname).commit();
				// Unity receives the login reply after the preferences are written and before data
				// collection starts.
				KomoeSdkCallBack.callback("Login", 10010, jsonObject.toString());
				DataParamsModel paramsModel = new DataParamsModel();
				paramsModel.setApp_id(sharedInstance.app_id);
				paramsModel.setMerchant_id(sharedInstance.merchant_id);
				paramsModel.setServer_id(sharedInstance.server_id);
				paramsModel.setUid(uid);
				// Data collection is started again with the new uid after every successful login.
				DataCollect.getInstance().dCInit(UnityPlayer.currentActivity, paramsModel);
			}

			@Override
			public void onFailed(KomoeSdkError error) {

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("callbackType", SDKLOGIN);
					jsonObject.put("errormsg", error.getErrorMessage());
					// Example: SDK error 6001 gives result "500" here, but the same code in
					// onError below gives "300", because onError only maps 6002 to an abnormal
					// login.
					if(error.getErrorCode() == 6002 || error.getErrorCode() ==  6001 ){
						jsonObject.put("result", STATUS_LOGINABNORMAL);
					}else{
						jsonObject.put("result",STATUS_ERROR);
					}
					System.out.println("登录失败以后，错误码为 ： "+error.getErrorCode());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 这里是给unity3d的回调（所需要的数据）

				KomoeSdkCallBack.callback("Login", error.getErrorCode(), jsonObject.toString());

				LogUtils.d("onFailed\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : "
						+ error.getErrorMessage());
			}

			@Override
			public void onError(KomoeSdkError error) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("callbackType", SDKLOGIN);
					jsonObject.put("errormsg", error.getErrorMessage());
					if(error.getErrorCode() == 6002 ){
						jsonObject.put("result", STATUS_LOGINABNORMAL);
					}else{
						jsonObject.put("result",STATUS_ERROR);
					}
					System.out.println("登录错误（这是错误）以后，错误码为 ： "+error.getErrorCode());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 这里是给unity3d的回调（所需要的数据）

				KomoeSdkCallBack.callback("Login", error.getErrorCode(), jsonObject.toString());

				LogUtils.d("onError\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : "
						+ error.getErrorMessage());
			}
		});
	}

	/**
	 * Precondition: init must have created gameSdk, because it is used without a check. Reports
	 * "IsLogin" as a boolean, which is false when the bundle has no "logined" key.
	 */
	public static void checkLogin() {

		sharedInstance.gameSdk.isLogin(new CallbackListener() {

			@Override
			public void onSuccess(Bundle bundle) {
				LogUtils.d("onSuccess");
				boolean isLogined = bundle.getBoolean("logined", false);
				KomoeSdkCallBack.callback("IsLogin", 10010, isLogined);
			}

			@Override
			public void onFailed(KomoeSdkError error) {
				KomoeSdkCallBack.callback("IsLogin", error.getErrorCode(), error.getErrorMessage());
				LogUtils.d("onFailed\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : "
						+ error.getErrorMessage());
			}

			@Override
			public void onError(KomoeSdkError error) {
				KomoeSdkCallBack.callback("IsLogin", error.getErrorCode(), error.getErrorMessage());
				LogUtils.d("onError\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : "
						+ error.getErrorMessage());
			}
		});
	}

	/**
	 * On success the preferences are cleared, so a later testPay sees no stored user; the SDK's
	 * "tips" text is passed to Unity as the message.
	 */
	public static void logout() {
		sharedInstance.gameSdk.logout(new CallbackListener() {

			@Override
			public void onSuccess(Bundle bundle) {
				LogUtils.d("onSuccess");
				String tips = bundle.getString("tips");

				// 登出的时候清空本地的缓存数据
				sharedInstance.preferences.edit().clear().commit();
				KomoeSdkCallBack.callback("Logout", 10010, tips);
			}

			@Override
			public void onFailed(KomoeSdkError error) {
				LogUtils.d("onFailed\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : "
						+ error.getErrorMessage());
				KomoeSdkCallBack.callback("Logout", error.getErrorCode(), error.getErrorMessage());
			}

			@Override
			public void onError(KomoeSdkError error) {
				LogUtils.d("onError\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : "
						+ error.getErrorMessage());
				KomoeSdkCallBack.callback("Logout", error.getErrorCode(), error.getErrorMessage());
			}
		});
	}

	// 获取用户信息
	public static void getUserInfo() {
		// The success JSON uses the key "access_token", where login uses "accessKey", and it has
		// no result or callbackType fields, unlike the login and pay replies.
		sharedInstance.gameSdk.getUserInfo(new CallbackListener() {

			@Override
			public void onSuccess(Bundle bundle) {
				String username = bundle.getString("username");
				String uid = bundle.getString("uid");
				String expire_times = bundle.getString("expire_times");
				String refresh_token = bundle.getString("refresh_token");
				String last_login_time = bundle.getString("last_login_time");
				String accessKey = bundle.getString("access_token");
				String avatar = bundle.getString("avatar");
				String sAvatar = bundle.getString("s_avatar");
				LogUtils.d("onSuccess\nuid: " + uid + " username: " + username
						+ " expire_times: " + expire_times + " lastLoginTime: "
						+ last_login_time);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("uid", uid);
					jsonObject.put("username", username);
					jsonObject.put("access_token", accessKey);
					jsonObject.put("expire_times", expire_times);
					jsonObject.put("refresh_token", refresh_token);
					jsonObject.put("lastLoginTime", last_login_time);
					jsonObject.put("avatar", avatar);
					jsonObject.put("s_avatar", sAvatar);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				KomoeSdkCallBack.callback("GetUserInfo", 10010, jsonObject.toString());
			}

			@Override
			public void onFailed(KomoeSdkError error) {
				LogUtils.d("onFailed\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : "
						+ error.getErrorMessage());
				KomoeSdkCallBack.callback("GetUserInfo", error.getErrorCode(), error.getErrorMessage());
			}

			@Override
			public void onError(KomoeSdkError error) {
				LogUtils.d("onError\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : "
						+ error.getErrorMessage());
				KomoeSdkCallBack.callback("GetUserInfo", error.getErrorCode(), error.getErrorMessage());
			}
		});
	}

	// 通知区服接口 -已经进入  notifyZone has entered
	public static void notifyZone(String serverId, String serverName, String roleId, String roleName) {
		System.out.println("调用了初始化区服接口： " + "serverID: "+serverId + " serverName: "+ serverName+ "roleId "+ roleId+" roleName "+roleName);
		sharedInstance.gameSdk.notifyZone(serverId, serverName, roleId, roleName);
	}

	// 创建角色 -所需要的接口 Create (String roleName , String roleId)
	public static void createRole(String roleName, String roleId) {
		System.out.println("调用了创建角色接口： " +roleName + " " + roleId);
		sharedInstance.gameSdk.createRole(roleName, roleId);

	}

	/**
	 * Pays as the user from the most recent login through uId2 and userName2, which are null
	 * before any login, with ROLENAME as the role. Every outcome is reported to Unity as "Pay",
	 * with the game's out_trade_no included.
	 */
	public static void pay(String pProductId, int pPrice, int pQuantity, String pProductName, String pProductDesc, String pCallbackInfo,
			String pExtra) {
		System.out.println("这是支付~~~~~~~Pay *&*&****  ~~~~~~~~~~~~~~~~~~~~~~~");
		// 支付的时候需要用到的ID以及名字 作为支付的接口进行支付。
		System.out.println("支付的参数分别是： " + uId2 + " " + userName2 + " " + ROLENAME + " "+ pProductId+" "+pPrice+ " "+pQuantity+" "+pProductName+" "+pProductDesc+" "+pCallbackInfo+" "+pExtra);

		sharedInstance.gameSdk.pay(uId2, userName2, ROLENAME, pProductId, pPrice, pQuantity, pProductName, pProductDesc, pCallbackInfo, pExtra,
				new OrderCallbackListener() {

					@Override
					public void onFailed(String outTradeNo, KomoeSdkError error) {
						JSONObject jsonObject = new JSONObject();
						System.out.println("OnFailed : Failed  Failed  Failed   " + error.getErrorCode());
						try {
							// Example: SDK error 6001 yields result "600" (guest pay), and any
							// other code yields "300"; onError below maps codes the same way.
							if(error.getErrorCode() == 6001 ){
								jsonObject.put("result", STATUS_YK_PAY);
							}else{
								jsonObject.put("result",STATUS_ERROR);
							}
							jsonObject.put("out_trade_no", outTradeNo);
							jsonObject.put("callbackType", PAY);
							jsonObject.put("errormsg", error.getErrorMessage());
							System.out.println("失败返回的回调数据是"+jsonObject.toString());
							// The callback is inside the try block, so Unity receives this reply
							// only after every put has succeeded.
							KomoeSdkCallBack.callback("Pay", error.getErrorCode(), jsonObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

						LogUtils.d("onFailed\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : "
								+ error.getErrorMessage());

					}

					@Override
					public void onError(String outTradeNo, KomoeSdkError error) {
						System.out.println("onError : Error  Error  Error   " + error.getErrorCode());
						JSONObject jsonObject = new JSONObject();

						try {
							if(error.getErrorCode() == 6001 ){
								jsonObject.put("result", STATUS_YK_PAY);
							}else{
								jsonObject.put("result",STATUS_ERROR);
							}
							jsonObject.put("callbackType", PAY);
							jsonObject.put("errormsg", error.getErrorMessage());
							jsonObject.put("out_trade_no", outTradeNo);
							System.out.println("错误返回的回调数据是 "+ jsonObject.toString());
							KomoeSdkCallBack.callback("Pay", error.getErrorCode(), jsonObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

						LogUtils.d("onError\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : "
								+ error.getErrorMessage());

					}

					@Override
					public void onSuccess(String outTradeNo, String bsTradeNo) {
						LogUtils.d("onSuccess");

						JSONObject jsonObject = new JSONObject();

						try {
							// bsTradeNo is the SDK's trade number, outTradeNo the game's.
							jsonObject.put("bs_trade_no", bsTradeNo);
							jsonObject.put("out_trade_no", outTradeNo);
							jsonObject.put("result", STATUS_SUCCESS);
							jsonObject.put("callbackType", PAY);
							KomoeSdkCallBack.callback("Pay", 10010, jsonObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

						LogUtils.d("pay success " + outTradeNo + bsTradeNo);

					}
				});
	}

	/**
	 * When no username is stored, as before a login or after a logout, the lookup returns its ""
	 * default and makeToast shows a not-logged-in message regardless of debug mode.
	 */
	public static void testPay() {
		if ("".equals(sharedInstance.preferences.getString("username", ""))) {
			sharedInstance.makeToast("您还未登录！");
			return;
		}
		sharedInstance.preferences.getString("username", "test");
		sharedInstance.preferences.getString("uid", "88");
		sharedInstance.preferences.getString("nickname", "默认昵称");
	}

	/**
	 * Forwards the event to the SDK together with the current Unity activity; gameSdk must already
	 * exist.
	 */
	public static void trackEvent(String eventName, Map<String, Object> valueMap) {
		sharedInstance.gameSdk.trackEvent(UnityPlayer.currentActivity, eventName, valueMap);

	}

	// -------------------查询入口函数 ------------------------------------
	/*
	 * long startTime,long endTime,int pageSize,String nextPageToken
	 */
	public static void queryHistoryOrders() {
		System.out.println("查询没有进来？？？");
		// Only onFailed and onSuccess are handled; failures send the SDK error code with result
		// "300" and callbackType "1002".
		sharedInstance.gameSdk.queryHistoryOrders(HISTORYSTARTTIME, HISTORYENDTIME, HISTORYPAGESIZE, NEXTPAGETOKEN,
				new HistoryOrderCallbackListener() {

					@Override
					public void onFailed(KomoeSdkError error) {
						LogUtils.d("onFailed\nErrorCode : " + error.getErrorCode() + "\nErrorMessage : "
								+ error.getErrorMessage());

						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("result", STATUS_ERROR);
							jsonObject.put("callbackType", QUERY);
							jsonObject.put("errormsg", error.getErrorMessage());

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// 这是给unity3d的回调
						KomoeSdkCallBack.callback("QueryHistoryOrders", error.getErrorCode(), jsonObject.toString());

					}

					@Override
					public void onSuccess(Bundle bundle) {

						JSONObject jsonObject = new JSONObject();

						// 没有历史订单时 flag 为 "1"
						String flagValue = "0";
						System.out.println("查询到的数据 ： " + bundle.getString("orders"));

						// A null, empty or "[]" orders string sets historyIsNull to "1". Example:
						// "[]" gives "1", while a non-empty array string gives "0".
						if (bundle.getString("orders") == null || "".equals(bundle.getString("orders")) || "[]".equals(bundle.getString("orders"))) {
							flagValue = "1";
						}

						System.out.println("flagValue是什么？ 历史查询有没有值 " + flagValue);
						try {

							jsonObject.put("nextPageToken", bundle.getString("nextPageToken"));
							// orders is stored as a string, so Unity gets it as a quoted string to
							// parse again, not as a nested array; a null nextPageToken leaves that
							// key out.
							jsonObject.put("orders", bundle.getString("orders"));
							jsonObject.put("result", STATUS_SUCCESS);
							jsonObject.put("callbackType", QUERY);
							jsonObject.put("historyIsNull", flagValue);// 判断历史订单的记录是否存在

						} catch (JSONException e) {
							e.printStackTrace();
						}

						// 这是给unityd3d的回调：（参数是查询到的订单数据）
						KomoeSdkCallBack.callback("QueryHistoryOrders", 10010, jsonObject.toString());
					}
				});

	}

	// 只在 debug 模式下显示 toast
	public static void showToast(String text) {
		// When debug is false, nothing is posted; init must have run, because both debug and
		// mHandler are read from sharedInstance.
		if (!sharedInstance.debug) {
			return;
		}

		Message msg = new Message();
		msg.what = OK;
		msg.obj = text;
		sharedInstance.mHandler.sendMessage(msg);
	}

	/**
	 * Unlike showToast, this posts whether or not debug is set, so testPay's login warning always
	 * appears.
	 */
	private void makeToast(String message) {
		Message msg = new Message();
		msg.what = OK;
		msg.obj = message;
		mHandler.sendMessage(msg);
	}
}
