/*
 * The base for game objects that share one static breakerRegistry, which blocks use to reach
 * managers and stats.
 */
package net.zennenex.breaker.objects;

import net.zennenex.breaker.BreakerRegistry;
import net.zennenex.lib.GameObject;

public abstract class BreakerGameObject extends GameObject {
	public static BreakerRegistry breakerRegistry;

	public BreakerGameObject(final double xPos, final double yPos, final int width, final int height) {
		super(xPos, yPos, width, height);
	}
}
