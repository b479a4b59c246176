package net.zennenex.lib;

import java.io.Serializable;

/**
 * Registry holding references to the key game elements
 *
 */
public class GameRegistry implements Serializable {
	/** BaseObjectGroup holding the top level game objects */
	public BaseObjectGroup objectRoot;
	/** Renderer object used by the game */
	public Renderer renderer;
	/** CollisionWorld object used by the game */
	public CollisionWorld collisionWorld;
	/** BroadcastManager used by the game */
	public BroadcastManager broadcastManager;
}
