// Stand-in for the xdroid request library, written for this project.
package com.xdroid.request.config;

/** Where the data handed to onDone came from. */
public enum DataType {
	CACHE_DATA,
	NETWORK_DATA
}
