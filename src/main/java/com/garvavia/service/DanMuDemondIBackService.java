/*
 * A hand-written Binder interface in the AIDL pattern, with no methods. The Stub registers itself
 * under its descriptor so that asInterface can find it within the same process.
 */
package com.garvavia.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * What DanMuDemondBackService offers to the screens bound to it. The service runs in the app's
 * own process, so the binder handed to onServiceConnected is the Stub itself.
 */
public interface DanMuDemondIBackService extends IInterface {

	public static abstract class Stub extends Binder implements DanMuDemondIBackService {
		private static final String DESCRIPTOR = "com.garvavia.service.DanMuDemondIBackService";

		public Stub() {
			// Registers this object as the local interface for DESCRIPTOR; the queryLocalInterface
			// lookup in asInterface depends on this.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The Stub behind obj, or null when obj is null or comes from another process.
		 */
		public static DanMuDemondIBackService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Finds the object only when the descriptor string equals the one passed to
			// attachInterface.
			return (DanMuDemondIBackService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
