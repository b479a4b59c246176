/*
 * A teleport block that hands a ball on to another teleport block and then blocks reuse for a
 * cooldown. hit finds a random other BlockTeleport through the collision world and starts that
 * block's cooldown with inUse. While a cooldown runs, the block shows the unbreakable image and a
 * countdown of seconds, and it takes no collisions. When the cooldown ends, the teleport image
 * comes back with a throb.
 */
package net.zennenex.breaker.objects;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;

import net.zennenex.breaker.Defaults;
import net.zennenex.breaker.Game;
import net.zennenex.breaker.R;
import net.zennenex.breaker.StateManager;
import net.zennenex.breaker.objects.powerups.PowerUp;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.CollisionWorld;
import net.zennenex.lib.blender.Blender;

public class BlockTeleport extends BlockUnbreakable {
	public static final long DEFAULT_TIMER = 10000;

	/**
	 * To countdown the timer where it can't be used
	 */
	private Blender timer;
	/**
	 * The cooldown length in milliseconds. Zero makes the block one-time, so it is destroyed on
	 * its first use.
	 */
	private double timerStart;
	private boolean oneTime;

	public BlockTeleport(final double xPos, final double yPos, final int width, final int height, final long timer) {
		super(1, xPos, yPos, width, height, PowerUp.PowerUpType.NONE, 0);
		this.timer = new Blender(0.0, 0.0, 0);

		image_id = R.drawable.block_teleport; // Overrides default block
		image = null;

		timerStart = timer;
		if (timer == 0) {
			oneTime = true;
		}
	}

	/**
	 * Returns the destination, or null when there is none. Only the destination starts a cooldown;
	 * this block just throbs.
	 */
	public BlockTeleport hit(final Ball ball) {
		BlockTeleport dest = findDest();
		if (dest == null) {
			Log.i("Breaker", "No Teleport Found!");
		} else {
			dest.inUse();
		}
		teleportThrob();
		return dest;
	}

	public void inUse() {
		// Blends from 0 to timerStart over timerStart milliseconds, so the blend value is the
		// elapsed time that render counts down from.
		timer.reset(0, timerStart, (long) timerStart);
		teleportThrob();
	}

	public void teleportThrob() {
		if (oneTime) {
			// hits of 0 and a shrinking throb let Block.update remove the block once the throb
			// ends.
			hits = 0;
			throb(true);
		} else {
			throb(false);
		}
	}

	public BlockTeleport findDest() {
		ArrayList<BlockTeleport> teleports = new ArrayList<BlockTeleport>();
		// Searches the whole game area, so every teleport block that can take a collision is a
		// candidate.
		ArrayList<CollisionWorld.CollisionObject> col = registry.collisionWorld.find_collisions(this, 0, 0,
				Defaults.game.getWidth(), Defaults.game.getHeight());
		int size = col.size();
		for (int i = 0; i < size; i++) {
			CollisionWorld.CollisionObject obj = col.get(i);
			if (obj instanceof BlockTeleport && obj != this) {
				teleports.add((BlockTeleport) obj);
			}
		}
		BlockTeleport teleport;
		size = teleports.size();
		if (size >= 1) {
			int rand = Game.rand.nextInt(size);
			teleport = teleports.get(rand);
		} else {
			teleport = null;
		}
		return teleport;
	}

	public void update(final long frameTime) {
		super.update(frameTime);
		if (StateManager.game_state == StateManager.GAME_RUNNING) {
			if (!timer.done()) {
				timer.update(frameTime);
				// During the cooldown the image is swapped once, and later swapped back once,
				// because image_id is checked before each swap.
				if (image_id == R.drawable.block_teleport) {
					image_id = R.drawable.block_unbreakable;
					image = null;
				}
			} else if (image_id == R.drawable.block_unbreakable) {
				image_id = R.drawable.block_teleport;
				image = null;
				throb(false);
			}
		}
	}

	public void render(final Canvas canvas) {
		super.render(canvas);
		if (trans_width == null) { // not transitioning
			// If the timer isn't done, then the countdown is displayed
			if (!timer.done()) {
				final Paint textPaint = new Paint();
				textPaint.setARGB(255, 255, 255, 255);
				textPaint.setTextAlign(Paint.Align.CENTER);
				textPaint.setTextSize((float) (height * .5));
				textPaint.setTypeface(Typeface.create("", Typeface.BOLD));
				textPaint.setAntiAlias(true);
				// With timerStart 10000 and a blend of 3400, this shows round(6.6) = 7.
				int remain = (int) Math.round((timerStart - timer.get_blend()) / 1000);
				canvas.drawText(String.valueOf(remain), (float) xPos + width / 2, (float) yPos
						+ height / 2 + textPaint.getTextSize() / 2, textPaint);

			}
		}
	}

	public void testCollision(final ArrayList<CollisionWorld.CollisionObject> collisions, final BaseObject requestor,
			final double t_xPos, final double t_yPos, final double t_width, final double t_height) {
		// Only a block whose cooldown has finished can be hit.
		if (timer.done()) {
			super.testCollision(collisions, requestor, t_xPos, t_yPos, t_width, t_height);
		}
	}
}
