// Stand-in for the Komoe SDK's data collection parameters: the SDK is served by no registry.
package com.komoesdk.android.dc.domain.model;

public class DataParamsModel {
	private String app_id;
	private String merchant_id;
	private String server_id;
	private String uid;

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		return "app_id=" + app_id + " merchant_id=" + merchant_id + " server_id=" + server_id + " uid=" + uid;
	}
}
