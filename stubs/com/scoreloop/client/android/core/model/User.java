// Stand-in for the global leaderboard client's User: a small in-process replacement, not the real library.
package com.scoreloop.client.android.core.model;

/**
 * A leaderboard user. Users are the same when their ids are, whatever their login or email. The
 * login and email here are the editable copy: the board keeps the stored ones apart.
 */
public class User {
	private static int count;

	private final int id;
	private String login;
	private String email = "";

	/**
	 * Makes a new user with a login of its own and no email.
	 */
	User() {
		id = ++count;
		login = "Player" + id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getEmailAddress() {
		return email;
	}

	public void setEmailAddress(String email) {
		this.email = email;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof User && ((User) other).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
