/*
 * The binder contract of DanMuBackService, with one call, sendMessage, which returns a boolean.
 * The Stub is an AIDL-style local binder and stays abstract, so the service's subclass supplies
 * sendMessage.
 */
package com.garvavia.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What DanMuBackService offers to the screens bound to it. The service runs in the app's own
 * process, so the binder handed to onServiceConnected is the Stub itself.
 */
public interface DanMuIBackService extends IInterface {

	/**
	 * Declares RemoteException in the AIDL manner, so callers must catch it even though calls stay
	 * in-process.
	 */
	boolean sendMessage(String message) throws RemoteException;

	public static abstract class Stub extends Binder implements DanMuIBackService {
		private static final String DESCRIPTOR = "com.garvavia.service.DanMuIBackService";

		public Stub() {
			// Without this registration, asInterface would return null for the service's own
			// binder.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The Stub behind obj, or null when obj is null or comes from another process.
		 */
		public static DanMuIBackService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// A cast, not a wrapper: callers get the service's Stub object itself.
			return (DanMuIBackService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
