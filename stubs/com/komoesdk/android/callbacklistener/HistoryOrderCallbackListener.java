// Stand-in for the Komoe SDK's order history listener: the SDK is served by no registry.
package com.komoesdk.android.callbacklistener;

import android.os.Bundle;

public interface HistoryOrderCallbackListener {
	void onSuccess(Bundle bundle);

	void onFailed(KomoeSdkError error);
}
