/*
 * An unbreakable block that ignores hits and cycles by itself: it shows for SHOW_TIME, then hides
 * for HIDE_TIME, over and over. When the parent's hide timer ends it calls onHideDone, which
 * starts show_timer again.
 */
package net.zennenex.breaker.objects;

import net.zennenex.breaker.StateManager;
import net.zennenex.lib.blender.Blender;

public class BlockUnbreakableThrob extends BlockUnbreakableHide {
	private static final long HIDE_TIME = 4000;
	private static final long SHOW_TIME = 4000;

	private Blender show_timer;

	public BlockUnbreakableThrob(final double xPos, final double yPos, final int width, final int height) {
		super(xPos, yPos, width, height);
		// Starts the first showing period, so the cycle begins without a hit.
		onHideDone();
	}

	public void hit(final boolean destroy) {
		// do nothing
	}

	@Override
	public void update(final long frame_time) {
		super.update(frame_time);
		if (StateManager.game_state == StateManager.GAME_RUNNING) {
			// show_timer is null while hidden, and it is set again by onHideDone.
			if (show_timer != null) { // we've been fully hidden ... now we're showing ourself again
				show_timer.update(frame_time);
				if (show_timer.done()) { // show_timer just expired... lets reset our hide_timer
					hide();
					show_timer = null;
				}
			}
		}
	}

	@Override
	protected long getHideTime() {
		return HIDE_TIME;
	}

	@Override
	protected void onHideDone() {
		show_timer = new Blender(0.0, 100, SHOW_TIME);
	}

	@Override
	protected int maxThrob(final int len) {
		// The throb never grows past full size, so the block only shrinks and restores, each in
		// 500 ms.
		return len;
	}

	@Override
	protected int throbTime() {
		return 500;
	}
}
