package net.zennenex.lib;

import java.util.ArrayList;

/**
 * BaseObjectGroup is an object that effectively wraps an ArrayList of game objects and provides a common interface
 * for updating all of the objects.
 *
 */
public class BaseObjectGroup extends BaseObject {
	/** ArrayList of the objects in this group */
	protected ArrayList<BaseObject> members;
	/** ArrayList of objects to add to this group next update */
	protected ArrayList<BaseObject> additions;
	/** ArrayList of objects to remove from this group next update */
	protected ArrayList<BaseObject> deletions;
	/** Default size of an ArrayList to allocate */
	private final static int DEFAULT_SIZE = 20;

	/**
	 * Constructs a default sized group
	 */
	public BaseObjectGroup() {
		this.members = new ArrayList<BaseObject>(DEFAULT_SIZE);
		this.additions = new ArrayList<BaseObject>(DEFAULT_SIZE);
		this.deletions = new ArrayList<BaseObject>(DEFAULT_SIZE);
	}

	/**
	 * Constructs a sized group - this is used for groups where the maximum number of objects is known
	 *
	 * @param size Number of elements to allocate space for in the group
	 */
	public BaseObjectGroup(int size) {
		this.members = new ArrayList<BaseObject>(size);
		this.additions = new ArrayList<BaseObject>(size);
		this.deletions = new ArrayList<BaseObject>(size);
	}

	@Override
	public void update(long frameTime) {
		// Make all of the additions and deletions to this object
		applyChanges();

		// Call update on all of the members
		int size = members.size();
		// add() and remove() only queue changes, so the member count stays fixed while members
		// update.
		for (int i = 0; i < size; i++) {
			members.get(i).update(frameTime);
		}
	}

	/**
	 * Adds a game object to be managed by this group
	 *
	 * @param obj Game object to add - note this must be a BaseObject instance
	 * @param collisionWorld If true, add this object to the collision world, false for no
	 */
	public void add(BaseObject obj, boolean collisionWorld) {
		// Membership is deferred until the next update, but renderer and collision registration
		// happen at once. A new object can therefore be drawn or hit before its first update.
		additions.add(obj);

		// Check if this object is a RendererObject
		if (obj instanceof Renderer.RendererObject) {
			registry.renderer.add((Renderer.RendererObject) obj);
		}

		// Passing false skips only collision registration; a renderer object is always registered.
		if (obj instanceof CollisionWorld.CollisionObject && collisionWorld) {
			registry.collisionWorld.add((CollisionWorld.CollisionObject) obj);
		}
	}

	/**
	 * Adds a game object to be managed by this group - defaults to adding the new object to the collision world
	 *
	 * @param obj Game object to add - note this must be a BaseObject instance
	 */
	public void add(BaseObject obj) {
		add(obj, true);
	}

	/**
	 * Removes a game object from this group
	 *
	 * @param obj Game object to remove - note this must be a BaseObject instance
	 */
	public void remove(BaseObject obj) {
		// As with add(), the member removal waits for the next update while unregistering happens
		// now. Broadcast listeners are removed here even though add() never registers them.
		deletions.add(obj);

		// Check if this object is a RendererObject
		if (obj instanceof Renderer.RendererObject) {
			registry.renderer.remove((Renderer.RendererObject) obj);
		}

		if (obj instanceof CollisionWorld.CollisionObject) {
			registry.collisionWorld.remove((CollisionWorld.CollisionObject) obj);
		}
		
		if (obj instanceof BroadcastManager.BroadcastEventListener) {
			registry.broadcastManager.removeEventListener((BroadcastManager.BroadcastEventListener) obj);
		}
	}

	/**
	 * Apply the additions and deletions
	 */
	protected void applyChanges() {
		// Process the adds
		int size = additions.size();
		// Additions are applied before deletions, so an object added and removed in the same frame
		// ends up not a member. ArrayList.remove drops only the first match, so an object added
		// twice stays once.
		for (int i = 0; i < size; i++) {
			members.add(additions.get(i));
		}
		additions.clear();

		// Process the deletes
		size = deletions.size();
		for (int i = 0; i < size; i++) {
			members.remove(deletions.get(i));
		}
		deletions.clear();
	}

	/**
	 * Removes all of the members of this group at the next update call
	 */
	public void clear() {
		// Clear any additions
		additions.clear();

		// Delete everything currently in the group along with their references
		int size = members.size();
		// This only queues the members for deletion. It does not unregister them from the renderer
		// or the collision world; clear_game_objects clears those separately.
		for (int i = 0; i < size; i++) {
			deletions.add(members.get(i));
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "BaseObjectGroup:\n" + "\tMembers: " + this.members.toString() + "\n" + "\tAdditions: "
			+ this.additions.toString() + "\n" + "\tDeletions: " + this.deletions.toString() + "\n";
	}
}
