// Stand-in for the xdroid request library, written for this project.
package com.xdroid.request.base;

import com.xdroid.request.config.RequestCacheConfig;

/** One request as handed to the listener callbacks. */
public class Request<T> {

	private final Object tag;
	private final String url;
	private final String cacheKey;
	private final RequestCacheConfig cacheConfig;

	public Request(Object tag, String url, String cacheKey, RequestCacheConfig cacheConfig) {
		this.tag = tag;
		this.url = url;
		this.cacheKey = cacheKey;
		this.cacheConfig = cacheConfig;
	}

	public Object getTag() {
		return tag;
	}

	public String getUrl() {
		return url;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public RequestCacheConfig getCacheConfig() {
		return cacheConfig;
	}
}
