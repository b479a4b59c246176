// Stand-in for the global leaderboard's server: the board it keeps, in-process, not the real service.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The leaderboard's stored data, shared by the whole process: each user's stored login and email,
 * and each mode's scores, one best score per user, best first.
 */
final class Board {
	/** Stored {login, email} per user, apart from the app's editable User objects */
	private static final Map<User, String[]> accounts = new HashMap<User, String[]>();
	/** Stored scores per mode, highest first; equal results keep the order they came in */
	private static final Map<Integer, List<Score>> modes = new HashMap<Integer, List<Score>>();

	private Board() {
	}

	/**
	 * @param user a user
	 * @return the user's stored {login, email}, stored from the user's own values when first met
	 */
	static String[] account(User user) {
		String[] account = accounts.get(user);
		if (account == null) {
			account = new String[] { user.getLogin(), user.getEmailAddress() };
			accounts.put(user, account);
		}
		return account;
	}

	/**
	 * @param user a user
	 * @param field 0 for the login, 1 for the email
	 * @param value a login or email
	 * @return whether another user has that value stored, case ignored
	 */
	static boolean taken(User user, int field, String value) {
		for (Map.Entry<User, String[]> entry : accounts.entrySet()) {
			if (!entry.getKey().equals(user) && value.equalsIgnoreCase(entry.getValue()[field]))
				return true;
		}
		return false;
	}

	/**
	 * @param mode a game mode
	 * @return the mode's stored scores, highest first
	 */
	static List<Score> scores(int mode) {
		List<Score> list = modes.get(mode);
		if (list == null) {
			list = new ArrayList<Score>();
			modes.put(mode, list);
		}
		return list;
	}

	/**
	 * @param user a user
	 * @param mode a game mode
	 * @return the user's 1-based rank in the mode, or 0 if the user has no score there
	 */
	static int rankOf(User user, int mode) {
		List<Score> list = scores(mode);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getUser().equals(user))
				return i + 1;
		}
		return 0;
	}

	/**
	 * Stores a copy of the score unless its user already has an equal or higher one in its mode.
	 *
	 * @param score score with its user set
	 */
	static void submit(Score score) {
		account(score.getUser());
		List<Score> list = scores(score.getMode());
		int old = rankOf(score.getUser(), score.getMode());
		if (old > 0) {
			if (list.get(old - 1).getResult() >= score.getResult())
				return;
			list.remove(old - 1);
		}
		int at = 0;
		while (at < list.size() && list.get(at).getResult() >= score.getResult())
			at++;
		list.add(at, copy(score, null));
	}

	/**
	 * @return a copy of the score with the given rank (or null), so nobody outside edits the board
	 */
	static Score copy(Score score, Integer rank) {
		Score copy = new Score(score.getResult(), null);
		copy.setMode(score.getMode());
		copy.setUser(score.getUser());
		copy.setRank(rank);
		return copy;
	}
}
