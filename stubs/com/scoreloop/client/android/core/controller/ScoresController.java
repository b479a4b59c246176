// Stand-in for the global leaderboard client's scores controller: a small in-process replacement, not the real library.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads ranges of the board's mode 0 scores, best first, each served with its rank.
 */
public class ScoresController extends RequestController {
	private static final int MODE = 0;

	private int rangeLength = 25;
	/** Rank of the first score of the last range loaded */
	private int start = 1;
	/** Number of stored scores when the last range was loaded */
	private int total;
	private List<Score> scores = new ArrayList<Score>();

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	/** @param length number of scores each later load asks for */
	public void setRangeLength(int length) {
		rangeLength = length;
	}

	/** @param rank 1-based rank the range starts at */
	public void loadRangeAtRank(int rank) {
		load(null, rank);
	}

	/**
	 * Loads a range around the user's score, about half of it above, as full as the board allows.
	 * A user without a score gets the top range.
	 *
	 * @param user user whose score the range is around
	 */
	public void loadRangeForUser(User user) {
		load(user, 1);
	}

	/** Loads the range one range length above the last one, stopping at rank 1 */
	public void loadPreviousRange() {
		load(null, start - rangeLength);
	}

	/** Loads the range one range length below the last one */
	public void loadNextRange() {
		load(null, start + rangeLength);
	}

	/** @return the scores of the last range loaded, best first; empty before any load */
	public List<Score> getScores() {
		return scores;
	}

	/** @return whether the last range loaded starts below rank 1 */
	public boolean hasPreviousRange() {
		return start > 1;
	}

	/** @return whether there were more scores after the last range loaded */
	public boolean hasNextRange() {
		return start - 1 + scores.size() < total;
	}

	private void load(final User user, final int from) {
		final int length = rangeLength;
		request(new Runnable() {
			public void run() {
				List<Score> all = Board.scores(MODE);
				int first = from;
				int rank = user == null ? 0 : Board.rankOf(user, MODE);
				if (rank > 0)
					first = Math.min(rank - length / 2, all.size() - length + 1);
				first = Math.max(1, first);
				List<Score> range = new ArrayList<Score>();
				for (int r = first; r < first + length && r <= all.size(); r++)
					range.add(Board.copy(all.get(r - 1), r));
				start = first;
				total = all.size();
				scores = range;
			}
		});
	}
}
