// Stand-in for the xdroid request library, written for this project.
package com.xdroid.request.config;

/**
 * Holds the cache timeout in milliseconds. This stand-in always hands over a cached answer
 * before it goes to the network, so the value is kept but does not change what happens.
 */
public class TimeController {

	private long timeout;

	public TimeController() {
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public long getTimeout() {
		return timeout;
	}
}
