/*
 * A timed firing power-up. While the game is running, it spawns a Bullet at the paddle's position
 * whenever the reload timer is done, and then starts a new 500 ms reload. Once the 15000 ms fire
 * timer is done, it removes itself. It also removes itself on reset and score broadcasts.
 */
package net.zennenex.breaker.objects;

import net.zennenex.breaker.BreakerBroadcasts;
import net.zennenex.breaker.StateManager;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.BroadcastManager;
import net.zennenex.lib.blender.Blender;

public class Gun
	extends BreakerGameObject
		implements BroadcastManager.BroadcastEventListener {

	public static final int FIRE_PADDLE_DURATION = 15000;
	public static final int FIRE_PADDLE_RELOAD = 500;

	private Blender fire_paddle = new Blender(0,100,FIRE_PADDLE_DURATION);
	private Blender reload_time = new Blender(0,100,0);

	public Gun() {
		super(0,0,0,0);

		registry.objectRoot.add(this);
		registry.broadcastManager.addEventListener(this);		
	}

	public void update(long timeFrame) {
		//only fire while the game is running
		if(StateManager.game_state != StateManager.GAME_RUNNING)
			return;

		fire_paddle.update(timeFrame);
		reload_time.update(timeFrame);

		if(!fire_paddle.done()) {
			if(reload_time.done()) {
				// Passing the paddle's x works because Bullet subtracts half its diameter, which
				// centers the shot on that x.
				BaseObject.registry.objectRoot.add(
					new Bullet(breakerRegistry.paddle.get_xPos(), breakerRegistry.paddle.get_yPos())
				);
				// At 500 ms per shot, the 15000 ms duration allows about 30 bullets.
				reload_time = new Blender(0,100,FIRE_PADDLE_RELOAD);
			}
		} else {
			registry.objectRoot.remove(this);
		}
	}

	public void handleBroadcastEvent(BroadcastManager.BroadcastEvent e) {

		//remove the object as interested in all these events
		switch(e.getType()) {
			case BreakerBroadcasts.SOFT_RESET:
			case BreakerBroadcasts.NUKE_RESET:
			case BreakerBroadcasts.SCORE_BALLS:
				registry.objectRoot.remove(this);
				break;
		}
	}
}
