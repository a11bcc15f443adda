/*
 * Get step that ignores modification times and rescans all source files every given number of
 * seconds, so it can take old files that the time window of GetFileThread skips.
 */
package com.jalrolix.mediation.process.getfile;

public class GetMissingFileThread extends GetFileThread {

	public GetMissingFileThread(String processCode, String description, long seconds) {
		super(processCode, description);
		sleepTime = seconds * 1000;
	}

	protected long modifiedSince() {
		return 0;
	}
}
