package net.zennenex.lib;

import java.io.Serializable;

/**
 * BaseObject is an abstract class that serves as the core unit of data/object manipulation for all game objects.
 * This provides a common interface by which objects are grouped, updated, and (optionally) rendered and
 * tested for collision.
 *
 */
public abstract class BaseObject implements Serializable {
	/** Shared GameRegistry object holding references to the core objects in the game */
	public static GameRegistry registry;

	/**
	 * Called by the BaseObjectGroup that holds this object via the main GameLoop class
	 *
	 * @param frameTime Time elapsed since the last update
	 */
	public void update(long frameTime) {
		// Does nothing by default. Groups call this once per frame on each member, so subclasses
		// override it to add behaviour.
		return;
	}
}
