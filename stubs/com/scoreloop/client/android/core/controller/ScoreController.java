// Stand-in for the global leaderboard client's score controller: a small in-process replacement, not the real library.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;

/**
 * Submits scores to the board.
 */
public class ScoreController extends RequestController {
	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	/**
	 * Stores the score; a user keeps only their best score per mode. A score without a user is
	 * given the session user.
	 *
	 * @param score score to submit
	 */
	public void submitScore(final Score score) {
		request(new Runnable() {
			public void run() {
				if (score.getUser() == null)
					score.setUser(sessionUser());
				Board.submit(score);
			}
		});
	}
}
