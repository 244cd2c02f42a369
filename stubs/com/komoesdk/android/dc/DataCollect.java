// Stand-in for the Komoe SDK's data collection: the SDK (and its analytics) is served by no
// registry. It keeps the parameters that it was set up with.
package com.komoesdk.android.dc;

import android.content.Context;

import com.komoesdk.android.dc.domain.model.DataParamsModel;

public class DataCollect {
	private static final DataCollect instance = new DataCollect();
	private DataParamsModel params;

	public static DataCollect getInstance() {
		return instance;
	}

	public void dCInit(Context context, DataParamsModel params) {
		this.params = params;
	}

	public DataParamsModel getParams() {
		return params;
	}
}
