/*
 * Callback for network changes; MyNetReceiver passes 0, 1, 2 or -1.
 */
package com.garvavia.receiver;

public interface NetWorkListenerInterface {
	
	void isNetWork(int flag );
}
