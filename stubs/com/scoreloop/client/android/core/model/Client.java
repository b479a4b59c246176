// Stand-in for the global leaderboard client's Client: a small in-process replacement, not the real library.
package com.scoreloop.client.android.core.model;

import android.content.Context;

import com.scoreloop.client.android.core.controller.UserController;

/**
 * Connection of the app to the leaderboard. Every new Client signs in a new user; users met
 * before stay on the board, which is shared by the whole process.
 */
public class Client {
	/**
	 * Opens the current Session with a new user.
	 *
	 * @param context android Context of the app
	 * @param gameId id of the game on the leaderboard
	 * @param gameSecret secret of the game
	 * @param options extra options; none are used
	 */
	public Client(Context context, String gameId, String gameSecret, Object options) {
		new Session(new User());
		// Every controller puts the session user on the board with its login and email of now,
		// so this one does it before the app can edit them.
		new UserController(null);
	}
}
