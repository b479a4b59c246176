package net.zennenex.breaker.objects;

import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.Game;
import net.zennenex.lib.blender.Blender;
import net.zennenex.lib.blender.Throbber;

/**
*	Class that can be used as a parent class for objects to appear and disappear.
*	Useful for objects that remove themselves.
*/

public abstract class FadeObject extends BreakerGameObject {
	/**
	 * Indicating what the object is doing with the Fade.
	 */
	protected enum FadeState {
		NONE, GOING, COMMING
	};

	/**
	 * The current state - Going, Commming or None
	 */
	protected FadeState fadeState = FadeState.NONE;
	
	/**
	 * Throbs an object in length.
	 */
	protected Throbber trans_width;
	/**
	 * Throbs an object in height.
	 */
	protected Throbber trans_height;
	/**
	 * Used to delay the transition from objects being added if more than one object.
	 */
	protected Blender trans_delay;

	/**
	 * Creates a new FadeObject with the specified properties.
	 *
	 * @param xPos	The X position where the object resides.
	 * @param yPos	The Y position where the object resides.
	 * @param width The width of the object.
	 * @param height The height of the object.
	 */
	public FadeObject(double xPos, double yPos, int width, int height) {
		super(xPos, yPos, width, height);
	}

	/**
	 * Fade in/out from transitioning.
	 */
	public void update(long timeFrame) {
		// While the delay is still running, the size transition is held and does not advance.
		if(trans_delay != null) {
			trans_delay.update(timeFrame);
			if(trans_delay.done())
				;
			else
				return;
		}

		if(trans_width != null) {
			trans_width.update(timeFrame);
			trans_height.update(timeFrame);

			// Only width is checked because both throbbers are always built with the same
			// THROB_APPEAR_TIME, so they finish together.
			if(trans_width.done()) {
				if(is_disappearing()) {
					// When disappearing, the throbbers are kept and the subclass removes the
					// object.
					disapear_done();
				} else {
					trans_width = null;
					trans_height = null;
					trans_delay = null;
				}
				fadeState = FadeState.NONE;
			}
		}
	}

	/**
	 * Method of whether the object is appearing.
	 * @return True if it is appearing.
	 */
	protected boolean is_appearing() {
		return fadeState == FadeState.COMMING;
	}

	/**
	 * Method of whether the object is disappearing.
	 */
	protected boolean is_disappearing() {
		return fadeState == FadeState.GOING;
	}

	/**
	 * Handles new object coming into the game.
	 * @param end_width The width to end the transition at.
	 * @param end_height The height to end the transition at.
	 */
	protected void trans_appear(int end_width, int end_height) {
		// Ignored while disappearing, so an object on its way out cannot be brought back.
		if(!is_disappearing()) {
			fadeState = FadeState.COMMING;
			// The random part staggers objects added together. The wait is DIE_MIN_WAIT plus 0 up
			// to DIE_MAX_WAIT - 1.
			long delay_time = Defaults.DIE_MIN_WAIT() + Game.rand.nextInt(Defaults.DIE_MAX_WAIT());
			trans_delay = new Blender(0, 100, delay_time);
			
			// The middle size is the current size plus a third, using integer division. For
			// example, width 30 gives 40.
			trans_width = new Throbber(0, this.width + (this.width / 3) , end_width, Defaults.THROB_APPEAR_TIME(), 0);			
			trans_height = new Throbber(0, this.height + (this.height / 3), end_height, Defaults.THROB_APPEAR_TIME(), 0);
		}
	}

	/**
	 * Handles object going out of the game.
	 * @param start_width The width to start the transition at.
	 * @param start_height The height to start the transition at.
	 */
	protected void trans_disappear(int start_width, int start_height) {
		// Repeated calls while already going are ignored, so the removal animation is not
		// restarted.
		if(!is_disappearing()) {
			int end_width = this.width + (this.width / 3);
			int end_height = this.height + (this.height / 3);
			
			// Interrupted mid-appear: it shrinks from its current size without an overshoot, and
			// the existing delay is kept.
			if(is_appearing()) {
				start_width = trans_width.get_size();
				end_width = start_width;
				start_height = trans_height.get_size();
				end_height = start_height;				
			} else {
				trans_delay = new Blender(0, 100, Defaults.DIE_MIN_WAIT() + Game.rand.nextInt(Defaults.DIE_MAX_WAIT()));
			}
			
			trans_width = new Throbber(start_width, end_width, 0, Defaults.THROB_APPEAR_TIME(), 0);	
			trans_height = new Throbber(start_height, end_height, 0, Defaults.THROB_APPEAR_TIME(), 0);
				
			fadeState = FadeState.GOING;
		}
	}

	/**
	 * Remove item from game after animation has been completed.
	 */
	public abstract void disapear_done();
};
