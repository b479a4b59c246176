package net.zennenex.breaker.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import net.zennenex.breaker.ImageLoader;
import net.zennenex.breaker.R;
import net.zennenex.breaker.StateManager;
import net.zennenex.breaker.objects.powerups.PowerUp;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.CollisionWorld;
import net.zennenex.lib.blender.Blender;

/**
 * This type of block can hide itself and then, after some amount of time, it reappears.
 */
public abstract class BlockUnbreakableHide extends BlockUnbreakable {
	/**
	 * Built lazily at the block size, at least 1x1 so the scaled bitmap never has a zero side.
	 */
	protected transient Bitmap outline_image = null;
	/**
	 * After this timer expires, we want to re-render the block
	 */
	private Blender timer = new Blender(0.0, 0.0, 0L);
	/**
	 * We hide after throbbing. When it's time to unhide, we set hidden to false.
	 */
	private boolean hidden = false;
	/**
	 * We don't want to run over this same type of block more than once, so we should tag blocks that are currently
	 * reappearing. If it's supposed to be reappearing and this is false, don't index it.
	 */
	private boolean hittable = true;

	public BlockUnbreakableHide(final double xPos, final double yPos, final int width, final int height) {
		super(1, xPos, yPos, width, height, PowerUp.PowerUpType.NONE, 0);
	}

	/**
	 * Ignored while hidden, so repeated hits don't restart the hide timer.
	 */
	protected void hide() {
		if (!hidden) {
			throb(true);
			hidden = true;
			// Only done() is read, so the hide lasts getHideTime().
			timer.reset(0, 100, this.getHideTime());
		}
	}

	protected abstract long getHideTime();

	protected abstract void onHideDone();

	public void render(final Canvas canvas) {
		if (outline_image == null) {
			outline_image = Bitmap.createScaledBitmap(ImageLoader.getImage(R.drawable.block_outline), Math.max(width, 1),
					Math.max(height, 1), true);
		}
		// The outline is drawn at full size whenever no fade transition runs, even while the block
		// is hidden.
		if (!is_disappearing() && !is_appearing()) {
			canvas.drawBitmap(outline_image, (float) xPos, (float) yPos, null);
		}
		// A hidden block keeps drawing until its shrinking throb finishes.
		if (!hidden || !width_changer.done()) {
			super.render(canvas);
		}
	}

	@Override
	public void update(final long frameTime) {
		super.update(frameTime);
		if (StateManager.game_state == StateManager.GAME_RUNNING) {
			// Reappears with a throb back to full size once the hide timer runs out.
			if (timer.done() && hidden) {
				hidden = false;
				throb(false); // throb so we get some awesome animating goodness
				onHideDone();
			} else if (!timer.done()) { // still counting down
				timer.update(frameTime);
			}
			if (hidden && width_changer.done()) { // we're hidden and done hiding
				// Once fully shrunk, the block stops taking collisions.
				hittable = false;
			}
			if (!hidden && !hittable) { // were hidden but done hiding
				// We wanna find collisions along these coordinates
				ArrayList<CollisionWorld.CollisionObject> collisions = BaseObject.registry.collisionWorld.find_collisions(
						this, xPos, yPos, width, height);
				// After reappearing, the block becomes hittable only when nothing else overlaps
				// its area.
				if (collisions.size() <= 0) { // nothing found
					hittable = true;
				}
			}
		}
	}

	@Override
	public void testCollision(final ArrayList<CollisionWorld.CollisionObject> collisions, final BaseObject requestor,
			final double t_xPos, final double t_yPos, final double t_width, final double t_height) {
		// if hittable and the normal collision is true... super it
		if (hittable) {
			super.testCollision(collisions, requestor, t_xPos, t_yPos, t_width, t_height);
		}
	}
}
