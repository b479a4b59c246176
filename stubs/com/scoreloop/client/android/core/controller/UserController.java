// Stand-in for the global leaderboard client's user controller: a small in-process replacement, not the real library.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.User;

/**
 * Loads and submits the session user's login and email. The board keeps the stored values apart
 * from the session's User object, which the app edits before submitting.
 */
public class UserController extends RequestController {
	private static final String EMAIL = "[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+";

	private final UserControllerObserver userObserver;

	public UserController(UserControllerObserver observer) {
		super(observer);
		userObserver = observer;
	}

	/**
	 * Copies the session user's stored login and email into the session's User object.
	 */
	public void loadUser() {
		request(new Runnable() {
			public void run() {
				User user = sessionUser();
				String[] account = Board.account(user);
				user.setLogin(account[0]);
				user.setEmailAddress(account[1]);
			}
		});
	}

	/**
	 * Stores the session User object's login and email. Refused, with nothing stored, if the email
	 * is neither empty nor of the form name@domain.tld, or if another user has the login or (a
	 * non-empty) email stored, case ignored; the checks are made in that order.
	 */
	public void submitUser() {
		later(new Runnable() {
			public void run() {
				User user = sessionUser();
				String login = user.getLogin() == null ? "" : user.getLogin();
				String email = user.getEmailAddress() == null ? "" : user.getEmailAddress();
				if (!email.isEmpty() && !email.matches(EMAIL)) {
					userObserver.userControllerDidFailOnInvalidEmailFormat(UserController.this);
				} else if (Board.taken(user, 0, login)) {
					userObserver.userControllerDidFailOnUsernameAlreadyTaken(UserController.this);
				} else if (!email.isEmpty() && Board.taken(user, 1, email)) {
					userObserver.userControllerDidFailOnEmailAlreadyTaken(UserController.this);
				} else {
					String[] account = Board.account(user);
					account[0] = login;
					account[1] = email;
					observer.requestControllerDidReceiveResponse(UserController.this);
				}
			}
		});
	}
}
