// Stand-in for the xdroid request library, written for this project.
package com.xdroid.request.config;

/**
 * Cache switches of one request, in the order the library documents them. This stand-in acts
 * on shouldCache only: with it on, a cached answer is read before the network call and the
 * network answer is stored when onParseNetworkResponse returns true. The others are kept.
 */
public class RequestCacheConfig {

	private final boolean shouldCache;
	private final boolean useCacheDataAnyway;
	private final boolean useCacheDataWhenRequestFailed;
	private final boolean useCacheDataWhenTimeout;
	private final boolean useCacheDataWhenUnexpired;
	private final boolean retryWhenRequestFailed;
	private final boolean neverExpired;
	private final TimeController timeController;

	public RequestCacheConfig(boolean shouldCache, boolean useCacheDataAnyway,
			boolean useCacheDataWhenRequestFailed, boolean useCacheDataWhenTimeout,
			boolean useCacheDataWhenUnexpired, boolean retryWhenRequestFailed,
			boolean neverExpired, TimeController timeController) {
		this.shouldCache = shouldCache;
		this.useCacheDataAnyway = useCacheDataAnyway;
		this.useCacheDataWhenRequestFailed = useCacheDataWhenRequestFailed;
		this.useCacheDataWhenTimeout = useCacheDataWhenTimeout;
		this.useCacheDataWhenUnexpired = useCacheDataWhenUnexpired;
		this.retryWhenRequestFailed = retryWhenRequestFailed;
		this.neverExpired = neverExpired;
		this.timeController = timeController != null ? timeController : new TimeController();
	}

	/** The configuration used when a caller passes none: cache on. */
	public static RequestCacheConfig buildDefaultCacheConfig() {
		return new RequestCacheConfig(true, false, true, false, true, true, false, new TimeController());
	}

	public boolean isShouldCache() {
		return shouldCache;
	}

	public boolean isUseCacheDataAnyway() {
		return useCacheDataAnyway;
	}

	public boolean isUseCacheDataWhenRequestFailed() {
		return useCacheDataWhenRequestFailed;
	}

	public boolean isUseCacheDataWhenTimeout() {
		return useCacheDataWhenTimeout;
	}

	public boolean isUseCacheDataWhenUnexpired() {
		return useCacheDataWhenUnexpired;
	}

	public boolean isRetryWhenRequestFailed() {
		return retryWhenRequestFailed;
	}

	public boolean isNeverExpired() {
		return neverExpired;
	}

	public TimeController getTimeController() {
		return timeController;
	}
}
