// Stand-in for the global leaderboard client's request controller: a small in-process replacement, not the real library.
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

/**
 * Base of the controllers. A request is answered later on the main thread, never inside the call
 * that makes it.
 */
public abstract class RequestController {
	/** Observer told how each request ended */
	final RequestControllerObserver observer;

	RequestController(RequestControllerObserver observer) {
		this.observer = observer;
		Session session = Session.getCurrentSession();
		if (session != null)
			Board.account(session.getUser());
	}

	/**
	 * @return the current session's user
	 * @throws IllegalStateException if no Client has opened a session
	 */
	static User sessionUser() {
		Session session = Session.getCurrentSession();
		if (session == null)
			throw new IllegalStateException("No session");
		return session.getUser();
	}

	/**
	 * Runs the work later on the main thread and reports a response, or a failure if it throws.
	 *
	 * @param work work done against the board
	 */
	void request(final Runnable work) {
		later(new Runnable() {
			public void run() {
				try {
					work.run();
				} catch (RuntimeException e) {
					observer.requestControllerDidFail(RequestController.this, e);
					return;
				}
				observer.requestControllerDidReceiveResponse(RequestController.this);
			}
		});
	}

	/**
	 * @param task task to run later on the main thread
	 */
	void later(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
