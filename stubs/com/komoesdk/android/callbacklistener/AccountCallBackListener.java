// Stand-in for the Komoe SDK's account listener: the SDK is served by no registry.
package com.komoesdk.android.callbacklistener;

public interface AccountCallBackListener {
	void onAccountInvalid();
}
