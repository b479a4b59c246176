// Stand-in for the global leaderboard client's request observer: a small in-process replacement, not the real library.
package com.scoreloop.client.android.core.controller;

/**
 * Told how a request ended, always later on the main thread.
 */
public interface RequestControllerObserver {
	/**
	 * @param controller controller whose request failed
	 * @param exception what went wrong
	 */
	void requestControllerDidFail(RequestController controller, Exception exception);

	/**
	 * @param controller controller whose request succeeded; its results are ready
	 */
	void requestControllerDidReceiveResponse(RequestController controller);
}
