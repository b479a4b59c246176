/*
 * Moves a one-hit block sideways at a third of the power-up speed and wraps it to the other side
 * of the screen once it has fully left. The speed is in pixels per second, since frame times in
 * milliseconds are divided by 1000.
 */
package net.zennenex.breaker.objects;

import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.R;
import net.zennenex.breaker.StateManager;
import net.zennenex.breaker.objects.powerups.PowerUp;

public class BlockMoving extends Block {
	private double speed;
	private double direction;

	public enum Dir {
		LEFT, RIGHT
	}

	private Dir dir;

	public BlockMoving(final int hits, final Dir direction, final double xPos, final double yPos, final int width,
			final int height) {
		super(hits, xPos, yPos, width, height, PowerUp.PowerUpType.NONE, R.drawable.block, 0);
		dir = direction;
		// LEFT uses 90 degrees, so the sine is 1 and xPos shrinks; RIGHT uses 270 degrees, so the
		// sine is -1 and xPos grows.
		if (direction == Dir.LEFT) {
			this.direction = Math.toRadians(90);
		} else {
			this.direction = Math.toRadians(270);
		}
		speed = (Defaults.powerup_speed() / 3.0);
	}

	public void update(final long frame_time) {
		super.update(frame_time);
		if (StateManager.game_state == StateManager.GAME_RUNNING) {
			// do we have transition information?
			// if so... don't use x and y yet.
			if (trans_width == null) {
				// Movement waits until the appear transition is over.
				xPos -= (Math.sin(direction) / 1000.0) * frame_time * speed;
				// With width 40 on a 480-wide game, xPos -41 becomes 519, so the block re-enters
				// from just past the right edge.
				if (xPos + width < 0 && dir == Dir.LEFT) {
					xPos = xPos + Defaults.game.getWidth() + width * 2;
				} else if (xPos > Defaults.game.getWidth() && dir == Dir.RIGHT) {
					xPos = xPos - Defaults.game.getWidth() - width * 2;
				}
			}
		}
	}
}
