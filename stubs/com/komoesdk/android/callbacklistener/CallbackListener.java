// Stand-in for the Komoe SDK's listener: the SDK is served by no registry.
package com.komoesdk.android.callbacklistener;

import android.os.Bundle;

public interface CallbackListener {
	void onSuccess(Bundle bundle);

	void onFailed(KomoeSdkError error);

	void onError(KomoeSdkError error);
}
