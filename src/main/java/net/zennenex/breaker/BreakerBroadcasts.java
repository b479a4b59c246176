/*
 * Integer codes for broadcasts sent through the registry's broadcast manager.
 */
package net.zennenex.breaker;

public abstract class BreakerBroadcasts {
	public static final int SOFT_RESET   = 1;
	public static final int NUKE_RESET   = 2;
	public static final int SCORE_BALLS  = 3;
}
