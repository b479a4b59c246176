// Stand-in for the global leaderboard client's ranking controller: a small in-process replacement, not the real library.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Ranking;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.User;

/**
 * Finds the place a score would hold on the board.
 */
public class RankingController extends RequestController {
	private Ranking ranking;

	public RankingController(RequestControllerObserver observer) {
		super(observer);
	}

	/**
	 * Ranks the score among the stored scores of its mode: 1 plus the number of other users'
	 * scores strictly higher. The score's own user (the session user if none) is not counted.
	 *
	 * @param score score to rank
	 */
	public void loadRankingForScore(final Score score) {
		request(new Runnable() {
			public void run() {
				User user = score.getUser() != null ? score.getUser() : sessionUser();
				int rank = 1;
				for (Score stored : Board.scores(score.getMode())) {
					if (!stored.getUser().equals(user) && stored.getResult() > score.getResult())
						rank++;
				}
				ranking = new Ranking(rank);
			}
		});
	}

	/** @return the ranking last loaded, or null */
	public Ranking getRanking() {
		return ranking;
	}
}
