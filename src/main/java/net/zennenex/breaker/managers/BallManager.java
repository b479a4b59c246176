/*
 * Keeps the balls in play, updates them each frame, and owns the timed power-ball and fast-ball
 * states that balls query. Adding a ball updates the stat for the most balls in play at once.
 * Removing a ball counts a lost ball when it hit the goal. When the last ball goes into the goal,
 * a life is taken, and the manager then shows game over or broadcasts a soft reset, pauses and
 * starts a launch countdown. Soft and nuke reset broadcasts cancel both power-ups.
 */
package net.zennenex.breaker.managers;

import net.zennenex.breaker.BreakerBroadcasts;
import net.zennenex.breaker.StateManager;
import net.zennenex.breaker.objects.Ball;
import net.zennenex.breaker.objects.BreakerGameObject;
import net.zennenex.breaker.objects.LaunchCountdown;
import net.zennenex.breaker.objects.messages.MessageGameOver;
import net.zennenex.lib.BaseObject;
import net.zennenex.lib.BaseObjectGroup;
import net.zennenex.lib.BroadcastManager;
import net.zennenex.lib.blender.Blender;

public class BallManager extends BaseObjectGroup implements BroadcastManager.BroadcastEventListener {	
	/**
	 * 15 * 1000 = 15000, in the same units as the frameTime fed to the two blenders.
	 */
	private final static long POWER_BALL_TIME = 15 * 1000;
	
	/**
	 * Built with zero duration, like the reset in handleBroadcastEvent, so neither power-up is
	 * active until fast_ball() or power_ball() restarts it.
	 */
	private Blender power_ball = new Blender(0, 100, 0);
	private Blender fast_ball = new Blender(0, 100, 0);
	
	public BallManager() {
		registry.broadcastManager.addEventListener(this);
	}
	
	@Override
	public void update(long frameTime) {
		// Pending additions and deletions are merged before the loop, so the cached size matches
		// the list being walked.
		applyChanges();
		
		int size = members.size();
		for(int i = 0; i < size; i++) {
			Ball ball = (Ball) members.get(i);
			ball.update(frameTime);
		}
		
		// The power-up timers advance only while the game is running, so pausing freezes the time a
		// power-up has left.
		if(StateManager.game_state == StateManager.GAME_RUNNING) {
			power_ball.update(frameTime);
			fast_ball.update(frameTime);
		}
	}

	@Override
	public void add(BaseObject obj) {
		if(obj instanceof Ball) {
			super.add(obj, true);
			
			//update max balls
			int no_balls = members.size() - deletions.size() + additions.size();
			if(no_balls > BreakerGameObject.breakerRegistry.randomStats.max_concurrent_balls)
				BreakerGameObject.breakerRegistry.randomStats.max_concurrent_balls = no_balls;
		}
	}
	
	public void remove(BaseObject obj, boolean hitGoal) {
		super.remove(obj);
		
		if(hitGoal)
			BreakerGameObject.breakerRegistry.randomStats.no_balls_lost++;
		
		// E.g. the only member now queued for deletion and nothing added gives 0, so a life can be
		// lost.
		int no_balls = members.size() - deletions.size() + additions.size();
		// A ball removed with hitGoal false, such as one that faded out, never costs a life even
		// when it was the last.
		if(no_balls < 1) {
			if(hitGoal) {
				if(!StateManager.demo_game)
					BreakerGameObject.breakerRegistry.randomStats.lose_life();
				
				/*
				 * Check for game over
				 */
				if(BreakerGameObject.breakerRegistry.randomStats.get_lives() <= 0) {
					BaseObject.registry.objectRoot.add(new MessageGameOver());
				} else {
					// SOFT_RESET also cancels both power-ups through handleBroadcastEvent.
					registry.broadcastManager.broadcast(BreakerBroadcasts.SOFT_RESET);
					StateManager.pause_game();
					new LaunchCountdown(true);
				}
			}
		}
	}

	/**
	 * Counts settled members only, not queued additions or deletions.
	 */
	public int getNoBalls() {
		return members.size();
	}
	
	public String toString() {
		return "\n\t\tBallManager (B: " + 
				getNoBalls()
				+ ", M: " 
				+ members.size() 
				+ ", A: " 
				+ additions.size() 
				+ ", D: " 
				+ deletions.size() + ")";
	}

	public void fast_ball() {
		fast_ball.reset(0, 100, BallManager.POWER_BALL_TIME);
	}
	
	public void power_ball() {
		power_ball.reset(0, 100, BallManager.POWER_BALL_TIME);
	}

	public boolean is_power_ball() {
		return !power_ball.done();
	}
	
	public boolean is_fast_ball() {
		return !fast_ball.done();
	}

	@Override
	public void handleBroadcastEvent(BroadcastManager.BroadcastEvent e) {
		switch(e.getType()) {
		case BreakerBroadcasts.SOFT_RESET:
		case BreakerBroadcasts.NUKE_RESET:
			// Both cancel the two power-ups by resetting their timers with zero duration.
			fast_ball.reset(0, 0, 0);
			power_ball.reset(0, 0, 0);
			break;
		}
	}
}
