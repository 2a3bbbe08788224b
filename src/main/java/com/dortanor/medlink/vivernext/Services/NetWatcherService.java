/*
 * Replays the HTTP requests queued in RequestBDD each time the service is started, then deletes
 * them from the queue. A request with no stored keys is sent with getMethod. One with keys is sent
 * with postMethod, and its key rows in RequestKeyBDD are removed too.
 */
package com.dortanor.medlink.vivernext.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dortanor.medlink.vivernext.Models.RequestEntity;
import com.dortanor.medlink.vivernext.Persistance.RequestBDD;
import com.dortanor.medlink.vivernext.Persistance.RequestKeyBDD;
import com.dortanor.medlink.vivernext.utils.HttpHelper;

import java.util.ArrayList;

public class NetWatcherService extends Service {

	private final String TAG = getClass().getCanonicalName();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		HttpHelper httpHelper = new HttpHelper(getApplicationContext());
		RequestBDD requestBDD = new RequestBDD(getApplicationContext());
		requestBDD.open();
		RequestKeyBDD requestKeyBDD = new RequestKeyBDD(getApplicationContext());
		requestKeyBDD.open();
		ArrayList<RequestEntity> liste = requestBDD.selectAll();
		for (RequestEntity request : liste) {
			// Each entry is deleted right after its send call returns, and nothing checks the
			// call's result first.
			if (request.getRequestKeysEntities().size() == 0) {
				httpHelper.getMethod(request);
				requestBDD.removeOne(request.getId());
			} else {
				httpHelper.postMethod(request);
				requestBDD.removeOne(request.getId());
				requestKeyBDD.remove(request.getId());
			}

		}
		requestBDD.close();
		requestKeyBDD.close();
		return START_STICKY;

	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
