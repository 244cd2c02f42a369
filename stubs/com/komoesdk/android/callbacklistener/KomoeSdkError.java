// Stand-in for the Komoe SDK's error: the SDK is served by no registry.
package com.komoesdk.android.callbacklistener;

public class KomoeSdkError {
	private final int errorCode;
	private final String errorMessage;

	public KomoeSdkError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
