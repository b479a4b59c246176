// Stand-in for the global leaderboard client's Ranking: a small in-process replacement, not the real library.
package com.scoreloop.client.android.core.model;

/**
 * The place a score holds on the leaderboard.
 */
public class Ranking {
	private final Integer rank;

	/**
	 * Made by the ranking controller from the board.
	 *
	 * @param rank 1-based place
	 */
	public Ranking(Integer rank) {
		this.rank = rank;
	}

	/** @return 1-based place on the board */
	public Integer getRank() {
		return rank;
	}
}
