package net.zennenex.lib;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * BroadcastManager passes game wide events, identified by an int type, to every registered
 * listener. It is part of the GameRegistry, so it is saved and loaded with the game.
 *
 */
public class BroadcastManager implements Serializable {
	/** Interface that needs to be implemented by all objects that wish to hear broadcasts */
	public interface BroadcastEventListener {
		/**
		 * Called for every broadcast made while this listener is registered
		 *
		 * @param e the event being broadcast
		 */
		public void handleBroadcastEvent(BroadcastEvent e);
	}

	/** An event passed to the listeners */
	public static class BroadcastEvent {
		/** Game specific type of the event */
		private int type;

		public BroadcastEvent(int type) {
			this.type = type;
		}

		/**
		 * @return Game specific type of the event
		 */
		public int getType() {
			return type;
		}
	}

	/** List of the registered listeners, in registration order */
	private ArrayList<BroadcastEventListener> listeners = new ArrayList<BroadcastEventListener>();

	/**
	 * Registers a listener for all following broadcasts
	 *
	 * @param listener the listener to add
	 */
	public void addEventListener(BroadcastEventListener listener) {
		listeners.add(listener);
	}

	/**
	 * Unregisters a listener
	 *
	 * @param listener the listener to remove
	 */
	public void removeEventListener(BroadcastEventListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Unregisters all listeners
	 */
	public void clearEventListeners() {
		listeners.clear();
	}

	/**
	 * Sends an event to the listeners. Listeners add and remove listeners while handling it, so the
	 * event goes to a copy of the list as it was when the broadcast began.
	 *
	 * @param type Game specific type of the event
	 */
	public void broadcast(int type) {
		BroadcastEvent event = new BroadcastEvent(type);
		ArrayList<BroadcastEventListener> current = new ArrayList<BroadcastEventListener>(listeners);

		int size = current.size();
		for (int i = 0; i < size; i++) {
			current.get(i).handleBroadcastEvent(event);
		}
	}
}
