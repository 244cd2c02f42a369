// Stand-in for the Komoe SDK's pay listener: the SDK is served by no registry.
package com.komoesdk.android.callbacklistener;

public interface OrderCallbackListener {
	void onSuccess(String outTradeNo, String bsTradeNo);

	void onFailed(String outTradeNo, KomoeSdkError error);

	void onError(String outTradeNo, KomoeSdkError error);
}
