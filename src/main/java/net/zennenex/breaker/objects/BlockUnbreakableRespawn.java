/*
 * An unbreakable block that hides when hit and reappears after a random 5 to 14 seconds.
 */
package net.zennenex.breaker.objects;

import net.zennenex.breaker.Game;

public class BlockUnbreakableRespawn extends BlockUnbreakableHide {
	public BlockUnbreakableRespawn(final double xPos, final double yPos, final int width, final int height) {
		super(xPos, yPos, width, height);
	}

	@Override
	public void hit(final boolean destroy) {
		hide();
	}

	@Override
	protected void onHideDone() {

	}

	@Override
	protected long getHideTime() {
		// nextInt(10) gives 0 to 9, so the result is 5000 to 14000 ms.
		return (Game.rand.nextInt(10) + 5) * 1000;
	}
}
