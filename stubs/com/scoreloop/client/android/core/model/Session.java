// Stand-in for the global leaderboard client's Session: a small in-process replacement, not the real library.
package com.scoreloop.client.android.core.model;

/**
 * The session opened by the latest Client, with its signed-in user.
 */
public class Session {
	private static Session current;

	private final User user;

	Session(User user) {
		this.user = user;
		current = this;
	}

	/** @return the session of the latest Client, or null before any Client is made */
	public static Session getCurrentSession() {
		return current;
	}

	/** @return the session's user, whose login and email the app may edit before submitting */
	public User getUser() {
		return user;
	}
}
