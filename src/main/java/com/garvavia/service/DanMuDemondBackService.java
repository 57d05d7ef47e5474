/*
 * Binds like DanMuBackService and lets the parent run its onBind, but returns a Stub of
 * DanMuDemondIBackService, which declares no methods of its own.
 */
package com.garvavia.service;

import android.content.Intent;
import android.os.IBinder;

/**
 * The danmaku connection of a programme screen: the same socket, heartbeat and broadcasts as
 * DanMuBackService, handed out as a DanMuDemondIBackService.
 */
public class DanMuDemondBackService extends DanMuBackService {

	private DanMuDemondIBackService.Stub danmuDemondIBackService = new DanMuDemondIBackService.Stub() {
	};

	@Override
	public IBinder onBind(Intent startIntent) {
		// The parent's binder is discarded; whatever the parent does on bind still runs.
		super.onBind(startIntent);
		return danmuDemondIBackService;
	}
}
