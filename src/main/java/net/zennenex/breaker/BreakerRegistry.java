/*
 * Game-wide registry holding the paddle, the managers, alert, countdown and running stats.
 * Game.setup_game fills in the three managers, and Game.setRegistry publishes the registry as
 * BreakerGameObject.breakerRegistry.
 */
package net.zennenex.breaker;

import net.zennenex.breaker.managers.BallManager;
import net.zennenex.breaker.managers.BlockManager;
import net.zennenex.breaker.managers.PowerUpManager;
import net.zennenex.breaker.objects.Alert;
import net.zennenex.breaker.objects.LaunchCountdown;
import net.zennenex.breaker.objects.Paddle;
import net.zennenex.lib.GameRegistry;

public class BreakerRegistry extends GameRegistry {

	public RandomStats randomStats = new RandomStats();

	public Paddle paddle;
	public BlockManager blockManager;
	public BallManager ballManager;
	public PowerUpManager powerUpManager;
	public Alert alert;
	public LaunchCountdown countdown;

}
