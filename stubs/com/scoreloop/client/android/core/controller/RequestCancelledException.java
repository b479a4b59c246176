// Stand-in for the global leaderboard client's cancelled-request error: a small in-process replacement, not the real library.
package com.scoreloop.client.android.core.controller;

/**
 * Reported to an observer when a request was cancelled.
 */
public class RequestCancelledException extends Exception {
	private static final long serialVersionUID = 1L;
}
