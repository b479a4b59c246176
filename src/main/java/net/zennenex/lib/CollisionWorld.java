package net.zennenex.lib;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * CollisionWorld is an object that holds CollisionObjects and provides support for detecting interaction between
 * game objects via a collision event
 *
 */
public class CollisionWorld implements Serializable {
	/** Interface that needs to be implemented by all objects that wish to be a part of the collison world */
	public interface CollisionObject {
		/**
		 * Method used by the collision world that will be called to test for a collision
		 *
		 * @param collisions the current list of objects that are colliding with the requestor
		 * @param requestor the object asking to possibly be added to collisions - this shouldn't be modified in
		 * this method
		 * @param xPos X coordinate of the requestor object
		 * @param yPos Y coordinate of the requestor object
		 * @param width Width of the requestor object
		 * @param height Height of the requestor object
		 */
		public void testCollision(ArrayList<CollisionObject> collisions, BaseObject requestor, double xPos,
				double yPos, double width, double height);
	}

	/** Default number of objects to allocate */
	public final static int DEFAULT_MEMBERS = 50;
	/** List of all of the objects that are part of this world */
	private ArrayList<CollisionObject> members;
	/** Shared list of objects to add for each collision detection test */
	private ArrayList<CollisionObject> collisions;

	/**
	 * Default constructor that instantiates the array of collision objects
	 */
	public CollisionWorld() {
		this.members = new ArrayList<CollisionObject>(DEFAULT_MEMBERS);
		// This one list is reused by every find_collisions call. The list returned to a caller is
		// cleared and refilled on the next call, so a caller that keeps results must copy them
		// first.
		this.collisions = new ArrayList<CollisionObject>(DEFAULT_MEMBERS);
	}

	/**
	 * Adds an object to the world to check for collisions
	 *
	 * @param worldObject the object to add to the world
	 */
	public void add(CollisionObject worldObject) {
		members.add(worldObject);
	}

	/**
	 * Removes an object from the collision world
	 *
	 * @param worldObject the object to remove from the world
	 */
	public void remove(CollisionObject worldObject) {
		// Removes only the first occurrence. An object added twice needs two removals.
		members.remove(worldObject);
	}

	/**
	 * Removes all objects from the collision world
	 */
	public void clear() {
		// Empties only the members; the shared result list keeps its last contents until the next
		// search.
		members.clear();
	}

	/**
	 * Loops through all objects in the world and checks for any collisions that might have occurred
	 *
	 * @param requestor the object asking to possibly be added to collisions - this shouldn't be modified in
	 * this method
	 * @param xPos X coordinate of the requestor object
	 * @param yPos Y coordinate of the requestor object
	 * @param width Width of the requestor object
	 * @param height Height of the requestor object
	 *
	 * @return list of objects that are currently colliding with the requestor
	 */
	public synchronized ArrayList<CollisionObject> find_collisions(BaseObject requestor, double xPos, double yPos,
			int width, int height) {
		// Clear the list of collision objects
		collisions.clear();

		// Loop through all objects in the world and check for possible collisions
		int size = members.size();
		// Each member decides for itself whether to append to the list. The requestor is skipped
		// by reference identity, not by equals().
		for (int i = 0; i < size; i++) {
			CollisionObject obj = members.get(i);
			// If this is not the object making the collision request, then see if it
			// collides
			if (obj != requestor) {
				obj.testCollision(collisions, requestor, xPos, yPos, width, height);
			}
		}

		// Return the list of any collisions that have occurred
		return collisions;
	}

	/**
	 * Helper function to test if a collision has occurred between two rectangular objects
	 *
	 * @param t_xPos X position of the top level requestor object
	 * @param t_yPos Y position of the top level requestor object
	 * @param t_width Width of the top level requestor object
	 * @param t_height Height of the top level requestor object
	 * @param o_xPos X position of the object being compared
	 * @param o_yPos Y position of the object being compared
	 * @param o_width Width of the object being compared
	 * @param o_height Height of the object being compared
	 *
	 * @return true if a collision between the two objects has occurred, false if not
	 */
	public static boolean testCollision(double t_xPos, double t_yPos, double t_width, double t_height, double o_xPos,
			double o_yPos, double o_width, double o_height) {
		// Test for separation along either axis
		if (t_xPos + t_width < o_xPos) {
			// Strict comparisons mean rectangles that only share an edge still count as colliding.
			return false;
		}
		else if (t_yPos + t_height < o_yPos) {
			return false;
		}
		else if (t_xPos > o_xPos + o_width) {
			return false;
		}
		else if (t_yPos > o_yPos + o_height) {
			return false;
		}

		// Example: t at x 0 with width 10 and o at x 10 gives 0 + 10 < 10, which is false. With no
		// separation on any axis, this returns true.
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "CollisionWorld:\n" + "\tMembers: " + this.members.toString() + "\n\n";
	}
}
