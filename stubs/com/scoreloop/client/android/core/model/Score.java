// Stand-in for the global leaderboard client's Score: a small in-process replacement, not the real library.
package com.scoreloop.client.android.core.model;

import java.util.Map;

/**
 * A result in a game mode, with the user who made it and, once served from the board, its rank.
 */
public class Score {
	private final Double result;
	private Integer mode = 0;
	private Integer level;
	private Integer rank;
	private User user;

	/**
	 * @param result the result, higher is better
	 * @param context extra data; the stand-in does not keep it
	 */
	public Score(Double result, Map<String, Object> context) {
		this.result = result;
	}

	public Double getResult() {
		return result;
	}

	/** @return game mode, 0 unless set */
	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	/** @return 1-based rank, set when the score is served in a range, else null */
	public Integer getRank() {
		return rank;
	}

	/**
	 * Set by the board when it serves the score.
	 *
	 * @param rank 1-based rank
	 */
	public void setRank(Integer rank) {
		this.rank = rank;
	}

	/** @return the user who made the score; null until it is submitted */
	public User getUser() {
		return user;
	}

	/**
	 * Set by the board, which gives a submitted score without a user to the session user.
	 *
	 * @param user the user who made the score
	 */
	public void setUser(User user) {
		this.user = user;
	}
}
