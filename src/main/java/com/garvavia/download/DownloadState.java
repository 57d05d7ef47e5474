/*
 * The four states a download task's row records. The list screen shows INITIALIZE as waiting.
 */
package com.garvavia.download;

public enum DownloadState {
	INITIALIZE, DOWNLOADING, FINISHED, FAILED
}
