// Stand-in for the global leaderboard client's user request observer: a small in-process replacement, not the real library.
package com.scoreloop.client.android.core.controller;

/**
 * Also told why a user submit was refused.
 */
public interface UserControllerObserver extends RequestControllerObserver {
	/** @param controller controller whose email was already stored for another user */
	void userControllerDidFailOnEmailAlreadyTaken(UserController controller);

	/** @param controller controller whose email was not of the form name@domain.tld */
	void userControllerDidFailOnInvalidEmailFormat(UserController controller);

	/** @param controller controller whose login was already stored for another user */
	void userControllerDidFailOnUsernameAlreadyTaken(UserController controller);
}
